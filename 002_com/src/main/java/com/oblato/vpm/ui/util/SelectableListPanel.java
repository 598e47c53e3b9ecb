/*
 * Shows a bordered list of SelectableEntryObj items, each drawn as a checkbox, under a top
 * checkbox that acts as "select all". setListEntries loads a fresh DefaultListModel and ticks the
 * top box only when every entry is selected. A user action on the top box then writes its state
 * into every entry, while a row click or the space key clears the top box and inverts the selected
 * row's entry. Entries are changed in place, so getAllEntries returns the same objects carrying
 * their current flags.
 */
package com.oblato.vpm.ui.util;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.proxy.SelectableEntryObj;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class SelectableListPanel extends JPanel {
	static Logger logger = Logger.getLogger(SelectableListPanel.class);
	
	final static String resourceFile = "com.oblato.vpm.ui.util.Resource";
	static ResourceBundle res = null;
	
	
	static {
		   // Defaults are set before the bundle loads so titleLbl has a value even if loading or
		   // localization throws; failures are only logged.
		   try {
		      resourceDefaults();
			  res = WgResourceBundleLoader.getBundle(resourceFile);
		      initLocalization();
		   } catch (Throwable ex) {
		      logger.error(ex.getMessage(), ex);
		   }	
	}
	
  // default from resourceDefaults(), replaced by the resource bundle value when present
  private static String titleLbl;
  
  private JScrollPane scpList = new JScrollPane();
  private JList lstEntries = new JList();
  /**
   * The label is read once here, from whatever the static block left in titleLbl; afterwards only
   * setTitle changes it.
   */
  private JCheckBox ckbTop = new JCheckBox(titleLbl);
  
  public SelectableListPanel() {
    try {
      // jbInit must run first: it builds the layout and hooks the checkbox listeners, then
      // initialize installs the model, renderer and list listeners.
      jbInit();
	  initialize();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public SelectableListPanel(String title) {
	  try {
		  jbInit();
		  initialize();
		  setTitle(title);
	  }
	  catch(Exception e) {
		  e.printStackTrace();
	  }
  }
  
  public void setTitle(String title) {
	  ckbTop.setText(title);
  }
  
  /**
   * A null array throws at the length check; an empty array gives an empty list and leaves the top
   * checkbox as it was.
   */
  public void setListEntries(SelectableEntryObj[] listOfObjs) {
	  DefaultListModel model = new DefaultListModel();
	  for (int i = 0; i < listOfObjs.length; i++) {
		  model.addElement(listOfObjs[i]);
	  }
	  lstEntries.setModel(model);
	  // reflect 'select all' on the selection of list items
	  if (listOfObjs.length > 0) {
		  // E.g. entries true, true, false stop at the third and untick the top box, while all
		  // true ticks it; setSelected fires no action event, so the entries are not rewritten.
		  boolean isAllSelected = true;
		  for (int i = 0; i < listOfObjs.length; i++) {
			  if (listOfObjs[i].isSelected() == false) {
				  isAllSelected = false;
				  break;
			  }
		  }
		  ckbTop.setSelected(isAllSelected);
	  }
  }
  
  /**
   * The cast holds because initialize and setListEntries both install a DefaultListModel; the
   * returned array is new, but its elements are the model's own objects.
   */
  public SelectableEntryObj[] getAllEntries() {
	  ArrayList list = new ArrayList();
	  DefaultListModel model = (DefaultListModel) lstEntries.getModel();
	  Enumeration enumer = model.elements();
	  while (enumer.hasMoreElements()) {
		  list.add((SelectableEntryObj) enumer.nextElement());
	  }
	  // convert and return
	  final SelectableEntryObj dummyArray[] = {};
	  SelectableEntryObj[] entries = (SelectableEntryObj[]) list.toArray(dummyArray);
	  return entries;
  }
  
  private void jbInit() throws Exception {
	  // outer panel
	  this.setLayout(new BorderLayout());
	  this.setBorder(
	  			BorderFactory.createCompoundBorder(
	  					BorderFactory.createEtchedBorder(Color.white,new Color(156,156,158)),
	                    BorderFactory.createEmptyBorder(0, 6, 5, 5)));
	  // putting a panel in North so I can adjust position of checkbox
	  JPanel panel_ckbTop = new JPanel(new BorderLayout());
	  this.add(panel_ckbTop, BorderLayout.NORTH);
	  // the checkbox
	  panel_ckbTop.add(ckbTop, BorderLayout.NORTH);
	  // drop the checkbox's left margin
	  Insets ins = ckbTop.getInsets();
	  ckbTop.setMargin(new Insets(ins.top, 0, ins.bottom, ins.right));
	  // the list
	  scpList.getViewport().add(lstEntries, null);
	  this.add(scpList, BorderLayout.CENTER);
	  // event handlers
	  ckbTop.addActionListener(new SelectableListPanel_ckbTop_actionAdapter(this));
	  ckbTop.addItemListener(new SelectableListPanel_ckbTop_itemAdapter(this));
  }
  
  private void initialize() {
	  // list
	  DefaultListModel model = new DefaultListModel();
	  lstEntries.setModel(model);
	  // Single selection matters because flipFlopCheckbox inverts only the one entry at
	  // getSelectedIndex.
	  lstEntries.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	  lstEntries.setCellRenderer(new MyListCellRenderer());
	  lstEntries.addMouseListener(new MouseAdapter() {
		  public void mouseClicked(MouseEvent e) {
			 JList list = (JList) e.getSource();
		    int index = list.locationToIndex(e.getPoint());
		    if (index == -1) {
		    	return;
		    }
		    if (ckbTop.isEnabled() == false)
		    	return;
		    // double click event will fire 2 click event: unselect->select
		    ckbTop.setSelected(false);
		    // The entry inverted is the one at the list's selected index, not necessarily the
		    // clicked index.
		    flipFlopCheckbox();
		  }
	  });
	  
	  // handle key event
	  lstEntries.addKeyListener(new KeyAdapter() {
		  public void keyPressed(KeyEvent keyEvent) {
			  if (ckbTop.isEnabled() == false)
			    	return;
			  char key = keyEvent.getKeyChar();
			  if (key == ' ') {
				  // unselect the select all checkbox
				  ckbTop.setSelected(false);
				  flipFlopCheckbox();
			  }
		  }
	  });
  }
  
  /**
   * Left empty, so programmatic setSelected calls on ckbTop, which raise item events, never change
   * the entries.
   */
  void ckbTop_itemStateChanged(ItemEvent e) {
	  
  }
  
  /**
   * Setting ckbTop by code raises no action event, so the setSelected calls elsewhere in this
   * class never reach here; unticking the box here clears every entry.
   */
  void ckbTop_actionPerformed(ActionEvent e) {
  	try {	
  		setSelectionAll(ckbTop.isSelected());
	} catch(Throwable tbl) {
		tbl.printStackTrace();
		logger.error(tbl.getMessage(), tbl);
	}
  }

  /**
   * The repaint makes the renderer, which copies ckbTop's enabled state, grey or restore every
   * row; the mouse and key handlers also do nothing while ckbTop is disabled.
   */
  public void setEnabled(boolean enabled) {
	  ckbTop.setEnabled(enabled);
	  lstEntries.setEnabled(enabled);
	  lstEntries.repaint();
  }
  
  /**
   * Only a repaint is needed afterwards because the model holds these same objects.
   */
  private void setSelectionAll(boolean isSelect) {
	  DefaultListModel model = (DefaultListModel) lstEntries.getModel();
	  Enumeration enumer = model.elements();
	  while (enumer.hasMoreElements()) {
		  SelectableEntryObj obj = (SelectableEntryObj) enumer.nextElement();
		  obj.setSelected(isSelect);
	  }
	  lstEntries.repaint();
  }
  private void flipFlopCheckbox() {
	  int index = lstEntries.getSelectedIndex();
	  if (index < 0) return;
	  ListModel model = lstEntries.getModel();
	  Object obj = model.getElementAt(index);
	  ((SelectableEntryObj)obj).invertSelected();
	  // repaint the list to refresh
	  lstEntries.repaint();
  }
  
  // inner class for the list entries
  private class MyListCellRenderer extends JCheckBox implements ListCellRenderer {
	  Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);
	  
	  public MyListCellRenderer() {
	      super();
	      // Opaque so the per-cell selection background is actually painted.
	      setOpaque(true);
	      setBorder(noFocusBorder);
	  }
	  /* (non-Javadoc)
	   * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	   */
	  public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		  // One JCheckBox is reused for every row, so each call must reset text, colours, tick,
		  // font, border and enabled state, or values from the previous row would leak.
		  SelectableEntryObj obj = (SelectableEntryObj) value;
		  setText(obj.getLabel());
		  setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
		  setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
		  setSelected((obj).isSelected());
		  setFont(list.getFont());
		  // The 1-pixel empty border matches the space of the focus border, so text does not shift
		  // as focus moves.
		  setBorder((cellHasFocus) ? UIManager.getBorder("List.focusCellHighlightBorder") : noFocusBorder);
			 
		  // disable will make the text greyed
		  setEnabled(ckbTop.isEnabled());
		  
		  return this;
	  }
  }
  
  private static void resourceDefaults(){
	  titleLbl = "title...";
  }
  
  private static void initLocalization(){
	  try {
	      String targetString = LocalizeUtils.getResStr(res,"SelectableListPanel.ui.titleLbl");
	      if (targetString != null)
	          titleLbl = targetString;
	  } catch (Throwable tbl) {
	      tbl.printStackTrace();
	      logger.error(tbl.getMessage(), tbl);
	  }
  }
  
}
