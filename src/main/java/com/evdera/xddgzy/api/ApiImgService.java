/*
 * Declares the upload client for communicate.php, implemented by ApiImgService_. Unlike
 * ApiBetaService it registers FormHttpMessageConverter and ByteArrayHttpMessageConverter, so a
 * MultiValueMap body is sent as a form or multipart request. No interceptor is listed, so uploads
 * get no retries.
 */
package com.evdera.xddgzy.api;

import com.evdera.xddgzy.entity.ResultImg;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.ui.account.entity.DataAvatar;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.androidannotations.api.rest.RestClientHeaders;
import org.androidannotations.api.rest.RestClientSupport;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Converter order matters, because RestTemplate picks the first converter able to read or write a
 * given type.
 */
@Rest(converters = { FormHttpMessageConverter.class ,StringHttpMessageConverter.class, ByteArrayHttpMessageConverter.class , ApiConverter.class})
public interface ApiImgService extends RestClientErrorHandling, RestClientSupport, RestClientHeaders {

    void setRestTemplate(RestTemplate restTemplate);
    void setRootUrl(String rootUrl);

    // RestClientHeaders

    void setHeader(String headerName, String headerValue);

    String getHeader(String headerName);

    // RestClientCookies

    void setCookie(String cookieName, String cookieValue);

    String getCookie(String cookieName);

    // RestClientHttpBasicAuth

    void setHttpBasicAuth(String username, String password);

    // Both uploads POST the caller's MultiValueMap to the same path and ask for JSON. They differ
    // only in the ResultTmp payload type the reply is converted into.
    @Post("/communicate.php")
    @Accept("application/json")
    ResultTmp<ResultImg> uploadImg(MultiValueMap vars);

    @Post("/communicate.php")
    @Accept("application/json")
    ResultTmp<DataAvatar> uploadAvatar(MultiValueMap vars);

}
