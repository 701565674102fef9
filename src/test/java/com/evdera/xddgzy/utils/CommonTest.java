/*
 * Checks Common.md5 against fixed digests for an ASCII and a Chinese input, so a change in text
 * encoding or hex case fails.
 */
package com.evdera.xddgzy.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CommonTest {

    @Test
    public void md5IsLowerCaseHexOfUtf8Bytes() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Common.md5("123456"));
        assertEquals("a8105204604a0b11e916f3879aae3b0b", Common.md5("密码"));
    }
}
