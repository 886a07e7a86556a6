/*
 * Sends each time call to either the multi-process or the single-process singleton, chosen by
 * AntiIndulgenceEntry.isMultiProcess on every call. Each handler keeps its own state, and only the
 * chosen one is read or updated.
 */
package com.daltedex.antiindulgence.handler;

import com.daltedex.antiindulgence.AntiIndulgenceEntry;

public class GameTimeHandler {

    /**
     * gameTime is in milliseconds, the unit the handlers' limits use.
     */
    public static void addMoreGameTime(long gameTime) {
        if (AntiIndulgenceEntry.isMultiProcess()) {
            MultiProcessTimeHandler.getInstance().addMoreGameTime(gameTime);
        } else {
            SingleProcessTimeHandler.getInstance().addMoreGameTime(gameTime);
        }
    }

    public static boolean isDayGameTimeValid() {
        if (AntiIndulgenceEntry.isMultiProcess()) {
            return MultiProcessTimeHandler.getInstance().isDayGameTimeValid();
        } else {
            return SingleProcessTimeHandler.getInstance().isDayGameTimeValid();
        }
    }

    public static boolean isTotalTimeGameValid() {
        if (AntiIndulgenceEntry.isMultiProcess()) {
            return MultiProcessTimeHandler.getInstance().isTotalTimeGameValid();
        } else {
            return SingleProcessTimeHandler.getInstance().isTotalTimeGameValid();
        }
    }

}
