/*
 * Receives the init outcome as an integer code and an optional message.
 */
package com.jaldara.sdk.core.callback;

public interface MzwInitCallback {
    void onResult(int code, String msg);
}
