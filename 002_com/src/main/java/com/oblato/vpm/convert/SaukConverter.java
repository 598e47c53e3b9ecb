/*
 * Upgrades a configuration through a fixed sequence of conversion-utility steps covering the POP3
 * proxy service and actions, HTTP request methods, SMTP headers, antivirus, syslog and IPsec
 * pass-through. It then deletes the interface policies and normalizes the notification types on
 * service icons. Progress ticks go to the property manager between steps, after an initial total.
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import org.apache.log4j.Logger;

// Converts the config to v9.1
public class SaukConverter extends DefaultConverter {
	public SaukConverter(WGEventNotifier w) {
		super(w);

		logger = Logger.getLogger(SaukConverter.class);
	}

	@Override
	public void convertImpl(IPropertyManager pm) {
		// 7 progress points
		pm.notifyUIEvent(
			this,
			"file.open.total.progress",
			new Integer(7)
		);

        // POP3-Proxy service/policy added.
		pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.pop3ProxyService_91(pm);
		ConfigConversionUtils.pop3ProxyActions_91(pm);

        // Convert the http request methods of proxy-http services/actions.
		pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.httpReqMethods_91(pm);

		pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.defaultSmtpHeadersRules_91(pm);
		
		// Modify antivirus options.
		pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.HttpAV_91(pm);
		
		// Convert system setting for Syslog.
		pm.notifyUIEvent(
			this,
			"file.open.progress",
			null
		);
		ConfigConversionUtils.syslog_91(pm);
		ConfigConversionUtils.SmtpAV_91(pm);
		
		// Convert ipsec pass through settings.
		pm.notifyUIEvent(
				this,
				"file.open.progress",
				null
			);
		ConfigConversionUtils.ipsecPassThrough_91(pm);

		pm.notifyUIEvent(
				this,
				"file.open.progress",
				null				
				);
		// Delete the interface policies.
		PolicyUtils.deleteInterfacePolicies(pm);
		// This last tick comes before the notification-type pass, which sends no tick of its own.
		pm.notifyUIEvent(
				this,
				"file.open.progress",
				null				
				);
		
        // Reset unknown notification types in all service-icons to "Email".
        ServiceIconObj[] serviceIcons = 
            (ServiceIconObj[]) pm.getPropList("service-icon");
        // Only non-empty types other than Email or Popup Window change; an SNMP Trap type, for
        // example, becomes Email, while null or empty types stay as they are.
        for (ServiceIconObj serviceIcon : serviceIcons) {
        	String type = serviceIcon.getNotificationType();
        	if(type != null && !type.equals("")) {
        		if(!type.equals("Email") &&
        				!type.equals("Popup Window")) {
        			serviceIcon.setNotificationType("Email");
        		}
        	}
        }
        
	}

	@Override
	public String release() {
		return "sauk";
	}
}
