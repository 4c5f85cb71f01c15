// Stand-in for the old WeChat SDK class BaseReq: the base of requests given to IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;
}
