/*
 * Static wizard page showing that the wizard could not complete: an error icon and a title across
 * the top, with a comment line and a wrapping error text in the body. All texts are fixed in
 * jbInit. The page holds no wizard data, so populateValues does nothing, syncValues returns true
 * and the content status is always true. The preferred size is set to 340 by 265 pixels.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.vpm.VpmUIManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

public class UnFinishPane extends WizardPane {
	static Logger logger = Logger.getLogger(UnFinishPane.class);

	
	/**
	 * Width and height passed to setPreferredSize in initialize.
	 */
	public static int WIDTH = 340;
	public static int HEIGHT = 265;
	
	private static String text1 = "Congratulations, you have completed the configuration for this Mobile VPN with IPSec extended authentication group. If you want to review any settings, use the 'Back' and 'Next' buttons. Click the 'Finish' button to complete the configuration.";
	private static String text2 = "Click the \"Finish\" button to continue.";
	
	//
	// GUI-related stuff
	//
	private BorderLayout borderLayout1 = new BorderLayout();
	private JPanel pnlNorth = new JPanel();
	private JPanel pnlCenter = new JPanel();
	private XYLayout xYLayout1 = new XYLayout();
	private Border border1;


	/**
	 * Constructor
	 */
	 public UnFinishPane() {
		 // Same build order as the other panes; failures are printed and logged, not rethrown.
		 try {
			 jbInit();
			 initialize();
			 populateValues();
			 initializeState();
		 } catch (Throwable e) {
			 e.printStackTrace();
			 logger.error(e.getMessage(), e);
		 }
	 }
	 
	 public String getPaneName() {
		 return UnFinishPane.class.toString();
	 }
	
	
	
	
	/**
	 * These fields are declared after the constructor, but instance initializers still run before
	 * the constructor body, so jbInit sees them non-null.
	 */
	JTextArea title = new JTextArea();
	XYLayout xYLayout2 = new XYLayout();
	JTextArea txtError = new JTextArea();
	JLabel lblImage = new JLabel();
	JLabel lblComment = new JLabel();

	private void jbInit() throws Exception {
		lblImage.setRequestFocusEnabled(false);
		lblImage.setIcon(VpmUIManager.getIcon("error.icon"));
		border1 = BorderFactory.createEmptyBorder(5,0,0,0);
		setLayout(borderLayout1);
		borderLayout1.setHgap(0);
		borderLayout1.setVgap(2);
		// XYLayout places each child at the absolute x, y given in its XYConstraints.
		pnlCenter.setLayout(xYLayout1);
		pnlCenter.setBackground(Color.white);
		pnlCenter.setBorder(border1);
		this.setBackground(Color.white);
		pnlNorth.setBackground(Color.white);
		pnlNorth.setLayout(xYLayout2);
		// Font style 1 is Font.BOLD; the 0 used for txtError below is Font.PLAIN.
		title.setFont(new java.awt.Font("Dialog", 1, 16));
		title.setRequestFocusEnabled(false);
		title.setEditable(false);
		title.setText("The Add Mobile VPN with IPSec Wizard could not complete.");
		title.setLineWrap(true);
		title.setWrapStyleWord(true);
		txtError.setFont(new java.awt.Font("Dialog", 0, 11));
		txtError.setRequestFocusEnabled(false);
		txtError.setEditable(false);
		txtError.setText("The is the more specific text about what went wrong.");
		txtError.setLineWrap(true);
		txtError.setWrapStyleWord(true);
		lblComment.setRequestFocusEnabled(false);
		lblComment.setText("The wizard was not able to create a Virtual Private Network.");
		this.add(pnlCenter, BorderLayout.CENTER);
		// txtError sits below lblComment so it is not hidden by it
		pnlCenter.add(txtError, new XYConstraints(50, 24, 309, -1));
		pnlCenter.add(lblComment, new XYConstraints(50, 1, -1, -1));
		this.add(pnlNorth, BorderLayout.NORTH);
		// The title starts at x 50 to clear the icon at x 0 and wraps within 257 pixels; the body
		// rows use the same 50-pixel indent.
		pnlNorth.add(title, new XYConstraints(50, 0, 257, -1));
		pnlNorth.add(lblImage, new XYConstraints(0, 0, -1, -1));
	} 
	
	private void initialize() {

		// Fixes the preferred size at 340 by 265 pixels from the static WIDTH and HEIGHT.
		setPreferredSize(new Dimension(WIDTH, HEIGHT));
	}

	//	initialize state of GUI
	public void initializeState() {

		guiComponentsState();
		
		this.fireContentStatus(getContentState());
	}
	
 		

	public void populateValues() {


	}	

	
	/**
	 * Reports success unconditionally; there is nothing to write back.
	 */
	public boolean syncValues(boolean showErrDlg) {
		return true;
		
	}
		
//	 set state of GUI components
	private void guiComponentsState() {
	}
	
	
	/**
	 * Constant true, fired by initializeState through fireContentStatus.
	 */
	public boolean getContentState() {
		return true;
	}
	


}
