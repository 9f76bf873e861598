package animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import transitions.Transition;

/**
 * Plays a named animation on a view: Animator2.with(type).duration(ms).withListener(l).playOn(view).
 * Hands on to the daimajia animations library (YoYo), telling the listener as a Transition.
 */
public class Animator2
{
	private final YoYo.AnimationComposer composer;

	private Animator2(AnimationType type)
	{
		composer = YoYo.with(Techniques.valueOf(type.name()));
	}

	public static Animator2 with(AnimationType type)
	{
		return new Animator2(type);
	}

	public Animator2 duration(long ms)
	{
		composer.duration(ms);
		return this;
	}

	public Animator2 withListener(final Transition.TransitionListener listener)
	{
		final Transition transition = new Transition();
		composer.withListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) { listener.onTransitionStart(transition); }

			@Override
			public void onAnimationEnd(Animator animation) { listener.onTransitionEnd(transition); }

			@Override
			public void onAnimationCancel(Animator animation) { listener.onTransitionCancel(transition); }
		});
		return this;
	}

	public void playOn(View view)
	{
		composer.playOn(view);
	}
}
