/*
 * Shows a read-only summary of a VPN portal: two disabled lists, one holding the alias triplet's
 * member names and one holding the authentication servers derived from the portal object, plus a
 * Configure button. Configure opens a ClientlessVpnPortalDialog on cloned objects. When the dialog
 * closes with OK and returns a VpnPortalObj, a clone of that object becomes the working portal
 * object, initData rebuilds the lists, and the optional listener is notified. The constructor
 * prepares the data and the button listener; layout is built by uiComponents, which the
 * constructor does not call.
 */
package com.oblato.vpm.ui.clientlessvpn;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.clientless.ClientlessVpnObj;
import com.oblato.vpm.data.clientless.VpnPortalObj;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class ClientlessVpnPortalTabPanel extends JPanel {
	private static Logger logger = Logger.getLogger(ClientlessVpnPortalTabPanel.class);
	
	private static final String resourceFile = "com.oblato.vpm.ui.clientlessvpn.Resource";
	private static ResourceBundle res = null;

	private static String vpnPortalBorderTitle;
	private static String interfacesForConnectionStr;
    private static String authenticationServersStr;
    private static String configureBtn;
    
	/**
	 * Instance initializers run after the static block, so these components get the localized or
	 * default strings.
	 */
	private JLabel lblInterfacesForConnection = new JLabel(interfacesForConnectionStr);
	private JLabel lblAuthenticationServers =  new JLabel(authenticationServersStr);
	private JButton btnConfigure = new JButton(configureBtn);
	
	private VpnPortalObj vpnPortalObj;
	/**
	 * Passed to the Configure dialog instead of vpnPortalObj; vpnPortalObj is replaced only after
	 * the dialog returns OK with a portal object.
	 */
	private VpnPortalObj clonedVpnPortalObj;
	private IPropertyManager propManager;
	private AliasTripletObj clonedAliasTripletObj;
	private ClientlessVpnObj clonedClientlessVpnObj;
	
	private boolean showBorder = true;
	private JScrollPane scpTableInterface;
	private JList<String> interfaceJList = new JList<String>();
	private JScrollPane scpTableAuthServer;
	private JList<String> serverJList = new JList<String>();	
	
	private ArrayList<String> aliasMemberList = new ArrayList<String>();
	private ArrayList<String> authServerList = new ArrayList<String>();
	private int moduleType;
	private VpnPortalConfigListener vpnPortalConfigListener;
	
	static {
		try {
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// Localized resource
			initLocalization();
		} catch (Throwable t) {
			logger.error(t.getMessage(), t);
		}
	}
	
	public ClientlessVpnPortalTabPanel(IPropertyManager propManager, 
				ClientlessVpnObj clonedClientlessVpnObj, VpnPortalObj clonedVpnPortalObj, 
     			AliasTripletObj clonedAliasTripletObj, int moduleType) 
	{
		this(propManager, clonedClientlessVpnObj, clonedVpnPortalObj, clonedAliasTripletObj, moduleType, null);
	}
	
	public ClientlessVpnPortalTabPanel(IPropertyManager propManager, ClientlessVpnObj clonedClientlessVpnObj, 
			VpnPortalObj vpnPortalObj, AliasTripletObj clonedAliasTripletObj, int moduleType, 
			VpnPortalConfigListener vpnPortalConfigListener) 
    {
		this.propManager = propManager;
		// With no portal object, a fresh one is created and used as both the working and the
		// cloned object, so they are the same instance; otherwise the dialog gets a clone.
		if(vpnPortalObj == null) {
			this.vpnPortalObj = (this.clonedVpnPortalObj = new VpnPortalObj());			
		} else {
			this.vpnPortalObj = vpnPortalObj;
			this.clonedVpnPortalObj = this.vpnPortalObj.clone();
		}
		this.clonedAliasTripletObj = clonedAliasTripletObj;
		this.moduleType = moduleType;
		this.vpnPortalConfigListener = vpnPortalConfigListener;
		this.clonedClientlessVpnObj = clonedClientlessVpnObj;
		this.showBorder = true;
		// Order matters. initData reads the alias triplet and the portal's auth domains before
		// populateValues adds a default domain to an empty domain list, and initialize wires the
		// Configure button last.
		this.initData();
		this.populateValues();
		this.initialize();
	}

	public void initData() {
		// The member list is copied and each member is added to a fresh list model; a null alias
		// triplet would throw here, so callers must supply one.
		aliasMemberList = (ArrayList<String>)clonedAliasTripletObj.getMembers().clone();
		DefaultListModel<String> model = new DefaultListModel<String>();
		if(clonedAliasTripletObj.getMembers().size() > 0) {
			for(String aliasMember : (ArrayList<String>)clonedAliasTripletObj.getMembers()) {
				model.addElement(aliasMember);
			}
		}
		// The list is disabled so it only displays; the custom renderer keeps its entries from
		// looking greyed out.
		interfaceJList.setEnabled(false);
		interfaceJList.setModel(model);
		interfaceJList.setCellRenderer(new CustomizedListCellRenderer());
		
		// Recomputed from the current vpnPortalObj on every call, so after Configure it reflects
		// the object returned by the dialog.
		authServerList = ConfigUtils.getAuthDomainList(propManager, vpnPortalObj);
		DefaultListModel<String> authServerModel = new DefaultListModel<String>();
		if(authServerList.size() > 0) {
			for(String authServer : authServerList) {
				authServerModel.addElement(authServer);
			}
		}
		serverJList.setEnabled(false);
		serverJList.setModel(authServerModel);
		serverJList.setCellRenderer(new CustomizedListCellRenderer());
	}

	public void uiComponents() {
		setLayout(new GridBagLayout());

		// A titled etched border with inner padding is drawn only when showBorder is set, which
		// the constructor always sets to true.
		if (showBorder) {
			super .setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), vpnPortalBorderTitle),
				BorderFactory.createEmptyBorder(5, 7, 5, 7)));
		}
		
		scpTableInterface = new JScrollPane();
		scpTableInterface.getViewport().setBackground(Color.white);
		scpTableInterface.setAutoscrolls(true);
		scpTableInterface.setPreferredSize(new Dimension(150, 105));
		scpTableInterface.setViewportView(interfaceJList);
		
		scpTableAuthServer = new JScrollPane();
		scpTableAuthServer.getViewport().setBackground(Color.white);
		scpTableAuthServer.setAutoscrolls(true);
		scpTableAuthServer.setPreferredSize(new Dimension(150, 105));
		scpTableAuthServer.setViewportView(serverJList);

		// All components share grid column 0, and left insets of 0, 180 and 360 pixels place them
		// side by side. Labels go in row 0; the two 150 by 105 lists and the button go in row 1,
		// where the button's 80-pixel bottom inset lifts it toward the top of the row.
		add(lblInterfacesForConnection, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 0, 3, 0), 0, 0));
		add(lblAuthenticationServers, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 180, 3, 0), 0, 0));
		add(scpTableInterface, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
			GridBagConstraints.NONE, new Insets(0, 0, 3, 0), 0, 0));
		add(scpTableAuthServer, new GridBagConstraints(0, 1, 1, 1, 1.0, 0, GridBagConstraints.WEST,
		GridBagConstraints.NONE, new Insets(0, 180, 3, 0), 0, 0));
		add(btnConfigure, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			new Insets(0, 360, 80, 0), 0, 0));
	}
	
    public void populateValues() {
		// An empty domain list gets one default entry and is written back to the portal object, so
		// an empty list ends with exactly one entry.
		ArrayList<String> domains = vpnPortalObj.getDomainList();
		if(domains.size() == 0) {
			domains.add("Firebox-DB");
			vpnPortalObj.setDomainList(domains);
		}
    }
	
	public void initialize() {
		btnConfigure.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnConfigure_actionPerformed(e);
			}
		});
	}
	
	private void btnConfigure_actionPerformed(ActionEvent e) {
		try {
			ClientlessVpnPortalDialog dlg = null;
			// The dialog needs its owner's type: a Frame ancestor uses the Frame constructor, and
			// anything else is cast to Dialog.
			Container container = getTopLevelAncestor();
			if (container instanceof Frame)
				dlg = new ClientlessVpnPortalDialog((Frame)container, propManager, clonedClientlessVpnObj, clonedVpnPortalObj, clonedAliasTripletObj, true, moduleType);
			else
				dlg = new ClientlessVpnPortalDialog((Dialog)container, propManager, clonedClientlessVpnObj, clonedVpnPortalObj, clonedAliasTripletObj, true, moduleType);
			dlg.snapToCenter(container);
			dlg.setVisible(true);
			// The result is read after setVisible returns. Only OK with a VpnPortalObj result
			// changes state, and a clone of that result is stored rather than the dialog's own
			// object.
			if (dlg.getReturnCode() == JOptionPane.OK_OPTION) {
				Object rs = dlg.getUserObject();
				if (rs instanceof VpnPortalObj) {
					vpnPortalObj = ((VpnPortalObj)rs).clone();
				    // initData rebuilds both lists from the new object before the listener is told
				    // of the change.
				    initData();
				    guiComponentsState(true);
					if(vpnPortalConfigListener != null)
						vpnPortalConfigListener.vpnPortalConfigChanged();
				}
			}
		} catch (Throwable t) {
      // Any failure while opening or reading the dialog is printed and logged rather than
      // propagated to the caller.
      t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	public void guiComponentsState(boolean editValues) {
		
	}
	
	public void setGUIEnabled(boolean enable){
	}
	
	public VpnPortalObj getVpnPortalObj() {
		return vpnPortalObj;
	}

	/**
	 * Fallback English text used when the bundle lacks a key.
	 */
	private static void resourceDefaults() {
		vpnPortalBorderTitle = "VPN Portal";
		interfacesForConnectionStr = "Interfaces for connections:";
	    authenticationServersStr = "Authentication Servers:";
	    configureBtn = "Configure...";
	}

	private static void initLocalization() {
		try {
			String resBorderTitle = LocalizeUtils.getResStr(res, "ClientlessVpnPortalTabPanel.ui.vpnPortalBorderTitle");
			if (resBorderTitle != null)
				vpnPortalBorderTitle = resBorderTitle;
			
			String resInterfaces = LocalizeUtils.getResStr(res, "ClientlessVpnPortalTabPanel.ui.interfacesForConnection");
			if (resInterfaces != null)
				interfacesForConnectionStr = resInterfaces;
			
			String resAuthServers = LocalizeUtils.getResStr(res, "ClientlessVpnPortalTabPanel.ui.authenticationServers");
			if (resAuthServers != null)
				authenticationServersStr = resAuthServers;
			
			// The Configure label uses a shared key without the class prefix.
			String resConfigure = LocalizeUtils.getResStr(res, "ui.configureBtn");
			if (resConfigure != null)
				configureBtn = resConfigure;
			
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	// Keeps list entries rendered as enabled while the list itself is disabled
	private class CustomizedListCellRenderer extends DefaultListCellRenderer
    {
		public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean hasFocus)
        {
            // The superclass sets text and colours from the list, including its disabled look, and
            // setEnabled(true) then undoes only the disabled state.
            super.getListCellRendererComponent(list, value, index, isSelected, hasFocus);
            setEnabled(true);
            return this;
        }
    }

	
	/**
	 * Notified after Configure closes with OK and the lists have been rebuilt.
	 */
	public interface VpnPortalConfigListener {
		void vpnPortalConfigChanged();
	}
}
