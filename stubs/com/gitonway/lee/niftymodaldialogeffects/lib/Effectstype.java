// Stand-in for NiftyDialogEffects (an animated dialog library that no registry here serves): a plain
// Dialog that takes the effect and shows without animation.
package com.gitonway.lee.niftymodaldialogeffects.lib;

/**
 * The library's constants each carry an animation class; these carry none.
 */
public enum Effectstype {
    Fadein, Slideleft, Slidetop, SlideBottom, Slideright, Fall, Newspager, Fliph, Flipv, RotateBottom,
    RotateLeft, Slit, Shake, Sidefill
}
