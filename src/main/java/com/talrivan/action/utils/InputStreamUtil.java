package com.talrivan.action.utils;

import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Static helper that reads a whole stream into a String with a named charset.
 */
public class InputStreamUtil {

    /**
     * 将输入流转化为String
     *
     * @param in     要转换的数据流
     * @param charId 字符集 e.g "GBK"
     */
    public static String InputStreamTOString(InputStream in, String charId) throws Exception {
        // Reads to end of stream; the reader is never closed here, so the caller still owns and
        // closes in.
        return (CharStreams.toString(new InputStreamReader(in, charId)));
    }
}
