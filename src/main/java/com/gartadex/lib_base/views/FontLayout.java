/*
 * A RelativeLayout with no behaviour of its own; its three constructors let it be built from code
 * or inflated from XML with attributes and a default style.
 */
package com.gartadex.lib_base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The title bar container of the older screens.
 */
public class FontLayout extends RelativeLayout {

    public FontLayout(Context context) {
        super(context);
    }

    public FontLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
