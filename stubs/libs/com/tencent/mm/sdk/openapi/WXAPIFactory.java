// Stand-in for the old WeChat SDK's WXAPIFactory (libammsdk), which no registry here serves.
// WeChat is never installed here, so the API answers as the SDK does on a phone without it:
// isWXAppInstalled() is false and sendReq() sends nothing. Only a test's own call to
// setTestInstalled(true) makes it report WeChat present and requests sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private static volatile boolean testInstalled;

    public static void setTestInstalled(boolean installed) {
        testInstalled = installed;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return testInstalled;
            }

            @Override
            public void unregisterApp() {
            }

            @Override
            public boolean isWXAppInstalled() {
                return testInstalled;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return testInstalled;
            }
        };
    }
}
