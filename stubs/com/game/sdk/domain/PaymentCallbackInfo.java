// Stand-in for the YT SDK's PaymentCallbackInfo.
package com.game.sdk.domain;

public class PaymentCallbackInfo {
}
