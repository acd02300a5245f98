/*
 * Gives the app's fragments one way to open a deeper screen. It replaces the fragment in the
 * activity's content view and records the change on the back stack, unlike MainActivity's category
 * switches.
 */
package vk.game.guide;

import android.support.v4.app.Fragment;

/**
 * The fragments that MainActivity shows in its content view.
 */
public class BaseFragment extends Fragment {

    /**
     * Shows the given fragment in place of this one; Back returns here.
     */
    public void openNewFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
