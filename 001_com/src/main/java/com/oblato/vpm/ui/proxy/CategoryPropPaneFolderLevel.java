/*
 * Shows a fixed bold prompt when a category folder, not a leaf, is selected. It accepts any arg,
 * ignores title, arg and view-only changes, and syncValuesFromUI has nothing to copy. Its text
 * comes from a localized string that replaces an English default when the shared bundle provides
 * it.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class CategoryPropPaneFolderLevel extends JPanel 
	implements ICategoryPropPane 
{
	static Logger logger = Logger.getLogger(CategoryPropPaneFolderLevel.class);

	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
	private static String titleLbl;

	static {
		try {
			resourceDefaults();
			// Defaults are set before the bundle is loaded, so a load failure still leaves a
			// prompt to show.
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} catch (Throwable re) {
			logger.error(re.getMessage(), re);
		}
	}


	private JLabel lblTitle = new JLabel(" ");

	//Construct the panel
	public CategoryPropPaneFolderLevel() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
		} catch (Throwable e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Both calls here have no effect; the constructor exists to match the other panes'
	 * two-argument form.
	 */
	public CategoryPropPaneFolderLevel(String title, Object arg) {
		this();
		setTitle(title);
		setArg(arg);
	}

	///////////////////////////////////////
	////////// ICategoryPropPane ////////
	///////////////////////////////////////
	public void setUIViewOnly(boolean viewOnly) {
	}

	/**
	 * Accepts any arg
	 */
	public boolean validateArg(Object arg) {
		// Any value, including null, is accepted because nothing is read from it.
		return true;
	}


	public void setArg(Object arg) {
	}

	/**
	 * The title is ignored; this panel always shows its fixed title label
	 */
	public void setTitle(String title) {
	}

	/**
	 * Nothing to sync
	 * 
	 * @return always true
	 */
	public boolean syncValuesFromUI() {
		return true;
	}

	public void setDescription(String description){}

	//Component initialization
	private void jbInit() throws Exception {

		//////// Setup this panel ////////
		setLayout(new BorderLayout(0, 2));
		add(lblTitle, BorderLayout.NORTH);

	}

	private void initialize() {
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
		// The prompt is set here at construction, and setTitle never replaces it.
		lblTitle.setText(titleLbl);
	}
	
	/**
	 * Adjusts state of the gui components of this panel; there are none to adjust.
	 */
	protected void guiComponentsState() {
	}
	

	private static void resourceDefaults() {
		titleLbl = "Please select a sub-category";
	}

	private static void initLocalization() {
		try {
			// Only a non-null lookup replaces the default prompt.
			String resTitleLbl = LocalizeUtils.getResStr(res, "CategoryPropPaneFolderLevel.ui.titleLbl");
			if( resTitleLbl != null) titleLbl = resTitleLbl;

		} catch (Throwable re) {
			re.printStackTrace();
			logger.error(re.getMessage(), re);
		}
	}
}
