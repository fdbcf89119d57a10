/*
 * Wraps a version byte, a type string and a raw byte buffer as a ProtocolStruct on tags 0 to 2.
 * Reading fails when tag 0 or tag 2 is missing, but a missing type at tag 1 is accepted.
 */
package com.tencent.feedback.proguard;

public final class SimplePayload extends ProtocolStruct {
    private static byte[] cacheBuffer;
    public byte sVersion = 0;
    public String sType = "";
    public byte[] sBuffer = null;

    public SimplePayload() {
    }

    // The version argument is ignored; the version is always 2.
    public SimplePayload(byte sVersion, String sType, byte[] sBuffer) {
        // Objects made by this constructor write 2 at tag 0, while the no-argument constructor
        // leaves the version at 0.
        this.sVersion = 2;
        this.sType = sType;
        this.sBuffer = sBuffer;
    }

    @Override
    public void display(StringBuilder sb, int i) {
    }

    @Override
    public void readFrom(ProtocolInputStream input) {
        this.sVersion = input.read(this.sVersion, 0, true);
        this.sType = input.readString(1, false);
        if (cacheBuffer == null) {
            cacheBuffer = new byte[1];
            cacheBuffer[0] = 0;
        }
        this.sBuffer = (byte[]) input.readBytes(2, true);
    }

    @Override
    public void writeTo(ProtocolOutputStream output) {
        output.write(this.sVersion, 0);
        // Only sType is guarded, so a null type is left out and the reader finds no tag 1.
        if (this.sType != null) {
            output.write(this.sType, 1);
        }
        output.write(this.sBuffer, 2);
    }
}
