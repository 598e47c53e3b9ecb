/*
 * Implements a non-modal dialog for managing saved search queries. On construction it reads the
 * files in the parent frame's search directory, decodes each file name back into a search name,
 * and keeps each loaded query in both a name-keyed hashtable and the list model shown on the left.
 * Selecting a list entry loads that query into the query panel. One action listener dispatches the
 * create, save, run, delete and clear-history links by command string. Save and delete encode
 * names into file names with the same escaping that loading decodes, and they update the files,
 * the hashtable, the list model and the parent's history menu together. Closing compares the
 * panel's query with the saved copy and offers to save it first.
 */
package com.oblato.logviewer.ui.dialogs;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.logviewer.LogViewerConsts;
import com.oblato.logviewer.ui.LogInternalFrame;
import com.oblato.logviewer.ui.LvAppFrame;
import com.oblato.logviewer.ui.search.SearchList;
import com.oblato.logviewer.ui.search.SearchQueryObj;
import com.oblato.logviewer.ui.search.SearchQueryPanel;
import com.oblato.logviewer.util.FileUtils;
import com.oblato.logviewer.util.UtilDialog;
import com.oblato.util.wizard.common.JLabelAA;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXHyperlink;

/**
 * savedSearchHash maps each decoded name to its query, and savedSearchesModel lists the same query
 * objects in display order. The save and delete actions change both, so a maintainer touching one
 * must keep the other in step.
 */
public class SearchManager extends JDialog {
   static Logger logger = Logger.getLogger(SearchManager.class);

   private JButton btnClose;
   private JButton btnHelp;
   private JButton btnOK;
   private JPanel multiGradPanel;
   private JPanel pnlOverlapList;
   private JPanel pnlOverlapSearch;
   private JPanel pnlOverlapTask;
   private JLabelAA lblSearchTitle;
   private JLabelAA lblTaskTitle;
   private JLabelAA lblListTitle;
   private JPanel pnlSearchTitle;
   private JPanel pnlTaskTitle;
   private JPanel pnlListTitle;
   private JXHyperlink lblClearHistory;
   private JXHyperlink lblDeleteSearch;
   private JXHyperlink lblNewSearch;
   private JXHyperlink lblRunSearch;
   private JXHyperlink lblSaveSearch;
   private JPanel pnlTaskList;
   private JScrollPane scpTree;
   private JList searchList;
   /**
    * Stays null until loadSavedSearches creates it. That method must run before initComponents,
    * which hands this model to the SearchList.
    */
   private DefaultListModel savedSearchesModel = null;
   
   
   /**
    * Set by casting the constructor's JFrame argument. Any frame that is not an LvAppFrame makes
    * the constructor throw ClassCastException.
    */
   private LvAppFrame parent = null;
   
   private SearchQueryPanel searchPanel = null;
   /**
    * Keys are compared case-sensitively by containsKey. findIndexForSearch matches list entries
    * ignoring case.
    */
   private Hashtable savedSearchHash = null;
   
