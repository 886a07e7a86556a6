package com.game.matrix_plane;

/**
 * Channels whose builds show the channel logo page on the first starts.
 */
public class a_2 {
    public static String[] a = {"010300", "010301"};
}
