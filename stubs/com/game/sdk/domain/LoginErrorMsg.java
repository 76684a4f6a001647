// Stand-in for the YT SDK's LoginErrorMsg.
package com.game.sdk.domain;

public class LoginErrorMsg {
    public String msg;
}
