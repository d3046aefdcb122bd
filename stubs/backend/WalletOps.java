// Stands in for the server's operations for wallet transfers, fund requests, UPI top-up, move-to-bank and AePS payouts.
package backend;

public class WalletOps {

    public static void register(Backend b) {
    }
}
