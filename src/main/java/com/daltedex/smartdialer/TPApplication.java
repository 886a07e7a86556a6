/*
 * Process start-up hook that wires global services before activities or services are created.
 */
package com.daltedex.smartdialer;

import android.app.Application;

import com.daltedex.ads.naga.core.AdSettings;
import com.daltedex.antiindulgence.AntiIndulgenceEntry;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;

/**
 * Sets the context holders, hands the ads SDK the app's channel and the anti-indulgence module its
 * switches from Controller.
 */
public class TPApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes first because Controller and the module utilities read the context through
        // BaseUtil.getAppContext.
        BaseUtil.setAppContext(this);
        AdSettings.getInstance().put("ch", ChannelCodeUtils.getChannelCode(this));
        // The callbacks read Controller on each call, so preference overrides take effect without
        // a restart; Controller itself is built on the first call.
        AntiIndulgenceEntry.setInstance(new AntiIndulgenceEntry.IAntiIndulgence() {
            @Override
            public boolean canShowAuthDialog() {
                return Controller.canShow("anti_indulgence_auth");
            }

            @Override
            public boolean canShowYoungLimit() {
                return Controller.canShow("anti_indulgence_young_limit");
            }

            @Override
            public int useLimit() {
                // A missing key gives the empty default, and that or any non-integer text fails
                // parsing and yields 0; "90" yields 90.
                try {
                    return Integer.parseInt(Controller.getInst().getResult("anti_indulgence_use_limit"));
                } catch (NumberFormatException e) {
                    return 0;
                }
            }

            @Override
            public boolean isMultiProcess() {
                return Controller.canShow("anti_indulgence_multi_process");
            }
        });
    }
}