   /**
    * Loading runs before the component build because initComponents passes the filled model to the
    * list. Any exception from the three init steps is printed, and the constructor still goes on
    * to size the dialog. loadSavedSearches sits outside that try, so its exceptions propagate to
    * the caller.
    */
   public SearchManager(JFrame parent) {
      super(parent, LogViewerConsts.APPMENU_TOOLS_SEARCHMANAGER, false);
      this.parent = (LvAppFrame)parent;
      //load the saved search list to a Map hash
      loadSavedSearches();
      
      try {
         initComponents();
         initActions();
         initializeState();
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Runs after pack() in initComponents, so the fixed constant size replaces the packed size.
      setDialogSize();
   }
   
   /**
    * The size is each base dimension plus its pad constant.
    */
   private void setDialogSize(){
       setSize(LogViewerConsts.SEARCHMANAGER_UI_WIDTH +LogViewerConsts.SEARCHMANAGER_UI_XPAD, LogViewerConsts.SEARCHMANAGER_UI_HEIGHT +LogViewerConsts.SEARCHMANAGER_UI_YPAD);
   }
   
   /**
    * Centres the dialog over c, or over the whole screen when c is null or not showing. Example: c
    * at (100,50) sized 800x600 with a 500x400 dialog gives x=(800-500)/2+100=250 and
    * y=(600-400)/2+50=150.
    */
   public void snapToCenter(Component c) {
      // make sure it actually is displayed
      Dimension parentSize;
      Point parentLoc;
      // getLocationOnScreen throws IllegalComponentStateException on a component that is not
      // showing, so a hidden parent falls back to the screen at origin (0,0).
      if (c != null && c.isShowing()) {
         parentLoc = c.getLocationOnScreen();
         parentSize = c.getSize();
      } else {
         parentLoc = new Point(0, 0);
         parentSize = Toolkit.getDefaultToolkit().getScreenSize();
      }
      Dimension mySize = getSize();
      int x = (parentSize.width - mySize.width) / 2 + parentLoc.x;
      int y = (parentSize.height - mySize.height) / 2 + parentLoc.y;
      // A dialog larger than its parent would get a negative origin. Example: parent 300 wide at
      // x=0 with a dialog 500 wide gives (300-500)/2=-100, which is clamped to 0 so the left and
      // top edges stay on screen.
      x = Math.max(x, 0);
      y = Math.max(y, 0);
      setLocation(x, y);
   }

   /**
    * Fills the hashtable and list model from the search directory. A file whose decoding or
    * loading fails is skipped, and the rest still load.
    */
   private void loadSavedSearches(){
      
      // Containers are created only when absent, so a repeated call adds to the existing model
      // that the list is already bound to.
      if(savedSearchHash == null){
         savedSearchHash = new Hashtable();
      }
      
      if(savedSearchesModel == null){
         savedSearchesModel = new DefaultListModel();
      }

      // A directory that had to be created here cannot hold any searches yet, so the method
      // returns with empty containers.
      File searchDir = new File(parent.getSearchPath());
      if(!searchDir.exists()){
         searchDir.mkdir();
         return;
      }
      
      // The array is taken as the files FileUtils returns for the "qry" argument. An empty result
      // leaves both containers empty.
      File[] searches = FileUtils.listFiles(searchDir, "qry");
      //get saved searches locally
      if(searches.length == 0)
         return;
      
      String searchName = null;
      SearchQueryObj queryObj = null;
      for(int it = 0; it < searches.length; it++){
         searchName = searches[it].getName();
         // This keeps the text before the last '.', which drops the ".qry" extension before
         // decoding.
         searchName = searchName.substring(0, searchName.lastIndexOf('.'));
         
         try{
            //this section is used to decode the name.
            String[] destFrags = searchName.split("%");
            StringBuffer buf = new StringBuffer();
            for(int f = 0; f < destFrags.length; f++){
               String frag = destFrags[f];
               //if the frag is length 0, skip it
               if(frag.length() == 0)
                  continue;
               //if a frag between two '%' starts with U, it holds a hex encoded character
               if(f % 2 == 1 && frag.startsWith("U")){
                  String chNum = frag.substring(1);
                  // The fragment after 'U' is parsed as base 16, so "U3f" gives 63, which is '?'.
                  // A non-hex fragment throws NumberFormatException, and the catch below then
                  // skips the whole file.
                  int ch = Integer.parseInt(chNum, 16);
                  buf.append((char)ch);
                  continue;
               }
               buf.append(frag);
            }
            searchName = buf.toString();
            queryObj = new SearchQueryObj();
            // The query's name is overwritten with the decoded file name after loading, so the
            // file name, not anything stored inside the file, decides how the search is listed and
            // keyed.
            queryObj.loadSearchQueryObj(searches[it]);
            queryObj.setName(searchName);
            
         }catch(Exception ex){
            logger.error(ex);
            ex.printStackTrace();
            continue;
         }
         // The same object goes into the hash and the model, so an edit made through either
         // reference is seen by both.
         savedSearchHash.put(searchName, queryObj);
         savedSearchesModel.addElement(queryObj);
      }
   
   }
   /**
    * Called after initActions, so the default selection of index 0 fires the selection listener
    * and loads the first saved query into the panel. The OK button is hidden, but Enter still
    * reaches the "ok" command through the root-pane key binding. Delete is enabled only while the
    * model holds entries.
    */
   private void initializeState(){
      btnOK.setVisible(false);
      if(savedSearchesModel.size() == 0){
         lblDeleteSearch.setEnabled(false);
      }else{
         if(searchList.isSelectionEmpty())
            searchList.setSelectedIndex(0);
         lblDeleteSearch.setEnabled(true);
      }
         
      
   }
   
   
   
/**
 * Runs the query against the internal frame currently selected on the parent's desktop, which must
 * be a LogInternalFrame. A null query does nothing. With no selected frame, an error dialog is
 * shown and nothing runs.
 */
private void runSearch(SearchQueryObj searchObj){
      
      if(searchObj != null){
         LogInternalFrame lif = (LogInternalFrame)parent.getDesktopPane().getSelectedFrame();
         if(lif == null){
           UtilDialog.error(parent, LogViewerConsts.SEARCHMANAGER_UI_ERROR1, LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
         }else
            lif.searchAndFilterData(searchObj);
         
      }
   }
   
   /**
    * Returns true only when the panel's query passed validation and was stored. It sets the wait
    * cursor and never restores it, which is why the save_search branch of the listener resets the
    * cursor on every outcome.
    */
   private boolean saveSearch(){
      String searchName = null;
      int response = JOptionPane.NO_OPTION;
      boolean overwriteCheck = false;
      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      if(savedSearchHash == null)
         savedSearchHash = new Hashtable();
      //ask if name is not in the table
      while(true){
         overwriteCheck = false;
         searchName = searchPanel.getSearchName();
         
         // An empty or null name stops the save before any prompt or validation.
         if(searchName == null || searchName.length() == 0){
            //show error that name is not valid
            UtilDialog.error(parent,LogViewerConsts.SEARCHMANAGER_UI_ERROR4,LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
            return false;
         }
            
         // An existing name must be confirmed for overwrite. Answering No ends the save with false
         // and changes nothing.
         if(savedSearchHash.containsKey(searchName)){
            response = JOptionPane.showConfirmDialog(parent, MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_QUESTION1, searchName),
                  LogViewerConsts.SEARCHMANAGER_UI_SAVESEARCH, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if(response == JOptionPane.YES_OPTION){
               overwriteCheck = true;
            }else{
               return false;
            }
                        
         }
          
         
         // The hash entry is keyed by the panel's name, while the disk write uses the clone's own
         // name.
         if(searchPanel.validateSearch(true)){
            //overwrite or add as new
            SearchQueryObj queryObj = searchPanel.getQueryClone();
            //write on disk
            saveSearchToDisk(queryObj.getName(), queryObj);
            //add to savedSearchHash
            savedSearchHash.put(searchName, queryObj);
            
            if(overwriteCheck){
               // Reuses the list position of the entry with the same name, found ignoring case.
               // This relies on loading and saving always adding a query to both containers
               // together.
               int searchIndex = findIndexForSearch(searchName);
               savedSearchesModel.setElementAt(queryObj, searchIndex);
               // Selecting the replaced entry fires the selection listener, which reloads the
               // panel from the object just stored.
               searchList.setSelectedIndex(searchIndex);
               parent.reviseSearchHistory(queryObj, false);
               
            }else{
               //add to model
               savedSearchesModel.addElement(queryObj);
               //add to hist menu
               searchList.setSelectedIndex(savedSearchesModel.getSize() - 1);
               // The true flag marks a newly added search for the parent's history; the overwrite
               // branch above passes false.
               parent.reviseSearchHistory(queryObj, true);
            }
         }else
            return false;
            
         return true;
      }
      
   }
   
   /**
    * Performs a linear scan that returns the first entry whose name matches ignoring case, or -1
    * when none matches. Example: for a model of ["Errors","errors"], searching for "ERRORS"
    * returns 0.
    */
   public int findIndexForSearch(String name){
      int index = -1;
      for(int it = 0; it < savedSearchesModel.getSize(); it++)
         if(((SearchQueryObj)savedSearchesModel.getElementAt(it)).getName().equalsIgnoreCase(name)){
            index = it;
            break;
         }
      return index;
   }
   
   
   /**
    * Escapes into %U<lowercase hex>% every character below 32 or above 127, and each of ? / \ < >
    * * | : %. Example: "a:b" is written as "a%U3a%b.qry", and 'é' (0xe9) becomes "%Ue9%". Escaping
    * '%' itself is what lets the decoder treat every '%' as an escape delimiter.
    */
   private void saveSearchToDisk(String name, SearchQueryObj queryObj){
      File searchDir = new File(parent.getSearchPath());
      if(!searchDir.exists())
         searchDir.mkdir();
      
      StringBuffer buff = new StringBuffer();
      try{
         //encode the search name into a file name
         char ch;
         for(int c = 0; c < name.length(); c++){
            ch = name.charAt(c);
            String st = ""+ch;
            // The regex character class is [?/\\<>*|:%] once Java string escaping is removed.
            // Character 127 is not escaped because the upper test is strictly greater than 127.
            if(ch < 32 || ch > 127 || st.matches("[?/\\\\<>*|:%]")){
               String val = Integer.toHexString(ch);
               buff.append("%U" + val+"%");
               
            }else
               buff.append(""+ch);
            
         }
         // The target path is the search directory, the separator, the encoded name and ".qry".
         // This must match what deleteSearchFromDisk builds and what loadSavedSearches decodes.
         queryObj.storeSearchQueryObj(parent.getSearchPath()+File.separator + buff.toString() + "." +"qry");
      }catch(IOException ex){
         //error when writing to disk, show error
         UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_ERROR2, name),LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
      } catch (Exception e) {
         //error when writing to disk, show error
         UtilDialog.error(parent, MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_ERROR2, name), LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
         
      }
   }
   
   /**
    * Removes the hash entry and the file of the given query. The caller removes the list-model
    * entry. A null query does nothing, and a missing file is passed over without any message.
    */
   private void deleteSearchFromDisk(SearchQueryObj queryObj){
      if(queryObj != null){
         savedSearchHash.remove(queryObj.getName());
         
         String searchName = queryObj.getName();
         
         // This encoding repeats the one in saveSearchToDisk character for character. If either
         // copy changes alone, deletes will look for a file name that was never written.
         StringBuffer destBuff = new StringBuffer();
         //encode the search name into a file name
         char ch;
         for(int c = 0; c < searchName.length(); c++){
            ch = searchName.charAt(c);
            String st = ""+ch;
            if(ch < 32 || ch > 127 || st.matches("[?/\\\\<>*|:%]")){
               String val = Integer.toHexString(ch);
               destBuff.append("%U" + val+"%");
               
            }else
               destBuff.append(""+ch);
            
         }
         
         
         File remoteFile = null;
                  
         // deleteResult starts true, so an exception thrown by delete is only logged and shows no
         // dialog. Only a false return from delete reaches the error message.
         boolean deleteResult = true;
         remoteFile = new File(parent.getSearchPath()+File.separator + destBuff+"." + "qry");
         if(remoteFile.exists()){
            try{
               deleteResult = remoteFile.delete();
            }catch(Exception ex){
               logger.error("Error occurred while deleting search "+remoteFile.getAbsolutePath() + " + locally! ", ex);
            }
            if(!deleteResult){
               UtilDialog.error(parent,
                     MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_ERROR3, remoteFile.getAbsolutePath()),
                     LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
            }
         }
      }
   }
   
   /**
    * Escape and Enter are bound on the root pane for the whole focused window. Escape sends
    * "cancel" and Enter sends "ok". One listener instance serves the keys, the buttons and the
    * task links.
    */
   private void initActions() {
      
      ButtonActionListener al = new ButtonActionListener();
      KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
      KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false);
      getRootPane().registerKeyboardAction(al, "cancel", escape,
            JComponent.WHEN_IN_FOCUSED_WINDOW);
      getRootPane().registerKeyboardAction(al, "ok", enter,
            JComponent.WHEN_IN_FOCUSED_WINDOW);

      // set text and mnemonics for the buttons
      btnClose.setText(LogViewerConsts.UI_BTNCLOSE);
      // Each mnemonic takes the first character of its constant, so these constants must not be
      // empty or charAt throws.
      btnClose.setMnemonic(LogViewerConsts.UI_BTNCLOSE_MNE.charAt(0));
      btnHelp.setText(LogViewerConsts.UI_BTNHELP);
      btnHelp.setMnemonic(LogViewerConsts.UI_BTNHELP_MNE.charAt(0));
      btnOK.setText(LogViewerConsts.UI_BTNOK);
      btnOK.setMnemonic(LogViewerConsts.UI_BTNOK_MNE.charAt(0));
      
      // hook up the action listeners
      btnOK.setActionCommand("ok");
      btnOK.addActionListener(al);
      btnClose.setActionCommand("close");
      btnClose.addActionListener(al);

      // The help button is wired only through HelpManager and is not given the shared listener.
      HelpManager.registerHelpKey(btnHelp);
      HelpManager.getInstance().registerAction(btnHelp);
      
      lblNewSearch.setActionCommand("new_search");
      lblNewSearch.setMnemonic(LogViewerConsts.SEARCHMANAGER_UI_BTNNEWSEARCH_MNE.charAt(0));
      lblNewSearch.addActionListener(al);
      lblSaveSearch.setActionCommand("save_search");
      lblSaveSearch.setMnemonic(LogViewerConsts.SEARCHMANAGER_UI_BTNSAVESEARCH_MNE.charAt(0));
      lblSaveSearch.addActionListener(al);
      lblRunSearch.setActionCommand("run_search");
      lblRunSearch.setMnemonic(LogViewerConsts.SEARCHMANAGER_UI_BTNRUNSEARCH_MNE.charAt(0));
      lblRunSearch.addActionListener(al);
      lblDeleteSearch.setRolloverEnabled(true);
      lblDeleteSearch.setMnemonic(LogViewerConsts.SEARCHMANAGER_UI_BTNDELETESEARCH_MNE.charAt(0));
      lblDeleteSearch.setActionCommand("delete_search");
      lblDeleteSearch.addActionListener(al);
      
      lblClearHistory.setRolloverEnabled(true);
      lblClearHistory.setActionCommand("clear_history");
      lblClearHistory.setMnemonic(LogViewerConsts.SEARCHMANAGER_UI_BTNCLEARHISTORY_MNE.charAt(0));
      lblClearHistory.addActionListener(al);
    
      
      Color fg = LogViewerConsts.FOREGROUND_BLACK;
      Color bg = LogViewerConsts.FOREGROUND_WHITE;
      // Setting the clicked and unclicked colours to the same white keeps each link looking the
      // same before and after it is clicked.
      lblNewSearch.setClickedColor(bg);
      lblNewSearch.setUnclickedColor(bg);
      lblSaveSearch.setClickedColor(bg);
      lblSaveSearch.setUnclickedColor(bg);
      lblRunSearch.setClickedColor(bg);
      lblRunSearch.setUnclickedColor(bg);
      lblDeleteSearch.setClickedColor(bg);
      lblDeleteSearch.setUnclickedColor(bg);
      lblClearHistory.setClickedColor(bg);
      lblClearHistory.setUnclickedColor(bg);
      
      
      // This is added after the components exist and before initializeState, so the first default
      // selection is already handled by it.
      searchList.addListSelectionListener(new SearchListSelectionListener());

   }
   
   /**
    * Commands are matched ignoring case. A command that matches no branch is ignored.
    */
   class ButtonActionListener implements ActionListener {
      public void actionPerformed(ActionEvent ae) {
         String command = ae.getActionCommand();
         // "ok" and "close" both go through the save check before closing. "cancel", sent by
         // Escape, closes without asking.
         if (command.equalsIgnoreCase("ok")) {
            doHouseKeepingAndClose();

         } else if (command.equalsIgnoreCase("cancel")) {
            setVisible(false);
            dispose();
            return;
            
         } else if (command.equalsIgnoreCase("close")) {
            doHouseKeepingAndClose();

         } else if(command.equalsIgnoreCase("new_search")){
            // Clearing the selection fires the listener, but the listener ignores an empty
            // selection, so the panel stays cleared for a new query.
            if(searchPanel != null)
               searchPanel.clearState();
            lblSearchTitle.setText(LogViewerConsts.SEARCHMANAGER_UI_LBLSEARCHQUERY);
            searchList.clearSelection();

         } else if(command.equalsIgnoreCase("save_search")){
            // Link states are refreshed only after a successful save. The cursor is reset in every
            // case because saveSearch leaves the wait cursor set.
            if(saveSearch())
               initializeState();
            
            SearchManager.this.setCursor(Cursor.getDefaultCursor());
         } else if(command.equalsIgnoreCase("run_search")){
            
            // Run does not touch the saved list. It validates with false, takes the panel's query
            // and applies it to the selected log frame.
            if(searchPanel.validateSearch(false)){
               SearchQueryObj queryObj = searchPanel.saveAndReturnQuery(); 
               runSearch(queryObj);
            }
         } else if(command.equalsIgnoreCase("delete_search")){
            
            if(searchList.isSelectionEmpty()){
               UtilDialog.error(parent, LogViewerConsts.SEARCHMANAGER_UI_ERROR5, LogViewerConsts.SEARCHMANAGER_UI_SEARCHERROR);
               return;
            }
               
            // The index is read before removal so a neighbour can be selected afterwards. Example:
            // deleting index 2 of 4 selects index 1. Deleting index 0 selects the entry that moves
            // into slot 0. If the list is now empty, JList ignores index 0 because it is out of
            // range.
            int selectedIndex =searchList.getSelectedIndex();
            SearchQueryObj queryObj = (SearchQueryObj)searchList.getSelectedValue();
            deleteSearchFromDisk(queryObj);
            // The deleted name is also removed from the parent's history menu.
            parent.deleteSearchFromHistory(queryObj.getName());

            savedSearchesModel.removeElementAt(selectedIndex);
            if(selectedIndex > 0)
               selectedIndex--;
            //now i am going to select the previous search, and set it seen in the gui
            searchList.setSelectedIndex(selectedIndex);
            if(savedSearchesModel.size() == 0){
               // With no entries left, nothing is selected to refill the panel, so it is cleared
               // explicitly.
               searchPanel.clearState();
            }
            initializeState();
            
         } else if(command.equalsIgnoreCase("clear_history")){
            // Only the parent's search history is cleared here. Saved query files and the list are
            // left as they are.
            parent.clearSearchHistory();
            UtilDialog.showMessage(parent,
                   LogViewerConsts.SEARCHMANAGER_UI_CONFIRM1,
                   LogViewerConsts.SEARCHMANAGER_UI_SEARCHCONFIRMATION,
                   JOptionPane.PLAIN_MESSAGE);
         }
      } // actionPerformed
   } // ButtonActionListener

   // will close the dialog
   private void doHouseKeepingAndClose() {
      //confirm the save if the current search differs from the saved one
      SearchQueryObj qObj = searchPanel.getQueryClone();
      
      SearchQueryObj queryObj1 = null;
      int reply = JOptionPane.NO_OPTION;
      // A null clone or an empty name skips all prompts and falls through to the final close.
      if(qObj != null && qObj.getName().length() > 0){
         //if the search exists locally 
         if(savedSearchHash.containsKey(qObj.getName())){
            //if the saved and current objects dont match
            if(!((SearchQueryObj)savedSearchHash.get(qObj.getName())).equals(qObj) ){
               reply = JOptionPane.showConfirmDialog(parent, MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_QUESTION2, qObj.getName()),
                     LogViewerConsts.SEARCHMANAGER_UI_SAVESEARCH, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
               if(reply == JOptionPane.YES_OPTION){
                  
                  if(searchPanel.validateSearch(true)){
                     queryObj1 = searchPanel.saveAndReturnQuery();
                     saveSearchToDisk(queryObj1.getName(), queryObj1);
                     savedSearchHash.put(queryObj1.getName(), queryObj1);
                     // The list entry is found ignoring case, and the refreshed object replaces it
                     // in place.
                     int searchIndex = findIndexForSearch(queryObj1.getName());
                     savedSearchesModel.setElementAt(queryObj1, searchIndex);
                     searchList.setSelectedIndex(searchIndex);
                     parent.reviseSearchHistory(queryObj1, false);
                     setVisible(false);
                     dispose();        
                  }else
                     return;
               }else{
                  setVisible(false);
                  dispose();
               }
               
            }else{
               //if queries are the same, then close
               setVisible(false);
               dispose();
            }
         }else{
            
            //if new query, validate and ask for save
            if(searchPanel.validateSearch(true)){
               reply = JOptionPane.showConfirmDialog(parent, MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_QUESTION3, qObj.getName()),
                     LogViewerConsts.SEARCHMANAGER_UI_SAVESEARCH, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
               if(reply == JOptionPane.YES_OPTION){
                  // Here the new query is written to disk and added to history, but not to the
                  // hash or list model, because the dialog is disposed straight after.
                  queryObj1 = searchPanel.saveAndReturnQuery();
                  //save to disk
                  saveSearchToDisk(queryObj1.getName(), queryObj1);
                  //add to hist menu
                  parent.reviseSearchHistory(queryObj1, true);
               }
            }
            setVisible(false);
            dispose();
            
         }
         
      }
      // Other paths reach this point, so the dialog closes here. A failed validation after the
      // user chose to save returns earlier and keeps the dialog open.
      setVisible(false);
      dispose();
      return;
   }

   /**
    * Builds three dark panels for the saved-search list, the task links and the query editor
    * inside multiGradPanel, with the button row below. All link and title labels are given one
    * shared width.
    */
   private void initComponents() {
      multiGradPanel = new JPanel();
      pnlOverlapList = new JPanel();
      pnlListTitle = new JPanel();
      lblListTitle = new JLabelAA();
      scpTree = new JScrollPane();
      searchList = new SearchList(savedSearchesModel);
      pnlOverlapTask = new JPanel();
      pnlTaskTitle = new JPanel();
      lblTaskTitle = new JLabelAA();
      pnlTaskList = new JPanel();
      lblNewSearch = new JXHyperlink();
      lblSaveSearch = new JXHyperlink();
      lblRunSearch = new JXHyperlink();
      lblDeleteSearch = new JXHyperlink();
      lblClearHistory = new JXHyperlink();
      pnlOverlapSearch = new JPanel();
      searchPanel = new SearchQueryPanel(parent);
      pnlSearchTitle = new JPanel();
      lblSearchTitle = new JLabelAA();
      btnHelp = new JButton();
      btnClose = new JButton();
      btnOK = new JButton();
      
      pnlOverlapList.setBorder(BorderFactory.createTitledBorder(""));

      pnlOverlapTask.setBorder(BorderFactory.createTitledBorder(""));

      pnlOverlapSearch.setBorder(BorderFactory.createTitledBorder(""));

      pnlListTitle.setBackground(new Color(204, 204, 204));

      pnlTaskTitle.setBackground(new Color(204, 204, 204));

      pnlSearchTitle.setBackground(new Color(204, 204, 204));

      int padding = 5;
      
      multiGradPanel.setBackground(LogViewerConsts.BACKGROUND_LIGHT_GRAY);
      multiGradPanel.setBorder(BorderFactory.createTitledBorder(""));
      multiGradPanel.setForeground(LogViewerConsts.FOREGROUND_WHITE);
      pnlOverlapList.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
      pnlOverlapList.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
      pnlOverlapTask.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
      pnlOverlapTask.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
      lblNewSearch.setForeground(LogViewerConsts.FOREGROUND_WHITE);
      lblSaveSearch.setForeground(LogViewerConsts.FOREGROUND_WHITE);
      lblRunSearch.setForeground(LogViewerConsts.FOREGROUND_WHITE);
      lblDeleteSearch.setForeground(LogViewerConsts.FOREGROUND_WHITE);
      lblClearHistory.setForeground(LogViewerConsts.FOREGROUND_WHITE);
      pnlOverlapSearch.setBorder(LogViewerConsts.BORDER_DARK_GRAY);
      pnlOverlapSearch.setBackground(LogViewerConsts.BACKGROUND_DARK_GRAY);
      // The scroll pane, its viewport and the list are made transparent so the dark panel
      // background shows through behind the entries.
      scpTree.setOpaque(false);
      scpTree.getViewport().setOpaque(false);
      searchList.setOpaque(false);
      padding = 10;
      pnlOverlapList.setOpaque(true);
      pnlOverlapTask.setOpaque(true);
      pnlOverlapSearch.setOpaque(true);
      lblListTitle.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblListTitle.setText(LogViewerConsts.SEARCHMANAGER_UI_LBLMYSEARCHES);
      lblNewSearch.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblNewSearch.setText(LogViewerConsts.SEARCHMANAGER_UI_BTNNEWSEARCH);
      lblSaveSearch.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblSaveSearch.setText(LogViewerConsts.SEARCHMANAGER_UI_BTNSAVESEARCH);
      lblRunSearch.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblRunSearch.setText(LogViewerConsts.SEARCHMANAGER_UI_BTNRUNSEARCH);
      lblDeleteSearch.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblDeleteSearch.setText(LogViewerConsts.SEARCHMANAGER_UI_BTNDELETESEARCH);
      lblClearHistory.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblClearHistory.setText(LogViewerConsts.SEARCHMANAGER_UI_BTNCLEARHISTORY);
      
      //resize all to be equal
      double[] titles = new double[]{lblNewSearch.getPreferredSize().getWidth(),
                                     lblSaveSearch.getPreferredSize().getWidth(),
                                     lblRunSearch.getPreferredSize().getWidth(),
                                     lblDeleteSearch.getPreferredSize().getWidth(),
                                     lblClearHistory.getPreferredSize().getWidth(),
                                     lblTaskTitle.getPreferredSize().getWidth(),
                                     lblListTitle.getPreferredSize().getWidth()
                                     };
      // Sorting puts the widest preferred width last. Example: widths 92.0, 110.4 and 87.0 give
      // (int)110.4+5=115 as the shared width.
      Arrays.sort(titles);
      
      int maxWidth = (int)titles[titles.length - 1] + 5;
      // The height of lblNewSearch is reused for every resized label, including the two title
      // labels.
      Dimension d = lblNewSearch.getPreferredSize();
      lblNewSearch.setPreferredSize(new Dimension(maxWidth, d.height));
      lblSaveSearch.setPreferredSize(new Dimension(maxWidth, d.height));
      lblRunSearch.setPreferredSize(new Dimension(maxWidth, d.height));
      lblDeleteSearch.setPreferredSize(new Dimension(maxWidth, d.height));
      lblClearHistory.setPreferredSize(new Dimension(maxWidth, d.height));
      lblTaskTitle.setPreferredSize(new Dimension(maxWidth, d.height));
      lblListTitle.setPreferredSize(new Dimension(maxWidth, d.height));
      
      
      // The list viewport is at least 158 wide (148 plus padding 10). Example: a shared width of
      // 115 gives 158, and a shared width of 175 gives 175.
      int prefPaneWidth = Math.max(148 + padding, maxWidth);
      
      
      
      
      GroupLayout pnlListTitleLayout = new GroupLayout(pnlListTitle);
      pnlListTitle.setLayout(pnlListTitleLayout);
      pnlListTitleLayout.setHorizontalGroup(pnlListTitleLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            pnlListTitleLayout.createSequentialGroup().addContainerGap().addComponent(lblListTitle).addContainerGap()
            ));
      // PREFERRED_SIZE as both minimum and maximum fixes the title strip at 28 pixels high.
      pnlListTitleLayout.setVerticalGroup(pnlListTitleLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addComponent(lblListTitle, GroupLayout.PREFERRED_SIZE,
            28, GroupLayout.PREFERRED_SIZE));

      scpTree.setViewportView(searchList);
      scpTree.setBorder(null);
      // The viewport's preferred size feeds the list column's preferred width and the 264-pixel
      // preferred height used in the vertical group below.
      scpTree.getViewport().setPreferredSize(new Dimension(prefPaneWidth, 264));
      
      
      GroupLayout pnlOverlapListLayout = new GroupLayout(pnlOverlapList);
      pnlOverlapList.setLayout(pnlOverlapListLayout);
      // The scroll pane and title strip share one column after a 4-pixel left gap, and both may
      // stretch to fill the width.
      pnlOverlapListLayout.setHorizontalGroup(pnlOverlapListLayout
            .createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(
                  pnlOverlapListLayout.createSequentialGroup().addGap(4, 4, 4).addGroup(
                        pnlOverlapListLayout.createParallelGroup(
                              GroupLayout.Alignment.CENTER).addComponent(scpTree,
                              GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE,
                              prefPaneWidth, Short.MAX_VALUE).addComponent(pnlListTitle,
                              GroupLayout.Alignment.LEADING, GroupLayout.PREFERRED_SIZE,
                              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap(
                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
      pnlOverlapListLayout.setVerticalGroup(pnlOverlapListLayout.createParallelGroup(
            GroupLayout.Alignment.CENTER).addGroup(
            pnlOverlapListLayout.createSequentialGroup().addGap(4, 4, 4).addComponent(
                  pnlListTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                  GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                  scpTree, GroupLayout.DEFAULT_SIZE, 264,
                  Short.MAX_VALUE)));

      lblTaskTitle.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblTaskTitle.setText(LogViewerConsts.SEARCHMANAGER_UI_LBLTASKS);

      GroupLayout pnlTaskTitleLayout = new GroupLayout(pnlTaskTitle);
      pnlTaskTitle.setLayout(pnlTaskTitleLayout);
      pnlTaskTitleLayout.setHorizontalGroup(pnlTaskTitleLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            pnlTaskTitleLayout.createSequentialGroup().addContainerGap().addComponent(lblTaskTitle).addContainerGap()
            ));
      pnlTaskTitleLayout.setVerticalGroup(pnlTaskTitleLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addComponent(lblTaskTitle, GroupLayout.DEFAULT_SIZE,
            28, Short.MAX_VALUE));

      pnlTaskList.setBorder(BorderFactory.createCompoundBorder());
      pnlTaskList.setOpaque(false);

      GroupLayout pnlTaskListLayout = new GroupLayout(pnlTaskList);
      pnlTaskList.setLayout(pnlTaskListLayout);
      // The five links are stacked in one left-aligned column with related spacing and a
      // stretchable gap at the end.
      pnlTaskListLayout.setHorizontalGroup(pnlTaskListLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            pnlTaskListLayout.createSequentialGroup().addContainerGap().addGroup(
                  pnlTaskListLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                        lblNewSearch).addComponent(lblSaveSearch).
                  addComponent(lblRunSearch).addComponent(lblDeleteSearch).addComponent(
                        lblClearHistory)).addContainerGap(22, Short.MAX_VALUE)));
      pnlTaskListLayout.setVerticalGroup(pnlTaskListLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            pnlTaskListLayout.createSequentialGroup().addContainerGap().addComponent(
                  lblNewSearch).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                  lblSaveSearch).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                  lblRunSearch).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                  lblDeleteSearch).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                  lblClearHistory).addContainerGap(19, Short.MAX_VALUE)));

      GroupLayout pnlOverlapTaskLayout = new GroupLayout(pnlOverlapTask);
      pnlOverlapTask.setLayout(pnlOverlapTaskLayout);
      // The task title is held at exactly the shared label width, while the link list may stretch.
      pnlOverlapTaskLayout.setHorizontalGroup(pnlOverlapTaskLayout.createParallelGroup(
            GroupLayout.Alignment.CENTER).addGap(4, 4, 4).addComponent(pnlTaskTitle,
            GroupLayout.PREFERRED_SIZE, maxWidth, GroupLayout.PREFERRED_SIZE).addComponent(
            pnlTaskList, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE,
            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
      pnlOverlapTaskLayout.setVerticalGroup(pnlOverlapTaskLayout.createParallelGroup(
            GroupLayout.Alignment.CENTER).addGroup(
            pnlOverlapTaskLayout.createSequentialGroup().addGap(4, 4, 4).addComponent(
                  pnlTaskTitle, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                  GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(
                  pnlTaskList, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                  Short.MAX_VALUE)));

      lblSearchTitle.setFont(LogViewerConsts.DIALOG_INFO_FONT);
      lblSearchTitle.setHorizontalAlignment(SwingConstants.LEFT);
      lblSearchTitle.setText(LogViewerConsts.SEARCHMANAGER_UI_LBLSEARCHQUERY);

      GroupLayout pnlSearchTitleLayout = new GroupLayout(pnlSearchTitle);
      pnlSearchTitle.setLayout(pnlSearchTitleLayout);
      pnlSearchTitleLayout.setHorizontalGroup(pnlSearchTitleLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            pnlSearchTitleLayout.createSequentialGroup().addContainerGap().addComponent(
                  lblSearchTitle).addContainerGap()
            ));
      pnlSearchTitleLayout.setVerticalGroup(pnlSearchTitleLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addComponent(lblSearchTitle,
            GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE));

      GroupLayout pnlOverlapSearchLayout = new GroupLayout(pnlOverlapSearch);
      pnlOverlapSearch.setLayout(pnlOverlapSearchLayout);
      // The query panel sits 10 pixels in from the title strip and both may stretch across the
      // panel.
      pnlOverlapSearchLayout.setHorizontalGroup(pnlOverlapSearchLayout
            .createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                  GroupLayout.Alignment.LEADING,
                  pnlOverlapSearchLayout.createSequentialGroup().addGap(4, 4, 4).addGroup(
                        pnlOverlapSearchLayout.createParallelGroup(
                              GroupLayout.Alignment.CENTER).addGroup(
                              pnlOverlapSearchLayout.createSequentialGroup().addGap(10, 10,
                                    10).addComponent(searchPanel,
                                          GroupLayout.DEFAULT_SIZE,
                                          GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addComponent(
                              pnlSearchTitle, GroupLayout.PREFERRED_SIZE,
                              GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))));
      pnlOverlapSearchLayout.setVerticalGroup(pnlOverlapSearchLayout
            .createParallelGroup(GroupLayout.Alignment.CENTER).addGroup(
                  pnlOverlapSearchLayout.createSequentialGroup().addGap(4, 4, 4).addComponent(
                        pnlSearchTitle, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        LayoutStyle.ComponentPlacement.RELATED).addComponent(searchPanel,
                        GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE)));

      GroupLayout multiGradPanelLayout = new GroupLayout(multiGradPanel);
      multiGradPanel.setLayout(multiGradPanelLayout);
      // The list and task panels form a left column, preferring 163 pixels for the list. A fixed
      // 15-pixel gap follows, then the query panel at its preferred size.
      multiGradPanelLayout.setHorizontalGroup(multiGradPanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            multiGradPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                  multiGradPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                        pnlOverlapTask, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE).addComponent(pnlOverlapList, 0,
                        163,
                        Short.MAX_VALUE)).addGap(
                  15, 15, 15).addComponent(pnlOverlapSearch, GroupLayout.PREFERRED_SIZE,
                  GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap()));
      // The query panel stands beside a column of the list, a 15-pixel gap and the task panel,
      // which takes any extra height.
      multiGradPanelLayout.setVerticalGroup(multiGradPanelLayout.createParallelGroup(
            GroupLayout.Alignment.LEADING).addGroup(
            multiGradPanelLayout.createSequentialGroup().addContainerGap().addGroup(
                  multiGradPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(
                        pnlOverlapSearch, GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGroup(
                        multiGradPanelLayout.createSequentialGroup().addComponent(
                              pnlOverlapList, GroupLayout.PREFERRED_SIZE,
                              GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addGap(
                              15, 15, 15).addComponent(pnlOverlapTask,
                              GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                              Short.MAX_VALUE))).addContainerGap(
                  GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

      GroupLayout layout = new GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      // TRAILING alignment pushes the OK, Close and Help buttons to the right edge, while
      // multiGradPanel spans the full width.
      layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING).addGroup(
            layout.createSequentialGroup().addComponent(btnOK).addPreferredGap(
                  LayoutStyle.ComponentPlacement.RELATED).addComponent(btnClose).addPreferredGap(
                  LayoutStyle.ComponentPlacement.RELATED).addComponent(btnHelp).addContainerGap()).addComponent(
            multiGradPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
            Short.MAX_VALUE));

      // linkSize gives the three buttons one common width, taken from the widest of them.
      layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { btnClose, btnHelp,
            btnOK });
      // The main panel keeps its preferred height, an expandable gap absorbs extra space, and the
      // buttons are baseline-aligned at the bottom.
      layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            GroupLayout.Alignment.TRAILING,
            layout.createSequentialGroup().addComponent(multiGradPanel,
                  GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                  GroupLayout.PREFERRED_SIZE).addPreferredGap(
                  LayoutStyle.ComponentPlacement.UNRELATED, GroupLayout.DEFAULT_SIZE,
                  Short.MAX_VALUE).addGroup(
                  layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(
                        btnOK).addComponent(btnClose).addComponent(btnHelp)).addContainerGap()));

      // pack sizes the dialog to this layout, but the constructor later replaces that size with
      // the fixed size from setDialogSize.
      pack();
   }
   
   /**
    * Shows the selected saved query in the editor and puts its name in the editor title.
    */
   class SearchListSelectionListener implements ListSelectionListener{

      public void valueChanged(ListSelectionEvent e) {
         
         // Events fired while a selection is still changing are skipped, so the panel is loaded
         // once for the final selection.
         if(e.getValueIsAdjusting())
            return;
         // The cast holds because this listener is registered only on searchList, which is built
         // as a SearchList even though the field is typed JList.
         SearchList thisList = (SearchList)e.getSource();
         if(!thisList.isSelectionEmpty()){
            int index = thisList.getSelectedIndex();
            // The query is read from savedSearchesModel, the same model the list displays, so the
            // index picks the object shown.
            SearchQueryObj qObj = (SearchQueryObj)savedSearchesModel.getElementAt(index);
            searchPanel.setSearchQueryObj(qObj);
            // The query's name fills the {0} argument of the title pattern through MessageFormat.
            lblSearchTitle.setText(MessageFormat.format(LogViewerConsts.SEARCHMANAGER_UI_LBLSEARCHQUERYXXX, qObj.getName()));
            
         }
      }
      
   }

}
