package com.jaldara.sdk.service;

import com.jaldara.sdk.service.MzwOrder;

interface IMzwPayCallBack {
    void onResult(int code, in MzwOrder order);
}
