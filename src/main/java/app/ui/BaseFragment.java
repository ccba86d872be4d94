/*
 * A base fragment whose refresh hook does nothing until a subclass overrides it.
 */
package app.ui;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
    public void refresh() {
    }
}
