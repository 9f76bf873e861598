/*
 * Callback reporting, as each plan binds, whether it offers a trial.
 */
package listeners;

/**
 * Told whether the plan just bound has a free trial, and how many days.
 */
public interface ProductClickListener {
    void onTrialChecked(boolean hasTrial, int days);
}
