/*
 * Builds a small Swing launcher window with four buttons. One opens an empty TestMainFrame, one
 * lets the user pick an XML configuration file and opens TestMainFrame on it, one shows
 * LoggingSetupDialog, and one exits the JVM. main configures log4j from pm.log4j.properties, loads
 * VpmUIManager and the VpmProperties singleton, then shows the window. Every button handler
 * catches any Throwable, prints its stack trace, logs it and shows an error dialog, so a failure
 * in a launched window leaves this frame running.
 */
package com.oblato.vpm.test;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.ui.logging.LoggingSetupDialog;
import com.oblato.vpm.ui.util.FileChooserFactory;
import com.oblato.vpm.ui.util.NewObjectListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.VpmProperties;
import com.oblato.vpm.util.XmlFileFilter;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

//------------------------------------------------------------------------------
// 	Class:      TestApp1
//	Superclass:	JFrame, NewObjectListener
//
//	Description:    This is the test program to launch the various VPM dialogs,
//					windows, and such.
//------------------------------------------------------------------------------
public class TestApp1 extends JFrame implements NewObjectListener 
{
	/**
	 * One class-wide log4j logger used by the constructor, main and every handler.
	 */
	static Logger logger = Logger.getLogger(TestApp1.class);
	private JPanel jPanel1 = new JPanel();
	/**
	 * Absolute-position layout; jbInit gives each button fixed x and y coordinates.
	 */
	private XYLayout xYLayout1 = new XYLayout();
	private JButton btnExit = new JButton();
	private Border border1;
	/**
	 * One manager created with the frame and passed to each LoggingSetupDialog, so every opening
	 * of the dialog shares it.
	 */
	private VPMPropertyManager propManager = new VPMPropertyManager();
	private JButton btnPolicyMgrNew = new JButton();
	private JButton btnPolicyMgrOpen = new JButton();
	JButton LogSetup = new JButton();
	
