/*
 * A checked exception that holds only a message; no cause is kept.
 */
package com.elvovia.ad.internal;

/**
 * What went wrong in a load.
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }
}
