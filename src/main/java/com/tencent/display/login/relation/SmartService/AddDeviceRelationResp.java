/*
 * Holds the reply to an add-device-relation request and moves it to and from a tagged JCE stream:
 * a result code at tag 0, a message at tag 1 and the add type at tag 2.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class AddDeviceRelationResp
  extends JceStruct
{
  public static int cache_eAddFriendType;
  public int eAddFriendType = 0;
  public String errMsg = "";
  public int retCode = 0;
  
  public AddDeviceRelationResp() {}
  
  public AddDeviceRelationResp(int retCode, String errMsg, int eAddFriendType)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
    this.eAddFriendType = eAddFriendType;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.retCode = stream.read(this.retCode, 0, false);
    this.errMsg = stream.readString(1, false);
    this.eAddFriendType = stream.read(this.eAddFriendType, 2, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.retCode, 0);
    // A null errMsg is left out of the stream rather than written.
    if (this.errMsg != null) {
      stream.write(this.errMsg, 1);
    }
    stream.write(this.eAddFriendType, 2);
  }
}
