/*
 * Edits a single filter name. The field starts with a generated name based on the existing
 * filters, and each edit re-checks that the text is not blank and signals the result. ok()
 * validates the name and only then copies it into filterName. A name fails if the shared
 * object-name rule rejects it or another filter already uses it, but in update mode the original
 * name is accepted.
 */
package com.oblato.vpm.ui.arena;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.NameGenerator;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class FilterNamePane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(FilterNamePane.class);

	static final String resourceFile = "com.oblato.vpm.ui.arena.Resource";
	static ResourceBundle res = null;

	private static String strName = "";
	private static String strInfo = "";
	private static String strInfoUpdate = "";
	private static String duplicateNameMsg = "";
	
    private static final String NEW_TAG_BASE_NAME = "Filter";

	static
	{
		try
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	private List<PolicyFilterObj> filterList;
	private static void resourceDefaults()
	{
		strName = "Name:";
		strInfo = "<html>Enter a name for the filter settings.</html>";
		strInfoUpdate = "<html>Update the current filter or enter a new name to create a new filter.</html>";
		// MessageFormat turns each doubled quote into one, so the name Web gives "A policy filter
		// named 'Web' already exists."
		duplicateNameMsg = "A policy filter named ''{0}'' already exists.";
	}

	private static void initLocalization()
	{
		try
		{
			String temp;

			temp = LocalizeUtils.getResStr(res, "FilterNamePane.ui.strName"); 
			if (temp != null) strName = temp;
			
			temp = LocalizeUtils.getResStr(res, "FilterNamePane.ui.strInfo");
			if (temp != null) strInfo = temp;
			
			temp = LocalizeUtils.getResStr(res, "FilterNamePane.ui.strInfoUpdate");
			if (temp != null) strInfoUpdate = temp;
			
            temp = LocalizeUtils.getResStr(res, "FilterNamePane.ui.duplicateNameMsg");
            if (temp != null) duplicateNameMsg = temp;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}


	/**
	 * These labels read the static strings as each instance is built, which happens after the
	 * class initializer has localized them.
	 */
	private final JLabel lblInfo = new JLabel(strInfo);
	private final JLabel lblName = new JLabel(strName);
	private final JTextField txtName = new JTextField();

	private String orgFilterName = null;
	private String filterName = null;
	private boolean updateMode = false;
	
	public FilterNamePane(PolicyFilterObj[] filterObjs, boolean mode)
	{
		try
		{
			// The list is a fixed-size view of the given array. A null array throws here, the
			// catch below only logs it, and the later setup steps do not run.
			this.filterList = Arrays.asList(filterObjs);
			this.updateMode = mode;
			
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public String getFilterName() {
		return filterName;
	}
	
	public void setFilterName(String filterName) {
		// Call this after construction: it overrides the generated default and becomes the name
		// that update mode accepts as unchanged.
		this.orgFilterName = filterName;
		txtName.setText(filterName);
        txtName.selectAll(); 
	}
	
	private void initData()
	{
		
	}

	private void jbInit() throws Exception
	{
		if (updateMode) {
			lblInfo.setText(strInfoUpdate);
		}
		
		// changedUpdate is left empty because it reports attribute changes, not text changes.
		DocumentListener dl = new DocumentListener() {
			public void changedUpdate(DocumentEvent e)
			{

			}

			public void insertUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());
			}

			public void removeUpdate(DocumentEvent e)
			{
				fireContentStatus(getContentState());
			}
		};

		txtName.getDocument().addDocumentListener(dl);
		txtName.setColumns(20);
		this.setLayout(new GridBagLayout());

		// A grid width of 0 is GridBagConstraints.REMAINDER, so the info label spans the whole
		// first row.
		this.add(lblInfo, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST,
												GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
		this.add(lblName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
												GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		this.add(txtName, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
												GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 40), 0, 0));

		
	}

	private void initialize()
	{
		// do nothing
	}

	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	private void populateValues()
	{
        String tagName = NameGenerator.getSizedUniqueName(NEW_TAG_BASE_NAME, 42, filterList);
		
		txtName.setText(tagName);
        txtName.selectAll(); 

		// filterName stays null until ok() succeeds, so getFilterName returns null for a cancelled
		// dialog.
		filterName = null;
	}


	private void syncValues()
	{
		filterName = txtName.getText();
	}

	private void guiComponentsState()
	{
	}

	/**
	 * The text is trimmed before the test, so text made only of spaces counts as empty: the name
	 * label turns red and false is returned. Otherwise the theme's label color is restored.
	 */
	public boolean getContentState()
	{
		Color fg = UIManager.getColor("Label.foreground");
		String name = txtName.getText().trim();

		if (name != null && !name.trim().equals(""))
		{
			lblName.setForeground(fg);
		    return true;
		}
		else
		{
			lblName.setForeground(Color.red);
			return false;
		}
	}
	

	/**
	 * Returns 0 when the name is accepted and stored, and 1 when validation fails or anything
	 * throws.
	 */
	public int ok()
	{
		try
		{
			if (!validateValues())
				return 1;

			syncValues();

			return 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			return 1;
		}
	}

	private boolean validateValues()
	{
		String name = txtName.getText();
		// The untrimmed text is validated here, unlike the trimmed text getContentState tests.
		String errorMsg = ConfigUtils.validateObjectName(name);
	    if (errorMsg != null)
	    {
	        UtilDialog.error(this.getTopLevelAncestor(), errorMsg, ConfigConst.GENERIC_DIALOG_TITLE);
	
	        txtName.requestFocusInWindow();
	        txtName.selectAll();
	        return false;
	    }
	    else if (filterList.contains(new PolicyFilterObj(name)))
        {
		    // update mode check, if name is the original name then allow it.
		    if (!updateMode || (updateMode && !name.equals(orgFilterName))) {
	            // For example, in update mode with orgFilterName Web and filters Web and Mail,
	            // typing Web passes and Mail fails; in new mode both fail. Focus returns to the
	            // field with its text selected, ready to be retyped.
	            String errmsg = MessageFormat.format(duplicateNameMsg, name);
	            UtilDialog.error(this.getTopLevelAncestor(), errmsg, ConfigConst.GENERIC_DIALOG_TITLE);
		
	            txtName.requestFocusInWindow();
	            txtName.selectAll();
	            return false;
		    }
        }

		return true;
	 }
}
