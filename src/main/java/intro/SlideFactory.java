/*
 * Static helper that passes the title, description, drawable id and colour straight to
 * AppIntroFragment.newInstance and returns its fragment.
 */
package intro;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.AppIntroFragment;

/** Builds one intro slide: title, description, image and background colour. */
public class SlideFactory
{
	public static Fragment createSlide(String title, String description, int imageDrawable, int bgColor)
	{
		return AppIntroFragment.newInstance(title, description, imageDrawable, bgColor);
	}
}
