/*
 * Encodes a payload record through the ProtocolStruct streams: a bytes flag, a map from string
 * keys to byte arrays, a simple flag and two ints on tags 0 to 4. Tag 0 is required when reading
 * and the rest are optional, and display writes nothing.
 */
package com.tencent.feedback.proguard;

import java.util.HashMap;
import java.util.Map;

public final class MapPayload extends ProtocolStruct {
    private static Map<String, byte[]> cacheBytesMap;
    public boolean isBytes = true;
    public Map<String, byte[]> bytesmap = null;
    public boolean isSimple = true;
    public int simplebytebuf = 0;
    public int simplewupbuf = 0;

    @Override
    public void display(StringBuilder sb, int i) {
    }

    @Override
    public void readFrom(ProtocolInputStream input) {
        this.isBytes = input.readBoolean(0, true);
        // The shared sample map is built only on the first read. Its single entry gives the stream
        // the String key and byte-array value types to decode at tag 1.
        if (cacheBytesMap == null) {
            cacheBytesMap = new HashMap();
            byte[] sampleValue = new byte[1];
            sampleValue[0] = 0;
            cacheBytesMap.put("", sampleValue);
        }
        this.bytesmap = (Map) input.read((Object) cacheBytesMap, 1, false);
        this.isSimple = input.readBoolean(2, false);
        this.simplebytebuf = input.read(this.simplebytebuf, 3, false);
        this.simplewupbuf = input.read(this.simplewupbuf, 4, false);
    }

    @Override
    public void writeTo(ProtocolOutputStream output) {
        output.write(this.isBytes, 0);
        if (this.bytesmap != null) {
            output.write(this.bytesmap, 1);
        }
        output.write(this.isSimple, 2);
        output.write(this.simplebytebuf, 3);
        output.write(this.simplewupbuf, 4);
    }
}
