/*
 * A rule category for content rules that adds fallthrough settings. They mirror a ContentRule's
 * SSL offload, addresses, ports, replace switch and server certificate, but have no rule source.
 * Its clone copies the category and deep-copies each ContentRule and the default action setting.
 * It then carries over the fallthrough fields, so the copy can be edited without touching the
 * original.
 */
package com.oblato.vpm.data.proxy;

import java.util.ArrayList;
import java.util.Iterator;

public class ContentRulesCategoryObj extends RulesCategoryObj 
{
	
	private Boolean fallthroughSslOffload = null;
	private String fallthroughAddress = "0.0.0.0";
	private String fallthroughAddress6 = null;
	private Integer fallthroughDestPort = null;
	private Integer fallthroughTlsDestPort = null;
	
	private boolean fallthroughContentActionReplace = false; 
	private String fallthroughServerCert = null;


	public ContentRulesCategoryObj() {
		super();
	}
	
	public ContentRulesCategoryObj(String name) {
		super(name);
	}
	
	public void setFallthroughSslOffload(Boolean val) { this.fallthroughSslOffload = val; }
	public Boolean getFallthroughSslOffload() { return this.fallthroughSslOffload;	}
	
	public void setFallthroughAddress(String val) { this.fallthroughAddress = val; }
	public String getFallthroughAddress() { return this.fallthroughAddress;	}
	
	public void setFallthroughAddress6(String val) { this.fallthroughAddress6 = val; }
	public String getFallthroughAddress6() { return this.fallthroughAddress6;	}	

	public void setFallthroughDestPort(Integer val) { this.fallthroughDestPort = val; }
	public Integer getFallthroughDestPort() { return this.fallthroughDestPort;	}
	
	public void setFallthroughTlsDestPort(Integer val) { this.fallthroughTlsDestPort = val; }
	public Integer getFallthroughTlsDestPort() { return this.fallthroughTlsDestPort;	}
	
	public void setFallthroughContentActionReplace(boolean val) { this.fallthroughContentActionReplace = val; }
	public boolean getFallthroughContentActionReplace() { return this.fallthroughContentActionReplace; }
	
	public void setFallthroughServerCert(String val) { this.fallthroughServerCert = val; }
	public String getFallthroughServerCert() { return this.fallthroughServerCert; }
	
	
	@Override
	public Object clone() {
		ContentRulesCategoryObj category = new ContentRulesCategoryObj();

		category.setRuleCategory( this.getRuleCategory() );
		
		// Every rule must be a ContentRule; any other rule type in the list makes the cast below
		// throw ClassCastException. Cloning each rule keeps rule edits in the copy separate.
		category.rules = new ArrayList();
		Iterator rulesItr = this.rules.iterator();
		while (rulesItr.hasNext())		{
			ContentRule rule = (ContentRule)rulesItr.next();
			category.rules.add((ContentRule)rule.clone());			
		}
		// Throws NullPointerException if no default action setting is set.
		category.setDefActionSetting((ActionSetting)this.getDefActionSetting().clone());
		
		// The fallthrough values are immutable types, so copying the references is enough.
		category.setFallthroughSslOffload(getFallthroughSslOffload());
		category.setFallthroughAddress(getFallthroughAddress());
		category.setFallthroughAddress6(getFallthroughAddress6());
		category.setFallthroughDestPort(getFallthroughDestPort());
		category.setFallthroughTlsDestPort(getFallthroughTlsDestPort());
		category.setFallthroughContentActionReplace( getFallthroughContentActionReplace() );
		category.setFallthroughServerCert( getFallthroughServerCert() );
		return category;
	}	
	
}
