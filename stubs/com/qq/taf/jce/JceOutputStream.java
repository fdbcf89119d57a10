// Stand-in for the JCE (TAF) runtime's JceOutputStream: writes tagged ints, longs, strings, structs and lists.
// Each field is a head (type byte, tag byte) and its value; a struct ends with a STRUCT_END head.
package com.qq.taf.jce;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

public class JceOutputStream {
    static final int INT = 0;
    static final int LONG = 1;
    static final int STRING = 2;
    static final int STRUCT_BEGIN = 3;
    static final int STRUCT_END = 4;
    static final int LIST = 5;

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /**
     * This stub writes a type byte and then a tag byte, whereas the JCE runtime packs both into
     * one head byte and adds a second byte only for tags of 15 and up.
     */
    private void head(int type, int tag) throws IOException {
        out.writeByte(type);
        out.writeByte(tag);
    }

    public void write(int value, int tag) {
        try {
            head(INT, tag);
            // Always four bytes here, whereas the JCE runtime writes an int in the fewest bytes
            // that hold it, with no value bytes for zero.
            out.writeInt(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(long value, int tag) {
        try {
            head(LONG, tag);
            out.writeLong(value);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(String value, int tag) {
        try {
            byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
            head(STRING, tag);
            out.writeInt(utf8.length);
            out.write(utf8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(JceStruct value, int tag) {
        try {
            head(STRUCT_BEGIN, tag);
            value.writeTo(this);
            head(STRUCT_END, 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> void write(Collection<T> value, int tag) {
        try {
            head(LIST, tag);
            out.writeInt(value.size());
            for (T element : value) {
                if (element instanceof JceStruct) {
                    write((JceStruct) element, 0);
                } else {
                    write(String.valueOf(element), 0);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
