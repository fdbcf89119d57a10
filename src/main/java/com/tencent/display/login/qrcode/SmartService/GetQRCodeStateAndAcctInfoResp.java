/*
 * Holds the reply to a QR code state and account query: a return code and message, the QR code
 * state, the logged-in account's identity, tokens, expiry and profile, and the device identity.
 * Fields map to JCE tags 0 to 15 in declaration order, and readFrom and writeTo walk them in that
 * same order, so adding or retagging a field means changing both methods together.
 */
package com.tencent.display.login.qrcode.SmartService;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class GetQRCodeStateAndAcctInfoResp extends JceStruct {

    public static int cache_eQRCodeState;

    public int retCode = 0; //返回码

    public String errMsg = ""; //错误信息

    public int eQRCodeState = 0; //二维码状态

    public String strBusName = ""; //当前的请求的业务模块名称

    public String strClientID = ""; //登录账号id

    public String strAcctType = ""; //账号类型

    public String strAppId = ""; //登录账号appId

    public String strOpenID = ""; //登录账号openId

    public String strAccessToken = ""; //登录账号accessToken

    public String strRefreshToken = ""; //登录RfreshToken

    public String strTVSId = ""; //TVSId

    /**
     * The expiry time is kept as the string that arrives on the wire; nothing in this class parses
     * it into a number or date.
     */
    public String strExpiredTime = ""; //登录accessToken过期时间

    /**
     * Spelled with a lowercase d, unlike strProductID in the request classes; it travels at tag
     * 12.
     */
    public String strProductId = "";

    public String strDSN = ""; //dsn号

    public String strNickName = ""; //昵称

    public String strHeadImageURL = ""; //用户头像

    public GetQRCodeStateAndAcctInfoResp() {
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // Int fields pass their current value as the fallback for an absent tag, so a reply
        // without tag 0 leaves retCode at 0 or at its earlier value.
        this.retCode = jceInputStream.read(this.retCode, 0, false);
        this.errMsg = jceInputStream.readString(1, false);
        // The QR code state is read as a plain int; SetQRCodeStateReq sends a state under the same
        // field name.
        this.eQRCodeState = jceInputStream.read(this.eQRCodeState, 2, false);
        this.strBusName = jceInputStream.readString(3, false);
        this.strClientID = jceInputStream.readString(4, false);
        this.strAcctType = jceInputStream.readString(5, false);
        this.strAppId = jceInputStream.readString(6, false);
        this.strOpenID = jceInputStream.readString(7, false);
        this.strAccessToken = jceInputStream.readString(8, false);
        this.strRefreshToken = jceInputStream.readString(9, false);
        this.strTVSId = jceInputStream.readString(10, false);
        this.strExpiredTime = jceInputStream.readString(11, false);
        this.strProductId = jceInputStream.readString(12, false);
        this.strDSN = jceInputStream.readString(13, false);
        this.strNickName = jceInputStream.readString(14, false);
        this.strHeadImageURL = jceInputStream.readString(15, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        // retCode and eQRCodeState are always written, while each string is written only when
        // non-null, so a null string leaves its tag out of the output entirely.
        jceOutputStream.write(this.retCode, 0);
        if (this.errMsg != null) {
            jceOutputStream.write(this.errMsg, 1);
        }
        jceOutputStream.write(this.eQRCodeState, 2);
        if (this.strBusName != null) {
            jceOutputStream.write(this.strBusName, 3);
        }
        if (this.strClientID != null) {
            jceOutputStream.write(this.strClientID, 4);
        }
        if (this.strAcctType != null) {
            jceOutputStream.write(this.strAcctType, 5);
        }
        if (this.strAppId != null) {
            jceOutputStream.write(this.strAppId, 6);
        }
        if (this.strOpenID != null) {
            jceOutputStream.write(this.strOpenID, 7);
        }
        if (this.strAccessToken != null) {
            jceOutputStream.write(this.strAccessToken, 8);
        }
        if (this.strRefreshToken != null) {
            jceOutputStream.write(this.strRefreshToken, 9);
        }
        if (this.strTVSId != null) {
            jceOutputStream.write(this.strTVSId, 10);
        }
        if (this.strExpiredTime != null) {
            jceOutputStream.write(this.strExpiredTime, 11);
        }
        if (this.strProductId != null) {
            jceOutputStream.write(this.strProductId, 12);
        }
        if (this.strDSN != null) {
            jceOutputStream.write(this.strDSN, 13);
        }
        if (this.strNickName != null) {
            jceOutputStream.write(this.strNickName, 14);
        }
        if (this.strHeadImageURL != null) {
            jceOutputStream.write(this.strHeadImageURL, 15);
        }
    }

    /**
     * Stores each argument as given, including nulls; a null string is then left out by writeTo
     * rather than written as empty.
     */
    public GetQRCodeStateAndAcctInfoResp(int retCode, String errMsg, int eQRCodeState, String strBusName, String strClientID, String strAcctType, String strAppId, String strOpenID, String strAccessToken, String strRefreshToken, String strTVSId, String strExpiredTime, String strProductId, String strDSN, String strNickName, String strHeadImageURL) {
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.eQRCodeState = eQRCodeState;
        this.strBusName = strBusName;
        this.strClientID = strClientID;
        this.strAcctType = strAcctType;
        this.strAppId = strAppId;
        this.strOpenID = strOpenID;
        this.strAccessToken = strAccessToken;
        this.strRefreshToken = strRefreshToken;
        this.strTVSId = strTVSId;
        this.strExpiredTime = strExpiredTime;
        this.strProductId = strProductId;
        this.strDSN = strDSN;
        this.strNickName = strNickName;
        this.strHeadImageURL = strHeadImageURL;
    }
}
