/*
 * Holds the request for adding a device relation and converts it to and from a tagged JCE stream.
 * The admin-and-device block is a nested DeviceRelationBaseInfo at tag 1. The invitee account
 * fills tags 2 to 4, and state and event sit at tags 5 and 6. readFrom and writeTo must give each
 * field the same tag, because the tag is the only thing that links a value on the wire to its
 * field.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.display.login.relation.DevRelationUtil;

public final class AddDeviceRelationReq
  extends JceStruct
{
  public static int cache_eAddFriendType;
  public static DeviceRelationBaseInfo cache_deviceRelationBaseInfo;
  public static int cache_eAcctType;
  public static int cache_state;
  public static int cache_event;
  public int eAcctType = 3;
  public int eAddFriendType = DevRelationUtil.DEVRELATION_ADDTYPE_NORMAL;
  public int event = 3;
  public int state = 0;
  public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
  public String strAcctAppId = "";
  public String strAcctId = "";
  
  /**
   * Builds the prototype that readFrom hands to the stream so it knows which struct type to decode
   * at tag 1.
   */
  static
  {
    cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
    cache_eAcctType = 0;
    cache_state = 0;
    cache_event = 0;
  }
  
  public AddDeviceRelationReq() {}
  
  public AddDeviceRelationReq(int eAddFriendType, DeviceRelationBaseInfo deviceRelationBaseInfo, int eAcctType, String strAcctAppId, String strAcctId, int state, int event)
  {
    this.eAddFriendType = eAddFriendType;
    this.deviceRelationBaseInfo = deviceRelationBaseInfo;
    this.eAcctType = eAcctType;
    this.strAcctAppId = strAcctAppId;
    this.strAcctId = strAcctId;
    this.state = state;
    this.event = event;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // Each int read passes in the field's current value, which the stream returns when the tag is
    // absent, so the initializer or constructor value survives.
    this.eAddFriendType = stream.read(this.eAddFriendType, 0, false);
    this.deviceRelationBaseInfo = ((DeviceRelationBaseInfo)stream.read(cache_deviceRelationBaseInfo, 1, false));
    this.eAcctType = stream.read(this.eAcctType, 2, false);
    this.strAcctAppId = stream.readString(3, false);
    this.strAcctId = stream.readString(4, false);
    this.state = stream.read(this.state, 5, false);
    this.event = stream.read(this.event, 6, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.eAddFriendType, 0);
    // Null object and string fields are skipped, so their tags are left out of the stream; int
    // fields are always written.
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
    stream.write(this.state, 5);
    stream.write(this.event, 6);
  }
}
