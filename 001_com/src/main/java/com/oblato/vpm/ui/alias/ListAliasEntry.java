/*
 * Wraps an alias record for display in a list, showing its name as the text and a tooltip taken
 * from its description or, for predefined aliases, a localized default. For user-defined aliases,
 * the constructor expands each stored member into addresses through WFSAddrUtils and keeps them,
 * without duplicates, in a working member list that callers edit with the add, remove and clear
 * methods. Static setup first sets the English tooltip, then tries to replace it from the resource
 * bundle; a failure is logged and the default stays.
 */
package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrUtils;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class ListAliasEntry implements Cloneable {
	private ArrayList tmpMembers = new ArrayList();
	private String toolTipTxt = "";

	private IPropertyManager propManager;
	private AliasTripletObj userObj;
	static Logger logger = Logger.getLogger(ListAliasEntry.class);

	// Localize
	static ResourceBundle res = null;

	static final String resourceFile = "com.oblato.vpm.ui.alias.Resource";
	private static String toolTipText;

	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}

	public ListAliasEntry(IPropertyManager pm, AliasTripletObj aliasUserObj) {
		Assert.isTrue(pm != null);
		Assert.isTrue(aliasUserObj != null);
		propManager = pm;
		userObj = aliasUserObj;
		initialize();
	}

	private ListAliasEntry() {
	}

	private void initialize() {
		updateToolTipTxt();
		// Predefined aliases get no working members, so their list stays empty.
		if (userObj.isPredefined())
			return;
		Object mems[] = userObj.getMembers();
		for (int i = 0; i < mems.length; ++i) {
			WFSAddr addrs[] = WFSAddrUtils.toWFSAddrs(propManager, mems[i], null);
			if (addrs != null) {
				// Duplicates are filtered only here; addTmpMember adds without checking.
				for (int j = 0; j < addrs.length; ++j)
					if (!tmpMembers.contains(addrs[j]))
						tmpMembers.add(addrs[j]);
			}
		}
	}

	public String toString() {
		return userObj.getName();
	}

	public AliasTripletObj getUserObj() {
		return userObj;
	}

	public String getToolTipTxt() {
		return toolTipTxt;
	}

	public void updateToolTipTxt() {
		// Predefined aliases all share the static localized text; others use their description, or
		// an empty string when it is null or empty.
		if (userObj.isPredefined())
			toolTipTxt = toolTipText;
		else {
			toolTipTxt = "";
			String txt = userObj.getDescr();
			if (txt != null && txt.length() > 0) {
				toolTipTxt = txt;
			}
		}
	}

	public void addTmpMember(WFSAddr newMember) {
		if (newMember != null) {
			tmpMembers.add(newMember);
		}
	}

	public void removeTmpMember(WFSAddr member) {
		if (member == null)
			return;
		tmpMembers.remove(member);
	}

	public void clearTmpMembers() {
		tmpMembers.clear();
	}

	/**
	 * Returns the live list, so changes made by the caller alter this entry.
	 */
	public ArrayList getTmpMembers() {
		return tmpMembers;
	}

	/**
	 * Entries are equal when their aliases have the same name, whatever their working members
	 * hold.
	 */
	public boolean equals(Object obj) {
		AliasTripletObj aliasUserObj = ((ListAliasEntry) obj).getUserObj();
		String n1 = getUserObj().getName();
		String n2 = aliasUserObj.getName();
		return n1.equals(n2);
	}

	public void copyContentTo(ListAliasEntry copyTo) {
		copyTo.propManager = propManager;
		copyTo.userObj = userObj;
		// copyTo shares this same list object, unlike clone, which gets its own list.
		copyTo.tmpMembers = tmpMembers;
		copyTo.toolTipTxt = toolTipTxt;
	}

	public Object clone() {
		ListAliasEntry cloneObj = new ListAliasEntry();

		cloneObj.propManager = propManager;
		cloneObj.userObj = userObj;
		// The list is new, but the address objects in it are shared.
		cloneObj.tmpMembers = (ArrayList) tmpMembers.clone();
		cloneObj.toolTipTxt = toolTipTxt;

		return cloneObj;
	}

	private static void resourceDefaults() {
		toolTipText = "Built-in alias";
	}

	private static void initLocalization() {
		try {
			String tmpStr = LocalizeUtils.getResStr(res, "ListAliasEntry.ui.toolTipText");
			// A null lookup keeps the default text.
			if (tmpStr != null) {
				toolTipText = tmpStr;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
