/*
 * Lazily built singleton holding switch values read once from a raw properties file.
 */
package com.daltedex.smartdialer;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.game.matrix_plane.R;

import java.io.InputStream;
import java.util.Properties;

/**
 * Remote switches. Results come from res/raw/controller_settings, and the preference
 * "controller_" + key overrides one. An unknown key gives "".
 */
public class Controller {
    private static Controller sInst;
    private final Properties mResults = new Properties();

    private Controller() {
        try (InputStream in = BaseUtil.getAppContext().getResources().openRawResource(R.raw.controller_settings)) {
            mResults.load(in);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    public static synchronized Controller getInst() {
        if (sInst == null) {
            sInst = new Controller();
        }
        return sInst;
    }

    public static boolean canShow(String key) {
        // Case-sensitive match: only the exact value show turns a switch on. For example,
        // startup_splash=show in the file with preference controller_startup_splash=hide gives
        // false.
        return "show".equals(getInst().getResult(key));
    }

    public String getResult(String key) {
        return PrefUtil.getKeyString("controller_" + key, mResults.getProperty(key, ""));
    }
}
