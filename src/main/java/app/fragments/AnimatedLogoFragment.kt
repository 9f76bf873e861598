/*
 * Animates the five ImageViews of fragment_animated_logo. onCreateView inflates the layout under
 * Theme_Resultations, and onViewCreated then loads five animation resources and starts one on each
 * image.
 */
package app.fragments

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import ie.welsavik.mylottouk.R

class AnimatedLogoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Wrapping the activity in the theme and cloning the inflater makes the layout's
        // attributes resolve against Theme_Resultations instead of the activity's own theme.
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.Theme_Resultations)
        val customInflater = inflater.cloneInContext(contextThemeWrapper)
        return customInflater.inflate(R.layout.fragment_animated_logo, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val img1: ImageView = view.findViewById(R.id.logoImg1)
        val img2: ImageView = view.findViewById(R.id.logoImg2)
        val img3: ImageView = view.findViewById(R.id.logoImg3)
        val img4: ImageView = view.findViewById(R.id.logoImg4)
        val img5: ImageView = view.findViewById(R.id.logoImg5)

        // Each call to loadAnimation reads its own resource. All five animations are started in
        // the same pass, so any stagger between the images comes from the timings inside the
        // resources, not from the order of the calls below.
        val late = AnimationUtils.loadAnimation(requireContext(), R.anim.fadein_anim);
        val later = AnimationUtils.loadAnimation(requireContext(), R.anim.fadein_anim_l);
        val yetLater = AnimationUtils.loadAnimation(requireContext(), R.anim.fadein_anim_ll);
        val muchLater = AnimationUtils.loadAnimation(requireContext(), R.anim.fadein_anim_lll);

        val bgAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.fadein_anim_background);

        // img5 is the only view given the background resource.
        img5.startAnimation(bgAnim);

        img2.startAnimation(later);
        img3.startAnimation(yetLater);
        img4.startAnimation(muchLater);
        // img1 gets its own Animation object: sharing img2's left img1 unshown.
        img1.startAnimation(late);
    }

}
