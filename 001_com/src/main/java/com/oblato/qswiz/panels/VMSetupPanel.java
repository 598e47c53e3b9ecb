/*
 * A wizard step that shows a description and a web link, and picks the following step from the
 * server interfaces the wizard reports. With none it sets error code 1 and goes to step 23; with
 * exactly one it takes that interface's IPv4 address as the server host, fills an empty loghost
 * with it and goes to step 9; with more it goes to step 5.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JPanel;

public class VMSetupPanel extends AbstractTitleWizPanel 
{

	
	public VMSetupPanel(QSWizard wiz) {
		super(wiz, Resource.getString("vmsetuppanel.title.1"));
	}

	protected void init() {
		
	}

	protected JPanel getContentsPane() {
		JPanel mainpane = null;
		
		mainpane = new JPanel(new GridBagLayout());
		mainpane.add(new CTextArea(Resource.getString("vmsetuppanel.descr.1"), this), new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 10, 0), 0, 0));
		
		String normalLabel1 = Resource.getString("vmsetuppanel.descr.link.normalLabel1");
		String normalLabel2 = Resource.getString("vmsetuppanel.descr.link.normalLabel2");
		String label = Resource.getString("vmsetuppanel.descr.link.label"); 
		String url = Resource.getString("vmsetuppanel.descr.link.url");
		HashMap<String, String> lookupMap = new HashMap<String, String>();
		lookupMap.put(label, url);
		// This link panel is given URL strings as targets, where other panels pass help IDs.
		CHyperLinkPanel p = new CHyperLinkPanel(new String[]{normalLabel1,normalLabel2}, 
				new String[]{label}, new String[]{url});
		// formatting
		mainpane.add(p, new GridBagConstraints(0, 1, 0, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(
				0, 0, 0, 0), 0, 0));
		
		return mainpane;
	}

	/**
	 * Every call re-reads the interfaces and, in the single-interface case, sets the server host
	 * and may set loghost, so it has side effects beyond choosing the step.
	 */
	protected int getNextPanelId() {
		
		Vector interfaces = wizard.getServerInterface();	// may have Server Specified Interfaces
		if (interfaces == null || interfaces.size() == 0) {
			wizard.setErrorCode(1);
			return 23;
		} else if (interfaces.size() == 1) {
			NetworkInterface ni = (NetworkInterface) interfaces.elementAt(0);

			InetAddress inaddr = QSWizard.getIPv4InetAddress(ni);

			wizard.setServerHost(inaddr);
			WizLogger.logPrint("Using server IP: " + inaddr.getHostAddress());

			// Only a null or empty loghost is replaced, so a value already configured is kept.
			if (wizard.appConfig.loghost == null || wizard.appConfig.loghost.length() == 0) {
				wizard.appConfig.loghost = inaddr.getHostAddress();
			}

			return 9;
		} else {
			return 5;
		}

	}

	protected boolean verifyPanel(boolean showError) {
		return true;
	}

}
