/*
 * An empty support Fragment that adds nothing to the base Fragment.
 */
package app.feed;

import android.support.v4.app.Fragment;

public class ExtraFragment extends Fragment {
}
