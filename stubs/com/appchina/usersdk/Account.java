// Stand-in for AppChina's Account.
package com.appchina.usersdk;

public class Account {
    public String userName;
}
