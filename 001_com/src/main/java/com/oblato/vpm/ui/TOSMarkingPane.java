/*
 * Builds a Swing pane that edits a TOSMarkingObj. The user picks one of three marking modes, and
 * for forward and reverse packets sets an on/off flag and an 8-bit value shown as clickable 0/1
 * fields. The constructor clones the given object, builds the widgets, selects the mode from the
 * clone's type string, loads the bit fields from the stored values and then reports content
 * status. Edits only change the widgets. ok() reads them back into the clone through syncValues
 * and copies the clone into the original, so the original changes only when ok() succeeds. The
 * selected mode decides which bit fields are editable and which of them getFwdValue and
 * getRvsValue add up.
 */
package com.oblato.vpm.ui;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TOSMarkingObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

/**
 * Calls fireContentStatus from AbstractPropPane and returns 0 or 1 from ok() to report whether the
 * edit was accepted.
 */
public class TOSMarkingPane extends AbstractPropPane
{
    /**
     * Every Throwable caught in this class is logged here, with its stack trace.
     */
    static Logger logger = Logger.getLogger(TOSMarkingPane.class);

    /**
     * Base name handed to WgResourceBundleLoader in the static initializer.
     */
    static final String resourceFile = "com.oblato.vpm.ui.Resource";
    /**
     * Set once by the static initializer; stays null if loading the bundle throws.
     */
    static ResourceBundle res=null;

	//Data Members
	private IPropertyManager propManager;

	/**
	 * The caller's object. Only ok() writes to it, through copyContentTo, and getUserObject
	 * returns it.
	 */
	private TOSMarkingObj tosMarkingObj;
	/**
	 * Working copy made in the constructor. The display is loaded from it and syncValues writes
	 * into it, so abandoning the pane leaves tosMarkingObj unchanged.
	 */
	private TOSMarkingObj cloneObj;

	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel pnlTop = new JPanel();
	/**
	 * Replaced on pnlTop by xYLayout2 later in jbInit, so it is not the layout in effect.
	 */
	private XYLayout xYLayout1 = new XYLayout();
	private JLabel jLabel1 = new JLabel();
	/**
	 * The three mode buttons are added to buttonGroup1 at the end of jbInit, so selecting one
	 * deselects the others and fires their DESELECTED item events.
	 */
	private JRadioButton radiobtnTOS = new JRadioButton();
	private JRadioButton radiobtnTOS_DTR = new JRadioButton();
	private JRadioButton radiobtnDSCP = new JRadioButton();
	/**
	 * When unchecked, all forward bit fields are disabled; the flag is saved to the clone as
	 * fwdFlag.
	 */
	private JCheckBox chbxForward = new JCheckBox();
	/**
	 * Horizontal row holding the six forward bit fields followed by two fixed zero fields.
	 */
	private Box box4;
	/**
	 * Forward bit fields, most significant first: Fw0 weighs 128, Fw1 64, Fw2 32, Fw3 16, Fw4 8
	 * and Fw5 4. Each field holds the text "0" or "1".
	 */
	private JTextField txtfieldFw0 = new JTextField();
	private JTextField txtfieldFw1 = new JTextField();
	private JTextField txtfieldFw2 = new JTextField();
	private JTextField txtfieldFw3 = new JTextField();
	private JTextField txtfieldFw4 = new JTextField();
	private JTextField txtfieldFw5 = new JTextField();
	private JCheckBox chbxReverse = new JCheckBox();
	private Box box5;
	/**
	 * Reverse bit fields, with the same weights as the forward ones: Rv0 is 128 down to Rv5 at 4.
	 */
	private JTextField txtfieldRv0 = new JTextField();
	private JTextField txtfieldRv1 = new JTextField();
	private JTextField txtfieldRv2 = new JTextField();
	private JTextField txtfieldRv3 = new JTextField();
	private JTextField txtfieldRv4 = new JTextField();
	private JTextField txtfieldRv5 = new JTextField();
	/**
	 * jTextField1 to jTextField4 are disabled, read-only fields showing "0" for the two lowest
	 * bits of each row. No value is ever read from them.
	 */
	private JTextField jTextField1 = new JTextField();
	private JTextField jTextField2 = new JTextField();
	private JTextField jTextField3 = new JTextField();
	private JTextField jTextField4 = new JTextField();
	private XYLayout xYLayout2 = new XYLayout();
	private ButtonGroup buttonGroup1 = new ButtonGroup();

    /**
     * Built-in labels. The static initializer replaces each one with a resource string when one is
     * found.
     */
    private static String rdbtnTOS = "TOS - Precedence";
    private static String chBoxForward = "Forward Packets";
    private static String chBoxReverse = "Reverse Packets";
    private static String rdbtnDSCP = "DiffServ CodePoint (DSCP)";
    private static String txtFldToolTip = "Click to set the bit value";
    private static String rdbtnTOS_DTR = "TOS - Precedence and DTR";
    private static String invalidStateMsg = "Invalid state.";

