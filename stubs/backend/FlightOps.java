// Stands in for the server's operations for flight search, fares and bookings.
package backend;

public class FlightOps {

    public static void register(Backend b) {
    }
}
