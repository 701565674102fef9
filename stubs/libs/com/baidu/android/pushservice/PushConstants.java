// Stand-in for Baidu push's PushConstants (com.baidu.android.pushservice), which no registry here
// serves.
package com.baidu.android.pushservice;

public class PushConstants {
    public static final int LOGIN_TYPE_API_KEY = 0;
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
}
