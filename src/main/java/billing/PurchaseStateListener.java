/*
 * Callback for a purchase check's outcome, carrying the server message, the check time and the
 * product.
 */
package billing;

/**
 * Told the outcome of a server purchase check: state -1 no purchase, 0 details failed, 1 active,
 * 2 cancelled, 3 payment failed, 4 expired, 5 on hold.
 */
public interface PurchaseStateListener
{
	void onSubscriptionStateChanged(int state, String detail, Long checkTime, String productId);
}
