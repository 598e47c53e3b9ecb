/*
 * Wizard page shown when the VirusBlocker activation wizard cannot complete. The top shows an
 * error icon and a bold title; below them are a comment line and a wrapping error text area.
 * Components sit at fixed pixel positions in XYLayout panels, with the text columns starting at
 * x=50 beside the icon at x=0. The page holds no wizard data: populateValues and
 * guiComponentsState do nothing, and syncValues and getContentState both return true.
 */
package com.oblato.vpm.ui.antivirus.wiz;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.ui.util.GenericWizardPane;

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

public class UnFinishPane extends GenericWizardPane{
	static Logger logger = Logger.getLogger(UnFinishPane.class);
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel pnlNorth = new JPanel();
    private JPanel pnlCenter = new JPanel();
    private XYLayout xYLayout1 = new XYLayout();
    private Border border1;
    JTextArea title = new JTextArea();
    XYLayout xYLayout2 = new XYLayout();
    JTextArea txtError = new JTextArea();
    JLabel lblImage = new JLabel();
    JLabel lblComment = new JLabel();


    /**
     * Same setup order as ProxiesPane; any failure is logged, and the pane is left partly built.
     */
    public UnFinishPane() {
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
	 * pnlNorth holds the icon and title. pnlCenter, below it with a 5-pixel top border, holds the
	 * comment label at y=1 and the error text at y=24.
	 */
	private void jbInit() throws Exception {
        lblImage.setRequestFocusEnabled(false);
        lblImage.setIcon(VpmUIManager.getIcon("error.icon"));
        border1 = BorderFactory.createEmptyBorder(5,0,0,0);
        this.setLayout(borderLayout1);
        borderLayout1.setHgap(0);
        borderLayout1.setVgap(2);
        pnlCenter.setLayout(xYLayout1);
        pnlCenter.setBackground(Color.white);
        pnlCenter.setBorder(border1);
        this.setBackground(Color.white);
        pnlNorth.setBackground(Color.white);
        pnlNorth.setLayout(xYLayout2);
        title.setFont(new Font("Dialog", 1, 16));
        title.setAlignmentX((float) 0.5);
        title.setRequestFocusEnabled(false);
        title.setEditable(false);
        title.setSelectionStart(25);
        title.setText("The Activate VirusBlocker Wizard\ncould not complete.");
        // Line and word wrapping let the title (307 wide) and the error text (309 wide) flow onto
        // several lines within those fixed widths.
        title.setLineWrap(true);
        title.setWrapStyleWord(true);
        txtError.setFont(new Font("Dialog", 0, 11));
        txtError.setRequestFocusEnabled(false);
        txtError.setEditable(false);
        txtError.setText("The is the more specific text about what went wrong.");
        txtError.setLineWrap(true);
        txtError.setWrapStyleWord(true);
        lblComment.setRequestFocusEnabled(false);
        lblComment.setText("The wizard was not able to create a Virtual Private Network.");
        this.add(pnlCenter, BorderLayout.CENTER);
        pnlCenter.add(txtError, new XYConstraints(50, 24, 309, -1));
        pnlCenter.add(lblComment, new XYConstraints(50, 1, -1, -1));
        this.add(pnlNorth, BorderLayout.NORTH);
        pnlNorth.add(title, new XYConstraints(50, 0, 307, -1));
        pnlNorth.add(lblImage, new XYConstraints(0, 0, -1, -1));
	}

	private void initialize() {
		this.setPreferredSize(new Dimension(1,2));
	}


	/**
	 * With no controls to update, this only reports the constant true content state.
	 */
	public void initializeState() {
		guiComponentsState();	
		fireContentStatus(getContentState());
	}

	public void populateValues() {
		
	}

	/**
	 * There is nothing to validate or store, so both modes return true.
	 */
	public boolean syncValues(boolean validate) {
		return true;		
	}

	private void guiComponentsState(){
		
	}
	
	public boolean getContentState() {
		return true;		
	}
}
