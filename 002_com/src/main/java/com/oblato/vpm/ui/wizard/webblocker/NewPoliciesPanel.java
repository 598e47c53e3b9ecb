/*
 * Shows a wizard page where the user picks which proxy policies to create: HTTP, HTTPS and
 * explicit. display reads the initial ticks from three boolean fields on the owning
 * WebBlockerWizard, and saveData writes them back. next saves, calls activateWebBlocker on the
 * wizard, then moves on. getContentPanel builds the checkboxes, so it has to run before display or
 * saveData touches them. Label texts are static and are set once at class load, from defaults and
 * then from the shared bundle. Whether the explicit option is shown, and its label, depend on
 * version checks against the wizard's property manager.
 */
package com.oblato.vpm.ui.wizard.webblocker;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class NewPoliciesPanel extends WizardTitlePanel
    implements HelpIdProvider
{

    public NewPoliciesPanel(WebBlockerWizard wiz)
    {
        // title is static and already filled, because the class is initialized before its first
        // constructor runs.
        super(wiz, title);
    }

    public String getHelpId()
    {
        return "NewPoliciesPanel";
    }

    public JPanel getContentPanel()
    {
        JPanel topPanel = new JPanel(new BorderLayout(0, 9));
        topPanel.setBorder(new EmptyBorder(10, 10, 5, 10));
        JLabel descrLabel = new JLabel(descrTxt);
        topPanel.add(descrLabel, "North");
        // Alignment 0 is FlowLayout.LEFT, with zero gaps. This empty panel only occupies the West
        // region of the BorderLayout.
        JPanel fillPanel = new JPanel(new FlowLayout(0, 0, 0));
        topPanel.add(fillPanel, "West");
        
    	// Every call creates new checkboxes and replaces the fields. display and saveData work on
    	// whichever set was built last.
    	ckbHTTP = new JCheckBox(httpCheckboxTxt);
        ckbHTTPS = new JCheckBox(httpsCheckboxTxt);
        
        // ckbExplicit is always created, even when it is not added below, so display and saveData
        // can use it without a null check.
        ckbExplicit = new JCheckBox(explicitCheckboxTxt1);
        
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(4);
        layout.setVerticalFill(false);
        
        JPanel panel = new JPanel(layout);
        topPanel.add(panel, "Center");
        // The 15-pixel left inset indents the checkboxes under the description label.
        panel.setBorder(new EmptyBorder(0, 15, 0, 0));
        panel.add(ckbHTTP);
        panel.add(ckbHTTPS);
        
        /**
         * The explicit proxy policy option is offered only on
         * version 11.9 and above.
         */
        WebBlockerWizard wb = (WebBlockerWizard) wizard;
		// The checkbox is added only when isBelowVersion119 returns false for the wizard's
		// property manager.
		if (! ConfigUtils.isBelowVersion119(wb.pm)   )
            panel.add(ckbExplicit);
		
		/**
		 * Versions below 12.0 use the alternate explicit label.
		 */
		if (ConfigUtils.isBelowVersion120(wb.pm)) {
			// Relabelling is independent of the check above, so a checkbox that is not shown can
			// still get the alternate text. Without a bundle, both texts default to the same word.
			ckbExplicit.setText(explicitCheckboxTxt2);
		}
        return topPanel;
    }

    public boolean display()
    {
        WebBlockerWizard wbWizard = (WebBlockerWizard)wizard;
        // Each checkbox reflects a wizard field, so returning to the page shows any selections
        // saved on an earlier visit.
        ckbHTTP.setSelected(wbWizard.toCreatePolHTTP);
        ckbHTTPS.setSelected(wbWizard.toCreatePolHTTPS);
       	ckbExplicit.setSelected(wbWizard.toCreatePolExplicit);
        return true;
    }

    public boolean saveData(boolean isNext)
    {
        WebBlockerWizard wb = (WebBlockerWizard)wizard;
        wb.toCreatePolHTTP = ckbHTTP.isSelected();
        wb.toCreatePolHTTPS = ckbHTTPS.isSelected();
        // The explicit flag is stored even when its checkbox was not added. In that case it keeps
        // the value display gave it.
        wb.toCreatePolExplicit = ckbExplicit.isSelected();
        return true;
    }

    public void next(ActionEvent e)
    {
        // Saving first means the wizard flags hold the current ticks before activateWebBlocker
        // runs and before the page changes.
        if(saveData(true))
        {
            ((WebBlockerWizard)wizard).activateWebBlocker();
            super.next(e);
        } else
        {
            nextButton.setEnabled(false);
        }
    }

    private static void resourceDefaults()
    {
        // These are the fallback texts used when the bundle cannot be loaded or a key is missing.
        title = "Create new proxy policies";
        descrTxt = "Select the proxy policies that you would like to create.";
        httpCheckboxTxt = "HTTP Client";
        httpsCheckboxTxt = "HTTPS Client";
        explicitCheckboxTxt1 = "Explicit";
        
        // The alternate explicit label defaults to the same text as the first, so without a bundle
        // entry the version-based relabel shows no visible change.
        explicitCheckboxTxt2 = "Explicit";
    }

    private static void initLocalization()
    {
        try
        {
            String p = "NewPoliciesPanel";
            // Each key is the class name plus a '.ui.' suffix. A null result keeps the default
            // already assigned.
            String title_ = LocalizeUtils.getResStr(res, p + ".ui.TITLE");
            if(title_ != null)
                title = title_;
            String descrTxt_ = LocalizeUtils.getResStr(res, p + ".ui.descrTxt");
            if(descrTxt_ != null)
                descrTxt = descrTxt_;
            String httpCheckboxTxt_ = LocalizeUtils.getResStr(res, p + ".ui.httpCheckboxTxt");
            if(httpCheckboxTxt_ != null)
                httpCheckboxTxt = httpCheckboxTxt_;
            String httpsCheckboxTxt_ = LocalizeUtils.getResStr(res, p + ".ui.httpsCheckboxTxt");
            if(httpsCheckboxTxt_ != null)
                httpsCheckboxTxt = httpsCheckboxTxt_;
            String explicitCheckboxTxt1_ = LocalizeUtils.getResStr(res, p + ".ui.explicitCheckboxTxt1");
            if(explicitCheckboxTxt1_ != null)
                explicitCheckboxTxt1 = explicitCheckboxTxt1_;
            // Unlike the other keys, this one ends in an extra '.1'.
            String explicitCheckboxTxt2_ = LocalizeUtils.getResStr(res, p + ".ui.explicitCheckboxTxt2.1");
            if(explicitCheckboxTxt2_ != null)
                explicitCheckboxTxt2 = explicitCheckboxTxt2_;
        }
        catch(Throwable t)
        {
            // A failure part way through leaves the keys read so far localized and the rest at
            // their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * The logger is initialized before the static block at the end of the class, so that block's
     * catch can log.
     */
    private static Logger logger = Logger.getLogger(com.oblato.vpm.ui.wizard.webblocker.NewPoliciesPanel.class);
    static final String resourceFile = "com.oblato.vpm.ui.wizard.webblocker.Resource";
    static ResourceBundle res = null;
    /**
     * These labels are assigned only by the static block below, which runs after these
     * declarations in textual order.
     */
    private static String title;
    private static String descrTxt;
    private static String httpCheckboxTxt;
    private static String httpsCheckboxTxt;
    private static String explicitCheckboxTxt1;
    
    private static String explicitCheckboxTxt2;

    /**
     * These fields are null until getContentPanel runs.
     */
    private JCheckBox ckbHTTP;
    private JCheckBox ckbHTTPS;
    
    private JCheckBox ckbExplicit;

    static 
    {
        try
        {
            resourceDefaults();
            // This is the same bundle name as resourceFile, written out as a literal.
            res = WgResourceBundleLoader.getBundle("com.oblato.vpm.ui.wizard.webblocker.Resource");
            initLocalization();
        }
        catch(Throwable t)
        {
            logger.error(t.getMessage(), t);
        }
    }
}
