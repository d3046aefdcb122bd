// Stands in for the server's operations for PAN coupons and the shopping catalogue.
package backend;

public class PanShopOps {

    public static void register(Backend b) {
    }
}
