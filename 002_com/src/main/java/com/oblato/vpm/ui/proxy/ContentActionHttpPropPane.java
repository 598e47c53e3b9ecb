/*
 * Builds and runs a Swing property pane for editing an HTTP content action: its name, its
 * description, an ordered table of content rules, and the fallthrough settings used when no rule
 * matches. The constructor clones the given proxy action, and every edit goes to that clone.
 * jbInit lays out the widgets, initialize wires the listeners, populateValues copies the clone
 * into the widgets, and initializeState sets the first enablement. Rule and proxy buttons open
 * modal dialogs that change the clone's rule list or the proxy action catalog. ok() validates,
 * copies the widgets back into the clone through syncValues, and saves the clone either into a
 * caller-supplied cache list or into the property manager.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.IPTextField;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.ContentRule;
import com.oblato.vpm.data.proxy.ContentRulesCategoryObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.IRule;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.JComboBoxColorCodedWithContAct;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Pane placed inside a property dialog; the host calls ok() to commit and reads getContentState()
 * results through fireContentStatus to enable its OK and Apply buttons.
 */
public class ContentActionHttpPropPane extends AbstractPropPane {
	
	/**
	 * Declared before the static block so that block can log when resource loading fails.
	 */
	static Logger logger = Logger.getLogger(ContentActionHttpPropPane.class);
	
	private final static String PROXY_ACTION_CHOICE = "Proxy Action";
	/**
	 * Fills the {0} slot of the rule dialog titles; with the default text "New {0} Rule",
	 * MessageFormat gives "New Content Rule".
	 */
	private final static String CONTENT = "Content";

	//
	//--- for input message strings ---
	private static String nameLbl;
	/**
	 * descrLbl, nameLbl above it and the four messages below get values only from the bundle in
	 * initLocalization, because resourceDefaults sets none of them.
	 */
	private static String descrLbl;
	private static String failToAddMsg;
	private static String failUpdateMsg;
	private static String alreadyExistsMsg;
	private static String invalidCharMsg;

	/**
	 * Each of these strings gets a default in resourceDefaults, and a non-null bundle value
	 * replaces it in initLocalization.
	 */
	private static String tableDescrLbl;
	private static String addBtn;
	private static String cloneBtn;
	private static String editBtn;
	private static String removeBtn;
	private static String upBtn;
	private static String downBtn;
	private static String defaultActionTxt;
	private static String chkSslOffload;
	private static String chkBoxLog;
	private static String proxyActionLbl;
	private static String routingActionLbl;
	private static String rdbUsePolDefTxt;
	private static String rdbUseTxt;
	private static String httpPortLbl;
	private static String httpsPortLbl;

	public static String policyDefaultTxt;

	private static String sureToRemoveMsg;

	private static String newRuletitle;
	private static String cloneRuletitle;
	private static String editRuletitle;
	private static String editProxyBtnTooltip;
	private static String cloneProxyBtnTooltip;

	private static String notContentActionObjMsg;
	
	public static String invalidIPv4AddressMsg;

	/**
	 * MessageFormat turns doubled single quotes into literal quotes, so "''HTTP Port'' {0}" with
	 * the spinner's message m becomes "'HTTP Port' m".
	 */
	public static String httpPortValMsg;
	public static String httpsPortValMsg;

	/**
	 * Preferred size of the whole pane: 900 by 550 unless the bundle supplies other integers.
	 */
	private static int rootPaneWidth;
	private static int rootPaneHeight;

	//
	//--- GUI attributes
	//
    private JLabel lblDescr = new JLabel(descrLbl);
    /**
     * These instance initializers read the static label strings when each pane is constructed,
     * which happens after the static block, so they get the localized or default text.
     */
    private JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel(nameLbl);
    private JTextField txtDescr = new JTextField();
    private JLabel lblTableDescr = new JLabel(tableDescrLbl);
    /**
     * Table of content rules; populateValues gives it the clone's rule list, and the handlers
     * below reorder and repaint it.
     */
    private ContentHttpRuleSetsJTable tblMainRules = new ContentHttpRuleSetsJTable();

    private final JPanel pnlWorkarea = new JPanel();

	private JButton btnAdd = new JButton(addBtn);
	private JButton btnClone = new JButton(cloneBtn);
	private JButton btnEdit = new JButton(editBtn);
	private JButton btnRemove = new JButton(removeBtn);
	private JButton btnUp = new JButton(upBtn);
	private JButton btnDown = new JButton(downBtn);
    private JLabel lblDefaultAction = new JLabel(defaultActionTxt);
    private JCheckBox ckbSslOffload = new JCheckBox(chkSslOffload);
    private JCheckBox ckbLog = new JCheckBox(chkBoxLog);
    private JLabel lblProxyAction  = new JLabel(proxyActionLbl);
    private JComboBoxColorCodedWithContAct cbxProxyAction = new JComboBoxColorCodedWithContAct();
    /**
     * Text is empty because jbInit gives this button and the clone button only an icon and a
     * tooltip.
     */
    private JButton btnProxyEdit = new JButton("");
    private JButton btnProxyClone = new JButton("");
    private JRadioButton rdbRoutingActPolDef = new JRadioButton(rdbUsePolDefTxt);
    private JRadioButton rdbRoutingActUse = new JRadioButton(rdbUseTxt);
    private JLabel lblRoutingAction = new JLabel(routingActionLbl);
    /**
     * Text field for the fallthrough routing address, used only when the "Use" radio is chosen.
     */
    private JTextField txtRoutingAction = new IPTextField();
    private JRadioButton rdbPortPolDef = new JRadioButton(rdbUsePolDefTxt);
    private JRadioButton rdbPortUse = new JRadioButton(rdbUseTxt);
    private JLabel lblPort = new JLabel(httpPortLbl);
	/**
	 * Spinner limited to ports 1 through 65535 with a start value of 80; spnTlsPort below starts
	 * at 443.
	 */
	private JSpinner spnPort = new IntSpinner(80, 1, 65535, 1);
    private JRadioButton rdbTlsPortPolDef = new JRadioButton(rdbUsePolDefTxt);
    private JRadioButton rdbTlsPortUse = new JRadioButton(rdbUseTxt);
    private JLabel lblTlsPort = new JLabel(httpsPortLbl);
	private JSpinner spnTlsPort = new IntSpinner(443, 1, 65535, 1);

	/**
	 * When false, mousePressed stops toggling Boolean cells in the rule table; setEditAllowed
	 * keeps it in step with the table's own flag.
	 */
	private boolean editAllowed = true;

    //
    //--- data model
    //
    private IPropertyManager propManager;
    /**
     * When non-null, saves go into this list and name checks use it instead of the property
     * manager.
     */
    private ArrayList<ProxyActionObj> cacheList;    //list of ProxyActionObj
    /**
     * The object passed in; ok() uses it as the entry to replace, unless the clone is predefined.
     */
    private HttpProxyActionObj httpProxyActionObj;
    /**
     * Working copy that receives every edit; getUserObject returns it and ok() saves it.
     */
    private HttpProxyActionObj cloneObj;
    /**
     * True for a new object: the name stays editable and is checked for duplicates.
     */
    private boolean newMode;


