package com.meishu.SmartDevice.videoV2;

/**
 * An incoming door call as the push payload and the app-support server carry it. noticeTime is
 * "yyyyMMdd HH:mm:ss"; the rest is what RoomActivity needs to join the TRTC room and open the door.
 */
public class CallMessage {
    private Long messageId;
    private Integer roomId;
    private String noticeTime;
    private Integer sdkAppId;
    private String userId;
    private String userSig;
    private String doorId;
    private String houseId;

    public Long getMessageId() {
        return messageId;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public Integer getSdkAppId() {
        return sdkAppId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserSig() {
        return userSig;
    }

    public String getDoorId() {
        return doorId;
    }

    public String getHouseId() {
        return houseId;
    }
}
