// Stand-in for the Getui SDK's GTCmdMessage: the result of an SDK command (the app only logs its arrival).
package com.igexin.sdk.message;

public class GTCmdMessage {
}
