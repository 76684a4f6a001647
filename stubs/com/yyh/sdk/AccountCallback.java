// Stand-in for AppChina's AccountCallback.
package com.yyh.sdk;

import com.appchina.usersdk.Account;

public interface AccountCallback {
    void onSwitchAccount(Account oldAccount, Account currentAccount);

    void onLogout();
}
