// Stand-in for the JCE (TAF) runtime's JceStruct: a wire struct that writes and reads itself by tag.
package com.qq.taf.jce;

public abstract class JceStruct {
    public abstract void writeTo(JceOutputStream out);

    public abstract void readFrom(JceInputStream in);
}
