/*
 * Dialog that wraps a FilterListPane together with a shared button panel. It passes the caller's
 * list straight to the pane, opens resizable at 400 by 300 and forwards label text to the pane.
 */
package com.oblato.adminui.ui.filterlist;

import com.oblato.adminui.AdminUIConst;
import com.oblato.adminui.util.CommonPropDialog;
import com.oblato.adminui.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class FilterListDialog extends CommonPropDialog 
{
    static Logger logger = Logger.getLogger(FilterListDialog.class);	
    private FilterListPane panelMain = null;
    private UtilButtonPanel panelButton = new UtilButtonPanel(3);
	
	public FilterListDialog(Frame frame, ArrayList filterList, boolean modeless)
	{
		super(frame, AdminUIConst.AUTOREMOVE_TITLE, modeless);
        // The pane edits a private copy of filterList and writes back into it only through its own
        // ok().
        panelMain = new FilterListPane(filterList);
        super.initialize(panelMain, panelButton, false);  
           
        this.setResizable(true);
        this.setSize(new Dimension(400, 300));

	}
	public void setTextForLabel(String text)
	{
		panelMain.setTextForLabel(text);
	}
}
