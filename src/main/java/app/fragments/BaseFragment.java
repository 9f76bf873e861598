/*
 * Reports each resumed subclass to Firebase Analytics as the current screen, passing its runtime
 * simple class name as both the screen name and the class override.
 */
package app.fragments;

import androidx.fragment.app.Fragment;

import com.google.firebase.analytics.FirebaseAnalytics;

public class BaseFragment extends Fragment {
	
	private FirebaseAnalytics analytics;

	@Override
	public void onResume() {
		super.onResume();
		analytics = FirebaseAnalytics.getInstance(getActivity());
		analytics.setCurrentScreen(getActivity(), this.getClass().getSimpleName(), this.getClass().getSimpleName());
	}
}
