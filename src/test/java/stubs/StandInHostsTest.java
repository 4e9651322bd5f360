package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The hosts setting sends the app's named hosts to the stand-in, over http and https, from a Robolectric test. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StandInHostsTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void namedHostsReachTheStandIn() throws Exception {
        // the app's HTTP library, as its list tasks use it
        HttpResponse response = new DefaultHttpClient().execute(
                new HttpGet("http://cdn.apps.example/gamecenter/rec/?src=gc&count=2&id=&rank=new&net=wifi"));
        assertEquals(200, response.getStatusLine().getStatusCode());
        JSONArray page = new JSONObject(EntityUtils.toString(response.getEntity())).getJSONArray("data");
        assertEquals(2, page.length());
        assertEquals("2008", page.getJSONObject(0).getString("id"));

        // https, with the certificate made at build time
        HttpsURLConnection https = (HttpsURLConnection) new URL(
                "https://apps.example/AppStore/GameCenterUpdate?vercode=1").openConnection();
        assertEquals(200, https.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = https.getInputStream()) {
            for (int b; (b = in.read()) >= 0; ) {
                body.write(b);
            }
        }
        JSONObject update = new JSONObject(body.toString("UTF-8"));
        assertEquals(0, update.getInt("errno"));
        assertTrue(update.getJSONArray("data").getJSONObject(0).getInt("versioncode") > 1);
    }
}
