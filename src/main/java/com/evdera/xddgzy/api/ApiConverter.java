package com.evdera.xddgzy.api;

import java.nio.charset.Charset;
import java.util.Collections;

import org.codehaus.jackson.map.DeserializationConfig;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;

/**
 * Jackson converter that reads a reply whatever content type the server gives it, and skips keys
 * the beans do not know.
 */
public class ApiConverter extends MappingJacksonHttpMessageConverter {
    public ApiConverter() {
        setSupportedMediaTypes(Collections.singletonList(new MediaType("*", "*", Charset.forName("UTF-8"))));
        // Unknown keys are skipped, so fields the server adds do not break parsing.
        getObjectMapper().configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }
}
