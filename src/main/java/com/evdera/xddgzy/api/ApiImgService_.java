/*
 * Implements ApiImgService: a RestTemplate carrying form, string, byte-array and ApiConverter
 * converters posts a caller-built MultiValueMap to the root URL plus /communicate.php, with an
 * Accept header for JSON. Setters keep the root URL, error handler, and header, cookie and auth
 * values in fields. As in ApiBetaService_, a NestedRuntimeException goes to the error handler,
 * which leaves the result null, or is rethrown when none is set.
 */
package com.evdera.xddgzy.api;

import android.content.Context;

import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_DataAvatar;
import com.evdera.xddgzy.api.com.evdera.xddgzy.entity.ResultTmp_ResultImg;
import com.evdera.xddgzy.entity.ResultImg;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.account.entity.DataAvatar;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpBasicAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

public final class ApiImgService_
    implements ApiImgService
{

    private HttpAuthentication authentication;
    private HashMap<String, String> availableCookies;
    private HashMap<String, String> availableHeaders;
    private RestErrorHandler restErrorHandler;
    private String rootUrl;
    private RestTemplate restTemplate;

    /**
     * No interceptor list is set here, so uploads run once without ApiInterceptor's retries or its
     * {} body substitution.
     */
    public ApiImgService_(Context context) {
        restTemplate = new RestTemplate();
        availableCookies = new HashMap<String, String>();
        availableHeaders = new HashMap<String, String>();
        rootUrl = "";
        restTemplate.getMessageConverters().add(new FormHttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ByteArrayHttpMessageConverter());
        restTemplate.getMessageConverters().add(new ApiConverter());

    }

    /**
     * The root starts empty and is joined by plain concat, so it must include scheme and host; a
     * trailing slash would yield //communicate.php.
     */
    public void setRootUrl(String rootUrl) { this.rootUrl = rootUrl; }
    public RestTemplate getRestTemplate() {
        return restTemplate;
    }

    /**
     * Replacing the template discards the four converters registered in the constructor.
     */
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    public void setHttpBasicAuth(String username, String password) {
        authentication = new HttpBasicAuthentication(username, password);
    }

    /**
     * Wraps the token in an anonymous HttpAuthentication whose header value is Bearer, a space and
     * the token, e.g. abc gives Bearer abc. It replaces any basic or custom authentication set
     * earlier.
     */
    public void setBearerAuth(final String token) {
        authentication = new HttpAuthentication() {


            @Override
            public String getHeaderValue() {
                return "Bearer " + token;
            }

        }
        ;
    }

    /**
     * Shares the authentication field with the other auth setters, so the last call wins.
     */
    public void setAuthentication(HttpAuthentication authentication) {
        this.authentication = authentication;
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
     * Builds Accept application/json headers and wraps vars and headers in an HttpEntity. The form
     * converter then chooses url-encoded or multipart encoding from the map's values, and the
     * reply is read into ResultTmp_DataAvatar.
     */
    public ResultTmp<DataAvatar> uploadAvatar(MultiValueMap vars) {
        ResultTmp<DataAvatar> result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = Collections.singletonList(MediaType.parseMediaType("application/json"));
            httpHeaders.setAccept(acceptableMediaTypes);
            HttpEntity<?> requestEntity = new HttpEntity(vars, httpHeaders);
            ResponseEntity<ResultTmp_DataAvatar> responseEntity = restTemplate.exchange(rootUrl.concat("/communicate.php"), HttpMethod.POST, requestEntity, ResultTmp_DataAvatar.class);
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
     * Same request shape as uploadAvatar; only the reply type, ResultTmp_ResultImg, differs.
     */
    public ResultTmp<ResultImg> uploadImg(MultiValueMap vars) {
        ResultTmp<ResultImg> result = null;
        try {
            HttpHeaders httpHeaders = new HttpHeaders();
            List<MediaType> acceptableMediaTypes = Collections.singletonList(MediaType.parseMediaType("application/json"));
            httpHeaders.setAccept(acceptableMediaTypes);
            HttpEntity<?> requestEntity = new HttpEntity(vars, httpHeaders);
            ResponseEntity<ResultTmp_ResultImg> responseEntity = restTemplate.exchange(rootUrl.concat("/communicate.php"), HttpMethod.POST, requestEntity, ResultTmp_ResultImg.class);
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
