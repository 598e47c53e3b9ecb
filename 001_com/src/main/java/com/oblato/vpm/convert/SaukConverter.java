/*
 * Upgrades a loaded configuration for the "sauk" release by running a fixed sequence of static
 * conversion routines against the property manager. It first announces a total step count, then
 * sends a progress event before each group of routines. After those routines it rewrites the
 * notification type of every service icon, so that the only non-empty values left are "Email" and
 * "Popup Window".
 */
package com.oblato.vpm.convert;

import com.oblato.util.event.WGEventNotifier;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.conversion.ConfigConversionUtils;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import org.apache.log4j.Logger;

public class SaukConverter extends DefaultConverter {

	public SaukConverter(WGEventNotifier aNotifier) {
		super(aNotifier);
		logger = Logger.getLogger(SaukConverter.class); // override local attribute
	}

	public String release() {
		return "sauk";
	}
	
	public void convertImpl(IPropertyManager aPrpMgr) {
		aPrpMgr.notifyUIEvent(this, "file.open.total.progress", new Integer(7)); // there are a total of n major methods to convert Sauk

		// Each progress event carries a null payload and comes before the routines it stands for,
		// so a group of calls, such as the two POP3 conversions here, counts as a single step.
		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		ConfigConversionUtils.pop3ProxyService_91(aPrpMgr);
		ConfigConversionUtils.pop3ProxyActions_91(aPrpMgr);

		
		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		ConfigConversionUtils.httpReqMethods_91(aPrpMgr);
		
		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		ConfigConversionUtils.defaultSmtpHeadersRules_91(aPrpMgr);

		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		ConfigConversionUtils.HttpAV_91(aPrpMgr);

		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		ConfigConversionUtils.syslog_91(aPrpMgr);
		ConfigConversionUtils.SmtpAV_91(aPrpMgr);

		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		ConfigConversionUtils.ipsecPassThrough_91(aPrpMgr);
		
		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		PolicyUtils.deleteInterfacePolicies(aPrpMgr);

		//fixing notification to e_mail only for Sauk.
		aPrpMgr.notifyUIEvent(this, "file.open.progress", null);
		// The whole service-icon list is fetched as an array and each element is edited in place
		// through its setter.
		ServiceIconObj[] sv_icons =(ServiceIconObj[]) aPrpMgr.getPropList("service-icon");
		for(ServiceIconObj icon : sv_icons)
		{
			String nn_type = icon.getNotificationType();
			// A null or empty notification type is left as it is. Any other value besides exactly
			// "Email" or "Popup Window" is replaced with "Email", and the comparison is
			// case-sensitive, so "email" would also become "Email".
			if(nn_type != null && !nn_type.equals(""))
				{if(!nn_type.equals("Email") && !nn_type.equals("Popup Window"))
					icon.setNotificationType("Email");}
		}		
	}

}
