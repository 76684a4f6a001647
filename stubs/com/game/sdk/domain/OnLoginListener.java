// Stand-in for the YT SDK's OnLoginListener.
package com.game.sdk.domain;

public interface OnLoginListener {
    void loginSuccess(LogincallBack callback);

    void loginError(LoginErrorMsg errorMsg);
}
