/*
 * Looks up localized values in a resource bundle and returns null instead of throwing when the
 * bundle, the key or the lookup fails. getResStr trims the value it finds, and getResInt also
 * parses that trimmed value as an Integer.
 */
package com.oblato.uiutil;

import java.util.ResourceBundle;

public class LocalizeUtils {
	
	public static String getResStr(ResourceBundle res, String key) {
		if (res == null)
			return null;
		if (key == null) 
			return null;
			
		String s = null;
		try{
			s = res.getString(key);
			if (null != s) {
				s = s.trim();
			}
			
		} catch (Throwable t){
			System.err.println("Could not locate the key: " + key);
			s = null;
		}
		return s;
	}
	
	public static Integer getResInt(ResourceBundle res, String key) {
		if (res == null)
			return null;
		if (key == null) 
			return null;
			
		String str = null;
		try{
			str = res.getString(key);
			if (null != str) {
				str = str.trim();
			}
		} catch (Throwable t){
			System.err.println("Could not locate the key: " + key);
			return null;
		}
		Integer i = null;
		try {
			// The value was trimmed first, so an entry such as " 12 " parses as 12, while "12a"
			// logs a message and yields null.
			i = Integer.valueOf(str);
		} catch (NumberFormatException e) {
			System.err.println("Invalid number format: " + str);
			i = null;
		}
		return i;
	}
	
}
