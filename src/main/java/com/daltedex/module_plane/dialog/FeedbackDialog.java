/*
 * Dialog with a text field and a submit button, whose click handler checks, records, stores and
 * dismisses.
 */
package com.daltedex.module_plane.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.plane_module.R;

/**
 * Feedback form. Submitting records the trimmed text and keeps the latest one in
 * "key_feedback_content"; empty text is refused and the dialog stays open.
 */
public class FeedbackDialog extends BaseDialog implements View.OnClickListener {
    private EditText mFeedbackEdit;

    public FeedbackDialog(Context context) {
        super(context);
        // Runs after BaseDialog's constructor, so the no-title feature is requested before the
        // content view is set.
        init();
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_feedback);
        mFeedbackEdit = findViewById(R.id.et_feedback);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text made only of spaces counts as empty.
        String text = mFeedbackEdit.getText().toString().trim();
        if (text.isEmpty()) {
            ToastUtil.showMessage(mContext, "请输入反馈内容");
            return;
        }
        // Recorded as a stat and stored in prefs before the thank-you toast and dismiss; each new
        // submission overwrites the stored text.
        StatRecorder.record("path_home_page", "key_feedback_content", text);
        PrefUtil.setKey("key_feedback_content", text);
        ToastUtil.showMessage(mContext, "感谢您的反馈");
        dismiss();
    }
}
