// Stand-in for the Tuya home SDK: member list callback.
package com.tuya.smart.home.sdk.callback;

import java.util.List;

import com.tuya.smart.home.sdk.bean.MemberBean;

public interface ITuyaGetMemberListCallback {
    void onSuccess(List<MemberBean> memberBeans);

    void onError(String errorCode, String error);
}
