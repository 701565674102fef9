/*
 * Extracts the text between the braces after resultStatus=, and leaves the status empty when the
 * input is null or has no such field.
 */
package com.evdera.xddgzy.utils.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the Alipay SDK result "resultStatus={9000};memo={...};result={...}".
 */
public class PayResult {
    private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");
    private String resultStatus = "";

    public PayResult(String raw) {
        Matcher m = STATUS.matcher(raw == null ? "" : raw);
        // Only the first match is used; the status is empty if the braces are empty.
        if (m.find()) resultStatus = m.group(1);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
