/*
 * Carries the userId passed to a channel's submitExtraData.
 */
package com.telmevel.channelsdk;

public class ExtraData {
    private String userId;

    public void setUserId(String userId) { this.userId = userId; }
}
