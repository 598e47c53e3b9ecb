/*
 * Exception built from a server's parsed JSON reply; it maps the error code to a translated
 * message that both message getters return. Code 2 gives a permission-denied text, code 4 an
 * upgrade notice that is also shown in a dialog, and other codes a generic text.
 */
package com.oblato.wgreports;

import com.oblato.vpm.ui.util.UtilDialog;

import java.util.HashMap;

public class ReportServerException extends Exception {
	/**
	 * Stays empty when the reply is null or carries no error code.
	 */
	public String msg = "";

	public ReportServerException(HashMap jsonObj, String servername) {
		if(jsonObj == null) {
			return;
		}
		
		Integer error = (Integer) jsonObj.get("error");
		
		String errmsg = (String) jsonObj.get("message");
		if(errmsg == null) {
			errmsg = "";
		}
		
		if(error == null) {
			return;
		}
		
		if(error == 2) {
			msg = ReportManager.ids.getString("msg.permission_denied", 
					      servername, errmsg);
		}
		else if(error == 4) {
			msg = ReportManager.ids.getString("upgrade_message");
			UtilDialog.info(null, msg, ReportManager.ids.getString("msg_53")); 
		}
		else {
			msg = ReportManager.ids.getString("msg.server_errcode", error, errmsg);
		}
	}
	
	public String getMessage() {
		return msg;
	}

	public String getLocalizedMessage() {
		return msg;
	}
	
	public static boolean isServerError(HashMap jsonObj) {
		if(jsonObj == null) {
			return false;
		}
		
		return (jsonObj.containsKey("error") 
				&& jsonObj.containsKey("message"));
	}
}
