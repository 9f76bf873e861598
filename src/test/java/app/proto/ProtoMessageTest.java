/*
 * Checks that ProtoMessage parses a hand-built protobuf wire encoding and writes it back in
 * canonical form. It also checks that the message copies through its builder, treats empty input
 * as the default message and rejects cut-off bytes. Both tests take their input bytes from encode.
 */
package app.proto;

import static org.junit.Assert.*;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.ByteArrayOutputStream;
import org.junit.Test;

public class ProtoMessageTest {
    /**
     * Writes fields 1 to 5 with their wire tags. withUnknown puts an int32 field 9 between fields
     * 4 and 5, so encode(false) gives the same bytes without that field.
     */
    private static byte[] encode(boolean withUnknown) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeString(1, "uk");
        out.writeString(2, "s-1");
        out.writeInt64(3, 1000L);
        out.writeInt64(4, 2000L);
        if (withUnknown) {
            out.writeInt32(9, 7);
        }
        out.writeString(5, "tok");
        out.flush();
        return bytes.toByteArray();
    }

    @Test
    public void roundTripsThroughProtobufLite() throws Exception {
        ProtoMessage m = ProtoMessage.getParser().parseFrom(encode(true));
        assertEquals("uk", m.getRegion());
        assertEquals("s-1", m.getSessionId());
        assertEquals(1000L, m.getStartTime());
        assertEquals(2000L, m.getEndTime());
        assertEquals("tok", m.getToken());
        // Reserialising drops the unknown field 9, so the output equals the encoding that never
        // had it.
        assertArrayEquals(encode(false), m.toByteArray());

        ProtoMessage copy = m.toBuilder().build();
        assertArrayEquals(m.toByteArray(), copy.toByteArray());
        assertEquals(0, ProtoMessage.getDefaultInstance().toByteArray().length);
        assertEquals("", ProtoMessage.getParser().parseFrom(new byte[0]).getRegion());
    }

    @Test(expected = InvalidProtocolBufferException.class)
    public void truncatedInputIsRejected() throws Exception {
        byte[] all = encode(false);
        // The last field takes one tag byte, one length byte and three string bytes. Cutting two
        // bytes leaves a length of 3 with only one byte after it, which the parser rejects.
        ProtoMessage.getParser().parseFrom(java.util.Arrays.copyOf(all, all.length - 2));
    }
}
