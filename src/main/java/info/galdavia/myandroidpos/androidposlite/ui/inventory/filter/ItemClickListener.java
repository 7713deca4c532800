/*
 * Callback a view holder uses to report a tapped row.
 */
package info.galdavia.myandroidpos.androidposlite.ui.inventory.filter;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View v, int pos);
}
