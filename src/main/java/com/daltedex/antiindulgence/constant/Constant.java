/*
 * Shared string keys: the StatRecorder event path and the preference keys that hold the submitted
 * name and ID number.
 */
package com.daltedex.antiindulgence.constant;

public class Constant {
    public static final String PATH_FANGCHENMI = "path_fangchenmi";
    public static final String GLOBAL_REAL_NAME = "global_real_name";
    public static final String GLOBAL_IDENTITY_CARD = "global_identity_card";
    public static final String GAME_DURATION = "game_duration";
    public static final String DAY_GAME_DURATION = "day_duration_";
}
