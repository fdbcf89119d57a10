// Stand-in for the JCE (TAF) runtime's JceInputStream: reads what JceOutputStream wrote. Fields come in
// ascending tag order; a read skips lower tags, and a missing tag gives the default or, when required, fails.
package com.qq.taf.jce;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class JceInputStream {
    private final ByteBuffer buf;

    public JceInputStream(byte[] data) {
        buf = ByteBuffer.wrap(data);
    }

    /** Moves to the field with this tag and returns its type, or -1 (position kept) when it is absent. */
    private int find(int tag, int wantedType, boolean required) {
        while (buf.remaining() >= 2) {
            // Heads are read as a type byte then a tag byte, so this stub can only read what its
            // own JceOutputStream wrote, not bytes from the JCE runtime.
            int type = buf.get(buf.position());
            int at = buf.get(buf.position() + 1) & 0xff;
            if (type == JceOutputStream.STRUCT_END || at > tag) {
                break;
            }
            buf.position(buf.position() + 2);
            if (at == tag) {
                boolean intLike = wantedType == JceOutputStream.INT || wantedType == JceOutputStream.LONG;
                boolean gotIntLike = type == JceOutputStream.INT || type == JceOutputStream.LONG;
                if (type != wantedType && !(intLike && gotIntLike)) {
                    throw new IllegalStateException("tag " + tag + ": type " + type + ", expected " + wantedType);
                }
                return type;
            }
            skip(type);
        }
        if (required) {
            // This stub throws an IllegalStateException here, whereas the JCE runtime throws its
            // own JceDecodeException when a required field is missing.
            throw new IllegalStateException("required tag " + tag + " is missing");
        }
        return -1;
    }

    private void skip(int type) {
        switch (type) {
            case JceOutputStream.INT: buf.getInt(); break;
            case JceOutputStream.LONG: buf.getLong(); break;
            case JceOutputStream.STRING:
                int length = buf.getInt();
                buf.position(buf.position() + length);
                break;
            case JceOutputStream.STRUCT_BEGIN: skipToStructEnd(); break;
            case JceOutputStream.LIST:
                for (int n = buf.getInt(); n > 0; n--) {
                    int elementType = buf.get();
                    buf.get();
                    skip(elementType);
                }
                break;
            default: throw new IllegalStateException("unknown type " + type);
        }
    }

    private void skipToStructEnd() {
        while (true) {
            int type = buf.get();
            buf.get();
            if (type == JceOutputStream.STRUCT_END) {
                return;
            }
            skip(type);
        }
    }

    private long number(int type) {
        return type == JceOutputStream.LONG ? buf.getLong() : buf.getInt();
    }

    public int read(int defaultValue, int tag, boolean required) {
        int type = find(tag, JceOutputStream.INT, required);
        // A LONG field is narrowed by a cast here, whereas the JCE runtime rejects an eight-byte
        // field read as int with a type-mismatch error.
        return type < 0 ? defaultValue : (int) number(type);
    }

    public long read(long defaultValue, int tag, boolean required) {
        int type = find(tag, JceOutputStream.LONG, required);
        return type < 0 ? defaultValue : number(type);
    }

    public String readString(int tag, boolean required) {
        if (find(tag, JceOutputStream.STRING, required) < 0) {
            return null;
        }
        byte[] utf8 = new byte[buf.getInt()];
        buf.get(utf8);
        return new String(utf8, StandardCharsets.UTF_8);
    }

    /** Reads a struct of the prototype's class. */
    public JceStruct read(JceStruct prototype, int tag, boolean required) {
        if (find(tag, JceOutputStream.STRUCT_BEGIN, required) < 0) {
            return null;
        }
        JceStruct struct;
        try {
            struct = prototype.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    /** Reads a list whose elements are shaped like the prototype list's first element (a struct or a string). */
    public <T> ArrayList<T> read(List<T> prototype, int tag, boolean required) {
        if (find(tag, JceOutputStream.LIST, required) < 0) {
            return null;
        }
        Object element = prototype.get(0);
        ArrayList<T> list = new ArrayList<>();
        for (int n = buf.getInt(); n > 0; n--) {
            Object value = element instanceof JceStruct ? read((JceStruct) element, 0, true) : readString(0, true);
            list.add((T) value);
        }
        return list;
    }
}
