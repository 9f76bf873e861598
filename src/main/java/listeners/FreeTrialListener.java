package listeners;

/**
 * Told which subscription plan card was tapped. The adapters call onPlanSelected; an implementer
 * may override either name.
 */
public interface FreeTrialListener {
    default void onPlanSelected(int position) { onItemClick(position); }
    default void onItemClick(int position) { onPlanSelected(position); }
}
