/*
 * Round-trips a QueryDeviceRelationResp through the Jce stream classes. One item with two member
 * records is written and then read back into an empty response. The test checks that numbers,
 * strings, a null error message and the fields of a default-constructed member come back as
 * written.
 */
package com.tencent.display.login.relation.SmartService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;

import java.util.ArrayList;

import org.junit.Test;

public class QueryDeviceRelationRespTest {

    @Test
    public void roundTrips() {
        ArrayList<DeviceRelationAcctBaseInfo> members = new ArrayList<>();
        members.add(new DeviceRelationAcctBaseInfo(12, "app", "A", "r", "h", 1, "n", "{}", "x", "{\"k\":\"1\"}"));
        // A default-constructed member checks the defaults after encoding: its account type reads
        // back as 3.
        members.add(new DeviceRelationAcctBaseInfo());
        ArrayList<QueryDeviceRelationItem> items = new ArrayList<>();
        items.add(new QueryDeviceRelationItem(new DeviceRelationBaseInfo("p", "d", 12, "app", "A", "Hall"), members));
        // errMsg is written as null and must read back as null, not as an empty string.
        QueryDeviceRelationResp sent = new QueryDeviceRelationResp(7, null, items, 2);
        JceOutputStream out = new JceOutputStream();
        sent.writeTo(out);

        QueryDeviceRelationResp got = new QueryDeviceRelationResp();
        // readFrom fills the empty response from the bytes that writeTo produced.
        got.readFrom(new JceInputStream(out.toByteArray()));
        assertEquals(7, got.retCode);
        assertNull(got.errMsg);
        assertEquals(2, got.eQueryFriendType);
        QueryDeviceRelationItem item = got.queryDeviceRelationItemLists.get(0);
        assertEquals("Hall", item.deviceRelationBaseInfo.strDeviceNickName);
        assertEquals(12, item.deviceRelationBaseInfo.eAdminAcctType);
        assertEquals(2, item.deviceRelationAcctLists.size());
        DeviceRelationAcctBaseInfo a = item.deviceRelationAcctLists.get(0);
        assertEquals("A", a.strAcctId);
        assertEquals(1, a.eAddFriendType);
        assertEquals("{\"k\":\"1\"}", a.strBusinessJson);
        assertEquals(3, item.deviceRelationAcctLists.get(1).eAcctType);

    }
}
