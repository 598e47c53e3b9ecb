/*
 * Holds the state shared by the wizard's panes: the property manager, the list of all groups, the
 * group being edited, a CA passphrase and an add-user flag. The constructor asserts that the three
 * references are non-null.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;

public class WizardObj implements Cloneable {
	private IPropertyManager propManager;
	private ArrayList allGroups;
	private GroupMuvpnInfoObj groupObj;
	private String caPassphrase = new String();
	private boolean addUser=false;
	

	public WizardObj(IPropertyManager propManage, ArrayList allGroups, GroupMuvpnInfoObj groupObj) {
		super();

		Assert.isTrue(propManage != null);
		Assert.isTrue(allGroups != null);
		Assert.isTrue(groupObj != null);
		
		this.propManager = propManage;
		this.allGroups = allGroups;
		this.groupObj = groupObj;
	}

	public IPropertyManager getPropManager() {
		return propManager;
	}
	
	public ArrayList getAllGroups() {
		return allGroups;
	}
	
	public GroupMuvpnInfoObj getGroupObj() {
		return this.groupObj;
	}

	
	
	public boolean getAddUser() {
		return addUser;
	}
	
	public void setAddUser(boolean addUser) {
		this.addUser = addUser;
	}

	public String getCaPassphrase() {
		return caPassphrase;
	}

	public void setCaPassphrase(String caPassphrase) {
		this.caPassphrase = caPassphrase;
	}

	/**
	 * The copy shares the same three references but resets caPassphrase to an empty string and
	 * addUser to false.
	 */
	public Object clone() {
		return new WizardObj(this.getPropManager(), this.getAllGroups(), this.getGroupObj());
	}

}
