/*
 * Pairs one device with the accounts related to it for reading from and writing to a JCE stream: a
 * DeviceRelationBaseInfo at tag 0 and a list of DeviceRelationAcctBaseInfo at tag 1.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class QueryDeviceRelationItem
  extends JceStruct
{
  public static DeviceRelationBaseInfo cache_deviceRelationBaseInfo;
  public static ArrayList<DeviceRelationAcctBaseInfo> cache_deviceRelationAcctLists;
  public DeviceRelationBaseInfo deviceRelationBaseInfo = null;
  public ArrayList<DeviceRelationAcctBaseInfo> deviceRelationAcctLists = null;
  
  /**
   * Both prototypes are built once per class load and shared by every instance's readFrom, which
   * passes them to the stream to name the types to decode.
   */
  static
  {
    cache_deviceRelationBaseInfo = new DeviceRelationBaseInfo();
    cache_deviceRelationAcctLists = new ArrayList();
    // the prototype list holds one element so the reader knows the element type
    DeviceRelationAcctBaseInfo info = new DeviceRelationAcctBaseInfo();
    cache_deviceRelationAcctLists.add(info);
  }
  
  public QueryDeviceRelationItem() {}
  
  public QueryDeviceRelationItem(DeviceRelationBaseInfo deviceRelationBaseInfo, ArrayList<DeviceRelationAcctBaseInfo> deviceRelationAcctLists)
  {
    this.deviceRelationBaseInfo = deviceRelationBaseInfo;
    this.deviceRelationAcctLists = deviceRelationAcctLists;
  }
  
  public void readFrom(JceInputStream stream)
  {
    this.deviceRelationBaseInfo = ((DeviceRelationBaseInfo)stream.read(cache_deviceRelationBaseInfo, 0, false));
    // The stream returns an untyped ArrayList that is cast here; its element type comes from the
    // prototype element, not from this cast.
    this.deviceRelationAcctLists = ((ArrayList)stream.read(cache_deviceRelationAcctLists, 1, false));
  }
  
  public void writeTo(JceOutputStream stream)
  {
    if (this.deviceRelationBaseInfo != null) {
      stream.write(this.deviceRelationBaseInfo, 0);
    }
    if (this.deviceRelationAcctLists != null) {
      stream.write(this.deviceRelationAcctLists, 1);
    }
  }
}
