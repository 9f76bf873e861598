package animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import transitions.Transition;

/** Plays a named animation on a view: Animator2.with(type).duration(ms).withListener(l).playOn(view). */
public class Animator2
{
	private final AnimationType type;
	private long duration = 1000;
	private Transition.TransitionListener listener;

	private Animator2(AnimationType type)
	{
		this.type = type;
	}

	public static Animator2 with(AnimationType type)
	{
		return new Animator2(type);
	}

	public Animator2 duration(long ms)
	{
		duration = ms;
		return this;
	}

	public Animator2 withListener(Transition.TransitionListener listener)
	{
		this.listener = listener;
		return this;
	}

	public void playOn(View view)
	{
		AnimatorSet set = new AnimatorSet();
		switch (type) {
			case BounceIn:
				set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
						ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.05f, 0.9f, 1),
						ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.05f, 0.9f, 1));
				break;
			case FadeOut:
				set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 1, 0));
				break;
			case Swing:
				set.playTogether(ObjectAnimator.ofFloat(view, "rotation", 0, 10, -10, 6, -6, 3, -3, 0));
				break;
		}
		set.setDuration(duration);
		if (listener != null) {
			final Transition transition = new Transition();
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) { listener.onTransitionStart(transition); }

				@Override
				public void onAnimationEnd(Animator animation) { listener.onTransitionEnd(transition); }

				@Override
				public void onAnimationCancel(Animator animation) { listener.onTransitionCancel(transition); }
			});
		}
		set.start();
	}
}
