// Stands in for the server's operations for money transfer (DMR and IDMR).
package backend;

public class TransferOps {

    public static void register(Backend b) {
    }
}
