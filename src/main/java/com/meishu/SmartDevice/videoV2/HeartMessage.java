package com.meishu.SmartDevice.videoV2;

/**
 * A heartbeat push: only its message id is reported back.
 */
public class HeartMessage {
    private Long messageId;

    public Long getMessageId() {
        return messageId;
    }
}
