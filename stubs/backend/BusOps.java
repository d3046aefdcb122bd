// Stands in for the server's operations for bus search, seats and bookings.
package backend;

public class BusOps {

    public static void register(Backend b) {
    }
}
