/*
 * Modal dialog for building or editing one report filter rule: a type chosen from a fixed list, an
 * ordered list of text values, and an AND/OR choice. Each constructor builds the widgets, loads
 * the given rule (null means a new rule), places the dialog and focuses the value field. The
 * caller then shows the dialog, which blocks because it is modal, and afterwards reads
 * getReturnCode and, on OK, getValue. The value list model is the shared state: Add, Delete, Up,
 * Down and OK change it, the selection listener enables buttons from its size, and getValue copies
 * it out in display order. A dark-background setting read from the application configuration
 * switches buttons to image backgrounds and panels to gradients.
 */
package com.oblato.wgreports.helper;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.wgreports.ReportManager;
import com.oblato.wgreports.ReportUtils;
import com.oblato.wgreports.data.ReportFilterRule;
import com.oblato.wgreports.util.FancyButton;
import com.oblato.wgreports.util.MultiGradientPanel;
import com.oblato.wgreports.util.OverlapPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class ReportFilterRuleDialog extends JDialog
{
   private static Logger logger = Logger.getLogger(ReportFilterRuleDialog.class);
   private FancyButton okButton, cancelButton, helpButton, addButton, delButton, upButton, downButton;
   private JRadioButton andButton, orButton;
   private JComboBox typeField;
   private JTextField textField;
   private JList patternList;
   private DefaultListModel listModel;
   private static Color LABEL_COLOR = Color.WHITE;
   /**
    * Starts as CANCEL_OPTION, so closing the window by its frame, which runs neither button
    * handler, reads as a cancel.
    */
   private int returnCode = JOptionPane.CANCEL_OPTION;
   /**
    * Read once when the dialog is created; createContents and createConfigPanel both branch on it,
    * so a later change to the setting does not restyle an open dialog.
    */
   private boolean darkbackground = ReportManager.appConf.getDarkBackground();
   private URL normalImage, focusImage;
   /**
    * Parent for the duplicate-value warning, so the message appears over this dialog rather than
    * over its owner.
    */
   private Window curWindow = this;
   /**
    * Set by populateContents and only used to pick the title of the duplicate-value warning.
    */
   private boolean isEdit;

   public ReportFilterRuleDialog(Dialog parent, ReportFilterRule rule)
   {
      // Modal, so the caller's setVisible(true) blocks until an OK or Cancel handler calls
      // dispose.
      super(parent, true);
      // A failure while building is printed and logged but not rethrown, so the caller still gets
      // a dialog object, possibly incomplete.
      try
      {
         createContents();
         populateContents(rule);
         snapToOffCenter(parent);
         this.textField.requestFocusInWindow();
      } catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }

   public ReportFilterRuleDialog(Frame parent, ReportFilterRule rule)
   {
      // Same steps as the Dialog-owned constructor, for a Frame owner.
      super(parent, true);
      try
      {
         createContents();
         populateContents(rule);
         snapToOffCenter(parent);
         this.textField.requestFocusInWindow();
      } catch (Throwable t)
      {
         t.printStackTrace();
         logger.error(t.getMessage(), t);
      }
   }

   /**
    * Meaningful once the modal dialog has returned: OK_OPTION only when OK was pressed with at
    * least one value in the list, otherwise CANCEL_OPTION.
    */
   public int getReturnCode()
   {
      return this.returnCode;
   }

   public void populateContents(ReportFilterRule rule)
   {
      // A null rule means add mode: the list is emptied and OR preselected, but the type choice
      // and the text field keep whatever they hold.
      if (rule == null)
      { // an add operation
         this.isEdit = false;
         this.setTitle(ReportManager.ids.getString("filter.item.add.title"));
         listModel.clear();
         orButton.setSelected(true);
         return;
      }
      this.isEdit = true;
      setTitle(ReportManager.ids.getString("filter.item.edit.title"));
      typeField.setSelectedItem(rule.getTypeString());
      // op 0 maps to AND and any other value to OR, the counterpart of getValue, which writes 0 or
      // 1.
      if (rule.op == 0)
         this.andButton.setSelected(true);
      else
         this.orButton.setSelected(true);
      listModel.clear();
      ArrayList<String> vl = rule.getValues();
      // Values are copied in their stored order; a null value list leaves the editor empty.
      if (vl != null)
         for (String v : vl)
            listModel.addElement(v);
      this.textField.requestFocusInWindow();
   }

   /**
    * Builds a new rule from the current widgets rather than changing the rule passed in, so the
    * caller decides what to do with it. Example: OR selected and values [a, b] give op 1 and list
    * [a, b] in that order.
    */
   public ReportFilterRule getValue()
   {
      ReportFilterRule rule = new ReportFilterRule();
      rule.setType((String)typeField.getSelectedItem());
      if (andButton.isSelected())
         rule.op = 0;
      else
         rule.op = 1;
      // Cleared before copying so the rule ends up holding only the dialog's values.
      rule.list.clear();
      Enumeration enumeration = listModel.elements();
      while (enumeration.hasMoreElements())
      {
         String v = (String)enumeration.nextElement();
         rule.list.add(v);
      }
      return rule;
   }

   private void createContents()
   {
      normalImage = ReportUtils.getURL("BlueGlass.png");
      focusImage = ReportUtils.getURL("GoldGlass.png");
      this.okButton = new FancyButton(ReportManager.ids.getString("ok"));
      if (darkbackground)
         this.okButton.setBackgroundImage(normalImage, focusImage);
      this.okButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Text still in the field is taken on OK, so the last value need not be added with Add
            // first. It is trimmed and skipped when blank or already listed, without the warning
            // addFilterCategoryValue shows.
            String v = textField.getText();
            v = (v == null ? "" : v.trim());
            if (!v.isEmpty() && !listModel.contains(v))
            {
               listModel.addElement(v);
            }
            // An empty list yields CANCEL_OPTION even though OK was pressed, so a rule with no
            // values is never returned through OK.
            if (ReportFilterRuleDialog.this.listModel.isEmpty())
            { // no values, cancel instead
               returnCode = JOptionPane.CANCEL_OPTION;
            } else
            {
               returnCode = JOptionPane.OK_OPTION;
            }
            dispose();
         }
      });
      this.cancelButton = new FancyButton(ReportManager.ids.getString("cancel"));
      if (darkbackground)
         this.cancelButton.setBackgroundImage(normalImage, focusImage);
      this.cancelButton.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            returnCode = JOptionPane.CANCEL_OPTION;
            dispose();
         }
      });
      this.helpButton = new FancyButton(ReportManager.ids.getString("help"));
      if (darkbackground)
         this.helpButton.setBackgroundImage(normalImage, focusImage);
      HelpManager.registerHelpKey(helpButton);
      HelpManager.getInstance().registerAction(helpButton);
      setLayout(new BorderLayout());
      // With the row count fixed at 1, GridLayout ignores the column count and puts all three
      // buttons side by side at equal widths.
      JPanel panel = new JPanel(new GridLayout(1, 2, 5, 5));
      panel.add(okButton);
      panel.add(cancelButton);
      panel.add(helpButton);
      JPanel mainPanel = createConfigPanel();
      // Light mode frames the button row with an etched border. Dark mode pairs both the main
      // panel and the button panel with a MultiGradientPanel running from grey (102) through (63)
      // to black at stops 0.0, 0.7 and 1.0.
      if (!darkbackground)
      {
         JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
         bottomPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), 
               BorderFactory.createEmptyBorder(5, 5, 5, 5)));
         bottomPanel.add(panel);
         add(mainPanel, BorderLayout.CENTER);
         add(bottomPanel, BorderLayout.SOUTH);
      } else
      {
         panel.setOpaque(false);
         JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING, 5, 5));
         bottomPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
         bottomPanel.add(panel);
         OverlapPanel opbp = new OverlapPanel(bottomPanel, new MultiGradientPanel(new Color[] { new Color(102, 102, 102), new Color(63, 63, 63),
               new Color(0, 0, 0) }, new float[] { 0.0f, 0.7f, 1.0f }));
         OverlapPanel opmp = new OverlapPanel(mainPanel, new MultiGradientPanel(new Color[] { new Color(102, 102, 102), new Color(63, 63, 63),
               new Color(0, 0, 0) }, new float[] { 0.0f, 0.7f, 1.0f }));
         add(opmp, BorderLayout.CENTER);
         add(opbp, BorderLayout.SOUTH);
      }
      // Enter triggers OK from most components. In the value field, Enter runs that field's own
      // action listener, which adds the value instead.
      this.getRootPane().setDefaultButton(okButton);
      // pack comes after every component is added, so the computed size covers all of them.
      pack();
   }

   /**
    * Shared by the Add button and Enter in the value field. The text is trimmed and blank input is
    * ignored silently. A value equal to one already listed (String equals, so case-sensitive)
    * shows a warning titled for add or edit mode and is left in the field for correcting.
    * Otherwise it is appended at the end, the selection cleared and the field emptied.
    */
   private void addFilterCategoryValue()
   {
      String v = this.textField.getText();
      if (v == null || v.trim().isEmpty())
         return;
      v = v.trim();
      if (this.listModel.contains(v))
      {
         String t = "";
         if (this.isEdit)
            t = ReportManager.ids.getString("filter.item.edit.title"); 
         else
            t = ReportManager.ids.getString("filter.item.add.title");
         JOptionPane.showMessageDialog(curWindow, ReportManager.ids.getString("filter.msg_6", v), t, JOptionPane.WARNING_MESSAGE);
         return;
      }
      this.listModel.addElement(v);
      // Clearing the selection makes the selection listener disable Delete, Up and Down.
      this.patternList.clearSelection();
      this.textField.setText("");
   }

   /**
    * Creates and assigns the type combo, list model, list, text field, list buttons and radio
    * buttons that the other methods use, so it has to run before populateContents.
    */
   private JPanel createConfigPanel()
   {
      JLabel typeLabel = new JLabel(ReportManager.ids.getString("filter.type_column"));
      typeField = new JComboBox(ReportFilterRule.TYPE_LIST);
      typeField.setEditable(false);
      listModel = new DefaultListModel();
      patternList = new JList(listModel);
      // A single contiguous range can be selected, but getSelectedIndex returns its lowest index,
      // so Delete, Up and Down act on the first selected value only.
      patternList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
      patternList.setLayoutOrientation(JList.VERTICAL);
      patternList.setVisibleRowCount(6);
      patternList.addListSelectionListener(new ListSelectionListener() {
         public void valueChanged(ListSelectionEvent e) {
            // Example with three values: index 0 enables Delete and Down but not Up, index 2
            // enables Delete and Up but not Down, and no selection disables all three. The buttons
            // are created below, and no selection can happen before this method returns.
            int idx = patternList.getSelectedIndex();
            if (idx < 0) {
               delButton.setEnabled(false);
               upButton.setEnabled(false);
               downButton.setEnabled(false);
            }
            else {
               delButton.setEnabled(true);
               upButton.setEnabled(idx > 0);
               downButton.setEnabled(idx < listModel.getSize()-1);
            }
         }
      });
      JScrollPane listScroller = new JScrollPane(patternList);
      textField = new JTextField();
      textField.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            addFilterCategoryValue();
         }
      });
      addButton = new FancyButton(ReportManager.ids.getString("filter.add_button"));
      addButton.setEnabled(true);
      if (darkbackground)
         addButton.setBackgroundImage(normalImage, focusImage);
      addButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            addFilterCategoryValue();
         }
      });
      delButton = new FancyButton(ReportManager.ids.getString("filter.delete_button"));
      // Delete, Up and Down start disabled until the user selects a value.
      delButton.setEnabled(false);
      if (darkbackground)
         delButton.setBackgroundImage(normalImage, focusImage);
      delButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            int idx = patternList.getSelectedIndex();
            if (idx >= 0) {
               listModel.remove(idx);
            }
         }
      });
      upButton = new FancyButton(ReportManager.ids.getString("filter.up_button"));
      upButton.setEnabled(false);
      if (darkbackground)
         upButton.setBackgroundImage(normalImage, focusImage);
      upButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            // Example: [a, b, c] with b selected at index 1. Removing it gives [a, c], and
            // inserting at 0 gives [b, a, c]. Index 0 is refused because there is no earlier slot.
            int idx = patternList.getSelectedIndex();
            if (idx > 0) {
               Object o = patternList.getSelectedValue();
               listModel.remove(idx);
               listModel.insertElementAt(o, idx-1);
            }
         }
      });
      downButton = new FancyButton(ReportManager.ids.getString("filter.down_button"));
      downButton.setEnabled(false);
      if (darkbackground)
         downButton.setBackgroundImage(normalImage, focusImage);
      downButton.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            int idx = patternList.getSelectedIndex();
            // Example: [a, b, c] with a selected at index 0. Removing it gives [b, c], and
            // inserting at 1 gives [b, a, c]. The last index is refused because there is no later
            // slot.
            if (idx >= 0 && idx < listModel.getSize()-1) {
               Object o = patternList.getSelectedValue();
               listModel.remove(idx);
               listModel.insertElementAt(o, idx+1);
            }
         }
      });
      JPanel valuePanel = new JPanel(new BorderLayout(5,5));
      TitledBorder vb = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("filter.value_column") + " ");
      valuePanel.setBorder(BorderFactory.createCompoundBorder(vb, BorderFactory.createEmptyBorder(3, 3, 3, 3)));
      GridBagLayout gridbag = new GridBagLayout();
      valuePanel.setLayout(gridbag);
      GridBagConstraints gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(0, 5, 5, 0);
      gbc.weightx = 1.0;
      gbc.weighty = 0.0;
      gbc.gridx = 0;
      gbc.gridy = 0;
      // Row 0 holds the text field, which takes all spare width, and the Add button beside it.
      valuePanel.add(textField, gbc);
      gbc.weightx = 0.0;
      gbc.gridx++;
      valuePanel.add(addButton, gbc);
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gbc.gridx = 0;
      gbc.gridy++;
      // The list spans rows 1 to 4 next to Delete, Up, Down and a strut. The strut's weighty of 1
      // takes spare height in the right column, so the three buttons stay together at the top.
      gbc.gridheight = 4;
      valuePanel.add(listScroller, gbc);
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      gbc.gridx++;
      gbc.gridheight = 1;
      valuePanel.add(delButton, gbc);
      gbc.gridy++;
      valuePanel.add(upButton, gbc);
      gbc.gridy++;
      valuePanel.add(downButton, gbc);
      Component glue = Box.createVerticalStrut(5);
      gbc.weightx = 0.0;
      gbc.weighty = 1.0;
      gbc.gridheight = 1;
      gbc.gridy++;
      valuePanel.add(glue, gbc);
      JPanel methodPanel = new JPanel(new GridLayout(2, 1));
      TitledBorder mb = BorderFactory.createTitledBorder(" " + ReportManager.ids.getString("filter.item.method") + " ");
      methodPanel.setBorder(BorderFactory.createCompoundBorder(mb, BorderFactory.createEmptyBorder(3, 3, 3, 3)));
      andButton = new JRadioButton(ReportManager.ids.getString("filter.item.and_method"));
      orButton = new JRadioButton(ReportManager.ids.getString("filter.item.or_method"));
      // The ButtonGroup keeps exactly one of AND and OR selected once either is set; OR is added
      // to the panel first so it shows above AND.
      ButtonGroup br = new ButtonGroup();
      br.add(andButton);
      br.add(orButton);
      methodPanel.add(orButton);
      methodPanel.add(andButton);
      JPanel mainPanel = new JPanel();
      mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      gridbag = new GridBagLayout();
      mainPanel.setLayout(gridbag);
      gbc = new GridBagConstraints();
      gbc.anchor = GridBagConstraints.NORTHWEST;
      gbc.fill = GridBagConstraints.BOTH;
      gbc.insets = new Insets(0, 5, 5, 0);
      gbc.weightx = 0.0;
      gbc.weighty = 0.0;
      // RELATIVE makes the label the next-to-last cell of its row, so typeField with REMAINDER
      // closes that row. valuePanel and methodPanel then each take a full row.
      gbc.gridwidth = GridBagConstraints.RELATIVE;
      gridbag.setConstraints(typeLabel, gbc);
      mainPanel.add(typeLabel);
      gbc.weightx = 1.0;
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(typeField, gbc);
      mainPanel.add(typeField);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gbc.weightx = 1.0;
      gbc.weighty = 1.0;
      gridbag.setConstraints(valuePanel, gbc);
      mainPanel.add(valuePanel);
      gbc.gridwidth = GridBagConstraints.REMAINDER;
      gridbag.setConstraints(methodPanel, gbc);
      mainPanel.add(methodPanel);
      // On the dark background, labels, titles and radio texts turn white and their panels stop
      // painting their own background.
      if (darkbackground)
      {
         typeLabel.setOpaque(false);
         typeLabel.setForeground(LABEL_COLOR);
         valuePanel.setOpaque(false);
         vb.setTitleColor(LABEL_COLOR);
         methodPanel.setOpaque(false);
         mb.setTitleColor(LABEL_COLOR);
         andButton.setOpaque(false);
         andButton.setForeground(LABEL_COLOR);
         orButton.setOpaque(false);
         orButton.setForeground(LABEL_COLOR);
      }
      return mainPanel;
   }

   /**
    * Puts the dialog's top-left corner, not its centre, at the parent's centre. Example: a parent
    * at (100, 50) sized 800x600 puts the dialog at (500, 350). A null or hidden parent, for which
    * getLocationOnScreen cannot be used, falls back to the screen from (0, 0), so a 1920x1080
    * screen gives (960, 540).
    */
   private void snapToOffCenter(Component component)
   {
      Point parentLocation = null;
      Dimension parentSize = null;
      if (component == null || !component.isShowing())
      {
         parentLocation = new Point(0, 0);
         parentSize = Toolkit.getDefaultToolkit().getScreenSize();
      } else
      {
         parentLocation = component.getLocationOnScreen();
         parentSize = component.getSize();
      }
      Dimension thisSize = this.getSize();
      int x = parentSize.width / 2 + parentLocation.x;
      int y = parentSize.height / 2 + parentLocation.y;
      // Negative coordinates are clamped to 0, for example with a parent on a monitor left of the
      // primary one.
      this.setLocation(Math.max(x, 0), Math.max(y, 0));
   }
}
