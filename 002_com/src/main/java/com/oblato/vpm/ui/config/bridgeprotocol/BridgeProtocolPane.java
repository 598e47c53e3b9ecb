/*
 * Swing pane that edits one spanning tree on/off setting and, for VLANs on new enough OS versions,
 * an 802.1p priority tagging setting. The constructor seeds a private copy of the bridge protocol
 * settings from the system parameters, and populateValues later replaces that copy from a bridge
 * or VLAN. syncValues clones the copy, applies the checkbox state to the clone and can write the
 * priority flag onto a given VLAN object. A static block sets English label defaults, then
 * replaces them with bundle strings where found.
 */
package com.oblato.vpm.ui.config.bridgeprotocol;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.intf.BridgeIfObj;
import com.oblato.vpm.data.intf.BridgeProtocolsObj;
import com.oblato.vpm.data.intf.SpanningTreeProtocolObj;
import com.oblato.vpm.data.intf.VLANIfObj;
import com.oblato.vpm.ui.util.AbstractPropPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JCheckBox;

import org.apache.log4j.Logger;

public class BridgeProtocolPane extends AbstractPropPane {

	private static Logger s_logger = Logger.getLogger(BridgeProtocolPane.class);

	private final static String resourceFile = "com.oblato.vpm.ui.config.bridgeprotocol.Resource";
	private final static ResourceBundle s_resourceBundle = WgResourceBundleLoader.getBundle(resourceFile);
	private static String s_enableSpanningTreeProtocolString;
	private static String s_enableVlanPCPString;
	private final IPropertyManager m_propertyManager;
	private final Source m_source;
	private JCheckBox m_enableSpanningTreeProtocolCheckbox;
	private JCheckBox m_enableVlanPCPCheckbox;
	private final boolean m_showVlanPCPCheckbox;
	private BridgeProtocolsObj m_clonedBridgeProtocolsObject;
	private BridgeIfObj.MemberEntry[] m_bridgeMembers;
	private VLANIfObj.MemberEntry[] m_vlanMembers;

	static {
		// Defaults run before localization so any key missing from the bundle keeps its English
		// text; an exception is logged and class loading still completes.
		try {
			resourceDefaults();
			initLocalization();
		} catch (Exception e) {
			s_logger.error(e.getMessage(), e);
		}
	}

	public BridgeProtocolPane(IPropertyManager propertyManager, Source source) {
		this.m_propertyManager = propertyManager;
		this.m_source = source;
		// The priority checkbox is shown only when both tests pass, so a BRIDGE or INTERFACE
		// source never shows it.
		m_showVlanPCPCheckbox = ConfigUtils.isOSCompat_12_6_plus(propertyManager) && Source.VLAN.equals(source);
		Object systemParamsObjObject = m_propertyManager.getProp("system-parameters", "");
		// With no system parameters the copy stays null; createGui and syncValues both allow for
		// that.
		if (systemParamsObjObject != null) {
			m_clonedBridgeProtocolsObject = ((SystemParamsObj) systemParamsObjObject).getBridgeProtocolsObj();
			// System parameters without bridge settings yield a fresh default object instead of
			// null.
			if (m_clonedBridgeProtocolsObject == null) {
				m_clonedBridgeProtocolsObject = new BridgeProtocolsObj();
			}
		}
		// Runs last because layout and the initial selection read the visibility flag and the copy
		// set above.
		createGui();
	}

	private static void resourceDefaults() {
		s_enableSpanningTreeProtocolString = "Enable Spanning Tree Protocol";
		s_enableVlanPCPString = "Enable 802.1p priority tagging for Layer 2 frames";
	}

	private static void initLocalization() {
		try {
			String str = LocalizeUtils.getResStr(s_resourceBundle, "BridgeProtocolPane.ui.title.1");
			if (str != null) {
				s_enableSpanningTreeProtocolString = str;
			}
			str = LocalizeUtils.getResStr(s_resourceBundle, "BridgeProtocolPane.ui.s_enableVlanPCPString");
			if (str != null) {
				s_enableVlanPCPString = str;
			}
		} catch (Exception e) {
			s_logger.error(e.getMessage(), e);
		}
	}

