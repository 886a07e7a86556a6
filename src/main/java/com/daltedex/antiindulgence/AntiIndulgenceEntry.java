/*
 * Holds one host-supplied IAntiIndulgence in a static field and forwards each static query to it.
 * Until setInstance is called, or after it is given null, every query returns the default 0 or
 * false instead of throwing.
 */
package com.daltedex.antiindulgence;

public class AntiIndulgenceEntry {
    private static IAntiIndulgence sInstance;

    public interface IAntiIndulgence {
        boolean canShowAuthDialog();

        boolean canShowYoungLimit();

        int useLimit();

        boolean isMultiProcess();
    }

    /**
     * Replaces any earlier instance, and every later query from any caller goes to the new one.
     */
    public static void setInstance(IAntiIndulgence iAntiIndulgence) {
        sInstance = iAntiIndulgence;
    }

    public static int useLimit() {
        if (sInstance != null) {
            return sInstance.useLimit();
        }
        return 0;
    }

    public static boolean canShowAuthDialog() {
        if (sInstance != null) {
            return sInstance.canShowAuthDialog();
        }
        return false;
    }

    public static boolean isMultiProcess() {
        if (sInstance != null) {
            return sInstance.isMultiProcess();
        }
        return false;
    }

    public static boolean canShowYoungLimit() {
        if (sInstance != null) {
            return sInstance.canShowYoungLimit();
        }
        return false;
    }
}
