/*
 * Carries the reply to a device relation query as a JCE struct with a result code, an error
 * message, a list of relation items and a friend query type on tags 0 to 3. readFrom and writeTo
 * use the same tag for each field, so both ends of the link agree on the layout.
 */
package com.tencent.display.login.relation.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class QueryDeviceRelationResp extends JceStruct {

    public QueryDeviceRelationResp() {

    }

    public QueryDeviceRelationResp(int iRetCode, String strErrMsg,
            ArrayList<QueryDeviceRelationItem> queryDeviceRelationItemLists, int eQueryFriendType) {
        this.retCode = iRetCode;
        this.errMsg = strErrMsg;
        this.queryDeviceRelationItemLists = queryDeviceRelationItemLists;
        this.eQueryFriendType = eQueryFriendType;
    }

    /**
     * 结果码
     */
    public int retCode = 0;
    /**
     * 结果错误信息
     */
    public String errMsg = "";
    /**
     * 返回列表答案列表
     */
    public ArrayList<QueryDeviceRelationItem> queryDeviceRelationItemLists = null;
    /**
     * 查询好友类型
     */
    public int eQueryFriendType = 0;

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value is passed as the fallback, so a stream without tag 0 leaves retCode as
        // it was.
        retCode = _is.read(retCode, 0, false);
        errMsg = _is.readString(1, false);
        // The static cache list holds one sample item, which tells the stream what element type to
        // build when it decodes the list at tag 2.
        queryDeviceRelationItemLists = (ArrayList<QueryDeviceRelationItem>) _is.read(cache_queryDeviceRelationItemLists, 2, false);
        eQueryFriendType = _is.read(eQueryFriendType, 3, false);
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(retCode, 0);
        // Null object fields are left out of the output, so the reader finds no tag 1 or tag 2 at
        // all.
        if (null != errMsg) {
            _os.write(errMsg, 1);
        }
        if (null != queryDeviceRelationItemLists) {
            _os.write(queryDeviceRelationItemLists, 2);
        }
        _os.write(eQueryFriendType, 3);
    }

    public static ArrayList<QueryDeviceRelationItem> cache_queryDeviceRelationItemLists = new ArrayList<>();

    static {
        QueryDeviceRelationItem tmp0 = new QueryDeviceRelationItem();
        cache_queryDeviceRelationItemLists.add(tmp0);
    }

    public static int cache_eQueryFriendType = 0;

}
