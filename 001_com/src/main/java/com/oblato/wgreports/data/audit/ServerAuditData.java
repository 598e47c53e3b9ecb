/*
 * Models one management-server audit event. Its setters normalise raw database strings: dates go
 * through ReportDBClient.convertDate, status codes become booleans, "&#x0a;" entities become
 * newlines, "__admin__" becomes "admin", and server ids become localized names. Static helpers
 * build localized messages from resource keys in ReportManager.server_ids, with plain-text
 * fallbacks. compareTo orders events by user, and ETimeComparator orders them by event time.
 */
package com.oblato.wgreports.data.audit;

import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.xmlrpc.ReportDBClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.apache.log4j.Logger;

public class ServerAuditData implements Comparable {
	protected static Logger logger = Logger.getLogger(ServerAuditData.class);
	
	private Boolean failed = false;
	private Boolean actionFailed = false;
	private Date configDate;
	private Date eventDate;
	private String user;
	private String host;
	private String ip;
	private String cmd;
	private String cmdmsg;
	private String comment;
	private String action;
	private String actionmsg;
	private String app;
		
	public String server;
	public  String prev = null;
	public  String next = null;
	public  int id = 0;// sequence in report
	
	/**
	 * Drops one trailing "&#x0a;", or one just before a final ")", then turns the rest into real
	 * newlines. For example "a&#x0a;b&#x0a;" gives "a\nb" and "f(x&#x0a;)" gives "f(x)".
	 */
	public static String formatXMLString(String value) {
		if (value != null) {
			if (value.endsWith("&#x0a;")) {
				value = value.substring(0,value.lastIndexOf("&#x0a;"));
			}
			else if (value.endsWith("&#x0a;)")) {
				value = value.substring(0,value.lastIndexOf("&#x0a;)"));
				value += ")";
			}
			value = value.replaceAll("&#x0a;", "\n");
		}
		return value;
	}
	
	public Integer getId(){
		return id;
	}
	
	// event time
	public void setEventDate(String d) {
		eventDate = ReportDBClient.convertDate(d);
	}
	
	public Date getEventDate() {
		return eventDate;
	}
	
	// config time
	public void setConfigDate(String d) {
		configDate = ReportDBClient.convertDate(d);
	}
	
	public Date getConfigDate() {
		return configDate;
	}
	
	public void setStatus(String s) {
		// Only a null status or "-1" counts as success. Any other value, including "0" or "",
		// marks the event failed; for example, "5" sets failed to true.
		failed = !((s == null) || s.equals("-1"));
	}
	
	public Boolean getFailed() {
		return failed;
	}

	public void setActionStatus(String s) {
		actionFailed = !((s == null) || s.equals("-1"));
	}

	public Boolean getActionFailed() {
		return actionFailed;
	}

	public static String formatUser(String u) {
		// Maps exactly "__admin__" to "admin" and returns any other value unchanged, null
		// included; setUser applies the same mapping.
		return ((u != null) && u.equals("__admin__")) ? "admin" : u;
	}

	public void setUser(String u) {
		user = ((u != null) && u.equals("__admin__")) ? "admin" : u;
	}
	
	public String getUser() {
		return user;
	}
	
	public void setIp(String i) {
		ip = i;
	}
	
	public String getIp() {
		return ip;
	}
	
	public void setHost(String h) {
		host = h;
	}

	public String getHost() {
		return host;
	}

	public String getUserString() {
		String s = "";
		if ((user != null) && !user.isEmpty()){
			s = user;
		}
		if ((host != null) && !host.isEmpty()){
			if (s.isEmpty()) {
				s = host;
			}else {
				s += "@" + host;
			}
		}
		if ((ip != null) && !ip.isEmpty()){
			if (s.isEmpty()) {
				s = ip;
			}else {
				s += "/" + ip;
			}
		}
		return s;
	}
	
	public void setServer(String s) {
		// Looks up "server.name." plus the id; if the lookup throws, the raw id is stored
		// unchanged. Null and empty values are stored as they are.
		try {
			if ((s != null) && !s.isEmpty()) {
				s = ReportManager.server_ids.getString("server.name." + s);
			}
		} catch (Exception e) {
			logger.debug("Unlocalized server string -- " + e.getMessage(), e);
		}
		server = s;
	}
	
	public String getServer() {
		return server;
	}

	public void setApp(String a) {
		app = a;
	}
	
	public String getApp() {
		return app;
	}
	
	public void setComment(String c) {
		comment = c;
	}
	
	public String getComment() {
		return comment;
	}
	
	public String getCommentMsg() {
		// With no comment the result is cmdmsg. A comment on a failed event gives the comment, a
		// newline, then cmdmsg. A comment on a successful event gives the comment alone.
		return ((comment == null) || comment.isEmpty()) ? cmdmsg : (failed) ? (comment + "\n" + cmdmsg) : comment;
	}
	
	public void setCmd(String c) {
		cmd = formatXMLString(c);
	}
	
	public String getCmd() {
		return cmd;
	}
	
