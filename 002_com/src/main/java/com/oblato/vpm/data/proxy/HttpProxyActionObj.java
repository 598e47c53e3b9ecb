/*
 * Holds one HTTP proxy action's settings: limits each paired with an ActionSetting, rule
 * categories for request and response parts, signature category lists, and antivirus, redirect,
 * reputation and explicit-proxy settings. clone builds an independent copy, while copyContentTo
 * writes into an existing object and shares some nested objects with it. One alarm object name is
 * spread over the rule categories and action settings, then read back from the first holder with a
 * real name, "0" meaning none. genNewObject chains clone, the static alarm and IPS extract and
 * update helpers, and a property-manager store to make a renamed copy.
 */
package com.oblato.vpm.data.proxy;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.util.Assert;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Objects;

import org.apache.log4j.Logger;

/**
 * The constructor builds every rule category and the exceptions category, so copyContentTo, clone
 * and the alarm-name methods start from non-null objects; the setters below can replace them
 * afterwards.
 */
public class HttpProxyActionObj extends ProxyActionObj {

	static Logger	logger	 = Logger.getLogger(HttpProxyActionObj.class);

	/**
	 * Same text that getType returns for any type attribute other than the explicit and content
	 * ones.
	 */
	public static final String	TYPE														 = "HTTP";
	
	// Rules Category names.
	public static final String	CATE_REQ_GEN_REQUEST_METHODS		 = "Request Methods";
	public static final String	CATE_REQ_GEN_URL_PATHS					 = "URL Paths";
	
	public static final String	CATE_REQ_HEAD_HEADER_FIELDS			 = "Header Fields";
	public static final String	CATE_REQ_HEAD_AUTHORIZATION		   = "Authorization";
	
	public static final String	CATE_RESP_GEN_BODY_CONTENT_TYPE	 = "Body Content Type";
	/**
	 * Same text as CATE_REQ_HEAD_HEADER_FIELDS; the request and response header categories are
	 * kept apart by the field that holds them, not by name.
	 */
	public static final String	CATE_RESP_HEAD_HEADER_FIELDS		 = "Header Fields";
	public static final String	CATE_RESP_HEAD_CONTENT_TYPE			 = "Content Type";
	public static final String	CATE_RESP_HEAD_COOKIES					 = "Cookies";

	public static final String	CATE_HTTP_PROXY_EXCEPTIONS			 = "HTTP Proxy Exceptions";
	
	public static final String[] webDAVreqMethodRules = new String[] {
		"COPY", "LOCK", "MKCOL", "MOVE", "PROPFIND", "PROPPATCH", "UNLOCK"
	};

	public static final String[] webDAVextReqMethodRules = new String[] {
		"BCOPY", "BDELETE", "BMOVE", "BPROPFIND", "BPROPPATCH",
		"NOTIFY", "POLL", "SEARCH", "SUBSCRIBE", "UNSUBSCRIBE",
		"CCM_POST", "MKACTIVITY", "CHECKOUT", "MERGE", "REPORT", "CHECKIN", "UNCHECKOUT", "UPDATE", "LABEL", "VERSION-CONTROL", "BASELINE_CONTROL", "MKWORKSPACE"
	};

	/**
	 * Client-side defaults; reqConnTimeout and respConnIdleTimeout take the two _CLIENT idle
	 * timeouts as their initial values, in seconds like those fields.
	 */
	public static final int REQ_IDLE_TIMEOUT_CLIENT	 = 600;
	public static final int REQ_MAX_URL_LEN_CLIENT	 = 2048;

	public static final int RESP_IDLE_TIMEOUT_CLIENT	= 600;
	public static final int RESP_MAX_LINE_LEN_CLIENT	= 16384;
	public static final int RESP_MAX_TOTAL_LEN_CLIENT = 4096;

	/**
	 * Server-side counterparts of the client limits above, with the same timeout and URL length
	 * values and a smaller response line length.
	 */
	public static final int REQ_IDLE_TIMEOUT_SERVER	 = 600;
	public static final int REQ_MAX_URL_LEN_SERVER	 = 2048;

	public static final int RESP_IDLE_TIMEOUT_SERVER	= 600;
	public static final int RESP_MAX_LINE_LEN_SERVER	= 4096;
	public static final int RESP_MAX_TOTAL_LEN_SERVER = 4096;

	/**
	 * Values for safeSearchLevel; setSafeSearchLevel stores any string without checking it against
	 * these.
	 */
	public static final String SAFE_SEARCH_LEVEL_STRICT = "strict";
	public static final String SAFE_SEARCH_LEVEL_MODERATE = "moderate";

	/**
	 * denyMsg starts empty while warnMsg starts null; copyContentTo and clone pass both on by
	 * reference.
	 */
	private String	denyMsg														 = "";
	private String	warnMsg														 = null;
	
	private int							reqConnTimeout				= REQ_IDLE_TIMEOUT_CLIENT; // sec
	/**
	 * Each limit below has its own ActionSetting built with the deny action; copyContentTo writes
	 * into these objects rather than replacing them, so they must stay non-null.
	 */
	private ActionSetting		reqConnTimeoutActn		= new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	/**
	 * reqMaxLogUrlLen is separate from reqMaxUrlLen, and both start at 1024.
	 */
	private boolean					reqLogConn = true;
	private int							reqMaxLogUrlLen = 1024;

	private boolean					rangeEnabled															 = false;
	private boolean					rangeLog															 = false;
	/**
	 * Boxed types start as null, so a caller can tell an unset value from false or an empty level;
	 * copyContentTo and clone copy the references.
	 */
	private Boolean					safeSearchEnabled;
	private String					safeSearchLevel;
	private Boolean					youtubeForSchoolsEnabled;
	private String					headerValue;
	
	/**
	 * Created with an empty category name in the constructor, like respHdTransfEncRules.
	 */
	private HttpRulesCategoryObj protocolVersionsRules;
	
	/**
	 * Unlike the other limits, backlog starts at zero with an ActionSetting from the no-argument
	 * constructor rather than one built with the deny action.
	 */
	private int							backlog																 = 0; // byte
	private ActionSetting		backlogActn														 = new ActionSetting();

  private boolean         webSocketEnabled                         = false;
	
	/**
	 * Stored and copied as an int with no range check in setWebDAVMech.
	 */
	private int							webDAVMech														 = 2; 

	private HttpRulesCategoryObj reqMethodsRules;

	/**
	 * Starts at 1024 bytes, not at REQ_MAX_URL_LEN_CLIENT.
	 */
	private int							reqMaxUrlLen														 = 1024; // byte
	private ActionSetting		reqMaxUrlLenActn												 = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	private HttpRulesCategoryObj reqUrlPathsRules;

	/**
	 * filterHelperName and bypass start empty and are copied by copyContentTo and clone through
	 * their setters.
	 */
	private String filterHelperName														 = "";
	private String bypass = "";

	/**
	 * Total request header length starts at zero, while the per-line limit below starts at 1024
	 * bytes.
	 */
	private int							reqHdMaxTotLen														 = 0; // byte
	private ActionSetting		reqHdMaxTotLenActn												 = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	private int							reqHdMaxLineLen														 = 1024; // byte
	private ActionSetting		reqHdMaxLineLenActn												 = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	private HttpRulesCategoryObj reqHdHeaderFieldsRules;

	private HttpRulesCategoryObj reqHdAuthorizationRules;

