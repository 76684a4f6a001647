// Stand-in for AppChina's CPInfo: the game's settings.
package com.yyh.sdk;

public class CPInfo {
    public String appid, privateKey, publicKey, loginKey;
    public int orientation, loginId;
    public boolean needAccount;
}
