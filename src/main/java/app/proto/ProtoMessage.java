/*
 * Defines a protocol-buffer lite message with five fields: region (1), sessionId (2), startTime
 * (3), endTime (4) and token (5). A field counts as set only when it differs from its default, an
 * empty string or zero, and getSerializedSize, writeTo and the VISIT branch all test that same
 * condition. dynamicMethod answers GeneratedMessageLite's requests for new instances, builders,
 * merging, stream parsing and the shared parser. One immutable default instance, built in the
 * static block, seeds both the builder and the parser.
 */
package app.proto;

import java.io.IOException;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class ProtoMessage extends GeneratedMessageLite<ProtoMessage, ProtoMessage.ProtoMessageBuilder> implements MessageLiteOrBuilder {
    /**
     * Assigned in the static block at the end of the class and then made immutable.
     */
    private static final ProtoMessage defaultInstance;
    private long endTime;
    /**
     * String fields start as "" rather than null, so the isEmpty() checks in getSerializedSize(), writeTo() and VISIT
     * work on a fresh instance.
     */
    private String region = "";
    private String sessionId = "";
    private long startTime;
    private String token = "";
    /**
     * Volatile so that the double-checked creation in GET_PARSER publishes a fully built parser to
     * other threads.
     */
    private static volatile Parser<ProtoMessage> parser;

    public static final class ProtoMessageBuilder extends GeneratedMessageLite.Builder<ProtoMessage, ProtoMessageBuilder> implements MessageLiteOrBuilder  {

        private ProtoMessageBuilder() {
            super(defaultInstance);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize stays -1 until the first call stores the total, so later calls
        // skip the computation.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        // Example: with only region set to "ab", the total is 4 bytes: one tag byte, one length
        // byte and two UTF-8 bytes.
        int total = 0;
        if (!region.isEmpty()) {
            total += CodedOutputStream.computeStringSize(1, getRegion());
        }
        if (!sessionId.isEmpty()) {
            total += CodedOutputStream.computeStringSize(2, getSessionId());
        }
        if (startTime != 0) {
            // Int64 fields are varints, so a startTime of 1 costs two bytes with its tag, while
            // any negative value takes ten bytes plus the tag.
            total += CodedOutputStream.computeInt64Size(3, startTime);
        }
        if (endTime != 0) {
            total += CodedOutputStream.computeInt64Size(4, endTime);
        }
        if (!token.isEmpty()) {
            total += CodedOutputStream.computeStringSize(5, getToken());
        }
        this.memoizedSerializedSize = total;
        return total;
    }

    /**
     * Writes the fields in ascending field order under the same conditions as getSerializedSize;
     * the two must stay matched, or the cached size will not equal the bytes written.
     */
    @Override
    public void writeTo(CodedOutputStream codedOutput) throws IOException {
        if (!region.isEmpty()) {
            codedOutput.writeString(1, getRegion());
        }
        if (!sessionId.isEmpty()) {
            codedOutput.writeString(2, getSessionId());
        }
        if (startTime != 0) {
            codedOutput.writeInt64(3, startTime);
        }
        if (endTime != 0) {
            codedOutput.writeInt64(4, endTime);
        }
        if (!token.isEmpty()) {
            codedOutput.writeString(5, getToken());
        }
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object argument, Object secondArgument) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoMessage();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ProtoMessageBuilder();
            // Each call passes whether this and other have the field set, plus both values, and
            // the visitor picks the result.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) argument;
                ProtoMessage other = (ProtoMessage) secondArgument;
                this.region = visitor.visitString(!this.region.isEmpty(), this.region, !other.region.isEmpty(), other.region);
                this.sessionId = visitor.visitString(!this.sessionId.isEmpty(), this.sessionId, !other.sessionId.isEmpty(), other.sessionId);
                this.startTime = visitor.visitLong(this.startTime != 0, this.startTime, other.startTime != 0, other.startTime);
                this.endTime = visitor.visitLong(this.endTime != 0, this.endTime, other.endTime != 0, other.endTime);
                this.token = visitor.visitString(!this.token.isEmpty(), this.token, !other.token.isEmpty(), other.token);
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream codedInput = (CodedInputStream) argument;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // A tag is the field number shifted left three bits plus the wire
                            // type: 10 is field 1 length-delimited (1<<3|2), 24 is field 3 varint
                            // (3<<3|0), and 0 marks the end of input.
                            int readTag = codedInput.readTag();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                region = codedInput.readStringRequireUtf8();
                            } else if (readTag == 18) {
                                sessionId = codedInput.readStringRequireUtf8();
                            } else if (readTag == 24) {
                                startTime = codedInput.readInt64();
                            } else if (readTag == 32) {
                                endTime = codedInput.readInt64();
                            } else if (readTag == 42) {
                                token = codedInput.readStringRequireUtf8();
                            } else if (!codedInput.skipField(readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so both kinds of parse
                            // failure leave wrapped in a RuntimeException.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException ioException) {
                            // Plain I/O failures are wrapped as InvalidProtocolBufferException
                            // carrying the partly filled message, in the same way as the branch
                            // above.
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()).setUnfinishedMessage(this));
                        }
                    } finally {
                    }
                }
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // The unsynchronized test skips the lock once the parser exists, and the second
                // test inside the lock stops two threads from each creating one.
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static ProtoMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<ProtoMessage> getParser() {
        return defaultInstance.getParserForType();
    }
    public long getEndTime() {
        return endTime;
    }
    public String getRegion() {
        return region;
    }
    public String getToken() {
        return token;
    }
    public long getStartTime() {
        return startTime;
    }
    public String getSessionId() {
        return sessionId;
    }

    private ProtoMessage() {
    }

    static {
        // The default instance is frozen with makeImmutable while the class initializes, before
        // any other code can reach it.
        ProtoMessage protoMessage = new ProtoMessage();
        defaultInstance = protoMessage;
        protoMessage.makeImmutable();
    }
}
