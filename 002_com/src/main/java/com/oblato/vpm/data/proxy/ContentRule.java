/*
 * A content-matching proxy rule that extends GeneralRule with SSL offload, IPv4 and IPv6
 * addresses, destination and TLS destination ports, a rule source, a content replace switch and a
 * server certificate. copyContentTo fills an existing ContentRule field by field after the
 * parent's copy. clone builds a new rule from the name, the enabled state, a cloned action
 * setting, the match settings and these fields.
 */
package com.oblato.vpm.data.proxy;

public class ContentRule extends GeneralRule 
{

	private Boolean sslOffload = null;
	private String address = "0.0.0.0";
	private String address6 = null;
	private Integer destPort = null;
	private Integer tlsDestPort = null;
	private Integer ruleSource = null;
	
	private boolean contentActionReplace = false; 
	private String serverCert = null;

	public ContentRule(String name) {
		super(name);
	}

	public void setSslOffload(Boolean val) {
		this.sslOffload = val;
	}
	public Boolean getSslOffload() {
		return this.sslOffload;
	}
	
	public void setAddress(String val) { this.address = val; }
	public String getAddress() { return this.address; }
	
	public void setAddress6(String val) { this.address6 = val; }
	public String getAddress6() { return this.address6; }	

	public void setDestPort(Integer val) { this.destPort = val; }
	public Integer getDestPort() { return this.destPort; }
	
	public void setTlsDestPort(Integer val) { this.tlsDestPort = val; }
	public Integer getTlsDestPort() { return this.tlsDestPort; }
	
	public void setRuleSource(Integer val) { this.ruleSource = val; }
	public Integer getRuleSource() { return this.ruleSource; }
	
	public void setContentActionReplace(boolean val) { this.contentActionReplace = val; }
	public boolean getContentActionReplace() { return this.contentActionReplace; }
	
	public void setServerCert(String val) { this.serverCert = val; }
	public String getServerCert() { return this.serverCert; }
	

	/**
	 * Overloads, not overrides, the parent's copy method, so these fields are copied only when the
	 * argument's static type is ContentRule.
	 */
	public void copyContentTo(ContentRule dest) {
		if (dest == null) return;
		
		super.copyContentTo(dest);
		
		dest.setMatchType(this.getMatchType());
		dest.setMatchVal(this.getMatchVal() );
		dest.setSslOffload( this.getSslOffload() );
		dest.setAddress( this.getAddress() );
		dest.setAddress6( this.getAddress6() );
		dest.setDestPort( this.getDestPort() );
		dest.setTlsDestPort( this.getTlsDestPort() );
		dest.setRuleSource( this.getRuleSource() );
		dest.setContentActionReplace( this.getContentActionReplace() );
		dest.setServerCert( this.getServerCert() );
	}
	
	@Override
	public Object clone() {
		// Strings, Integers and the Boolean are shared with this rule, which is harmless since
		// they are immutable; only the action setting is cloned.
		ContentRule o = new ContentRule(getName());
		o.setEnabled(isEnabled());
			o.setActionSetting((ActionSetting)super.getActionSetting().clone() );
		
		o.setMatchType(getMatchType());
		o.setMatchVal(getMatchVal() );
		o.setSslOffload( getSslOffload() );
		o.setAddress( getAddress() );
		o.setAddress6( getAddress6() );
		o.setDestPort( getDestPort() );
		o.setTlsDestPort( getTlsDestPort() );
		o.setRuleSource( getRuleSource() );
		o.setContentActionReplace( getContentActionReplace() );
		o.setServerCert( getServerCert() );

		return o;
	}

}
