package com.tencent.display.login.relation;

import SmartService.KeyValue;

import com.tencent.ai.tvs.core.account.AccountInfoManager;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;

import java.util.ArrayList;
import java.util.List;

import login.qrcode.QrCodeSession;
import login.relationcallback.ParsedRelationCallback;

/**
 * Static entry point. Every call except the QR code parse goes to sAPI.
 */
public final class TVSRelation {

    /**
     * This field is public and not final, so assigning another RelationApi redirects every later
     * call in this class.
     */
    public static RelationApi sAPI = new WupRelationApi();

    /**
     * 创建设备和账号的关系。
     *
     * @param addType            账号身份，取值{@link TVSAddType}。
     * @param connector          设备信息。
     * @param accountId          待创建关系的账号信息。
     * @param event              附加参数。
     * @param callback           异步回调。
     */
    public static void addRelation(
            TVSAddType addType, TVSRelationBase connector,
            TVSRelationAccountId accountId,
            int event, TVSCallback callback
    ) {
        sAPI.addRelation(addType, connector, accountId, event, callback);
    }

    /**
     * 删除设备和账号的关系。
     *
     * @param deleteType         该参数取值{@link TVSDeleteType}。
     * @param connector          设备信息。
     * @param accountId          待删除关系的账号信息。
     * @param callback           异步回调。
     */
    public static void deleteRelation(
            TVSDeleteType deleteType, TVSRelationBase connector,
            TVSRelationAccount accountId, TVSCallback callback
    ) {
        sAPI.deleteRelation(deleteType, connector, accountId, callback);
    }

    /**
     * 预先创建设备和账号的关系。
     *
     * @param addType            账号身份，取值{@link TVSAddType}。
     * @param connector          设备信息。
     * @param accountId          账号信息。
     * @param cancel             附加参数。
     * @param event              附加参数。
     * @param callback           异步回调。
     */
    public static void preAddRelation(
            TVSAddType addType, TVSRelationBase connector, TVSRelationAccountId accountId,
            boolean cancel, int event, TVSCallback callback
    ) {
        sAPI.preAddRelation(addType, connector, accountId, cancel, event, callback);
    }

    /**
     * 查询连接器关联的账号信息。
     *
     * @param productId 指定连接器的产品 ID。
     * @param dsn       指定连接器DSN。
     * @param callback  异步回调，返回具体{@link TVSRelationDetail}。
     */
    public static void queryRelationByDevice(String productId, String dsn, TVSCallback1<List<TVSRelationDetail>> callback) {
        sAPI.queryRelationByDevice(productId, dsn, callback);
    }

    /**
     * 查询当前登录账号下所有连接器信息。
     *
     * @param callback 异步回调，返回{@link TVSRelationDetail}列表。
     */
    public static void queryRelationByLoggedInAccount(TVSCallback1<List<TVSRelationDetail>> callback) {
        AccountInfoManager manager = AccountInfoManager.getInstance();
        // A null platform type counts as not logged in.
        if (manager.getPlatformType() == null) {
            // 未登录账号
            callback.onError(-233004);
        } else {
            // appID and openID come from the current login at call time.
            sAPI.queryRelationByAccount(manager.getPlatformType(), manager.getAppID(), manager.getOpenID(), callback);
        }
    }

    /**
     * 解析扫描二维码得到的字符串，返回对应的连接器信息。
     *
     * @param qrCode    二维码字符串。
     * @param callback  异步回调，返回对应解析的{@link TVSRelationBase}连接器信息。
     */
    public static void queryRelationByQRCodeScanResult(String qrCode, TVSCallback1<TVSRelationBase> callback) {
        // Parsing goes through QrCodeSession, not sAPI, so replacing sAPI does not change this
        // call.
        QrCodeSession.handleScanResult(qrCode, new ParsedRelationCallback(callback));
    }

    /**
     * Arguments are not checked here and reach sAPI unchanged.
     */
    public static void updateRelation(
            TVSRelationBase target, TVSRelationAccount source,
            ArrayList<KeyValue> keyValueList,
            int eType, TVSCallback callback
    ) {
        sAPI.updateRelation(target, source, keyValueList, eType, callback);
    }
}
