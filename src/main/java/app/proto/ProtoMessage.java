package app.proto;

import java.io.IOException;

import s9.f_2;
import s9.g_2;
import s9.i_2;
import s9.k_2;
import s9.m_2;
import s9.t_2;
import s9.v_2;

/**
 * Message with five fields: region (1), sessionId (2), startTime (3), endTime (4) and token (5). A
 * field holding its default (empty string or zero) is neither sized nor written, so it reads back
 * as that default.
 */
public final class ProtoMessage extends k_2<ProtoMessage, ProtoMessage.ProtoMessageBuilder> implements t_2 {
    private static final ProtoMessage defaultInstance;
    private long endTime;
    /**
     * String fields start as "" rather than null, so the isEmpty() checks in c(), f() and VISIT
     * work on a fresh instance.
     */
    private String region = "";
    private String sessionId = "";
    private long startTime;
    private String token = "";
    /**
     * Created lazily in GET_PARSER. It is volatile so a thread that sees it non-null also sees it
     * fully built.
     */
    private static volatile v_2<ProtoMessage> parser;

    public static final class ProtoMessageBuilder extends k_2.b_2<ProtoMessage, ProtoMessageBuilder> implements t_2  {

        private ProtoMessageBuilder() {
            super(defaultInstance);
        }
    }

    @Override
    public int c() {
        int size = this.c;
        if (size != -1) {
            return size;
        }
        int total = 0;
        if (!region.isEmpty()) {
            total = 0 + g_2.H(1, getRegion());
        }
        if (!sessionId.isEmpty()) {
            total += g_2.H(2, getSessionId());
        }
        long start = startTime;
        if (start != 0) {
            total += g_2.w(3, start);
        }
        long end = endTime;
        if (end != 0) {
            total += g_2.w(4, end);
        }
        if (!token.isEmpty()) {
            total += g_2.H(5, getToken());
        }
        this.c = total;
        return total;
    }

    @Override
    public void f(g_2 codedOutput) throws IOException {
        if (!region.isEmpty()) {
            codedOutput.y0(1, getRegion());
        }
        if (!sessionId.isEmpty()) {
            codedOutput.y0(2, getSessionId());
        }
        long start = startTime;
        if (start != 0) {
            codedOutput.q0(3, start);
        }
        long end = endTime;
        if (end != 0) {
            codedOutput.q0(4, end);
        }
        if (!token.isEmpty()) {
            codedOutput.y0(5, getToken());
        }
    }

    @Override
    protected final Object m(k_2.i_2 methodToInvoke, Object argument, Object secondArgument) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new ProtoMessage();
            case IS_INITIALIZED:
                return defaultInstance;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new ProtoMessageBuilder();
            case VISIT:
                k_2.j_2 visitor = (k_2.j_2) argument;
                ProtoMessage giveMeSomeProtobuf = (ProtoMessage) secondArgument;
                // Each call gets whether the field is set (non-empty or non-zero) on this message
                // and on the other one, plus both values. The result becomes this field's value.
                this.region = visitor.f(!this.region.isEmpty(), this.region, !giveMeSomeProtobuf.region.isEmpty(), giveMeSomeProtobuf.region);
                this.sessionId = visitor.f(!this.sessionId.isEmpty(), this.sessionId, !giveMeSomeProtobuf.sessionId.isEmpty(), giveMeSomeProtobuf.sessionId);
                this.startTime = visitor.j(this.startTime != 0, this.startTime, giveMeSomeProtobuf.startTime != 0, giveMeSomeProtobuf.startTime);
                this.endTime = visitor.j(this.endTime != 0, this.endTime, giveMeSomeProtobuf.endTime != 0, giveMeSomeProtobuf.endTime);
                this.token = visitor.f(!this.token.isEmpty(), this.token, !giveMeSomeProtobuf.token.isEmpty(), giveMeSomeProtobuf.token);
                k_2.h_2 visitor2 = k_2.h_2.a;
                return this;
            case MERGE_FROM_STREAM:
                f_2 codedInput = (f_2) argument;
                i_2 extensionRegistry = (i_2) secondArgument;
                boolean done = false;
                while (!done) {
                    try {
                        try {
                            // A tag is the field number times 8 plus the wire type: 10 = 1*8+2 for
                            // region, and 24 = 3*8+0 for startTime. Tag 0 ends the input. A
                            // repeated tag overwrites the field, so the last value wins.
                            int readTag = codedInput.I();
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 10) {
                                region = codedInput.H();
                            } else if (readTag == 18) {
                                sessionId = codedInput.H();
                            } else if (readTag == 24) {
                                startTime = codedInput.s();
                            } else if (readTag == 32) {
                                endTime = codedInput.s();
                            } else if (readTag == 42) {
                                token = codedInput.H();
                            } else if (!codedInput.O(readTag)) {
                                done = true;
                            }
                        } catch (m_2 e) {
                            // m() declares no checked exceptions, so both kinds of parse failure
                            // leave wrapped in a RuntimeException.
                            throw new RuntimeException(e.h(this));
                        } catch (IOException ioException) {
                            throw new RuntimeException(new m_2(ioException.getMessage()).h(this));
                        }
                    } finally {
                    }
                }
            // MERGE_FROM_STREAM has no return of its own and falls through to here once the loop
            // ends.
            case GET_DEFAULT_INSTANCE:
                return defaultInstance;
            case GET_PARSER:
                // Checked twice so the lock is taken only while parser is still null, and only one
                // parser is ever built.
                if (parser == null) {
                    synchronized (ProtoMessage.class) {
                        if (parser == null) {
                            parser = new k_2.c_2<>(defaultInstance);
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

    public static v_2<ProtoMessage> getParser() {
        return defaultInstance.d();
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
        // Built once at class load. Builders start from this instance (see ProtoMessageBuilder).
        ProtoMessage protoMessage = new ProtoMessage();
        defaultInstance = protoMessage;
        protoMessage.t();
    }
}
