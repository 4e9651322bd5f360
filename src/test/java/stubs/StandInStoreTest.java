package stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;

/** What a client posts is kept and comes back in a later read. */
public class StandInStoreTest {

    @Before
    public void setUp() {
        StubServer.ensureStarted();
    }

    @Test
    public void postedPictureComesBack() throws Exception {
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpPost post = new HttpPost("http://static.example/stubs/files/");
        MultipartEntity form = new MultipartEntity();
        form.addPart("picture", new ByteArrayBody(picture, ContentType.create("image/png"), "p.png"));
        post.setEntity(form);
        DefaultHttpClient client = new DefaultHttpClient();
        String reply = EntityUtils.toString(client.execute(post).getEntity());
        String url = ((java.util.Map<?, ?>) Json.parse(reply)).get("url").toString();

        HttpResponse read = client.execute(new HttpGet(url));
        assertEquals(200, read.getStatusLine().getStatusCode());
        assertEquals("image/png", read.getFirstHeader("Content-Type").getValue());
        assertArrayEquals(picture, EntityUtils.toByteArray(read.getEntity()));
    }
}
