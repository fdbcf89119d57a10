/*
 * Holds the request for removing a device relation and converts it to and from a tagged JCE
 * stream. Tags 0 to 4 follow the add request's layout: the delete type at tag 0, the
 * admin-and-device block at tag 1 and the account to remove at tags 2 to 4. It carries no state or
 * event.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.display.login.relation.DevRelationUtil;

public final class DeleteDeviceRelationReq
  extends JceStruct
{
  public static int cache_eDeleteFriendType;
  /**
   * Prototype passed to the stream in readFrom to select the struct type decoded at tag 1; it is
   * built once, when the class loads.
   */
  public static DeviceRelationBaseInfo cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
  public static int cache_eAcctType = 0;
  public int eAcctType = 3;
  public int eDeleteFriendType = DevRelationUtil.DEVRELATION_DELTYPE_NORMAL;
  public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
  public String strAcctAppId = "";
  public String strAcctId = "";
  
  public DeleteDeviceRelationReq() {}
  
  public DeleteDeviceRelationReq(int eDeleteFriendType, DeviceRelationBaseInfo deviceRelationBaseInfo, int eAcctType, String strAcctAppId, String strAcctId)
  {
    this.eDeleteFriendType = eDeleteFriendType;
    this.deviceRelationBaseInfo = deviceRelationBaseInfo;
    this.eAcctType = eAcctType;
    this.strAcctAppId = strAcctAppId;
    this.strAcctId = strAcctId;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.eDeleteFriendType = stream.read(this.eDeleteFriendType, 0, false);
    this.deviceRelationBaseInfo = ((DeviceRelationBaseInfo)stream.read(cache_deviceRelationBaseInfo, 1, false));
    this.eAcctType = stream.read(this.eAcctType, 2, false);
    this.strAcctAppId = stream.readString(3, false);
    this.strAcctId = stream.readString(4, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.eDeleteFriendType, 0);
    // Only non-null fields are written, so a request from the no-argument constructor still sends
    // its empty strings but has no tag 1.
    if (this.deviceRelationBaseInfo != null) {
      stream.write(this.deviceRelationBaseInfo, 1);
    }
    stream.write(this.eAcctType, 2);
    if (this.strAcctAppId != null) {
      stream.write(this.strAcctAppId, 3);
    }
    if (this.strAcctId != null) {
      stream.write(this.strAcctId, 4);
    }
  }
}
