/*
 * Builds and applies a tag filter popup for the policy details table. buildMenu rebuilds the popup
 * from the policy tag names currently in use, with one check box per tag, match all/any radio
 * buttons and a select-all box, then restores the selections of this field's current filter
 * expression. applyFilter turns the checked tags and the chosen radio button into an AND or OR
 * expression for the details view, or clears the field's filter when nothing is checked.
 * checkBoxMap, keyed by tag name, is shared by both methods and the clear button, and rbAll exists
 * only after buildMenu, so buildMenu must run before applyFilter.
 */
package com.oblato.vpm.ui.sitable;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.PolicyFilterObj;
import com.oblato.vpm.ui.util.JOptionPaneWithLink;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

class FilterPopupMenuTag extends FilterPopupMenu {
   
   //
   // i18n
   //
   
   protected static String filterInfoStr0;
   protected static String filterInfoStr1;
   protected static String filterInfoStr2;
   protected static String filterInfoLink;
   
   static final String resourceFile = "com.oblato.vpm.ui.sitable.Resource";
   static ResourceBundle res = null;
   
   static {
      // Defaults are set before the bundle is loaded so the strings keep their English text if
      // loading or lookup fails. Any Throwable is logged and not rethrown, so class initialization
      // still succeeds.
      try {
         resourceDefaults ();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization ();
      }
      catch (Throwable t) {
         logger.error (t.getMessage (), t);
      }
   }
   
   /**
    * Fallback text: the first and last strings are HTML, and the middle one ends in a non-breaking
    * space so it joins the link label.
    */
   private static void resourceDefaults () {
      filterInfoStr0 = "<html>Before you can filter the policy list, you must create at " +
            "least one policy tag and apply it to a policy</html>";
      filterInfoStr1 = "For more information, see&nbsp;";
      filterInfoLink = "Policy Tags and Filters";
      filterInfoStr2 = "<html>&nbsp;in the <i>OblaTo System Manager Help</i>.</html>";
   }
   
   /**
    * Each key replaces its default only when the lookup returns non-null, so a missing key keeps
    * the default. If an error occurs partway, strings already replaced stay replaced.
    */
   private static void initLocalization () {
      try {
         String str = null;
         
         str = LocalizeUtils.getResStr (res, "DetailsViewTable.ui.filterInfoStr0");
         if (str != null) {
            filterInfoStr0 = str;
         }
         
         str = LocalizeUtils.getResStr (res, "DetailsViewTable.ui.filterInfoStr1");
         if (str != null) {
            filterInfoStr1 = str;
         }
         
         str = LocalizeUtils.getResStr (res, "DetailsViewTable.ui.filterInfoStr2");
         if (str != null) {
            filterInfoStr2 = str;
         }
         
         str = LocalizeUtils.getResStr (res, "DetailsViewTable.ui.filterInfoLink");
         if (str != null) {
            filterInfoLink = str;
         }
      }
      catch (Throwable t) {
         t.printStackTrace ();
         logger.error (t.getMessage (), t);
      }
   }
   
   //
   // end i18n
   //

   private JButton btnClearFilter = null;
   private JSeparator topSeparator = null;
   private JRadioButton rbAll = null;
   private JRadioButton rbAny = null;
   /**
    * Maps each tag name to its check box; it is refilled by buildMenu and read by applyFilter and
    * by the clear button's listener.
    */
   private HashMap<String, JCheckBox> checkBoxMap = new HashMap<String, JCheckBox> ();
   
   public FilterPopupMenuTag (IPropertyManager p, DetailsViewTable dv) {
      super (p, dv);
      setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
      
      // fieldName is the key under which this popup's expression is stored in and read from the
      // details view.
      fieldName = "Tag";
   }

