/*
 * Holds one public, non-final static array of two channel code strings.
 */
package com.game.matrix_plane;

/**
 * Channels whose builds show the channel logo page on the first starts.
 */
public class ChannelLogoConfig {
    public static String[] CHANNELS = {"010300", "010301"};
}
