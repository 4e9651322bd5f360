/*
 * Round-trips Message2 through MessageWriter and MessageReader. The writer stamps version 4 into
 * byte 1 while the reader accepts only 0, so each read test zeroes that byte first. toBytes then
 * rebuilds a frame of the same length. A frame carrying version 4 is refused with an IOException.
 */
package com.qihoo.gamehome.message.miop.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.junit.Test;

public class MessagePacketTest {

    @Test
    public void writerOutputReadsBackAsTheSameMessage() throws IOException {
        Message2 message = new Message2();
        message.putHeader("cmd", "poll");
        message.addField(new Field2(7L, "{\"msgid\":\"1\",\"type\":\"gift\"}".getBytes()));
        message.addField(new Field2(8L, new byte[0]));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MessageWriter(out).write(message);
        byte[] bytes = out.toByteArray();

        // version 4, header "cmd:poll" (8 bytes), two fields of 12-byte head plus value
        assertEquals(4, bytes[1]);
        // Byte 3 carries the header length, 8 for "cmd:poll".
        assertEquals(8, bytes[3]);
        // An 8-byte frame head and 8 header bytes, then 12 + 27 for the JSON field and 12 + 0 for
        // the empty one.
        assertEquals(8 + 8 + 12 + 27 + 12, bytes.length);

        // the server's frames carry version 0, the one the reader checks
        bytes[1] = 0;
        Message2 read = new MessageReader(new ByteArrayInputStream(bytes)).read();
        assertEquals(2, read.getMessages().size());
        assertEquals("{\"msgid\":\"1\",\"type\":\"gift\"}", ((Field2) read.getMessages().get(0)).asString());
        // A zero-length value reads back as an empty string and still counts as a field.
        assertEquals("", ((Field2) read.getMessages().get(1)).asString());
        assertEquals(bytes.length, read.toBytes().length);
    }

    /** A header value may hold colons itself (a time); only the first one ends the name. */
    @Test
    public void headerValueKeepsItsColons() throws IOException {
        Message2 message = new Message2();
        message.putHeader("time", "12:30");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MessageWriter(out).write(message);
        byte[] bytes = out.toByteArray();
        bytes[1] = 0;

        byte[] again = new MessageReader(new ByteArrayInputStream(bytes)).read().toBytes();
        // The frame head is 8 bytes; everything after it is the header text, not split at the
        // later colons.
        assertEquals("time:12:30", new String(again, 8, again.length - 8));
    }

    @Test
    public void readerRefusesAnotherVersion() {
        // Eight bytes of frame head, with 4 in the version byte and zeros elsewhere.
        byte[] frame = new byte[] { 0, 4, 0, 0, 0, 0, 0, 0 };
        try {
            new MessageReader(new ByteArrayInputStream(frame)).read();
            fail("version 4 accepted");
        } catch (IOException expected) {
        }
    }
}
