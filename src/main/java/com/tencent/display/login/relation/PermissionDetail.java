/*
 * Pairs whether a permission is granted with an int source code, which stays 0 when the
 * one-argument constructor is used.
 */
package com.tencent.display.login.relation;

public final class PermissionDetail {

    public final boolean mGranted;

    public final int mSource;

    public PermissionDetail(boolean granted) {
        mGranted = granted;
        mSource = 0;
    }

    public int getSource() {
        return mSource;
    }

    public boolean isGranted() {
        return mGranted;
    }

    @Override
    public String toString() {
        return "PermissionDetail{" + "mGranted=" + mGranted + ", mSource=" + mSource + '}';
    }

    public PermissionDetail(boolean granted, int source) {
        mGranted = granted;
        mSource = source;
    }
}
