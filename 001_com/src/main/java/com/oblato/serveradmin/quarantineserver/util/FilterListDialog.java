package com.oblato.serveradmin.quarantineserver.util;

import com.oblato.serveradmin.quarantineserver.AdminUIConst;
import com.oblato.serveradmin.util.CommonPropDialog;
import com.oblato.serveradmin.util.UtilButtonPanel;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Used to create auto removal filter type.
 */
public class FilterListDialog extends CommonPropDialog
{
  static Logger logger = Logger.getLogger(FilterListDialog.class);
  private FilterListPane panelMain = null;
  private UtilButtonPanel panelButton = new UtilButtonPanel( 3 );
  
  /**
   * The pane edits a copy and writes back into filterList only in its ok(). A null list throws
   * from the pane's constructor, where clone() is called outside its try block.
   */
  public FilterListDialog( Frame parentFrame, ArrayList filterList, boolean isNew )
  {
    super( parentFrame, AdminUIConst.AUTOREMOVE_TITLE, isNew );
    panelMain = new FilterListPane( filterList );
    super.initialize( panelMain, panelButton, false );
    setResizable( true);

    this.setSize( new Dimension(400,300) );
  }
        /**
         * The filterlistdialog is used by multiple panel.  Thus the label title has to
         * change based on which panel.
         */
  public void setTextForLabel(String panelString) {
    panelMain.setTextForLabel(panelString);
  }
}
