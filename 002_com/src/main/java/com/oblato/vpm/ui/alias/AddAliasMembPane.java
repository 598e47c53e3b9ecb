/*
 * Extends the member-adding pane with an extra "Alias" type, so the user can pick one of the
 * supplied alias entries instead of entering an address. The constructor derives choiceMode from
 * the configuration version and the template state, then runs the base setup sequence, in which
 * the overridden initialize appends the Alias choice and its card. Each overridden hook (value
 * sync, card switching, content check, label sizing) handles the Alias choice itself and passes
 * any other type to the base class. The static block sets the label text at class initialization,
 * before any instance builds its label.
 */
package com.oblato.vpm.ui.alias;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.ui.svcicon.AddMemberPane;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class AddAliasMembPane extends AddMemberPane
{
    static Logger logger = Logger.getLogger (AddAliasMembPane.class);

		// Alias	
    private static final String CHOICE_ALIAS	= "Alias";

	private ArrayList aliasListEntries;
    private  JComboBox cbxAlias = new JComboBoxColorCoded ();
    /**
     * lblAliasText already holds its default or localized value here, because the static block
     * runs at class initialization, before any instance field initializer.
     */
    private JLabel lblAlias = new JLabel(lblAliasText);

    private boolean show_v11_9_NewUI;

    public AddAliasMembPane(IPropertyManager propManager, ArrayList aliasListEntries)
    {
        Assert.isTrue (propManager != null);
        Assert.isTrue (aliasListEntries != null);
        try
        {
            setPropManager (propManager);

            this.aliasListEntries = aliasListEntries;

            show_v11_9_NewUI = !ConfigUtils.isBelowVersion119(propManager);

            Version.TemplateMode tm = ((VPMPropertyManager)propManager).getTemplateMode ();
            // Both flags start true, so a non-template setup, or an exception in the check below,
            // reaches the last branch of the choiceMode selection.
            boolean isAboveV1194 = true;
            boolean not114Mode = true;
            try
            {
                if (propManager.isTemplateMode ())
                {                    
                    if (!((VPMPropertyManager)propManager).is114Mode ())
                        not114Mode = false;

                    // template base version older than v11.9.4
                    int comparison = CatalogReader.compareVersion (Version.TemplateMode.v11_9_4.toString (),
                                                                    tm.getBaseVersion ());
                    // Only a positive result clears isAboveV1194; zero, a negative result or an
                    // exception leaves it true.
                    if (comparison > 0)
                        isAboveV1194 = false;
                }    
            }
            catch (Exception e)
            {
                e.printStackTrace ();
				logger.error (e.getMessage (), e);
            }
           
            // Example: in template mode, with is114Mode() false and a positive comparison, both
            // flags are false and choiceMode is 15; outside template mode it is 255 with the new
            // UI and 127 without.
            if (!isAboveV1194 && !not114Mode)
			{
                choiceMode = 15;
			}
            else if (!isAboveV1194)
			{
                choiceMode = 127;
			}
			else if (!not114Mode)
			{
                if (show_v11_9_NewUI)
                    choiceMode = 143;
                else
                    choiceMode = 15;
			}
			else
			{
                if (show_v11_9_NewUI)
                    choiceMode = 255;
                else
                    choiceMode = 127;
			}

            // choiceMode is assigned before this setup sequence starts; the overridden initialize
            // below is its second step.
            jbInit();
            initialize();
            populateValues();
            initializeState();
        }
        catch (Throwable t)
        {
            t.printStackTrace ();
			logger.error (t.getMessage (), t);
        }
    }

    protected void initialize ()
    {
        super.initialize ();

        Vector v = new Vector ();
        for (int n = 0; n < cbxType.getModel ().getSize(); n++)
            v.add (cbxType.getModel ().getElementAt (n));
        // DefaultComboBoxModel keeps the given Vector as its own storage, so adding to v below
        // also appends the choice to cbxType.
        cbxType.setModel (new DefaultComboBoxModel (v));

        // add alias options
        v.add (CHOICE_ALIAS);
        pnlCardCont.add (aliasPanel (), CHOICE_ALIAS);

        ArrayList aliases = new ArrayList ();
        for (int n = 0, nMax = aliasListEntries.size (); n < nMax; n++)
        {
            // Each entry must be a ListAliasEntry whose user object is an AliasTripletObj, or the
            // casts throw.
            aliases.add (((ListAliasEntry)aliasListEntries.get (n)).getUserObj ());
        }
        AliasTripletObj[] aliasArray = (AliasTripletObj[])aliases.toArray (new AliasTripletObj[0]);
        UIUtils.setComboBoxEntries (cbxAlias, aliasArray, "");
    }

    private JPanel aliasPanel ()
    {
        JPanel pnl = new JPanel (new BorderLayout ());
        JPanel pnlCont = new JPanel (new SpringLayout ());
        pnl.add (pnlCont, BorderLayout.NORTH);
        pnlCont.add (lblAlias);
        pnlCont.add (cbxAlias);
		// One row, two columns, no initial offset, with 11 pixels of horizontal and 3 of vertical
		// padding.
		SpringUtilities.makeCompactGrid (pnlCont, 1, 2, 0, 0, 11, 3);

        cbxAlias.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    try
                    {
                        // A selection change also produces a DESELECTED event; reacting only to
                        // SELECTED reports the status once per change.
                        if (e.getStateChange () == ItemEvent.SELECTED)
                            fireContentStatus (getContentState());
                    }
                    catch (Throwable t)
                    {
                        t.printStackTrace ();
						logger.error (t.getMessage (), t);
                    }
                }
            }
        );

        return pnl;
    }

    protected void syncValues ()
    {
        // A new list is made on every call, so an earlier result never survives; with no alias
        // selected or an empty name, the list stays empty.
        retAddresses = new ArrayList ();
        String strType = (String)cbxType.getSelectedItem ();
        if (strType == null)
            strType = "";

        if (strType.equals (CHOICE_ALIAS))
        {
            AliasTripletObj aliasObj = (AliasTripletObj)cbxAlias.getSelectedItem ();
			if (aliasObj != null && !aliasObj.getName ().equals (""))
            {
				retAddresses.add (new WFSAddrAliasName (aliasObj.getName ()));
            }
        }
        else
        {
            super.syncValues ();
        }
    }

    protected void guiComponentsState ()
    {
		CardLayout cLayout = (CardLayout)pnlCardCont.getLayout ();
        String strType = (String)cbxType.getSelectedItem ();
        if (strType == null)
            strType = "";

        if (strType.equals (CHOICE_ALIAS))
        {
            cLayout.show (pnlCardCont,CHOICE_ALIAS);
            cbxAlias.requestFocusInWindow ();
        }
        else
        {
            super.guiComponentsState ();
        }
    }

    /**
     * Fills the pane from an existing member: an alias name selects that alias, any other
     * address fills the address fields of its type.
     */
    public void populateForEdit (WFSAddr addr)
    {
        if (!(addr instanceof WFSAddrAliasName))
        {
            populateValues (addr, null, true);
            return;
        }
        cbxType.setSelectedItem (CHOICE_ALIAS);
        // Every matching index is selected in turn, so with duplicate names the last match wins;
        // with no match the selection is left as it was.
        for (int i = 0; i < cbxAlias.getItemCount (); i++)
            if (((AliasTripletObj)cbxAlias.getItemAt (i)).getName ().equals (((WFSAddrAliasName)addr).getValue ()))
                cbxAlias.setSelectedIndex (i);
    }

    public void lockChooseType ()
    {
        cbxType.setEnabled (false);
    }

    public boolean getContentState ()
    {
        Color normalColor = UIManager.getColor ("Label.foreground");
        String strType = (String)cbxType.getSelectedItem ();
        if (strType == null)
            strType = "";

        if (strType.equals (CHOICE_ALIAS))
        {
            // -1 means no alias is selected; the red label marks the missing value until a later
            // check restores the normal colour.
            if (cbxAlias.getSelectedIndex () == -1)
            {
                lblAlias.setForeground (Color.red);
                return false;
            }
            lblAlias.setForeground (normalColor);
            return true;
        }
        // Any other type is checked by the base class, which leaves lblAlias's colour as it is.
        return super.getContentState ();
    }

    public int ok ()
    {
        try
        {
            // Returns 0 on success and 1 on failed validation or any exception; retAddresses is
            // rebuilt only after validation passes.
            if (!validateValues ())
                return 1;
            syncValues ();
            return 0;
        }
        catch (Throwable t)
        {
            t.printStackTrace ();
			logger.error (t.getMessage (), t);
        }
        return 1;
    }

    protected boolean validateValues ()
    {
        if (!super.validateValues ())
            return false;
        return true;
    }

    protected int labelsPreferredWidth ()
    {
        // Returns the larger of the base labels' width and lblAlias's preferred width, e.g. 80
        // from the base and 60 for lblAlias gives 80.
        int nMaxPrefWidth = super.labelsPreferredWidth ();
        JLabel[] lbls = new JLabel[] {lblAlias};
        JLabel lbl;
        for (int nLoop = 0; nLoop < lbls.length; nLoop++)
        {
            lbl = lbls[nLoop];
            Dimension d = lbl.getPreferredSize ();
            if (d.width > nMaxPrefWidth)
            {
                nMaxPrefWidth = d.width;
            }
        }
        return nMaxPrefWidth;
    }

    protected void labelsLayout ()
    {
        // The base labels are laid out first; lblAlias then gets the same width so all labels form
        // one column.
        super.labelsLayout ();
        int nMaxPrefWidth = labelsPreferredWidth ();
        JLabel[] lbls = new JLabel[] {lblAlias};
        JLabel lbl;
        for (int nLoop = 0; nLoop < lbls.length; nLoop++)
        {
            lbl = lbls[nLoop];
            Dimension d = lbl.getPreferredSize ();
            lbl.setPreferredSize (new Dimension (nMaxPrefWidth, d.height));
            lbl.setMaximumSize (new Dimension (nMaxPrefWidth, d.height));
            // Trailing alignment puts the label text against the edge next to its field, so it
            // lines up with the base labels.
            lbl.setHorizontalAlignment (SwingConstants.TRAILING);
        }
    } 

	/* Localization */
	static final String resourceFile = "com.oblato.vpm.ui.alias.Resource";
	static ResourceBundle res = null;
    static
    {
        try
        {
			// Defaults are set first, so a missing bundle or a failed lookup still leaves a usable
			// label text.
			resourceDefaults ();
            res = WgResourceBundleLoader.getBundle (resourceFile);
			initLocalization ();
        }
        catch (Throwable t)
        {
			logger.error (t.getMessage (), t);
        }
    }

	/**
	 * Declared with no initializer on purpose, because static initializers run in text order and
	 * an initializer here would run after the static block and overwrite its value.
	 */
	private static String lblAliasText;

	private static void resourceDefaults ()
	{
		// ui	
		lblAliasText = "Value:";
	}

	private static void initLocalization ()
	{
		String str;
		try
		{
			// ui	
			str = LocalizeUtils.getResStr (res, "AddAliasMembPane.ui.lblAliasText");
			// A missing key leaves the default text in place.
			if (str != null) lblAliasText = str;
		}
        catch (Throwable t)
        {
            t.printStackTrace ();
			logger.error (t.getMessage (), t);
        }
	}

}
