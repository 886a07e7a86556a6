/*
 * Builds the sign-in dialog from R.layout.dialog_sign and wires its action and close buttons to
 * listener objects that hold this dialog. A caller may plug in an OnActionListener, which those
 * buttons consult before dismissing.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;

import com.daltedex.plane_module.R;

/**
 * Daily sign-in dialog. The action and close buttons tell mOnActionListner, then dismiss; only
 * the close button dismisses it without signing.
 */
public class SignDialog extends BaseDialog {

    public interface OnActionListener {
        void onActionClick();

        void onCloseClick();
    }

    /**
     * Package-visible so the button listeners can read it; it may stay null, and the close button
     * still dismisses.
     */
    OnActionListener mOnActionListner;

    public SignDialog(Context context) {
        super(context);
        // init runs inside the constructor, so the views and button listeners exist before
        // setOnActionListener can be called.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_sign);
        // With both flags off, neither an outside tap nor the back key closes the dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        findViewById(R.id.btn_sign_action).setOnClickListener(new SignActionClickListener(this));
        findViewById(R.id.iv_close).setOnClickListener(new SignCloseClickListener(this));
    }

    public void setOnActionListener(OnActionListener listener) {
        mOnActionListner = listener;
    }
}
