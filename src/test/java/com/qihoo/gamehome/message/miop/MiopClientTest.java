/*
 * Runs the MIOP client against the local test server in plain JUnit. A message stored for user
 * 4242 comes back from poll as a Field2 holding its JSON, and acknowledge clears it from later
 * polls.
 */
package com.qihoo.gamehome.message.miop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qihoo.gamehome.message.miop.packet.Field2;

import java.util.List;

import org.junit.Test;

import stubs.Json;
import stubs.Store;
import stubs.StubServer;
import stubs.routes.NetRoutes;

public class MiopClientTest {

    /** A pushed message comes with the next poll; once acknowledged it is not sent again. */
    @Test
    public void pollDeliversPushedMessageUntilAcknowledged() throws Exception {
        StubServer.ensureStarted();
        // Queues the message under the same qid the client connects as.
        Store.add(NetRoutes.MIOP_MESSAGES, Json.obj("qid", "4242", "message", Json.obj("msgid", "7", "type", "gift")));
        MiopClient client = new MiopClient("4242@mgamebox", 1);
        client.connect();
        List fields = client.poll().getMessages();
        assertEquals(1, fields.size());
        assertTrue(((Field2) fields.get(0)).asString().contains("\"msgid\":\"7\""));
        client.acknowledge();
        // After acknowledge, the second poll returns an empty list.
        assertEquals(0, client.poll().getMessages().size());
        client.disconnect();
    }
}
