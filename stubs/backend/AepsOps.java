// Stands in for the server's operations for the app's AePS, Fino and micro-ATM operations.
package backend;

public class AepsOps {

    public static void register(Backend b) {
    }
}
