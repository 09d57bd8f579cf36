package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view, written for this project from its callers. It is an
 * empty frame (no height with wrap_content) and loadAd does nothing: no ad ever loads or shows,
 * and nothing goes over the network. It has no XML attributes (ad size, unit id).
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Does nothing: the stand-in has no ads. */
    public void loadAd(AdRequest request) {
    }
}
