/*
 * Wraps WgLogEventProcessorPane in a non-resizable dialog with a three-button panel. The
 * constructor without a LogServerObject opens with the add title and gives the pane null, so the
 * pane works in add mode. The constructor with a LogServerObject uses the edit title and passes
 * the object on for editing. Both pass existingList to the pane for its duplicate check.
 */
package com.oblato.adminui;

import com.oblato.adminui.util.CommonPropDialog;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.Frame;
import java.util.ArrayList;

public class WgLogEventProcessorDialog extends CommonPropDialog {

	private static String TITLE_NEW			= AdminUIConst.ADD_LOG_SERVER;
    private static String TITLE_EDIT        = AdminUIConst.EDIT_LOG_SERVER;
    //global variable declaration
	private WgLogEventProcessorPane panelMain= null;
	private UtilButtonPanel panelButton		= new UtilButtonPanel(3);


	public WgLogEventProcessorDialog(Frame owner, ArrayList existingList, boolean centerLocation) {

		super(owner, TITLE_NEW, centerLocation);

		panelMain = new WgLogEventProcessorPane(existingList, null);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(false);

    }

    public WgLogEventProcessorDialog(Frame owner, ArrayList existingList, LogServerObject lso, boolean centerLocation) {
        super(owner, TITLE_EDIT, centerLocation);

        panelMain = new WgLogEventProcessorPane(existingList, lso);
        super.initialize(panelMain, panelButton, false);
        this.setResizable(false);
    }
}
