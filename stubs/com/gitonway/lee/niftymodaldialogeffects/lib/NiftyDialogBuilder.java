// Stand-in for NiftyDialogEffects (an animated dialog library that no registry here serves): a plain
// Dialog that takes the effect and shows without animation.
package com.gitonway.lee.niftymodaldialogeffects.lib;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;

public class NiftyDialogBuilder extends Dialog {

    private Effectstype effect;
    private int duration;

    private NiftyDialogBuilder(Context context) {
        super(context);
    }

    public static NiftyDialogBuilder getInstance(Context context) {
        return new NiftyDialogBuilder(context);
    }

    public NiftyDialogBuilder withTitle(CharSequence title) {
        setTitle(title);
        return this;
    }

    public NiftyDialogBuilder withDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public NiftyDialogBuilder withEffect(Effectstype effect) {
        this.effect = effect;
        return this;
    }

    /**
     * Here the layout replaces the whole dialog content, whereas the library adds it into a
     * custom-view frame inside its own layout.
     */
    public NiftyDialogBuilder setCustomView(int layout, Context context) {
        setContentView(LayoutInflater.from(context).inflate(layout, null));
        return this;
    }
}