    /**
     * Restores the built-in English labels. It runs first in the static initializer, so any key
     * missing from the bundle keeps its default.
     */
    private static void resourceDefaults(){
		rdbtnTOS = "TOS - Precedence";
		chBoxForward = "Forward Packets";
		chBoxReverse = "Reverse Packets";
		rdbtnDSCP = "DiffServ CodePoint (DSCP)";
		txtFldToolTip = "Click to set the bit value";
		rdbtnTOS_DTR = "TOS - Precedence and DTR";
		invalidStateMsg = "Invalid state.";
		return;
    }
    /**
     * Looks up each label key in res and replaces a default only when the lookup returns non-null.
     * A Throwable part way through leaves the earlier labels localized and the later ones at their
     * defaults.
     */
    private static void initLocalization(){
		try{
			String local = null;
			local = LocalizeUtils.getResStr(res, "TOSMarkingPane.ui.rdbtnTOS");
			if( local != null ){  rdbtnTOS = local ; }

			local = LocalizeUtils.getResStr(res, "TOSMarkingPane.ui.chBoxForward");
			if( local != null ){  chBoxForward = local ; }

			local = LocalizeUtils.getResStr(res, "TOSMarkingPane.ui.chBoxReverse");
			if( local != null ){  chBoxReverse = local ; }

			local = LocalizeUtils.getResStr(res, "TOSMarkingPane.ui.rdbtnDSCP");
			if( local != null ){  rdbtnDSCP = local ; }

			local = LocalizeUtils.getResStr(res, "TOSMarkingPane.ui.txtFldFw.tooltip");
			if( local != null ){  txtFldToolTip = local ; }

			local = LocalizeUtils.getResStr(res, "TOSMarkingPane.ui.rdbtnTOS_DTR");
			if( local != null ){  rdbtnTOS_DTR = local ; }

			local = LocalizeUtils.getResStr(res, "msg.invalidState");
			if( local != null ){  invalidStateMsg = local ; }

		}catch( Throwable th){
			th.printStackTrace();
			logger.error(th.getMessage(),th);
		}
		return;

    }

    static {
		// Defaults are set before the bundle loads, so if getBundle throws the pane still has
		// usable labels.
		try{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}catch( Throwable th){
			logger.error(th.getMessage(),th);
		}
    }



	//Methods
	public TOSMarkingPane(IPropertyManager propManager, TOSMarkingObj tosMarkingObj)
	{
		// Any failure in the steps below is only logged. The pane is then left partly built rather
		// than the constructor throwing.
		try
		{
			this.propManager = propManager;

			this.tosMarkingObj = tosMarkingObj;
			// Editing happens on this copy. A null tosMarkingObj throws here, and the catch below
			// logs it.
			this.cloneObj = (TOSMarkingObj) tosMarkingObj.clone();

			// The widgets and their listeners must exist before initialize() clicks a radio button
			// and populateValues() writes into the fields.
			jbInit();

			// Chooses the mode first, because populateValues' checkbox handlers enable fields
			// according to which radio button is selected.
			initialize();

			populateValues();

			// Runs last so the status fired reflects the fully loaded pane.
			initializeState();
		}
		catch( Throwable th )
		{
			th.printStackTrace();
			logger.error(th.getMessage(),th);
		}
	}

