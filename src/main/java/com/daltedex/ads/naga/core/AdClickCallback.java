/*
 * AdHolder.handleClick calls it after recording the click event and before ClickPresenter acts.
 */
package com.daltedex.ads.naga.core;

/**
 * Told when the user clicks an ad, before the ad is opened.
 */
public interface AdClickCallback {
    void onAdClicked();
}
