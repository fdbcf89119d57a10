/*
 * Describes one account linked to a device: its identity, remark, avatar URL, nickname, and
 * strings for permissions, device extras and business data. It is serialized to a tagged JCE
 * stream, and QueryDeviceRelationItem decodes a list of these at its tag 1. Tags 0 to 9 follow the
 * order of the constructor's arguments, not the order the fields are declared in. readFrom and
 * writeTo must keep that same mapping.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.display.login.relation.DevRelationUtil;

public final class DeviceRelationAcctBaseInfo
  extends JceStruct
{
  public static int cache_eAcctType;
  public int eAcctType = 3;
  public int eAddFriendType = DevRelationUtil.DEVRELATION_ADDTYPE_NORMAL;
  public String strAcctAppId = "";
  public String strAcctId = "";
  public String strBusinessJson = "";
  public String strDeviceExtra = "";
  public String strHeadimageURL = "";
  public String strNickName = "";
  public String strPermissionJson = "";
  public String strRemark = "";
  
  public DeviceRelationAcctBaseInfo() {}
  
  public DeviceRelationAcctBaseInfo(int eAcctType, String strAcctAppId, String strAcctId, String strRemark, String strHeadimageURL, int eAddFriendType, String strNickName, String strPermissionJson, String strDeviceExtra, String strBusinessJson)
  {
    this.eAcctType = eAcctType;
    this.strAcctAppId = strAcctAppId;
    this.strAcctId = strAcctId;
    this.strRemark = strRemark;
    this.strHeadimageURL = strHeadimageURL;
    this.eAddFriendType = eAddFriendType;
    this.strNickName = strNickName;
    this.strPermissionJson = strPermissionJson;
    this.strDeviceExtra = strDeviceExtra;
    this.strBusinessJson = strBusinessJson;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // The two int fields, eAcctType at tag 0 and eAddFriendType at tag 5, keep their current value
    // when their tag is missing; every string field goes through readString.
    this.eAcctType = stream.read(this.eAcctType, 0, false);
    this.strAcctAppId = stream.readString(1, false);
    this.strAcctId = stream.readString(2, false);
    this.strRemark = stream.readString(3, false);
    this.strHeadimageURL = stream.readString(4, false);
    this.eAddFriendType = stream.read(this.eAddFriendType, 5, false);
    this.strNickName = stream.readString(6, false);
    this.strPermissionJson = stream.readString(7, false);
    this.strDeviceExtra = stream.readString(8, false);
    this.strBusinessJson = stream.readString(9, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // Each string is checked for null, so a missing value drops its tag instead of being written;
    // the two ints are always written.
    stream.write(this.eAcctType, 0);
    if (this.strAcctAppId != null) {
      stream.write(this.strAcctAppId, 1);
    }
    if (this.strAcctId != null) {
      stream.write(this.strAcctId, 2);
    }
    if (this.strRemark != null) {
      stream.write(this.strRemark, 3);
    }
    if (this.strHeadimageURL != null) {
      stream.write(this.strHeadimageURL, 4);
    }
    stream.write(this.eAddFriendType, 5);
    if (this.strNickName != null) {
      stream.write(this.strNickName, 6);
    }
    if (this.strPermissionJson != null) {
      stream.write(this.strPermissionJson, 7);
    }
    if (this.strDeviceExtra != null) {
      stream.write(this.strDeviceExtra, 8);
    }
    if (this.strBusinessJson != null) {
      stream.write(this.strBusinessJson, 9);
    }
  }
}
