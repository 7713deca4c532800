/*
 * Adds one step to SimpleAdapter's row binding. After the superclass fills the row from its map,
 * the row's buttonId view receives that row's value under tag as its view tag, so code holding the
 * button can find its row through getTag.
 */
package info.galdavia.myandroidpos.androidposlite.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose rows tag their buttonId view with the row's value under tag.
 */
public class ButtonAdapter extends SimpleAdapter {

    /**
     * The same list SimpleAdapter shows, kept here to look up a row by position.
     */
    private final List<? extends Map<String, ?>> data;
    private final int buttonId;
    private final String tag;

    public ButtonAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
                         int[] to, int buttonId, String tag) {
        super(context, data, resource, from, to);
        this.data = data;
        this.buttonId = buttonId;
        this.tag = tag;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Runs for recycled views too, so the tag is set again on every bind. If the row layout
        // has no view with buttonId, findViewById returns null here.
        view.findViewById(buttonId).setTag(data.get(position).get(tag));
        return view;
    }
}
