// Stand-in for AppChina's ErrorMsg.
package com.appchina.usersdk;

public class ErrorMsg {
    public String message;
}
