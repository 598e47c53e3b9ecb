/*
 * Keeps a table row only when its tag list holds a tag whose name exactly equals the filter value.
 * The entry identifier is used as the model row index for fetching that row's tag info.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.vpm.data.PolicyTagObj;

import javax.swing.RowFilter;

class RowFilterTag extends RowFilter<DetailsViewTableModel, Integer> {
  private String matchVal = null;
    
  public RowFilterTag (String filterVal) {
    matchVal = filterVal;
  }
  
  @Override
  public boolean include (Entry <? extends DetailsViewTableModel, ? extends Integer> entry) {

    boolean include = false;
    for (PolicyTagObj pto : entry.getModel ().getTagInfoAt (entry.getIdentifier ().intValue ()).getTagList ()) {
      if (pto.getName ().equals (matchVal)) {
        include = true;
        break;
      }
    }
    
    return include;
  }
}
