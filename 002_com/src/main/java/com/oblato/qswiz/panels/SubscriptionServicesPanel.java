/*
 * Lists the subscription services that the configuration marks as licensed or configurable, one
 * green-check row each, above a WebBlocker note that is visible only when WebBlocker is
 * configurable. init builds the row container, the note and the check icon once. getContentsPane
 * places them under a bold description, and panelShown clears and refills the rows from
 * wizard.appConfig on every display. Next leads to 39 when WebBlocker is configurable and to 38
 * otherwise.
 */
package com.oblato.qswiz.panels;

import com.oblato.qswiz.QSWizard;
import com.oblato.util.wizard.common.CTextArea;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/************************************************************************
**
** SubscriptionServicesPanel - informative panel about available services
**
*************************************************************************
*/

public class 	SubscriptionServicesPanel
    extends	AbstractTitleWizPanel
{
    private JPanel		    serviceStatusPane;
    private CTextArea       webblockerNote;
    /**
     * A single icon instance is shared by every check label in the list.
     */
    private ImageIcon       checkImg;
    
    /*************************************************************************
    **
    **  Constructor.
    **
    *************************************************************************
    */
    
    public				SubscriptionServicesPanel(QSWizard wizard)
    {
    	super(wizard, Resource.getString("subscriptionservices.title"));
    }
    
    /*************************************************************************
    **
    **  init - panel initialization
    **
    *************************************************************************
    */
    
    @Override
    protected void init()
    {
        // Built once and reused: getContentsPane places these objects and panelShown refills the
        // pane, so they must exist before either method runs.
        serviceStatusPane = new JPanel(new GridBagLayout());       
        webblockerNote = new CTextArea(Resource.getString("subscriptionservicespanel.webblockernote.1"), this);
        webblockerNote.setBorder(BorderFactory.createEmptyBorder(0,0,10,0));
        checkImg = new ImageIcon(QSWizard.getImage("GreenCheck14.png"));
    }

    /*************************************************************************
     **
     ** getContentsPane - builds UI
     **
     *************************************************************************
     */

    protected JPanel getContentsPane()
    {
        CTextArea descrLabel = new CTextArea(Resource.getString("subscriptionservicespanel.descr"), this);
        Font f = descrLabel.getFont();
        // Keeps the default face and size and only switches to bold.
        descrLabel.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));

    	JPanel  panel = new JPanel(new BorderLayout());
		
		panel.add(descrLabel, BorderLayout.NORTH);
	    panel.add(serviceStatusPane, BorderLayout.CENTER);
	    panel.add(webblockerNote, BorderLayout.SOUTH);
	    
		return panel;
	}
    
	@Override
	protected	int	getNextPanelId()
	{
	    // If WebBlocker is configurable, go to the WebBlocker panel.
		if (wizard.appConfig.webblockerConfigurable)
		{
			return 39;
		}
		
		return 38;
	}
	
	/*************************************************************************
     **
     ** verifyPanel - verify user input
     **
     *************************************************************************
     */
    protected boolean 	verifyPanel(boolean requestFocus)
    {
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
        // removeAll drops the rows from the previous display, so services switched off since then
        // disappear and rows are not duplicated.
        serviceStatusPane.removeAll();
        serviceStatusPane.setBorder(BorderFactory.createEmptyBorder(20,10,0,0));
        
        // numStatus is the next free grid row; each added service takes it and advances it. With
        // only GAV and APT enabled, their rows are 0 and 1.
        int numStatus = 0;
        
        if(wizard.appConfig.gavLicensed)
        {
            addServiceRow(Resource.getString("subscriptionservicespanel.gav"), numStatus++);
        }
        
        if(wizard.appConfig.ipsLicensed)
        {
            addServiceRow(Resource.getString("subscriptionservicespanel.ips"), numStatus++);
        }
        
        if(wizard.appConfig.appControlLicensed)
        {
            addServiceRow(Resource.getString("subscriptionservicespanel.appcontrol"), numStatus++);
        }
        
        // The RED row needs both a version accepted by ConfigReviewDialog.isRedSupported and the
        // license flag.
        if(ConfigReviewDialog.isRedSupported(wizard.appConfig.version) 
                && wizard.appConfig.redLicensed)
        {
            addServiceRow(Resource.getString("subscriptionservicespanel.red"), numStatus++);
        }
        
        if(wizard.appConfig.aptConfigurable)
        {
            addServiceRow(Resource.getString("subscriptionservicespanel.apt"), numStatus++);
        }
        
        // The filler goes in the row after the last service, row 2 in the example above. Its
        // weighty of 1.0 keeps the service rows at the top, and with no services it sits alone in
        // row 0.
        serviceStatusPane.add(Box.createVerticalStrut(1),
     		  new GridBagConstraints(0, numStatus, 1, 1, 0.0, 1.0,
                                     GridBagConstraints.WEST,
                                     GridBagConstraints.VERTICAL,
                                     new Insets(0, 0, 0, 0), 0, 0));
        
        webblockerNote.setVisible(wizard.appConfig.webblockerConfigurable);
    }
    
    /**
     * Puts the check icon in column 0 and the service text in column 1. For the text, gridwidth 0
     * (REMAINDER) and weightx 1.0 give it all the remaining width of the row.
     */
    private void addServiceRow(String service, int row)
    {
        serviceStatusPane.add(new JLabel(checkImg), 
     		  new GridBagConstraints(0, row, 1, 1, 0.0, 0.0,
                                     GridBagConstraints.WEST, 
                                     GridBagConstraints.NONE,
                                     new Insets(0, 0, 0, 3), 0, 0));

        serviceStatusPane.add(new CTextArea(service,this), 
     		  new GridBagConstraints(1, row, 0, 1, 1.0, 0.0,
                                     GridBagConstraints.WEST, 
                                     GridBagConstraints.HORIZONTAL,
                                     new Insets(0, 0, 0, 0), 0, 0));
    }
}
