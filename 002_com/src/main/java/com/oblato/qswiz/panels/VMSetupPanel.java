/*
 * Information-only wizard page for setting up a virtual appliance. panelShown swaps the title,
 * text and link according to the model family's QSW type. verifyPanel always passes, and
 * getNextPanelId picks the next page from the number of server interfaces. The text area and link
 * panel are static fields set in getContentsPane, so getContentsPane must run before panelShown,
 * and every instance shares the last ones built.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.qswiz.common.CHyperLinkPanel;
import com.oblato.util.FamilyInfo;
import com.oblato.util.ModelInfo;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;

public class VMSetupPanel extends AbstractTitleWizPanel {
	
	/**
	 * Static, so a later instance's getContentsPane replaces the components that panelShown
	 * updates.
	 */
	private static CTextArea descriptionArea;
	private static CHyperLinkPanel hyperLinkPanel;

	public VMSetupPanel(QSWizard qswiz) {
	  super(qswiz, Resource.getString("vmsetuppanel.xtmv.title.1"));
	}
	
	@Override
	protected void init() {
	 
	}

	@Override
	protected JPanel getContentsPane() {
	  JPanel panel = new JPanel(new GridBagLayout());
	  
	  descriptionArea = new CTextArea(Resource.getString("vmsetuppanel.xtmv.descr.1"), this);
	  // Anchor 11 is NORTH and fill 2 is HORIZONTAL.
	  panel.add(descriptionArea, new GridBagConstraints(0,0,0,1, 1.0D, 0.0D, 11, 2, new Insets(0,0,10,0), 0,0));
	  
	  String s1 = Resource.getString("vmsetuppanel.xtmv.descr.link.normalLabel1");
	  String s2 = Resource.getString("vmsetuppanel.xtmv.descr.link.normalLabel2");
	  String linkLabel = Resource.getString("vmsetuppanel.xtmv.descr.link.label");
	  String linkUrl = Resource.getString("vmsetuppanel.xtmv.descr.link.url");
	  
	  Map<String, String> linkToUrlMap = new HashMap<String, String>();
	  linkToUrlMap.put(linkLabel, linkUrl);
	  
	  // Built with the XTMV texts and URL; panelShown resets it with the texts for the actual
	  // family.
	  hyperLinkPanel = new CHyperLinkPanel(new String[] {s1, s2}, new String[] {linkLabel}, new String[] {linkUrl});
	  
	  // Anchor 18 is NORTHWEST and fill 1 is BOTH; weighty 1.0 gives the link panel all remaining
	  // height.
	  panel.add(hyperLinkPanel, new GridBagConstraints(0,1,0,1, 1.0D, 1.0D, 18, 1, new Insets(0,0,0,0), 0,0));
	  
	  return panel;
	}

	@Override
	protected int getNextPanelId() {
		// With no server interfaces, error code 1 is set and page 23 follows. With exactly one,
		// its IPv4 address becomes the server host, is logged, and page 9 follows. With more than
		// one, page 5 follows.
		Vector vector = wizard.getServerInterface();
		if ( (vector == null) || (vector.size() == 0) ) {
			wizard.setErrorCode(1);
			return 23;
		} else if (vector.size() == 1) {
			InetAddress inaddr = QSWizard.getIPv4InetAddress((NetworkInterface)vector.elementAt(0));
			wizard.setServerHost(inaddr);
			WizLogger.logPrint(new StringBuilder("Using server IP: ").append(inaddr.getHostAddress()).toString());
			return 9;
		} else {
			return 5;
		}
	}

	@Override
	protected boolean verifyPanel(boolean flag) {
	  // no validation needed
	  return true;
	}
	
	@Override
	protected void panelShown() {
	  // A family with no FamilyInfo yields a null type, which matches neither branch, so the texts
	  // from the last showing stay. The comparisons call equals on the constant, so a null type is
	  // allowed.
	  FamilyInfo info = ModelInfo.getFamilyInfo(wizard.appConfig.modelFamily);
	  String qswType = (info == null) ? null : info.getQswType();
	  if (QSWizard.QSWType.XTMV.getType().equals(qswType)) {
	    setTitle(Resource.getString("vmsetuppanel.xtmv.title.1"));
	    descriptionArea.setText(Resource.getString("vmsetuppanel.xtmv.descr.1"));
	    
	    String s1 = Resource.getString("vmsetuppanel.xtmv.descr.link.normalLabel1");
	    String s2 = Resource.getString("vmsetuppanel.xtmv.descr.link.normalLabel2");
	    String linkLabel = Resource.getString("vmsetuppanel.xtmv.descr.link.label");
	    String linkUrl = Resource.getString("vmsetuppanel.xtmv.descr.link.url");
	    
	    Map<String, String> linkToUrlMap = new HashMap<String, String>();
	    linkToUrlMap.put(linkLabel, linkUrl);
	    hyperLinkPanel.reset(new String[] {s1, s2}, new String[] {linkLabel}, new String[] {linkUrl});
	    
	  } else if (QSWizard.QSWType.FB_LIBERTY.getType().equals(qswType)) {
	    setTitle(Resource.getString("vmsetuppanel.fireboxv.title.1"));
	    descriptionArea.setText(Resource.getString("vmsetuppanel.fireboxv.descr.1"));
	    
	    String s1 = Resource.getString("vmsetuppanel.fireboxv.descr.link.normalLabel1");
	    String s2 = Resource.getString("vmsetuppanel.fireboxv.descr.link.normalLabel2");
	    String linkLabel = Resource.getString("vmsetuppanel.fireboxv.descr.link.label");
	    String linkUrl = Resource.getString("vmsetuppanel.fireboxv.descr.link.url");
	    
	    Map<String, String> linkToUrlMap = new HashMap<String, String>();
	    linkToUrlMap.put(linkLabel, linkUrl);
	    hyperLinkPanel.reset(new String[] {s1, s2}, new String[] {linkLabel}, new String[] {linkUrl});
	  }
	  
	  // The superclass's panelShown runs only after the title and texts have been updated.
	  super.panelShown();
	}

}
