/*
 * Identifies a device by product ID plus DSN and compares TVSRelationDetail entries on that pair.
 * Comparisons use TextUtils.equals, so two null IDs count as equal.
 */
package com.tencent.display.login.relation;

import android.text.TextUtils;

/**
 * 终端身份的唯一标识。
 */
public final class RelationId {

    public final String mProductId;

    public final String mDsn;

    public RelationId(String productId, String dsn) {
        mProductId = productId;
        mDsn = dsn;
    }

    /**
     * Returns false when either side or its device is null, even for the same object; otherwise
     * the same instance, or equal product ID and DSN, gives true.
     */
    public static boolean equal(TVSRelationDetail one, TVSRelationDetail two) {
        if (one == null || two == null
                || one.device == null || two.device == null
        ) {
            return false;
        }
        return one == two || (TextUtils.equals(one.device.productID, two.device.productID)
                && TextUtils.equals(one.device.dsn, two.device.dsn));
    }

    /**
     * Expects a non-null detail with a non-null device; if either is null, a NullPointerException
     * is thrown.
     */
    public static RelationId of(TVSRelationDetail detail) {
        TVSRelationDevice device = detail.device;
        return new RelationId(device.productID, device.dsn);
    }

    public String getDsn() {
        return mDsn;
    }

    public String getProductId() {
        return mProductId;
    }

    public boolean match(TVSRelationDetail detail) {
        return detail != null
                && detail.device != null
                && TextUtils.equals(detail.device.productID, mProductId)
                && TextUtils.equals(detail.device.dsn, mDsn);
    }

    @Override
    public String toString() {
        return "RelationId{" + "mProductId='" + mProductId + '\'' + ", mDsn='" + mDsn + '\'' + '}';
    }
}
