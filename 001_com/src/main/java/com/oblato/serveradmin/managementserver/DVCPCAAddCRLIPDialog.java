/*
 * Wraps a DVCPCAAddCRLIPPane and a three-button panel in a non-resizable property dialog on a new
 * JFrame. The existing address list is passed to the pane so that duplicates can be rejected.
 */
package com.oblato.serveradmin.managementserver;

import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class DVCPCAAddCRLIPDialog extends CommonPropDialog
{
    /**
     * The title is read once, when the class loads.
     */
    private static String TITLE = Resource.getString("dvcpcaaddcrlipdialog.title");

    private DVCPCAAddCRLIPPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);

    public DVCPCAAddCRLIPDialog(JPanel panelParent, ArrayList<String> cCRLDistriIPList, boolean isModel)
    {
        super(new JFrame(), TITLE, isModel);

        panelMain = new DVCPCAAddCRLIPPane(panelParent, cCRLDistriIPList);

        super.initialize(panelMain, panelButton, false);

        this.setResizable(false);
    }
}
