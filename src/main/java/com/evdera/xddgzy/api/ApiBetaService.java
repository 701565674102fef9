/*
 * Declares the REST client for the server's communicate.php script, implemented by
 * ApiBetaService_, whose template uses a string converter, ApiConverter and the retrying
 * ApiInterceptor. Callers set the root URL, optionally an error handler, then call an operation.
 */
package com.evdera.xddgzy.api;

import com.evdera.xddgzy.entity.DataConfig;
import com.evdera.xddgzy.entity.ResultTmp;
import com.evdera.xddgzy.entity.Vo_Version;

import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

@Rest(converters = { StringHttpMessageConverter.class,ApiConverter.class }, interceptors={ApiInterceptor.class})
public interface ApiBetaService extends RestClientErrorHandling {

    RestTemplate getRestTemplate();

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

    // Shares its URL with getNewVersion; only the type the reply body is converted into differs,
    // and both values travel as query variables with no request body.
    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<DataConfig> getSysConfig(String command,String info);

    @Post("/communicate.php?command={command}&info={info}")
    ResultTmp<Vo_Version> getNewVersion(String command,String info);

}
