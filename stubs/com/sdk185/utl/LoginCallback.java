// Stand-in for the 185 SDK's LoginCallback.
package com.sdk185.utl;

public interface LoginCallback {
    void success(String token, String userid);

    void fail(String fail);
}
