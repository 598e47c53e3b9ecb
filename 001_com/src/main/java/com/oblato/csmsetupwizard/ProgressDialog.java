/*
 * Dialog that shows a status line above a progress bar, used by callers that update it through
 * getProgressBar and setLabelText. The close button does nothing and the cursor is a wait cursor,
 * so the code that opens the dialog must also close it. pack runs after jbInit so the window fits
 * the preferred sizes set there, and the dialog cannot be resized.
 */
package com.oblato.csmsetupwizard;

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
import javax.swing.border.Border;

public class ProgressDialog extends UtilDialog
{
    private JFrame parent;
    JPanel paneMain = new JPanel();
    GridBagLayout layout = new GridBagLayout();
    JLabel lblStatus = new JLabel();
    JProgressBar progressBar = new JProgressBar();

    Border borderMain = BorderFactory.createEmptyBorder(8, 8, 8, 8);
    Border borderIcon = BorderFactory.createEmptyBorder(4, 4, 4, 4);
    Border borderStatus = BorderFactory.createEmptyBorder(12, 3, 12, 12);
    Border borderProgress = BorderFactory.createEmptyBorder(12, 12, 12, 12);

    public ProgressDialog(JFrame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        this.parent = parent;
        try
        {
            // Stops the user from dismissing the dialog while work is still running.
            this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
            this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

            jbInit();

            this.pack();
            this.setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }

    public void setLabelText(String newText)
    {
        lblStatus.setText(newText);
    }

    private void jbInit() throws Exception
    {
        paneMain.setLayout(layout);
        lblStatus.setBorder(borderStatus);
        lblStatus.setMaximumSize(new Dimension(512, 25));
        lblStatus.setMinimumSize(new Dimension(128, 25));
        lblStatus.setPreferredSize(new Dimension(236, 25));
        lblStatus.setToolTipText(null);
        lblStatus.setText("Launching... Please wait");

        progressBar.setMaximumSize(new Dimension(256, 18));
        progressBar.setMinimumSize(new Dimension(192, 18));
        progressBar.setPreferredSize(new Dimension(256, 18));
        // A range of 0 to 100 lets callers pass a percentage straight to setValue.
        progressBar.setMinimum(0);
        progressBar.setValue(0);
        progressBar.setMaximum(100);

        paneMain.setBorder(borderMain);

        this.getContentPane().add(paneMain, BorderLayout.CENTER);

        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label fills its whole row. The
        // 10 px bottom inset separates it from the bar placed in the row below.
        paneMain.add(lblStatus, new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
        paneMain.add(progressBar, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }
}
