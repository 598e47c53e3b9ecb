/*
 * Shows a titled properties pane for the DNS query-types rule category, holding a single
 * QueryTypeRuleSetsTablePane below a bold title. The constructor builds the layout and configures
 * the table, setArg passes the RulesCategoryObj straight to the table, and setUIViewOnly forwards
 * to the table's enableUI. There is no view switching, and syncValuesFromUI has nothing of its own
 * to copy, so it returns true.
 */
package com.oblato.vpm.ui.proxy;

import com.oblato.vpm.data.proxy.RulesCategoryObj;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneQueryTypes extends JPanel implements ICategoryPropPane {
	static Logger logger = Logger.getLogger(CategoryPropPaneQueryTypes.class);
		
	/**
	 * Created during field initialisation so it exists before jbInit adds it and initialize
	 * configures it.
	 */
	private QueryTypeRuleSetsTablePane pnlWorkingArea = new QueryTypeRuleSetsTablePane();

	public CategoryPropPaneQueryTypes(String strTitle, Object arg) {
		this();
		setTitle(strTitle);
		setArg(arg);
	}

	public CategoryPropPaneQueryTypes() {
		try {
			jbInit();
			initialize();
			guiComponentsState();	
			
			// The description label is hidden until setDescription supplies non-null text.
			pnlRootCenter.remove(lblDescription);
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	public void setUIViewOnly(boolean bln) {	
		pnlWorkingArea.enableUI(bln);
	}

	// == GUI ==
	private JPanel pnlRootCenter = new JPanel();
	private JLabel lblDescription = new JLabel("");

	private JLabel lblTitle  = new JLabel("");

	private void jbInit() throws Exception {     
        this.setLayout(new BorderLayout(0, 2));
        
        JPanel pnlRootTop = new JPanel(new BorderLayout());
        this.add(pnlRootTop, BorderLayout.NORTH);
        pnlRootTop.setBorder(new EmptyBorder(0,0,2,0));
        pnlRootTop.add(lblTitle, BorderLayout.WEST);  
		
		pnlRootCenter = new JPanel(new BorderLayout(0, 2));
		this.add(pnlRootCenter, BorderLayout.CENTER);
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
		pnlRootCenter.add(pnlWorkingArea, BorderLayout.CENTER);

	}


	protected void initialize() {
		// Proxy and category types are fixed once, before any category is loaded.
		pnlWorkingArea.setProxyType("DNS");
		pnlWorkingArea.setCategoryType("Query Types");
		
 		Font lblFnt = lblTitle.getFont();
		lblTitle.setFont(new Font(lblFnt.getName(), Font.BOLD, lblFnt.getSize()));
	}

	protected void guiComponentsState() { /* override this function */}
	// == End GUI ==
	
	
	public boolean validateArg(Object arg) {
		if(arg == null)
			return false;

		if(arg instanceof RulesCategoryObj)
			return true;
		else
			return false;
	}

	public void setArg(Object arg) {
		// Only a non-null RulesCategoryObj passes the check; the table receives the same object
		// rather than a copy made here.
		Assert.isTrue(validateArg(arg));
		pnlWorkingArea.setRulesCategoryObj((RulesCategoryObj)arg);
		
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
		
		lblDescription.setText(strDescription);
		// Puts back the label removed in the constructor, so a description only appears once one
		// is given.
		pnlRootCenter.add(lblDescription, BorderLayout.NORTH);
	}

	public boolean syncValuesFromUI() {
		return true;
	}
}