   @Override
   public boolean buildMenu () {
      // Clears the previous build's components so repeated calls do not stack a second set of
      // controls.
      removeAll ();

     btnClearFilter = new JButton (clearFilterStr);
     
     btnClearFilter.addActionListener (
       new ActionListener () {
         @Override
         public void actionPerformed (ActionEvent ae) {
           // Unchecks every tag box, then hides the popup. Hiding a JPopupMenu fires
           // popupMenuWillBecomeInvisible, where SortFilterHeaderRenderer calls applyFilter, which
           // then finds no checked tags and clears this field's filter.
           Iterator itr = checkBoxMap.keySet ().iterator ();
           while (itr.hasNext ()) {
             String key = (String) itr.next ();
             JCheckBox cb = (JCheckBox) checkBoxMap.get (key);
             if (cb.isSelected ()) {
               cb.setSelected (false);
             }
           }
           setVisible (false);
         }
       }
     );
     
     topSeparator = new JSeparator (SwingConstants.HORIZONTAL);
     
     // The group keeps the two match modes mutually exclusive.
     ButtonGroup bg = new ButtonGroup ();
     rbAll = new JRadioButton (matchAllStr);
     rbAny = new JRadioButton (matchAnyStr);
     
     setLayout (new BoxLayout (this, BoxLayout.Y_AXIS));
     
     bg.add (rbAll);      
     rbAll.setAlignmentX (Component.LEFT_ALIGNMENT);
     bg.add (rbAny);
     rbAny.setAlignmentX (Component.LEFT_ALIGNMENT);

     Box vBox = Box.createVerticalBox ();
     vBox.add (btnClearFilter);
     vBox.add (topSeparator);
     vBox.add (rbAll);
     vBox.add (rbAll);
     vBox.add (rbAny);
     vBox.add (new JSeparator (SwingConstants.HORIZONTAL));
     
     setLayout (new BorderLayout ());
     add (vBox, BorderLayout.NORTH);
     
      String[] tags = ConfigUtils.getUsedPolicyTagNames (propMgr);
      // Final so the select-all listener can capture it; it holds the same boxes as checkBoxMap,
      // in the order of the tags array.
      final Vector<JCheckBox> checkBoxList = new Vector<JCheckBox> (tags.length);
      checkBoxMap.clear ();
      
      JPanel p = new JPanel ();
      p.setLayout (new BoxLayout (p, BoxLayout.Y_AXIS));
      
      for (String t : tags) {
         JCheckBox cb = new JCheckBox (t);
         
         p.add (cb);
         
         checkBoxList.add (cb);
         checkBoxMap.put (t, cb);
      }
      
      // A list taller than MIN_SCP_HEIGHT goes into a scroll pane fixed at 160 wide and
      // MIN_SCP_HEIGHT high; a shorter list is added directly.
      if (p.getPreferredSize ().getHeight () > MIN_SCP_HEIGHT) {
         JScrollPane scp = new JScrollPane (p);
         scp.setPreferredSize (new Dimension (160, MIN_SCP_HEIGHT));         
         
         add (scp, BorderLayout.CENTER);
      }
      else {
         add (p, BorderLayout.CENTER);
      }

      JCheckBox cbSelectAll = null;
      // The select-all box is created only when at least one tag exists, so cbSelectAll stays null
      // otherwise.
      if (tags.length > 0) {
         cbSelectAll = new JCheckBox (selectAllStr);
         cbSelectAll.setAlignmentX (Component.LEFT_ALIGNMENT);
         cbSelectAll.addItemListener (
            new ItemListener () {
               @Override
               public void itemStateChanged (ItemEvent ie) {
                  // Every tag box is set to the select-all box's new state: checking it checks all
                  // boxes, and unchecking it unchecks all boxes.
                  boolean selected = true;
                  if (ie.getStateChange () == ItemEvent.DESELECTED) {
                     selected = false;
                  }
                  for (Enumeration e = checkBoxList.elements (); e.hasMoreElements ();) {
                     JCheckBox cb = (JCheckBox) e.nextElement ();
                     cb.setSelected (selected);
                  }
               }
            }
         );
         
         Box bScpText = Box.createVerticalBox ();
         bScpText.add (new JSeparator (SwingConstants.HORIZONTAL));
         bScpText.add (cbSelectAll);

         add (bScpText, BorderLayout.SOUTH);
      }
      
      // With no tags the match modes are disabled and the method returns false; the header
      // renderer then shows the info dialog instead of the popup.
      if (tags.length == 0) {
         rbAll.setEnabled (false);
         rbAny.setEnabled (false);
      }
      
      // default settings
      rbAll.setSelected (true);
      btnClearFilter.setVisible (false);
      topSeparator.setVisible (false);

      // restore the selections of the current filter
      PolicyFilterObj.Expression expr = detailsView.getCurrentFilterExpression (fieldName);
      // A null expression means no filter is set on this field, so the defaults stay: match all
      // and nothing checked.
      if (expr != null) {
         // OR selects "any", which deselects rbAll through the group; any other operator leaves
         // rbAll selected from the default step.
         rbAny.setSelected (expr.getOp () == PolicyFilterObj.OpType.OR);

         int selCount = 0;
         for (String s : expr.getValueList ()) {         
            JCheckBox cb = (JCheckBox) checkBoxMap.get (s);
            // Stored values with no box, because that tag is no longer in use, are skipped and not
            // counted.
            if (cb != null) {
               cb.setSelected (true);
               ++selCount;
            }
          }
         // Select-all is checked only when every box came back checked. For example, 3 tags and 3
         // matching values give selCount 3 equal to the map size. Setting it fires its listener,
         // which checks the boxes again.
         if (cbSelectAll != null && selCount != 0 && selCount == checkBoxMap.size ()) {
           cbSelectAll.setSelected (true);
         }
      }
      
      // return True if there are tags available
      return tags.length != 0;
   }

   @Override
   public boolean applyFilter () {
      PolicyFilterObj.Expression expr = new PolicyFilterObj.Expression (fieldName);
      
      // Match all maps to AND, and match any to OR.
      if (rbAll.isSelected ()) {
         expr.setOp (PolicyFilterObj.OpType.AND);
      }
      else {
         expr.setOp (PolicyFilterObj.OpType.OR);
      }
      
      // The values are taken in HashMap order, which need not match the on-screen order.
      for (String key : checkBoxMap.keySet ()) {
         if (checkBoxMap.get (key).isSelected ()) {
            expr.addValue (key);
         }
      }
      
      boolean filterUsed = true;
      // When no tags are checked, the field's expression is removed rather than stored empty. The
      // false return lets the header renderer show the filter-off icon.
      if (expr.getValueList ().isEmpty ()) {
         detailsView.clearFilterExpression (fieldName);
         filterUsed = false;
      }      
      else {
         detailsView.updateFilterExpression (expr);
         filterUsed = true;
      }
      // The details view is told of the change on both paths, including after a clear.
      detailsView.filterChanged ();
      
      return filterUsed;
   }
   
   @Override
   public void showInfoDialog (Component parent) {
      // The help URL is looked up from this class's name and the filter_help key.
      String filterHelpURL = HelpManager.getMappedFullURL (getClass ().getName (),
            "filter_help", "");
      
      JOptionPaneWithLink.showDialog (parent, ConfigConst.GENERIC_DIALOG_TITLE, 
            filterInfoStr0,
            new String[] { filterInfoStr1, filterInfoStr2 }, 
            new String[] { filterInfoLink }, new String[] { filterHelpURL }, 
            JOptionPane.INFORMATION_MESSAGE);
   }    
}
