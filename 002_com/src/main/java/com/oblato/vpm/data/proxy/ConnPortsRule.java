/*
 * Adds a port type and two integer ports, defaulting to 0, 1 and 1, to a DefaultRule.
 * copyContentTo fills an existing rule, and clone builds an independent one.
 */
package com.oblato.vpm.data.proxy;

public class ConnPortsRule extends DefaultRule 
{
	
	private int portType = 0;
	private int port1 = 1;
	private int port2 = 1;
	
	public ConnPortsRule(String name) {
		super(name);
	}
	
	public void setPortType(int val) { this.portType = val; }
	public int getPortType() { return this.portType; }
	
	public void setPort1(int val) { this.port1 = val; }
	public int getPort1() { return this.port1; }
	
	public void setPort2(int val) { this.port2 = val; }
	public int getPort2() { return this.port2; }
	
	/**
	 * Overloads rather than overrides DefaultRule.copyContentTo, so the ports are copied only when
	 * the argument's static type is ConnPortsRule.
	 */
	public void copyContentTo(ConnPortsRule dest) {
		if (dest == null) return;
		
		super.copyContentTo(dest);
		
		dest.setPortType( this.getPortType() );
		dest.setPort1( this.getPort1() );
		dest.setPort2( this.getPort2() );
	}
	
	
	@Override
	public Object clone() {
		ConnPortsRule o = new ConnPortsRule(getName());
			o.setEnabled(isEnabled());
			// The action setting is cloned, so edits to the copy do not reach this rule.
			o.setActionSetting((ActionSetting)super.getActionSetting().clone() );
		
		o.setPortType(getPortType());
		o.setPort1(getPort1());
		o.setPort2(getPort2());
		return o;
	}	
	

	
}