	private void jbInit() throws Exception
	{
		// The vertical gap of 17 only matters if something is added beside pnlTop, which sits in
		// the NORTH region.
		this.setLayout(borderLayout1);
		borderLayout1.setVgap(17);
		pnlTop.setLayout(xYLayout1);
		// Each mode listener forwards the event to a handler that reacts only to SELECTED,
		// re-enabling the bit fields for that mode.
		radiobtnTOS.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				radiobtnTOS_itemStateChanged(e);
			}
		});
		radiobtnTOS_DTR.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				radiobtnTOS_DTR_itemStateChanged(e);
			}
		});
		radiobtnDSCP.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				radiobtnDSCP_itemStateChanged(e);
			}
		});
		this.add(pnlTop, BorderLayout.NORTH);
		box4 = Box.createHorizontalBox();
		box5 = Box.createHorizontalBox();
		// This second layout is the one pnlTop uses; the XYConstraints added below are placed by
		// it.
		pnlTop.setLayout(xYLayout2);
		// TOS is the starting mode, matching Fw3-Fw5 and Rv3-Rv5 being created disabled below.
		radiobtnTOS.setSelected(true);
		radiobtnTOS.setText(rdbtnTOS);
		// Style 1 is Font.BOLD.
		radiobtnTOS.setFont(new java.awt.Font("Dialog", 1, 12));
		// Both direction checkboxes start checked; populateValues later sets them from the clone's
		// flags.
		chbxForward.setSelected(true);
		chbxForward.setText(chBoxForward);
		// Toggling the checkbox re-applies the enable rules for the current mode through
		// chbxForward_actionPerformed.
		chbxForward.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chbxForward_actionPerformed(e);
			}
		});
		chbxReverse.setSelected(true);
		chbxReverse.setText(chBoxReverse);
		chbxReverse.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				chbxReverse_actionPerformed(e);
			}
		});
		// Every bit field gets the same setup: blue text, a narrow 15x21 preferred size, centered
		// "0", a tooltip and three listeners.
		txtfieldFw0.setForeground(Color.blue);
		txtfieldFw0.setPreferredSize(new Dimension(15, 21));
		txtfieldFw0.setToolTipText(txtFldToolTip);
		txtfieldFw0.setText("0");
		txtfieldFw0.setHorizontalAlignment(SwingConstants.CENTER);
		// A mouse press flips the bit between 0 and 1.
		txtfieldFw0.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldFw0_mousePressed(e);
			}
		});
		// The Enter action resets any text that is neither "0" nor "1" back to "0".
		txtfieldFw0.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldFw0_actionPerformed(e);
			}
		});
		// Key handling replaces the field's text instead of letting Swing insert the typed
		// character.
		txtfieldFw0.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldFw0_keyTyped(e);
			}
		});
		txtfieldFw1.setForeground(Color.blue);
		txtfieldFw1.setPreferredSize(new Dimension(15, 21));
		txtfieldFw1.setToolTipText(txtFldToolTip);
		txtfieldFw1.setText("0");
		txtfieldFw1.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldFw1.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldFw1_mousePressed(e);
			}
		});
		txtfieldFw1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldFw1_actionPerformed(e);
			}
		});
		txtfieldFw1.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldFw1_keyTyped(e);
			}
		});
		txtfieldFw2.setForeground(Color.blue);
		txtfieldFw2.setPreferredSize(new Dimension(15, 21));
		txtfieldFw2.setToolTipText(txtFldToolTip);
		txtfieldFw2.setText("0");
		txtfieldFw2.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldFw2.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldFw2_mousePressed(e);
			}
		});
		txtfieldFw2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldFw2_actionPerformed(e);
			}
		});
		txtfieldFw2.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldFw2_keyTyped(e);
			}
		});
		// The low three forward bits start disabled because only the top three bits apply in the
		// default TOS mode.
		txtfieldFw3.setEnabled(false);
		txtfieldFw3.setForeground(Color.blue);
		txtfieldFw3.setPreferredSize(new Dimension(15, 21));
		txtfieldFw3.setToolTipText(txtFldToolTip);
		txtfieldFw3.setText("0");
		txtfieldFw3.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldFw3.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldFw3_mousePressed(e);
			}
		});
		txtfieldFw3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldFw3_actionPerformed(e);
			}
		});
		txtfieldFw3.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldFw3_keyTyped(e);
			}
		});
		txtfieldFw4.setEnabled(false);
		txtfieldFw4.setForeground(Color.blue);
		txtfieldFw4.setPreferredSize(new Dimension(15, 21));
		txtfieldFw4.setToolTipText(txtFldToolTip);
		txtfieldFw4.setText("0");
		txtfieldFw4.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldFw4.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldFw4_mousePressed(e);
			}
		});
		txtfieldFw4.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldFw4_actionPerformed(e);
			}
		});
		txtfieldFw4.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldFw4_keyTyped(e);
			}
		});
		txtfieldFw5.setEnabled(false);
		txtfieldFw5.setForeground(Color.blue);
		txtfieldFw5.setPreferredSize(new Dimension(15, 21));
		txtfieldFw5.setToolTipText(txtFldToolTip);
		txtfieldFw5.setText("0");
		txtfieldFw5.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldFw5.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldFw5_mousePressed(e);
			}
		});
		txtfieldFw5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldFw5_actionPerformed(e);
			}
		});
		txtfieldFw5.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldFw5_keyTyped(e);
			}
		});
		txtfieldRv0.setForeground(Color.blue);
		txtfieldRv0.setPreferredSize(new Dimension(15, 21));
		txtfieldRv0.setToolTipText(txtFldToolTip);
		txtfieldRv0.setText("0");
		txtfieldRv0.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldRv0.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldRv0_mousePressed(e);
			}
		});
		txtfieldRv0.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldRv0_actionPerformed(e);
			}
		});
		txtfieldRv0.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldRv0_keyTyped(e);
			}
		});
		txtfieldRv1.setForeground(Color.blue);
		txtfieldRv1.setPreferredSize(new Dimension(15, 21));
		txtfieldRv1.setToolTipText(txtFldToolTip);
		txtfieldRv1.setText("0");
		txtfieldRv1.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldRv1.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldRv1_mousePressed(e);
			}
		});
		txtfieldRv1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldRv1_actionPerformed(e);
			}
		});
		txtfieldRv1.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldRv1_keyTyped(e);
			}
		});
		txtfieldRv2.setForeground(Color.blue);
		txtfieldRv2.setPreferredSize(new Dimension(15, 21));
		txtfieldRv2.setToolTipText(txtFldToolTip);
		txtfieldRv2.setText("0");
		txtfieldRv2.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldRv2.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldRv2_mousePressed(e);
			}
		});
		txtfieldRv2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldRv2_actionPerformed(e);
			}
		});
		txtfieldRv2.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldRv2_keyTyped(e);
			}
		});
		txtfieldRv3.setEnabled(false);
		txtfieldRv3.setForeground(Color.blue);
		txtfieldRv3.setPreferredSize(new Dimension(15, 21));
		txtfieldRv3.setToolTipText(txtFldToolTip);
		txtfieldRv3.setText("0");
		txtfieldRv3.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldRv3.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldRv3_mousePressed(e);
			}
		});
		txtfieldRv3.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldRv3_actionPerformed(e);
			}
		});
		txtfieldRv3.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldRv3_keyTyped(e);
			}
		});
		txtfieldRv4.setEnabled(false);
		txtfieldRv4.setForeground(Color.blue);
		txtfieldRv4.setPreferredSize(new Dimension(15, 21));
		txtfieldRv4.setToolTipText(txtFldToolTip);
		txtfieldRv4.setText("0");
		txtfieldRv4.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldRv4.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldRv4_mousePressed(e);
			}
		});
		txtfieldRv4.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldRv4_actionPerformed(e);
			}
		});
		txtfieldRv4.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldRv4_keyTyped(e);
			}
		});
		txtfieldRv5.setEnabled(false);
		txtfieldRv5.setForeground(Color.blue);
		txtfieldRv5.setPreferredSize(new Dimension(15, 21));
		txtfieldRv5.setToolTipText(txtFldToolTip);
		txtfieldRv5.setText("0");
		txtfieldRv5.setHorizontalAlignment(SwingConstants.CENTER);
		txtfieldRv5.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				txtfieldRv5_mousePressed(e);
			}
		});
		txtfieldRv5.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				txtfieldRv5_actionPerformed(e);
			}
		});
		txtfieldRv5.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				txtfieldRv5_keyTyped(e);
			}
		});
		// Filler fields for the two lowest bits, so each row shows eight cells under the "Bit: 0
		// ... 7" label.
		jTextField1.setBackground(Color.lightGray);
		jTextField1.setEnabled(false);
		jTextField1.setPreferredSize(new Dimension(15, 21));
		jTextField1.setEditable(false);
		jTextField1.setText("0");
		jTextField2.setBackground(Color.lightGray);
		jTextField2.setEnabled(false);
		jTextField2.setPreferredSize(new Dimension(15, 21));
		jTextField2.setEditable(false);
		jTextField2.setText("0");
		jTextField3.setBackground(Color.lightGray);
		jTextField3.setEnabled(false);
		jTextField3.setPreferredSize(new Dimension(15, 21));
		jTextField3.setEditable(false);
		jTextField3.setText("0");
		jTextField4.setBackground(Color.lightGray);
		jTextField4.setEnabled(false);
		jTextField4.setPreferredSize(new Dimension(15, 21));
		jTextField4.setEditable(false);
		jTextField4.setText("0");
		radiobtnTOS_DTR.setText(rdbtnTOS_DTR);
		radiobtnTOS_DTR.setFont(new java.awt.Font("Dialog", 1, 12));
		radiobtnDSCP.setText(rdbtnDSCP);
		radiobtnDSCP.setFont(new java.awt.Font("Dialog", 1, 12));
		// The spacing in this label is tuned to line up with the 15-pixel-wide fields in each row.
		jLabel1.setText("Bit:  0   1   2  3   4   5   6  7 ");
		// Fields go in left to right from Fw0, so the leftmost cell is the 128 bit.
		box4.add(txtfieldFw0, null);
		box4.add(txtfieldFw1, null);
		box4.add(txtfieldFw2, null);
		box4.add(txtfieldFw3, null);
		box4.add(txtfieldFw4, null);
		box4.add(txtfieldFw5, null);
		box4.add(jTextField1, null);
		box4.add(jTextField2, null);
		// Absolute positions: the radio buttons sit at y 0, 26 and 52, the bit label at y 89, and
		// the forward and reverse rows at y 112 and 138, starting at x 161.
		pnlTop.add(box5, new XYConstraints(161, 138, -1, -1));
		box5.add(txtfieldRv0, null);
		box5.add(txtfieldRv1, null);
		box5.add(txtfieldRv2, null);
		box5.add(txtfieldRv3, null);
		box5.add(txtfieldRv4, null);
		box5.add(txtfieldRv5, null);
		box5.add(jTextField3, null);
		box5.add(jTextField4, null);
		pnlTop.add(chbxReverse, new XYConstraints(0, 138, -1, -1));
		pnlTop.add(jLabel1, new XYConstraints(139, 89, -1, -1));
		pnlTop.add(radiobtnTOS, new XYConstraints(0, 0, -1, -1));
		pnlTop.add(radiobtnDSCP, new XYConstraints(0, 52, -1, -1));
		pnlTop.add(radiobtnTOS_DTR, new XYConstraints(0, 26, -1, -1));
		pnlTop.add(chbxForward, new XYConstraints(0, 112, -1, -1));
		pnlTop.add(box4, new XYConstraints(161, 112, -1, -1));
		// Grouping makes the three mode buttons mutually exclusive.
		buttonGroup1.add(radiobtnTOS);
		buttonGroup1.add(radiobtnTOS_DTR);
		buttonGroup1.add(radiobtnDSCP);
	}

	// Initialize
	private void initialize()
	{
		//Set fwdMask and rvsMask based on TOS Type
		String tosType = cloneObj.getTOSType();
		// 0xf8 is the mask for the TOS mode and 0xfc for the other two. syncValues recomputes both
		// masks when ok() is called.
		int mask = 0xf8;

		// The type must match one of these exact strings, including their spelling, to select DTR
		// or DSCP. Any other value falls back to TOS. A null type throws, and the constructor's
		// catch logs it.
		if (tosType.equals("TOS-Procedence and DTR"))
		{
			// doClick selects the button and fires its item listener, which sets which fields are
			// enabled. Clicking the already selected TOS button fires no SELECTED event, which is
			// why populateValues applies the rules again.
			radiobtnTOS_DTR.doClick();
			mask = 0xfc;
		}
		else if (tosType.equals("DiffServ CodePoint (DSCP)"))
		{
			radiobtnDSCP.doClick();
			mask = 0xfc;
		}
		else
		{
			radiobtnTOS.doClick();
			mask = 0xf8;
		}
			// Both directions always share the same mask.
			cloneObj.setFwdMask(mask);
		cloneObj.setRvsMask(mask);
	}

	/**
	 * guiComponentsState is called before the status is fired; getContentState currently reports
	 * true.
	 */
	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
	}

	/**
	 * Sets each checkbox from the stored flag and loads the stored value into the bit fields, then
	 * calls the checkbox handlers with null. Those handlers never read the event, so null is
	 * accepted.
	 */
	private void populateValues()
	{
		//Forward side
		chbxForward.setSelected(cloneObj.getFwdFlag());
		// All six fields are decoded even in TOS mode; fields that mode does not use are only
		// disabled, not cleared.
		setFwdValue(cloneObj.getFwdValue());
		chbxForward_actionPerformed(null); // update the status of components in case user changes nothing

		//Reverse side
		chbxReverse.setSelected(cloneObj.getRvsFlag());
		setRvsValue(cloneObj.getRvsValue());
		chbxReverse_actionPerformed(null); // update the status of components in case user changes nothing
	}

	/**
	 * Copies the widget state into cloneObj: the type string and mask come from the selected radio
	 * button, and each flag and value comes from its checkbox and bit fields.
	 */
	private void syncValues()
	{
		//Reset fwdMask and rvsMask based on TOS Type
		int mask = 0xf8;
		if (radiobtnTOS_DTR.isSelected())
		{
			// Must stay identical to the string initialize() compares against, or the saved mode
			// would load back as TOS.
			cloneObj.setTOSType("TOS-Procedence and DTR");
			mask = 0xfc;
		}
		else if (radiobtnDSCP.isSelected())
		{
			cloneObj.setTOSType("DiffServ CodePoint (DSCP)");
			mask = 0xfc;
		}
		else
		{
			cloneObj.setTOSType("TOS-Procedence");
			mask = 0xf8;
		}

		//Forward side
		cloneObj.setFwdFlag(chbxForward.isSelected());
		// The value is read from the fields even when the checkbox is unchecked; the flag records
		// separately whether it applies.
		cloneObj.setFwdValue(getFwdValue());
		cloneObj.setFwdMask(mask);

		//Reverse side
		cloneObj.setRvsFlag(chbxReverse.isSelected());
		cloneObj.setRvsValue(getRvsValue());
		cloneObj.setRvsMask(mask);
	}

	/**
	 * Returns the caller's original object, which holds edits only after a successful ok().
	 */
	public Object getUserObject()
	{
		return tosMarkingObj;
	}
	private void guiComponentsState()
	{
	}

	//Content is always valid
	public boolean getContentState()
	{
		return true;
	}

	//User action performance
	void txtfieldFw0_mousePressed(MouseEvent e)
	{
		// The enabled check keeps disabled bits fixed. Any text other than "0", including empty
		// text, becomes "0"; only "0" becomes "1".
		if( txtfieldFw0.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldFw0.setText("1");
			else
				txtfieldFw0.setText("0");
		}
	}

	/**
	 * Reached when Enter is pressed in the field. It forces the text to "0" unless it is exactly
	 * "0" or "1".
	 */
	void txtfieldFw0_actionPerformed(ActionEvent e)
	{
		if( txtfieldFw0.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldFw0.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}


	/**
	 * Typing '1' sets the bit and any other character clears it. The event is consumed so the
	 * character is never inserted, which keeps the text a single digit.
	 */
	void txtfieldFw0_keyTyped(KeyEvent e)
	{
		if( txtfieldFw0.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldFw0.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldFw0.setText("0");

			}
		}
	}

	/**
	 * Same toggle as txtfieldFw0_mousePressed, for the forward bit weighing 64.
	 */
	void txtfieldFw1_mousePressed(MouseEvent e)
	{
		if( txtfieldFw1.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldFw1.setText("1");
			else
				txtfieldFw1.setText("0");
		}
	}

	void txtfieldFw1_actionPerformed(ActionEvent e)
	{
		if( txtfieldFw1.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldFw1.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	/**
	 * Same key rule as txtfieldFw0_keyTyped: '1' sets, newline passes, anything else clears.
	 */
	void txtfieldFw1_keyTyped(KeyEvent e)
	{
		if( txtfieldFw1.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldFw1.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldFw1.setText("0");

			}
		}
	}

	/**
	 * Toggle for the forward bit weighing 32, the lowest bit editable in TOS mode.
	 */
	void txtfieldFw2_mousePressed(MouseEvent e)
	{
		if( txtfieldFw2.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldFw2.setText("1");
			else
				txtfieldFw2.setText("0");
		}
	}

	void txtfieldFw2_actionPerformed(ActionEvent e)
	{
		if( txtfieldFw2.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldFw2.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldFw2_keyTyped(KeyEvent e)
	{
		if( txtfieldFw2.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldFw2.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldFw2.setText("0");

			}
		}
	}

	/**
	 * Toggle for the forward bit weighing 16. It is enabled only in the DTR and DSCP modes.
	 */
	void txtfieldFw3_mousePressed(MouseEvent e)
	{
		if( txtfieldFw3.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldFw3.setText("1");
			else
				txtfieldFw3.setText("0");
		}
	}

	void txtfieldFw3_actionPerformed(ActionEvent e)
	{
		if( txtfieldFw3.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldFw3.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldFw3_keyTyped(KeyEvent e)
	{
		if( txtfieldFw3.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldFw3.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldFw3.setText("0");

			}
		}
	}

	/**
	 * Toggle for the forward bit weighing 8.
	 */
	void txtfieldFw4_mousePressed(MouseEvent e)
	{
		if( txtfieldFw4.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldFw4.setText("1");
			else
				txtfieldFw4.setText("0");
		}
	}

	void txtfieldFw4_actionPerformed(ActionEvent e)
	{
		if( txtfieldFw4.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldFw4.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldFw4_keyTyped(KeyEvent e)
	{
		if( txtfieldFw4.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldFw4.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldFw4.setText("0");

			}
		}
	}

	/**
	 * Toggle for the forward bit weighing 4, the lowest bit this pane edits.
	 */
	void txtfieldFw5_mousePressed(MouseEvent e)
	{
		if( txtfieldFw5.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldFw5.setText("1");
			else
				txtfieldFw5.setText("0");
		}
	}

	void txtfieldFw5_actionPerformed(ActionEvent e)
	{
		if( txtfieldFw5.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldFw5.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldFw5_keyTyped(KeyEvent e)
	{
		if( txtfieldFw5.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldFw5.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldFw5.setText("0");

			}
		}
	}

	/**
	 * The reverse handlers repeat the forward ones field for field; Rv0 weighs 128.
	 */
	void txtfieldRv0_mousePressed(MouseEvent e)
	{
		if( txtfieldRv0.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldRv0.setText("1");
			else
				txtfieldRv0.setText("0");
		}
	}

	void txtfieldRv0_actionPerformed(ActionEvent e)
	{
		if( txtfieldRv0.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldRv0.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldRv0_keyTyped(KeyEvent e)
	{
		if( txtfieldRv0.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldRv0.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldRv0.setText("0");

			}
		}
	}

	/**
	 * Toggle for the reverse bit weighing 64.
	 */
	void txtfieldRv1_mousePressed(MouseEvent e)
	{
		if( txtfieldRv1.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldRv1.setText("1");
			else
				txtfieldRv1.setText("0");
		}
	}

	void txtfieldRv1_actionPerformed(ActionEvent e)
	{
		if( txtfieldRv1.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldRv1.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldRv1_keyTyped(KeyEvent e)
	{
		if( txtfieldRv1.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldRv1.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldRv1.setText("0");

			}
		}
	}

	void txtfieldRv2_mousePressed(MouseEvent e)
	{
		if( txtfieldRv2.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldRv2.setText("1");
			else
				txtfieldRv2.setText("0");
		}
	}

	void txtfieldRv2_actionPerformed(ActionEvent e)
	{
		if( txtfieldRv2.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldRv2.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldRv2_keyTyped(KeyEvent e)
	{
		if( txtfieldRv2.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldRv2.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldRv2.setText("0");

			}
		}
	}

	/**
	 * Toggle for the reverse bit weighing 16. It is enabled only in the DTR and DSCP modes.
	 */
	void txtfieldRv3_mousePressed(MouseEvent e)
	{
		if( txtfieldRv3.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldRv3.setText("1");
			else
				txtfieldRv3.setText("0");
		}
	}

	void txtfieldRv3_actionPerformed(ActionEvent e)
	{
		if( txtfieldRv3.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldRv3.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldRv3_keyTyped(KeyEvent e)
	{
		if( txtfieldRv3.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldRv3.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldRv3.setText("0");

			}
		}
	}

	void txtfieldRv4_mousePressed(MouseEvent e)
	{
		if( txtfieldRv4.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldRv4.setText("1");
			else
				txtfieldRv4.setText("0");
		}
	}

	void txtfieldRv4_actionPerformed(ActionEvent e)
	{
		if( txtfieldRv4.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldRv4.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldRv4_keyTyped(KeyEvent e)
	{
		if( txtfieldRv4.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldRv4.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldRv4.setText("0");

			}
		}
	}

	/**
	 * Toggle for the reverse bit weighing 4.
	 */
	void txtfieldRv5_mousePressed(MouseEvent e)
	{
		if( txtfieldRv5.isEnabled() )
		{
			String str = ( (JTextField) e.getSource()).getText();
			if (str.equals("0"))
				txtfieldRv5.setText("1");
			else
				txtfieldRv5.setText("0");
		}
	}

	void txtfieldRv5_actionPerformed(ActionEvent e)
	{
		if( txtfieldRv5.isEnabled() )
		{
			try
			{
				if ( (! ( (JTextField) e.getSource()).getText().equals("0"))
				&& (! ( (JTextField) e.getSource()).getText().equals("1")))
				txtfieldRv5.setText("0");

			}
			catch( Throwable th )
			{
				th.printStackTrace();
				logger.error(th.getMessage(),th);
			}
		}
	}

	void txtfieldRv5_keyTyped(KeyEvent e)
	{
		if( txtfieldRv5.isEnabled() )
		{
			if (e.getKeyChar() == '1')
			{
				e.consume();
				txtfieldRv5.setText("1");
			}
			else if(e.getKeyChar() != '\n')
			{
				e.consume();
				txtfieldRv5.setText("0");

			}
		}
	}

	/**
	 * Checked with TOS enables Fw0-Fw2 and disables Fw3-Fw5; checked with DTR or DSCP enables all
	 * six; unchecked disables all six. The field text is kept in every case.
	 */
	void chbxForward_actionPerformed(ActionEvent e)
	{
		if (chbxForward.isSelected() && radiobtnTOS.isSelected())
		findForward(3,true);
		else if (chbxForward.isSelected() && (radiobtnTOS_DTR.isSelected() || radiobtnDSCP.isSelected()))
		findForward(3,false);
		else
		disableFwdValue();
	}

	void chbxReverse_actionPerformed(ActionEvent e)
	{
		if (chbxReverse.isSelected() && radiobtnTOS.isSelected())
		findReverse(3,true);
		else if (chbxReverse.isSelected() && (radiobtnTOS_DTR.isSelected() || radiobtnDSCP.isSelected()))
		findReverse(3,false);
		else
		disableRvsValue();
	}

	/**
	 * Decodes an 8-bit value into the six forward fields. Bits 1 and 0 are dropped and bits above
	 * weight 128 are ignored. Example: 180 divided by 4 is 45, binary 101101, giving Fw0..Fw5 = 1
	 * 0 1 1 0 1, and getFwdValue in DTR mode gives back 128+32+16+4 = 180.
	 */
	public void setFwdValue(int i)
	{
		if (i == 0)
		{
			txtfieldFw5.setText("0");
			txtfieldFw4.setText("0");
			txtfieldFw3.setText("0");
			txtfieldFw2.setText("0");
			txtfieldFw1.setText("0");
			txtfieldFw0.setText("0");
		}
		else
		{
			// Integer division by 4 discards the two lowest bits, which have no field.
			int temp5 = i/4; // shift bits to the right by two bits

			txtfieldFw5.setText(""+temp5%2);
			// Halving after each field moves the next higher bit into the ones place; the zero
			// test gives the same result as temp5/2.
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldFw4.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldFw3.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldFw2.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldFw1.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldFw0.setText(""+temp5%2);

		}

	}

	/**
	 * Same decoding as setFwdValue, into the reverse fields.
	 */
	public void setRvsValue(int i)
	{
		if (i == 0)
		{
			txtfieldRv5.setText("0");
			txtfieldRv4.setText("0");
			txtfieldRv3.setText("0");
			txtfieldRv2.setText("0");
			txtfieldRv1.setText("0");
			txtfieldRv0.setText("0");
		}
		else
		{
			int temp5 = i/4; // shift bits to the right by two bits

			txtfieldRv5.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldRv4.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldRv3.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldRv2.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldRv1.setText(""+temp5%2);
			temp5 = (temp5 == 0) ? 0 : temp5/2;
			txtfieldRv0.setText(""+temp5%2);
		}

	}

	/**
	 * Decodes only the top three bits into Fw0-Fw2. Example: 160 divided by 32 is 5, binary 101,
	 * giving Fw0=1, Fw1=0, Fw2=1. A nonzero input leaves Fw3-Fw5 as they were, while 0 clears all
	 * six.
	 */
	public void setTOSFwdValue(int i)
	{
		if (i == 0)
		{
			txtfieldFw5.setText("0");
			txtfieldFw4.setText("0");
			txtfieldFw3.setText("0");
			txtfieldFw2.setText("0");
			txtfieldFw1.setText("0");
			txtfieldFw0.setText("0");
		}
		else
		{
			// Division by 32 drops the five bits below the 32 bit.
			int temp3 = i/32; // shift bits to the right by five bits

			txtfieldFw2.setText(""+temp3%2);
			temp3 = (temp3 == 0) ? 0 : temp3/2;
			txtfieldFw1.setText(""+temp3%2);
			temp3 = (temp3 == 0) ? 0 : temp3/2;
			txtfieldFw0.setText(""+temp3%2);

		}

	}

	/**
	 * Same decoding as setTOSFwdValue, into Rv0-Rv2.
	 */
	public void setTOSRvsValue(int i)
	{
		if (i == 0)
		{
			txtfieldRv5.setText("0");
			txtfieldRv4.setText("0");
			txtfieldRv3.setText("0");
			txtfieldRv2.setText("0");
			txtfieldRv1.setText("0");
			txtfieldRv0.setText("0");
		}
		else
		{
			int temp3 = i/32; // shift bits to the right by five bits

			txtfieldRv2.setText(""+temp3%2);
			temp3 = (temp3 == 0) ? 0 : temp3/2;
			txtfieldRv1.setText(""+temp3%2);
			temp3 = (temp3 == 0) ? 0 : temp3/2;
			txtfieldRv0.setText(""+temp3%2);

		}

	}

	/**
	 * The callers in this class always pass depth 3. tos=true enables only the three precedence
	 * fields; tos=false enables all six.
	 */
	public void findForward(int depth,boolean tos)
	{
		boolean flag = true;

		if (depth == 3)
		{
			if (tos)
			{
				enableFwdTOS();
				// Disabling Fw3-Fw5 after switching from DTR or DSCP keeps their old text, but
				// getFwdValue ignores them in TOS mode.
				disableFwdDTR();
			}
			else
				enableFwdValue(); // activate all editable bit fields
		}
		else // uncheck forward and disable its bit fields
		{
			// Any other depth unchecks Forward and disables every forward bit.
			flag = false;
			chbxForward.setSelected(flag);
			disableFwdValue();
		}

	}

	public void findReverse(int depth,boolean tos)
	{
		boolean flag = true;

		if (depth == 3)
		{
			if (tos)
			{
				enableRvsTOS();
				disableRvsDTR();
			}
			else
				enableRvsValue(); // activate all editable bit fields
		}
		else // uncheck reverse and disable its bit fields
		{
			flag = false;
			chbxReverse.setSelected(flag);
			disableRvsValue();
		}

	}

	/**
	 * Enables the six editable forward fields; the fixed zero fields stay disabled.
	 */
	public void enableFwdValue()
	{
		txtfieldFw0.setEnabled(true);
		txtfieldFw1.setEnabled(true);
		txtfieldFw2.setEnabled(true);
		txtfieldFw3.setEnabled(true);
		txtfieldFw4.setEnabled(true);
		txtfieldFw5.setEnabled(true);
	}

	public void enableRvsValue()
	{
		txtfieldRv0.setEnabled(true);
		txtfieldRv1.setEnabled(true);
		txtfieldRv2.setEnabled(true);
		txtfieldRv3.setEnabled(true);
		txtfieldRv4.setEnabled(true);
		txtfieldRv5.setEnabled(true);
	}

	/**
	 * Enables the three fields used in TOS mode; the caller disables the rest.
	 */
	public void enableFwdTOS()
	{
		txtfieldFw0.setEnabled(true);
		txtfieldFw1.setEnabled(true);
		txtfieldFw2.setEnabled(true);
	}

	public void enableRvsTOS()
	{
		txtfieldRv0.setEnabled(true);
		txtfieldRv1.setEnabled(true);
		txtfieldRv2.setEnabled(true);
	}

	/**
	 * Disabled fields keep their text; the enabled checks in the handlers stop them from being
	 * changed.
	 */
	public void disableFwdValue()
	{
		txtfieldFw0.setEnabled(false);
		txtfieldFw1.setEnabled(false);
		txtfieldFw2.setEnabled(false);
		txtfieldFw3.setEnabled(false);
		txtfieldFw4.setEnabled(false);
		txtfieldFw5.setEnabled(false);
	}

	public void disableRvsValue()
	{
		txtfieldRv0.setEnabled(false);
		txtfieldRv1.setEnabled(false);
		txtfieldRv2.setEnabled(false);
		txtfieldRv3.setEnabled(false);
		txtfieldRv4.setEnabled(false);
		txtfieldRv5.setEnabled(false);
	}

	/**
	 * Disables the three lower forward fields that the TOS mode does not use.
	 */
	public void disableFwdDTR()
	{
		txtfieldFw3.setEnabled(false);
		txtfieldFw4.setEnabled(false);
		txtfieldFw5.setEnabled(false);
	}

	public void disableRvsDTR()
	{
		txtfieldRv3.setEnabled(false);
		txtfieldRv4.setEnabled(false);
		txtfieldRv5.setEnabled(false);
	}

	/**
	 * Sums 2 to the power of the weight for each field whose text is not "0". In TOS mode only
	 * Fw0-Fw2 count, so fields 1 0 1 1 0 1 give 128+32 = 160, while the other modes give 180.
	 */
	public int getFwdValue()
	{
		int i = 0;
		// The mode is read from the radio button at call time, so switching modes changes the
		// result without any field being edited.
		if (radiobtnTOS.isSelected())
		i = (int)(txtfieldFw2.getText().equals("0") ? 0 : Math.pow(2, 5)) +
		(int)(txtfieldFw1.getText().equals("0") ? 0 : Math.pow(2, 6)) +
		(int)(txtfieldFw0.getText().equals("0") ? 0 : Math.pow(2, 7));
		else
		i = (int)(txtfieldFw5.getText().equals("0") ? 0 : Math.pow(2, 2)) +
		(int)(txtfieldFw4.getText().equals("0") ? 0 : Math.pow(2, 3)) +
		(int)(txtfieldFw3.getText().equals("0") ? 0 : Math.pow(2, 4)) +
		(int)(txtfieldFw2.getText().equals("0") ? 0 : Math.pow(2, 5)) +
		(int)(txtfieldFw1.getText().equals("0") ? 0 : Math.pow(2, 6)) +
		(int)(txtfieldFw0.getText().equals("0") ? 0 : Math.pow(2, 7));

		return i;
	}

	/**
	 * Same sum as getFwdValue, over the reverse fields.
	 */
	public int getRvsValue()
	{
		int i = 0;
		if (radiobtnTOS.isSelected())
		i = (int)(txtfieldRv2.getText().equals("0") ? 0 : Math.pow(2, 5)) +
		(int)(txtfieldRv1.getText().equals("0") ? 0 : Math.pow(2, 6)) +
		(int)(txtfieldRv0.getText().equals("0") ? 0 : Math.pow(2, 7));
		else
		i = (int)(txtfieldRv5.getText().equals("0") ? 0 : Math.pow(2, 2)) +
		(int)(txtfieldRv4.getText().equals("0") ? 0 : Math.pow(2, 3)) +
		(int)(txtfieldRv3.getText().equals("0") ? 0 : Math.pow(2, 4)) +
		(int)(txtfieldRv2.getText().equals("0") ? 0 : Math.pow(2, 5)) +
		(int)(txtfieldRv1.getText().equals("0") ? 0 : Math.pow(2, 6)) +
		(int)(txtfieldRv0.getText().equals("0") ? 0 : Math.pow(2, 7));

		return i;
	}

	/**
	 * Only the SELECTED event acts; the DESELECTED event from the previously chosen button is
	 * ignored. A direction whose checkbox is unchecked keeps all its fields disabled.
	 */
	void radiobtnTOS_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (chbxForward.isSelected())
			findForward(3,true);

			if (chbxReverse.isSelected())
			findReverse(3,true);
		}
	}

	/**
	 * Switching to DTR enables all six bit fields of each checked direction.
	 */
	void radiobtnTOS_DTR_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (chbxForward.isSelected())
			findForward(3,false);

			if (chbxReverse.isSelected())
			findReverse(3,false);
		}
	}

	/**
	 * DSCP uses the same six-field layout as DTR.
	 */
	void radiobtnDSCP_itemStateChanged(ItemEvent e)
	{
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (chbxForward.isSelected())
			findForward(3,false);

			if (chbxReverse.isSelected())
			findReverse(3,false);
		}
	}

	//Sync
	public int ok()
	{
		// Returns 0 when the edit is committed and 1 when it is rejected or throws.
		try
		{
			// getContentState in this class always returns true, so the error dialog is not shown
			// here.
			if( ! getContentState() )
			{
				UtilDialog.error(getTopLevelAncestor(), invalidStateMsg, ConfigConst.GENERIC_DIALOG_TITLE);
				return 1;
			}

			// Widgets go into the clone first and then the clone is copied into the caller's
			// object, so a failure in syncValues leaves the original untouched.
			syncValues();
			cloneObj.copyContentTo(tosMarkingObj);
		}
		catch( Throwable th )
		{
			th.printStackTrace();
			logger.error(th.getMessage(),th);
			// Any Throwable is logged and reported as failure instead of reaching the caller.
			return 1;
		}
		return 0;
	}
}
