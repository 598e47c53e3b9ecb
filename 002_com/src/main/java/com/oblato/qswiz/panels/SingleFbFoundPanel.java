/*
 * Shows the single device found during discovery and records it as the wizard's selected device.
 * getContentsPane stacks three cards, keyed FIREWARE, WFS and EDGE, in a CardLayout. panelShown
 * reads element 0 of the wizard's discovered devices, fills and raises the matching card through
 * setFirewareInfo, setWfsInfo or setEdgeInfo, and then calls verifyPanel. verifyPanel copies the
 * serial number, model family and version into wizard.appConfig, partly by reading the labels
 * those methods just filled, so it must run after them. getNextPanelId picks the following panel
 * id from the device's type and firmware state, and every branch that returns 23 first sets a
 * distinct wizard error code.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.CommUtil;
import com.oblato.qswiz.QSWizard;
import com.oblato.qswiz.WizLogger;
import com.oblato.util.ModelInfo;
import com.oblato.util.ProductInfo;
import com.oblato.util.WSMVersion;
import com.oblato.util.comm.devdisc.DApplianceInfo;
import com.oblato.util.comm.devdisc.DEdgeApplianceInfo;
import com.oblato.util.comm.devdisc.DWfsApplianceInfo;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class 	SingleFbFoundPanel
extends	
		    AbstractTitleWizPanel
{
    /**
     * Holds the three device cards. The names passed to add in getContentsPane must match the
     * names later passed to show, or show leaves the current card in place.
     */
    private JPanel  cards;
    
	private String fireboxType = new String();
	
    private boolean	isCurrentFireware;
	private boolean	isUpgradableFireware;

	/**
	 * Recomputed on every setWfsInfo call. It stays false unless the serial number maps to a
	 * ProductInfo with family info that reports itself upgradable.
	 */
	private boolean	isUpgradableWfs;

	private JLabel               lblModel;
	private JLabel               lblVersion;
	/**
	 * Serial numbers use read-only borderless text fields rather than labels, so they look like
	 * labels while their text can still be selected and copied.
	 */
	private JTextField           lblSn;

	private JLabel               lblWfsModel;
	private JTextField           lblWfsSn;

	private JLabel               lblEdgeModel;
	private JLabel               lblEdgeVersion;
	private JLabel               lblEdgeSnTxt;
	private JTextField           lblEdgeSn;

	private JLabel firewareImageLbl;
    private JLabel wfsImageLbl;
    private JLabel edgeImageLbl;
    
    /**
     * Card names shared by the add calls in getContentsPane and the show calls in the three set
     * methods.
     */
    private static final String FIREWARE_STR = "FIREWARE";
    private static final String WFS_STR = "WFS";
    private static final String EDGE_STR = "EDGE";
	
    /**
     * Passed with a serial number to QSWizard.getProudctImage for Fireware devices and for Edge
     * devices with a nonzero sysBVersion.
     */
    private static final String	IMG_NAME = "Single";
	
	/**
	 *  Constructor.
	 */
	
	public			SingleFbFoundPanel(QSWizard wizard)
	{
		super(wizard, Resource.getString("singlefbfoundpanel.title"));
	}
	
	/**
	 * Nothing to set up here; every widget of this panel is created by the three create methods
	 * that getContentsPane calls.
	 */
	@Override
	protected void	init()
	{}
	
    /*************************************************************************
     **
     ** getContentsPane - builds main panel UI
     **
     *************************************************************************
     */

    protected JPanel getContentsPane()
    {
    	// Cards are added in this order, so until a show call runs CardLayout displays the first
    	// one added, the FIREWARE card.
    	cards = new JPanel( new CardLayout() );

    	cards.add( createJanusPanel(), FIREWARE_STR );
    	cards.add( createWfsPanel(), WFS_STR );
    	cards.add( createEdgePanel(), EDGE_STR );
    	    	
		JPanel panel = new JPanel(new GridBagLayout());
		
		// gridwidth 0 is GridBagConstraints.REMAINDER. The weights of 1.0 with BOTH fill let the
		// card area take all the space it is given.
		panel.add(cards, 
			      new GridBagConstraints(0, 0, 0, 1, 1.0, 1.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.BOTH,
									     new Insets(0, 0, 0, 0), 0, 0));

		return panel;
	}
    
	@Override
	protected int getPreviousPanelId()
	{
		wizard.getPreviousPanelId();
		return super.getPreviousPanelId();
	}

	@Override
	protected	int	getNextPanelId()
	{
		// Only the first discovered device is examined, so the list must hold at least one entry.
		// The checks run in a fixed order: the version test below runs before any type test, WFS
		// devices go straight to 43, and a device for which supportsNeptune is false ends at 23
		// with error 13.
		Object obj = wizard.getDiscoveredDevices().elementAt(0);
		if (obj instanceof DApplianceInfo)
		{
			DApplianceInfo dev = (DApplianceInfo)obj;
			// A DApplianceInfo whose applVersion fails this compatibility test returns 23 with
			// error 15, whatever its firmware state.
			if (!WSMVersion.isWsmXtmVersionCompatible(dev.applVersion))
			{
				wizard.setErrorCode(15);
				return 23;
			}
		}

		if (QSWizard.isWfsFb(obj))
		{
			return 43;
		}
		else if (QSWizard.supportsNeptune(obj))
		{
			// For SysB firmware, a device needing a special upgrade file gets error 14. A firmware
			// image selected for the device turns on the upgrade flag and returns 12, and this
			// test runs before the capped-image test, so a selected image takes precedence.
			// Without an image, a valid capped image gives error 16 and anything else gives error
			// 11.
			if (QSWizard.isSysBFw(obj))
			{
			    // cannot upgrade unless special image
	            if (QSWizard.needsSpecialUpgradeFile(obj))
	            {
	                wizard.setErrorCode(14);
	                return 23;
	            }
	            
	            if (wizard.getFirmwareImageForSelectedDevice() != null)	                                        
	            {
	                wizard.setDoFwUpgrade(true);
	                return 12;
	            }
	            else if (wizard.validCappedFirmwareUpgradeImage(obj))	
	            {
	                wizard.setErrorCode(16);
	                return 23;
	            }

	            wizard.setErrorCode(11);
	            return 23;
	        }			
	        else if (QSWizard.isCurrentFwVersion(obj) || QSWizard.isCompatFwVersion(obj))
	        {
	            wizard.setDoFwUpgrade(false);
	            return 12;
	        }
	        else if (QSWizard.isUpgradableFw(obj))
            {
                return 26;
            }
	        else if (QSWizard.isOldFwVersion(obj))
	        {
	            wizard.setErrorCode(10);
	            return 23;
	        }
            
            wizard.setErrorCode(9);
            return 23;
		} 
	
        wizard.setErrorCode(13);
        return 23;
    }      
    
    /*************************************************************************
     **
     ** verifyPanel - verify user entries
     **
     *************************************************************************
     */

	protected boolean 	verifyPanel(boolean requestFocus)
    {
        QSWizard jan = wizard;        
        Object device = wizard.getDiscoveredDevices().elementAt(0);
        jan.setSelectedFb(device);       
        QSWizard.updateCurrentFwVersion(device);
        
       	// The name is cleared first so a WFS or Edge device never keeps a name from an earlier
       	// device, since only the DApplianceInfo branch sets it. Version and model are not reset
       	// here.
       	jan.appConfig.name = "";
       	String tempIpStr = null;
        
        if (device instanceof DApplianceInfo)
        {
        	DApplianceInfo dev = (DApplianceInfo)device;
        	jan.appConfig.serialNumber = dev.applSn;
        	// Spaces in the family string become underscores; for example, "A B" becomes "A_B".
        	jan.appConfig.name = QSWizard.getModelFamilyStr(dev.applModel).replaceAll(" ", "_");
        	// The version is taken from the label text built by setFirewareInfo, which is the
        	// unknown-version resource string when the device reported "0.0".
        	jan.appConfig.version = lblVersion.getText();
        	int index = jan.appConfig.name.indexOf(" ");
        	if(index >= 0)
        	{
        		jan.appConfig.name = jan.appConfig.name.substring(0, index) 
        		    + jan.appConfig.name.substring(index+1, jan.appConfig.name.length());
        	}
        	jan.appConfig.modelFamily = QSWizard.getModelFamily(dev.applModel);
            
            // Devices found by multicast clear the temporary-IP flag, and all other devices set
            // it.
            if (dev.useMcast)
            {
            	wizard.setTempIpSet(false);
            }
            else
            {
            	wizard.setTempIpSet(true);
            }
            // Only this branch records an IP, so the log line prints null for WFS and Edge
            // devices.
            tempIpStr = dev.deviceIP;
        }
        else if (device instanceof DWfsApplianceInfo)
        {
        	DWfsApplianceInfo dev = (DWfsApplianceInfo)device;
        	jan.appConfig.serialNumber = dev.getSerialNumber();            
        }
        else if (device instanceof DEdgeApplianceInfo)
        {
        	DEdgeApplianceInfo dev = (DEdgeApplianceInfo)device;
        	jan.appConfig.serialNumber = dev.sn;
        	// For Edge devices the model comes from the serial number and the model family is the
        	// fixed literal "Yakima", not a lookup on the model.
        	jan.appConfig.version = lblEdgeVersion.getText();
        	jan.appConfig.model = ModelInfo.getModelName(dev.sn);
        	jan.appConfig.modelFamily = "Yakima";
        }
        // These two calls run for every device, including one that matches none of the branches
        // above. The second sets CommUtil's XML-RPC choice through a static call.
        jan.appConfig.supportsDefaultStance = QSWizard.supportsDefaultStance(device);
        CommUtil.setUseXmlRpc(QSWizard.supportsXmlRpc(device));
        
        WizLogger.logPrint("Single Device Found. family=" + wizard.appConfig.modelFamily +
                        ", sn=" + wizard.appConfig.serialNumber + 
                        ", tempIPSet=" + wizard.isTempIpSet() +
                        ", deviceIP=" + tempIpStr);   

        return true;
	}    
    
    /*************************************************************************
     **
     ** panelShown - called each time panel is displayed
     **
     *************************************************************************
     */

	@Override
	protected void		panelShown()
	{
		// Each display re-reads element 0, so the card shown follows the device list the wizard
		// holds at that moment. A device of none of the three types leaves the cards as they were.
		Object obj = wizard.getDiscoveredDevices().elementAt(0);

        if (obj instanceof DApplianceInfo)
        {
            setFirewareInfo( (DApplianceInfo) obj );
        }
        else if (obj instanceof DWfsApplianceInfo)
        {
            setWfsInfo( (DWfsApplianceInfo) obj );
        }
        else if (obj instanceof DEdgeApplianceInfo)
        {
            setEdgeInfo( (DEdgeApplianceInfo) obj);
        }
        
        // verifyPanel runs after the set method because it reads the labels just filled, so merely
        // showing this panel already stores the selection in appConfig.
        actionNext.setEnabled(verifyPanel(false));
        btnNext.requestFocusInWindow();
	}
	
    /********************************************************************************
    **
    **  createJanusPanel - build panel to display Janus info
    **
    ********************************************************************************
    */
    
    private JPanel createJanusPanel()
    {
        // setFirewareInfo overwrites these texts whenever the FIREWARE card is shown.
        lblModel = new JLabel("Firebox X2500");
        lblVersion = new JLabel("8.01");
        lblSn = new JTextFieldBorderless();
        lblSn.setEditable(false);
        // 13 columns sets only the field's preferred width; the text itself is not limited to 13
        // characters.
        lblSn.setColumns(13);
        
    	JPanel panel = new JPanel(new GridBagLayout());
		// Grid: row 0 holds the description spanning the remaining columns, rows 1 to 3 pair a
		// caption in column 0 with a value in column 1, column 2 is a weighted strut, and column 3
		// holds the device image.
		panel.add(new CTextArea(Resource.getString("singlefbfoundpanel.fw.descr"), this), 
				  new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.HORIZONTAL,
									     new Insets(0, 0, 10, 5), 0, 0));
		
		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.fw.model")), 
			      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.NONE,
									     new Insets(10, 10, 3, 5), 0, 0));

		panel.add(lblModel, 
			      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			     	                     GridBagConstraints.WEST, 
										 GridBagConstraints.HORIZONTAL,
										 new Insets(10, 0, 3, 0), 0, 0));

		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.fw.version")), 
			      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.NONE,
									     new Insets(0, 10, 3, 5), 0, 0));

		panel.add(lblVersion, 
			      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				     	                 GridBagConstraints.WEST, 
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0, 0, 3, 0), 0, 0));

		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.fw.sn")), 
			      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.NONE,
									     new Insets(0, 10, 0, 5), 0, 0));

		panel.add(lblSn, 
			      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				     	                 GridBagConstraints.WEST,
										 GridBagConstraints.HORIZONTAL, 								   
									     new Insets(0, 0, 0, 0), 0, 0));
		
		// gridheight 0 (REMAINDER) lets the image span from row 0 through the last row, anchored
		// at the bottom right. The X2 family image stays until setFirewareInfo finds a product
		// image.
		firewareImageLbl = new JLabel(new ImageIcon(QSWizard.getFamilyImage("X2", "Single.png")));
		panel.add(firewareImageLbl,
				  new GridBagConstraints(3, 0, 1, 0, 0.0, 0.0,
							             GridBagConstraints.SOUTHEAST,
							             GridBagConstraints.NONE,
							             new Insets(0, 0, 0, 0), 0, 0));
        
		// weightx 1.0 makes this strut take all spare width, which pushes the image to the right
		// edge.
		panel.add(Box.createHorizontalStrut(5),
				  new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
							             GridBagConstraints.WEST,
							             GridBagConstraints.HORIZONTAL,
							             new Insets(0, 0, 0, 0), 0, 0));


		// weighty 1.0 on row 4 takes the spare height, keeping the rows above packed at the top.
		panel.add(Box.createVerticalStrut(5),
				  new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
							             GridBagConstraints.WEST,
							             GridBagConstraints.VERTICAL,
							             new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }
    
    /********************************************************************************
    **
    **  setFirewareInfo - update Fireware info panel
    **
    ********************************************************************************
    */
    
    private void setFirewareInfo(DApplianceInfo info) 
    {
        lblModel.setText( QSWizard.getModelFamilyStr(info.applModel) );
        // A reported version of "0.0" shows the unknown-version text. Any other version is joined
        // to the build with no separator, so "11.5" and "B2" give "11.5B2".
        lblVersion.setText( "0.0".equals(info.applVersion) ?
            Resource.getString("singlefbfoundpanel.fw.unknown") :
            info.applVersion+info.applBuild);
        lblSn.setText(info.applSn);
                
        // Set initial family
        QSWizard.setRelatedFamily(QSWizard.findRelatedFamily(info.applModel));
        Image img = null;
        
        // A null product image keeps the icon already on the label, which may be one set during an
        // earlier display.
        img = QSWizard.getProudctImage(info.applSn,(IMG_NAME) );
        if(img != null){
        	firewareImageLbl.setIcon(new ImageIcon(img));
        }
        ((CardLayout)cards.getLayout()).show(cards,String.valueOf(FIREWARE_STR)); 
    }
    
    /********************************************************************************
     **
     **  createWfsPanel - build panel to display Wfs info
     **
     ********************************************************************************
     */
     
     private JPanel createWfsPanel()
     {
         // Same layout as the FIREWARE card without the version row; setWfsInfo replaces these
         // texts.
         lblWfsModel = new JLabel("Firebox X500");
         lblWfsSn = new JTextFieldBorderless();
         lblWfsSn.setEditable(false);
         lblWfsSn.setColumns(13);
         
     	JPanel panel = new JPanel(new GridBagLayout());
 		panel.add(new CTextArea(Resource.getString("singlefbfoundpanel.wfs.descr"), this), 
 				  new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
 								         GridBagConstraints.WEST, 
 										 GridBagConstraints.HORIZONTAL,
 									     new Insets(0, 0, 10, 5), 0, 0));
 		
 		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.wfs.model")), 
 			      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
 								         GridBagConstraints.WEST, 
 										 GridBagConstraints.NONE,
 									     new Insets(10, 10, 3, 5), 0, 0));

 		panel.add(lblWfsModel, 
 			      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
 			     	                     GridBagConstraints.WEST, 
 										 GridBagConstraints.HORIZONTAL,
 										 new Insets(10, 0, 3, 0), 0, 0));

 		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.wfs.sn")), 
 			      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
 								         GridBagConstraints.WEST, 
 										 GridBagConstraints.NONE,
 									     new Insets(0, 10, 0, 5), 0, 0));

 		panel.add(lblWfsSn, 
 			      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
 				     	                 GridBagConstraints.WEST,
 										 GridBagConstraints.HORIZONTAL, 								   
 									     new Insets(0, 0, 0, 0), 0, 0));
 			
		    wfsImageLbl = new JLabel(new ImageIcon(QSWizard.getFamilyImage("X2", "Single.png")));
 			panel.add(wfsImageLbl,
 				  new GridBagConstraints(2, 0, 1, 0, 0.0, 0.0,
 							             GridBagConstraints.SOUTHEAST,
 							             GridBagConstraints.NONE,
 							             new Insets(0, 0, 0, 0), 0, 0));
         
 			panel.add(Box.createHorizontalStrut(5),
 				  new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
 							             GridBagConstraints.WEST,
 							             GridBagConstraints.HORIZONTAL,
 							             new Insets(0, 0, 0, 0), 0, 0));


 			panel.add(Box.createVerticalStrut(5),
 				  new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
 							             GridBagConstraints.WEST,
 							             GridBagConstraints.VERTICAL,
 							             new Insets(0, 0, 0, 0), 0, 0));

         return panel;
     }
          
             
     /********************************************************************************
      **
      **  setWfsInfo - update WFS info panel
      **
      ********************************************************************************
      */
     
     private void setWfsInfo(DWfsApplianceInfo info) 
     {
         // Everything shown on this card derives from the serial number: the model name, the
         // product info and, through it, the image choice.
         String sn = info.getSerialNumber();
         ProductInfo pi = ModelInfo.getProductInfoBySN(sn);
         String model = "Firebox " + ModelInfo.getModelName(sn);
                  
         isUpgradableWfs = false;
         // Both null checks guard the call, so an unknown serial number falls back to not
         // upgradable and the FbIII image.
         if(pi != null && pi.getFamilyInfo() != null)
         {
             isUpgradableWfs = pi.isUpgradableWfsFbX();
         }
         if( isUpgradableWfs )
         {
             // For a model name M, the label reads "Firebox M / v7.x".
             model += " / v7.x";
             wfsImageLbl.setIcon(new ImageIcon(QSWizard.getFamilyImage("X2", "Single.png")));
         }
         else
         {
             wfsImageLbl.setIcon(new ImageIcon(QSWizard.getFamilyImage("FbIII", "Single.png")));
         }             
         lblWfsModel.setText( model );
         lblWfsSn.setText(sn);
         
         ((CardLayout)cards.getLayout()).show(cards,String.valueOf(WFS_STR));
     }
     
    /********************************************************************************
    **
    **  createEdgePanel - build panel to display Yakima Edge info
    **
    ********************************************************************************
    */
    
    private JPanel createEdgePanel()
    {
        lblEdgeModel = new JLabel("Firebox X Edge");
        lblEdgeVersion = new JLabel("");
        lblEdgeSn = new JTextFieldBorderless();
        lblEdgeSn.setEditable(false);
        lblEdgeSn.setColumns(13);
        lblEdgeSnTxt = new JLabel(Resource.getString("singlefbfoundpanel.edge.sn"));
        
    	JPanel panel = new JPanel(new GridBagLayout());
		panel.add(new CTextArea(Resource.getString("singlefbfoundpanel.edge.descr"), this), 
				  new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.HORIZONTAL,
									     new Insets(0, 0, 10, 5), 0, 0));
		
		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.edge.model")), 
			      new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.NONE,
									     new Insets(10, 10, 3, 5), 0, 0));

		panel.add(lblEdgeModel, 
			      new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
			     	                     GridBagConstraints.WEST, 
										 GridBagConstraints.HORIZONTAL,
										 new Insets(10, 0, 3, 0), 0, 0));

		panel.add(new JLabel(Resource.getString("singlefbfoundpanel.edge.version")), 
			      new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.NONE,
									     new Insets(0, 10, 3, 5), 0, 0));

		panel.add(lblEdgeVersion, 
			      new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
				     	                 GridBagConstraints.WEST, 
										 GridBagConstraints.HORIZONTAL,
										 new Insets(0, 0, 3, 0), 0, 0));

		panel.add(lblEdgeSnTxt, 
			      new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
								         GridBagConstraints.WEST, 
										 GridBagConstraints.NONE,
									     new Insets(0, 10, 3, 5), 0, 0));

		panel.add(lblEdgeSn, 
			      new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0,
				     	                 GridBagConstraints.WEST,
										 GridBagConstraints.HORIZONTAL, 								   
									     new Insets(0, 0, 3, 0), 0, 0));
		
		edgeImageLbl = new JLabel(new ImageIcon(QSWizard.getFamilyImage("X2", "Single.png")));
		panel.add(edgeImageLbl,
				  new GridBagConstraints(2, 0, 1, 0, 0.0, 0.0,
							             GridBagConstraints.SOUTHEAST,
							             GridBagConstraints.NONE,
							             new Insets(0, 0, 0, 0), 0, 0));
        
		panel.add(Box.createHorizontalStrut(5),
				  new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
							             GridBagConstraints.WEST,
							             GridBagConstraints.HORIZONTAL,
							             new Insets(0, 0, 0, 0), 0, 0));


		panel.add(Box.createVerticalStrut(5),
				  new GridBagConstraints(0, 4, 1, 1, 0.0, 1.0,
							             GridBagConstraints.WEST,
							             GridBagConstraints.VERTICAL,
							             new Insets(0, 0, 0, 0), 0, 0));

        return panel;
    }
    
    /********************************************************************************
    **
    **  setEdgeInfo - update Yakima Edge info panel
    **
    ********************************************************************************
    */
    
    private void setEdgeInfo(DEdgeApplianceInfo info) 
    {
    	// A sysBVersion of 0 takes the version from the FVER entry of getWgCfg and builds the
    	// model from the serial number. Any other value uses the info's own version and model
    	// fields.
    	if (info.sysBVersion == 0)
    	{
			String fver = info.getWgCfg().get("FVER");
    		
			lblEdgeVersion.setText(fver);
    		lblEdgeModel.setText("Firebox Edge " + ModelInfo.getModelName(info.sn));
    		lblEdgeSn.setText(info.sn);
    		
    		// This branch always resets the icon to the X2 image, while the other branch keeps the
    		// previous icon when no product image exists.
    		edgeImageLbl.setIcon(new ImageIcon(QSWizard.getFamilyImage("X2", "Single.png")));
    	}
    	else
    	{
    		lblEdgeVersion.setText(info.version);
    		lblEdgeModel.setText(info.model);
    		lblEdgeSn.setText(info.sn);	
    		Image img = null;
    		img = QSWizard.getProudctImage(info.sn, IMG_NAME);
            if(img != null){
            	edgeImageLbl.setIcon(new ImageIcon(img));
            }
    	}

    	((CardLayout)cards.getLayout()).show(cards,String.valueOf(EDGE_STR));    	
    }

    /**
     * Returning a new empty border from getBorder hides the text-field frame whatever border the
     * look and feel installs, so the read-only serial fields match the labels beside them.
     */
    private class JTextFieldBorderless extends JTextField
    {
        @Override
        public Border getBorder()
        {
            return BorderFactory.createEmptyBorder();
        }
    }
}
