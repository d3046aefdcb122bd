// Stands in for the server's operations for recharges, bills, plans, promo codes and gateway orders.
package backend;

public class RechargeOps {

    public static void register(Backend b) {
    }
}
