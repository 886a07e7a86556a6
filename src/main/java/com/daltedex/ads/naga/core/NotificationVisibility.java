/*
 * Names the two states a download's progress notification can take, hidden or shown.
 */
package com.daltedex.ads.naga.core;

/**
 * Whether a download shows its progress in a notification.
 */
public enum NotificationVisibility {
    VISIBILITY_HIDDEN,
    VISIBILITY_VISIBLE
}
