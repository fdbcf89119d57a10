/*
 * Walks relation calls through one shared scenario: a query without an account, A as admin and B
 * as a member once the device confirms, and a lookup from a scanned friend QR. It then selects B's
 * current relation and grants the home-monitor permission, gives A a second device, and covers
 * quitting. Results go through the TvsRun callbacks into the shared queue and are read in order
 * with next(). The order matters, because each step depends on the relations and login that
 * earlier steps left behind.
 */
package com.tencent.display.login.relation;

import static login.TvsRun.account;
import static login.TvsRun.cb;
import static login.TvsRun.cb1;
import static login.TvsRun.device;
import static login.TvsRun.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import SmartService.KeyValue;

import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.env.QrPageServer;
import com.tencent.display.login.api.RelationsManager;

import java.util.ArrayList;
import java.util.List;

import login.TvsRun;
import login.qrcode.BusinessType;
import login.qrcode.QRState;
import login.qrcode.QrCodeSession;
import login.qrcode.QrHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TVSRelationTest {

    @Test
    public void relationsRoundTrip() throws Exception {
        // With no account info, a query is refused with -233004.
        AccountInfoManager.getInstance().setAccountInfo(null);
        TVSRelation.queryRelationByLoggedInAccount(cb1());
        assertEquals(-233004, next());

        TvsRun.login("A");
        TVSRelation.addRelation(TVSAddType.ADMIN, device("s1"), account("A"), 3, cb());
        assertEquals("ok", next());
        TvsRun.login("B");
        // B's add is only pre-registered; the QR session state below turns it into a membership.
        TVSRelation.preAddRelation(TVSAddType.USER, device("s1"), account("B"), false, 3, cb());
        assertEquals("ok", next());
        new QrCodeSession("p", "s1", BusinessType.JOIN_RELATIONSHIP).setQrCodeState(QRState.SCANNED_AND_CONFIRMED, cb());
        assertEquals("ok", next()); // the device confirms: the pre-add becomes a membership
        RelationsManager manager = RelationsManager.getInstance();
        manager.reloadMyRelations(cb1());
        List<TVSRelationDetail> mine = (List<TVSRelationDetail>) next();
        assertEquals("A", mine.get(0).admin.openID);
        // Both A and B are listed as members of the relation.
        assertEquals(2, mine.get(0).members.size());

        QrPageServer server = new QrPageServer();
        QrHttpClient.serverUrl = server.url();
        // Looking up a scanned friend QR fetches the QR page, so a local server is started for
        // this one call and stopped right after.
        TVSRelation.queryRelationByQRCodeScanResult("https://aiwx.html5.qq.com/qrcode/friendQR?productID=p&dsn=s1", cb1());
        TVSRelationBase scanned = (TVSRelationBase) next();
        server.stop();
        assertEquals("A", scanned.admin.openID);
        assertEquals("Hall", scanned.device.nickname);

        manager.selectCurrentRelation(new RelationId("p", "s1"));
        // Selecting a relation loads its details on the main looper, so the looper is idled before
        // they are read.
        idleMainLooper();
        assertEquals("Hall", manager.getCurrentDeviceName());
        // B is logged in, so it is not the admin, and it has no home-monitor permission until that
        // business key is set to "1".
        assertFalse(manager.isAdministrator());
        assertFalse(manager.hasHomeMonitorPermission());
        ArrayList<KeyValue> business = new ArrayList<>();
        business.add(new KeyValue(RelationsManager.PERMISSION_HOME_MONITOR, "1"));
        // true means the update request was sent; its outcome comes through the callback as "ok".
        assertTrue(manager.updateRelation("B", business, 0, cb()));
        assertEquals("ok", next());
        // Passing null for the callback is allowed; the reloaded permission is read after idling.
        manager.reloadCurrentRelation(null);
        idleMainLooper();
        assertTrue(manager.hasHomeMonitorPermission());
        // The new name is read back at once from the manager.
        manager.setCurrentDeviceName("Kitchen");
        assertEquals("Kitchen", manager.getCurrentDeviceName());

        TvsRun.login("A");
        // Giving A a second device means checkInRelation has two relations to search.
        TVSRelation.addRelation(TVSAddType.ADMIN, device("s2"), account("A"), 3, cb());
        assertEquals("ok", next());
        manager.checkInRelation(new RelationId("p", "s1"), cb1());
        assertEquals(TVSAddType.ADMIN, next()); // one answer, for the matching relation of the two
        assertTrue(TvsRun.seen.isEmpty());

        TVSRelation.deleteRelation(TVSDeleteType.USER_QUIT, device("s1"), account("A"), cb());
        assertEquals(1302, next()); // the admin cannot quit
        // A member who is not the admin may quit, leaving only the admin as a member.
        TVSRelation.deleteRelation(TVSDeleteType.USER_QUIT, device("s1"), account("B"), cb());
        assertEquals("ok", next());
        TVSRelation.queryRelationByDevice("p", "s1", cb1());
        assertEquals(1, ((List<TVSRelationDetail>) next()).get(0).members.size());
    }
}
