// Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry here serves: the
// share target handed to the callbacks, with the content being shared.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        public final HashMap<String, Object> params;

        public ShareParams(HashMap<String, Object> params) {
            this.params = params;
        }
    }
}
