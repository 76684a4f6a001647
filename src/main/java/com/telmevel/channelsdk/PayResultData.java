/*
 * A channel's pay answer, forwarded to Unity as the code and msg of mhChannelSdkPayReturn;
 * errorCode is 0 until set.
 */
package com.telmevel.channelsdk;

public class PayResultData {
    private int errorCode;
    private String errorMsg;

    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
}
