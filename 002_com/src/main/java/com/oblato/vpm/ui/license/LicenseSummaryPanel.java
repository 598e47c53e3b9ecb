/*
 * Shows a two-column summary of a single license, with captions on the left and matching values on
 * the right, separated by a fixed 30-pixel strut. Only the constructor taking just the property
 * manager builds these columns; the others only pass layout settings to JPanel. setLicense fills
 * the value labels, hides the expiration row for licenses that never expire, and picks the edition
 * text from the license content. hasExpiration exposes that row's visibility so an owner can show
 * or hide a related note.
 */
package com.oblato.vpm.ui.license;

import com.oblato.util.ModelInfo;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.license.LicenseObj;

import java.awt.LayoutManager;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class LicenseSummaryPanel
    extends JPanel
{
    static Logger logger = Logger.getLogger(LicenseSummaryPanel.class);
 
    private final IPropertyManager propManager;
    
    /**
     * Each caption label pairs with a Value label, and the pairs must be added to the two panes in
     * the same order to stay aligned row by row.
     */
    JLabel lblLicenseID          = new JLabel();
    JLabel lblLicenseIDValue     = new JLabel();
    JLabel lblSerial             = new JLabel();
    JLabel lblSerialValue        = new JLabel();
    JLabel lblModel              = new JLabel();
    JLabel lblSoftwareEdition    = new JLabel(Resource.getString("vpm.license.edition"));
    JLabel lblModelValue         = new JLabel();
    JLabel lblExpiration         = new JLabel();
    JLabel lblExpirationValue    = new JLabel();
    JLabel lblSoftwareEditionValue = new JLabel();
    JLabel lblSignature          = new JLabel();
    JLabel lblSignatureValue     = new JLabel();
    JPanel paneLabels            = new JPanel();
    JPanel paneValues            = new JPanel();
    BoxLayout labelLayout        = null;
    BoxLayout valuesLayout       = null;
    BoxLayout layout             = null;

    public LicenseSummaryPanel(IPropertyManager propManager, LayoutManager layout, boolean isDoubleBuffered)
    {
        super(layout, isDoubleBuffered);
        this.propManager = propManager;
    }

    public LicenseSummaryPanel(IPropertyManager propManager, LayoutManager layout)
    {
        super(layout);
        this.propManager = propManager;
    }

    public LicenseSummaryPanel(IPropertyManager propManager, boolean isDoubleBuffered)
    {
        super(isDoubleBuffered);
        this.propManager = propManager;
    }

    public LicenseSummaryPanel(IPropertyManager propManager)
    {
        this.propManager = propManager;
        try
        {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setLicense(LicenseObj lo)
    {
        updateLicense(lo);
    }
    
    public JComponent getExpirationNote()
    {
    	// Returns a new label on each call, so callers must keep the instance they place. The HTML
    	// wrapper lets the text wrap across lines.
    	return new JLabel("<html>" + Resource.getString("vpm.license.summary.expirationNote.1") + "</html>");
    }
    
    public boolean hasExpiration()
    {
        // Reflects the last non-null license passed in; clearing with null leaves the visibility
        // as it was.
        return lblExpiration.isVisible();
    }
    
    private void updateLicense(LicenseObj lo)
    {
        if (lo != null) 
        {
            lblLicenseIDValue.setText(lo.id);
            lblModelValue.setText(lo.model);

            // -- Not all feature keys expire.  Hide the expiration date when needed.
            if (lo.expiration.equals(LicenseObj.EXPIRATION_NEVER))
            {
                lblExpirationValue.setVisible(false);
                lblExpiration.setVisible(false);
            }
            else
            {
                lblExpirationValue.setVisible(true);
                lblExpiration.setVisible(true);
                Date d = LicenseObj.parseDate(lo.expiration);
                // If the date cannot be parsed, the value label keeps whatever text it had before.
                if (d != null) {
                    // Formatted in the default locale's long date style.
                    lblExpirationValue.setText(DateFormat.getDateInstance(DateFormat.LONG).format(d));
                }    
            }
            
            lblSerialValue.setText(lo.serialNumber);
            // Requires a non-null signature, which is shown in upper case.
            lblSignatureValue.setText(lo.signature.toUpperCase());
            boolean yakima = ModelInfo.isYakima(lo.model);
            // The edition is Pro when the content contains any of the listed names as a plain
            // substring, or when ModelInfo.isYakima accepts the model and the content also
            // contains WAN_FAILOVER; otherwise it is standard.
            if(lo.getContent().contains("FW_PRO") || lo.getContent().contains("EDGE_PRO") || lo.getContent().contains("XTM_PRO") || lo.getContent().contains("HA") || (yakima && lo.getContent().contains("WAN_FAILOVER")))
            {
	            lblSoftwareEditionValue.setText(Resource.getString("vpm.license.edition.pro"));
            }
            else
            {
	            lblSoftwareEditionValue.setText(Resource.getString("vpm.license.edition.std"));
            }
        }
        else
        {
            // With no license, the model value shows the "none" text and the other values are
            // emptied. Expiration visibility is left unchanged.
            lblLicenseIDValue.setText("");
            lblModelValue.setText(Resource.getString("vpm.license.none"));
            lblExpirationValue.setText("");
            lblSerialValue.setText("");
            lblSignatureValue.setText("");
            lblSoftwareEditionValue.setText("");
        }
    }


    private void jbInit() throws Exception
    {
        layout = new BoxLayout(this, BoxLayout.LINE_AXIS);
        labelLayout = new BoxLayout(paneLabels, BoxLayout.PAGE_AXIS);
        valuesLayout = new BoxLayout(paneValues, BoxLayout.PAGE_AXIS);       
        
        lblLicenseID.setText(Resource.getString("vpm.license.summary.id"));
        lblSerial.setText(Resource.getString("vpm.license.summary.sn.2"));
        lblModel.setText(Resource.getString("vpm.license.summary.model.2"));
        lblExpiration.setText(Resource.getString("vpm.license.summary.expiration"));
        lblSignature.setText(Resource.getString("vpm.license.summary.signature"));
 
        this.setLayout(layout);
        this.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
 
        paneLabels.setLayout(labelLayout);
        paneValues.setLayout(valuesLayout);

        paneLabels.add(lblModel);
        // The serial row is skipped under the cloud pay-as-you-go license model. The same test
        // guards the value column below so the rows keep lining up.
        if (!ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager))
        	paneLabels.add(lblSerial);
        paneLabels.add(lblSoftwareEdition);
        paneLabels.add(lblExpiration);
        paneLabels.add(lblSignature);
        this.add(paneLabels);

        this.add(Box.createHorizontalStrut(30));
        paneValues.add(lblModelValue);
        if (!ConfigUtils.isCloudPayAsYouGoLicenseModel(propManager))
        	paneValues.add(lblSerialValue);
        paneValues.add(lblSoftwareEditionValue);
        paneValues.add(lblExpirationValue);
        paneValues.add(lblSignatureValue);
        this.add(paneValues);
 
        // Glue absorbs extra width so both columns stay packed to the left.
        this.add(Box.createHorizontalGlue());
    }

}
