package com.oblato.vpm;

import com.oblato.cpm.util.help.HelpManager;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.util.CatalogReader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.ui.event.UIEventListener;
import com.oblato.vpm.ui.event.UIEventNotifier;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.ConfigChangedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.HashMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

import org.apache.log4j.Logger;

public class VpmFrame extends JFrame implements ConfigChangedListener, UIEventListener, UIEventNotifier, HelpManager.HelpHelper
  {
  static private Logger logger = Logger.getLogger(VpmFrame.class);

  public static String promptToUpgradeMsg;
  public static String newTemplateTitle;
  public static String nameStr;
  public static String newTemplateDescr;
  public static String errorTemplateNameEmptyMsg;
  public static String errorTemplateNameLongMsg;
  public static String errorNameUniqueMsg;
  public static String okStr;
  public static String cancelStr;

  private class NewTemplateDialog extends UtilDialog
    {
    private HashMap<String, String> nameMap;

    private JTextField txtName;
    private JButton btnOk;
    private JButton btnCancel;
    private final int MAX_NAME_LEN = 64;

    private class OkActionListener implements ActionListener
      {
      public void actionPerformed(ActionEvent e)
        {
        doOk();
        }
      }

    ;

    private class CancelActionListener implements ActionListener
      {
      public void actionPerformed(ActionEvent e)
        {
        cancel();
        }
      }

    ;

    public NewTemplateDialog(Frame owner, HashMap<String, String> nameMap, String version)
      {
      super(owner, newTemplateTitle, true);

      this.nameMap = nameMap;

      txtName = new JTextField();
      // Pressing Enter runs doOk even while the OK button is disabled, so doOk must do its own
      // empty-name check.
      txtName.addActionListener(
        new ActionListener()
        {
        public void actionPerformed(ActionEvent event)
          {
          doOk();
          }
        }
      );
      btnOk = new JButton(okStr);
      btnOk.setEnabled(false);
      btnOk.addActionListener(new NewTemplateDialog.OkActionListener());
      btnCancel = new JButton(cancelStr);
      btnCancel.addActionListener(new NewTemplateDialog.CancelActionListener());
      txtName.addCaretListener(
        new CaretListener()
        {
        public void caretUpdate(CaretEvent e)
          {
          // OK is enabled for any non-empty text, including whitespace only; doOk rejects that
          // case.
          btnOk.setEnabled(!txtName.getText().isEmpty());
          }
        }
      );

      JLabel lblName = new JLabel(nameStr);
      // Catalog version range shown in the description, chosen by the device version
      String catalog_range="";
      try
        {
          // Thresholds are checked from highest to lowest, so the first one the version reaches
          // picks the range; for example, "11.9.4" gives "11.9.4-11.12.x" and anything below
          // "11.4" gives "11.0-11.3.x".
          if (CatalogReader.compareVersion(version, "12.5.12") >= 0) {
        	  catalog_range= "12.5.12+";
          }
          else if (CatalogReader.compareVersion(version, "12.0") >= 0) {
        	  catalog_range= "12.0-12.5.11";
          }
          else if (CatalogReader.compareVersion(version, "11.9.4") >= 0) {
        	  catalog_range= "11.9.4-11.12.x";
          }
          else if (CatalogReader.compareVersion(version, "11.4") >= 0) {
        	  catalog_range= "11.4-11.9.3";
          }
          else {
        	  catalog_range= "11.0-11.3.x";
          }
        }
      catch (Exception e) {e.printStackTrace();
      logger.error(e.getMessage(),e);}
      JLabel lblDescr = new JLabel(MessageFormat.format(newTemplateDescr, catalog_range));
      JPanel centerPanel = new JPanel(new BorderLayout(3, 0));
      centerPanel.add(lblName, BorderLayout.WEST);
      centerPanel.add(txtName, BorderLayout.CENTER);
      JPanel descrPanel = new JPanel(new BorderLayout());
      descrPanel.add(lblDescr, BorderLayout.CENTER);
      JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
      btnPanel.add(btnOk);
      btnPanel.add(btnCancel);

      JPanel panel = new JPanel(new BorderLayout());
      panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
      panel.add(centerPanel, BorderLayout.NORTH);
      panel.add(descrPanel, BorderLayout.CENTER);
      panel.add(btnPanel, BorderLayout.SOUTH);
      // The preferred size is set before pack() so that pack() sizes the window to 375x185.
      setPreferredSize(new Dimension(375, 185));
      add(panel);
      pack();
      }

    public int showDialog()
      {
      snapToCenter(getOwner());
      // The dialog is modal, so this call blocks until ok() or cancel() closes it, and returnCode
      // is read afterwards.
      setVisible(true);

      return returnCode;
      } // showDialog

    public String getTemplateName()
      {
      // An empty field yields null rather than "", so callers can test for null after the dialog
      // closes.
      return txtName.getText().isEmpty() ? null : txtName.getText();
      } // getTemplateName

    private void doOk()
      {
      // The empty check trims, but the length and uniqueness checks below use the untrimmed text,
      // so surrounding spaces count toward the 64-character limit and make a name differ.
      if (txtName.getText().trim().isEmpty())
        {
        UtilDialog.error(this, errorTemplateNameEmptyMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
        }

      if (txtName.getText().length() > MAX_NAME_LEN)
        {
        // MAX_NAME_LEN is passed as the {0} argument of the message.
        UtilDialog.error(this, MessageFormat.format(errorTemplateNameLongMsg, MAX_NAME_LEN), ConfigConst.GENERIC_DIALOG_TITLE);
        return;
        }

      String nameToCheck = getTemplateName();

      boolean nameExists = false;

      // Only the map's values are compared, with a case-sensitive exact match, so "Web" and "web"
      // both pass.
      for (String names : nameMap.values())
        {
        if (names.equals(nameToCheck))
        {
        nameExists = true;
        break;
        }
        }
      if (nameExists)
        {
        UtilDialog.error(this, errorNameUniqueMsg, ConfigConst.GENERIC_DIALOG_TITLE);
        return;
        }
      ok();
      } // doOk

    // overriding
    public int cancel()
      {
      // Clearing the text makes getTemplateName return null after a cancel.
      txtName.setText("");
      return super.cancel();
      } // cancel

    } // class NewTemplateDialog

  /**
   * Dialog asking the user to confirm an upgrade.
   */
  private class ConfirmUpgradeDlg extends UtilDialog
    {

    private final JButton btnOk = new JButton();
    private final JButton btnCancel = new JButton();
    private final JLabel lblPropMsg = new JLabel();
    private final JPanel pnlButtonCont = new JPanel();

    public ConfirmUpgradeDlg(boolean modal)
      {
      super(VpmFrame.this, "Confirm", modal);

      jbInit();
      pack();
      setResizable(false);
      } // constructor

    private void jbInit()
      {
      // Panels
      JPanel pnlCont = new JPanel();
      BorderLayout borderLayout1 = new BorderLayout();
      borderLayout1.setVgap(20);
      btnOk.setText(Resource.getString("button.ok"));
      btnCancel.setText(Resource.getString("button.cancel"));

      btnOk.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        ok();
        }
      });
      btnCancel.addActionListener(new ActionListener()
      {

      public void actionPerformed(ActionEvent e)
        {
        cancel();
        }
      });

      lblPropMsg.setText(promptToUpgradeMsg);
      pnlCont.setLayout(borderLayout1);
      pnlCont.setBorder(new EmptyBorder(16, 16, 15, 15));
      pnlCont.add(lblPropMsg, BorderLayout.NORTH);

      int initialX = 0;
      int initialY = 0;
      int xpad = 5;
      int ypad = 0;
      pnlButtonCont.setLayout(new SpringLayout());
      pnlButtonCont.add(btnOk, null);
      pnlButtonCont.add(btnCancel, null);
      pnlButtonCont.add(Box.createHorizontalStrut(30), null);
      pnlButtonCont.add(btnHelp, null);
      // One row and four columns match the four components added above, with the strut separating
      // Help from OK and Cancel.
      SpringUtilities.makeCompactGrid(pnlButtonCont, 1, 4, initialX, initialY, xpad, ypad);

      pnlCont.add(pnlButtonCont, BorderLayout.EAST);
      add(pnlCont);
      } // jbInit

    } // class ConfirmUpgradeDlg
  }
