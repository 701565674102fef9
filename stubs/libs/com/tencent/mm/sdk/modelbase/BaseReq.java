// Stand-in for the old WeChat SDK's BaseReq (libammsdk), which no registry here serves.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
