// Stand-in for the YT SDK's LogincallBack.
package com.game.sdk.domain;

public class LogincallBack {
    public String username;
    public long logintime;
}
