package stubs.server;

/**
 * Test-only changes to the stand-in server's state: money a user has earned, and an order that
 * WeChat pay would have marked paid (the server itself never marks one).
 */
public class Seed {

    public static void credit(LockServer server, String openId, int money, String desc) {
        synchronized (server) {
            LockServer.User user = server.byOpenId.get(openId);
            user.balance += money;
            user.records.add(LockServer.map("date", System.currentTimeMillis(), "money", money, "desc", desc));
        }
    }

    public static void markAllPaid(LockServer server) {
        synchronized (server) {
            for (LockServer.Order order : server.orders.values()) {
                order.paid = true;
            }
        }
    }
}
