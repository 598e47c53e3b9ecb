package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.GeneralRule;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;

import org.apache.log4j.Logger;

/**
 * Convert routine for Babel release <br>
 * Convert POP3 Header rules <br>
 */
public class BabelConverter extends DefaultConverter {

	public BabelConverter(WGEventNotifier willSend) {
		super(willSend);
		logger = Logger.getLogger(BabelConverter.class);
	}

	@Override
	public void convertImpl(IPropertyManager pm) {

		// Set the total progress bar to 1
		pm.notifyUIEvent(this, "file.open.total.progress", new Integer(1));

		// Reports the single progress step counted by the total of 1 set above.
		pm.notifyUIEvent(this, "file.open.progress", null);
		
		convertPop3HeaderRules(pm);
	}

	@Override
	public String release() {
		return "babel";
	}

	
	/**
	 * Convert POP3 Header rules <br>
	 * Conditions: <br>
	 * (1) Existing predefined Header rules, with following names: (1.1) To
	 * (1.2) Cc (1.3) Message-ID (1.4) Bcc <br>
	 * (2) The Match Type of each of the above rules is exact. <br>
	 * 
	 * For any POP3 proxy objects satisfy these two conditions, convert above
	 * predefined rules to: (1) All Match Type = Pattern (2) To:* (3) Cc:* (4)
	 * Message-ID:* (5) Bcc:*
	 * 
	 * @param pm
	 */
	private  void convertPop3HeaderRules(IPropertyManager pm) {

		// Any failure, including a missing proxy-action list, is only logged, and the conversion
		// still returns normally.
		try {

			logger.info("Convert Header rules of POP3...");

			String[][] names_targetVals = { { "To", "To:*" }, { "Cc", "Cc:*" },
					{ "Message-ID", "Message-ID:*" }, { "Bcc", "Bcc:*" }

			};

			ProxyActionObj[] pxyObjs = (ProxyActionObj[]) pm
					.getPropList("proxy-action");

			for (ProxyActionObj pxyObj : pxyObjs) {

				if (pxyObj instanceof Pop3ProxyActionObj) {

					Pop3ProxyActionObj pop3Pxy = (Pop3ProxyActionObj) pxyObj;
					IRule[] hdrRules = pop3Pxy.getHeaderRules().getRules();

					// A proxy is converted only when all four named rules exist and none of them
					// is a GeneralRule with a non-exact match type. A rule with the same name but
					// another IRule type does not block conversion.
					boolean ruleSatisfied = true;

					for (int i = 0; i < names_targetVals.length; i++) {
						IRule ruleTo = null;
						// The first rule with a matching name is used. Later rules with the same
						// name are neither checked nor changed.
						for (IRule rule : hdrRules) {
							if (rule.getName().equals(names_targetVals[i][0])) {
								ruleTo = rule;
								break;
							}//end if
						}//end for
						if (ruleTo == null) {
							ruleSatisfied = false;
							break;
						} else {// RuleTo != null;
							if (ruleTo instanceof GeneralRule
									&& !((GeneralRule) ruleTo).getMatchType()
											.equals(
													ConfigConst.PROXY_RULE_MATCH_PROXY_EXACT)) {
								ruleSatisfied = false;
								break;
							}//end if
						}//end else
					}//end for

					if (ruleSatisfied) {
						logger.debug("Convert POP3 proxy: " + pxyObj);
						for (int i = 0; i < names_targetVals.length; i++) {
							IRule ruleTo = null;
							for (IRule rule : hdrRules) {
								if (rule.getName().equals(
										names_targetVals[i][0])) {
									ruleTo = rule;
									break;
								}//end if
							}//end for
							// Repeats the lookup from the check above, so it changes exactly the
							// rules that were checked.
							if (ruleTo != null && ruleTo instanceof GeneralRule) {
								((GeneralRule) ruleTo)
										.setMatchType(ConfigConst.PROXY_RULE_MATCH_PATTERN);
								((GeneralRule) ruleTo)
										.setMatchVal(names_targetVals[i][1]);
							}//end if
						}//end for

					}//end if (ruleSatisfied)

				}//end if

			}//end for

		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}

	}//end of convertPop3HeaderRules()
}
