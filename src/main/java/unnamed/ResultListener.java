package unnamed;

/**
 * Told by the order screen whether a purchase went through.
 */
public interface ResultListener {
    void onPaymentResult(boolean paid);
}
