package animations;

/** The view animations the screens play (named as the daimajia Techniques they hand on to). */
public enum AnimationType
{
	BounceIn, FadeOut, Swing
}
