/*
 * Checks that AppUtil.parseUrlParams and StringUtils.getUrlParams turn a query string into a
 * name-to-value map, with or without the part before '?', decoding percent-escapes.
 */
package com.hhixtech.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

/**
 * Scanned codes (QR login, joining a class) are read as URL query parameters.
 */
public class UrlParamsTest {

    @Test
    public void scannedUrlGivesItsQueryParameters() {
        Map<String, String> params = AppUtil.parseUrlParams("http://127.0.0.1:18080/pan/bind?actionType=2&code=a%2Bb");
        assertEquals("2", params.get("actionType"));
        // %2B must decode to a literal plus sign, not to a space.
        assertEquals("a+b", params.get("code"));
    }

    @Test
    public void queryPartAloneIsReadToo() {
        Map<String, String> params = StringUtils.getUrlParams("code=X7K2&from=qr");
        assertEquals("X7K2", params.get("code"));
        assertNull(params.get("actionType"));
    }

    @Test
    public void textWithoutParametersGivesNone() {
        // Text with no name=value pairs yields an empty map rather than null.
        assertTrue(AppUtil.parseUrlParams("just some text").isEmpty());
    }
}
