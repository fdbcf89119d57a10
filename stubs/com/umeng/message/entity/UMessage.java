// Stand-in for the Umeng push SDK's UMessage: one push message as the channel delivers it (JSON field names).
package com.umeng.message.entity;

public class UMessage {
    public String msg_id;
    /** "notification" (shown by the SDK) or "custom" (handed to the app). */
    public String display_type;
    public int builder_id;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    /** What a tap does: "go_app", "go_url", "go_activity" or "go_custom". */
    public String after_open;
    public String url;
    public String activity;
}
