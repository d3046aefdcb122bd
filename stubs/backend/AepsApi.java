// Stands in for the AePS module's REST API; placeholder until the AePS API is written.
package backend;

public class AepsApi {
    // placeholder until the AePS API is written
    public static void start(Backend b) {
    }
}