	public void setCmdMsg(String cm) {
		cmdmsg = formatXMLString(cm);
	}
	
	public String getCmdMsg() {
		return cmdmsg;
	}
	
	public void setAction(String act) {
		action = act;
	}
	
	public String getAction() {
		return action;
	}
	
	public void setActionMsg(String acm) {
		String s = formatXMLString(acm);
		// An empty result is stored as null, so callers only need to test for null.
		actionmsg = ((s == null) || s.isEmpty()) ? null : s;
	}
	
	public String getActionMsg() {
		return actionmsg;
	}

	/**
	 * Splits on single spaces and skips empty tokens. Any token containing "hashkey:", in any
	 * case, is dropped together with the token after it. For example, "login HashKey: abc ok"
	 * gives "login ok". Returns null when nothing remains.
	 */
	public static String getAppMsg(String m) {
		if (m == null) return null;
		
		String out = null;
		String strs[] = m.split(" ");
		for (int i = 0; i < strs.length; i++) {
			String s = strs[i];
			if (s.isEmpty()) continue;

			if (s.toLowerCase().contains("hashkey:")) {
				i++;//skip one more string
				continue;
			}

			if (out == null){
				out = s;
			}else{
				out += " " + s;
			}
		}

		return out;
	}

	public static String getMsg(String s, String p, String f, String rc) {
		// A null or empty return code is treated as "-1", meaning success; any other code selects
		// the failed message.
		if ((rc == null) || rc.equals("")) {
			rc = "-1";
		}
		return getMsg(s, p, f, !rc.equals("-1"));
	}

	/**
	 * Without both p and f, the result is the second comma-separated field of s, or s itself when
	 * there is no comma; for example, "a,b,c" gives "b". Otherwise the key p.f, or p.f.failed, is
	 * looked up with the second ';' field of s as its argument. A failed lookup falls through to
	 * the comma rule below.
	 */
	public static String getMsg(String s, String p, String f,  boolean failed) {
		if ((p == null) || (f == null)) {
			if (s != null) {
				//just return message
				String strs[] = s.split(",");
				s = ((strs.length > 1) ? strs[1] : s);				
			}
			return s;
		} else {
			try {
				// The key is built from p, so a stray space around it would make the lookup miss.
				p = p.trim();//eliminate spaces
				String msg = "";
				if (s != null) {
					String strs[] = s.split(";");
					if (strs.length > 1) {
						msg = strs[1];
					}
				}

				return (failed ? ReportManager.server_ids.getString(p + "." + f + ".failed", msg) : ReportManager.server_ids.getString(p + "." + f, msg));
			} catch (Exception e) {
				logger.debug("Unlocalized server string -- " + e.getMessage(), e);
				logger.debug(s);
			}
		}

		if (s != null) {
			String strs[] = s.split(",");
			s = ((strs.length > 1) ? strs[1] : s);			
		}
		return s;
	}

	/**
	 * Returns the text before the first '('. For example, "setPolicy(x)" gives "setPolicy". When
	 * '(' is at index 0 or absent, the whole string is returned.
	 */
	public static String getFunctionName(String m) {
		if(m == null) return null;
		
		int i = m.indexOf('(');		
		if(i > 0){
			return m.substring(0, i);
		}
		
		return m;
	}
	
	/**
	 * Returns the second ';'-separated field, trimmed; for example, "ok; 0;x" gives "0". Returns
	 * null when the text has no ';'.
	 */
	public static String getRCString(String m) {
		if (m != null) {
			String strs[] = m.split(";");
			if (strs.length > 1) return strs[1].trim();
		}
		return null;
	}

	public String getPrev(){
		return prev;
	}
	
	public String getNext(){
		return next;
	}

	public void sortByEventTime(ArrayList<ServerAuditData> list) {
		// ETimeComparator is an inner class and needs an enclosing instance, which is why this is
		// an instance method even though it only uses the list.
		Collections.sort(list, new ETimeComparator());
	}
		
	/**
	 * Compares the other user to this one, so users sort in descending order: "bob" comes before
	 * "amy". Null users sort first, and two null users are equal. A null argument returns 1.
	 */
	public int compareTo(Object u) {
		if ((u == null) || (((ServerAuditData)u).getUser() == null)) {
			return ((u != null) && (user == null)) ? 0 : 1;
		}
		if (user == null) {
			return -1;
		}
		return ((ServerAuditData)u).getUser().compareTo(user);
    }
	
    /**
     * Sorts by event date ascending. Records without a date come after all dated records, and two
     * undated records are equal.
     */
    public class ETimeComparator implements Comparator{
        public int compare(Object left, Object right) {
        	if ((((ServerAuditData)left).eventDate == null) || (((ServerAuditData)right).eventDate == null)) {
        		if (((ServerAuditData)left).eventDate == ((ServerAuditData)right).eventDate) {
        			return 0;
        		}
        		return (((ServerAuditData)left).eventDate == null) ? 1 : -1;
        	}
        	return ((ServerAuditData)left).eventDate.compareTo(((ServerAuditData)right).eventDate);
        }
    }
      
}
