/*
 * Checks two plugin helpers with no screen involved: PluginUtils' signed URL, built with an
 * eight-character key and read back through decryptData, and LoginUtils' weak-password test.
 */
package com.qihoo.gamecenter.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rules the plugin's jobs rest on: the signed request and its reply, the login parameter order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PluginRulesTest {

    @Test
    public void signedRequestCarriesItsFieldsUnderTheShortKey() throws Exception {
        // the invite, share and score tasks sign with an 8-character key, as DES/CBC needs
        String key = PluginUtils.generateShortId();
        // generateShortId must return exactly 8 characters, the DES key length.
        assertEquals(8, key.length());
        List<BasicNameValuePair> plain = new ArrayList<BasicNameValuePair>();
        plain.add(new BasicNameValuePair("appid", "YOUR_APP_KEY"));
        List<BasicNameValuePair> secret = new ArrayList<BasicNameValuePair>();
        secret.add(new BasicNameValuePair("score", "150"));
        // secret is passed for both of the middle list parameters; plain goes into the query as
        // readable text.
        String url = PluginUtils.buildSignedUrl("http://api.example/rank/up?", plain, secret, secret, key);

        // The plain field comes first in the query, followed by rkey.
        assertTrue(url.startsWith("http://api.example/rank/up?appid=YOUR_APP_KEY&rkey="));
        // signid is the last parameter: everything after "signid=", 7 characters, is URL-decoded
        // and then decrypted with the same key.
        String signId = URLDecoder.decode(url.substring(url.indexOf("signid=") + 7), "UTF-8");
        String fields = PluginUtils.decryptData(signId, key);
        // The decrypted text starts with the sign field and ends with the secret field; on failure
        // the message shows the text.
        assertTrue(fields, fields.startsWith("sign=") && fields.endsWith("&score=150"));
        // a plain JSON reply passes through unchanged
        assertEquals("{\"errno\":0}", PluginUtils.decryptData("{\"errno\":0}", key));
    }

    @Test
    public void weakPasswordsAreRefused() {
        // Runs of ascending or descending digits count as weak; a mixed letters-and-digits
        // password does not.
        assertTrue(LoginUtils.isWeakPassword("123456"));
        assertTrue(LoginUtils.isWeakPassword("987654"));
        assertFalse(LoginUtils.isWeakPassword("Pw9x2k7q"));
    }
}
