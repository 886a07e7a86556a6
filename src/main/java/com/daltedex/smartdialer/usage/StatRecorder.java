package com.daltedex.smartdialer.usage;

/**
 * The app-side name of the base library's recorder.
 */
public class StatRecorder extends com.daltedex.dialer.base.stat.StatRecorder {
}
