package animations;

/**
 * The view animations Animator2 can play.
 */
public enum AnimationType {
    BounceIn, Swing, FadeOut
}
