/*
 * Receives the result of posting a gift code, as code and message.
 */
package com.jaldara.sdk.core.callback;

public interface MzwPostGiftCodeCallback {
    void onResult(int code, String msg);
}
