/*
 * Checks ParamSigner.sign on a list given out of name order and on a null list, comparing each
 * result with a fixed MD5 hex string.
 */
package com.qihoo.gamehome.http;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ParamSignerTest {
    @Test
    public void signsSortedPairsWithKeyAppended() {
        // "b" comes before "a" in the list, so the expected value matches only if sign sorts the
        // pairs by name first.
        String sign = ParamSigner.sign(Arrays.asList(new BasicNameValuePair("b", "2"),
                new BasicNameValuePair("a", "1")), "k");
        assertEquals("9f4d7d26a8c4a771dee7990dbd5fd7e0", sign); // md5("a=1b=2k")
        assertEquals("8ce4b16b22b58894aa86c421e8759df3", ParamSigner.sign(null, "k")); // md5("k")
    }
}
