/*
 * Mutable list that AdRequest fills on a background thread before dispatching it; the list itself
 * is never null.
 */
package com.daltedex.ads.naga.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads of one request; empty when the request failed or the placement has none.
 */
public class AdResponse {
    public final List<AdInfo> ads = new ArrayList<>();

    public boolean isEmpty() {
        return ads.isEmpty();
    }
}
