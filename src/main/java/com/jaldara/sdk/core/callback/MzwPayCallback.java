/*
 * Receives a pay outcome as a code with the MzwOrder it concerns.
 */
package com.jaldara.sdk.core.callback;

import com.jaldara.sdk.service.MzwOrder;

public interface MzwPayCallback {
    void onResult(int code, MzwOrder order);
}
