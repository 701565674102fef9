// Stand-in for ShareSDK OnekeyShare's ShareContentCustomizeCallback, which no registry here serves.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
