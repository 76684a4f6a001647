// Stand-in for the YT SDK's PaymentErrorMsg.
package com.game.sdk.domain;

public class PaymentErrorMsg {
}
