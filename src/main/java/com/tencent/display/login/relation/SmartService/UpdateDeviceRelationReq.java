/*
 * Describes a request to update a device relation as a JCE struct with seven fields on tags 0 to
 * 6. The fields are the device info, account type, app id, account id, remark, a list of business
 * key-value pairs and an event type. writeTo skips every null object field. readFrom treats each
 * tag as optional and uses the static cache objects as type samples for the nested struct and the
 * list.
 */
package com.tencent.display.login.relation.SmartService;

import SmartService.KeyValue;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class UpdateDeviceRelationReq extends JceStruct {

    public UpdateDeviceRelationReq() {

    }

    public UpdateDeviceRelationReq(DeviceRelationBaseInfo stDeviceRelationBaseInfo, int eAcctType, String strAcctAppId, String strAcctId, String strRemark, ArrayList<KeyValue> businessMap, int event) {
        this.deviceRelationBaseInfo = stDeviceRelationBaseInfo;
        this.eAcctType = eAcctType;
        this.strAcctAppId = strAcctAppId;
        this.strAcctId = strAcctId;
        this.strRemark = strRemark;
        this.businessMap = businessMap;
        this.event = event;
    }

    /*
     * 设备信息
     */
    public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
    /*
     * 账号类型
     */
    public int eAcctType = 3;
    /*
     * appid
     */
    public String strAcctAppId = "";
    /*
     * 账号id
     */
    public String strAcctId = "";
    /*
     * 备注
     */
    public String strRemark = "";
    /*
     * 业务KV
     */
    public ArrayList<KeyValue> businessMap = null;
    /*
     * 事件类型
     */
    public int event = 3;

    @Override
    public void readFrom(JceInputStream _is) {
        // cache_deviceRelationBaseInfo is only a sample that tells the stream which struct type to
        // decode at tag 0.
        deviceRelationBaseInfo = (DeviceRelationBaseInfo) _is.read(cache_deviceRelationBaseInfo, 0, false);
        // Each int read passes the current field as its fallback, so a missing tag 1 or tag 6
        // keeps the default of 3.
        eAcctType = _is.read(eAcctType, 1, false);
        strAcctAppId = _is.readString(2, false);
        strAcctId = _is.readString(3, false);
        strRemark = _is.readString(4, false);
        businessMap = (ArrayList<KeyValue>) _is.read(cache_businessMap, 5, false);
        event = _is.read(event, 6, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != deviceRelationBaseInfo) {
            _os.write(deviceRelationBaseInfo, 0);
        }
        // eAcctType and event are ints and are always written, so a request made with the
        // no-argument constructor still sends 3 for both.
        _os.write(eAcctType, 1);
        if (null != strAcctAppId) {
            _os.write(strAcctAppId, 2);
        }
        if (null != strAcctId) {
            _os.write(strAcctId, 3);
        }
        if (null != strRemark) {
            _os.write(strRemark, 4);
        }
        if (null != businessMap) {
            _os.write(businessMap, 5);
        }
        _os.write(event, 6);
    }

    public static DeviceRelationBaseInfo cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();

    public static int cache_eAcctType = 0;

    public static ArrayList<KeyValue> cache_businessMap = new ArrayList<>();

    static {
        // A single KeyValue added once when the class loads gives the element type used to decode
        // the list at tag 5.
        KeyValue tmp0 = new KeyValue();
        cache_businessMap.add(tmp0);
    }

    public static int cache_event = 0;

}
