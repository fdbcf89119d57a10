/*
 * Identifies one device and its admin account: product ID, DSN, admin account type, admin app ID
 * and account ID, plus a device nickname, read and written as tags 0 to 5 of a JCE stream. The
 * add, delete and query-item structs embed it as a nested field. WupRelationApi fills it from a
 * TVSRelationBase.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeviceRelationBaseInfo
  extends JceStruct
{
  public static int cache_eAdminAcctType;
  public int eAdminAcctType = 3;
  public String strAdminAcctAppId = "";
  public String strAdminAcctId = "";
  public String strDSN = "";
  public String strDeviceNickName = "";
  public String strProductID = "";
  
  public DeviceRelationBaseInfo() {}
  
  public DeviceRelationBaseInfo(String strProductID, String strDSN, int eAdminAcctType, String strAdminAcctAppId, String strAdminAcctId, String strDeviceNickName)
  {
    this.strProductID = strProductID;
    this.strDSN = strDSN;
    this.eAdminAcctType = eAdminAcctType;
    this.strAdminAcctAppId = strAdminAcctAppId;
    this.strAdminAcctId = strAdminAcctId;
    this.strDeviceNickName = strDeviceNickName;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.strProductID = stream.readString(0, false);
    this.strDSN = stream.readString(1, false);
    this.eAdminAcctType = stream.read(this.eAdminAcctType, 2, false);
    this.strAdminAcctAppId = stream.readString(3, false);
    this.strAdminAcctId = stream.readString(4, false);
    this.strDeviceNickName = stream.readString(5, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // Strings are written only when non-null, so a null product ID or DSN leaves that tag out of
    // the encoded struct; eAdminAcctType at tag 2 is always written.
    if (this.strProductID != null) {
      stream.write(this.strProductID, 0);
    }
    if (this.strDSN != null) {
      stream.write(this.strDSN, 1);
    }
    stream.write(this.eAdminAcctType, 2);
    if (this.strAdminAcctAppId != null) {
      stream.write(this.strAdminAcctAppId, 3);
    }
    if (this.strAdminAcctId != null) {
      stream.write(this.strAdminAcctId, 4);
    }
    if (this.strDeviceNickName != null) {
      stream.write(this.strDeviceNickName, 5);
    }
  }
}