	private int							respConnIdleTimeout												 = RESP_IDLE_TIMEOUT_CLIENT; // sec
	private ActionSetting		respConnIdleTimeoutActn										 = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	/**
	 * Response header total starts at zero and the per-line limit at 2048 bytes.
	 */
	private int							respHdMaxTotLen														 = 0; // byte
	private ActionSetting		respHdMaxTotLenActn												 = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	private int							respHdMaxLineLen													 = 2048; // byte
	private ActionSetting		respHdMaxLineLenActn											 = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DENY,
																										false, true);

	private HttpRulesCategoryObj respHdHeaderFieldsRules;
		
	private HttpRulesCategoryObj respHdTransfEncRules;

	private HttpRulesCategoryObj respGenBodyContentTypeRules;

	private HttpRulesCategoryObj respHdContentTypeRules;
	private HttpRulesCategoryObj respHdCookiesRules;

	/**
	 * Raw lists of SignatureCategoryObj; the add methods below lock on the list object itself, and
	 * the getters hand out the live list.
	 */
	private ArrayList						reqSignatureCategoryObjs
			= new ArrayList();
	
	private ArrayList						respSignatureCategoryObjs
			= new ArrayList();

	/**
	 * Passed into and out of HttpIpsConfigObj as its spyware protection flag by extractIpsConfig
	 * and updateIpsConfig.
	 */
	private boolean ipsReqSpyware = true;

	private boolean avEnabledFlag = false;

	/**
	 * virusFound starts with the drop action and avError with the allow action; getAvAlarmObjName
	 * and setAvAlarmObjName read and write their alarm names.
	 */
	private ActionSetting virusFound = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_DROP, false, true);

	private ActionSetting avError = new ActionSetting(ConfigConst.PROXY_RULE_ACTION_ALLOW, false, true);

	/**
	 * avTooLarge and avEncrypted stay null until set; every method here that reads them handles
	 * null, and the alarm-name loops skip it.
	 */
	private ActionSetting avTooLarge;

	private ActionSetting avEncrypted;

	/**
	 * 100*1024 = 102400.
	 */
	private int avBufferSize = 100*1024;
	
	private int avFileScanLimit = 0;

	/**
	 * Maps a model name to a scan limit; getAvFileScanLimitForModel parses each value through its
	 * string form, so Integer and numeric String values both work.
	 */
	private HashMap avFileScanPerModel = new HashMap();

	/**
	 * Exceptions use the plain RulesCategoryObj type; the constructor sets its default action to
	 * allow with logging off.
	 */
	private RulesCategoryObj					httpProxyExceptions;
	
	/**
	 * Redirect starts disabled with an empty address and port 0; DEFAULT_SERVER is a public
	 * non-final string that is not assigned to these fields here.
	 */
	private boolean						redirectEnabledFlag = false;
	private String						redirectServerAddress = "";
	public static String             DEFAULT_SERVER = "0.0.0.0";
	private int							redirectServerPort = 0;

	private String appBlockProfile                          = "";

  	/**
  	 * Reputation settings stay null unless set; setAlarmObjName updates them only when present,
  	 * and clone gives the copy its own instance.
  	 */
  	private ProxyReputationAuthObj reputationObj = null;

	/**
	 * Filled once by the static block below; they stay empty if a template cannot be read.
	 */
	public static String	DEFAULT_HTTP_WARN_MESSAGE							 = "";
	public static String	DEFAULT_EXPLICIT_WARN_MESSAGE							 = "";

	// initialize the default warn messages for HTTP and explicit proxy; lines are joined with %CRLF%
	static{
		// A missing template makes getResource return null, so openStream throws and the catch
		// logs it: if the first read fails both messages stay empty, and if only the second fails
		// the HTTP one is already set. The first flag keeps the separator off the front, so lines
		// a, b and c give a%CRLF%b%CRLF%c.
		try{
			char[] tmp=new char[1024];
			URL u=HttpProxyActionObj.class.getResource("/com/oblato/vpm/template/warn_http.html");
			StringBuilder buf=new StringBuilder();
			// Templates are decoded as UTF-8.
			InputStreamReader is=new InputStreamReader(u.openStream(),"UTF-8");
			boolean first=true;
			for(BufferedReader in=new BufferedReader(is);;){
				String line=in.readLine();
				if(line==null)
					break;
				if(first){
					first=false;
					buf.append(line);
				}
				else
					buf.append("%CRLF%").append(line);
			}
			DEFAULT_HTTP_WARN_MESSAGE=buf.toString();
			u=HttpProxyActionObj.class.getResource("/com/oblato/vpm/template/warn_explicit.html");
			// Clears the builder before reuse so the explicit message does not start with the HTTP
			// text.
			buf.setLength(0);
			is=new InputStreamReader(u.openStream(),"UTF-8");
			first=true;
			for(BufferedReader in=new BufferedReader(is);;){
				String line=in.readLine();
				if(line==null)
					break;
				if(first){
					first=false;
					buf.append(line);
				}
				else
					buf.append("%CRLF%").append(line);
			}
			DEFAULT_EXPLICIT_WARN_MESSAGE=buf.toString();
		}catch(Throwable e){e.printStackTrace();logger.error(e.getMessage(),e);}
	}
	
	/**
	 * Stays null unless set; when present, its port rules category joins the rule categories that
	 * the alarm-name methods visit.
	 */
	private ExplicitSettingObj explicitObj = null;
	
	/**
	 * Stays null unless set; copyContentTo shares it and clone clones it.
	 */
	private ContentRulesCategoryObj contentActionSettings = null;
	
	/**
	 * Each category gets its display name here; the IPS config set last is an HttpIpsConfigObj,
	 * which extractIpsConfig later copies from.
	 */
	public HttpProxyActionObj(String name, String descr, boolean predefined) {
		super(name, descr, predefined);

		this.reqMethodsRules = new HttpRulesCategoryObj(CATE_REQ_GEN_REQUEST_METHODS);
		this.reqUrlPathsRules = new HttpRulesCategoryObj(CATE_REQ_GEN_URL_PATHS);
		this.reqHdHeaderFieldsRules = new HttpRulesCategoryObj(CATE_REQ_HEAD_HEADER_FIELDS);
		this.reqHdAuthorizationRules = new HttpRulesCategoryObj(CATE_REQ_HEAD_AUTHORIZATION);
		this.respGenBodyContentTypeRules = new HttpRulesCategoryObj(CATE_RESP_GEN_BODY_CONTENT_TYPE);
		this.respHdHeaderFieldsRules = new HttpRulesCategoryObj(CATE_RESP_HEAD_HEADER_FIELDS);

		this.respHdContentTypeRules = new HttpRulesCategoryObj(CATE_RESP_HEAD_CONTENT_TYPE);
		this.respHdCookiesRules = new HttpRulesCategoryObj(CATE_RESP_HEAD_COOKIES);

		// These two categories get empty names, unlike the named ones above.
		this.respHdTransfEncRules = new HttpRulesCategoryObj("");
		this.protocolVersionsRules = new HttpRulesCategoryObj("");

		this.httpProxyExceptions = new RulesCategoryObj(CATE_HTTP_PROXY_EXCEPTIONS);
		ActionSetting defActionSetting = this.httpProxyExceptions.getDefActionSetting();
		defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		defActionSetting.setLog(false);

		this.setIpsConfigObj(new HttpIpsConfigObj());
	}
	
	/**
	 * Maps the type attribute to a display type: "client, EXPLICIT" gives "Explicit", "server,
	 * CONTENT" gives "HTTP-Content", and anything else gives "HTTP". That includes null, because
	 * equals is called on the literal.
	 */
	public String getType(){
	    String typePropAttribute = this.getTypeAttribute();
	    if ("client, EXPLICIT".equals(typePropAttribute))
	    	return "Explicit";
	    else if ("server, CONTENT".equals(typePropAttribute))
	    	return "HTTP-Content";
	    else
	    	return "HTTP";
	}
		
	public String getAppBlockProfile() {
		return appBlockProfile;
	}

	public void setAppBlockProfile(String appBlockProfile) {
		this.appBlockProfile = appBlockProfile;
	}

	public int getReqConnTimeout() {
		return this.reqConnTimeout;
	}
	public void setReqConnTimeout(int reqConnTimeout) {
		this.reqConnTimeout = reqConnTimeout;
	}

	public ActionSetting getReqConnTimeoutActn() {
		return this.reqConnTimeoutActn;
	}
	/**
	 * Replacing this with null breaks copyContentTo and clone, which call methods on it; the
	 * alarm-name loops skip null entries.
	 */
	public void setReqConnTimeoutActn(ActionSetting reqConnTimeoutActn) {
		this.reqConnTimeoutActn = reqConnTimeoutActn;
	}

	public int getBacklog() {
		return this.backlog;
	}
	public void setBacklog(int backlog) {
		this.backlog = backlog;
	}

	public ActionSetting getBacklogActn() {
		return this.backlogActn;
	}
	public void setBacklogActn(ActionSetting backlogActn) {
		this.backlogActn = backlogActn;
	}

	public int getReqMaxUrlLen() {
		return this.reqMaxUrlLen;
	}
	public void setReqMaxUrlLen(int reqMaxUrlLen) {
		this.reqMaxUrlLen = reqMaxUrlLen;
	}

	public ActionSetting getReqMaxUrlLenActn() {
		return this.reqMaxUrlLenActn;
	}
	public void setReqMaxUrlLenActn(ActionSetting reqMaxUrlLenActn) {
		this.reqMaxUrlLenActn = reqMaxUrlLenActn;
	}

	public boolean getReqLogConn()
	{
		return this.reqLogConn;
	}
	public void setReqLogConn(boolean isTrue)
	{
		this.reqLogConn = isTrue;
	}

	public int getReqMaxLogUrlLen()
	{
		return this.reqMaxLogUrlLen;
	}
	public void setReqMaxLogUrlLen(int maxLen)
	{
		this.reqMaxLogUrlLen = maxLen;
	}

	public boolean getRangeEnabled() {
		return rangeEnabled;
	}

	public void setRangeEnabled(boolean rangeEnabled) {
		this.rangeEnabled = rangeEnabled;
	}

	/**
	 * May return null when never set, as may getYoutubeForSchoolsEnabled.
	 */
	public Boolean getSafeSearchEnabled() {
		return safeSearchEnabled;
	}

	public void setSafeSearchEnabled(Boolean safeSearchEnabled) {
		this.safeSearchEnabled = safeSearchEnabled;
	}

	public String getSafeSearchLevel() {
		return safeSearchLevel;
	}

	public void setSafeSearchLevel(String safeSearchLevel) {
		this.safeSearchLevel = safeSearchLevel;
	}
	
	public Boolean getYoutubeForSchoolsEnabled() {
		return youtubeForSchoolsEnabled;
	}

	public void setYoutubeForSchoolsEnabled(Boolean youtubeForSchoolsEnabled) {
		this.youtubeForSchoolsEnabled = youtubeForSchoolsEnabled;
	}
				
	public String getHeaderValue() {
		return headerValue;
	}

	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	public boolean getRangeLog() {
		return rangeLog;
	}

	public void setRangeLog(boolean rangeLog) {
		this.rangeLog = rangeLog;
	}

	public int getReqHdMaxTotLen() {
		return this.reqHdMaxTotLen;
	}
	public void setReqHdMaxTotLen(int reqHdMaxTotLen) {
		this.reqHdMaxTotLen = reqHdMaxTotLen;
	}

	public ActionSetting getReqHdMaxTotLenActn() {
		return this.reqHdMaxTotLenActn;
	}
	public void setReqHdMaxTotLenActn(ActionSetting reqHdMaxTotLenActn) {
		this.reqHdMaxTotLenActn = reqHdMaxTotLenActn;
	}

	public int getReqHdMaxLineLen() {
		return this.reqHdMaxLineLen;
	}
	public void setReqHdMaxLineLen(int reqHdMaxLineLen) {
		this.reqHdMaxLineLen = reqHdMaxLineLen;
	}

	public ActionSetting getReqHdMaxLineLenActn() {
		return this.reqHdMaxLineLenActn;
	}
	public void setReqHdMaxLineLenActn(ActionSetting reqHdMaxLineLenActn) {
		this.reqHdMaxLineLenActn = reqHdMaxLineLenActn;
	}

	public int getRespConnIdleTimeout() {
		return this.respConnIdleTimeout;
	}
	public void setRespConnIdleTimeout(int respConnIdleTimeout) {
		this.respConnIdleTimeout = respConnIdleTimeout;
	}

	public ActionSetting getRespConnIdleTimeoutActn() {
		return this.respConnIdleTimeoutActn;
	}
	public void setRespConnIdleTimeoutActn(ActionSetting respConnIdleTimeoutActn) {
		this.respConnIdleTimeoutActn = respConnIdleTimeoutActn;
	}

	public int getRespHdMaxTotLen() {
		return this.respHdMaxTotLen;
	}
	public void setRespHdMaxTotLen(int respHdMaxTotLen) {
		this.respHdMaxTotLen = respHdMaxTotLen;
	}

	public ActionSetting getRespHdMaxTotLenActn() {
		return this.respHdMaxTotLenActn;
	}
	public void setRespHdMaxTotLenActn(ActionSetting respHdMaxTotLenActn) {
		this.respHdMaxTotLenActn = respHdMaxTotLenActn;
	}

	public int getRespHdMaxLineLen() {
		return this.respHdMaxLineLen;
	}
	public void setRespHdMaxLineLen(int respHdMaxLineLen) {
		this.respHdMaxLineLen = respHdMaxLineLen;
	}

	public ActionSetting getRespHdMaxLineLenActn() {
		return this.respHdMaxLineLenActn;
	}
	public void setRespHdMaxLineLenActn(ActionSetting respHdMaxLineLenActn) {
		this.respHdMaxLineLenActn = respHdMaxLineLenActn;
	}
	


	// Methods for Deny Msg, Warn Msg
	public String getDenyMsg() {
		return this.denyMsg;
	}
	public void setDenyMsg(String denyMsg) {
		this.denyMsg = denyMsg;
	}

	/**
	 * Null unless set; the default warn messages loaded by the static block are not substituted by
	 * this getter.
	 */
	public String getWarnMsg() {
		return this.warnMsg;
	}
	public void setWarnMsg(String warnMsg) {
		this.warnMsg = warnMsg;
	}
	

	// Methods for UI objects.
	public int getWebDAVMech() {
		return this.webDAVMech;
	}
	public void setWebDAVMech(int webDAVMech) {
		this.webDAVMech = webDAVMech;
	}

	public HttpRulesCategoryObj getReqMethodsRules() {
		return this.reqMethodsRules;
	}
	/**
	 * A null category is skipped by the alarm-name and GAV loops, but copyContentTo and clone call
	 * methods on each category and need them non-null.
	 */
	public void setReqMethodsRules(HttpRulesCategoryObj reqMethodsRules) {
		this.reqMethodsRules = reqMethodsRules;
	}

	public HttpRulesCategoryObj getReqUrlPathsRules() {
		return this.reqUrlPathsRules;
	}
	public void setReqUrlPathsRules(HttpRulesCategoryObj reqUrlPathsRules) {
		this.reqUrlPathsRules = reqUrlPathsRules;
	}

	public String getFilterHelperName() {
		return this.filterHelperName;
	}
	public void setFilterHelperName(String filterHelperName) {
		this.filterHelperName = filterHelperName;
	}

	public String getBypass() {
		return this.bypass;
	}
	public void setBypass(String bypass) {
		this.bypass = bypass;
	}

	public HttpRulesCategoryObj getReqHdHeaderFieldsRules() {
		return this.reqHdHeaderFieldsRules;
	}
	public void setReqHdHeaderFieldsRules(HttpRulesCategoryObj reqHdHeaderFieldsRules) {
		this.reqHdHeaderFieldsRules = reqHdHeaderFieldsRules;
	}

	public HttpRulesCategoryObj getReqHdAuthorizationRules() {
		return this.reqHdAuthorizationRules;
	}
	public void setReqHdAuthorizationRules(HttpRulesCategoryObj reqHdAuthorizationRules) {
		this.reqHdAuthorizationRules = reqHdAuthorizationRules;
	}

	public HttpRulesCategoryObj getRespGenBodyContentTypeRules() {
		return this.respGenBodyContentTypeRules;
	}
	public void setRespGenBodyContentTypeRules(HttpRulesCategoryObj respGenBodyContentTypeRules) {
		this.respGenBodyContentTypeRules = respGenBodyContentTypeRules;
	}

	public HttpRulesCategoryObj getRespHdHeaderFieldsRules() {
		return this.respHdHeaderFieldsRules;
	}
	public void setRespHdHeaderFieldsRules(HttpRulesCategoryObj respHdHeaderFieldsRules) {
		this.respHdHeaderFieldsRules = respHdHeaderFieldsRules;
	}

	public HttpRulesCategoryObj getRespHdContentTypeRules() {
		return this.respHdContentTypeRules;
	}
	public void setRespHdContentTypeRules(HttpRulesCategoryObj respHdContentTypeRules) {
		this.respHdContentTypeRules = respHdContentTypeRules;
	}

	public HttpRulesCategoryObj getRespHdCookiesRules() {
		return this.respHdCookiesRules;
	}
	public void setRespHdCookiesRules(HttpRulesCategoryObj respHdCookiesRules) {
		this.respHdCookiesRules = respHdCookiesRules;
	}
	
	public HttpRulesCategoryObj getRespHdTransfEncRules() {
		return this.respHdTransfEncRules;
	}
	public void setRespHdTransfEncRules(HttpRulesCategoryObj respHdTransfEncRules) {
		this.respHdTransfEncRules = respHdTransfEncRules;
	}
	
	public HttpRulesCategoryObj getProtocolVersionsRules() {
		return this.protocolVersionsRules;
	}
	public void setProtocolVersionsRules(HttpRulesCategoryObj protocolVersionsRules) {
		this.protocolVersionsRules = protocolVersionsRules;
	}
	
	/**
	 * Returns the live list; getSelectableCategories adds to it through
	 * addReqSignatureCategoryObj, so callers holding the list see those additions.
	 */
	public ArrayList getReqSignatureCategoryObjs()
  {
      return reqSignatureCategoryObjs;
  }
	public void setReqSignatureCategoryObjs(ArrayList reqSignatureCategoryObjs)
  {
      this.reqSignatureCategoryObjs = reqSignatureCategoryObjs;
  }

  public boolean getWebSocketEnabled()
  {
    return webSocketEnabled;
  }
  public void setWebSocketEnabled(boolean isEnabled)
  {
    this.webSocketEnabled = isEnabled;
  }

  /**
   * Null is refused with false; otherwise the result of ArrayList.add is returned, which is true.
   * The lock is the current list object, so it does not guard a list that
   * setReqSignatureCategoryObjs has swapped out.
   */
  public boolean addReqSignatureCategoryObj(SignatureCategoryObj aCategory)
  {
      if (aCategory == null)
          return false;
      synchronized (reqSignatureCategoryObjs)
      {
          return reqSignatureCategoryObjs.add(aCategory);
      }
  }

  public ArrayList getRespSignatureCategoryObjs()
  {
      return respSignatureCategoryObjs;
  }
	public void setRespSignatureCategoryObjs(ArrayList respSignatureCategoryObjs)
  {
      this.respSignatureCategoryObjs = respSignatureCategoryObjs;
  }

  /**
   * Response-side twin of addReqSignatureCategoryObj, with the same null check and list lock.
   */
  public boolean addRespSignatureCategoryObj(SignatureCategoryObj aCategory)
  {
      if (aCategory == null)
          return false;
      synchronized (respSignatureCategoryObjs)
      {
          return respSignatureCategoryObjs.add(aCategory);
      }
  }


	public boolean getIpsReqSpyware() {
		return ipsReqSpyware;
	}
	public void setIpsReqSpyware(boolean ipsReqSpyware) {
		this.ipsReqSpyware = ipsReqSpyware;
	}

	public boolean getAvEnabledFlag() {
		return this.avEnabledFlag;
	}
	public void setAvEnabledFlag(boolean avEnabledFlag) {
		this.avEnabledFlag = avEnabledFlag;
	}

	public ActionSetting getVirusFound() {
		return this.virusFound;
	}
	public void setVirusFound(ActionSetting virusFound) {
		this.virusFound = virusFound;
	}

	public ActionSetting getAvError() {
		return this.avError;
	}
	public void setAvError(ActionSetting avError) {
		this.avError = avError;
	}

	public ActionSetting getAvTooLarge() {
		return this.avTooLarge;
	}
	public void setAvTooLarge(ActionSetting avTooLarge) {
		this.avTooLarge = avTooLarge;
	}
	
	public ActionSetting getAvEncrypted() {
		return this.avEncrypted;
	}
	public void setAvEncrypted(ActionSetting avEncrypted) {
		this.avEncrypted = avEncrypted;
	}
	
	public int getAvBufferSize() {
	  return this.avBufferSize;
  }

	public void setAvBufferSize(int avBufferSize) {
	  this.avBufferSize = avBufferSize;
  }

	public int getAvFileScanLimit() {
		return this.avFileScanLimit;
	}

	public void setAvFileScanLimit(int limit) {
		this.avFileScanLimit = limit;
	}

	/**
	 * Returns the live map, which copyContentTo and clone copy into a new HashMap.
	 */
	public HashMap getAvFileScanLimitPerModel() {
		return this.avFileScanPerModel;
	}

	public void setAvFileScanPerModel(HashMap avFileScanPerModel) {
		this.avFileScanPerModel = avFileScanPerModel;
	}

	/**
	 * A stored entry is divided by 1024 with integer division, so 2048 gives 2 and 1500 gives 1. A
	 * model with no entry falls back to element 0 of the array ModelInfo returns. A non-numeric
	 * stored value makes Integer.valueOf throw NumberFormatException.
	 */
	public int getAvFileScanLimitForModel(String aModelName) {
		int value = 0;
		if(this.avFileScanPerModel.containsKey(aModelName)) {
			value = Integer.valueOf(""+this.avFileScanPerModel.get(aModelName)).intValue();
			return value/1024;
		}
		
		return ModelInfo.getAVFileScanLimitsInfo(aModelName)[0];
	}

	/**
	 * Stores aLimit unchanged as an Integer, so after setting 4096 the getter above returns 4; a
	 * later call for the same model replaces the entry.
	 */
	public void setAvFileScanLimitForModel(String aModelName, int aLimit) {
		this.avFileScanPerModel.put(aModelName, new Integer(aLimit));
	}
	
	public RulesCategoryObj getHttpProxyExceptions() {
		return this.httpProxyExceptions;
	}
	public void setHttpProxyExceptions(RulesCategoryObj httpProxyExceptions) {
		this.httpProxyExceptions = httpProxyExceptions;
	}
	

	public boolean getRedirectEnabledFlag() {
		return this.redirectEnabledFlag;
	}
	public void setRedirectEnabledFlag(boolean redirectEnabledFlag) {
		this.redirectEnabledFlag = redirectEnabledFlag;
	}

	public String getRedirectServerAddress() {
		return this.redirectServerAddress;
	}
	public void setRedirectServerAddress(String redirectServerAddress) {
		this.redirectServerAddress = redirectServerAddress;
	}

	public int getRedirectServerPort() {
		return this.redirectServerPort;
	}
	public void setRedirectServerPort(int redirectServerPort) {
		this.redirectServerPort = redirectServerPort;
	}

  	public ProxyReputationAuthObj getReputationObj() {
		return this.reputationObj;
	}
	public void setReputationObj(ProxyReputationAuthObj reputationObj) {
		this.reputationObj = reputationObj;
	}

	/**
	 * Null unless set; whether it is present decides if the alarm-name methods include its port
	 * rules category.
	 */
	public ExplicitSettingObj getExplicitSettngObj() {
		return this.explicitObj;
	}
	public void setExplicitSettngObj(ExplicitSettingObj explicitObj) {
		this.explicitObj = explicitObj;
	}
	public ContentRulesCategoryObj getContentActionSettings() {
		return this.contentActionSettings;
	}
	public void setContentActionSettings(ContentRulesCategoryObj contentActionSettings) {
		this.contentActionSettings = contentActionSettings;
	}

	/**
	 * Writes this object's state into destObj, whose own ActionSettings and rule categories
	 * receive the values in place; a null destObj does nothing. Signature lists and the
	 * reputation, explicit and content settings are assigned by reference, so both objects then
	 * share them.
	 */
	public void copyContentTo(HttpProxyActionObj destObj) {
		if (destObj == null)
			return;
		//copy the data from the super ProxyActionObj
		super.copyContentTo(destObj);

		destObj.setAppBlockProfile(this.getAppBlockProfile());
		destObj.setFilterHelperName(this.getFilterHelperName());
		destObj.setBypass(this.getBypass());

		// Limit values are assigned, while each ActionSetting is copied into the instance destObj
		// already holds, so references others keep to destObj's settings stay valid.
		destObj.reqConnTimeout = this.reqConnTimeout;
		this.reqConnTimeoutActn.copyContentTo(destObj.reqConnTimeoutActn);
		
		destObj.backlog = this.backlog;
		this.backlogActn.copyContentTo(destObj.backlogActn);

		destObj.reqMaxUrlLen = this.reqMaxUrlLen;
		this.reqMaxUrlLenActn.copyContentTo(destObj.reqMaxUrlLenActn);
		
		destObj.reqLogConn = this.reqLogConn;
		destObj.reqMaxLogUrlLen = this.reqMaxLogUrlLen;

		destObj.rangeEnabled = this.rangeEnabled;
		destObj.rangeLog = this.rangeLog;
		
		destObj.safeSearchEnabled = this.safeSearchEnabled;
		destObj.safeSearchLevel = this.safeSearchLevel;
		destObj.youtubeForSchoolsEnabled = this.youtubeForSchoolsEnabled;
		destObj.headerValue = this.headerValue;

		destObj.webSocketEnabled = this.webSocketEnabled;

		destObj.reqHdMaxTotLen = this.reqHdMaxTotLen;
		this.reqHdMaxTotLenActn.copyContentTo(destObj.reqHdMaxTotLenActn);
		
		destObj.reqHdMaxLineLen = this.reqHdMaxLineLen;
		this.reqHdMaxLineLenActn.copyContentTo(destObj.reqHdMaxLineLenActn);
		
		destObj.respConnIdleTimeout = this.respConnIdleTimeout;
		this.respConnIdleTimeoutActn.copyContentTo(destObj.respConnIdleTimeoutActn);
		
		destObj.respHdMaxTotLen = this.respHdMaxTotLen;
		this.respHdMaxTotLenActn.copyContentTo(destObj.respHdMaxTotLenActn);
		
		destObj.respHdMaxLineLen = this.respHdMaxLineLen;
		this.respHdMaxLineLenActn.copyContentTo(destObj.respHdMaxLineLenActn);
		
		
		
		destObj.denyMsg = this.denyMsg;
		destObj.warnMsg = this.warnMsg;

		
		destObj.setWebDAVMech(this.getWebDAVMech()); 
		
		// Each category copies into destObj's existing category, so none of the ten may be null on
		// either side.
		this.reqMethodsRules.copyContentTo(destObj.reqMethodsRules);
		this.reqUrlPathsRules.copyContentTo(destObj.reqUrlPathsRules);
		this.reqHdHeaderFieldsRules.copyContentTo(destObj.reqHdHeaderFieldsRules);
		this.reqHdAuthorizationRules.copyContentTo(destObj.reqHdAuthorizationRules);
		this.respGenBodyContentTypeRules.copyContentTo(destObj.respGenBodyContentTypeRules);
		this.respHdHeaderFieldsRules.copyContentTo(destObj.respHdHeaderFieldsRules);
		this.respHdContentTypeRules.copyContentTo(destObj.respHdContentTypeRules);
		this.respHdCookiesRules.copyContentTo(destObj.respHdCookiesRules);
		this.respHdTransfEncRules.copyContentTo(destObj.respHdTransfEncRules);
		this.protocolVersionsRules.copyContentTo(destObj.protocolVersionsRules);

		destObj.setAvEnabledFlag(this.getAvEnabledFlag());
		this.virusFound.copyContentTo(destObj.getVirusFound());
		this.avError.copyContentTo(destObj.getAvError());
		// A null here makes destObj's setting null too; otherwise destObj first gets a new
		// ActionSetting if it has none, so the copy has a target.
		if (this.avTooLarge == null)
			destObj.setAvTooLarge(null);
		else {
			if (destObj.getAvTooLarge() == null)
				destObj.setAvTooLarge(new ActionSetting());
			this.avTooLarge.copyContentTo(destObj.getAvTooLarge());
		}

		if (this.avEncrypted == null)
			destObj.setAvEncrypted(null);
		else {
			if (destObj.getAvEncrypted() == null)
				destObj.setAvEncrypted(new ActionSetting());
			this.avEncrypted.copyContentTo(destObj.getAvEncrypted());
		}

		destObj.setAvBufferSize(this.getAvBufferSize());
		destObj.setAvFileScanLimit(this.getAvFileScanLimit());
		// destObj gets its own copy of the per-model map, as clone does.
		destObj.setAvFileScanPerModel(new HashMap(this.getAvFileScanLimitPerModel()));

		super.copyContentTo(destObj);
		destObj.setIpsReqSpyware(this.getIpsReqSpyware());
		// The lists themselves are handed over, not copied, so adding a category through either
		// object shows in both.
		destObj.setReqSignatureCategoryObjs(this.reqSignatureCategoryObjs);
		destObj.setRespSignatureCategoryObjs(this.respSignatureCategoryObjs);

		this.httpProxyExceptions.copyContentTo(destObj.httpProxyExceptions);

		destObj.setRedirectEnabledFlag(this.getRedirectEnabledFlag());
		destObj.setRedirectServerAddress(this.getRedirectServerAddress());
		destObj.setRedirectServerPort(this.getRedirectServerPort());

		// Shared by reference here, whereas clone gives the copy its own clone of each.
		destObj.setReputationObj(this.getReputationObj());
		destObj.setExplicitSettngObj(this.getExplicitSettngObj());
		destObj.setContentActionSettings(this.getContentActionSettings());
	}

	/**
	 * Builds a fresh object through the constructor, so it starts with new categories and an
	 * HttpIpsConfigObj. It then copies superclass and own state, cloning each ActionSetting, rule
	 * category, signature category and nested settings object, so the copy shares none of these
	 * with this one.
	 */
	public Object clone() {
		HttpProxyActionObj result = new HttpProxyActionObj(getName(), getDescr(), isPredefined());
		//copy the data from the super ProxyActionObj
		super.copyContentTo(result);
		
		result.setProperty(this.getProperty());

		result.setTypeAttribute(this.getTypeAttribute());
		result.setAutoGenerated(this.isAutoGenerated());
		result.setReferenced(this.isReferenced());

		result.setAppBlockProfile(this.getAppBlockProfile());
		result.setFilterHelperName(this.getFilterHelperName());
		result.setBypass(this.getBypass());

		result.setAvEnabledFlag(this.getAvEnabledFlag());
		result.virusFound = (ActionSetting)this.virusFound.clone();
		result.avError = (ActionSetting)this.avError.clone();
		if (this.avTooLarge == null)
			result.setAvTooLarge(null);
		else
			result.setAvTooLarge((ActionSetting)this.avTooLarge.clone());

		if (this.avEncrypted == null)
		    result.setAvEncrypted(null);
		else
		    result.setAvEncrypted((ActionSetting)this.avEncrypted.clone());

		result.setAvBufferSize(this.getAvBufferSize());
		result.setAvFileScanLimit(this.getAvFileScanLimit());
		result.setAvFileScanPerModel(new HashMap(this.getAvFileScanLimitPerModel()));

		// IPS settings are copied, and the error ActionSetting is cloned so both objects can
		// change it separately.
		result.setIPSEnabled(this.isIPSEnabled());
	result.setIpsProtectionType(this.getIpsProtectionType());
			result.setIpsErrorActn((ActionSetting)this.getIpsErrorActn().clone());
	result.setIpsReqSpyware(this.getIpsReqSpyware());

		// Superclass signature categories are cloned one by one and appended to the copy.
		for (int i=0; i<this.getSignatureCategoryObjs().size(); i++)
			result.addSignatureCategoryObj((SignatureCategoryObj)((SignatureCategoryObj)this.getSignatureCategoryObjs().get(i)).clone());

		// The copy's request and response lists start empty from their field initializers, so each
		// source entry yields exactly one clone.
		for (int i=0; i<this.reqSignatureCategoryObjs.size(); i++)
				result.addReqSignatureCategoryObj((SignatureCategoryObj)((SignatureCategoryObj)this.reqSignatureCategoryObjs.get(i)).clone());

		for (int i=0; i<this.respSignatureCategoryObjs.size(); i++)
				result.addRespSignatureCategoryObj((SignatureCategoryObj)((SignatureCategoryObj)this.respSignatureCategoryObjs.get(i)).clone());

		result.reqConnTimeout = this.reqConnTimeout;
		result.reqConnTimeoutActn = (ActionSetting)this.reqConnTimeoutActn.clone();
		
		result.backlog = this.backlog;
		result.backlogActn = (ActionSetting)this.backlogActn.clone();

		result.reqMaxUrlLen = this.reqMaxUrlLen;
		result.reqMaxUrlLenActn = (ActionSetting)this.reqMaxUrlLenActn.clone();
		
		result.reqLogConn = this.reqLogConn;
		result.reqMaxLogUrlLen = this.reqMaxLogUrlLen;

		result.rangeEnabled = this.rangeEnabled;
		result.rangeLog = this.rangeLog;

		result.safeSearchEnabled = this.safeSearchEnabled;
		result.safeSearchLevel = this.safeSearchLevel;
		result.youtubeForSchoolsEnabled = this.youtubeForSchoolsEnabled;
		result.headerValue = this.headerValue;
		
		result.webSocketEnabled = this.webSocketEnabled;

		result.reqHdMaxTotLen = this.reqHdMaxTotLen;
		result.reqHdMaxTotLenActn = (ActionSetting)this.reqHdMaxTotLenActn.clone();
		
		result.reqHdMaxLineLen = this.reqHdMaxLineLen;
		result.reqHdMaxLineLenActn = (ActionSetting)this.reqHdMaxLineLenActn.clone();
		
		result.respConnIdleTimeout = this.respConnIdleTimeout;
		result.respConnIdleTimeoutActn = (ActionSetting)this.respConnIdleTimeoutActn.clone();
		
		result.respHdMaxTotLen = this.respHdMaxTotLen;
		result.respHdMaxTotLenActn = (ActionSetting)this.respHdMaxTotLenActn.clone();
		
		result.respHdMaxLineLen = this.respHdMaxLineLen;
		result.respHdMaxLineLenActn = (ActionSetting)this.respHdMaxLineLenActn.clone();

		
		result.denyMsg = this.denyMsg;
		result.warnMsg = this.warnMsg;

		
		result.setWebDAVMech(this.getWebDAVMech());

		result.reqMethodsRules = (HttpRulesCategoryObj)this.reqMethodsRules.clone();
		result.reqUrlPathsRules = (HttpRulesCategoryObj)this.reqUrlPathsRules.clone();

		result.reqHdHeaderFieldsRules = (HttpRulesCategoryObj)this.reqHdHeaderFieldsRules.clone();
		result.reqHdAuthorizationRules = (HttpRulesCategoryObj)this.reqHdAuthorizationRules.clone();

		result.respGenBodyContentTypeRules = (HttpRulesCategoryObj)this.respGenBodyContentTypeRules.clone();

		result.respHdHeaderFieldsRules = (HttpRulesCategoryObj)this.respHdHeaderFieldsRules.clone();
		result.respHdContentTypeRules = (HttpRulesCategoryObj)this.respHdContentTypeRules.clone();
		result.respHdCookiesRules = (HttpRulesCategoryObj)this.respHdCookiesRules.clone();
		result.respHdTransfEncRules = (HttpRulesCategoryObj)this.respHdTransfEncRules.clone();
		result.protocolVersionsRules = (HttpRulesCategoryObj)this.protocolVersionsRules.clone();

		result.httpProxyExceptions = (RulesCategoryObj)this.httpProxyExceptions.clone();

		result.redirectEnabledFlag = this.redirectEnabledFlag;
		result.redirectServerAddress = this.redirectServerAddress;
		result.redirectServerPort = this.redirectServerPort;

		// Null when this object has none, otherwise an independent clone; the same pattern follows
		// for the explicit and content settings.
		result.setReputationObj(null);
		if (this.getReputationObj() != null)
			result.setReputationObj((ProxyReputationAuthObj)this.getReputationObj().clone());
		
		result.setExplicitSettngObj(null);
		if (this.getExplicitSettngObj() != null)
			result.setExplicitSettngObj((ExplicitSettingObj)this.getExplicitSettngObj().clone());
		
		result.setContentActionSettings(null);
		if (this.getContentActionSettings() != null)
			result.setContentActionSettings((ContentRulesCategoryObj)this.getContentActionSettings().clone());

		return result;
	}


	/**
	 * Rule categories are checked first, in array order, and the first name that is not null,
	 * empty or "0" is returned at once. Only if none has one are the action settings checked, and
	 * only those with the alarm flag set. With nothing found the result is "0". For example, if
	 * reqMethodsRules gives "0" and reqUrlPathsRules gives "web-px", the answer is "web-px" and no
	 * action setting is consulted.
	 */
	public String getAlarmObjName(){
		String alarmObjName = "0";

		RulesCategoryObj[] rulesCategories = null;
		// With explicit settings present, their port rules category is checked last among the
		// categories.
		if (getExplicitSettngObj() != null) {
			rulesCategories = new RulesCategoryObj[]{
					reqMethodsRules,
					reqUrlPathsRules,
					reqHdHeaderFieldsRules,
					reqHdAuthorizationRules,
					respHdHeaderFieldsRules,
					respHdContentTypeRules,
					respHdCookiesRules,
					respGenBodyContentTypeRules,
					protocolVersionsRules,
					respHdTransfEncRules,
					getExplicitSettngObj().getConnPortsRules()
			};
		} else {
			rulesCategories = new RulesCategoryObj[]{
					reqMethodsRules,
					reqUrlPathsRules,
					reqHdHeaderFieldsRules,
					reqHdAuthorizationRules,
					respHdHeaderFieldsRules,
					respHdContentTypeRules,
					respHdCookiesRules,
					respGenBodyContentTypeRules,
					protocolVersionsRules,
					respHdTransfEncRules
			};
		}

		for(int i=0; i < rulesCategories.length; i++){
			if (rulesCategories[i] == null)
				continue;

			// Category names are tested without trimming, unlike the action-setting names below.
			String ruleAlarmObjName = rulesCategories[i].getAlarmObjName();

			if (ruleAlarmObjName == null || ruleAlarmObjName.equals("")
					|| ruleAlarmObjName.equals("0")){
				continue;
			}
			else{
				return ruleAlarmObjName;
			}
		}

		ActionSetting[] actnSettings = {
			reqConnTimeoutActn,
			backlogActn,
			reqMaxUrlLenActn,
	
			reqHdMaxTotLenActn,
			reqHdMaxLineLenActn,
	
			respConnIdleTimeoutActn,
			respHdMaxTotLenActn,
			respHdMaxLineLenActn,
		};

		for(int i=0; i < actnSettings.length; i++){
			if (actnSettings[i] == null)
				continue;

			ActionSetting actnSetting = (ActionSetting)actnSettings[i]; 
			if (!actnSetting.isAlarm())
				continue;

			// The name is trimmed before the test, so a name made only of spaces counts as none.
			String actnAlarmObjName = actnSetting.getAlarmActionObjName();
			if (actnAlarmObjName != null)
				actnAlarmObjName = actnAlarmObjName.trim();
			if (actnAlarmObjName == null || actnAlarmObjName.equals("")
					|| actnAlarmObjName.equals("0")){
				continue;
			}
			else{
				alarmObjName = actnAlarmObjName;
				break;
			}
		}

		return alarmObjName;
	}

	/**
	 * A null name changes nothing; otherwise the trimmed name goes to every non-null rule
	 * category, whatever its state.
	 */
	public void setAlarmObjName(String anAlarmObjName){
		if (anAlarmObjName == null)
			return;

		anAlarmObjName = anAlarmObjName.trim();

		RulesCategoryObj[] rulesCategories = null;
		if (getExplicitSettngObj() != null) {
			rulesCategories = new RulesCategoryObj[]{
					reqMethodsRules,
					reqUrlPathsRules,
					reqHdHeaderFieldsRules,
					reqHdAuthorizationRules,
					respHdHeaderFieldsRules,
					respHdContentTypeRules,
					respHdCookiesRules,
					respGenBodyContentTypeRules,
					protocolVersionsRules,
					respHdTransfEncRules,
					getExplicitSettngObj().getConnPortsRules()
			};
		} else {
			rulesCategories = new RulesCategoryObj[]{
					reqMethodsRules,
					reqUrlPathsRules,
					reqHdHeaderFieldsRules,
					reqHdAuthorizationRules,
					respHdHeaderFieldsRules,
					respHdContentTypeRules,
					respHdCookiesRules,
					respGenBodyContentTypeRules,
					protocolVersionsRules,
					respHdTransfEncRules
			};
		}

		for(int i=0; i < rulesCategories.length; i++){
			if (rulesCategories[i] == null)
				continue;
				
			rulesCategories[i].setAlarmObjName(anAlarmObjName);
		}

		ActionSetting[] actnSettings = {
			reqConnTimeoutActn,
			backlogActn,
			reqMaxUrlLenActn,
	
			reqHdMaxTotLenActn,
			reqHdMaxLineLenActn,

			respConnIdleTimeoutActn,
			respHdMaxTotLenActn,
			respHdMaxLineLenActn,
		};
									
		// Action settings receive the name only where their alarm flag is set; the rest get "0",
		// which getAlarmObjName treats as no alarm.
		for(int i=0; i < actnSettings.length; i++){
			if (actnSettings[i] == null)
				continue;
				
			ActionSetting actnSetting = actnSettings[i];
			if (actnSetting.isAlarm())
				actnSetting.setAlarmActionObjName(anAlarmObjName);
			else
				actnSetting.setAlarmActionObjName("0");
		}

		// Reputation bypass and block alarms follow the same flag rule, although getAlarmObjName
		// does not read them back.
		if (this.getReputationObj() != null) {
			if (this.getReputationObj().getBypassAlarm())
				getReputationObj().setBypassAlarmActionObj(anAlarmObjName);
			else
				getReputationObj().setBypassAlarmActionObj("0");
			if (this.getReputationObj().getBlockAlarm())
				getReputationObj().setBlockAlarmActionObj(anAlarmObjName);
			else
				getReputationObj().setBlockAlarmActionObj("0");
		}

	}

	/**
	 * Applies the action-setting rule of getAlarmObjName to the four antivirus settings: the first
	 * with its alarm flag on and a trimmed name other than empty or "0" wins; otherwise the result
	 * is "0".
	 */
	public String getAvAlarmObjName(){
			String alarmObjName = "0";

			ActionSetting[] actnSettings = {
			virusFound,
			avError,
			avTooLarge,
			avEncrypted
	};

	for(int i=0; i < actnSettings.length; i++){
		if (actnSettings[i] == null)
			continue;

		ActionSetting actnSetting = (ActionSetting)actnSettings[i];
		if (!actnSetting.isAlarm())
			continue;

		String actnAlarmObjName = actnSetting.getAlarmActionObjName();
		if (actnAlarmObjName != null)
			actnAlarmObjName = actnAlarmObjName.trim();
		if (actnAlarmObjName == null || actnAlarmObjName.equals("")
			|| actnAlarmObjName.equals("0")){
			continue;
		}
		else{
			alarmObjName = actnAlarmObjName;
			break;
		}
	}

	return alarmObjName;
	}

	/**
	 * Antivirus counterpart of setAlarmObjName: null input is ignored, and each non-null antivirus
	 * setting gets the trimmed name if its alarm flag is on, else "0".
	 */
	public void setAvAlarmObjName(String anAlarmObjName){
	if (anAlarmObjName == null)
		return;

	anAlarmObjName = anAlarmObjName.trim();

	ActionSetting[] actnSettings = {virusFound, avError, avTooLarge, avEncrypted};

	for(int i=0; i < actnSettings.length; i++){
		if (actnSettings[i] == null)
			continue;

		ActionSetting actnSetting = actnSettings[i];
		if (actnSetting.isAlarm())
			actnSetting.setAlarmActionObjName(anAlarmObjName);
		else
			actnSetting.setAlarmActionObjName("0");
	}
	}

	/**
	 * Both arguments must be non-null. The alarm is named after this action plus "-px", so an
	 * action named web1 yields web1-px; it is stored through the property manager before the name
	 * is spread over the categories and settings.
	 */
	public void setProxyAlarmObj(IPropertyManager aPropMgr, AlarmActionObj anAlarmObj){
		Assert.isTrue(aPropMgr != null);
		Assert.isTrue(anAlarmObj != null);

		String alarmName = getName() + "-px";		

		anAlarmObj.setName(alarmName);
		anAlarmObj.setPredefined(false);
		anAlarmObj.setProperty(0);
		anAlarmObj.setType("PROXY");
		aPropMgr.putProp(anAlarmObj);

		setAlarmObjName(alarmName);
	}

	/**
	 * Finds the "av" response category by list equality, adding a new one when none matches, and
	 * makes sure it has a fallthrough rule with the drop action and no alarm. Calling it can
	 * therefore change both the response list and the category.
	 */
	public SignatureCategoryObj getAvSignatureCategoryObj() {
	  SignatureCategoryObj result = null;
		ArrayList signatureCats = this.getRespSignatureCategoryObjs();
  	result = new SignatureCategoryObj("av");
  	int found = signatureCats.indexOf(result);
  	if (found == -1) {
	  	signatureCats.add(result);
  	} else {
  	  result = (SignatureCategoryObj)signatureCats.get(found);
  	}

  	AlertActionRule foundRule = result.searchAlertActionRule("fallthrough");
  	if (foundRule == null) {
  		AlertActionRule defaultRule = new AlertActionRule("fallthrough");
  		defaultRule.setAction(ConfigConst.PROXY_RULE_ACTION_DROP);
  		defaultRule.setAlarm(false);
  		result.addRule(defaultRule);
  	}

		return result;
	}

	/**
	 * Shortcut that always asks for a unique name.
	 */
	public static HttpProxyActionObj genNewObject(IPropertyManager aPropMgr, HttpProxyActionObj aSrcProxyObj,
				String aTargetProxyName){
				return genNewObject(aPropMgr, aSrcProxyObj, aTargetProxyName, true);
	}
	/**
	 * Makes a renamed copy of aSrcProxyObj, stores it and returns it; returns null when the source
	 * is null. A blank target name becomes newHttpProxy. Only with genUniqueName is the trimmed
	 * name passed to Utils.genNewProxyName; otherwise it is used as given, untrimmed.
	 */
	public static HttpProxyActionObj genNewObject(IPropertyManager aPropMgr, HttpProxyActionObj aSrcProxyObj,
				String aTargetProxyName, boolean genUniqueName){
				if (aSrcProxyObj == null)
					return null;

				// generate a new unique name
				if (aTargetProxyName == null || aTargetProxyName.trim().equals(""))
					aTargetProxyName = "newHttpProxy";

				String realTargetProxyName = aTargetProxyName;
				if (genUniqueName)
					realTargetProxyName = Utils.genNewProxyName(aPropMgr, null, aTargetProxyName.trim());

				// copy from the src proxy obj
				HttpProxyActionObj result = (HttpProxyActionObj)aSrcProxyObj.clone();

				// reset name, predefined and other
				result.setName(realTargetProxyName);
				result.setPredefined(false);
				result.setProperty(0);
				result.setAutoGenerated(false);

	// extract the av alarm info and ips specific info
	LogNotificationObj avLogNotif = new LogNotificationObj();
				// Extraction must run before the updates, because it reads the alarm names the
				// clone inherited from the source, and the update steps then overwrite them with
				// names built from the new proxy name. Since the name was already reset, the "-px"
				// fallback in extractProxyAvAlarmInfo looks up the new name.
				HttpIpsConfigObj ipsConfig = new HttpIpsConfigObj();

		// proxy antivirus
				extractProxyAvAlarmInfo(aPropMgr, result, avLogNotif);


	// Generic IPS
				extractIpsConfig(aPropMgr, result, ipsConfig);


	// update proxy av and alarm info
				updateProxyAvAlarmInfo(aPropMgr, result, avLogNotif);


	// Generic IPS
				updateIpsConfig(aPropMgr, result, ipsConfig);

	// save to prop mgr
				aPropMgr.putProp(result);
				return result;
	}


  /**
   * The proxy alarm name is tried first, then the antivirus one, and a name other than "0" is
   * looked up as an alarm-action property. When both are "0" the lookup uses this action's name
   * plus "-px". A missing alarm object leaves aLogNotif unchanged.
   */
  public static void extractProxyAvAlarmInfo(IPropertyManager aPropMgr, HttpProxyActionObj aProxyObj, LogNotificationObj aLogNotif){
	String alarmObjName = aProxyObj.getAlarmObjName();
	if (alarmObjName == null || alarmObjName.equals("0"))
	    alarmObjName = aProxyObj.getAvAlarmObjName();

	if (alarmObjName != null && !alarmObjName.equals("0")){
	    AlarmActionObj alarmObj = (AlarmActionObj)aPropMgr.getProp("alarm-action", alarmObjName);
	    if (alarmObj != null)
		aLogNotif.syncFromAlarmActionObj(alarmObj);
	}
	else{
	    alarmObjName = aProxyObj.getName() + "-px";
	    AlarmActionObj alarmObj = (AlarmActionObj)aPropMgr.getProp("alarm-action", alarmObjName);
	    if (alarmObj != null)
				aLogNotif.syncFromAlarmActionObj(alarmObj);
	}
  }

	/**
	 * Looks up the IPS alarm by its stored name, or by the action name plus "-is" when that is
	 * null or "0", and copies it into aLogNotif if found; the log flag is then taken from the
	 * proxy in every case.
	 */
	public static void extractGenericIpsLogAlarmInfo(IPropertyManager aPropMgr, HttpProxyActionObj aProxyObj, LogNotificationObj aLogNotif){
		String alarmObjName = aProxyObj.getIpsAlarmObjName();
	if (alarmObjName != null && !alarmObjName.equals("0")){
	    AlarmActionObj alarmObj = (AlarmActionObj)aPropMgr.getProp("alarm-action", alarmObjName);
	    if (alarmObj != null)
		aLogNotif.syncFromAlarmActionObj(alarmObj);
	}
	else{
	    alarmObjName = aProxyObj.getName() + "-is";
	    AlarmActionObj alarmObj = (AlarmActionObj)aPropMgr.getProp("alarm-action", alarmObjName);
	    if (alarmObj != null)
		aLogNotif.syncFromAlarmActionObj(alarmObj);
		}
	
	aLogNotif.setLogEnabled(aProxyObj.getIpsLog());
	
  }

	/**
	 * Starts from a full copy of the proxy's IPS config, then overwrites the enable state,
	 * protection type, log notification and spyware flag with the values the proxy itself holds,
	 * so those proxy fields win over the stored config.
	 */
	public static void extractIpsConfig(IPropertyManager aPropMgr, HttpProxyActionObj aProxyObj, HttpIpsConfigObj aIpsConfigObj){
	aProxyObj.getIpsConfigObj().copyContentTo(aIpsConfigObj);

	aIpsConfigObj.setIpsEnabled(aProxyObj.isIPSEnabled());
	aIpsConfigObj.setProtectionType(aProxyObj.getIpsProtectionType());
	
	extractGenericIpsLogAlarmInfo(aPropMgr, aProxyObj, aIpsConfigObj.getIpsLogNotif());

	aIpsConfigObj.setEnableSpywareProtection(aProxyObj.getIpsReqSpyware());
  }

	/**
	 * Renames both alarms after the action, giving web1-px and web1-av for web1, and sets those
	 * names even when aLogNotif is null. Only when a notification is given are two PROXY alarm
	 * objects with the same content stored.
	 */
	public static void updateProxyAvAlarmInfo(IPropertyManager aPropMgr, HttpProxyActionObj aProxyObj, LogNotificationObj aLogNotif){

	// update proxy alarm object in the HTTP Proxy Object
	String alarmName = aProxyObj.getName() + "-px";
	aProxyObj.setAlarmObjName(alarmName);

	if (aLogNotif != null){
	    AlarmActionObj alarmObj = new AlarmActionObj(alarmName, "");
	    alarmObj.setType("PROXY");
	    aLogNotif.populateToAlarmActionObj(alarmObj);
	    aPropMgr.putProp(alarmObj);
	}

		// update av alarm obj in the HTTP Proxy Object
	alarmName = aProxyObj.getName() + "-av";
	aProxyObj.setAvAlarmObjName(alarmName);

	if (aLogNotif != null){
	    AlarmActionObj alarmObj = new AlarmActionObj(alarmName, "");
	    alarmObj.setType("PROXY");
	    aLogNotif.populateToAlarmActionObj(alarmObj);
	    aPropMgr.putProp(alarmObj);
	}
  }
 	
	/**
	 * With IPS disabled, any existing alarm named after the action plus "-is" is deleted and "0"
	 * is passed on; with IPS enabled, a PROXY alarm of that name is built from aLogNotif and
	 * stored. aLogNotif must be non-null, since its log flag is read in both cases.
	 */
	public static void updateGenericIpsLogAlarmInfo(IPropertyManager aPropMgr, HttpProxyActionObj aProxyObj, LogNotificationObj aLogNotif){
        	String alarmName = aProxyObj.getName() + "-is";
	if (!aProxyObj.isIPSEnabled()){
	    AlarmActionObj alarmObj = (AlarmActionObj)aPropMgr.getProp("alarm-action", alarmName);
	    if (alarmObj != null)
		aPropMgr.delProp(alarmObj);
	    alarmName = "0";
	}
	else{
	    AlarmActionObj alarmObj = new AlarmActionObj(alarmName, "");
	    alarmObj.setType("PROXY");
	    aLogNotif.populateToAlarmActionObj(alarmObj);
	    aPropMgr.putProp(alarmObj);
	}
	// Passes the log flag from aLogNotif together with the chosen name, which is "0" when IPS is
	// off.
	aProxyObj.setIpsLogAlarmObjName(aLogNotif.isLogEnabled(), alarmName);
    }

	/**
	 * Stores a clone, so the caller's config object stays separate from the proxy's.
	 */
	public static void updateIpsConfig(IPropertyManager aPropMgr, HttpProxyActionObj aProxyObj, HttpIpsConfigObj aIpsConfigObj){
	aProxyObj.setIpsConfigObj((IpsConfigObj)aIpsConfigObj.clone());

	// The enable flag must be set before updateGenericIpsLogAlarmInfo runs, because that method
	// decides from isIPSEnabled whether to create or delete the alarm.
	aProxyObj.setIPSEnabled(aIpsConfigObj.isIpsEnabled());
	aProxyObj.setIpsProtectionType(aIpsConfigObj.getProtectionType());

	// update ips alarm object
	updateGenericIpsLogAlarmInfo(aPropMgr, aProxyObj, aIpsConfigObj.getIpsLogNotif());

	aProxyObj.setIpsReqSpyware(aIpsConfigObj.isEnableSpywareProtection());
  }


		/**
		 * True when any of the three categories has an enabled rule with the scan action, or has
		 * scan as its default action. The break only leaves the rule loop, and result stays true
		 * for later categories. For example, no scanning rules but a scan default on
		 * respHdContentTypeRules still gives true.
		 */
		public boolean isGavEnabled() {
		boolean result = false;

		HttpRulesCategoryObj[] cateArray = new HttpRulesCategoryObj[]{
			this.reqUrlPathsRules,
			this.respHdContentTypeRules,
			this.respGenBodyContentTypeRules
		};

		for (int j=0; j<cateArray.length; j++){
			if (cateArray[j] == null)
				continue;

			IRule[] rules = cateArray[j].getRules();
			for (int i=0; i<rules.length; i++) {
					if ((rules[i].isEnabled())
								&& (rules[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))) {
							result = true;
						break;
					}
			}

			if (!result){
					ActionSetting defActionSetting = cateArray[j].getDefActionSetting();
					if (defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
						result = true;
			}
		}

		return result;
	}

	/**
	 * Turns off the flag and changes scan to allow on enabled rules and on each category default;
	 * disabled rules keep scan.
	 */
	public void disableGAV() {
		this.setAvEnabledFlag(false);

		HttpRulesCategoryObj[] cateArray = new HttpRulesCategoryObj[]{
			this.reqUrlPathsRules,
			this.respHdContentTypeRules,
			this.respGenBodyContentTypeRules
	};

		for (int j=0; j<cateArray.length; j++){
				if (cateArray[j] == null)
					continue;
	
				IRule[] rules = cateArray[j].getRules();
				for (int i=0; i<rules.length; i++) {
						if ((rules[i].isEnabled())
									&& (rules[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))) {
								rules[i].setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
						}
				}
	
				ActionSetting defActionSetting = cateArray[j].getDefActionSetting();
				if (defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_SCAN))
						defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_ALLOW);
		}
	}

	/**
	 * Turns on the flag and changes allow to scan on enabled rules and defaults. It does not undo
	 * disableGAV exactly, because an enabled rule that allowed before disableGAV also becomes
	 * scan.
	 */
	public void enableGAV() {
		this.setAvEnabledFlag(true);

		HttpRulesCategoryObj[] cateArray = new HttpRulesCategoryObj[] {
			this.reqUrlPathsRules,
			this.respHdContentTypeRules,
			this.respGenBodyContentTypeRules
	};

		for (int j=0; j<cateArray.length; j++){
				if (cateArray[j] == null)
					continue;
	
				IRule[] rules = cateArray[j].getRules();
				for (int i=0; i<rules.length; i++) {
						if ((rules[i].isEnabled())
									&& (rules[i].getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))) {
								rules[i].setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
						}
				}
	
				ActionSetting defActionSetting = cateArray[j].getDefActionSetting();
				if (defActionSetting.getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
						defActionSetting.setAction(ConfigConst.PROXY_RULE_ACTION_SCAN);
		}
	}
	
	/**
	 * Removes the categories named im and p2p from both the request and the response lists.
	 */
	private static void removeObsoleteSignatureCategories(HttpProxyActionObj aProxyActionObj) {
		String sigName = "im";
		// destroy the 'im' signature category
		removeSignatureCategoryObj(aProxyActionObj.getReqSignatureCategoryObjs(), sigName);
		removeSignatureCategoryObj(aProxyActionObj.getRespSignatureCategoryObjs(), sigName);

		sigName = "p2p";
		// destroy the 'p2p' signature category
		removeSignatureCategoryObj(aProxyActionObj.getReqSignatureCategoryObjs(), sigName);
		removeSignatureCategoryObj(aProxyActionObj.getRespSignatureCategoryObjs(), sigName);
	}

	/**
	 * Looks the category up by name in the given list, logging a warning and returning if it is
	 * missing. Otherwise it sets the enabled flag and, when a fallthrough rule exists, that rule's
	 * action, log flag and alarm name, with the alarm flag off for a null or "0" name and on
	 * otherwise. With no fallthrough rule only the enabled flag changes.
	 */
	private static void setNonGenericIpsSigCategory(String aSigName, ArrayList aSigCategoryObjList, boolean enabled, String action, boolean log, String alarmActionObjName) {
		SignatureCategoryObj sigCategory = null;

		String sigCategoryName = aSigName;
		sigCategory = searchSignatureCategoryObj(aSigCategoryObjList, sigCategoryName);
		if (sigCategory == null) {
			logger.warn("Could not find the corresponding signature category: " + sigCategoryName);
			return;
		}
		
		sigCategory.setEnabled(enabled);
		AlertActionRule fallthroughRule = sigCategory.searchAlertActionRule("fallthrough");
		if (fallthroughRule != null) {
			fallthroughRule.setAction(action);
			fallthroughRule.setLog(log);
			fallthroughRule.setAlarmActionObj(alarmActionObjName);
			if((alarmActionObjName == null) || alarmActionObjName.equals("0")){
			fallthroughRule.setAlarm(false);
		} else
			fallthroughRule.setAlarm(true);
		}
	}
	
	/**
	 * Wrappers binding the generic lookups below to IM_Mappings.
	 */
	private static String getImLabelFromReqSigName(String reqSigName) {
		return getLabelFromReqSigName(IM_Mappings, reqSigName);
	}

	private static String getImReqSigNameFromLabel(String label) {
		return getReqSigNameFromLabel(IM_Mappings, label);
	}
	
	private static String getImLabelFromRespSigName(String respSigName) {
		return getLabelFromRespSigName(IM_Mappings, respSigName);
	}
	
	private static String getImRespSigNameFromLabel(String label) {
		return getRespSigNameFromLabel(IM_Mappings, label);
	}

	/**
	 * Carries the side effects of getSelectableCategories on the action's signature lists, as do
	 * the other two getSelectable methods.
	 */
	public static ArrayList getSelectableImCategories(HttpProxyActionObj aProxyActionObj) {
		return getSelectableCategories(IM_Mappings, aProxyActionObj);
	}
	
	private static AlertActionRule getFirstImRule(HttpProxyActionObj aProxyActionObj) {
		return getFirstRule(IM_Mappings, aProxyActionObj);
	}

	/**
	 * Wrappers binding the generic lookups below to P2P_Mappings.
	 */
	private static String getP2pLabelFromReqSigName(String reqSigName) {
		return getLabelFromReqSigName(P2P_Mappings, reqSigName);
	}

	private static String getP2pReqSigNameFromLabel(String label) {
		return getReqSigNameFromLabel(P2P_Mappings, label);
	}
	
	private static String getP2pLabelFromRespSigName(String respSigName) {
		return getLabelFromRespSigName(P2P_Mappings, respSigName);
	}

	private static String getP2pRespSigNameFromLabel(String label) {
		return getRespSigNameFromLabel(P2P_Mappings, label);
	}

	public static ArrayList getSelectableP2pCategories(HttpProxyActionObj aProxyActionObj) {
		return getSelectableCategories(P2P_Mappings, aProxyActionObj);
	}
	
	private static AlertActionRule getFirstP2pRule(HttpProxyActionObj aProxyActionObj) {
		return getFirstRule(P2P_Mappings, aProxyActionObj);
	}

	/**
	 * Wrappers binding the generic lookups below to Antispyware_Mappings.
	 */
	private static String getAntispywareLabelFromReqSigName(String reqSigName) {
		return getLabelFromReqSigName(Antispyware_Mappings, reqSigName);
	}

	private static String getAntispywareReqSigNameFromLabel(String label) {
		return getReqSigNameFromLabel(Antispyware_Mappings, label);
	}

	private static String getAntispywareLabelFromRespSigName(String respSigName) {
		return getLabelFromRespSigName(Antispyware_Mappings, respSigName);
	}

	private static String getAntispywareRespSigNameFromLabel(String label) {
		return getRespSigNameFromLabel(Antispyware_Mappings, label);
	}

	public static ArrayList getSelectableAntispywareCategories(HttpProxyActionObj aProxyActionObj) {
		return getSelectableCategories(Antispyware_Mappings, aProxyActionObj);
	}

	private static AlertActionRule getFirstAntispywareRule(HttpProxyActionObj aProxyActionObj) {
		return getFirstRule(Antispyware_Mappings, aProxyActionObj);
	}
	
	/**
	 * Finds the first row whose column 1, the request name, equals reqSigName and returns its
	 * column 0 label, or null when no row matches or the input is null; for example
	 * "http-request-spy-adware" in Antispyware_Mappings gives "Adware".
	 */
	private static String getLabelFromReqSigName(String mappings[][], String reqSigName) {
		if (reqSigName == null)	return null;
		
		String label = null;
		for (int i=0; i<mappings.length; i++) {
			if (reqSigName.equals(mappings[i][1])) {
				label = mappings[i][0];
				break;
			}
		}
		return label;
	}

	/**
	 * Reverse of the lookup above: the first row whose label matches gives its column 1 request
	 * name, else null.
	 */
	private static String getReqSigNameFromLabel(String mappings[][], String label) {
		if (label == null)	return null;
		
		String reqSigName = null;
		for (int i=0; i<mappings.length; i++) {
			if (label.equals(mappings[i][0])) {
				reqSigName = mappings[i][1];
				break;
			}
		}
		return reqSigName;
	}
	
	/**
	 * Same as getLabelFromReqSigName but matches column 2, the response name.
	 */
	private static String getLabelFromRespSigName(String mappings[][], String respSigName) {
		if (respSigName == null)	return null;
		
		String label = null;
		for (int i=0; i<mappings.length; i++) {
			if (respSigName.equals(mappings[i][2])) {
				label = mappings[i][0];
				break;
			}
		}
		return label;
	}

	/**
	 * Maps a label to its column 2 response name; null when no row has the label.
	 */
	private static String getRespSigNameFromLabel(String mappings[][], String label) {
		if (label == null)	return null;
		
		String respSigName = null;
		for (int i=0; i<mappings.length; i++) {
			if (label.equals(mappings[i][0])) {
				respSigName = mappings[i][2];
				break;
			}
		}
		return respSigName;
	}
		
	/**
	 * Builds one selectable entry per mapping row and, along the way, makes sure both signature
	 * categories of every row exist with a single fallthrough rule. For Antispyware_Mappings that
	 * means five rows, up to ten categories ensured and at most five entries.
	 */
	private static ArrayList getSelectableCategories(String mappings[][], HttpProxyActionObj aProxyActionObj) {
		ArrayList retval = new ArrayList();

		// search for the corresponding signature category objects
		SignatureCategoryObj sigCategory = null;
		// Looks for any existing category of this mapping, checking every request name before any
		// response name, so new categories and rules can take over its current settings.
		for (int i=0; i<mappings.length; i++) {
			sigCategory = searchSignatureCategoryObj(aProxyActionObj.getReqSignatureCategoryObjs(), mappings[i][1]);
			if (sigCategory != null)
				break;
		}
		if (sigCategory == null) {
			for (int i=0; i<mappings.length; i++) {
				sigCategory = searchSignatureCategoryObj(aProxyActionObj.getRespSignatureCategoryObjs(), mappings[i][2]);
				if (sigCategory != null)
					break;
			}
		}
		
		// set the default attributes for the specific categories
		boolean enabled = false;
		// Defaults used when no category exists yet: disabled, drop action, logging on, no alarm.
		String action = ConfigConst.PROXY_RULE_ACTION_DROP;
		boolean log = true;
		boolean alarm = false;
		if (sigCategory != null) {
			enabled = sigCategory.isEnabled();
			
			AlertActionRule fallthroughRule = sigCategory.searchAlertActionRule("fallthrough");
			if (fallthroughRule != null) {
				action = fallthroughRule.getAction();
				log = fallthroughRule.getLog();
				alarm = fallthroughRule.getAlarm();
			}
		}
		
		
		String dirNames[] = new String[]{"REQUEST", "RESPONSE"};
		ArrayList sigCategories[] = new ArrayList[]{aProxyActionObj.getReqSignatureCategoryObjs(), aProxyActionObj.getRespSignatureCategoryObjs()};
		String dirName = null;
		ArrayList sigCategoryObjs = null;
		// Each row is handled for the request side and then the response side; a missing category
		// is created with the seeded enabled flag and added through the add methods.
		for (int i=0; i<mappings.length; i++) {
			for (int j=0; j<dirNames.length; j++) {
				dirName = dirNames[j];
				sigCategoryObjs = sigCategories[j];
				
				String sigName = null;
				sigCategory = null;
				if (dirName.equals("REQUEST")) {
					sigName = mappings[i][1];
					sigCategory = searchSignatureCategoryObj(sigCategoryObjs, sigName);
					if (sigCategory == null) {
						logger.info("creating signature catgory: " + sigName);
						sigCategory = new SignatureCategoryObj(sigName);
						sigCategory.setEnabled(enabled);
						aProxyActionObj.addReqSignatureCategoryObj(sigCategory);
					}
				} else {
					sigName = mappings[i][2];
					sigCategory = searchSignatureCategoryObj(sigCategoryObjs, sigName);
					if (sigCategory == null) {
						logger.info("creating signature catgory: " + sigName);
						sigCategory = new SignatureCategoryObj(sigName);
						sigCategory.setEnabled(enabled);
						aProxyActionObj.addRespSignatureCategoryObj(sigCategory);
					}
				}
				
				// adjust the alert-action rules, all of them should be excluded other than 'fallthrough'
				ArrayList rules = new ArrayList();
				// Rules are collected first and removed after the loop, so the list is not changed
				// while it is being iterated; a null entry is skipped, and a null name counts as
				// not fallthrough.
				ArrayList mainRules = sigCategory.getAlertActionRules();
				AlertActionRule rule = null;
				for (Iterator it = mainRules.iterator(); it.hasNext(); ) {
					rule = (AlertActionRule)it.next();
					if (rule == null)	continue;

					String name = rule.getName();
					if (name == null)	name = "";
					if (!name.trim().equals("fallthrough"))
						rules.add(rule);
				}
				mainRules.removeAll(rules);
				
				String ruleName = "fallthrough";
				// A category without a fallthrough rule gets one built from the seeded action, log
				// and alarm values.
				if (sigCategory.searchAlertActionRule(ruleName) == null) {
					logger.info("creating rule: " + ruleName + " for signature category: " + sigName);
					sigCategory.addRule(new AlertActionRule(ruleName, action, 1, log, alarm));
				}
				

				String label = null;
				if (dirName.equals("REQUEST")) {
					label = getLabelFromReqSigName(mappings, sigName);
				} else {
					label = getLabelFromRespSigName(mappings, sigName);
				}
				// The request side is visited first, so an entry refers to the request category
				// and shows its enabled state; the response side of the same row finds the label
				// already present and adds nothing.
				if (label != null) {
					boolean labelFound = false;
					for (int k=0; k<retval.size(); k++) {
						if (label.equals(((SelectableEntryObj)retval.get(k)).getLabel())) {
							labelFound = true;
							break;
						}
					}
					if (!labelFound) {
						SelectableEntryObj entry = new SelectableEntryObj(label, sigCategory);
						entry.setSelected(sigCategory.isEnabled());
						retval.add(entry);
					}
				} else {
					logger.warn("Could not get label for signature category: " + sigName);
				}
			}
		}
		
		return retval;
	}
	
	/**
	 * Uses the same search order as getSelectableCategories and returns the fallthrough rule of
	 * the first category found, or null when there is no category or no such rule. Unlike that
	 * method it creates nothing.
	 */
	private static AlertActionRule getFirstRule(String mappings[][], HttpProxyActionObj aProxyActionObj) {
		AlertActionRule retval = null;

		// search for the corresponding signature category objects
		SignatureCategoryObj sigCategory = null;
		for (int i=0; i<mappings.length; i++) {
			sigCategory = searchSignatureCategoryObj(aProxyActionObj.getReqSignatureCategoryObjs(), mappings[i][1]);
			if (sigCategory != null)
				break;
		}
		if (sigCategory == null) {
			for (int i=0; i<mappings.length; i++) {
				sigCategory = searchSignatureCategoryObj(aProxyActionObj.getRespSignatureCategoryObjs(), mappings[i][2]);
				if (sigCategory != null)
					break;
			}
		}
		
		if (sigCategory != null) {
			retval = sigCategory.searchAlertActionRule("fallthrough");
		}
		
		return retval;
	}
	
  /**
   * Two matching groups of settings, bypass and block, each with an enable flag, a threshold, log
   * and alarm flags and an alarm object name, where "0" stands for none. Thresholds start at 10
   * and 90.
   */
  public static class ProxyReputationAuthObj implements Cloneable {
		private boolean bypassEnable = false;
		private int bypassThreshold = 10;
		private boolean bypassLog = false;
		private boolean bypassAlarm = false;
		private String bypassAlarmActionObj = "0";

		private boolean blockEnable = false;
		private int blockThreshold = 90;
		private boolean blockLog = false;
		private boolean blockAlarm = false;
		private String blockAlarmActionObj = "0";

		public boolean getBypassEnable() {
			return this.bypassEnable;
		}
		public void setBypassEnable(boolean bypassEnable) {
			this.bypassEnable = bypassEnable;
		}

		public int getBypassThreshold() {
			return this.bypassThreshold;
		}
		public void setBypassThreshold(int bypassThreshold) {
			this.bypassThreshold = bypassThreshold;
		}

		public boolean getBypassLog() {
			return this.bypassLog;
		}
		public void setBypassLog(boolean bypassLog) {
			this.bypassLog = bypassLog;
		}

		public boolean getBypassAlarm() {
			return this.bypassAlarm;
		}
		public void setBypassAlarm(boolean bypassAlarm) {
			this.bypassAlarm = bypassAlarm;
		}

		public String getBypassAlarmActionObj() {
			return this.bypassAlarmActionObj;
		}
		public void setBypassAlarmActionObj(String bypassAlarmActionObj) {
			this.bypassAlarmActionObj = bypassAlarmActionObj;
		}

		public boolean getBlockEnable() {
			return this.blockEnable;
		}
		public void setBlockEnable(boolean blockEnable) {
			this.blockEnable = blockEnable;
		}

		public int getBlockThreshold() {
			return this.blockThreshold;
		}
		public void setBlockThreshold(int blockThreshold) {
			this.blockThreshold = blockThreshold;
		}

		public boolean getBlockLog() {
			return this.blockLog;
		}
		public void setBlockLog(boolean blockLog) {
			this.blockLog = blockLog;
		}

		public boolean getBlockAlarm() {
			return this.blockAlarm;
		}
		public void setBlockAlarm(boolean blockAlarm) {
			this.blockAlarm = blockAlarm;
		}

		public String getBlockAlarmActionObj() {
			return this.blockAlarmActionObj;
		}
		public void setBlockAlarmActionObj(String blockAlarmActionObj) {
			this.blockAlarmActionObj = blockAlarmActionObj;
		}

		/**
		 * Builds a new instance and copies all ten fields through setters; they are primitives or
		 * strings, so the copy is independent.
		 */
		public Object clone(){
			ProxyReputationAuthObj result = new ProxyReputationAuthObj();

			result.setBypassEnable(this.getBypassEnable());
			result.setBypassThreshold(this.getBypassThreshold());
			result.setBypassLog(this.getBypassLog());
			result.setBypassAlarm(this.getBypassAlarm());
			result.setBypassAlarmActionObj(this.getBypassAlarmActionObj());

			result.setBlockEnable(this.getBlockEnable());
			result.setBlockThreshold(this.getBlockThreshold());
			result.setBlockLog(this.getBlockLog());
			result.setBlockAlarm(this.getBlockAlarm());
			result.setBlockAlarmActionObj(this.getBlockAlarmActionObj());

			return result;

		}

		/**
		 * Equal when the argument is the same nested type and all ten fields match; alarm names go
		 * through Objects.equals, so two null names count as equal.
		 */
		public boolean equals(Object o){

			if (!(o instanceof HttpProxyActionObj.ProxyReputationAuthObj))
				return false;

			HttpProxyActionObj.ProxyReputationAuthObj obj = (HttpProxyActionObj.ProxyReputationAuthObj)o;

			if (this.getBypassEnable() != obj.getBypassEnable())
					return false;

			if (this.getBypassThreshold() != obj.getBypassThreshold())
					return false;

			if (this.getBypassLog() != obj.getBypassLog())
					return false;

			if (this.getBypassAlarm() != obj.getBypassAlarm())
					return false;

			if (!Objects.equals(this.getBypassAlarmActionObj(), obj.getBypassAlarmActionObj()))
					return false;

			if (this.getBlockEnable() != obj.getBlockEnable())
					return false;

			if (this.getBlockThreshold() != obj.getBlockThreshold())
					return false;

			if (this.getBlockLog() != obj.getBlockLog())
					return false;

			if (this.getBlockAlarm() != obj.getBlockAlarm())
					return false;

			if (!Objects.equals(this.getBlockAlarmActionObj(), obj.getBlockAlarmActionObj()))
					return false;

			return true;
		}

	/**
	 * Writes all ten fields into an existing instance; a null target does nothing.
	 */
	public void copyContentTo(ProxyReputationAuthObj aReputationObj) {
		if (aReputationObj == null)
			return;

			aReputationObj.setBypassEnable(this.getBypassEnable());
			aReputationObj.setBypassThreshold(this.getBypassThreshold());
			aReputationObj.setBypassLog(this.getBypassLog());
			aReputationObj.setBypassAlarm(this.getBypassAlarm());
			aReputationObj.setBypassAlarmActionObj(this.getBypassAlarmActionObj());

			aReputationObj.setBlockEnable(this.getBlockEnable());
			aReputationObj.setBlockThreshold(this.getBlockThreshold());
			aReputationObj.setBlockLog(this.getBlockLog());
			aReputationObj.setBlockAlarm(this.getBlockAlarm());
			aReputationObj.setBlockAlarmActionObj(this.getBlockAlarmActionObj());

		}
	}

	/**
	 * Each row holds a label, a request signature category name and a response signature category
	 * name, in that column order; the lookup helpers index columns 0, 1 and 2.
	 */
	public static final String[][] IM_Mappings = new String[][] {
			{"AIM", "http-request-im-aim", "http-response-im-aim"},
			{"ICQ", "http-request-im-icq", "http-response-im-icq"},
			{"IRC", "http-request-im-irc", "http-response-im-irc"},
			{"MSN", "http-request-im-msn", "http-response-im-msn"},
			{"Skype", "http-request-im-skype", "http-response-im-skype"},
			{"Yahoo!", "http-request-im-yahoo", "http-response-im-yahoo"}
	};
	
	/**
	 * Same three-column layout as IM_Mappings.
	 */
	public static final String[][] P2P_Mappings = new String[][] {
			{"Bittorrent", "http-request-p2p-bittorrent", "http-response-p2p-bittorrent"},
			{"Ed2k", "http-request-p2p-ed2k", "http-response-p2p-ed2k"},
			{"Gnutella", "http-request-p2p-gnutella", "http-response-p2p-gnutella"},
			{"Kazaa", "http-request-p2p-kazaa", "http-response-p2p-kazaa"},
			{"Napster", "http-request-p2p-napster", "http-response-p2p-napster"},
			{"Phatbot", "http-request-p2p-phatbot", "http-response-p2p-phatbot"},
			{"Winny", "http-request-p2p-winny", "http-response-p2p-winny"}
	};
	
	/**
	 * Same three-column layout as IM_Mappings.
	 */
	public static final String[][] Antispyware_Mappings = new String[][] {
			{"Adware", "http-request-spy-adware", "http-response-spy-adware"},
			{"Dialer", "http-request-spy-dialer", "http-response-spy-dialer"},
			{"Downloader", "http-request-spy-downloader", "http-response-spy-downloader"},
			{"Hijacker", "http-request-spy-hijacker", "http-response-spy-hijacker"},
			{"Trackware", "http-request-spy-trackware", "http-response-spy-trackware"}
	};


		////////////////////////////////////////////////
	// Inner class to implement the explicit settings
		////////////////////////////////////////////////
	public static class ExplicitSettingObj implements Cloneable {
		/**
		 * Name given to the port rules category that each new instance creates.
		 */
		public static final String CATEGORY_CONN_PORTS_RULE = "CONNECT Tunneling";

		/**
		 * Enabled by default; the string fields start empty rather than null, which equals relies
		 * on.
		 */
		private boolean enabled = true;
		private boolean useAlias = false;
		private String alias = "";
		private String comment = "";
		private ConnPortsRulesCategoryObj connPortsRules = new ConnPortsRulesCategoryObj(CATEGORY_CONN_PORTS_RULE);
		private boolean ftpEnabled = false;
		private String ftpUsername = "";
		private String ftpPassword = "";
		private String ftpRedirectTo = "";
		private boolean authEnabled = false;

		public boolean isEnabled() {
			return this.enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		public boolean getUseAlias() {
			return this.useAlias;
		}

		public void setUseAlias(boolean useAlias) {
			this.useAlias = useAlias;
		}
		
		public String getAlias() {
			return this.alias;
		}

		public void setAlias(String alias) {
			this.alias = alias;
		}
		
		public String getComment() {
			return this.comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public ConnPortsRulesCategoryObj getConnPortsRules() {
			return this.connPortsRules;
		}

		public void setConnPortsRules(ConnPortsRulesCategoryObj connPortsRules) {
			this.connPortsRules = connPortsRules;
		}
		
		public boolean getFtpEnabled() {
			return this.ftpEnabled;
		}

		public void setFtpEnabled(boolean ftpEnabled) {
			this.ftpEnabled = ftpEnabled;
		}
		
		public String getFtpUsername() {
			return this.ftpUsername;
		}

		public void setFtpUsername(String ftpUsername) {
			this.ftpUsername = ftpUsername;
		}

		public String getFtpPassword() {
			return this.ftpPassword;
		}

		public void setFtpPassword(String ftpPassword) {
			this.ftpPassword = ftpPassword;
		}

		public String getFtpRedirectTo() {
			return this.ftpRedirectTo;
		}

		public void setFtpRedirectTo(String ftpRedirectTo) {
			this.ftpRedirectTo = ftpRedirectTo;
		}
		
		public boolean getAuthEnabled() {
			return this.authEnabled;
		}

		public void setAuthEnabled(boolean authEnabled) {
			this.authEnabled = authEnabled;
		}


		/**
		 * Copies every field, cloning the port rules category so the copy does not share it.
		 */
		public Object clone(){
			ExplicitSettingObj result = new ExplicitSettingObj();

			result.setEnabled(this.isEnabled());
			result.setUseAlias(this.getUseAlias());
			result.setAlias(this.getAlias());
			result.setComment(this.getComment());
			result.setConnPortsRules((ConnPortsRulesCategoryObj)this.getConnPortsRules().clone());
			result.setFtpEnabled(this.getFtpEnabled());
			result.setFtpUsername(this.getFtpUsername());
			result.setFtpPassword(this.getFtpPassword());
			result.setFtpRedirectTo(this.getFtpRedirectTo());
			result.setAuthEnabled(this.getAuthEnabled());

			return result;

		}

		/**
		 * Compares all ten fields in turn, with the port rules going through their own equals.
		 * String fields are compared by calling equals on this object's values, so they are
		 * expected to be non-null.
		 */
		public boolean equals(Object o){
			if (!(o instanceof HttpProxyActionObj.ExplicitSettingObj))
				return false;

			HttpProxyActionObj.ExplicitSettingObj obj = (HttpProxyActionObj.ExplicitSettingObj)o;

			if (this.isEnabled() != obj.isEnabled())
				return false;

			if (this.getUseAlias() != obj.getUseAlias())
				return false;

			if (!this.getAlias().equals(obj.getAlias()))
				return false;

			if (!this.getComment().equals(obj.getComment()))
				return false;

			if (!this.getConnPortsRules().equals(obj.getConnPortsRules()))
				return false;

			if (this.getFtpEnabled() != obj.getFtpEnabled())
				return false;

			if (!this.getFtpUsername().equals(obj.getFtpUsername()))
				return false;

			if (!this.getFtpPassword().equals(obj.getFtpPassword()))
				return false;

			if (!this.getFtpRedirectTo().equals(obj.getFtpRedirectTo()))
				return false;

			if (this.getAuthEnabled() != obj.getAuthEnabled())
				return false;

			return true;
		}

		/**
		 * Copies into an existing target, writing the port rules into the target's own category
		 * rather than replacing it; a null target does nothing.
		 */
		public void copyContentTo(ExplicitSettingObj aExplicitObj) {
			if (aExplicitObj == null)
				return;

			aExplicitObj.setEnabled(this.isEnabled());
			aExplicitObj.setUseAlias(this.getUseAlias());
			aExplicitObj.setAlias(this.getAlias());
			aExplicitObj.setComment(this.getComment());

			this.getConnPortsRules().copyContentTo(aExplicitObj.getConnPortsRules());

			aExplicitObj.setFtpEnabled(this.getFtpEnabled());
			aExplicitObj.setFtpUsername(this.getFtpUsername());
			aExplicitObj.setFtpPassword(this.getFtpPassword());
			aExplicitObj.setFtpRedirectTo(this.getFtpRedirectTo());
			aExplicitObj.setAuthEnabled(this.getAuthEnabled());
		}

	}
  
}
