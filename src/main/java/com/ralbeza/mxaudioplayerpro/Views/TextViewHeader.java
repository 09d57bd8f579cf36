/*
 * Text view that switches to the bebas.ttf font from the app's assets as soon as it is built,
 * whether created in code or inflated from XML. Each of the three constructors calls its
 * superclass first and then sets the typeface.
 */
package com.ralbeza.mxaudioplayerpro.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewHeader extends TextView {

    public TextViewHeader(Context context) {
        super(context);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bebas.ttf");
        this.setTypeface(tf);
    }

    public TextViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bebas.ttf");
        this.setTypeface(tf);
    }

    public TextViewHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "bebas.ttf");
        this.setTypeface(tf);
    }




}
