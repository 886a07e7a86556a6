/*
 * TextView whose background is built in code. It replaces any background set in XML, because it is
 * assigned after the superclass applies the attributes.
 */
package com.daltedex.module_plane.view.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.daltedex.module_plane.util.DimentionUtil;

/**
 * TextView on a filled background with rounded corners.
 */
public class HanRoundedTextView extends TextView {

    /**
     * Only the two-argument constructor exists, which is the one layout inflation calls.
     */
    public HanRoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFF3D7BD9);
        background.setCornerRadius(DimentionUtil.dp2px(8));
        setBackground(background);
    }
}
