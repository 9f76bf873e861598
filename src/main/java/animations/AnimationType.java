package animations;

/** The view animations the screens play. */
public enum AnimationType
{
	BounceIn, FadeOut, Swing
}
