/*
 * Sets animation-related properties on a View, choosing per call between the ViewAnimatorCompat
 * proxy and the View's own setters. Every public method reads ViewAnimatorCompat.useProxy each
 * time it runs, so a change to that flag affects the very next call. When the flag is true the
 * value goes to the wrapper from ViewAnimatorCompat.wrap(view); otherwise DirectViewSetters calls
 * the matching View method. Each method takes one float and returns nothing.
 */
package app.view.anim;

import android.view.View;

import viewproxy.ViewAnimatorCompat;

public final class ViewPropertySetters {

    /**
     * Alpha sets the view's opacity; with useProxy false this is View.setAlpha.
     */
    public static void setAlpha(View view, float alpha) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setAlpha(alpha);
        } else {
            DirectViewSetters.setAlpha(view, alpha);
        }
    }

    /**
     * Pivot coordinates are the point around which rotation and scale are applied.
     */
    public static void setPivotX(View view, float pivotX) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setPivotX(pivotX);
        } else {
            DirectViewSetters.setPivotX(view, pivotX);
        }
    }

    /**
     * Same routing as setPivotX, for the vertical pivot.
     */
    public static void setPivotY(View view, float pivotY) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setPivotY(pivotY);
        } else {
            DirectViewSetters.setPivotY(view, pivotY);
        }
    }

    /**
     * Rotation is the angle in degrees about the pivot point.
     */
    public static void setRotation(View view, float rotation) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setRotation(rotation);
        } else {
            DirectViewSetters.setRotation(view, rotation);
        }
    }

    /**
     * Rotation about the horizontal axis, routed like the other setters.
     */
    public static void setRotationX(View view, float rotationX) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setRotationX(rotationX);
        } else {
            DirectViewSetters.setRotationX(view, rotationX);
        }
    }

    /**
     * Rotation about the vertical axis, routed like the other setters.
     */
    public static void setRotationY(View view, float rotationY) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setRotationY(rotationY);
        } else {
            DirectViewSetters.setRotationY(view, rotationY);
        }
    }

    /**
     * Horizontal scale factor applied around the pivot point.
     */
    public static void setScaleX(View view, float scaleX) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setScaleX(scaleX);
        } else {
            DirectViewSetters.setScaleX(view, scaleX);
        }
    }

    /**
     * Vertical scale factor applied around the pivot point.
     */
    public static void setScaleY(View view, float scaleY) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setScaleY(scaleY);
        } else {
            DirectViewSetters.setScaleY(view, scaleY);
        }
    }

    /**
     * Horizontal offset added to the view's laid-out position.
     */
    public static void setTranslationX(View view, float translationX) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setTranslationX(translationX);
        } else {
            DirectViewSetters.setTranslationX(view, translationX);
        }
    }

    /**
     * Vertical offset added to the view's laid-out position.
     */
    public static void setTranslationY(View view, float translationY) {
        if (ViewAnimatorCompat.useProxy) {
            ViewAnimatorCompat.wrap(view).setTranslationY(translationY);
        } else {
            DirectViewSetters.setTranslationY(view, translationY);
        }
    }

    /**
     * Calls the View's own setters with no wrapper; used only when ViewAnimatorCompat.useProxy is
     * false. It is private, so only the methods above reach it.
     */
    private static final class DirectViewSetters {
        static void setAlpha(View view, float alpha) {
            view.setAlpha(alpha);
        }

        static void setPivotX(View view, float pivotX) {
            view.setPivotX(pivotX);
        }

        static void setPivotY(View view, float pivotY) {
            view.setPivotY(pivotY);
        }

        static void setRotation(View view, float rotation) {
            view.setRotation(rotation);
        }

        static void setRotationX(View view, float rotationX) {
            view.setRotationX(rotationX);
        }

        static void setRotationY(View view, float rotationY) {
            view.setRotationY(rotationY);
        }

        static void setScaleX(View view, float scaleX) {
            view.setScaleX(scaleX);
        }

        static void setScaleY(View view, float scaleY) {
            view.setScaleY(scaleY);
        }

        static void setTranslationX(View view, float translationX) {
            view.setTranslationX(translationX);
        }

        static void setTranslationY(View view, float translationY) {
            view.setTranslationY(translationY);
        }
    }
}
