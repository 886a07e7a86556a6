/*
 * Immutable bundle read by DownloadDispatcher.dispatch, which runs action directly when no
 * question is needed or from the dialog's positive button.
 */
package com.daltedex.ads.naga.core;

/**
 * The prompt asked before a download, and the action its positive button runs.
 */
public class AppPromptConfig {
    public final Runnable action;
    public final String title;
    public final String message;

    public AppPromptConfig(Runnable action, String title, String message) {
        this.action = action;
        this.title = title;
        this.message = message;
    }
}
