/*
 * Provides a generic root properties pane with a bold title, an advanced-view checkbox and a
 * read-only description text pane above an empty display area. Labels are localised once in a
 * static block before any instance is built. It holds no category data: setArg only validates,
 * syncValuesFromUI always returns true and setUIViewOnly does nothing. Checkbox item events reach
 * an empty handler through CategoryPropPaneRoot_ckbAdvancedView_itemAdapter.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class CategoryPropPaneRoot extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneRoot.class);
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;

    private static String chkBoxAdvancedView;
    private static String titleLbl;
    
    static {
        // Defaults come first so both labels have values if the bundle fails to load; errors are
        // logged and not rethrown.
        try {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        } catch (Throwable ex) {
        	logger.error(ex.getMessage(), ex);
        }
    }
	
	
	public CategoryPropPaneRoot(String strTitle, Object arg) {
		this();
		setTitle(strTitle);
		setArg(arg);
	}

	public CategoryPropPaneRoot() {
		try {
			jbInit();
			initialize();
			guiComponentsState();	
			
			// The description panel stays hidden until setDescription adds it back with non-null
			// text; construction errors are only logged.
			pnlRootCenter.remove(pnlDescription);

		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	
	
	/**
	 * There are no editable controls holding data, so view-only mode has nothing to change.
	 */
	public void setUIViewOnly(boolean bln) {}

	// == GUI ==
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel pnlRootTop = new JPanel();
	JPanel pnlRootCenter = new JPanel();
	JPanel pnlDescription = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel pnlDisplayArea = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JCheckBox ckbAdvancedView = new JCheckBox();
	JLabel lblTitle = new JLabel();

	Border border1;
	Border border2;
	BorderLayout borderLayout4 = new BorderLayout();
	JScrollPane scpDescription = new JScrollPane();
	JTextPane txtDescription = new JTextPane();
	Border border3;

	private void jbInit() throws Exception {     
		border1 = BorderFactory.createEmptyBorder(0, 0, 2, 0);
		border2 = BorderFactory.createEmptyBorder(2, 0, 4, 0);
		border3 = BorderFactory.createEmptyBorder();
		this.setLayout(borderLayout1);
		pnlRootCenter.setLayout(borderLayout2);
		pnlRootTop.setLayout(borderLayout3);
		ckbAdvancedView.setMargin(new Insets(0, 0, 0, 0));
		ckbAdvancedView.setSelected(false);
		// The checkbox and title text come from static strings that were set before any instance
		// existed.
		ckbAdvancedView.setText(chkBoxAdvancedView);
		ckbAdvancedView
				.addItemListener(new CategoryPropPaneRoot_ckbAdvancedView_itemAdapter(
						this));
		lblTitle.setOpaque(false);
		lblTitle.setText(titleLbl);
		pnlRootTop.setBorder(border1);
		pnlDescription.setBorder(border2);
		pnlDescription.setLayout(borderLayout4);
		// Gives the text pane the panel's background so the description reads as plain text rather
		// than an input field.
		txtDescription.setBackground(UIManager.getColor("Panel.background"));
		txtDescription.setEditable(false);
		txtDescription.setMargin(new Insets(0, 0, 0, 0));
		txtDescription.setSelectionStart(93);
		scpDescription.setBorder(border3);
		this.add(pnlRootTop, BorderLayout.NORTH);
		this.add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(pnlDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlDisplayArea, BorderLayout.CENTER);
		pnlRootTop.add(ckbAdvancedView, BorderLayout.EAST);
		pnlRootTop.add(lblTitle, BorderLayout.WEST);
		pnlDescription.add(scpDescription, BorderLayout.NORTH);
		// The text pane is shown through the scroll pane's viewport, and the scroll pane sits at
		// the top of the description panel.
		scpDescription.getViewport().add(txtDescription, null);

	}


	protected void initialize() {
		// Not focusable and not editable, so the description is skipped by keyboard focus and
		// cannot be changed.
		txtDescription.setFocusable(false);
		txtDescription.setEditable(false);
		Font lblFnt = lblTitle.getFont();
		lblTitle.setFont(new Font(lblFnt.getName(), Font.BOLD, lblFnt.getSize()));
	}

	protected void guiComponentsState() { /* override this function */
	}
	// == End GUI ==
	
	
	
	

	public boolean validateArg(Object arg) {
		// Any non-null argument is accepted; null is rejected.
		if(arg == null)
			return false;

		return true;
	}

	/**
	 * The argument is only checked for null and then dropped; nothing is stored.
	 */
	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));
		guiComponentsState();	
	}

	public void setTitle(String strTitle) {
		if(strTitle == null)
			return;

		lblTitle.setText(strTitle);
	}

	public void setDescription(String strDescription) {
		if(strDescription == null)
			return;
		
		txtDescription.setText(strDescription);
		// Puts back the description panel removed in the constructor.
		pnlRootCenter.add(pnlDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {
		return true;
	}

	/**
	 * Receives item events from the checkbox adapter and currently ignores them.
	 */
	void ckbAdvancedView_itemStateChanged(ItemEvent e) {
	}	
	
    private static void resourceDefaults() {
    	chkBoxAdvancedView = "Advanced View";
    	titleLbl = "Title";
    }
    
    
    /**
     * Each label keeps its default when its key lookup returns null.
     */
    private static void initLocalization() {
        try {            
            String localize = LocalizeUtils.getResStr(res, "CategoryPropPaneRoot.ui.chkBoxAdvancedView");
            if (localize != null) chkBoxAdvancedView = localize;  
            String strTitle = LocalizeUtils.getResStr(res, "CategoryPropPaneRoot.ui.titleLbl");
            if (strTitle != null) titleLbl = strTitle;  
        } catch (Throwable ex) {
            ex.printStackTrace();
            logger.error(ex.getMessage(), ex);
        }
    }

}
