/*
 * Runs a Swing dialog that collects license text (feature keys), typed in, pasted, or loaded
 * through a file chooser, and on OK turns it into a list of LicenseObj that the caller reads with
 * getNewLicenses. doOk splits the text on a localized separator and checks each piece with the
 * property manager's license manager. It then checks the serial number against the shared `sn`
 * field and checks the model against the configured base model. Loading a file goes through
 * postFileContent, which either reads plain text or extracts licenses from a compressed tar
 * archive and puts the result in the text area for doOk to process. Messages are static strings
 * that are first set to English defaults and then overridden from a resource bundle in the static
 * initializer.
 */
package com.oblato.vpm.ui.license;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Resource;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.LicenseManagerException;
import com.oblato.vpm.data.ConfigHeaderObj;
import com.oblato.vpm.data.license.LicenseFormatException;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.wgpr.builtins.Path;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SpringLayout;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Implements MouseListener only to open a Paste/Clear popup menu when the platform's popup trigger
 * fires on the text area.
 */
public class AddLicenseDialog extends UtilDialog implements MouseListener
{
    // Creating a logger object
    static Logger logger = Logger.getLogger(AddLicenseDialog.class);

    // This class uses localized strings
    static final String resourceFile = "com.oblato.vpm.ui.license.Resource";
    /**
     * Loaded once in the static initializer; if a lookup returns null, the English default for
     * that string stays in place.
     */
    static ResourceBundle res = null;

    /**
     * Supplies the config header that holds the base model, and the license manager used for
     * verification and archive extraction.
     */
    protected IPropertyManager propManager;
    /**
     * Cleared at the start of each doOk and filled in text order; callers read it through
     * getNewLicenses after OK.
     */
    protected final Vector<LicenseObj> newLicenses = new Vector<LicenseObj>();
    /**
     * Serial number that licenses must match; null or empty means none is fixed yet, and then the
     * first parsed license supplies it.
     */
    protected String sn;
    /**
     * MessageFormat pattern with {0} as the license id; when null, a serial mismatch is a hard
     * error, otherwise the user is asked yes/no.
     */
    protected String allowSNChangeMsg = null;
    private final BorderLayout borderLayout1 = new BorderLayout();
    private final FlowLayout flowLayout1 = new FlowLayout();
    private final JPanel pnlButtonCont = new JPanel();
    protected final JButton btnCancel = new JButton();
    private final JPanel pnlTop = new JPanel();
    private final JPanel pnlBottom = new JPanel();
    private final JPanel pnlRoot = new JPanel();
    private final JButton btnOk = new JButton();
    private Border border1;
    protected final JScrollPane scpServices = new JScrollPane();
    protected final JTextArea txaLicenses = new JTextArea();
    protected final JButton btnBrowse = new JButton();
    private final GridLayout gridLayout1 = new GridLayout();
    protected final JLabel lblMsg = new JLabel();
    private JFileChooser fc;
    private JPopupMenu popup;
    protected final JButton btnPaste = new JButton();
    protected final JButton btnClear = new JButton();
    /**
     * When true, doOk skips the serial-number comparison entirely.
     */
    protected boolean allowMultiLicenses = false;

    /**
     * Exceptions thrown while building the UI are printed and logged, not rethrown, so the caller
     * still gets a dialog object.
     */
    public AddLicenseDialog(Frame frame, IPropertyManager propManager, boolean modal)
    {
      super(frame, Resource.getString("vpm.license.dialog.add.title"), modal);
      try
      {
        this.propManager = propManager;
        jbInit();

        this.pack();
      }
      catch (Throwable ex)
      {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
      }
    }

    public AddLicenseDialog(Dialog dialog, IPropertyManager propManager, boolean modal)
    {
      super(dialog, Resource.getString("vpm.license.dialog.add.title"), modal);
      try
      {
        this.propManager = propManager;
        jbInit();

        this.pack();
      }
      catch (Throwable ex)
      {
        ex.printStackTrace();
        logger.error(ex.getMessage(), ex);
      }
    }

