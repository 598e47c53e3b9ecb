/*
 * Upgrades saved proxy-action settings for the "tenDotTwo" release. convertImpl reports progress
 * to the UI through the property manager, then walks every outgoing proxy action. For HTTP, HTTPS,
 * SIP and FTP it applies one rule to the stored action pair: Allow with an empty element 0 turns
 * logging off, Allow with a non-empty element 0 becomes Replace, and any other action keeps
 * logging on. The protocol default action only loses logging when it is Allow. Any throwable is
 * printed and logged, and entries already rewritten keep their changes.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;

import org.apache.log4j.Logger;

public class TenDotTwoConverter extends DefaultConverter {
	Logger logger = Logger.getLogger(TenDotTwoConverter.class);
	
	public TenDotTwoConverter(WGEventNotifier wge) {
		super(wge);
	}
	
	@Override
	public void convertImpl(IPropertyManager data) {
		// Sets the progress total to two steps before signalling one step through the
		// file.open.progress key.
		data.notifyUIEvent(this, "file.open.total.progress", new Integer(2));
		data.notifyUIEvent(this, "file.open.progress", null);
		
		tcpUpdProxy(data);

	}

	@Override
	public String release() {
		return "tenDotTwo";
	}
	
	private void tcpUpdProxy(IPropertyManager prop) {
		
		try {
			// The cast assumes the "proxy-action" list is a ProxyActionObj array. A
			// ClassCastException, or a NullPointerException from a null list at length, ends the
			// loop in the catch below.
			ProxyActionObj [] proxyLst = (ProxyActionObj [])prop.getPropList("proxy-action");	
			
			for(int i=0; i<proxyLst.length; i++) {
				// Only outgoing proxy actions are converted; every other kind is left as stored.
				if (proxyLst[i] instanceof OutgoingProxyActionObj) {		
					//Allow without a URL turns logging off; Allow with a URL becomes Replace.
					//Every other case keeps logging on.
					OutgoingProxyActionObj proAct = (OutgoingProxyActionObj)proxyLst[i];		
					String action [] = null;
					
					boolean enLog;
					
					//http
					enLog = true;
					
					// Worked cases: {"", Allow} keeps Allow with log false, {"x", Allow} becomes
					// {"x", Replace} with log true, and any non-Allow pair is kept with log true.
					action = proAct.getHttpProxyAction();
										
					if(action[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
						if (action[0].equals("")) {
							enLog = false;
						} else {
							action[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
						}
					}
					
					// The pair is written back even when it is unchanged, and the log flag
					// computed above is then set.
					proAct.setHttpProxyAction(action[0], action[1]);
					proAct.setHttpProxyLog(enLog);
					
					//https
					enLog = true;
					
					action = proAct.getHttpsProxyAction();
					
					if(action[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
						if (action[0].equals("")) {
							enLog = false;
						} else {
							action[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
						}
					}
					
					proAct.setHttpsProxyAction(action[0], action[1]);
					proAct.setHttpsProxyLog(enLog);
					
					//sip
					enLog = true;
					
					action = proAct.getSipProxyAction();
					
					if(action[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
						if (action[0].equals("")) {
							enLog = false;
						} else {
							action[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
						}
					}
					
					proAct.setSipProxyAction(action[0], action[1]);
					proAct.setSipProxyLog(enLog);
					
					//ftp
					enLog = true;
					
					action = proAct.getFtpProxyAction();
					
					if(action[1].equals(ConfigConst.PROXY_RULE_ACTION_ALLOW)) {
						if (action[0].equals("")) {
							enLog = false;
						} else {
							action[1] = ConfigConst.PROXY_RULE_ACTION_REPLACE;
						}
					}

					proAct.setFtpProxyAction(action[0], action[1]);
					proAct.setFtpProxyLog(enLog);
					
					//default
					enLog = true;
					// The default setting has no element 0 to test, so Allow only switches logging
					// off here and is never turned into Replace.
					if(proAct.getProtocols().getDefActionSetting().getAction().equals(ConfigConst.PROXY_RULE_ACTION_ALLOW))
						enLog = false;
					
					proAct.getProtocols().getDefActionSetting().setLog(enLog);
				}
			}
		} catch(Throwable e) {
			// The error goes both to stderr and to the log4j logger.
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

}
