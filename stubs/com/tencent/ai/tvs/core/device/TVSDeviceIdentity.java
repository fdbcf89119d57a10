// Stand-in for the TVS SDK's TVSDeviceIdentity: a device named by product ID and DSN.
package com.tencent.ai.tvs.core.device;

public class TVSDeviceIdentity {
    private final String productId;
    private final String dsn;

    public TVSDeviceIdentity(String productId, String dsn) {
        this.productId = productId;
        this.dsn = dsn;
    }

    public String getProductId() {
        return productId;
    }

    public String getDsn() {
        return dsn;
    }
}
