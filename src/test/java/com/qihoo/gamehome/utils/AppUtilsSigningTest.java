/*
 * Checks AppUtils signing and decryption through its static methods only: an MD5 sign over sorted
 * pairs, a signed URL that carries an RSA-wrapped key and a DES-encrypted sign, and replies that
 * are DES-decrypted or passed through unchanged. KEY serves as the DES key in every call.
 */
package com.qihoo.gamehome.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.qihoo.gamecenter.sdk.plugin.PluginUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Request signing and reply decryption of the signed API calls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppUtilsSigningTest {
    /**
     * Eight ASCII bytes, the key length DES takes.
     */
    private static final String KEY = "12345678";
    private static final String JSON = "{\"errno\":0,\"data\":{\"wallet\":5}}";

    /**
     * Builds BasicNameValuePairs from alternating names and values; an odd count throws on the
     * missing value.
     */
    private static List pairs(String... kv) {
        List list = new ArrayList();
        for (int i = 0; i < kv.length; i += 2) {
            list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        return list;
    }

    @Test
    public void signIsMd5OfSortedPairs() {
        // The pairs are given out of order, so this passes only if signParams sorts them before
        // hashing.
        assertEquals("e518e550cbba00b4e45ef09e902bed07", AppUtils.signParams(pairs("b", "2", "a", "1")));
    }

    /** signid carries DES(key, "sign=md5(base+rkey+pub)&signParams"); rkey is the RSA-wrapped key. */
    @Test
    public void signedUrlCarriesRkeyAndEncryptedSign() throws Exception {
        String url = AppUtils.buildSignedUrl("http://api.games.example/5/x?", pairs("nonce", "n1", "qid", "7"),
                pairs("c", "3"), pairs("c", "3"), KEY);
        // The base pairs keep their given order and come before rkey.
        assertTrue(url, url.startsWith("http://api.games.example/5/x?nonce=n1&qid=7&rkey="));
        Uri uri = Uri.parse(url);
        String rkey = uri.getQueryParameter("rkey");
        // 128 bytes is one block under a 1024-bit RSA key.
        assertEquals(128, Base64.decode(rkey, 0).length);

        // The sign is recomputed over the base pairs, rkey and the sign pairs together.
        String sign = AppUtils.signParams(pairs("nonce", "n1", "qid", "7", "rkey", rkey, "c", "3"));
        byte[] signid = Base64.decode(uri.getQueryParameter("signid"), 0);
        assertEquals("sign=" + sign + "&c=3", new String(AppUtils.desDecrypt(signid, KEY.getBytes()), "UTF-8"));

        // With null sign lists, the URL and signid come back as two separate pairs, and the URL no
        // longer embeds signid.
        List parts = AppUtils.buildSignedParams("http://api.games.example/5/x?", pairs("nonce", "n1"), null, null, KEY);
        assertEquals(Arrays.asList("url", "signid"), Arrays.asList(((BasicNameValuePair) parts.get(0)).getName(),
                ((BasicNameValuePair) parts.get(1)).getName()));
        assertFalse(((BasicNameValuePair) parts.get(0)).getValue().contains("signid"));
    }

    @Test
    public void repliesAreDecryptedOrTakenAsPlainJson() {
        String encrypted = Base64.encodeToString(AppUtils.desEncrypt(JSON.getBytes(), KEY.getBytes()), 0);
        assertEquals(JSON, AppUtils.decryptJson(encrypted, KEY));
        // Plain JSON and text that is not JSON both pass through unchanged rather than failing.
        assertEquals(JSON, AppUtils.decryptJson(JSON, KEY));
        assertEquals("not json", AppUtils.decryptJson("not json", KEY));
        assertEquals(JSON, PluginUtils.decryptData(JSON, KEY));
    }
}
