/*
 * Reads a whole input stream into one string.
 */
package com.talrivan.newaction.utils;

import com.google.common.io.CharStreams;

import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamUtil {
	public static String InputStreamTOString(InputStream in,String encoding)
			throws Exception {
		// Decodes using the named charset and reads to end of stream; the stream is left open for
		// the caller.
		return CharStreams.toString(new InputStreamReader(in,encoding));
	}

}
