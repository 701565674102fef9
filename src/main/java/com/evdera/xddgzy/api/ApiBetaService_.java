/*
 * Implements ApiBetaService over a single RestTemplate. The constructor wires converters and an
 * ApiInterceptor, setters store the root URL, error handler and header, cookie and auth values,
 * and each operation expands the shared URL template and posts it. A request failure that surfaces
 * as a NestedRuntimeException either goes to the error handler, leaving the result null, or is
 * rethrown. setRootUrl must run before a call because the root starts empty.
 */
package com.evdera.xddgzy.api;

import android.content.Context;

import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataConfig;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_Vo_Version;
import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.entity.Vo_Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class ApiBetaService_
    implements ApiBetaService
{

    private HttpAuthentication authentication;
    private HashMap<String, String> availableCookies;
    private HashMap<String, String> availableHeaders;
    private RestErrorHandler restErrorHandler;
    /**
     * Prefixed by plain concat, so a root ending in a slash yields a doubled slash before
     * communicate.php.
     */
    private String rootUrl;
    private RestTemplate restTemplate;

    /**
     * Converters are appended to the template's existing list. The interceptor list is replaced
     * with one holding only ApiInterceptor, so every exchange passes through its retry logic and
     * body wrapping.
     */
    public ApiBetaService_(Context context) {
        restTemplate = new RestTemplate();
        availableCookies = new HashMap<String, String>();
        availableHeaders = new HashMap<String, String>();
        rootUrl = "";
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ApiConverter());
        restTemplate.setInterceptors(new ArrayList<ClientHttpRequestInterceptor>());
        restTemplate.getInterceptors().add(new ApiInterceptor());
    }

    public void setRootUrl(String rootUrl) { this.rootUrl = rootUrl; }
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Replaces the template wholesale, so the converters and ApiInterceptor added in the
     * constructor are dropped unless the new template carries its own.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public void setHttpBasicAuth(String username, String password) {
        authentication = new HttpBasicAuthentication(username, password);
    }

    public String getCookie(String cookieName) {
        return availableCookies.get(cookieName);
    }

    public String getHeader(String headerName) {
        return availableHeaders.get(headerName);
    }

    public void setCookie(String cookieName, String cookieValue) {
        availableCookies.put(cookieName, cookieValue);
    }

    public void setHeader(String headerName, String headerValue) {
        availableHeaders.put(headerName, headerValue);
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Spring fills {command} and {info} from the map and encodes them, e.g. command cfg and info a
     * b give communicate.php?command=cfg&info=a%20b. The POST has no body, and the reply is read
     * into ResultTmp_DataConfig, a subtype of the declared return type.
     */
    public ResultTmp<DataConfig> getSysConfig(String command, String info) {
        ResultTmp<DataConfig> result = null;
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("command", command);
            urlVariables.put("info", info);
            ResponseEntity<ResultTmp_DataConfig> responseEntity = restTemplate.exchange(rootUrl.concat("/communicate.php?command={command}&info={info}"), HttpMethod.POST, null, ResultTmp_DataConfig.class, urlVariables);
            result = responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

    /**
     * Same flow as getSysConfig, with the reply read into ResultTmp_Vo_Version; a handled failure
     * likewise returns null.
     */
    public ResultTmp<Vo_Version> getNewVersion(String command, String info) {
        ResultTmp<Vo_Version> result = null;
        try {
            Map<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("command", command);
            urlVariables.put("info", info);
            ResponseEntity<ResultTmp_Vo_Version> responseEntity = restTemplate.exchange(rootUrl.concat("/communicate.php?command={command}&info={info}"), HttpMethod.POST, null, ResultTmp_Vo_Version.class, urlVariables);
            result = responseEntity.getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
            } else {
                throw e;
            }
        }
        return result;
    }

}