	private void createGui() {
		setLayout(new GridBagLayout());
		m_enableSpanningTreeProtocolCheckbox = new JCheckBox(s_enableSpanningTreeProtocolString);
		// Created even when hidden, so its setter, getter and syncValues still work for every
		// source.
		m_enableVlanPCPCheckbox = new JCheckBox(s_enableVlanPCPString);
		// Anchor 17 is GridBagConstraints.WEST; the horizontal weight of 1.0 lets this column take
		// the spare width.
		add(m_enableSpanningTreeProtocolCheckbox, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));
		if (m_showVlanPCPCheckbox) {
			add(m_enableVlanPCPCheckbox, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));
		}
		// The filler takes the row after the last checkbox: row 2 with the priority box shown,
		// else row 1.
		int lastRowIndex = m_showVlanPCPCheckbox ? 2 : 1;
		// Its vertical weight of 1.0 absorbs spare height and keeps the checkboxes at the top.
		add(Box.createHorizontalBox(), new GridBagConstraints(0, lastRowIndex, 1, 1, 0.0D, 1.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));

		// A null copy leaves the box unchecked.
		m_enableSpanningTreeProtocolCheckbox.setSelected(m_clonedBridgeProtocolsObject != null && m_clonedBridgeProtocolsObject.isEnabled());
	}

	public BridgeProtocolsObj syncValues() {
		return syncValues(null);
	}

	/**
	 * Changes go onto a clone, so the held copy is not changed by syncing; a null VLAN skips the
	 * priority write.
	 */
	public BridgeProtocolsObj syncValues(final VLANIfObj vlanIfObj) {
		BridgeProtocolsObj bridgeProtocolsObj = null;
		if (m_clonedBridgeProtocolsObject != null) {
			bridgeProtocolsObj = (BridgeProtocolsObj) m_clonedBridgeProtocolsObject.clone();
		} else {
			bridgeProtocolsObj = new BridgeProtocolsObj();
		}
		bridgeProtocolsObj.setEnabled(m_enableSpanningTreeProtocolCheckbox.isSelected());

		if (Source.INTERFACE.equals(m_source)) {
			Object systemParamsObjObject = m_propertyManager.getProp("system-parameters", "");
			if (systemParamsObjObject != null) {
				((BridgeProtocolsObj) m_clonedBridgeProtocolsObject.clone()).setEnabled(m_enableSpanningTreeProtocolCheckbox.isSelected());
			}
		}

		if (vlanIfObj != null) {
			// Written even when the checkbox is hidden, using its populated or default state.
			vlanIfObj.setVlanPCP(m_enableVlanPCPCheckbox.isSelected());
		}

		return bridgeProtocolsObj;
	}

	/**
	 * A null settings object resets the copy to defaults but leaves the checkbox as it was.
	 */
	public void populateValues(BridgeProtocolsObj bridgeProtocolsObj, BridgeIfObj.MemberEntry[] memberEntry) {
		if (bridgeProtocolsObj != null) {
			m_clonedBridgeProtocolsObject = (BridgeProtocolsObj) bridgeProtocolsObj.clone();
			setEnableSpanningTreeProtocolCheckbox(bridgeProtocolsObj.isEnabled());
		} else {
			m_clonedBridgeProtocolsObject = new BridgeProtocolsObj();
		}
		m_bridgeMembers = memberEntry;
	}

	/**
	 * Replaces the copy with a clone of the VLAN's settings, keeps its members for getVLanMember,
	 * and sets both checkboxes.
	 */
	public void populateValues(VLANIfObj vlanIfObj) {
		if (vlanIfObj != null) {
			m_clonedBridgeProtocolsObject = (BridgeProtocolsObj) vlanIfObj.getBridgeProtocolsObj().clone();
			m_vlanMembers = vlanIfObj.getMembers();
			setEnableSpanningTreeProtocolCheckbox(m_clonedBridgeProtocolsObject.isEnabled());
			setVlanPCPCheckbox(vlanIfObj.isVlanPCP());
		} else {
			m_clonedBridgeProtocolsObject = new BridgeProtocolsObj();
		}
	}


	public void setEnableSpanningTreeProtocolCheckbox(boolean enable) {
		m_enableSpanningTreeProtocolCheckbox.setSelected(enable);
	}

	public boolean isEnableSpanningTreeProtocolCheckboxEnabled() {
		return m_enableSpanningTreeProtocolCheckbox.isSelected();
	}

	public void setVlanPCPCheckbox(boolean enable) {
		m_enableVlanPCPCheckbox.setSelected(enable);
	}

	public boolean isVlanPCPCheckboxEnabled() {
		return m_enableVlanPCPCheckbox.isSelected();
	}

	/**
	 * Null or empty names give a new default object; otherwise the first member with that device
	 * name supplies its object, and no match returns null.
	 */
	public SpanningTreeProtocolObj getVLanMember(final String ifDev) {
		if (ifDev != null && !ifDev.isEmpty()) {
			for (VLANIfObj.MemberEntry vlanMemberEntry : m_vlanMembers) {
				if (ifDev.equals(vlanMemberEntry.getIfDevName())) {
					return vlanMemberEntry.getSpanningTreeProtocolObj();
				}
			}
		} else {
			return new SpanningTreeProtocolObj();
		}
		return null;
	}

	public Source getSource() {
		return m_source;
	}

	@Override
	public void setGUIEnabled(boolean enable) {
		m_enableSpanningTreeProtocolCheckbox.setEnabled(enable);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName();
	}

	/**
	 * Only VLAN can make the priority checkbox visible.
	 */
	public enum Source {
		VLAN,
		BRIDGE,
		INTERFACE
	}

}
