/*
 * Base for managers that load text resources: it holds a Context and reads a stream into a list of
 * lines.
 */
package com.talrivan.newaction.legacy.manager;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BaseManager  {

	protected Context context;


	public BaseManager(Context context) {
		super();
		this.context = context;
		// init runs inside the constructor after context is set, so overrides can use context but
		// run before the subclass's own field initializers.
		init();
	}
	protected void init() {

	}
	/**
	 * Decodes the stream as UTF-8 and returns one entry per line; a read error returns the lines
	 * read so far.
	 */
	public List<String>getString(InputStream input){
		List<String>list = new ArrayList<>();
		InputStreamReader inputStreamReader = null;
		try {
			inputStreamReader = new InputStreamReader(input, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer();
		String line = "";
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
				list.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}
}
