/*
 * Holds the reply to a delete-device-relation request and reads and writes it on a tagged JCE
 * stream: a result code at tag 0, an error message at tag 1 and the delete type at tag 2.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class DeleteDeviceRelationResp
  extends JceStruct
{
  public static int cache_eDeleteFriendType;
  public int eDeleteFriendType = 0;
  public String errMsg = "";
  public int retCode = 0;
  
  public DeleteDeviceRelationResp() {}
  
  public DeleteDeviceRelationResp(int retCode, String errMsg, int eDeleteFriendType)
  {
    this.retCode = retCode;
    this.errMsg = errMsg;
    this.eDeleteFriendType = eDeleteFriendType;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.retCode = stream.read(this.retCode, 0, false);
    this.errMsg = stream.readString(1, false);
    this.eDeleteFriendType = stream.read(this.eDeleteFriendType, 2, false);
  }
  
  public void writeTo(JceOutputStream stream)
  {
    stream.write(this.retCode, 0);
    // errMsg is optional on the wire; a null value leaves tag 1 out.
    if (this.errMsg != null) {
      stream.write(this.errMsg, 1);
    }
    stream.write(this.eDeleteFriendType, 2);
  }
}
