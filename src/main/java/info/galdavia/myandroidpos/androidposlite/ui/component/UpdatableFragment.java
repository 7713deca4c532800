/*
 * Base for pages that other code can ask, through update, to redraw from current data.
 */
package info.galdavia.myandroidpos.androidposlite.ui.component;

import androidx.fragment.app.Fragment;

/**
 * A page that shows data again when asked.
 */
public abstract class UpdatableFragment extends Fragment {

    public abstract void update();
}
