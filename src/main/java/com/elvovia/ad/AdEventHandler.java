/*
 * One callback through which load failures reach the host as AdError values.
 */
package com.elvovia.ad;

import com.elvovia.ad.internal.AdError;

/**
 * Receives what went wrong while an ad loads; the overlay's host implements it.
 */
public interface AdEventHandler {

    void onError(AdError error);
}
