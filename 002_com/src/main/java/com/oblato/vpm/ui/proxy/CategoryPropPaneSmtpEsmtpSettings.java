/*
 * Shows a titled panel of ESMTP check boxes and copies their states to and from a
 * SmtpProxyActionObj. setArg loads the object's six ESMTP flags into the boxes, and
 * syncValuesFromUI writes all six back. The enable box also stores its own flag as soon as it
 * changes and whenever the panel is hidden. Each time guiComponentsState runs, the five option
 * boxes below the enable box are enabled only while it is ticked. Labels come from static strings
 * that receive built-in defaults and are then overridden from a resource bundle when the class
 * loads, before any instance exists.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneSmtpEsmtpSettings
    extends JPanel
    implements ICategoryPropPane
{
	static Logger logger =
		Logger.getLogger(CategoryPropPaneSmtpEsmtpSettings.class);
	static final String resourceFile =
		"com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;

	static {
		// Defaults are assigned before the bundle is read, so a label whose lookup fails keeps its
		// built-in text. The label fields below have no initializers, so these values survive;
		// static initializers run in textual order, and adding initializers to them would
		// overwrite these values.
		try {
			// Initialize default strings
			resourceDefaults();

			// Load locale strings
			res =
				WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
    
    private static String chkBoxAllowBDAT;

    private static String chkBoxAllowETRN;
    
    private static String chkBokAllow8bitMIME;
    
    private static String chkBoxAllowBinaryMIME;
    
    private static String chkBoxLogUnknownESMTP;
    
    private static String chkBoxEnableESMTP;
    
    /**
     * The object being edited, null until setArg is called; both listeners check for null before
     * writing to it.
     */
    private SmtpProxyActionObj smtpProxyActionObj;

    private JLabel lblTitle = new JLabel("");

    /**
     * Each box reads its label once, when the panel is constructed, so later changes to the static
     * strings do not relabel existing boxes.
     */
    private JCheckBox ckbAllowBDAT = new JCheckBox(chkBoxAllowBDAT);

    private JCheckBox ckbAllowETRN = new JCheckBox(chkBoxAllowETRN);

    private JCheckBox ckbAllow8Bit = new JCheckBox(chkBokAllow8bitMIME);

    private JCheckBox ckbAllowBinaryMIME =
        new JCheckBox(chkBoxAllowBinaryMIME);

    private JCheckBox ckbLogUnknownESMTP =
        new JCheckBox(chkBoxLogUnknownESMTP);

    private JCheckBox ckbEnableESMTP = new JCheckBox(chkBoxEnableESMTP);

    /**
     * Builds the layout, bolds the title, then applies the enable rule. All boxes start unticked,
     * so the five option boxes start disabled. A failure is logged rather than thrown and can
     * leave a partly built panel.
     */
    public CategoryPropPaneSmtpEsmtpSettings()
    {
        super();

        try
        {
            jbInit();
            initialize();
            guiComponentsState();
        }
        catch (Throwable x)
        {
            x.printStackTrace();
            logger.error(x.getMessage(), x);
        }
    }

    public CategoryPropPaneSmtpEsmtpSettings(String title, Object arg)
    {
        this();
        setTitle(title);
        setArg(arg);
    }

    /**
     *  ui functions
     */
    public void setUIViewOnly(boolean isEnabled)
    {
        // Sets all six boxes alike, without regard to the enable box; the next call to
        // guiComponentsState sets the five option boxes from the enable box again.
        ckbEnableESMTP.setEnabled(isEnabled);
        ckbAllowBDAT.setEnabled(isEnabled);
        ckbAllowETRN.setEnabled(isEnabled);
        ckbAllow8Bit.setEnabled(isEnabled);
        ckbAllowBinaryMIME.setEnabled(isEnabled);
        ckbLogUnknownESMTP.setEnabled(isEnabled);
    }

    public boolean validateArg(Object arg)
    {
        if (arg == null)
            return false;
        if (arg instanceof SmtpProxyActionObj)
            return true;
        return false;
    }

    public void setArg(Object arg)
    {
        Assert.isTrue(validateArg(arg));

        // The object is stored before any box is set, because ticking the enable box fires its
        // item listener, which writes the flag back to this object.
        smtpProxyActionObj = (SmtpProxyActionObj) arg;

        ckbEnableESMTP.setSelected(smtpProxyActionObj.isEsmtpEnabled());
        ckbAllowBDAT.setSelected(smtpProxyActionObj.getEsmtpAllowBDAT());
        ckbAllowETRN.setSelected(smtpProxyActionObj.getEsmtpAllowETRN());
        ckbAllow8Bit.setSelected(smtpProxyActionObj.getEsmtpAllow8BitMIME());
        ckbAllowBinaryMIME.setSelected(smtpProxyActionObj.getEsmtpAllowBinMIME());
        ckbLogUnknownESMTP.setSelected(smtpProxyActionObj.getLogUnknownESMTP());
        // Needed when the enable flag equals the box's current state, since no item event then
        // fires to update the option boxes.
        guiComponentsState();
    }

    public void setTitle(String title)
    {
        if (title == null)
            return;
        lblTitle.setText(title);
    }

    public void setDescription(String desc)
    {
        return;
    }

    /**
     * Writes all six box states into the object loaded by setArg, so setArg must have been called
     * first. It always reports success.
     */
    public boolean syncValuesFromUI()
    {
        smtpProxyActionObj.setEsmtpEnabled(ckbEnableESMTP.isSelected());
        smtpProxyActionObj.setEsmtpAllowBDAT(ckbAllowBDAT.isSelected());
        smtpProxyActionObj.setEsmtpAllowETRN(ckbAllowETRN.isSelected());
        smtpProxyActionObj.setEsmtpAllow8BitMIME(ckbAllow8Bit.isSelected());
        smtpProxyActionObj.setEsmtpAllowBinMIME(ckbAllowBinaryMIME
            .isSelected());
        smtpProxyActionObj.setLogUnknownESMTP(ckbLogUnknownESMTP
            .isSelected());

        return true;
    }

    private void jbInit()
        throws Exception
    {
        setLayout(new BorderLayout(0, 2));
        add(lblTitle, BorderLayout.NORTH);

        JPanel pn = new JPanel(new BorderLayout(0, 5));
        pn.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        add(pn, BorderLayout.CENTER);

        pn.add(ckbEnableESMTP, BorderLayout.NORTH);

        JPanel p1 = new JPanel();
        pn.add(p1, BorderLayout.CENTER);
        VerticalFlowLayout vf = new VerticalFlowLayout();
        vf.setHgap(0);
        vf.setVgap(0);
        vf.setHorizontalFill(true);

        // The 20-pixel left inset places the option boxes visibly under the enable box.
        p1.setBorder(new EmptyBorder(0, 20, 0, 0));
        p1.setLayout(vf);
        p1.add(ckbAllowBDAT);
        p1.add(ckbAllowETRN);
        p1.add(ckbAllow8Bit);
        p1.add(ckbAllowBinaryMIME);

        // An 11-pixel gap separates the logging option from the four protocol options.
        p1.add(Box.createVerticalStrut(11));
        p1.add(ckbLogUnknownESMTP);

        // Each change re-applies the enable rule and, once an object is loaded, stores the enable
        // flag at once rather than waiting for syncValuesFromUI.
        ckbEnableESMTP.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
                guiComponentsState();
                if (smtpProxyActionObj != null)
                    smtpProxyActionObj.setEsmtpEnabled(ckbEnableESMTP
                        .isSelected());
            }
        });

        addComponentListener(new ComponentListener()
        {
            public void componentResized(ComponentEvent e)
            {
            }

            public void componentMoved(ComponentEvent e)
            {
            }

            public void componentShown(ComponentEvent e)
            {
            }

            // Hiding the panel stores the enable flag, so the object holds it even when
            // syncValuesFromUI is not called.
            public void componentHidden(ComponentEvent e)
            {
                if (smtpProxyActionObj == null)
                    return;
                smtpProxyActionObj.setEsmtpEnabled(ckbEnableESMTP
                    .isSelected());
            }
        });
    }

    private void initialize()
    {
        Font f = lblTitle.getFont();

        Font boldFont = new Font(f.getName(), Font.BOLD, f.getSize());
        lblTitle.setFont(boldFont);
    }

    protected void guiComponentsState()
    {
        // For example, unticking Enable ESMTP greys out BDAT, ETRN, both MIME options and the
        // logging option; their ticks are kept and are still written back by syncValuesFromUI.
        boolean esmtpOn = ckbEnableESMTP.isSelected();
        ckbAllowBDAT.setEnabled(esmtpOn);
        ckbAllowETRN.setEnabled(esmtpOn);
        ckbAllow8Bit.setEnabled(esmtpOn);
        ckbAllowBinaryMIME.setEnabled(esmtpOn);
        ckbLogUnknownESMTP.setEnabled(esmtpOn);
    }    
    
	private static void resourceDefaults() {
		// FORM UI STRINGS
		chkBoxAllowBDAT = "Allow BDAT/CHUNKING";
		chkBoxAllowETRN = "Allow ETRN (Remote Message Queue Starting)";
		chkBokAllow8bitMIME = "Allow 8-Bit MIME";
		chkBoxAllowBinaryMIME = "Allow Binary MIME";
		chkBoxLogUnknownESMTP = "Log denied ESMTP options";
		chkBoxEnableESMTP = "Enable ESMTP";
	}
	
	private static void initLocalization() {
		// Each lookup replaces its default only when it returns non-null; an exception stops the
		// remaining lookups, and labels not yet reached keep their defaults.
		try {
			// FORM UI STRINGS
			String tmpStr;
			tmpStr = LocalizeUtils.getResStr(res, "ui.chkBoxAllowBDAT");
			if (tmpStr != null) chkBoxAllowBDAT = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEsmtpSettings.ui.chkBoxAllowETRN");
			if (tmpStr != null) chkBoxAllowETRN = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEsmtpSettings.ui.chkBokAllow8bitMIME");
			if (tmpStr != null) chkBokAllow8bitMIME = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEsmtpSettings.ui.chkBoxAllowBinaryMIME");
			if (tmpStr != null) chkBoxAllowBinaryMIME = tmpStr;

			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEsmtpSettings.ui.chkBoxLogUnknownESMTP");
			if (tmpStr != null) chkBoxLogUnknownESMTP = tmpStr;
			
			tmpStr = LocalizeUtils.getResStr(res, "CategoryPropPaneSmtpEsmtpSettings.ui.chkBoxEnableESMTP");
			if (tmpStr != null) chkBoxEnableESMTP = tmpStr;
			
		}catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
}
