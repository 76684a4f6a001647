/*
 * Holds a channel's login answer. MHChannelSdk.onLoginReturn sends errorCode and errorMsg as code
 * and msg, and the six other strings as named JSON fields. Unset strings stay null and are left
 * out of that JSON, since JSONObject.put with a null value removes the key.
 */
package com.telmevel.channelsdk;

public class LoginResultData {
    private String openId, accountName, nickName, token, iconUrl, unixTime, errorMsg;
    /**
     * Defaults to 0, the same code the other success replies carry.
     */
    private int errorCode;

    public String getOpenId() { return openId; }
    public void setOpenId(String openId) { this.openId = openId; }
    public String getAccountName() { return accountName; }
    public void setAccountName(String accountName) { this.accountName = accountName; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getIconUrl() { return iconUrl; }
    public void setIconUrl(String iconUrl) { this.iconUrl = iconUrl; }
    public String getUnixTime() { return unixTime; }
    public void setUnixTime(String unixTime) { this.unixTime = unixTime; }
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
