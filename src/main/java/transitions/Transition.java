package transitions;

/**
 * One running view animation, as told to its listener.
 */
public class Transition {

    public interface TransitionListener {
        void onTransitionStart(Transition transition);

        void onTransitionEnd(Transition transition);

        void onTransitionCancel(Transition transition);
    }
}
