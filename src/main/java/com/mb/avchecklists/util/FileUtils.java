/*
 * Reads a whole input stream as text into one string, then closes both the reader and the stream.
 */
package com.mb.avchecklists.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
	
    private static final String mTAG = FileUtils.class.getSimpleName();
    
	public static String convertStreamToString(InputStream is) {
	
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		
		String line = null;
		try {
			// readLine strips each line ending and the append adds "\n", so "\r\n" becomes "\n".
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			// A read error is only logged, and the text read so far is still returned.
			Log.e(mTAG, "IOException : " + e.getMessage());
			e.printStackTrace();
		} finally {
			try {
				reader.close();
				is.close();
			} catch (IOException e) {
				Log.e(mTAG, "IOException : " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		return sb.toString();
	}

}
