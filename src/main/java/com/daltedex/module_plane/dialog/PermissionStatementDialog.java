/*
 * Builds a one-shot dialog that lists permission reasons. showPermissionStatementDialog is the
 * only way to create one.
 */
package com.daltedex.module_plane.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.plane_module.R;

/**
 * Explains the permissions about to be asked. Not cancelable: the close button (onClosed) and the
 * go button (onGoPermission) are the only ways out, and both dismiss it.
 */
public class PermissionStatementDialog extends Dialog {
    /**
     * Both buttons call it, so it must not be null.
     */
    private final ClickCallback mCallback;

    private PermissionStatementDialog(Activity activity, String[] items, ClickCallback callback) {
        super(activity);
        mCallback = callback;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_permission_statement);
        setCancelable(false);
        LinearLayout itemsLayout = findViewById(R.id.permission_items);
        // Adds one bulleted TextView per item to the container; an empty array shows no rows.
        for (String item : items) {
            TextView itemView = new TextView(activity);
            itemView.setText("• " + item);
            itemsLayout.addView(itemView);
        }
        findViewById(R.id.permission_close).setOnClickListener(v -> {
            // Dismiss comes before the callback, so the dialog is already closing when the
            // callback runs.
            dismiss();
            mCallback.onClosed();
        });
        findViewById(R.id.permission_go).setOnClickListener(v -> {
            dismiss();
            mCallback.onGoPermission();
        });
    }

    public static void showPermissionStatementDialog(Activity activity, String[] items, ClickCallback callback) {
        // Each call builds and shows a new dialog attached to the given activity.
        new PermissionStatementDialog(activity, items, callback).show();
    }

    public interface ClickCallback {
        void onClosed();

        void onGoPermission();
    }
}