    /**
     * Read only inside doOk, so it must be set before the user presses OK.
     */
    public void setAllowMultiLicenses(boolean v)
    {
      allowMultiLicenses = v;
    }

    /**
     * Builds the layout: a message on top, the license text area in the centre with a
     * Browse/Paste/Clear column on its right, and an OK/Cancel/Help row aligned right at the
     * bottom.
     */
    private void jbInit() throws Exception
    {
        border1 = BorderFactory.createEmptyBorder(12, 12, 11, 11);
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        pnlButtonCont.setLayout(gridLayout1);
        pnlBottom.setLayout(flowLayout1);
        pnlRoot.setLayout(borderLayout1);
        borderLayout1.setVgap(20);
        pnlRoot.setBorder(border1);
        btnOk.setAlignmentX(0.0F);
        btnOk.setRequestFocusEnabled(true);
        btnOk.setText(Resource.getString("button.ok"));
        btnOk.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                doOk();
            }
        });
        btnCancel.setText(Resource.getString("button.cancel"));
        btnCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelAction();
            }
        });
        // btnHelp is declared in UtilDialog; it is given a fixed 73x27 size before it joins the
        // button grid.
        btnHelp.setMaximumSize(new java.awt.Dimension(73, 27));
        btnHelp.setMinimumSize(new java.awt.Dimension(73, 27));
        flowLayout1.setAlignment(FlowLayout.RIGHT);
        flowLayout1.setHgap(0);
        flowLayout1.setVgap(0);
        btnBrowse.setMargin(new Insets(1, 12, 1, 12));
        btnBrowse.setText(Resource.getString("button.browse"));
        btnBrowse.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Each time Browse is pressed, the chooser starts in the application documents
                // directory if the path lookup returns one.
                String filepath = Path.getPath(Path.APPDOCS);
                if(null != filepath)
                {
                    fc.setCurrentDirectory(new File(filepath));
                }
                if(fc.showOpenDialog(AddLicenseDialog.this) == JFileChooser.APPROVE_OPTION)
                {
                    postFileContent(fc.getSelectedFile());
                }
            }
        });
        setResizable(false);
        gridLayout1.setHgap(5);
        lblMsg.setText(Resource.getString("vpm.license.dialog.add.message"));
        btnPaste.setFocusPainted(true);
        btnPaste.setMargin(new Insets(1, 12, 1, 12));
        btnPaste.setAction(new PasteAction());
        btnPaste.setText(Resource.getString("button.paste"));
        btnClear.setMargin(new Insets(1, 12, 1, 12));
        btnClear.setAction(new ClearAction());
        btnClear.setText(Resource.getString("button.clear"));
        pnlRoot.add(lblMsg, BorderLayout.NORTH);
        pnlRoot.add(pnlTop, BorderLayout.CENTER);
        pnlRoot.add(pnlBottom, BorderLayout.SOUTH);
        pnlBottom.add(pnlButtonCont, null);
        // Each mnemonic is the first non-blank character of a localized string; a blank value
        // makes charAt(0) throw, which the constructor's catch only logs.
        btnBrowse.setMnemonic(Resource.getString("AddLicenseDialog.BMne.mne").trim().charAt(0));
        btnPaste.setMnemonic(Resource.getString("AddLicenseDialog.PMne.mne").trim().charAt(0));
        btnClear.setMnemonic(Resource.getString("AddLicenseDialog.lMne.mne").trim().charAt(0));
        pnlButtonCont.add(btnOk, null);
        pnlButtonCont.add(btnCancel, null);
        pnlButtonCont.add(btnHelp, null);
        btnOk.setMnemonic(Resource.getString("AddLicenseDialog.OMne.mne").trim().charAt(0));
        btnCancel.setMnemonic(Resource.getString("AddLicenseDialog.CMne.mne").trim().charAt(0));
        btnHelp.setMnemonic(Resource.getString("AddLicenseDialog.HMne.mne").trim().charAt(0));
        // pnlRoot goes into the NORTH of the content pane, so pack() sizes the dialog to pnlRoot's
        // preferred size.
        getContentPane().add(pnlRoot, java.awt.BorderLayout.NORTH);
        txaLicenses.setRows(15);
        scpServices.getViewport().add(txaLicenses, null);
        JPanel pnlTaLabel = new JPanel(new BorderLayout());
        pnlTop.setLayout(new BorderLayout(10,10));
        pnlTaLabel.add(scpServices, BorderLayout.CENTER);
        pnlTop.add(pnlTaLabel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new SpringLayout());
        buttons.add(btnBrowse);
        buttons.add(btnPaste);
        buttons.add(btnClear);
        // Arranges the three side buttons as 3 rows by 1 column with a 5-pixel vertical gap.
        SpringUtilities.makeCompactGrid(buttons, 3, 1, 0, 0, 0, 5);
        pnlTop.add(buttons, BorderLayout.EAST);
        // The chooser accepts a single regular file; both the archive filter and "all files" are
        // offered.
        fc = com.oblato.vpm.ui.util.FileChooserFactory.instance();
        fc.addChoosableFileFilter(new ArchiveFileFilter());
        fc.setAcceptAllFileFilterUsed(true);
        fc.setMultiSelectionEnabled(false);
        fc.setDialogTitle(Resource.getString("dialog.filechooser.title"));
        fc.setApproveButtonText(Resource.getString("button.select"));
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        txaLicenses.addMouseListener(this);
    }

    /**
     * Validates all the text before anything is kept; the first failing piece shows an error and
     * returns, leaving the dialog open for edits.
     */
    private void doOk()
    {
        String licContent = txaLicenses.getText().trim();
        if(licContent.isEmpty())
        {
          UtilDialog.error(AddLicenseDialog.this, Resource.getString("vpm.license.err.empty"), Resource.getString("vpm.title"));
          return;
        }
        // The cast assumes getProp returns a ConfigHeaderObj for this tag; its base model is the
        // reference for the model check below.
        String baseModel =((ConfigHeaderObj)propManager.getProp(ConfigHeaderObj.TAG, "")).getBaseModel();
        // String.split treats the separator as a regular expression; for "A\n<sep>\nB" the pieces
        // are "A\n" and "\nB", and the empty pieces that split can produce are skipped at the
        // isEmpty check.
        String [] licenses = licContent.split(Resource.getString("vpm.license.dialog.add.seperator"));
        newLicenses.removeAllElements();
        String unknowFeatures = "";
        try
        {
            for(int i = 0; i < licenses.length; i++)
            {
                if(!licenses[i].isEmpty())
                {
                  // A null result skips the piece without an error, while a malformed piece throws
                  // LicenseFormatException, which is handled below.
                  LicenseObj lic = LicenseObj.createLicense(licenses[i]);
                  if(null != lic)
                  {
                    // A single license that fails verification rejects the whole input.
                    if(!propManager.getLicenseManager().verifyLicense(lic))
                    {
                      UtilDialog.error(AddLicenseDialog.this, String.format(Resource.getString("vpm.license.err.invalid"), lic.id), Resource.getString("vpm.title"));
                  	  return;
                    }
                    // With a serial already fixed and multi-license mode off, a mismatch is either
                    // refused or, if a change message is set and the user answers yes, accepted.
                    if(null != sn && !sn.equals(""))
                    {
                        if(!allowMultiLicenses && !sn.equals(lic.serialNumber))
                        {
                          if(allowSNChangeMsg == null)
                          {
                            UtilDialog.error(AddLicenseDialog.this, Resource.getString("vpm.license.dialog.add.err.sn", lic.id), Resource.getString("vpm.title"));
                      	    return;
                          }
                          else
                          {
                          int userResponse = UtilDialog.confirm_yes_no(AddLicenseDialog.this, MessageFormat.format(allowSNChangeMsg, new Object[] { lic.id }), ConfigConst.GENERIC_DIALOG_TITLE);
                          if(userResponse == JOptionPane.NO_OPTION)
                              return;
                          // Switching `sn` here means every later piece in the same text is
                          // compared against the new serial.
                          sn = lic.serialNumber;
                        }
                       }
                    }
                    else
                    {
                      // With no serial yet, the first license fixes it; for example, keys with
                      // serials S1 then S2 make S1 the reference, so S2 is then a mismatch.
                      sn = lic.serialNumber;
                    }
                    
                    // Keeps "id (features)" lines for licenses that report features this code does
                    // not recognise.
                    String unknow = lic.getUnknownFeatures();
                    if(unknow != null)
                    {
                        unknowFeatures += lic.id + " (" +unknow+")\n";
                    }
                    
                    String model = lic.model;
                    if(model != null && !model.equals(""))
                    {
                        // A license whose model ConfigUtils says the base model cannot change to
                        // aborts OK with an error naming the base model.
                        if(!ConfigUtils.okToChangeModelTo(baseModel, model))
                        {
                            UtilDialog.error(AddLicenseDialog.this, Resource.getString("vpm.license.dialog.add.err.downgrade", baseModel), Resource.getString("vpm.title"));
                            return;
                        }
                    }
                    else
                    {
                    	// A license with no model is still accepted; only a warning is logged.
                    	logger.warn(Resource.getString("vpm.license.dialog.add.warn.model"));
                    }
                    newLicenses.addElement(lic);
                  }
                }
            }

            // Reached only after every non-empty piece has passed all checks; newLicenses then
            // holds them in text order.
            super.ok();
        }
        catch (LicenseManagerException lme)
        {
            UtilDialog.error(AddLicenseDialog.this, lme.getMessage(), Resource.getString("vpm.title"));
            logger.error(lme.getMessage(), lme);
        }
        catch (LicenseFormatException lfe)
        {
            UtilDialog.error(AddLicenseDialog.this, lfe.getMessage(), Resource.getString("vpm.title"));
            logger.error(lfe.getMessage(), lfe);
        }
        catch (Exception e)
        {
            // Any other failure shows the generic parsing message, while the full exception goes
            // to the log.
            UtilDialog.error(AddLicenseDialog.this, parsingFeatureKeyErrMsg, Resource.getString("vpm.title"));
            logger.error("Error occurred while parsing feature key content.", e);
        }
    }

    public Vector<LicenseObj> getNewLicenses()
    {
        return newLicenses;
    }

    public void clearContent()
    {
    	txaLicenses.setText("");
    }

    /**
     * Replaces the text area's content with the text from a file; on any error or cancel it
     * returns early and the text area is left unchanged.
     */
    private void postFileContent(File f)
    {
        StringBuffer buf = new StringBuffer();
        try
        {
           // The choice between plain text and archive rests only on the file name suffix.
           if(!isArchive(f.getName()))
           {
                try (BufferedReader br = new BufferedReader(new FileReader(f)))
                {
                    String str = br.readLine();
    
                    while(str != null)
                    {
                        // feature keys are plain ASCII text
                        for(int i=0; i<str.length(); i++)
                        {
                            // A single character at or above 0x80 on any line rejects the whole
                            // file. Characters are decoded with FileReader's platform default
                            // charset.
                            if(str.charAt(i) >= 0x80)
                            {
                                UtilDialog.error(AddLicenseDialog.this, invalidFeatureKeyMsg, errorText);
                                return;  
                            }
                        }
                        buf.append(str);
                        buf.append("\n");
                        str = br.readLine();
                    }
                }
            }
            else
            {
                // Extracts the licenses from the archive given by its absolute path; an empty
                // result is reported as an error.
                Vector<LicenseObj> vlic = propManager.getLicenseManager().extractLicenses(f.getAbsolutePath());
                if(vlic.size() < 1)
                {
                    UtilDialog.error(AddLicenseDialog.this, noFeatureKeyInArchiveMsg, errorText);
                    return;
                }
                String newSN = null;
                // An already fixed serial filters the archive without asking the user.
                if(null != sn && !sn.equals(""))
                {
                    newSN = sn;
                }
                else
                {
                    // Collects the distinct serial numbers in the order they appear in the
                    // archive.
                    Vector<String> snumbers = new Vector<String>();
                    for(int i = 0; i < vlic.size(); i++)
                    {
                        LicenseObj lic = vlic.elementAt(i);
                        if(!snumbers.contains(lic.serialNumber))
                        {
                            snumbers.addElement(lic.serialNumber);
                        }
                    }
                    // With more than one serial the user picks one, and cancelling returns without
                    // changes; with exactly one serial, that serial is used.
                    if(snumbers.size() > 1)
                    {
                        Object[] sarray = snumbers.toArray();
                        Object object = null;
                        object = JOptionPane.showInputDialog(AddLicenseDialog.this, selectFeatureKeyMsg, selectSerialNoTitle, JOptionPane.QUESTION_MESSAGE, null, sarray, sarray[0]);
                        if(null != object)
                        {
                            newSN = object.toString();
                        }
                        else
                            return;
                    }
                    else
                        newSN = snumbers.elementAt(0).toString();
                }
                int licCount = 0; 
                for(int i = 0; i < vlic.size(); i++)
                {
                    LicenseObj lic = vlic.elementAt(i);
                    // Keeps only licenses with the chosen serial and joins them with separator
                    // lines, so doOk's split gets them back; for matching keys K1 and K2 the text
                    // becomes "K1\n<sep>\nK2".
                    if(newSN.equals(lic.serialNumber))
                    {
                        String txt = lic.getContent();
                        txt = txt.trim();
                    	
                    	if(licCount != 0)
                    		buf.append("\n" + Resource.getString("vpm.license.dialog.add.seperator") + "\n");
    						
    	            buf.append(txt);
                    	licCount++;
    					
                     }
                   }
    			// No license in the archive carries the chosen serial; the message shows that
    			// serial as {0}.
    			if(licCount < 1)
    			{
        			Object[] params = {newSN};
    			    UtilDialog.error(AddLicenseDialog.this, MessageFormat.format(noFeatureKeyWithSameSerialMsg, params), errorText);
    				return;
    			  }
                }
    // Plain-text and archive paths both end here; the trimmed result replaces the text area
    // content rather than being appended to it.
    String txt = buf.toString();
       	    	  
    	  txt = txt.trim();
    	
    	  txaLicenses.setText(txt);
    				
   	    } catch (LicenseManagerException lme)
        {
            UtilDialog.error(this, lme.getMessage(), errorText);
            logger.error(lme.getMessage(), lme);
        }
        catch (Exception e)
    	{
    	    UtilDialog.error(AddLicenseDialog.this, readingFeatureKeyErrMsg, errorText);
            logger.error("Error occurred while reading the feature key.", e);
        };
    }

    /**
     * Case-sensitive suffix test: "keys.tar.gz" and "keys.tgz" count as archives, while "keys.TGZ"
     * does not.
     */
    private boolean isArchive(String filename)
    {
        return filename.endsWith("tar.gz") || filename.endsWith("tgz");
    }

    public void setSN(String sn)
    {
        this.sn = sn;
    }

    public String getSN()
    {
        return sn;
    }

    public void setAllowSNChangeMsg(String msg)
    {
        allowSNChangeMsg = msg;
    }

    /**
     * Chooser filter that shows only names that pass isArchive.
     */
    class ArchiveFileFilter extends FileFilter 
    {
            public boolean accept(File file)
            {
                String filename = file.getName();
                return isArchive(filename);
            }

            public String getDescription()
            {
                return "Compressed Tar Archive";
            }
    }

    public void mouseClicked(MouseEvent event){}
    public void mouseEntered(MouseEvent event){}
    public void mouseExited(MouseEvent event){}

    /**
     * The popup trigger is checked on both press and release because platforms differ on which
     * event carries it.
     */
    public void mousePressed(MouseEvent e)
    {
            if(e.isPopupTrigger())
                maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
            if(e.isPopupTrigger())
            maybeShowPopup(e);
    }

    private void maybeShowPopup(MouseEvent e)
    {
            if(e.isPopupTrigger())
            {
                getPopup().show(e.getComponent(),e.getX(),e.getY());
            }
    }

    /**
     * Built on first use and then reused; its Paste and Clear actions are separate instances from
     * the ones on the buttons.
     */
    public JPopupMenu getPopup()
    {
            if(popup == null)
            {
                popup = new JPopupMenu();
                popup.add(new PasteAction()).setMnemonic('P');
                popup.addSeparator();
                popup.add(new ClearAction()).setMnemonic('C');
            }
            return popup;
    }

    /**
     * Pastes the system clipboard into the text area at the caret; the label comes from the
     * localized pasteText.
     */
    class PasteAction extends AbstractAction
    {
            public PasteAction()
            {
                super(pasteText);
            }

            public void actionPerformed(ActionEvent ae)
            {
                txaLicenses.paste();
            }
    }

    /**
     * Empties the text area, the same as clearContent; the label comes from the localized
     * clearText.
     */
    class ClearAction extends AbstractAction
    {
            public ClearAction()
            {
                super(clearText);
            }

            public void actionPerformed(ActionEvent ae)
            {
                txaLicenses.setText("");
            }
    }


    // resources localized via LocalizeUtils
    protected static String parsingFeatureKeyErrMsg;
    /**
     * Static because they are filled once per class load by resourceDefaults and then
     * initLocalization.
     */
    private static String clearText;
    private static String pasteText;
    private static String readingFeatureKeyErrMsg;
    private static String errorText;
    private static String invalidFeatureKeyMsg;
    private static String noFeatureKeyWithSameSerialMsg;
    private static String selectFeatureKeyMsg;
    private static String selectSerialNoTitle;
    private static String noFeatureKeyInArchiveMsg;
    
    // set default strings, then override them from the localization Resource
    static
    {
        // Defaults must be set before the bundle is loaded, so if loading fails or a key is
        // missing, the English text remains.
        try
        {
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }catch(Throwable ex)
        {
                logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * Each key overrides its field only when the lookup returns non-null; a Throwable partway
     * through leaves the later fields at their defaults.
     */
    private static void initLocalization()
    {
      try
      {
      	  String res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.msg.parsingFeatureKeyErrMsg");
  	      if (res_str != null)
  	    	  parsingFeatureKeyErrMsg = res_str;
    	      
            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.ui.clearText");
 	      if (res_str != null)
	    	  clearText = res_str;

            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.ui.pasteText");
            if (res_str != null)
              pasteText = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.msg.readingFeatureKeyErrMsg");
            if (res_str != null)
              readingFeatureKeyErrMsg = res_str;

            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.ui.errorText");
            if (res_str != null)
              errorText = res_str;
         
            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.msg.invalidFeatureKeyMsg");
            if (res_str != null)
              invalidFeatureKeyMsg = res_str;

            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.msg.noFeatureKeyWithSameSerialMsg");
            if (res_str != null)
              noFeatureKeyWithSameSerialMsg = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.msg.selectFeatureKeyMsg");
            if (res_str != null)
              selectFeatureKeyMsg = res_str;
            
            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.ui.selectSerialNoTitle");
            if (res_str != null)
              selectSerialNoTitle = res_str;

            res_str = LocalizeUtils.getResStr(res, "AddLicenseDialog.msg.noFeatureKeyInArchiveMsg");
            if (res_str != null)
              noFeatureKeyInArchiveMsg = res_str;
      } catch (Throwable ex)
      {
          ex.printStackTrace();
          logger.error(ex.getMessage(), ex);
      }
    }

   /**
    * English fallbacks; noFeatureKeyWithSameSerialMsg contains a {0} placeholder that is filled
    * through MessageFormat in postFileContent.
    */
   private static void resourceDefaults()
   {
   	   parsingFeatureKeyErrMsg = "Error occurred while parsing feature key content.";
   	   clearText = "Clear";
       pasteText = "Paste";
       readingFeatureKeyErrMsg = "Error occurred while reading the feature key.";
       errorText = "Error";
       invalidFeatureKeyMsg = "This does not appear to be a valid feature key.";
       noFeatureKeyWithSameSerialMsg = "No feature key found has same serial number ({0}) \n" +
                             "of previously configured feature keys.";
       selectFeatureKeyMsg = "There are feature keys with different serial \n" +                             "numbers, please select one.";
       selectSerialNoTitle = "Select a serial number";
       noFeatureKeyInArchiveMsg = "No feature key found in the archive.";
   }
}
