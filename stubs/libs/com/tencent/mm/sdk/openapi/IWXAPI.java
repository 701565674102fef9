// Stand-in for the old WeChat SDK's IWXAPI (libammsdk, com.tencent.mm.sdk), which no registry here
// serves: only the calls the app makes. See WXAPIFactory for how it answers.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
