package com.jaldara.sdk.service;

import com.jaldara.sdk.service.IMzwLoginCallBack;
import com.jaldara.sdk.service.IMzwPayCallBack;
import com.jaldara.sdk.service.IMzwPostGiftCodeCallBack;
import com.jaldara.sdk.service.MzwOrder;

interface IMzwService {
    void doInit(in List channels, in List menus, String website, int screenorientation);
    void doLogin(IMzwLoginCallBack callback);
    void doUpdateAuto(int isForced);
    void doLogout();
    void doPay(in MzwOrder order, IMzwPayCallBack callback);
    void doPostGiftCode(String giftCode, IMzwPostGiftCodeCallBack callback);
}
