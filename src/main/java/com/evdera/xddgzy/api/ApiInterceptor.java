/*
 * Wraps every request made through a RestTemplate that lists it, retrying failed executions and
 * replacing the response with a CustomResponse. That wrapper buffers the body, checks it as JSON
 * and turns it into {} when it is empty, null or unreadable. intercept calls the recursive doHttp
 * first and makes one final unguarded attempt if that gives up. CustomResponse delegates headers,
 * status and close to the wrapped response, with fallbacks when it is null.
 */
package com.evdera.xddgzy.api;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

public class ApiInterceptor implements ClientHttpRequestInterceptor {
    /**
     * doHttp runs with tryNum 1 and 2 and returns null at 3, so there are two guarded attempts;
     * with intercept's last one, at most three in all.
     */
    private static final int RETRY = 3;

    @Override
    public ClientHttpResponse intercept(HttpRequest request, byte[] bytes, ClientHttpRequestExecution execution) throws IOException {

        ClientHttpResponse response = doHttp(request, bytes, execution, 1);
        // Only reached after both guarded attempts threw; an IOException from this attempt
        // propagates to RestTemplate.
        if (response == null) {
            response = execution.execute(request, bytes);
            response = new CustomResponse(response);
        }
        return response;
    }

    private ClientHttpResponse doHttp(HttpRequest request, byte[] bytes, ClientHttpRequestExecution execution, int tryNum) {
        ClientHttpResponse result = null;
        Log.e("RETRY", "try............" + tryNum);
        if (tryNum < RETRY) {
            try {
                result = execution.execute(request, bytes);
                result = new CustomResponse(result);
            } catch (Exception e) {
                result = doHttp(request, bytes, execution, tryNum + 1);
            }
        } else {
            result = null;
        }
        return result;
    }

    class CustomResponse implements ClientHttpResponse {
        private ClientHttpResponse response;
        private ObjectMapper objectMapper;

        public CustomResponse(ClientHttpResponse sourcResponse) {
            response = sourcResponse;
            objectMapper = new ObjectMapper();
        }

        @Override
        public InputStream getBody() throws IOException {
            StringBuilder result = new StringBuilder();
            if (response != null) {
                try {
                    InputStream inputStream= response.getBody();
                    Scanner scanner = new Scanner(inputStream, "UTF-8");

                    while (scanner.hasNext()) {
                        result.append(scanner.nextLine());
                    }
                    JsonNode node = objectMapper.readTree(result.toString());
                    if (node == null || node.isNull()) {
                        return new ByteArrayInputStream("{}".getBytes("UTF-8"));
                    } else {
                        return new ByteArrayInputStream(result.toString().getBytes("UTF-8"));
                    }
                } catch (Exception e) {
                    Log.e("", "" + e);
                }
            }
            return new ByteArrayInputStream("{}".getBytes("UTF-8"));
        }

        @Override
        public HttpHeaders getHeaders() {
            HttpHeaders result = null;
            if(response!=null){
                result = response.getHeaders();
            }
            return result;
        }

        @Override
        public void close() {
            if(response!=null){
                response.close();
            }
        }

        @Override
        public int getRawStatusCode() throws IOException {
            // Returns 0 when no response is wrapped.
            int result = 0;
            if(response!=null){
                result = response.getRawStatusCode();
            }
            return result;
        }

        @Override
        public HttpStatus getStatusCode() throws IOException {
            // Defaults to REQUEST_TIMEOUT and keeps it when the wrapped call throws, including for
            // a code HttpStatus has no constant for.
            HttpStatus result = HttpStatus.REQUEST_TIMEOUT;
            try {
                if (response != null) {
                    result = response.getStatusCode();
                }
            }catch(Exception e){}
            return result;
        }

        @Override
        public String getStatusText() throws IOException {
            String result = "Request Timeout";
            if(response!=null){
                result = response.getStatusText();
            }
            return result;

        }
    }
}
