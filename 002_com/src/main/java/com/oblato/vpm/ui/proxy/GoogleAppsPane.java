/*
 * A Swing property pane that edits the Google Apps domain restriction held in an
 * HttpsProxyActionObj, using a checkbox to turn it on, a list of domains, and a text field with
 * Add and Remove buttons. The constructor builds the layout and loads the object's current domains
 * into a DefaultListModel. After each checkbox, add or remove action, guiComponentsState works out
 * again which controls are enabled. Edits stay in the list model until ok() runs, which requires
 * at least one domain when the restriction is on and then writes a fresh GoogAppsDomains built
 * from the list back into the object.
 */
package com.oblato.vpm.ui.proxy;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class GoogleAppsPane extends AbstractPropPane {
   static Logger logger = Logger.getLogger(GoogleAppsPane.class);


   private static String addBtn;
   private static String removeBtn;
   private static String googAppsEnabledCkb;
   private static String atLeastOneDomainMsg;
   private static String invalidDomainMsg;

   static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
   static ResourceBundle res = null;

   static {
      // English defaults are assigned before the bundle is loaded, so the labels still hold usable
      // text if loading or lookup throws; the Throwable is only logged, so class initialization
      // does not fail.
      try {
         resourceDefaults();
         res = WgResourceBundleLoader.getBundle(resourceFile);
         initLocalization();
      } catch(Throwable e) {
         logger.error(e.getMessage(), e);
      }
   }


   private IPropertyManager propManager;
   private HttpsProxyActionObj httpsProxyActionObj;

   /**
    * These initializers read the static label strings, which the static block has already set
    * because static initialization finishes before any instance exists.
    */
   private JCheckBox ckbEnableGoogApps = new JCheckBox(googAppsEnabledCkb);
   private JList lstGoogAppsDomains = new JList();
   private JScrollPane scpGoogAppsDomains = new JScrollPane();
   private JTextField txtGoogAppDomain = new JTextField();
   private JButton btnAddGoogAppDomain = new JButton(addBtn);
   private JButton btnRemoveGoogAppDomain = new JButton(removeBtn);

   /**
    * The call order matters: initialize installs the DefaultListModel that populateValues casts
    * to, and initializeState needs the loaded values to set the enabled states. Any Throwable is
    * logged and the pane may be left partly built.
    */
   public GoogleAppsPane(IPropertyManager propManager, HttpsProxyActionObj httpsProxyActionObj) {
      super();
      try {
         this.propManager = propManager;
         this.httpsProxyActionObj = httpsProxyActionObj;
         initData();
         jbInit();
         initialize();
         populateValues();
         initializeState();

      } catch(Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
   
   private void initData() {
   }

   private void jbInit() throws Exception {
      VerticalFlowLayout thisLayout = new VerticalFlowLayout();
      thisLayout.setHgap(0);
      thisLayout.setVgap(0);
      this.setLayout(thisLayout);

      JPanel mainPnl = new JPanel(new BorderLayout(0, 3));
      mainPnl.setBorder(new EmptyBorder(8, 0, 0, 0));
      add(mainPnl);

      JPanel componentPnl = new JPanel();
      mainPnl.add(componentPnl, BorderLayout.CENTER);

      VerticalFlowLayout componentPnlLayout = new VerticalFlowLayout();
      componentPnlLayout.setHgap(0);
      componentPnlLayout.setVgap(0);
      componentPnl.setLayout(componentPnlLayout);

      JPanel stdGroupPnl = new JPanel();
      componentPnl.add(stdGroupPnl);
      componentPnl.add(Box.createVerticalStrut(11));
      VerticalFlowLayout stdGroupPnlLayout = new VerticalFlowLayout();
      stdGroupPnlLayout.setHgap(0);
      stdGroupPnlLayout.setVgap(0);
      stdGroupPnl.setLayout(stdGroupPnlLayout);


      stdGroupPnl.add(ckbEnableGoogApps);

      JPanel spacerPnl = new JPanel(new BorderLayout(5, 5));
      stdGroupPnl.add(spacerPnl);
      spacerPnl.setBorder(new EmptyBorder(5, 0, 0, 25));

      // This replaces the empty scroll pane from the field initializer with one that wraps the
      // domain list.
      scpGoogAppsDomains = new JScrollPane(lstGoogAppsDomains);
      spacerPnl.add(scpGoogAppsDomains, BorderLayout.CENTER);
      scpGoogAppsDomains.setBorder(BorderFactory.createLineBorder(Color.GRAY));
      JPanel scpBtnPnl = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
      spacerPnl.add(scpBtnPnl, BorderLayout.SOUTH);
      scpBtnPnl.add(txtGoogAppDomain);
      scpBtnPnl.add(Box.createHorizontalStrut(11));
      scpBtnPnl.add(btnAddGoogAppDomain);
      scpBtnPnl.add(Box.createHorizontalStrut(5));
      scpBtnPnl.add(btnRemoveGoogAppDomain);

      // Only the height is fixed (85 px for the list, and below a 150 px width for the text
      // field); the layout still supplies the other dimension.
      Dimension preferred = scpGoogAppsDomains.getPreferredSize();
      scpGoogAppsDomains.setPreferredSize(new Dimension(preferred.width, 85));

      preferred = txtGoogAppDomain.getPreferredSize();
      txtGoogAppDomain.setPreferredSize(new Dimension(150, preferred.height));

   }

   private void initialize() {

      // The add, remove and populate methods all cast the list model to DefaultListModel, so this
      // model must be installed before any of them run.
      lstGoogAppsDomains.setModel(new DefaultListModel());
      lstGoogAppsDomains.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

      // Add Listeners
      ckbEnableGoogApps.addActionListener(e -> {
         guiComponentsState();
      });

      // Pressing Enter in the text field runs the same handler as the Add button.
      txtGoogAppDomain.addActionListener(this::btnAddGoogAppsDomainHandling);

      btnAddGoogAppDomain.addActionListener(this::btnAddGoogAppsDomainHandling);

      btnRemoveGoogAppDomain.addActionListener(this::btnRemoveGoogAppsDomainsHandling);


      lstGoogAppsDomains.addListSelectionListener(e -> {
         btnRemoveGoogAppDomain.setEnabled(lstGoogAppsDomains.getSelectedIndices().length > 0);
      });

      lstGoogAppsDomains.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) {
            try {
               // Only the Delete key removes entries; the handler ignores its event argument, so
               // null is passed.
               if(event.getKeyCode() != KeyEvent.VK_DELETE) {
                  return;
               }
               btnRemoveGoogAppsDomainsHandling(null);
            } catch(Throwable e) {
               e.printStackTrace();
               logger.error(e.getMessage(), e);
            }
         }
      });
   }

   private void btnAddGoogAppsDomainHandling(ActionEvent event) {
      try {
         // The pattern accepts either a lone "*" or a label of lowercase letters, digits, '+' or
         // '-', then any number of dot-prefixed labels and an optional trailing dot. For example
         // "*.example.com" matches as "*", ".example", ".com", while "Example.com" fails because
         // uppercase letters are not in the class.
         final String GOOGAPPS_DOMAIN_ID = "(\\*|[0-9a-z+-]*)(\\.[0-9a-z+-]*)*\\.?";
         final Pattern GOOGAPPS_DOMAIN_PATTERN = Pattern.compile(GOOGAPPS_DOMAIN_ID);

         // The text is trimmed first, and blank input is ignored without any message.
         String domain = txtGoogAppDomain.getText().trim();
         if(domain.length() == 0) {
            return;
         }
         // On a mismatch the text is focused and selected so the user can retype it directly.
         if(!GOOGAPPS_DOMAIN_PATTERN.matcher(domain).matches()) {
            UtilDialog.error(getTopLevelAncestor(), invalidDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtGoogAppDomain.requestFocusInWindow();
            txtGoogAppDomain.selectAll();
            return;
         }

         DefaultListModel listModel = (DefaultListModel)lstGoogAppsDomains.getModel();

         // A duplicate, compared with equals, is not added again, but the field is still cleared
         // as if the add had succeeded.
         if(listModel.contains(domain)) {
            txtGoogAppDomain.setText("");
            guiComponentsState();
            return;
         }

         listModel.addElement(domain);
         txtGoogAppDomain.setText("");
         guiComponentsState();

      } catch(Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   private void btnRemoveGoogAppsDomainsHandling(ActionEvent event) {
      try {
         DefaultListModel listModel = (DefaultListModel)lstGoogAppsDomains.getModel();
         if(lstGoogAppsDomains.getSelectedIndices().length > 0) {

            // getSelectedIndices is ascending, so looping from the last position removes higher
            // rows first and lower indices do not shift. With rows {1,3} selected, row 3 goes
            // first; the selection is then read again as [1] and i=0 removes row 1.
            int executeTimes = lstGoogAppsDomains.getSelectedIndices().length;

			   // always remove from the end, this way if multiple entries are selected there isn't any need to reselect the items
    	      for(int i = executeTimes -1;i >= 0;i--) {
                listModel.removeElementAt(lstGoogAppsDomains.getSelectedIndices()[i]);
            }
         }
         // This runs even when nothing was selected, so Remove ends up disabled once the selection
         // is gone.
         guiComponentsState();
      } catch(Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }

   private void initializeState() {
      guiComponentsState();
      // getContentState always returns true, so this always reports the pane's content as
      // complete.
      fireContentStatus(getContentState());
   }

   private void populateValues() {
      // If GoogAppsDomains is null the checkbox stays unchecked and the list stays empty; repeated
      // names from the stored list are loaded only once.
      if(httpsProxyActionObj.getGoogAppsDomains() != null) {
         ckbEnableGoogApps.setSelected(httpsProxyActionObj.getGoogAppsDomains().isEnabled());
         DefaultListModel listModel = (DefaultListModel)lstGoogAppsDomains.getModel();
         for(String name: httpsProxyActionObj.getGoogAppsDomains().getDomainList()) {
            if(!listModel.contains(name)) {
               listModel.addElement(name);
            }
         }
      }
   }

   /**
    * When the restriction is on and the list is empty, this shows a message and returns false
    * without touching the object. Otherwise it replaces GoogAppsDomains with a new instance and
    * copies the domains into its list in display order.
    */
   private boolean syncValues() {
      if(ckbEnableGoogApps.isSelected() && lstGoogAppsDomains.getModel().getSize() == 0) {
         UtilDialog.error(getTopLevelAncestor(), atLeastOneDomainMsg, ConfigConst.GENERIC_DIALOG_TITLE);
         return false;
      }

      this.httpsProxyActionObj.setGoogAppsDomains(new HttpsProxyActionObj.GoogAppsDomains());
      this.httpsProxyActionObj.getGoogAppsDomains().setEnabled(ckbEnableGoogApps.isSelected());
      ArrayList<String> domainList = this.httpsProxyActionObj.getGoogAppsDomains().getDomainList();
      for(int i = 0; i < lstGoogAppsDomains.getModel().getSize(); i++) {
         domainList.add((String)lstGoogAppsDomains.getModel().getElementAt(i));
      }

      return true;
   }

   /**
    * These flags are set directly, and guiComponentsState overwrites them with its own rules
    * whenever it next runs.
    */
   public void setUIViewOnly(boolean enabled) {
      ckbEnableGoogApps.setEnabled(enabled);
      txtGoogAppDomain.setEnabled(enabled);
      lstGoogAppsDomains.setEnabled(enabled);
      scpGoogAppsDomains.setEnabled(enabled);
      btnAddGoogAppDomain.setEnabled(enabled);
      btnRemoveGoogAppDomain.setEnabled(enabled);
   }

   /**
    * Everything is enabled first, then narrowed. The checkbox itself is always left enabled, and
    * when it is unchecked the list, field and both buttons are disabled and the list takes the
    * pane's background colour.
    */
   private void guiComponentsState() {
      ckbEnableGoogApps.setEnabled(true);
      lstGoogAppsDomains.setEnabled(true);
      txtGoogAppDomain.setEnabled(true);
      btnAddGoogAppDomain.setEnabled(true);
      btnRemoveGoogAppDomain.setEnabled(true);

      if(ckbEnableGoogApps.isSelected()) {
         lstGoogAppsDomains.setBackground(Color.WHITE);

         btnAddGoogAppDomain.setEnabled(true);

         // Remove needs a selection, which matches the rule in the list selection listener.
         btnRemoveGoogAppDomain.setEnabled(lstGoogAppsDomains.getSelectedIndices().length > 0);

      } 
      else {
         lstGoogAppsDomains.setBackground(getBackground());
         lstGoogAppsDomains.setEnabled(false);
         txtGoogAppDomain.setEnabled(false);
         btnAddGoogAppDomain.setEnabled(false);
         btnRemoveGoogAppDomain.setEnabled(false);
      }

   }


   public boolean getContentState() {
      return(true);
   }

   /**
    * Returns 0 on success and 1 when validation or syncing fails or anything throws; in the last
    * case an error dialog is also shown. Since validateValues always returns true, syncValues
    * decides the result.
    */
   public int ok() {
      try {
         if(!validateValues()) {
            return(1);
         } else if(!syncValues()) {
            return(1);
         } 
         else {
            return(0);
         }
      } catch(Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
         CommonUtils.showErrorDialog(getTopLevelAncestor(), e);
      }
      return(1);
   }

   private boolean validateValues() {
      return true;
   }




   /**
    * These English texts stay in use for any key that the bundle does not supply.
    */
   private static void resourceDefaults() {
      addBtn = "Add";
      removeBtn = "Remove";

      googAppsEnabledCkb = "Restrict Google Apps to Allowed Domains";
      atLeastOneDomainMsg = "You must specify at least one domain.";
      invalidDomainMsg = "The domain is invalid.";
   }

   /**
    * Each key overrides its default only when the lookup returns non-null, so a missing key keeps
    * the default. A throw stops the remaining lookups and leaves their defaults in place.
    */
   private static void initLocalization() {
      try {
         String tmp = LocalizeUtils.getResStr(res, "ui.addBtn");
         if(tmp != null) addBtn = tmp;

         tmp = LocalizeUtils.getResStr(res, "ui.removeBtn");
         if(tmp != null) removeBtn = tmp;

         tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.ui.googAppsEnabledCkb");
         if(tmp != null) googAppsEnabledCkb = tmp;

         tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.atLeastOneDomainMsg");
         if(tmp != null) atLeastOneDomainMsg = tmp;

         tmp = LocalizeUtils.getResStr(res, "CategoryPropPaneHttpsContentInspection.msg.invalidDomainMsg");
         if(tmp != null) invalidDomainMsg = tmp;

      } catch(Throwable e) {
         e.printStackTrace();
         logger.error(e.getMessage(), e);
      }
   }
}
