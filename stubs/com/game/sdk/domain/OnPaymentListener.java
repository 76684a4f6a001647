// Stand-in for the YT SDK's OnPaymentListener.
package com.game.sdk.domain;

public interface OnPaymentListener {
    void paymentSuccess(PaymentCallbackInfo callbackInfo);

    void paymentError(PaymentErrorMsg errorMsg);
}