	/**
	 * Bundle base name read once in the static block.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
	static ResourceBundle res = null;
    static {
        // Defaults are set before the bundle loads, so if getBundle or initLocalization throws,
        // the labels still have the default texts from resourceDefaults.
        try {
           resourceDefaults();
           res = WgResourceBundleLoader.getBundle(resourceFile);
           initLocalization();
         }
         catch (Throwable ex) {
          logger.error(ex.getMessage(), ex);
         }
    } //static


    /**
     * Builds the pane in a fixed order: clone, layout, listeners, values, then state. Listeners
     * are attached before populateValues, so the radio selections it makes already trigger
     * guiComponentsState and fireContentStatus. Any exception is logged and leaves a partly built
     * pane.
     */
    public ContentActionHttpPropPane(IPropertyManager propManager,
			ArrayList<ProxyActionObj> cacheList, 
			HttpProxyActionObj httpProxyActionObj,
			boolean newMode) {
    	try {
    		// An object that is not an HTTP content action only produces an error dialog;
    		// construction goes on with it.
    		if (!ConfigUtils.isHttpContentAction(httpProxyActionObj)) {
    			UtilDialog.error(this.getTopLevelAncestor(), notContentActionObjMsg, ConfigConst.GENERIC_DIALOG_TITLE);
    		}
			this.propManager = propManager;
			this.cacheList = cacheList;
			this.httpProxyActionObj = httpProxyActionObj;
			// All later edits go to this clone, so the original is changed only through ok().
			this.cloneObj = (HttpProxyActionObj) httpProxyActionObj.clone();
			this.newMode = newMode;
			// initData has no body, so layout starts at once with jbInit.
			initData();
			jbInit();
			initialize();
			populateValues();
			initializeState();
			// Uses the static sizes from resourceDefaults or the bundle.
			this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight));
 		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
    }

	/**
	 * Switches every input and button together; it ignores the selection rules that
	 * guiComponentsState applies, so calling guiComponentsState again later resets the per-button
	 * states.
	 */
	public void setGUIEnabled(boolean tf) {
		txtName.setEnabled(tf);
		txtDescr.setEnabled(tf);
		btnAdd.setEnabled(tf);
		btnClone.setEnabled(tf);
		btnEdit.setEnabled(tf);
		btnRemove.setEnabled(tf);
		btnUp.setEnabled(tf);
		btnDown.setEnabled(tf);
		lblDefaultAction.setEnabled(tf);
		ckbSslOffload.setEnabled(tf);
		ckbLog.setEnabled(tf);
		cbxProxyAction.setEnabled(tf);
		btnProxyEdit.setEnabled(tf);
		btnProxyClone.setEnabled(tf);
		rdbRoutingActPolDef.setEnabled(tf);
		rdbRoutingActUse.setEnabled(tf);
		txtRoutingAction.setEnabled(tf);
		rdbPortPolDef.setEnabled(tf);
		rdbPortUse.setEnabled(tf);
		spnPort.setEnabled(tf);
		rdbTlsPortPolDef.setEnabled(tf);
		rdbTlsPortUse.setEnabled(tf);
		spnTlsPort.setEnabled(tf);
	}

	/**
	 * Returns the working clone, which after a successful ok() holds the saved values, including a
	 * new name if a predefined object was cloned.
	 */
	public Object getUserObject() {
		return cloneObj;
	}

	private void initData() {
	}

	/**
	 * Lays out the pane in three parts: a name and description grid at the top, the rule table
	 * with its button column in the center, and the default-action rows at the bottom.
	 */
	private void jbInit() throws Exception {
   		// Each pair of radios goes in its own ButtonGroup so that exactly one of "Use Policy
   		// Default" and "Use" is selected per setting.
   		ButtonGroup rdbRoutingActionGroup = new ButtonGroup();
		rdbRoutingActionGroup.add(rdbRoutingActPolDef);
		rdbRoutingActionGroup.add(rdbRoutingActUse);

   		ButtonGroup rdbPortGroup = new ButtonGroup();
		rdbPortGroup.add(rdbPortPolDef);
		rdbPortGroup.add(rdbPortUse);

   		ButtonGroup rdbTlsPortGroup = new ButtonGroup();
		rdbTlsPortGroup.add(rdbTlsPortPolDef);
		rdbTlsPortGroup.add(rdbTlsPortUse);

        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
		Icon newIcon = VpmUIManager.getIcon("button.new.icon");

		btnProxyEdit.setIcon(editIcon);
		btnProxyClone.setIcon(newIcon);
		btnProxyEdit.setToolTipText(editProxyBtnTooltip);
		btnProxyClone.setToolTipText(cloneProxyBtnTooltip);

        // Zero margins and a 21 by 21 size keep the icon buttons square and small next to the
        // combo box.
        btnProxyEdit.setMargin(new Insets(0, 0, 0, 0));
        btnProxyEdit.setPreferredSize(new Dimension(21,21));
        btnProxyEdit.setMaximumSize(new Dimension(21,21));
        btnProxyClone.setMargin(new Insets(0, 0, 0, 0));
        btnProxyClone.setPreferredSize(new Dimension(21,21));
        btnProxyClone.setMaximumSize(new Dimension(21,21));

        //make all the labels associated with the fields the same width
        //and group the label and the field together
        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);

        // Starts at 1 and takes the wider of the two label widths, so both labels line up to the
        // same right edge.
        int maxLabelWidth = 1;
        Dimension dLblName = lblName.getPreferredSize();
        if (dLblName.width > maxLabelWidth) maxLabelWidth = dLblName.width;
        Dimension dLblDescr = lblDescr.getPreferredSize();
        if (dLblDescr.width > maxLabelWidth) maxLabelWidth = dLblDescr.width;

		setLayout(new BorderLayout(0, 7));
		
		JPanel pnlNorth = new JPanel(new BorderLayout(0, 3));
		add(pnlNorth, BorderLayout.NORTH);

	    JPanel pnlNameDescr = new JPanel(new SpringLayout());
	    pnlNorth.add(pnlNameDescr, BorderLayout.NORTH);

		pnlNameDescr.add(lblName);
		pnlNameDescr.add(txtName);
		pnlNameDescr.add(Box.createHorizontalGlue());

		pnlNameDescr.add(lblDescr);
		pnlNameDescr.add(txtDescr);
		pnlNameDescr.add(Box.createHorizontalGlue());
		
		// Gives both labels the shared width but keeps each label's own height.
		Dimension d = lblName.getPreferredSize(); 
		lblName.setPreferredSize(new Dimension(maxLabelWidth, d.height));
		d = lblDescr.getPreferredSize(); 
		lblDescr.setPreferredSize(new Dimension(maxLabelWidth, d.height));
		lblName.setHorizontalAlignment(SwingConstants.TRAILING);
		lblDescr.setHorizontalAlignment(SwingConstants.TRAILING);

		// Fixes both text fields at 500 pixels wide, as preferred and as maximum, so SpringLayout
		// does not stretch them.
		d = txtName.getPreferredSize();
		txtName.setPreferredSize(new Dimension(500, d.height));
		txtName.setMaximumSize(new Dimension(500, d.height));
		d = txtDescr.getPreferredSize();
		txtDescr.setPreferredSize(new Dimension(500, d.height));
		txtDescr.setMaximumSize(new Dimension(500, d.height));

		// Lays out the six children as 2 rows of label, field and glue, with 11 pixels between
		// columns and 3 between rows.
		SpringUtilities.makeCompactGrid(pnlNameDescr,
								2, 3,        //rows, cols
								0, 0,        //initX, initY
								11, 3);      //xPad, yPad

        //
        //--- layout workare panel
        //
        pnlWorkarea.setLayout(new BorderLayout(5, 5));
        pnlWorkarea.setBorder(new EmptyBorder(0, 0, 0, 0));
		add(pnlWorkarea, BorderLayout.CENTER);

		pnlWorkarea.add(lblTableDescr, BorderLayout.NORTH);

		JScrollPane sclTblMainRules = new JScrollPane();
		sclTblMainRules.getViewport().setBackground(Color.white);
		pnlWorkarea.add(sclTblMainRules, BorderLayout.CENTER);

		// The table goes straight into the viewport, and the viewport's white background fills the
		// space below the last row.
		sclTblMainRules.getViewport().add(tblMainRules, null);
		tblMainRules.setShowHorizontalLines(false);
		tblMainRules.setShowVerticalLines(false);


        //
        //--- east panel
        //
        //set the layout
        VerticalFlowLayout layout = new VerticalFlowLayout();
        layout.setHgap(0);
        layout.setVgap(0);

        JPanel pnlEast = new JPanel(layout);

        pnlWorkarea.add(pnlEast, BorderLayout.EAST);

        JPanel pnlButtonEast = new JPanel();
        pnlEast.add(pnlButtonEast, null);

        // Zero rows and one column give a single column that grows with the number of children, so
        // all the buttons get the same width.
        GridLayout gridLayout = new GridLayout();
		gridLayout.setColumns(1);
		gridLayout.setRows(0);
		gridLayout.setVgap(3);
		pnlButtonEast.setLayout(gridLayout);
		
        pnlButtonEast.add(btnAdd, null);
        pnlButtonEast.add(btnClone, null);
        pnlButtonEast.add(btnEdit, null);
        pnlButtonEast.add(btnRemove, null);
        pnlButtonEast.add(Box.createVerticalStrut(5), null);
        pnlButtonEast.add(btnUp, null);
        pnlButtonEast.add(btnDown, null);
        
        //
        //--- south panel
        //
        //set the layout
        VerticalFlowLayout southLayout = new VerticalFlowLayout();
        southLayout.setHgap(0);
        southLayout.setVgap(0);

        JPanel pnlSouth = new JPanel(southLayout);
		pnlSouth.setBorder(new EmptyBorder(5, 0, 5, 0));
        pnlWorkarea.add(pnlSouth, BorderLayout.SOUTH);

        // The south panel stacks the heading and then one row each for proxy action, routing
        // address, HTTP port, HTTPS port and the check boxes, with 5-pixel struts between them.
        pnlSouth.add(lblDefaultAction);
        pnlSouth.add(Box.createVerticalStrut(5));

		//
		//----- panel for proxy action
		//
	    JPanel horizontalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	    pnlSouth.add(horizontalPanel);

	  	horizontalPanel.add(lblProxyAction);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
		horizontalPanel.add(cbxProxyAction);
		horizontalPanel.add(Box.createHorizontalStrut(11));
		horizontalPanel.add(btnProxyEdit);
	  	horizontalPanel.add(Box.createHorizontalStrut(3));
		horizontalPanel.add(btnProxyClone);

	  	pnlSouth.add(Box.createVerticalStrut(5));

		//
		//----- panel for Routing Action
		//
	    horizontalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	    pnlSouth.add(horizontalPanel);

	  	horizontalPanel.add(lblRoutingAction);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
	  	horizontalPanel.add(rdbRoutingActPolDef);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
	  	horizontalPanel.add(rdbRoutingActUse);
	  	horizontalPanel.add(Box.createHorizontalStrut(7));
	  	horizontalPanel.add(txtRoutingAction);
		//
		//----- panel for Port
		//
	  	pnlSouth.add(Box.createVerticalStrut(5));
		//
		//----- 
		//
	    horizontalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	    pnlSouth.add(horizontalPanel);

	  	horizontalPanel.add(lblPort);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
	  	horizontalPanel.add(rdbPortPolDef);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
	  	horizontalPanel.add(rdbPortUse);
	  	horizontalPanel.add(Box.createHorizontalStrut(7));
	  	horizontalPanel.add(spnPort);
		//
		//----- 
		//
	  	pnlSouth.add(Box.createVerticalStrut(5));
		//
		//----- 
		//
	    horizontalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
	    pnlSouth.add(horizontalPanel);

	  	horizontalPanel.add(lblTlsPort);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
	  	horizontalPanel.add(rdbTlsPortPolDef);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
	  	horizontalPanel.add(rdbTlsPortUse);
	  	horizontalPanel.add(Box.createHorizontalStrut(7));
	  	horizontalPanel.add(spnTlsPort);
		//
		//---
		//
	  	pnlSouth.add(Box.createVerticalStrut(5));

		// Empty label so the check box row is indented by the same label width as the rows above
		// it.
		JLabel lblIndent = new JLabel();
	    horizontalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		pnlSouth.add(horizontalPanel);

		horizontalPanel.add(lblIndent);
	  	horizontalPanel.add(Box.createHorizontalStrut(11));
		horizontalPanel.add(ckbSslOffload);
	  	horizontalPanel.add(Box.createHorizontalStrut(3));
		horizontalPanel.add(ckbLog);

		// The five first-column labels are widened to the widest one, so the controls after them
		// start at the same x position.
		JLabel[] ylblGroup = new JLabel[]{
				lblIndent,
				lblProxyAction,
				lblRoutingAction,
				lblPort,
				lblTlsPort,
		};
		int maxWidth = 1;
		for (JLabel jy : ylblGroup) {
			int iw = jy.getPreferredSize().width;
			if (iw > maxWidth) {
				maxWidth = iw;
			}
		}

		for (JLabel jy : ylblGroup) {
			Dimension dim= jy.getPreferredSize();
			jy.setPreferredSize(new Dimension(maxWidth, dim.height));
		}

		// Fixed widths: 200 for the proxy combo and 90 for each port spinner, each keeping its own
		// height.
		Dimension dBcx = cbxProxyAction.getPreferredSize();
		cbxProxyAction.setPreferredSize(new Dimension(200, dBcx.height));
		d = spnPort.getPreferredSize();
		spnPort.setPreferredSize(new Dimension(90, d.height));
		d = spnTlsPort.getPreferredSize();
		spnTlsPort.setPreferredSize(new Dimension(90, d.height));

	}

	/**
	 * Connects the widgets to the handlers. Most handlers end by calling guiComponentsState or
	 * fireContentStatus so that enablement and the host's OK state follow each change.
	 */
	private void initialize() {
        //add listeners
        txtName.getDocument().addDocumentListener(new DocumentListener() {

            public void changedUpdate(DocumentEvent e) {
            }

            // Each insert or removal in the name field re-checks that the name is not blank and
            // reports the result to the host.
            public void insertUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }

            public void removeUpdate(DocumentEvent e) {
                fireContentStatus(getContentState());
            }
        });


        //connection rules list and add/edit/remove/clone buttons
        btnAdd.addActionListener(event -> handleRuleAdd());
        // Each rule button calls a handler that acts on the single selected table row.
        btnClone.addActionListener(event -> handleRuleClone());
        btnEdit.addActionListener(event -> handleRuleEdit());

        btnRemove.addActionListener(event -> handleRuleRemove());
        btnUp.addActionListener(event -> handleRuleMoveUp());
        btnDown.addActionListener(event -> handleRuleMoveDown());

        // One adapter handles double-click editing, toggling of Boolean cells and refreshing the
        // buttons after selection changes.
        MouseAdapter ma = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A double click opens the edit dialog for the selected rule, as the Edit button
                // does.
                if(e.getClickCount() == 2) {
                    handleRuleEdit();
                    tblMainRules.repaint();
                }
            }

            public void mousePressed(MouseEvent e) {
            	// When editing is not allowed, a press changes no cell; mouseClicked and
            	// mouseReleased still run.
            	if (!editAllowed) {
            		return;
            	}

                final JTable jTable = (JTable)e.getSource();
                final int row = jTable.rowAtPoint( e.getPoint() );
                final int col = jTable.columnAtPoint( e.getPoint() );
                // A press on a Boolean cell, such as an enabled box, writes back its inverse, so
                // one click toggles it.
                Object obj = jTable.getValueAt(row, col);
                if ((obj!=null) && (obj instanceof Boolean)) {
                    boolean tf = ((Boolean)obj).booleanValue();

                    Boolean newValue = new Boolean(!tf);
                    jTable.setValueAt(newValue, row, col);
                }
            }

            // Runs after the press has updated the selection, so the button states match the new
            // row.
            public void mouseReleased(MouseEvent e){
                guiComponentsState();
            }
        };
		tblMainRules.addMouseListener(ma);

		// Recolors the combo text only on SELECTED, since each selection change also fires a
		// DESELECTED event for the old item.
		cbxProxyAction.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				UIUtils.setComboBoxForeground((JComboBox)e.getSource());
			}
		});

		btnProxyEdit.addActionListener(e -> {
			handleHttpProxyEdit();
		});
		btnProxyClone.addActionListener(e -> {
			handleHttpProxyClone();
		});

		// Each radio reacts only to SELECTED; the ButtonGroup also sends DESELECTED to the
		// partner, and reacting to both would run the update twice.
		rdbRoutingActPolDef.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
	  			fireContentStatus(getContentState());
			}
		});
		rdbRoutingActUse.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
	  			fireContentStatus(getContentState());
			}
		});
		rdbPortPolDef.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
	  			fireContentStatus(getContentState());
			}
		});
		rdbPortUse.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
	  			fireContentStatus(getContentState());
			}
		});
		rdbTlsPortPolDef.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
	  			fireContentStatus(getContentState());
			}
		});
		rdbTlsPortUse.addItemListener(e -> {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				guiComponentsState();
	  			fireContentStatus(getContentState());
			}
		});
		
	} //initialize

        
    /**
     * Runs after populateValues so the initial enablement reflects the loaded values.
     */
    private void initializeState() {
		// A new object's name is pre-selected for typing over it; an existing object's name is
		// read-only, so ok() in update mode never checks it for duplicates.
		if (newMode) {
			txtName.selectAll();
		} else {
			txtName.setEditable(false);
		}
		guiComponentsState();
  		fireContentStatus(getContentState());
    }

	/**
	 * Keeps the pane's flag and the table's flag the same, so cell toggling and table editing are
	 * blocked together.
	 */
	public void setEditAllowed(boolean tf) {
		this.editAllowed = tf;
		tblMainRules.setEditAllowed(tf);
	}

	/**
	 * Copies the clone into the widgets. A missing settings object is created and attached here,
	 * which lets syncValues and the handlers call getContentActionSettings() without checking for
	 * null.
	 */
	private void populateValues() {
		txtName.setText(cloneObj.getName());
		txtDescr.setText(cloneObj.getDescr());

		ContentRulesCategoryObj rulesCategory = cloneObj.getContentActionSettings();
		if (rulesCategory == null) {
			rulesCategory = new ContentRulesCategoryObj();
			cloneObj.setContentActionSettings(rulesCategory);
		}

		// The table is given the clone's rule list, the same list the rule handlers read and
		// change.
		tblMainRules.setRulesList(rulesCategory.getRulesList());

		// A null offload flag is shown as unchecked; syncValues always writes a concrete boolean
		// back.
		if (rulesCategory.getFallthroughSslOffload() != null) {
			ckbSslOffload.setSelected(rulesCategory.getFallthroughSslOffload());
		} else {
			ckbSslOffload.setSelected(false);
		}

		ckbLog.setSelected(rulesCategory.getDefActionSetting().isLog());
		// Name of the proxy action for the default action; null becomes "", which is what
		// setComboBoxEntries is given to select.
		String ps = rulesCategory.getDefActionSetting().getActionVal();
		if (ps == null) {
			ps = "";
		}

		boolean httpOnly = true;
		// The combo lists the HTTP proxy actions from the property manager; ps picks the entry to
		// select.
		ArrayList<ProxyActionObj> thelist = Utils.httpProxyActions(propManager, httpOnly);

		ProxyActionObj[] list = (ProxyActionObj[])thelist.toArray(new ProxyActionObj[0]);
		UIUtils.setComboBoxEntries(cbxProxyAction, list, ps);

		UIUtils.setComboBoxForeground(cbxProxyAction);

		String routingAction = rulesCategory.getFallthroughAddress();
		if ((routingAction == null) || routingAction.isEmpty()
				|| routingAction.equals("0.0.0.0")
				|| !IpHelper.isValidIp(routingAction)) {
			rdbRoutingActPolDef.setSelected(true);
			txtRoutingAction.setText("");
		} else {
			rdbRoutingActUse.setSelected(true);
			txtRoutingAction.setText(routingAction);
		}

		// A null or 0 port means the policy default, and the spinner shows 80 so it has a valid
		// value if the user switches to "Use". For example, a stored 8080 selects "Use" and shows
		// 8080.
		Integer port = rulesCategory.getFallthroughDestPort();
		if ((port == null) || (port.intValue() == 0)) {
			rdbPortPolDef.setSelected(true);
			spnPort.setValue(80);
		} else {
			rdbPortUse.setSelected(true);
			spnPort.setValue(port);
		}

		port = rulesCategory.getFallthroughTlsDestPort();
		if ((port == null) || (port.intValue() == 0)) {
			rdbTlsPortPolDef.setSelected(true);
			spnTlsPort.setValue(443);
		} else {
			rdbTlsPortUse.setSelected(true);
			spnTlsPort.setValue(port);
		}
	}

	/**
	 * Writes the widgets into the clone. Each setting is overwritten, including the default action
	 * type and every rule's action, so the saved object always has the replace-style actions set
	 * here.
	 */
	private boolean syncValues() {
		// The name is trimmed before it is stored; the description is stored as typed.
		cloneObj.setName(txtName.getText().trim());
		cloneObj.setDescr(txtDescr.getText());

		ContentRulesCategoryObj rulesCategory = cloneObj.getContentActionSettings();
		rulesCategory.setFallthroughSslOffload( ckbSslOffload.isSelected() );
		rulesCategory.getDefActionSetting().setLog(ckbLog.isSelected());
		String ps = "";
		ProxyActionObj obj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
		if (obj != null) {
			ps = obj.getName();
		}
		// The default action is always the replace type, with the chosen proxy action's name as
		// its value, or "" when nothing is selected.
		rulesCategory.getDefActionSetting().setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
		rulesCategory.getDefActionSetting().setActionVal(ps);

		// Reset first, so the flag is true only when a proxy action is selected and is itself an
		// HTTP content action.
		rulesCategory.setFallthroughContentActionReplace(false);
		if (!ps.isEmpty() && (obj != null)) {
			rulesCategory.setFallthroughContentActionReplace(ConfigUtils.isHttpContentAction(obj));
		}

		if (rdbRoutingActPolDef.isSelected()) {
			rulesCategory.setFallthroughAddress("0.0.0.0");
		} else {
			rulesCategory.setFallthroughAddress(txtRoutingAction.getText());
		}
		// The policy default is stored as null; a stored 0 that was read as the policy default is
		// written back as null.
		if (rdbPortPolDef.isSelected()) {
			rulesCategory.setFallthroughDestPort(null);
		} else {
			// The spinner's Integer value is unboxed and boxed again as a new Integer for the
			// category.
			rulesCategory.setFallthroughDestPort(Integer.valueOf(((Integer)spnPort.getValue()).intValue()));
		}
		if (rdbTlsPortPolDef.isSelected()) {
			rulesCategory.setFallthroughTlsDestPort(null);
		} else {
			rulesCategory.setFallthroughTlsDestPort(Integer.valueOf(((Integer)spnTlsPort.getValue()).intValue()));
		}

		// Every rule is forced to the replace action with alarm off, and its content-action flag
		// is recomputed from the current catalog.
		ArrayList<ContentRule> list = cloneObj.getContentActionSettings().getRulesList();
		for (ContentRule rule : list) {
			rule.setAction( ConfigConst.PROXY_RULE_ACTION_REPLACE );
			rule.setAlarm(false);
			//check if rule references a content action
			String proxyName = rule.getActionVal();
			ProxyActionObj proxy = null;
			if (proxyName != null && !proxyName.isEmpty()) {
				// The name is looked up as a "proxy-action" property; a missing entry gives null
				// and the flag false.
				proxy = (ProxyActionObj)propManager.getProp("proxy-action", proxyName);
			}
			rule.setContentActionReplace(proxyName != null && !proxyName.isEmpty()
					&& proxy != null
					&& ConfigUtils.isHttpContentAction(proxy));
		}
		// Always true, so the check in ok() never stops the save.
		return true;
	}

    /**
     * Sets button and field enablement from the current selection and radios; the handlers call it
     * after changing the list or the selection.
     */
    private void guiComponentsState() {
        //enable/disable components
        int[] selRows = tblMainRules.getSelectedRows();

        // Only a single selected row enables the row buttons. With 3 rules, row 0 disables Up and
        // enables Down, row 2 does the reverse, and row 1 enables both.
        if (selRows.length == 1) {
            btnClone.setEnabled(true);
            btnEdit.setEnabled(true);
            btnRemove.setEnabled(true);

            int currRow = selRows[0];
            int rowCount = cloneObj.getContentActionSettings().getRulesListSize();

            btnUp.setEnabled((currRow != 0));
            btnDown.setEnabled((currRow != (rowCount -1)));
        }
        else {
            btnClone.setEnabled(false);
            btnEdit.setEnabled(false);
            btnRemove.setEnabled(false);
            btnUp.setEnabled(false);
            btnDown.setEnabled(false);
        }

		// UIUtils decides from the combo's selection whether the view/edit and clone proxy buttons
		// are usable.
		UIUtils.setEnabledEditButton(cbxProxyAction, btnProxyEdit);
		UIUtils.setEnabledEditButton(cbxProxyAction, btnProxyClone);

		// Each value field is enabled only while its "Use" radio is selected.
		txtRoutingAction.setEnabled(rdbRoutingActUse.isSelected());
		spnPort.setEnabled(rdbPortUse.isSelected());
		spnTlsPort.setEnabled(rdbTlsPortUse.isSelected());
    }

	/* 
	* getContentState()
	* return:
	*     true: the button OK and APPLY is enabled
	*		false: the button OK and APPLY is disabled
	*/
    public boolean getContentState() {

		//obtain foreground color
		Color color = UIManager.getColor("Label.foreground");

		// Blank or whitespace-only names turn the name label red and make the content invalid; a
		// valid name restores the look-and-feel label color.
		String name = txtName.getText();
		boolean goodData = (name != null) && !name.trim().equals("");
		if (goodData) {
			lblName.setForeground(color);
		} else {
			lblName.setForeground(Color.red);
		}

        return goodData;     //name is required
    }

    /**
     * Opens a rule dialog for a new rule and, on OK, appends it and selects it. Any exception,
     * including a failed cast of the top-level ancestor to Frame, is caught and logged.
     */
    private void handleRuleAdd() {
        try {
            final int BAD = -1;
            ArrayList rulesList = cloneObj.getContentActionSettings().getRulesList();
            ContentRule newRule = new ContentRule("");
    		newRule.setAction(ConfigConst.PROXY_RULE_ACTION_REPLACE);
    		newRule.setSslOffload(false);
    		newRule.setLog(true);
            newRule.setAddress("0.0.0.0");
            newRule.setDestPort(80);
            newRule.setTlsDestPort(443);

            CommonPropDialog dlg = null;
            Container parent = this.getTopLevelAncestor();

			boolean advND = true;
			boolean supportNoReset = true;
            // The dialog is owned by the enclosing window, which is a Dialog or else cast to
            // Frame.
            if (parent instanceof Dialog) {
                dlg = new ContentRulePropDialog((Dialog)parent,
                        propManager,
                        rulesList,
						true,
                        false,      //editAsClone
                        newRule,
                        advND,
                        false,  //isNTLM
                        supportNoReset
                        );
            }
            else {
                dlg = new ContentRulePropDialog((Frame)parent,
                        propManager,
                        rulesList,
						true,
                        false,  //editAsClone
                        newRule,
                        advND,
                        false,  //isNTLM
                        supportNoReset
                        );
            }

            dlg.setTitle(MessageFormat.format(newRuletitle, new Object[]{CONTENT}));
            dlg.snapToCenter(parent);
            dlg.setVisible(true);

            // A return code of 0 means the user accepted the dialog; any other code leaves the
            // list unchanged.
            if (dlg.getReturnCode() == 0) {
                int row = BAD;

                // If the list already holds an equal rule, as decided by ContentRule.equals, its
                // content is overwritten from the new rule; otherwise the rule is appended. Either
                // way, row is the index to select.
                if (!rulesList.contains(newRule)) {
                    row = rulesList.size();
                    rulesList.add(row, newRule);
                }
                else {
                    row = rulesList.indexOf(newRule);
                    if (row != -1)
                        newRule.copyContentTo((ContentRule)rulesList.get(row));
                }

                // Selects the added row and scrolls its first cell into view, then refreshes the
                // button states for the new selection.
                if (row != -1) {
                    tblMainRules.setRowSelectionInterval(row, row);
                    tblMainRules.revalidate();
                    tblMainRules.repaint();
                    Rectangle rect = tblMainRules.getCellRect(row, 0, true);
                    if (rect != null) {
                        tblMainRules.scrollRectToVisible(rect);
                    }

                    guiComponentsState();
                }
            }
            
            // Runs whether the dialog was accepted or not: it re-reads the HTTP proxy action list
            // and keeps the current selection by name.
            refreshDefaultProxyActionCombo();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    } //handleRuleAdd

    /**
     * Like handleRuleAdd, but starts from a copy of the single selected rule, renamed with a
     * "Clone " prefix and enabled.
     */
    private void handleRuleClone() {
        try {
            final int BAD = -1;
            int[] rows = tblMainRules.getSelectedRows();
            if (rows.length != 1) return;

            ArrayList rulesList = cloneObj.getContentActionSettings().getRulesList();

            IRule rule = (IRule)rulesList.get(rows[0]);
            if (rule == null) return;
            if (!(rule instanceof ContentRule)) {
                logger.error("Not ContentRule type");
                return;
            }

            // The copy is made before the dialog opens, so cancelling leaves the original rule as
            // it was.
            ContentRule newRule = (ContentRule)((ContentRule)rule).clone();
            newRule.setName("Clone " + rule.getName());
            newRule.setEnabled(true);

            CommonPropDialog dlg = null;
            Container parent = this.getTopLevelAncestor();

			boolean advND = true;
			boolean supportNoReset = true;
            if (parent instanceof Dialog) {
                dlg = new ContentRulePropDialog((Dialog)parent,
                        propManager,
                        rulesList,
						true,
                        true,       //editAsClone
                        newRule,
                        advND,
                        false,      //isNTLM
                        supportNoReset
                	);
            }
            else {
                dlg = new ContentRulePropDialog((Frame)parent,
                        propManager,
                        rulesList,
						true,
                        true,      //editAsClone
                        newRule,
                        advND,
                        false,      //isNTLM
                        supportNoReset
                	);
            }

            dlg.setTitle(MessageFormat.format(cloneRuletitle, new Object[]{CONTENT}));
            dlg.snapToCenter(parent);
            dlg.setVisible(true);

            // On OK, the cloned rule is appended, or copied into an equal rule already in the
            // list, and then selected.
            if (dlg.getReturnCode() == 0) {
                int row = BAD;

                if (!rulesList.contains(newRule)) {
                    row = rulesList.size();
                    rulesList.add(row, newRule);
                }
                else {
                    row = rulesList.indexOf(newRule);
                    if (row != -1)
                        newRule.copyContentTo((ContentRule)rulesList.get(row));
                }

                if (row != -1) {
                    tblMainRules.setRowSelectionInterval(row, row);
                    tblMainRules.revalidate();
                    tblMainRules.repaint();
                    Rectangle rect = tblMainRules.getCellRect(row, 0, true);
                    if (rect != null) {
                        tblMainRules.scrollRectToVisible(rect);
                    }

                    guiComponentsState();
                }
            }
            
            refreshDefaultProxyActionCombo();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    } //handleRuleClone

    /**
     * Edits the selected rule in place: the dialog gets the rule object itself, not a copy, with
     * the fourth argument false where add and clone pass true.
     */
    private void handleRuleEdit() {
        try {
            int[] rows = tblMainRules.getSelectedRows();
            if (rows.length != 1) return;

            ArrayList rulesList = cloneObj.getContentActionSettings().getRulesList();

            IRule rule = (IRule)rulesList.get(rows[0]);
            if (rule == null) return;
            if (!(rule instanceof ContentRule)) {
                logger.error("Not ContentRule type");
                return;
            }

            CommonPropDialog dlg = null;
            Container parent = this.getTopLevelAncestor();

			boolean advND = true;
			boolean supportNoReset = true;
            if (parent instanceof Dialog) {
                dlg = new ContentRulePropDialog((Dialog)parent,
                        propManager,
                        rulesList,
						false,
                        false,  //editAsClone
                        (ContentRule)rule,
                        advND,
                        false,  //isNTLM
                        supportNoReset
                        );
            }
            else {
                dlg = new ContentRulePropDialog((Frame)parent,
                        propManager,
                        rulesList,
						false,
                        false,  //editAsClone
                        (ContentRule)rule,
                        advND,
                        false,      //isNTLM
                        supportNoReset
                        );
            }

            dlg.setTitle(MessageFormat.format(editRuletitle, new Object[]{CONTENT}));
            dlg.snapToCenter(parent);
            dlg.setVisible(true);

            // On OK only a repaint is needed, because the dialog changed the rule object the list
            // already holds.
            if (dlg.getReturnCode() == 0) {
                tblMainRules.repaint();
            }
            
            refreshDefaultProxyActionCombo();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    } //handleRuleEdit


    /**
     * Rebuilds the proxy action combo from the property manager and selects the same name as
     * before; if no entry has that name, the choice is left to UIUtils.setComboBoxEntries.
     */
    private void refreshDefaultProxyActionCombo() {
    	String ps = "";
		ProxyActionObj obj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
		if (obj != null) {
			ps = obj.getName();
		}
		
    	boolean httpOnly = true;
		ArrayList<ProxyActionObj> thelist = Utils.httpProxyActions(propManager, httpOnly);

		ProxyActionObj[] list = (ProxyActionObj[])thelist.toArray(new ProxyActionObj[0]);
		UIUtils.setComboBoxEntries(cbxProxyAction, list, ps);

		UIUtils.setComboBoxForeground(cbxProxyAction);
    }

    /**
     * Removes the single selected rule after a yes or no confirmation, then clears the selection
     * so the row buttons turn off.
     */
    private void handleRuleRemove() {
        try {
            int[] rows = tblMainRules.getSelectedRows();
            if (rows.length != 1) return;

            ArrayList rulesList = cloneObj.getContentActionSettings().getRulesList();
            int row = rows[0];

            // A return of 0 from the confirm dialog is taken as "yes".
            if (UtilDialog.confirm_yes_no(this.getTopLevelAncestor(),
                                          sureToRemoveMsg, ConfigConst.GENERIC_DIALOG_TITLE)
                == 0) {
                rulesList.remove(row);
                
                tblMainRules.clearSelection();
                tblMainRules.revalidate();
                tblMainRules.repaint();
                
                guiComponentsState();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    } //handleRuleRemove

    /**
     * Swaps the selected rule with the one above it and keeps it selected. For example, row 2 is
     * removed and put back at index 1, so the rule above moves to index 2.
     */
    private void handleRuleMoveUp() {
        try {
            int[] rows = tblMainRules.getSelectedRows();
            if (rows.length != 1) return;

            ArrayList rulesList = cloneObj.getContentActionSettings().getRulesList();
            int row = rows[0];
            Object candidate = (IRule)rulesList.get(row);
            if (candidate == null) return;

            // The first row cannot move up; this matches the disabled Up button.
            if (row == 0) return;

            int targetRow = row - 1;
			// The remove and insert happen in one block on the list's monitor; the rule is read
			// again inside that block.
			synchronized(rulesList) {
				candidate = rulesList.get(row);
				rulesList.remove(row);
				rulesList.add(targetRow, candidate);
			}

            tblMainRules.setRowSelectionInterval(targetRow, targetRow);
            tblMainRules.revalidate();
            tblMainRules.repaint();
            guiComponentsState();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    } //handleRuleMoveUp

    /**
     * Swaps the selected rule with the one below it; the last row (index size minus 1) is left
     * alone.
     */
    private void handleRuleMoveDown() {
        try {
            int[] rows = tblMainRules.getSelectedRows();
            if (rows.length != 1) return;

            ArrayList rulesList = cloneObj.getContentActionSettings().getRulesList();
            int row = rows[0];
            Object candidate = (IRule)rulesList.get(row);
            if (candidate == null) return;

            if (row == (rulesList.size() - 1)) return;

            int targetRow = row + 1;
            synchronized(rulesList) {
                candidate = rulesList.get(row);
                rulesList.remove(row);
                rulesList.add(targetRow, candidate);
            }

            tblMainRules.setRowSelectionInterval(targetRow, targetRow);
            tblMainRules.revalidate();
            tblMainRules.repaint();
            guiComponentsState();
        }
        catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    } //handleRuleMoveDown

    /**
     * Opens the HTTP proxy action dialog on the combo's current item; on OK, it reloads the combo
     * and selects the name the dialog returns.
     */
    private void handleHttpProxyEdit() {
        try {
        	Object mw = null;
        	
        	boolean httpContentOnly = true;
        	ProxyActionObj obj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
        	if (obj == null) {      
        	    return;
        	} 

    		Container parent = this.getTopLevelAncestor();
    		CommonPropDialog dlg = null;
    		if (parent instanceof Dialog) {
    			// Passes null, then false and false, then the selected object cast to
    			// HttpProxyActionObj, then true to limit the dialog to HTTP content actions.
    			dlg = new HttpProxyActionPropDialog((Dialog)parent,
    					propManager,
    					null,
    					false,
    					false,
    					(HttpProxyActionObj)obj,
    					httpContentOnly);
    		} else {
    			dlg = new HttpProxyActionPropDialog((Frame)parent,
    					propManager,
    					null,
    					false,
    					false,
    					(HttpProxyActionObj)obj,
    					httpContentOnly);
    		} //
    		if (dlg != null) {
    			dlg.snapToOffCenter(parent);
    			dlg.setVisible(true);
    			// The dialog may change the name or the catalog, so the combo is rebuilt from the
    			// property manager rather than updated in place.
    			if (dlg.getReturnCode() == 0) {
    				//get the returned proxy name, and set the combo box to the name
    				String ps = "";
    				obj = (ProxyActionObj)dlg.getUserObject();

    				if (obj != null) {
    					ps = obj.getName();
    				}

    		    	ArrayList<ProxyActionObj> thelist = Utils.httpProxyActions(propManager, httpContentOnly);
    				ProxyActionObj[] pao_list = (ProxyActionObj[])thelist.toArray(new ProxyActionObj[0]);

    				UIUtils.setComboBoxEntries(cbxProxyAction, pao_list, ps);
    				UIUtils.setComboBoxForeground(cbxProxyAction);

    				guiComponentsState();       //need to re-evaluate
    			}
    		}
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }	//handleHttpProxyEdit

    /**
     * Opens the proxy dialog in clone mode on the selected proxy action and, on OK, selects the
     * new clone's name in the rebuilt combo.
     */
    private void handleHttpProxyClone() {
        try {
        	Object mw = null;
        	
    		Container parent = this.getTopLevelAncestor();
    		CommonPropDialog dlg = null;
    		// Clone mode with predefined objects read-only, limited to HTTP content actions.
    		boolean isClone = true;
    		boolean forcePredefinedReadOnly = true;
    		boolean httpContentOnly = true;
        	ProxyActionObj obj = (ProxyActionObj)cbxProxyAction.getSelectedItem();
        	if (obj == null) {      
        	    return;
        	} 

    		if (parent instanceof Dialog) {
    			dlg = new HttpProxyActionPropDialog((Dialog)parent,
    					propManager,
    					null,
    					isClone,
    					forcePredefinedReadOnly,
    					(HttpProxyActionObj)obj,
    					httpContentOnly);
    		} else {
    			dlg = new HttpProxyActionPropDialog((Frame)parent,
    					propManager,
    					null,
    					isClone,
    					forcePredefinedReadOnly,
    					(HttpProxyActionObj)obj,
    					httpContentOnly);
    		} //
    		if (dlg != null) {
    			dlg.snapToOffCenter(parent);
    			dlg.setVisible(true);
    			// A cancelled clone leaves the combo as it was.
    			if (dlg.getReturnCode() == 0) {
    				//get the return name of clone, and set the combo box to the name
    				String ps = "";
    				obj = (ProxyActionObj)dlg.getUserObject();

    				if (obj != null) {
    					ps = obj.getName();
    				}

    		    	ArrayList<ProxyActionObj> thelist = Utils.httpProxyActions(propManager, httpContentOnly);
    				ProxyActionObj[] pao_list = (ProxyActionObj[])thelist.toArray(new ProxyActionObj[0]);

    				UIUtils.setComboBoxEntries(cbxProxyAction, pao_list, ps);
    				UIUtils.setComboBoxForeground(cbxProxyAction);

    				guiComponentsState();       //need to re-evaluate
    			}
    		}
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }	//handleHttpProxyClone

	/* 
	* ok()
	* return:
	*     0: could successfully added/edited
	*		1: input validation error, cancel or failure
	*/
    public int ok() {
    	//
    	//--- validate data before making changes to the parameter http proxy
    	//
    	try {
 
			// Validation failures have already shown their own message and set focus, so this only
			// returns 1.
			if (!validateValues()) {
				return 1;
			}
			
			// The template restriction state is recorded before any change, so the check after
			// saving can compare against it.
			ConfigUtils.TemplateRestrictionFeatures existedRestrictionFeature = ConfigUtils.TemplateRestrictionFeatures.TEMPLATE_RESTRICTION_FEATURE_NONE;
			if (propManager.isTemplateMode()) {
				existedRestrictionFeature = ConfigUtils.hasTemplateRestrictionFeature(propManager);
			}
			
			// Only after validation are the widgets copied into the clone; a failure later still
			// leaves these values in the clone.
			boolean syncd = syncValues();
			if (!syncd)	{
				return 1;
			}
	
	
			// By default the original object is the entry the clone replaces.
			HttpProxyActionObj del_obj = httpProxyActionObj;
	
			String cloneName = cloneObj.getName();
			
			// A predefined object is never overwritten. The user picks a new name, checked against
			// the known proxy actions and proxy helpers, and the clone becomes a separate,
			// user-defined object.
			if (cloneObj.isPredefined()) {           //a predefined proxy is saved as a clone under a new name
	
				// Name pool: the cache list when present, otherwise every "proxy-action" in the
				// property manager, plus every "proxy-helper" in both cases.
				ArrayList cacheListAll = 
						(this.cacheList != null) ? new ArrayList<Object>(this.cacheList)
						: new ArrayList<Object>(Arrays.asList(propManager.getPropList("proxy-action")));
				
				cacheListAll.addAll(Arrays.asList(propManager.getPropList("proxy-helper")));
				Container parent = this.getTopLevelAncestor();
				UtilDialog dlg = null;
				if (parent instanceof Dialog) {
					dlg = new ClonePredefinedObjDialog((Dialog)parent,
							cacheListAll,
							cloneName);
				} else {
					dlg = new ClonePredefinedObjDialog((Frame)parent,
							cacheListAll,
							cloneName);
				}
				dlg.snapToCenter(this);
				dlg.setVisible(true);
				// Cancelling the name dialog returns 1 and saves nothing, although syncValues has
				// already updated the clone.
				if (dlg.getReturnCode() != 0) {
					//user hit cancel to abort and will NOT change the HTTP proxy
					return 1;
				}
				String newObjName = ((ClonePredefinedObjDialog)dlg).getNewObjName();
				cloneObj.setName(newObjName);
				cloneObj.setPredefined(false);
	            cloneObj.setProperty(0);
	            cloneObj.setAutoGenerated(false);
	            
	            // With no old object, addUpdateEntry adds the clone and keeps the predefined
	            // original.
	            del_obj = null;
			}
			
	
			// Returns -1 only from putProp in the property manager path; the cache list path
			// always returns 0.
			int ret = addUpdateEntry(cloneObj, del_obj);
	
			// The failure message uses the add wording in new mode and the update wording
			// otherwise, filled with the object name.
			if (ret == -1) {
				String msg = "";
				if (newMode) {
					msg = MessageFormat.format(failToAddMsg, new Object[]{cloneObj.getName()});
				} else {
					msg = MessageFormat.format(failUpdateMsg, new Object[]{cloneObj.getName()});
				}
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}
	
        	// Other views are asked to reload policies only after a successful save.
        	propManager.notifyUIEvent(this, "cmd.reload.policies", null);

			// In template mode, the template check runs with the state recorded before the save.
			if (propManager.isTemplateMode()) {
				ConfigUtils.doTemplateRestrictionCheckAndUpdateVersion(this.getTopLevelAncestor(), existedRestrictionFeature, propManager);
			}
    	} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			// Any exception becomes an error dialog and a return of 1, so the host treats it like
			// a validation failure.
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), t);
			return 1;
    	}
		return 0;
    } //ok()

	
    /**
     * Checks fields in a fixed order and stops at the first problem, showing its message and
     * focusing the field; later fields are not checked until the earlier ones pass.
     */
    private boolean validateValues() {

        // The trimmed name is checked; syncValues stores the same trimmed form.
        String name = txtName.getText().trim();

        String invalidName = ConfigUtils.validateObjectName(name);
        if (invalidName != null) {
            UtilDialog.error(this.getTopLevelAncestor(), invalidName, ConfigConst.GENERIC_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }

        // Duplicate names are checked only for new objects, because an existing object's name
        // field is read-only.
        if (newMode){
            if (Utils.isProxyNameUsed(propManager, cacheList, name)) {
            	String msg = MessageFormat.format(alreadyExistsMsg, new Object[]{name});
                UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
                txtName.requestFocusInWindow();
                txtName.selectAll();
                return false;
            }
        }
        String descr = txtDescr.getText().trim();
		// The description is trimmed for this check only; syncValues stores it untrimmed.
		String invalidChar = ConfigUtils.invalidCharsInField(descr);
		if (invalidChar != null) {
            String msg = MessageFormat.format(invalidCharMsg, new Object[]{invalidChar});
			UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
			txtDescr.requestFocusInWindow();
			txtDescr.selectAll();
			return false;
		}
		if (rdbRoutingActUse.isSelected()) {
			String routingAction = txtRoutingAction.getText();
			if ("0.0.0.0".equals(routingAction) || !IpHelper.isValidIp(routingAction)) {
				UtilDialog.error(this.getTopLevelAncestor(), invalidIPv4AddressMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				txtRoutingAction.requestFocusInWindow();
				return false;
			}
		}

		// Port text is checked by the IntSpinner only when the "Use" radio is selected; a non-null
		// result is its error text.
		if (rdbPortUse.isSelected()) {
			invalidName = ((IntSpinner)spnPort).containValidValue();
			if (invalidName != null) {
				String msg = MessageFormat.format(httpPortValMsg, new Object[]{invalidName});
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnPort.requestFocusInWindow();
				return false;
			}
		}

		if (rdbTlsPortUse.isSelected()) {
			invalidName = ((IntSpinner)spnTlsPort).containValidValue();
			if (invalidName != null) {
				String msg = MessageFormat.format(httpsPortValMsg, new Object[]{invalidName});
				UtilDialog.error(this.getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
				spnTlsPort.requestFocusInWindow();
				return false;
			}
		}
		return true;
	} //validateValues


    //check if the proxy obj already exists in the policy
    private boolean entryExist(String objName) {
        // Looks only in the cache list when one exists, comparing names with equals; otherwise it
        // asks the property manager for a "proxy-action" with that name.
        boolean found = false;

        if (cacheList != null) {
            for (ProxyActionObj obj : cacheList) {
                if (obj.getName().equals(objName)) {
                    return true;
                }
            }
            return found;
        }

        ProxyActionObj obj = 
        	(ProxyActionObj)propManager.getProp("proxy-action", objName);
        if (obj != null) found = true;

        return found;
    }

/* 
* addUpdateEntry(HttpProxyActionObj obj, HttpProxyActionObj oldobj)
* params:
* 	obj: HttpProxyActionObj object to be added
* 	oldobj: HttpProxyActionObj object to be replaced if not null
* return:
*     0 when the cache list is used, otherwise the result of putProp (-1 on failure)
*/
    private int addUpdateEntry(HttpProxyActionObj obj, HttpProxyActionObj oldobj) {
		int ret = 0;
		// Without a cache list, the old object is deleted before the new one is put, so a renamed
		// or replaced object leaves no stale entry.
		if (cacheList == null) {
			if (oldobj != null) {
				propManager.delProp(oldobj);
			}
			ret = propManager.putProp(obj);
		} else {
			if (oldobj == null){
				cacheList.add(obj);
			}
			else {
				// Replacement keeps the old position: with [A, B, C] and oldobj B, index 1 is
				// removed and obj is inserted there, giving [A, obj, C]. If oldobj is not found,
				// obj is appended.
				int del_index = cacheList.indexOf(oldobj);
				if (del_index >= 0) {
					cacheList.remove(del_index);
					cacheList.add(del_index, obj);
				} else {
					cacheList.add(obj);
				}
			}
		}
		return ret;
	} //addUpdateEntry

    
    /**
     * Sets built-in texts and sizes; runs first in the static block so every later lookup has a
     * fallback.
     */
    private static void resourceDefaults() {

        rootPaneWidth = 900;
        rootPaneHeight = 550;
	    tableDescrLbl = "<html>The rule settings you specify are compared to the absolute URI (the HTTP host header and URI path) in the request. The TLS/SSL Offload setting is only applied to HTTPS proxy policies with Content Inspection enabled.</html>";
	    addBtn = "Add...";
	    cloneBtn = "Clone...";
	    editBtn = "Edit...";
		removeBtn = "Remove";
		upBtn = "Up";
		downBtn = "Down";
	    defaultActionTxt = "Action to take if no rule above is matched";
	    chkSslOffload = "TLS/SSL Offload";
	    chkBoxLog = "Log";
	    proxyActionLbl = "Proxy Action:";
	    routingActionLbl = "Routing Action:";
	    rdbUsePolDefTxt = "Use Policy Default";
	    rdbUseTxt = "Use";
	    httpPortLbl = "HTTP Port:";
	    httpsPortLbl = "HTTPS Port:";
	    newRuletitle = "New {0} Rule";
	    cloneRuletitle = "Clone {0} Rule";
	    editRuletitle = "Edit {0} Rule";
	    cloneProxyBtnTooltip = "Clone HTTP Proxy";
	    editProxyBtnTooltip = "View/Edit HTTP Proxy";
	    policyDefaultTxt = "Policy Default";
	    sureToRemoveMsg = "Are you sure you want to remove?";
	    notContentActionObjMsg = "The object is not a Content Action.";
	    invalidIPv4AddressMsg = "Invalid IPv4 address.";
	    httpPortValMsg = "''HTTP Port'' {0}";
	    httpsPortValMsg = "''HTTPS Port'' {0}";



    } //resourceDefaults

    /**
     * Replaces defaults with bundle values key by key; a null result keeps the current value.
     */
    private static void initLocalization() {
        try {

        	// Size keys are read as integers; a missing key keeps 900 or 550.
        	Integer val = LocalizeUtils.getResInt(res, "ContentActionHttpPropPane.ui.rootPane.width");
			if (val != null) rootPaneWidth = val;
        	val = LocalizeUtils.getResInt(res, "ContentActionHttpPropPane.ui.rootPane.height");
			if (val != null) rootPaneHeight = val;

        	String s = LocalizeUtils.getResStr(res, "ui.nameLbl");
			if (s != null) nameLbl = s;
        	s = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
			if (s != null) descrLbl = s;

        	s = LocalizeUtils.getResStr(res, "ContentActionHttpPropPane.ui.tableDescrLbl");
			if (s != null) tableDescrLbl = s;
        	s = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (s != null) addBtn = s;
        	s = LocalizeUtils.getResStr(res, "ui.cloneBtn");
			if (s != null) cloneBtn = s;
        	s = LocalizeUtils.getResStr(res, "ui.editBtn");
			if (s != null) editBtn = s;
        	s = LocalizeUtils.getResStr(res, "ui.addBtn");
			if (s != null) addBtn = s;
        	s = LocalizeUtils.getResStr(res, "ui.removeBtn");
			if (s != null) removeBtn = s;
        	s = LocalizeUtils.getResStr(res, "ui.upBtn");
			if (s != null) upBtn = s;
        	s = LocalizeUtils.getResStr(res, "ui.downBtn");
			if (s != null) downBtn = s;
        	// Some keys carry other panes' prefixes, so this pane shows the same texts those keys
        	// hold in the bundle.
        	s = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitConnTunneling.ui.defaultActionTxt");
			if (s != null) defaultActionTxt = s;
        	s = LocalizeUtils.getResStr(res, "ui.chkSslOffload");
			if (s != null) chkSslOffload = s;
        	s = LocalizeUtils.getResStr(res, "ui.chkBoxLog");
			if (s != null) chkBoxLog = s;
        	s = LocalizeUtils.getResStr(res, "CategoryPropPaneExplicitHttpFtp.ui.proxyActionLbl");
			if (s != null) proxyActionLbl = s;
        	s = LocalizeUtils.getResStr(res, "ui.routingActionLbl");
			if (s != null) routingActionLbl = s;
        	s = LocalizeUtils.getResStr(res, "ui.rdbUsePolDefTxt");
			if (s != null) rdbUsePolDefTxt = s;
        	s = LocalizeUtils.getResStr(res, "ui.rdbUseTxt");
			if (s != null) rdbUseTxt = s;
        	s = LocalizeUtils.getResStr(res, "ui.httpPortLbl");
			if (s != null) httpPortLbl = s;
        	s = LocalizeUtils.getResStr(res, "ui.httpsPortLbl");
			if (s != null) httpsPortLbl = s;
        	s = LocalizeUtils.getResStr(res, "ui.newRuletitle");
			if (s != null) newRuletitle = s;
        	s = LocalizeUtils.getResStr(res, "ui.cloneRuletitle");
			if (s != null) cloneRuletitle = s;
        	s = LocalizeUtils.getResStr(res, "ui.editRuletitle");
			if (s != null) editRuletitle = s;
        	s = LocalizeUtils.getResStr(res, "msg.UtilDialogSureToRemove");
			if (s != null) sureToRemoveMsg = s;
        	s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.viewHTTPProxy.tooltip");
			if (s != null) editProxyBtnTooltip = s;
        	s = LocalizeUtils.getResStr(res, "CategoryPropPaneOutgoingGeneral.ui.cloneHTTPProxy.tooltip");
			if (s != null) cloneProxyBtnTooltip = s;
			s = LocalizeUtils.getResStr(res, "ui.policyDefaultTxt");
			if (s != null) policyDefaultTxt = s;

           	s = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
			if (s != null) alreadyExistsMsg = s;
           	s = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
			if (s != null) invalidCharMsg = s;
           	s = LocalizeUtils.getResStr(res, "ContentActionHttpPropPane.msg.notContentActionObjMsg");
			if (s != null) notContentActionObjMsg = s;
           	s = LocalizeUtils.getResStr(res, "msg.invalidIPv4AddressMsg");
			if (s != null) invalidIPv4AddressMsg = s;
           	s = LocalizeUtils.getResStr(res, "msg.httpPortValMsg");
			if (s != null) httpPortValMsg = s;
           	s = LocalizeUtils.getResStr(res, "msg.httpsPortValMsg");
			if (s != null) httpsPortValMsg = s;
			
            return;
        }
        catch (Throwable t) {
            // An exception ends the lookups at that key: values read before it keep their bundle
            // text, and the rest keep their defaults.
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            return;
        }
    }

} //class ContentActionHttpPropPane
