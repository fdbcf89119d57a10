/*
 * Holds a device-relation query keyed either by device (product ID and DSN) or by account (type,
 * app ID and account ID), and serializes it as tags 0 to 8 of a JCE stream. WupRelationApi sets
 * eQueryFriendType to choose the mode. It fills only that mode's fields and leaves the rest at
 * their initial values.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.display.login.relation.DevRelationUtil;

public final class QueryDeviceRelationReq
  extends JceStruct
{
  public static int cache_eAcctType;
  public static int cache_eQueryFriendSourceType;
  public static int cache_eQueryFriendType;
  public static int cache_state;
  public int eAcctType = 3;
  public int eQueryFriendSourceType = 1;
  /**
   * Defaults to a device query, so a request from the no-argument constructor that is given only a
   * product ID and DSN is already in device mode.
   */
  public int eQueryFriendType = DevRelationUtil.DEVRELATION_QUERYTYPE_DEVICE;
  public int state = 0;
  public String strAcctAppId = "";
  public String strAcctId = "";
  public String strDSN = "";
  public String strProductID = "";
  public String strTargetAppId = "";
  
  public QueryDeviceRelationReq() {}
  
  public QueryDeviceRelationReq(int eQueryFriendType, String strProductID, String strDSN, int eAcctType, String strAcctAppId, String strAcctId, int eQueryFriendSourceType, String strTargetAppId, int state)
  {
    this.eQueryFriendType = eQueryFriendType;
    this.strProductID = strProductID;
    this.strDSN = strDSN;
    this.eAcctType = eAcctType;
    this.strAcctAppId = strAcctAppId;
    this.strAcctId = strAcctId;
    this.eQueryFriendSourceType = eQueryFriendSourceType;
    this.strTargetAppId = strTargetAppId;
    this.state = state;
  }
  
  public void readFrom(JceInputStream stream)
  {
    // Tag numbers follow the constructor's argument order, not the field declaration order; for
    // example strTargetAppId is at tag 7 and state at tag 8.
    this.eQueryFriendType = stream.read(this.eQueryFriendType, 0, false);
    this.strProductID = stream.readString(1, false);
    this.strDSN = stream.readString(2, false);
    this.eAcctType = stream.read(this.eAcctType, 3, false);
    this.strAcctAppId = stream.readString(4, false);
    this.strAcctId = stream.readString(5, false);
    this.eQueryFriendSourceType = stream.read(this.eQueryFriendSourceType, 6, false);
    this.strTargetAppId = stream.readString(7, false);
    this.state = stream.read(this.state, 8, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    // In an account query the unused product ID and DSN are still written as empty strings,
    // because only null suppresses a tag.
    stream.write(this.eQueryFriendType, 0);
    if (this.strProductID != null) {
      stream.write(this.strProductID, 1);
    }
    if (this.strDSN != null) {
      stream.write(this.strDSN, 2);
    }
    stream.write(this.eAcctType, 3);
    if (this.strAcctAppId != null) {
      stream.write(this.strAcctAppId, 4);
    }
    if (this.strAcctId != null) {
      stream.write(this.strAcctId, 5);
    }
    stream.write(this.eQueryFriendSourceType, 6);
    if (this.strTargetAppId != null) {
      stream.write(this.strTargetAppId, 7);
    }
    stream.write(this.state, 8);
  }
}
