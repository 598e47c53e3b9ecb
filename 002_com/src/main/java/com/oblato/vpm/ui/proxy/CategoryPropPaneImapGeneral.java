/*
 * Edits the general settings of an IMAP proxy action object: a connection idle timeout, a
 * reporting log flag and an optional diagnostic log level override. setArg copies values from the
 * ImapProxyActionObj into the widgets and converts the stored timeout from seconds to whole
 * minutes. syncValuesFromUI writes the values back, converting minutes to seconds, or returns
 * false when the spinner holds an invalid value. guiComponentsState runs after loading and on each
 * checkbox change, so dependent widgets follow their checkboxes. All label text comes from static
 * fields filled once in the static block, which runs before any instance reads them.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.data.proxy.ImapProxyActionObj;
import com.oblato.vpm.ui.util.IntSpinner;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class CategoryPropPaneImapGeneral extends JPanel implements ICategoryPropPane 
{
		static Logger logger = Logger.getLogger(CategoryPropPaneImapGeneral.class);
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res = null;  
    static {
    	try {
    		resourceDefaults();
    		res = WgResourceBundleLoader.getBundle(resourceFile);
    		initLocalization();
	    } catch (Throwable e) {
	        logger.error(e.getMessage(), e);
	    }
    }
    
    private static int 		spinnerWidth;
    private static String	idleTimeoutDescr;
    private static String	chkBoxLogRequestEnabled;
    private static String	chkBoxConnIdleTimeout;
    private static String	connIdleTimeoutUnitLbl;
    private static String	idleTimeoutTitle;
    private static String	idleTimeOutMsg;
    private static String	setDiagLogLevelTxt;
    private static String	setDiagLogLevelCommentTxt;
    private static String	diagLogError;			
    private static String	diagLogWarning;		
    private static String	diagLogInformation;	
    private static String	diagLogDebug;			    

    // Adjusts the width of the idle timeout editor under 'Idle Timeout'.
    private final int SPINNER_WIDTH = spinnerWidth;
    private final String IDLE_TIMEOUT_DESCR = idleTimeoutDescr;
    /**
     * Built per instance from the static strings, so the combo box shows whatever text
     * localization set. Entry i pairs with diagLogLevelsInternal[i]: Error is level 1 and Debug is
     * level 4.
     */
    private String[] diagLogLevels = {diagLogError, diagLogWarning, diagLogInformation, diagLogDebug};
    private Integer[] diagLogLevelsInternal = {1, 2, 3, 4}; // Keep these in sync with diagLogLevels
    
    private ImapProxyActionObj imapProxyActionObj;
    private JLabel 			lblTitle = new JLabel("");
    private JCheckBox 	ckbLogRequestEnabled = new JCheckBox(chkBoxLogRequestEnabled);
    private JSpinner 		spnConnIdleTimeout = new IntSpinner(1, 1, 999999, 1);
    private JLabel 			lblConnIdleTimeoutUnit = new JLabel(connIdleTimeoutUnitLbl);
    private JCheckBox 	ckbConnIdleTimeout = new JCheckBox(chkBoxConnIdleTimeout);
    private JLabel 			lblDescr1 = new JLabel(IDLE_TIMEOUT_DESCR);
    private JCheckBox 	ckbDiagLogLevel = new JCheckBox(setDiagLogLevelTxt);
    private JComboBox 	cbxDiagLogLevel = new javax.swing.JComboBox(diagLogLevels);
    private JLabel 			lblDiagLogLevelComment = new JLabel(setDiagLogLevelCommentTxt);
  
	/**
	 * Builds the layout, bolds the title and sets the initial widget state. Any failure is logged
	 * rather than thrown, which can leave a partly built panel.
	 */
	public CategoryPropPaneImapGeneral() {
		try {
			jbInit();
			initialize();
			guiComponentsState();
    } catch (Throwable t) {
    	t.printStackTrace();
      logger.error(t.getMessage(), t);
    } 
	}
	
	/**
	 * The title is applied first; setArg then loads the widgets from arg, which must pass
	 * validateArg.
	 */
	public CategoryPropPaneImapGeneral(String title, Object arg) {
		this();
		setTitle(title);
		setArg(arg);
	}
	
	public void setUIViewOnly(boolean viewOnly)
	{
		ckbConnIdleTimeout.setEnabled(viewOnly);
		spnConnIdleTimeout.setEnabled(viewOnly);
		lblConnIdleTimeoutUnit.setEnabled(viewOnly);
		ckbLogRequestEnabled.setEnabled(viewOnly);
		ckbDiagLogLevel.setEnabled(viewOnly);
		lblDiagLogLevelComment.setEnabled(viewOnly);
		cbxDiagLogLevel.setEnabled(viewOnly);
	}

	/**
	 * True only for a non-null ImapProxyActionObj.
	 */
	public boolean validateArg(Object arg) {
		if (arg == null)
			return false;
		else if (arg instanceof ImapProxyActionObj)
			return true;
		else
			return false;
	}

	public void setArg(Object arg) {
		Assert.isTrue(validateArg(arg));
		imapProxyActionObj = (ImapProxyActionObj)arg;
		
		// Set the maximum value that can be specified for
		// Connection Idle Timeout

		String pt = imapProxyActionObj.getTypeAttribute();
		// The spinner maximum is 16666 minutes, which syncValuesFromUI stores as 999,960 seconds.
		if (pt != null && pt.equalsIgnoreCase("client"))
			((IntSpinner)spnConnIdleTimeout).setNumberRanges(1, 1, 16666, 1);
		else
			((IntSpinner)spnConnIdleTimeout).setNumberRanges(1, 1, 16666, 1);
		
		// The stored timeout is in seconds, and 0 or less means no timeout. In that case the
		// checkbox is cleared and the spinner keeps its previous value.
		int gct = imapProxyActionObj.getGenConnIdleTimeout();
		ckbConnIdleTimeout.setSelected(gct > 0);
		if (gct > 0)
		{
			// Integer division truncates to whole minutes, and 0 is raised to 1. For example, 90
			// seconds shows as 1 minute, and so does 30 seconds, so a positive timeout never
			// displays as 0.
			int min = gct / 60;
			if (min == 0)
				min = 1;
			spnConnIdleTimeout.setValue(new Integer(min));
		}
		
		ckbLogRequestEnabled.setSelected(imapProxyActionObj.getLogReq());
		// A null or 0 level means no override: the checkbox is cleared and the combo box falls
		// back to its first entry. Any other level selects its matching entry.
		if ( imapProxyActionObj.getDiagLogLevel() == null || imapProxyActionObj.getDiagLogLevel().intValue() == 0 )
		{
			ckbDiagLogLevel.setSelected(false);
			cbxDiagLogLevel.setSelectedIndex(0);
		}
		else
		{
			ckbDiagLogLevel.setSelected(true);
			cbxDiagLogLevel.setSelectedIndex(diagLogLevelToUIIndex(imapProxyActionObj.getDiagLogLevel()));
		}
		
		// setSelected fires item events only when a checkbox state actually changes, so this call
		// brings the dependent widgets in line in every case.
		guiComponentsState();
		
	}

	public void setTitle(String t)
	{
		if (t == null)
			return;
		lblTitle.setText(t);
	}

	/**
	 * Writes widget values back into the ImapProxyActionObj. If the timeout is enabled and
	 * containValidValue returns an error text, that text is shown in an error dialog and focus
	 * returns to the spinner. False is then returned before anything is written, including the log
	 * level.
	 */
	public boolean syncValuesFromUI()
	{
		// Idle Connection Timeout area
		if (!(ckbConnIdleTimeout.isSelected()))
			imapProxyActionObj.setGenConnIdleTimeout(0);
		else
		{
			String errMsg = ((IntSpinner)spnConnIdleTimeout).containValidValue();
			if (errMsg != null)
			{
				String msg = MessageFormat.format(idleTimeOutMsg, new Object[] { errMsg });
	            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
	            spnConnIdleTimeout.requestFocusInWindow();	
	            return false;
			}
			
			// Minutes are stored as seconds; for example, 5 becomes 300.
			imapProxyActionObj.setGenConnIdleTimeout(((Integer)spnConnIdleTimeout.getValue()).intValue() * 60);
		}
		
		// Diagnostic log level
		if ( !ckbDiagLogLevel.isSelected() )
			imapProxyActionObj.setDiagLogLevel(0);
		else
			imapProxyActionObj.setDiagLogLevel(uiIndexTodiagLogLevel(cbxDiagLogLevel.getSelectedIndex()));
		
		return true;	
	}
	
	public void setDescription(String d) {
		// Do nothing
	}
	
	/**
	 * Lays out a title on top and a vertical stack below it. The stack holds the bordered idle
	 * timeout group, the log checkbox, and the override checkbox with an indented label and combo
	 * box. Item listeners on all three checkboxes rerun guiComponentsState.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout(0,2));
		this.add(lblTitle, BorderLayout.NORTH);

		// Below is main panel content
		VerticalFlowLayout vfl = new  VerticalFlowLayout();
		vfl.setHgap(0); vfl.setVgap(0); vfl.setHorizontalFill(true);
		JPanel pnlMainContent = new JPanel(vfl) ;
		pnlMainContent.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		this.add(pnlMainContent, BorderLayout.CENTER);
		int ckbWidth = ckbConnIdleTimeout.getPreferredSize().width;
		
		int temp = ckbConnIdleTimeout.getPreferredSize().width;
		if (temp > ckbWidth)
			ckbWidth = temp;
			

		JPanel p1 = new JPanel(new BorderLayout(0,7));
		pnlMainContent.add(p1, null);
		p1.setBorder(BorderFactory.createCompoundBorder(
				new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148, 145, 140)), idleTimeoutTitle), 
				BorderFactory.createEmptyBorder(0, 6, 5, 5)));
		p1.add(lblDescr1, BorderLayout.NORTH);
		JPanel p2 = new JPanel(new SpringLayout());
		p1.add(p2, BorderLayout.CENTER);
		p2.add(ckbConnIdleTimeout); 
		p2.add(Box.createHorizontalStrut(11));
		p2.add(spnConnIdleTimeout);
		p2.add(lblConnIdleTimeoutUnit);
		p2.add(Box.createHorizontalGlue());

		Dimension dim1 = ckbConnIdleTimeout.getPreferredSize(); 
		// The checkbox and spinner get fixed preferred widths, the spinner using the localizable
		// spinnerWidth, and the compact grid below sizes its columns from these.
		ckbConnIdleTimeout.setPreferredSize(new Dimension(ckbWidth, dim1.height));
		dim1 = spnConnIdleTimeout.getPreferredSize(); 
		spnConnIdleTimeout.setPreferredSize(new Dimension(SPINNER_WIDTH, dim1.height));
		spnConnIdleTimeout.setMaximumSize(new Dimension(SPINNER_WIDTH, dim1.height));
		
		// One row by five columns, matching the five components added to p2 above, in order.
		SpringUtilities.makeCompactGrid(p2, 1, 5, 0, 0, 11, 3);

		pnlMainContent.add(Box.createVerticalStrut(20));
		pnlMainContent.add(ckbLogRequestEnabled);

		pnlMainContent.add(Box.createVerticalStrut(5));
		JPanel pnlChkbox = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlMainContent.add(pnlChkbox);
		pnlChkbox.add(ckbDiagLogLevel);
		pnlMainContent.add(Box.createVerticalStrut(2));
		JPanel pnl2 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		pnlMainContent.add(pnl2);
		// The strut indents the level label and combo box under the override checkbox.
		pnl2.add(Box.createHorizontalStrut(20));
		pnl2.add(lblDiagLogLevelComment);
		pnl2.add(Box.createHorizontalStrut(11));
		pnl2.add(cbxDiagLogLevel);
		
		dim1 = cbxDiagLogLevel.getPreferredSize(); 
		cbxDiagLogLevel.setPreferredSize(new Dimension(dim1.width + 20, dim1.height));
		
		ckbLogRequestEnabled.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				guiComponentsState();
			}
		});
		
		ckbConnIdleTimeout.addItemListener(new java.awt.event.ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						guiComponentsState();
					}
				});
		
		ckbDiagLogLevel.addItemListener(new java.awt.event.ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						guiComponentsState();
					}
				});
		
	}
	
	private void initialize() {
		Font f = lblTitle.getFont();
		lblTitle.setFont(new Font(f.getName(), Font.BOLD, f.getSize()));
	}
	
	/**
	 * Shows the spinner and unit label only while the timeout checkbox is selected. Enables the
	 * level label and combo box only while the override checkbox is selected.
	 */
	protected void guiComponentsState() 
	{
		boolean visible = false;
		if (ckbConnIdleTimeout.isSelected())
			visible = true;
		spnConnIdleTimeout.setVisible(visible);
		lblConnIdleTimeoutUnit.setVisible(visible);
		lblDiagLogLevelComment.setEnabled(ckbDiagLogLevel.isSelected());
		cbxDiagLogLevel.setEnabled(ckbDiagLogLevel.isSelected());
	}

	/**
	 * Returns the combo index whose entry in diagLogLevelsInternal equals the level; for example,
	 * 3 gives index 2 (Information). Null, or a level not in the table, gives 0, the Error entry.
	 */
	private int diagLogLevelToUIIndex(Integer diagLogLevelInternal)
	{
		if (diagLogLevelInternal == null)
			return 0;
		
		for (int i = 0; i < diagLogLevelsInternal.length; i++)
		{
			if (diagLogLevelsInternal[i].equals(diagLogLevelInternal))
				return i;
		}
		
		return 0;
	}
	
	/**
	 * Maps a combo index back to a level; for example, index 3 gives 4. An index outside the
	 * table, such as the -1 that JComboBox reports when nothing is selected, falls back to 1.
	 */
	private Integer uiIndexTodiagLogLevel(int uiIndex)
	{
		try
		{
			return diagLogLevelsInternal[uiIndex];
		}
		catch (ArrayIndexOutOfBoundsException aioobe)
		{
			return 1; // Hardcode to 'Error'
		}
	}

	/**
	 * Sets the built-in texts and the spinner width, and is called first in the static block.
	 */
	private static void resourceDefaults(){
	  spinnerWidth 					= 65;
  	idleTimeoutDescr			= "<html>You can set the time between the last traffic through this proxy and when the Firebox closes the connection. If you do not set a limit, the Firebox does not close the connection.</html>";
  	chkBoxLogRequestEnabled 		= "Turn on logging for reports";
  	chkBoxConnIdleTimeout 		= "Set the connection idle timeout to";
  	connIdleTimeoutUnitLbl		= "minutes";
  	idleTimeoutTitle					= "Idle Timeout";
  	idleTimeOutMsg						= "''Idle timeout'' {0}";
  	setDiagLogLevelTxt				= "Override the diagnostic log level for proxy policies that use this proxy action";
  	setDiagLogLevelCommentTxt = "Diagnostic log level for this proxy action";
    diagLogError							= "Error";			
    diagLogWarning						= "Warning";		
    diagLogInformation				= "Information";	
    diagLogDebug							= "Debug";
	}
	/**
	 * Overwrites each default with its bundle value whenever LocalizeUtils returns non-null, so
	 * missing keys keep their defaults. A throwable is logged and leaves the values set up to that
	 * point.
	 */
	private static void initLocalization() {
    try{
	  	Integer resInt;
	  	String resStr;
	  	resInt = LocalizeUtils.getResInt(res, "ui.spinnerWidth");
	  	if (resInt!= null)
	  		spinnerWidth = resInt.intValue();
			resStr = LocalizeUtils.getResStr(res, "ui.idleTimeoutDescr");
			if (resStr!= null)
				idleTimeoutDescr = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.chkBoxLogRequestEnabled");
			if (resStr!= null)
				chkBoxLogRequestEnabled = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.connIdleTimeout");
			if (resStr!= null)
				chkBoxConnIdleTimeout = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.lauchIntervalUnitLbl");
			if (resStr!= null)
				connIdleTimeoutUnitLbl = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.idlTimeoutTitle");
			if (resStr!= null)
				idleTimeoutTitle = resStr;
			resStr = LocalizeUtils.getResStr(res, "msg.idleTimeOut");
			if (resStr!= null)
				idleTimeOutMsg = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelTxt");
			if (resStr!= null)
				setDiagLogLevelTxt = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.setDiagLogLevelCommentTxt");
			if (resStr!= null)
				setDiagLogLevelCommentTxt = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.diagLogError");
			if (resStr!= null)
				diagLogError = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.diagLogWarning");
			if (resStr!= null)
				diagLogWarning = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.diagLogInformation");
			if (resStr!= null)
				diagLogInformation = resStr;
			resStr = LocalizeUtils.getResStr(res, "ui.diagLogDebug");
			if (resStr!= null)
				diagLogDebug = resStr;
      }catch(Throwable t){
      	t.printStackTrace();
      	logger.error(t.getMessage(), t);
      }
  }
  
}
