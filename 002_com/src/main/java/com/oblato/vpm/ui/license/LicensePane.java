/*
 * Builds a license view from two stacked parts: a scrollable summary box at the top holding a
 * LicenseSummaryPanel, and below it a feature table with an expiration note. Both child components
 * share the property manager passed to the constructor, which also supplies the license manager.
 * Callers push a selection of licenses through refresh. It fills the table with features and shows
 * the first license in the summary. The note's visibility then follows whether the summary shows
 * an expiration row.
 */
package com.oblato.vpm.ui.license;

import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.license.LicenseObj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class LicensePane
    extends JPanel
{
    // --- Logger
    
    private static Logger logger = Logger.getLogger(LicensePane.class);

    // --- Fields
    
    private final IPropertyManager propManager;
    /**
     * Stays null if the property manager has none; refresh then treats every call as empty and
     * clears the view.
     */
    private ILicenseManager licenseMgr = null;
    private FeatureTable tblFeatures = null;
    private LicenseSummaryPanel licSummary = null;
    private JComponent expirationNote;
 
    public LicensePane(IPropertyManager propManager)
    {
        this.propManager = propManager;
        licenseMgr = propManager.getLicenseManager();
        this.tblFeatures = new FeatureTable(this.propManager);
        this.licSummary = new LicenseSummaryPanel(this.propManager);
        // A failure while building the layout is logged and swallowed, so the pane may be left
        // partly built rather than failing construction.
        try
        {
            init();
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }

    private void init()
    {
        JScrollPane sp  = new JScrollPane();
        JPanel summaryPanel = new JPanel();
        summaryPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), Resource.getString("vpm.license.summary.border")), BorderFactory.createEmptyBorder(5,5,5,5)));
        summaryPanel.setLayout(new BorderLayout());
        summaryPanel.add(licSummary, BorderLayout.CENTER);
        final JPanel featurePanel = new JPanel(new BorderLayout(5,5));
        featurePanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), Resource.getString("vpm.license.featuretable.border")), BorderFactory.createEmptyBorder(5,5,5,5)));
        JScrollPane sp2 = new JScrollPane(tblFeatures);
        sp2.getViewport().setView(tblFeatures);
        featurePanel.add(sp2, BorderLayout.CENTER);
        // The note is fetched once and kept, because each call to getExpirationNote makes a new
        // label and refresh must toggle the one actually added here.
        expirationNote = licSummary.getExpirationNote();
        featurePanel.add(expirationNote, BorderLayout.SOUTH);
        this.setLayout(new BorderLayout(5,5));
        sp.getViewport().setView(summaryPanel);
        this.add(sp, BorderLayout.NORTH);
        this.add(featurePanel, BorderLayout.CENTER);
    }
    
    public void refresh(Vector<LicenseObj> sel)
    {
        if (sel != null && licenseMgr != null)
        {
            // -- Set/Get features
            
            try
            {
                // Active features are added before expired ones, so the table lists them in that
                // order.
                Vector features = new Vector();
                features.addAll(licenseMgr.getActiveFeatures(sel));
                features.addAll(licenseMgr.getExpiredFeatures(sel));
                // Only the first license of the selection drives the summary; an empty selection
                // clears it.
                if (sel.size() > 0)
                    licSummary.setLicense(sel.get(0));
                else
                	licSummary.setLicense(null);
                this.tblFeatures.setFeatures(features);
            }
            catch (LicenseManagerException lme)
            {
				// If either feature lookup throws, neither the summary nor the table is updated,
				// and both keep their earlier contents.
				logger.error(lme);
            }
        }
        else
        {
            licSummary.setLicense(null);
            this.tblFeatures.setFeatures(null);
        }
        // Runs on every path, including the error path, and reads the expiration label's
        // visibility as last set by the summary.
        this.expirationNote.setVisible(licSummary.hasExpiration());
    }
}
