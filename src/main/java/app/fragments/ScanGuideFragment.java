/*
 * Walks the user through seven slides on photographing a ticket for scanning, in a ViewPager with
 * a row of dot indicators and next and close buttons. onViewCreated builds the adapter, which
 * inflates one of four layouts per page, keeps the dots and the next button text in step with the
 * page, and wires both buttons. The system back action is swallowed while the fragment lives, so
 * the close button or the last page's button is the way out. Both call closeGuide, which asks
 * LivePreviewActivity to show its retry button with the short_url argument and pops the back
 * stack.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import ie.welsavik.mylottouk.R;
import ie.welsavik.mylottouk.activities.LivePreviewActivity;

public class ScanGuideFragment extends Fragment
{
    private ViewPager pager;
    private Button closeButton;
    private Button nextButton;
    private LinearLayout dotsLayout;
    private ImageView[] dots;
    /**
     * Handed unchanged to LivePreviewActivity when the guide closes; stays null when the fragment
     * has no arguments.
     */
    private String shortUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_scan_guide, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registering with this fragment as lifecycle owner ties the callback to it, so back is
        // swallowed only while the fragment is alive.
        requireActivity().getOnBackPressedDispatcher().addCallback(this,
                new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // Do nothing - back is blocked while the guide is shown
                    }
                });
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pager = view.findViewById(R.id.guide_pager);
        closeButton = view.findViewById(R.id.guide_close);
        nextButton = view.findViewById(R.id.guide_next);
        dotsLayout = view.findViewById(R.id.guide_dots);

        // Retrieve shortUrl from arguments
        if (getArguments() != null) {
            shortUrl = getArguments().getString("short_url");
        }

        // Define slide resource names
        String[] slideResources = {
                "scan_slide1",
                "scan_slide2",
                "scan_slide3",
                "scan_slide4",
                "scan_slide5",
                "scan_slide6",
                "scan_slide7"
        };

        // Captions by page position; only pages 0 and 2 to 5 set a caption, so the empty entries
        // are never shown.
        String[] slideCaptions = {
                "This ticket has a newer format. To scan it correctly, a clear photo of the whole ticket is needed.\n\nFor the best results, please follow these guidelines when taking the photo!",
                "",
                "Full ticket NOT visible",
                "Not taken directly above",
                "Too dark",
                "Text not clear",
                "",
        };

        // Set up PagerAdapter
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                // Seven pages, one per entry in slideResources.
                return slideResources.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position)
            {
                View slide = null;

                LayoutInflater layoutInflater = LayoutInflater.from(getContext());

                // Page 0 is the intro with a fixed image and caption, page 1 a plain photo, pages
                // 2 to 5 a photo with a label, and any later page the final example.
                if (position == 0)
                {
                    slide = layoutInflater.inflate(R.layout.slide_item_1, container, false);
                    ImageView imageView = slide.findViewById(R.id.slide_image);
                    TextView caption = slide.findViewById(R.id.slide_caption);
                    imageView.setImageResource(R.drawable.scan_instructions_capture_image);
                    caption.setText(slideCaptions[position]);
                }
                else if (position == 1)
                {
                    slide = layoutInflater.inflate(R.layout.slide_item_3, container, false);
                    ImageView imageView = slide.findViewById(R.id.slide_photo);

                    // Drawable names use underscores, so any hyphen is swapped before lookup;
                    // getIdentifier returns 0 when no drawable has the name, and the platform's
                    // report image is shown instead.
                    String drawableName = slideResources[position].replace('-', '_');
                    int resId = getResources().getIdentifier(drawableName, "drawable", getActivity().getPackageName());

                    if (resId != 0) {
                        imageView.setImageResource(resId);
                    } else {
                        imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                    }
                }
                else if(position >= 2 && position <= 5)
                {
                    slide = layoutInflater.inflate(R.layout.slide_item_2, container, false);
                    ImageView imageView = slide.findViewById(R.id.slide_photo);
                    TextView caption = slide.findViewById(R.id.slide_label);

                    String drawableName = slideResources[position].replace('-', '_');
                    int resId = getResources().getIdentifier(drawableName, "drawable", getActivity().getPackageName());

                    if (resId != 0) {
                        imageView.setImageResource(resId);
                    } else {
                        imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                    }

                    caption.setText(slideCaptions[position]);
                }
                else
                {
                    slide = layoutInflater.inflate(R.layout.slide_item_last, container, false);
                    ImageView imageView = slide.findViewById(R.id.slide_final_image);
                    imageView.setImageResource(R.drawable.scan_instructions_capture_correct);
                }

                // The pager shows only views its adapter adds to the container; the view itself is
                // returned as the page key, which isViewFromObject compares and destroyItem
                // removes.
                container.addView(slide, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return slide;
            }

        };

        pager.setAdapter(adapter);

        // Initialise dots manually
        int dotCount = 7;
        // One dot per page; the count matches slideResources, which selectDot relies on to mark
        // the current page.
        createDots(dotCount);

        // Listener to update dot selection
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
                // On the last page the next button reads "Got it!" and closes the guide instead of
                // advancing.
                if (position == slideResources.length - 1) {
                    nextButton.setText("Got it!");
                } else {
                    nextButton.setText(R.string.action_bar_next);
                }
            }
        });

        closeButton.setOnClickListener(v -> closeGuide());

        nextButton.setOnClickListener(v -> {
            int current = pager.getCurrentItem();
            // Advances with animation until the last page, where the same button closes the guide.
            if (current < pager.getAdapter().getCount() - 1) {
                pager.setCurrentItem(current + 1, true);
            } else {
                closeGuide();
            }
        });
    }

    private void closeGuide() {
        // The retry button is asked for only when the host is LivePreviewActivity; the pop then
        // removes the guide from the back stack.
        if (getActivity() instanceof LivePreviewActivity) {
            ((LivePreviewActivity) getActivity()).showRetryButton(shortUrl);
        }

        if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }

    private void createDots(int count)
    {
        dots = new ImageView[count];
        // Clearing first keeps repeated calls from stacking extra dots.
        dotsLayout.removeAllViews();

        for (int i = 0; i < count; i++) {
            dots[i] = new ImageView(getContext());
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.indicator_selector));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMargins takes pixels, so the gap between dots does not scale with screen density.
            params.setMargins(8, 0, 8, 0);
            dots[i].setLayoutParams(params);
            dotsLayout.addView(dots[i]);
        }

        // The pager opens on page 0 and onPageSelected fires only on later changes, so the first
        // dot is selected here.
        if (dots.length > 0) {
            dots[0].setSelected(true);
        }
    }

    private void selectDot(int currentPage)
    {
        // Only the dot at currentPage is left selected; a position outside the dot range leaves
        // none selected.
        for (int i = 0; i < dots.length; i++) {
            dots[i].setSelected(i == currentPage);
        }
    }
}
