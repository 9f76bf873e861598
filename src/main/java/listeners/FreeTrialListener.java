/*
 * Callback receiving the tapped plan card's position in its list.
 */
package listeners;

/**
 * Told which subscription plan card was tapped.
 */
public interface FreeTrialListener {
    void onPlanSelected(int position);
}
