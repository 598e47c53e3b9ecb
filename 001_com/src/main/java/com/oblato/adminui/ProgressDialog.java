/*
 * Shows a small, non-resizable dialog with a status line above a progress bar, which callers
 * update while work runs. The constructor builds and packs the layout once. Callers then drive the
 * dialog through setLabelText and through the bar returned by getProgressBar, whose range is fixed
 * at 0 to 100 so values read as percentages.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.AdminUIMediator;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;
import javax.swing.border.Border;

/**
 * This class provides a convenient model for a progress dialog.
 */
public class ProgressDialog extends UtilDialog
{
    private AdminUIMediator mediator;
    private JFrame parent;

    JPanel paneMain = new JPanel();
    GridBagLayout layout = new GridBagLayout();

    JLabel lblStatus = new JLabel();
    JProgressBar progressBar = new JProgressBar();
    
    Border borderMain = BorderFactory.createEmptyBorder(8,8,8,8);
    Border borderIcon = BorderFactory.createEmptyBorder(4,4,4,4);
    Border borderStatus = BorderFactory.createEmptyBorder(12,3,12,12);
    Border borderProgress = BorderFactory.createEmptyBorder(12,12,12,12);

    /**
     * This constructs a progress dialog.
     * 
     * @param parent parent frame
     * @param title the dialog's title
     * @param mediator a reference to an AdminUIMediator
     */
    public ProgressDialog (JFrame parent, AdminUIMediator mediator, String title, boolean fModal)
    {
        super(parent, title, fModal);
        this.parent = parent;
        this.mediator = mediator;
        try
        {
            // The window's close button does nothing, so the dialog goes away only when code hides
            // or disposes it. The wait cursor signals over the dialog that work is in progress.
            setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            jbInit();
            pack();
            setResizable(false);
        } 
        catch(Exception e)
        {
            // A failure during layout is only printed, so the constructor still returns a dialog
            // that may be partly built or not packed.
            e.printStackTrace();
        }
    }

    /**
     * Hands out the live bar. With the 0 to 100 range set in jbInit, setValue(40) draws it 40
     * percent full.
     */
    public JProgressBar getProgressBar()
    {
        return progressBar;
    }
    
    public void setLabelText(String str) 
    {
    	// Replaces the default RETRIEVE_DATA text that jbInit sets. The label's size limits are
    	// fixed and the dialog cannot be resized, so the space for the text stays the same.
    	lblStatus.setText(str);
    }
    
    private void jbInit() throws Exception 
    {
        this.paneMain.setLayout(layout);

        this.lblStatus.setBorder(borderStatus);
        this.lblStatus.setMaximumSize(new Dimension(512, 35));
        this.lblStatus.setMinimumSize(new Dimension(128, 35));
        this.lblStatus.setPreferredSize(new Dimension(250, 35));
        this.lblStatus.setToolTipText(null);
        this.lblStatus.setText(AdminUIConst.RETRIEVE_DATA);

        this.progressBar.setMaximumSize(new Dimension(256, 18));
        this.progressBar.setMinimumSize(new Dimension(192, 18));
        this.progressBar.setPreferredSize(new Dimension(256, 18));
        this.progressBar.setMinimum(0);
        this.progressBar.setValue(0);
        this.progressBar.setMaximum(100);

        this.paneMain.setBorder(borderMain);

        this.getContentPane().add(this.paneMain, BorderLayout.CENTER);
        // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so the label fills the rest of row
        // 0. Its bottom inset of 10 pixels spaces it from the bar on row 1.
        this.paneMain.add(this.lblStatus, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        this.paneMain.add(this.progressBar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
