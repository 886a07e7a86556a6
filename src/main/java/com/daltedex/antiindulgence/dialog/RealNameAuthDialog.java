/*
 * Shows a full-screen dialog that can't be cancelled, where the user enters a name and an ID card
 * number. On submit the input is checked with IdCardUtil. The birth date and sex taken from the ID
 * are put in a JSON body, AES-encrypted and uploaded in the background with the account token. The
 * name and number are saved to preferences at once, and a failed upload clears them again. Once
 * values are stored, later showings are read-only. Each click goes through TracerAspect first:
 * onClick builds a join point and a closure, and the closure calls the static onClickBody.
 */
package com.daltedex.antiindulgence.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.aspectj.runtime.reflect.Factory;

import com.daltedex.antiindulgence.R;
import com.daltedex.antiindulgence.constant.Constant;
import com.daltedex.antiindulgence.net.BaseResponse;
import com.daltedex.antiindulgence.net.UserInfoService;
import com.daltedex.antiindulgence.utils.AesUtil;
import com.daltedex.antiindulgence.utils.IdCardUtil;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;

import com.cloud.autotrack.tracer.aspect.TracerAspect;

import org.aspectj.lang.JoinPoint;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RealNameAuthDialog extends DialogFragment implements View.OnClickListener {

    private ImageView ivClose;
    private ImageView ivSubmit;
    private EditText etName;
    private EditText etNum;

    /**
     * When true, closing the dialog also ends the process; only newInstance sets it.
     */
    private boolean isExit;

    public RealNameAuthDialog() {
    }

    /**
     * Use this rather than the constructor to choose whether closing exits the app; the
     * no-argument constructor leaves isExit false.
     */
    public static RealNameAuthDialog newInstance(boolean isExit) {
        RealNameAuthDialog dialog = new RealNameAuthDialog();
        dialog.isExit = isExit;
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog_FullScreen);
        // Back presses and outside touches don't dismiss it, so the two buttons are the only way
        // out.
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.anti_indulgence_dialog_real_name_auth, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        ivSubmit = view.findViewById(R.id.iv_submit);
        ivSubmit.setOnClickListener(this);

        etName = view.findViewById(R.id.et_name);
        etNum = view.findViewById(R.id.et_num);

        TextView tvDescTip = view.findViewById(R.id.tv_desc_tip);
        tvDescTip.setText(Html.fromHtml(getString(R.string.anti_indulgence_auth_tips)));

        // Both default to empty, so a user who has never submitted gets blank, editable fields.
        String realName = PrefUtil.getKeyString(Constant.GLOBAL_REAL_NAME, "");
        String identityCard = PrefUtil.getKeyString(Constant.GLOBAL_IDENTITY_CARD, "");
        // Only the stored name decides the locked state. Once one exists, both fields are filled
        // and disabled, and submit is swapped to the authenticated image and disabled, which
        // leaves close as the only active button.
        if (!TextUtils.isEmpty(realName)) {
            etName.setText(realName);
            etName.setEnabled(false);
            etNum.setText(identityCard);
            etNum.setEnabled(false);

            ivSubmit.setImageResource(R.drawable.anti_indulgence_authenticated_btn);
            ivSubmit.setEnabled(false);
        }
    }

    /**
     * Builds a JSON object with the birth and sex taken from the ID number and returns it as an
     * AES-encrypted string. If a put fails, the partly filled object is still encrypted and
     * returned.
     */
    private String getBody(String idCard) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("birth", IdCardUtil.getBirthdayByIdCard(idCard));
            jsonObject.put("sex", IdCardUtil.getGenderByIdCard(idCard));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String word = AesUtil.encrypt(String.valueOf(jsonObject));
        TLog.i("word_test", "word1=%s", word);
        return word;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "show_auth_dialog");
    }

    /**
     * Static description of the onClick signature that every join point shares; preClinit fills it
     * from the static initializer.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private static void preClinit() {
        Factory factory = new Factory("RealNameAuthDialog.java", RealNameAuthDialog.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.daltedex.antiindulgence.dialog.RealNameAuthDialog", "android.view.View", "v", "", "void"), 108);
    }

    /**
     * Does the real click handling and is reached only through the closure. Because the method is
     * static, the dialog comes in as a parameter. Views other than the two buttons fall through
     * both branches and are ignored.
     */
    static final void onClickBody(RealNameAuthDialog dialog, View view, JoinPoint joinPoint) {
        if (dialog.ivSubmit == view) {
            StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "click_auth_dialog_submit");

            String name = dialog.etName.getText().toString().trim();
            String idNum = dialog.etNum.getText().toString().trim();
            // This check rejects the input only when both fields are empty; every other input goes
            // on to the format checks below.
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(idNum)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请填写身份证信息");
                return;
            }

            if (!IdCardUtil.checkName(name) || !IdCardUtil.isIdCard(idNum)) {
                ToastUtil.showMessage(BaseUtil.getAppContext(), "请输入正确的身份证信息");
                return;
            }

            // Recorded once both fields pass the checks, before the upload result is known.
            StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "click_auth_dialog_submit_success");

            // Starts the upload and returns at once. The preferences below are written before any
            // server reply, and onError clears them if the upload fails.
            dialog.uploadUserInfo(idNum);

            PrefUtil.setKey(Constant.GLOBAL_REAL_NAME, name);
            PrefUtil.setKey(Constant.GLOBAL_IDENTITY_CARD, idNum);

            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state.
            dialog.dismissAllowingStateLoss();
        } else if (dialog.ivClose == view) {
            StatRecorder.recordEvent(Constant.PATH_FANGCHENMI, "close_auth_dialog");

            dialog.dismissAllowingStateLoss();

            // With isExit set, closing without submitting ends the whole process right after the
            // dismiss call.
            if (dialog.isExit) {
                System.exit(0);
            }
        }
    }

    /**
     * Sends the encrypted birth and sex body with the current auth token. The request runs on the
     * io scheduler and its results are delivered on the main thread, so the preference writes and
     * the toast in onError happen there.
     */
    private void uploadUserInfo(String idCard) {
        UserInfoService infoService = NetHandler.createService(UserInfoService.class);
        Observable<BaseResponse> observable = infoService.uploadUserInfo(AccountUtil.getAuthToken(), getBody(idCard));

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        TLog.i("word_test", "e=" + e.getMessage());
                        // Not uploaded: the saved identity is dropped so that the dialog asks again.
                        PrefUtil.setKey(Constant.GLOBAL_REAL_NAME, "");
                        PrefUtil.setKey(Constant.GLOBAL_IDENTITY_CARD, "");
                        ToastUtil.showMessage(BaseUtil.getAppContext(), "实名认证提交失败，请重试");
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            TLog.i("word_test", "baseResponse=" + baseResponse);
                        }
                    }
                });
    }

    static {
        // Sets onClickStaticPart when the class loads, before any instance can receive a click.
        preClinit();
    }

    /**
     * Builds a join point for this click, packs the dialog, view and join point into the closure
     * and passes it to the tracer aspect's around advice. The click only takes effect if that
     * advice proceeds into the closure, which then calls onClickBody.
     */
    @Override
    public void onClick(View view) {
        // The click body runs through the tracer aspect via the closure
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);
        TracerAspect aspectOf = TracerAspect.aspectOf();
        Object[] objArray = new Object[]{this, view, joinPoint};
        aspectOf.around(new RealNameAuthDialog$AjcClosure1(objArray).linkClosureAndJoinPoint(69648));
    }


}
