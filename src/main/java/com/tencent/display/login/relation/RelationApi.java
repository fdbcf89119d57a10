/*
 * Declares the relation operations between devices and accounts: add, pre-add, delete, update, and
 * queries by device or by account. Each one reports its result asynchronously through a callback
 * instead of a return value.
 */
package com.tencent.display.login.relation;

import SmartService.KeyValue;

import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSCallback1;
import com.tencent.ai.tvs.env.ELoginPlatform;

import java.util.ArrayList;
import java.util.List;

public interface RelationApi {

    void addRelation(TVSAddType addType, TVSRelationBase target, TVSRelationAccountId source,
                     int event, TVSCallback callback);

    void deleteRelation(TVSDeleteType delType, TVSRelationBase target, TVSRelationAccount source,
                        TVSCallback callback);

    /**
     * A device is identified by product ID plus DSN, the same pair that RelationId holds.
     */
    void queryRelationByDevice(String productId, String dsn, TVSCallback1<List<TVSRelationDetail>> callback);

    void queryRelationByAccount(ELoginPlatform platform, String appId, String openId,
                                TVSCallback1<List<TVSRelationDetail>> callback);

    /**
     * Takes the same arguments as addRelation, plus the cancel flag.
     */
    void preAddRelation(TVSAddType addType, TVSRelationBase target, TVSRelationAccountId source,
                        boolean cancel, int event, TVSCallback callback);

    /**
     * eType is a plain int here, not a TVSAddType or TVSDeleteType value.
     */
    void updateRelation(TVSRelationBase target, TVSRelationAccount source, ArrayList<KeyValue> keyValueList,
                         int eType, TVSCallback callback);

}
