package order;

/**
 * The actions an order row offers, each by the order's id.
 */
public interface OrderView {
    void deleteOrder(String id);

    void cancelOrder(String id);

    void repurchaseOrder(String id);

    void cancelRefund(String id);
}
