/*
 * Holds a call's outcome: success flag, error code and message, and payload.
 */
package com.meishu.tuya_plugin

data class Result(var isSuccess:Boolean, var errorCode:String?, var errorMsg:String?, var data: Any?)
