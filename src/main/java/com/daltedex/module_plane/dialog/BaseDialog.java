/*
 * Abstract base dialog that drops the title bar and keeps the context for subclasses.
 */
package com.daltedex.module_plane.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Untitled dialog of the plane module. Subclasses build their views in init(), which they call
 * from their constructor.
 */
public abstract class BaseDialog extends Dialog {
    protected Context mContext;

    public BaseDialog(Context context) {
        super(context);
        mContext = context;
        // Must come before any content view is set, which is why subclasses call init only after
        // this constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected abstract void init();
}
