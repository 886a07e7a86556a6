/*
 * Renders an ad into a container and routes taps through AdHolderClickListener to the static
 * handleClick. handleClick records event code 1, notifies any registered AdClickCallback, then
 * hands the ad to a new ClickPresenter. The callback must be set before the click to be told of
 * it.
 */
package com.daltedex.ads.naga.core;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daltedex.ads.naga.R;

/**
 * Shows one native ad in a view and handles its click.
 */
public class AdHolder {
    public final Context context;
    public final AdInfo ad;
    /**
     * Stays null unless setClickCallback is called; handleClick skips a null callback.
     */
    private AdClickCallback clickCallback;

    public AdHolder(Context context, AdInfo ad) {
        this.context = context;
        this.ad = ad;
    }

    /**
     * Adds the ad's view (a placeholder image and the title) to container; a click on it goes to
     * handleClick.
     */
    public View bind(ViewGroup container) {
        // Inflating with attachToRoot false and then adding the view explicitly lets bind return
        // the ad's own view rather than the container.
        View view = LayoutInflater.from(context).inflate(R.layout.naga_ad_holder, container, false);
        ((TextView) view.findViewById(R.id.naga_ad_title)).setText(ad.title);
        view.setOnClickListener(new AdHolderClickListener(this));
        container.addView(view);
        return view;
    }

    public void setClickCallback(AdClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /** Reports the click, tells the callback, then opens the ad. */
    public static void handleClick(AdHolder holder) {
        EventReporter.getInstance().reportEvent(1, holder.ad);
        if (holder.clickCallback != null) {
            holder.clickCallback.onAdClicked();
        }
        new ClickPresenter(holder.context, holder.ad).performClick();
    }
}
