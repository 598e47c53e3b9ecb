/*
 * Dialog with a status label and a progress bar from 0 to 100, shown with a wait cursor. It is
 * sized to 300 by 120 and cannot be resized. Callers drive it through getProgressBar and
 * setLabelText. The close button does nothing, so the dialog stays up until the caller hides or
 * disposes it.
 */
package com.oblato.serveradmin.util;

import com.oblato.serveradmin.Resource;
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

    public ProgressDialog( JFrame parent, String title, boolean modal )
    {
        super(parent, title, modal);
        this.parent = parent;

        try {
            // dialog
	        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// An exception from jbInit is printed and skips pack and the sizing below, but the
			// dialog is still constructed.
			jbInit();

	        pack();
	        setResizable(false);
            // This fixed size replaces the size that pack computed.
            setSize(new Dimension(300, 120));
        }
		catch ( Exception ex ) {
            ex.printStackTrace();
        }
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }

    public void setLabelText( String str )
    {
        lblStatus.setText( str );
    }

    private void jbInit() throws Exception {


        paneMain.setLayout(layout);

        lblStatus.setBorder(borderStatus);
        lblStatus.setMaximumSize(new Dimension(512, 25));
        lblStatus.setMinimumSize(new Dimension(150, 25));
        lblStatus.setPreferredSize(new Dimension(250, 25));
        lblStatus.setToolTipText(null);
        // The label shows the localized "updating.server" text until setLabelText replaces it.
        lblStatus.setText(Resource.getString("updating.server"));

        progressBar.setMaximumSize(new Dimension(256, 18));
        progressBar.setMinimumSize(new Dimension(192, 18));
        progressBar.setPreferredSize(new Dimension(256, 18));
        // The bar runs from 0 to 100 and starts empty.
        progressBar.setMinimum(0);
        progressBar.setValue(0);
        progressBar.setMaximum(100);

        paneMain.setBorder( borderMain );
		getContentPane().add(paneMain, BorderLayout.CENTER);

		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the label ends its row and the bar
		// sits alone on row 1 below it, aligned left.
		paneMain.add(lblStatus,  new GridBagConstraints(0, 0, 0, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		paneMain.add(progressBar,   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

    }
}
