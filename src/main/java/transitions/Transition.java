package transitions;

/** One played view animation, as its listener sees it. */
public class Transition
{
	public interface TransitionListener
	{
		void onTransitionStart(Transition transition);

		void onTransitionEnd(Transition transition);

		void onTransitionCancel(Transition transition);
	}
}
