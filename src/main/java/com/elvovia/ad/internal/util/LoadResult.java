/*
 * The two factories set exactly one of value and error. Because value is typed Object, the caller
 * casts it, for example to the Bitmap that MovieLoader stores.
 */
package com.elvovia.ad.internal.util;

import com.elvovia.ad.internal.AdError;

/**
 * The outcome of a load: the loaded value on success, else the error.
 */
public class LoadResult {

    public final boolean isSuccess;
    public final Object value;
    public final AdError error;

    private LoadResult(boolean isSuccess, Object value, AdError error) {
        this.isSuccess = isSuccess;
        this.value = value;
        this.error = error;
    }

    public static LoadResult success(Object value) {
        return new LoadResult(true, value, null);
    }

    public static LoadResult failure(AdError error) {
        return new LoadResult(false, null, error);
    }
}
