/*
 * Logs each REST client exception's message under the ApiErrorHandle tag and swallows it, so the
 * failing service call returns null.
 */
package com.evdera.xddgzy.api;

import android.util.Log;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

public class ApiErrorHandle implements RestErrorHandler {
    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
        try{
            Log.e("ApiErrorHandle","Error............" + e.getMessage());
        }catch (Exception er){}

    }
}