	//------------------------------------------------------------------------------
	// 	Function:   TestApp1
	//------------------------------------------------------------------------------
	public TestApp1() {
		// If jbInit or pack throws, the error is printed and logged but the frame is still
		// constructed, possibly with some controls not set up.
		try {
			jbInit();
			pack();
		}
		catch(Exception e) {
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	
	//------------------------------------------------------------------------------
	// 	Function:   jbInit
	//------------------------------------------------------------------------------
	private void jbInit() throws Exception {
		// Empty border insets are top 12, left 12, bottom 11, right 11.
		border1 = BorderFactory.createEmptyBorder(12,12,11,11);
		jPanel1.setLayout(xYLayout1);
		setTitle("Test VPM Components");
		btnExit.setText("Exit");
		// Each listener only forwards the event to the matching _actionPerformed method below.
		btnExit.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExit_actionPerformed(e);
			}
		});
		jPanel1.setBorder(border1);
		btnPolicyMgrNew.setText("New Policy Manager...");
		btnPolicyMgrNew.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPolicyMgrNew_actionPerformed(e);
			}
		});
		btnPolicyMgrOpen.setText("Policy Manager...");
		btnPolicyMgrOpen.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPolicyMgrOpen_actionPerformed(e);
			}
		});
		LogSetup.setText("Logging Setup...");
		LogSetup.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				LogSetup_actionPerformed(e);
		}
		});
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		// New and Open sit side by side on the top row at x 30 and 259; Logging Setup and Exit are
		// stacked below at y 51 and 107.
		jPanel1.add(btnPolicyMgrNew, new XYConstraints(30, 0, -1, -1));
		jPanel1.add(btnPolicyMgrOpen, new XYConstraints(259, 0, -1, -1));
		jPanel1.add(btnExit, new XYConstraints(30, 107, -1, -1));
		jPanel1.add(LogSetup, new XYConstraints(30, 51, -1, -1));
	}
	
	//------------------------------------------------------------------------------
	// 	Function:   btnExit_actionPerformed
	//  Arguments:  e : The action event
	//------------------------------------------------------------------------------
	void btnExit_actionPerformed(ActionEvent e) {
		// Ends the whole JVM, which also closes any TestMainFrame windows opened from here.
		System.exit(0);
	}
	
	//------------------------------------------------------------------------------
	// 	Function:   notifyNewObject
	//  Returns:    void
	//------------------------------------------------------------------------------
	public void notifyNewObject(Object arg0) {
		
	}
	
	//------------------------------------------------------------------------------
	// 	Function:   btnPolicyMgrNew_actionPerformed
	//  Arguments:  e : The action event
	//------------------------------------------------------------------------------
	void btnPolicyMgrNew_actionPerformed(ActionEvent e) {
		try {
			// Creates a TestMainFrame with no file, centres it and shows it; each click opens
			// another separate frame.
			TestMainFrame pmFrame = new TestMainFrame();			
			pmFrame.snapToCenter();
			pmFrame.setVisible(true);
		}
		catch (Throwable t) {
			t.printStackTrace();				
			logger.error(t.getMessage(), t);
			UtilDialog.error(this, t.getMessage(), "Error");
		}
	}
	
	//------------------------------------------------------------------------------
	// 	Function:   btnPolicyMgrOpen_actionPerformed
	//  Arguments:  e : The action event
	//------------------------------------------------------------------------------
	void btnPolicyMgrOpen_actionPerformed(ActionEvent e) {
		try {
			
			// The chooser starts in the working directory taken from VpmProperties and is limited
			// by XmlFileFilter.
			JFileChooser fc = FileChooserFactory.instance(VpmProperties.getInstance().getWorkingDir());
			fc.setFileFilter(new XmlFileFilter());
			// Any result other than approve, such as cancelling or closing the dialog, returns
			// without opening anything.
			if (fc.showDialog(this, "Open Configuration File") != JFileChooser.APPROVE_OPTION) {
				return;
			}
			File f = fc.getSelectedFile();
			// Only an existing file opens a frame; otherwise an error dialog names the missing
			// absolute path.
			if (f.exists()) {
				TestMainFrame pmFrame = new TestMainFrame(f.getAbsolutePath());
				pmFrame.snapToCenter();
				pmFrame.setVisible(true);
				// The path is stored as config.last.file only after the frame is shown, so a throw
				// while building the frame leaves the stored value unchanged.
				VpmProperties.getInstance().storeProperty("config.last.file", f.getAbsolutePath());
			}
			else {
				UtilDialog.error(this, f.getAbsolutePath() + " does not exist!", "Error");
			}
		}
		catch (Throwable t) {
			t.printStackTrace();				
			logger.error(t.getMessage(), t);
			UtilDialog.error(this, t.getMessage(), "Error");
		}
	}
	
	
	//------------------------------------------------------------------------------
	// 	Function:   main
	//	Arguments:  args : Command line arguments (none)
	//------------------------------------------------------------------------------
	public static void main(String[] args) {
		
		try {
			// Logging is configured first so that the messages below go through it.
			PropertyConfigurator.configure("pm.log4j.properties");
			logger.info("Start TestApp1 ...");
			// Class.forName loads and initialises VpmUIManager, so its static setup runs before
			// any window is built.
			Class cl = Class.forName("com.oblato.vpm.VpmUIManager");
			// Creates the VpmProperties singleton up front, before the button handlers use it.
			VpmProperties.getInstance();
			TestApp1 t = new TestApp1();
			
			t.setVisible(true);

		}
		catch (Throwable t) {
			// Any startup failure is printed and logged, and main returns without showing a
			// window.
			t.printStackTrace();				
			logger.error(t.getMessage(), t);
		}
	}

	//------------------------------------------------------------------------------
	// 	Function:	LogSetup_actionPerformed 
	//  Arguments:  e : The action event
	//------------------------------------------------------------------------------
	void LogSetup_actionPerformed(ActionEvent e) {
		try {
			// The dialog gets this frame as owner and the shared propManager, and is centred on
			// this frame before it is shown.
			LoggingSetupDialog dlg = new LoggingSetupDialog(this, this.propManager, true);
			dlg.snapToCenter(this);
			dlg.setVisible(true);
		}
		catch (Throwable t) {
			t.printStackTrace();				
			logger.error(t.getMessage(), t);
			UtilDialog.error(this, t.getMessage(), "Error");
		}
	}
}
