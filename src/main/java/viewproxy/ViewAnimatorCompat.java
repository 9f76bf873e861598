/*
 * wrap returns its argument unchanged, so callers set transform properties directly on the view
 * itself.
 */
package viewproxy;

import android.view.View;

/**
 * Transform-property access for views. Every supported platform has the View setters
 * (alpha, pivot, rotation, scale, translation), so no proxy is needed and wrap hands back the view.
 */
public final class ViewAnimatorCompat {

    public static boolean useProxy = false;

    private ViewAnimatorCompat() {
    }

    public static View wrap(View view) {
        return view;
    }
}
