package com.meishu.SmartDevice.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {
    /**
     * The exception with its stack trace, as text for the log.
     */
    public static String getExceptionDetail(Exception e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
