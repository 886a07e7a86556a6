/*
 * Collects shipping details for one prize type and posts them as JSON to the prize endpoint. The
 * submit listener calls postPrizeInfo, which checks the fields locally, sends the request on an IO
 * thread and handles the result on the main thread. Only a successful response writes
 * KEY_EXCHANGED plus the type, which LotteryActivity.refresh later reads to swap its buttons.
 */
package com.daltedex.module_plane.lottery;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.plane_module.R;
import com.google.gson.JsonObject;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Prize form for the "type" extra. With "exchanged" 1 it only says the prize was submitted; else
 * the name, phone and address go to the server, and on success the type is stored as exchanged.
 */
public class LotteryExchangeActivity extends AppCompatActivity {
    /**
     * Prefix shared with LotteryActivity, with the type appended; the mate30 flag, for example, is
     * this prefix plus mate30.
     */
    static final String KEY_EXCHANGED = "lottery_exchanged_";
    /**
     * Read from the intent in onCreate; a missing extra leaves it null, and it then shows as the
     * text null in the title and in the stored key.
     */
    private String mType;
    private EditText mName;
    private EditText mPhone;
    private EditText mAddress;

    /**
     * Service built by NetHandler; the request body is passed as a String already holding the JSON
     * text.
     */
    interface PrizeService {
        @Headers("Content-Type: application/json")
        @POST("matrix_plane/prize")
        Observable<String> postPrize(@Body String body);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_exchange);
        mType = getIntent().getStringExtra("type");
        mName = findViewById(R.id.lottery_exchange_name);
        mPhone = findViewById(R.id.lottery_exchange_phone);
        mAddress = findViewById(R.id.lottery_exchange_address);
        ((TextView) findViewById(R.id.lottery_exchange_title)).setText("兑换奖品：" + mType);
        // Any other value, including a missing extra, shows the form.
        boolean exchanged = getIntent().getIntExtra("exchanged", 0) == 1;
        findViewById(R.id.lottery_exchange_form).setVisibility(exchanged ? View.GONE : View.VISIBLE);
        findViewById(R.id.lottery_exchange_submitted).setVisibility(exchanged ? View.VISIBLE : View.GONE);
        findViewById(R.id.lottery_exchange_submit).setOnClickListener(new ExchangeSubmitClickListener(this));
        findViewById(R.id.lottery_exchange_back).setOnClickListener(new ExchangeBackClickListener(this));
    }

    void postPrizeInfo() {
        String name = mName.getText().toString().trim();
        String phone = mPhone.getText().toString().trim();
        String address = mAddress.getText().toString().trim();
        // After trimming, any blank field stops here with a toast, and no request is sent.
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            ToastUtil.showMessage(this, "请填写完整的姓名、电话和地址");
            return;
        }
        // These field names are what the server receives; renaming them changes the request.
        JsonObject body = new JsonObject();
        body.addProperty("type", mType);
        body.addProperty("name", name);
        body.addProperty("phone", phone);
        body.addProperty("address", address);
        NetHandler.createService(PrizeService.class).postPrize(body.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Stored only on success, so after a failed post the prize can still be
                    // exchanged and the screen stays open for another try.
                    PrefUtil.setKey(KEY_EXCHANGED + mType, true);
                    ToastUtil.showMessage(this, "提交成功，奖品将尽快寄出");
                    // Returns to the launching screen, and LotteryActivity's onResume refresh then
                    // shows the record button.
                    finish();
                }, error -> ToastUtil.showMessage(this, "提交失败，请检查网络后重试"));
    }
}
