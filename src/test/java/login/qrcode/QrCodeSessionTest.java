package login.qrcode;

import static login.TvsRun.cb;
import static login.TvsRun.cb1;
import static login.TvsRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.ai.tvs.base.wup.DobbyAcctMap;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.QrPageServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import login.TvsRun;
import login.bind.DeviceBindAuth;

@RunWith(RobolectricTestRunner.class)
public class QrCodeSessionTest {

    @Test
    public void fetchesQrPageSetsStateAndBinds() throws Exception {
        TvsRun.login("A");
        QrPageServer server = new QrPageServer();
        QrHttpClient.serverUrl = server.url();
        try {
            QrCodeSession.handleScanResult("https://aiwx.html5.qq.com/qrcode/loginQR?productID=p&dsn=qr-dsn", cb1());
            assertEquals("qr-dsn", new JSONObject((String) next()).getString("dsn"));
            QrCodeSession.handleScanResult("https://qr.example.org/qrcode/loginQR?productID=p", cb1());
            assertEquals(-233007, next());
        } finally {
            server.stop();
        }
        QrCodeSession.handleScanResult("https://aiwx.html5.qq.com/qrcode/friendQR?productID=p&dsn=qr-dsn", cb1());
        assertEquals(-233008, next()); // the page server is gone

        QrCodeSession session = new QrCodeSession("p", "qr-dsn", BusinessType.BIND);
        session.setQrCodeState(QRState.SCANNED, cb());
        assertEquals("ok", next());
        session.queryQrCodeInfo(cb1());
        assertEquals(QRState.SCANNED, ((QrLoginInfo) next()).auth);
        assertEquals(QRState.NOT_SCANNED, TvsRun.deviceReads("p", "qr-dsn", BusinessType.JOIN_RELATIONSHIP));

        TVSDevice device = new TVSDevice();
        device.productID = "p";
        device.dsn = "qr-dsn";
        new DeviceBindAuth().preBindScreenDevice(device, false, cb());
        assertEquals("ok", next());
        assertEquals("A", DobbyAcctMap.boundAccount("p", "qr-dsn").strAcctId);
        new DeviceBindAuth().preBindScreenDevice(device, true, cb());
        assertEquals("ok", next());
        assertNull(DobbyAcctMap.boundAccount("p", "qr-dsn"));
    }

    @Test
    public void qrStateCodes() {
        for (QRState state : QRState.values()) {
            assertEquals(state, QRState.fromCode(QRState.toCode(state)));
        }
        assertEquals(1, QRState.toCode(QRState.SCANNED));
        assertEquals(0, QRState.toCode(null));
        assertEquals(QRState.NOT_SCANNED, QRState.fromCode(42));
    }
}
