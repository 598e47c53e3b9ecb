/*
 * Runs a modal wizard that builds a new remote-user IPSec VPN group, either blank or cloned from
 * an existing group, and walks the user through nine card-layout panes that all share one
 * WizardObj. The constructors prepare the group object: a free address pool and crypto defaults go
 * on it before the panes are built. turnToPage is the single path between panes. It syncs the pane
 * being left, skips panes the chosen settings make irrelevant, and then populates the next one.
 * Panes report whether their input is valid through notifyContentStatus, which enables or disables
 * Next/Finish. Finish syncs the last pane and may register the group and open the authentication
 * servers dialog.
 */
package com.oblato.vpm.ui.remoteusers.wiz;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.ILicenseManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.FireboxGroupObj;
import com.oblato.vpm.data.fromto.GroupMuvpnInfoObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrRangeIpStr;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.ui.auth.AuthenticationServersDialog;
import com.oblato.vpm.ui.auth.UsrsGrpsUtils;
import com.oblato.vpm.ui.remoteusers.AddressPoolInfo;
import com.oblato.vpm.ui.util.ContentStatusListener;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

public class MuvpnXauthGrpWizard extends UtilDialog implements ContentStatusListener  {
	static Logger logger = Logger.getLogger(MuvpnXauthGrpWizard.class);

	final static String resourceFile= "com.oblato.vpm.ui.remoteusers.wiz.Resource";
	static ResourceBundle res = null;
	static {
		try {
			resourceDefaults();
			res=WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		}
		catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
		}
	}	

     /**
      * These statics have no initializers, so the static block above fills them and nothing later
      * resets them. Adding "= null" here would wipe the loaded values, because static initializers
      * run in textual order.
      */
     private static String rootPaneWidth;
     private static String rootPaneHeight;
	private static	String titleAdd;
	private static	String titleClone;
	private static	String btnCancelText;
	private static	String btnNextFinishText;
	private static	String btnBackText;
	private static	String finishText;
 
   
	/**
	 * Parsed from strings once per instance, before any constructor body runs and outside its try
	 * block. A non-numeric localized width or height makes construction throw
	 * NumberFormatException.
	 */
	private final int ROOT_PANE_WIDTH = Integer.parseInt(rootPaneWidth);
      private final int ROOT_PANE_HEIGHT = Integer.parseInt(rootPaneHeight);
      private final String TITLE_ADD = titleAdd;
      private final String TITLE_CLONE = titleClone;
      
      /**
       * The total number of panes returned by getPane for indexes 0 through 8. Indexes MAX_PAGES-2
       * and MAX_PAGES-1 are the two terminal panes, which show Finish.
       */
      final static int MAX_PAGES =9;
      private WizardPane pnlWelcome;
      private WizardPane pnlAuthServer;
      private WizardPane pnlTunnelAuthMethod;
      private WizardPane pnlTraffic;
      private WizardPane pnlAllowedResources;
      private WizardPane pnlAddressPool;
      private WizardPane pnlFileEncrypt;
      private WizardPane pnlFinish;
      private WizardPane pnlUnFinish;

      private IPropertyManager propManager;
      private WizardObj wizardObj;
      /**
       * True when no source group was given, which selects the add title. False for cloning, which
       * selects the clone title.
       */
      private boolean newMode =true;
      /**
       * The value -1 means no pane has been shown yet, so the first turnToPage call syncs nothing
       * and always counts as a forward move.
       */
      private int currentPage =-1;

      private JPanel pnlWest = new JPanel();
      private JPanel pnlSouth = new JPanel();
      private JPanel pnlCenter = new JPanel();
      private JSeparator sepSouth = new JSeparator();
      private JPanel pnlButton = new JPanel();
      private JButton btnCancel = new JButton(btnCancelText);
      private JButton btnNextFinish = new JButton(btnNextFinishText);
      private JButton btnBack = new JButton(btnBackText);
      private JLabel lblImage = new JLabel();
      private CardLayout cardLayout1 = new CardLayout();
      

      /**
       * The owner is a Frame and the dialog is modal. The group list is passed unchecked to
       * findFreePoolAddr, which expects AddressPoolInfo elements, and to WizardObj.
       */
      public MuvpnXauthGrpWizard(Frame owner, IPropertyManager propManager, ArrayList group_vect, GroupMuvpnInfoObj inObj) {
          super(owner, titleAdd, true);

          Assert.isTrue(propManager != null);
          this.propManager = propManager;

          GroupMuvpnInfoObj tmpGroupObj = null;
          // Cloning copies the source group but blanks its name and clears its address pool. The
          // copy therefore needs a new name, and setDefaultSettings can assign a pool that does
          // not collide with the source group.
          if (inObj != null) {
              this.newMode = false;
              tmpGroupObj = (GroupMuvpnInfoObj)inObj.clone();
              tmpGroupObj.setName("");
      		tmpGroupObj.clearAddressPool();

          }
          else {
              this.newMode = true;
              tmpGroupObj = new GroupMuvpnInfoObj("");
              // Only this Frame-owner constructor seeds a default allowed network resource; the
              // Dialog-owner constructor leaves the list empty.
              GroupMuvpnInfoObj.AllowedResourceConfig allowedRsrConf = new GroupMuvpnInfoObj.AllowedResourceConfig();
              allowedRsrConf.setAccessType("Network IP");
              allowedRsrConf.setValue("192.1.2.0/24");
              tmpGroupObj.addAllowedResource(allowedRsrConf);
	         // The group takes the first external interface IP. With no external interfaces this
	         // setting stays unset.
	         ArrayList extIPs = ConfigUtils.getAllExternalInterfacesIPs(this.propManager);
	         if (extIPs.size()>0)
	          	tmpGroupObj.setFireboxIP((String)extIPs.get(0));

          }
          
          // This runs outside the try block below. findFreePoolAddr catches its own exceptions,
          // but a failure in the version check would escape the constructor.
          setDefaultSettings(tmpGroupObj, group_vect);
      
          // Any failure from here on is only logged, so the caller can still receive a dialog with
          // no panes built.
          try {
              this.wizardObj = new WizardObj(this.propManager, group_vect, tmpGroupObj);
              if (this.newMode)
                  setTitle(TITLE_ADD);
              else {
                  setTitle(TITLE_CLONE);
              }

              jbInit();
              initialize();
              pack();
              setResizable(true);
              setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

          }
          catch (Throwable t) {
      		t.printStackTrace();
              logger.error(t.getMessage(), t);
          }
      }

      /**
       * Same flow as the Frame constructor, but a new group starts with no allowed resources.
       */
      public MuvpnXauthGrpWizard(Dialog owner, IPropertyManager propManager, ArrayList group_vect, GroupMuvpnInfoObj inObj) {
          super(owner, titleAdd, true);

          Assert.isTrue(propManager != null);
          this.propManager = propManager;

          GroupMuvpnInfoObj tmpGroupObj = null;
          if (inObj != null) {
              this.newMode = false;
              tmpGroupObj = (GroupMuvpnInfoObj)inObj.clone();
              tmpGroupObj.setName("");
    		tmpGroupObj.clearAddressPool();

          }
          else {
              this.newMode = true;
              tmpGroupObj = new GroupMuvpnInfoObj("");
	         ArrayList extIPs = ConfigUtils.getAllExternalInterfacesIPs(this.propManager);
	         if (extIPs.size()>0)
	          	tmpGroupObj.setFireboxIP((String)extIPs.get(0));

          }
          
	    setDefaultSettings(tmpGroupObj, group_vect);          
          try {
              this.wizardObj = new WizardObj(this.propManager, group_vect, tmpGroupObj);
              if (this.newMode)
                  setTitle(TITLE_ADD);
              else {
                  setTitle(TITLE_CLONE);
              }

              jbInit();
              initialize();
              pack();
              setResizable(true);
              setSize(new Dimension(ROOT_PANE_WIDTH, ROOT_PANE_HEIGHT));

          }
          catch (Throwable t) {
				t.printStackTrace();
              logger.error(t.getMessage(), t);
          }
      }

      /**
       * Returns the group object the panes edit in place, read by the caller after the modal
       * dialog closes.
       */
      public Object getUserObject() {
          return this.wizardObj.getGroupObj();
      }

      public Object getWizardObject() {
          return this.wizardObj;
      }

      /**
       * Must run after jbInit, because the panes go into pnlCenter, which jbInit has already
       * switched to the card layout.
       */
      private void initialize() {
          // Next/Finish is the default button, so Enter advances the wizard.
          getRootPane().setDefaultButton(this.btnNextFinish);

          // Every pane except the welcome and unfinish panes receives the same WizardObj, so
          // values synced on one pane are visible to the next one's populateValues.
          this.pnlWelcome = new WelcomePane();
          this.pnlAuthServer = new AuthenServerPane(this.wizardObj);
          this.pnlTunnelAuthMethod= new TunnelAuthMethodPane(this.wizardObj);
          this.pnlTraffic= new TrafficPane(this.wizardObj);
          this.pnlAllowedResources= new AllowedResourcesPane(this.wizardObj);
          this.pnlAddressPool= new AddressPoolPane(this.wizardObj);
          this.pnlFileEncrypt= new FileEncryptPane(this.wizardObj);
          this.pnlFinish= new FinishPane(this.wizardObj);
          this.pnlUnFinish= new UnFinishPane();
          
          // Each pane is registered under its own pane name, the same key turnToPage passes to
          // CardLayout.show, so pane names must be unique.
          this.pnlCenter.add(this.pnlWelcome, this.pnlWelcome.getPaneName());
          this.pnlCenter.add(this.pnlAuthServer, this.pnlAuthServer.getPaneName());
          this.pnlCenter.add(this.pnlTunnelAuthMethod, this.pnlTunnelAuthMethod.getPaneName());
          this.pnlCenter.add(this.pnlTraffic, this.pnlTraffic.getPaneName());
          this.pnlCenter.add(this.pnlAllowedResources, this.pnlAllowedResources.getPaneName());
          this.pnlCenter.add(this.pnlAddressPool, this.pnlAddressPool.getPaneName());
          this.pnlCenter.add(this.pnlFileEncrypt, this.pnlFileEncrypt.getPaneName());
          this.pnlCenter.add(this.pnlFinish, this.pnlFinish.getPaneName());
          this.pnlCenter.add(this.pnlUnFinish, this.pnlUnFinish.getPaneName());

          // set listeners
          this.pnlWelcome.addContentStatusListener(this);
          this.pnlAuthServer.addContentStatusListener(this);
          this.pnlTunnelAuthMethod.addContentStatusListener(this);
          this.pnlTraffic.addContentStatusListener(this);
          this.pnlAllowedResources.addContentStatusListener(this);
          this.pnlAddressPool.addContentStatusListener(this);
          this.pnlFileEncrypt.addContentStatusListener(this);
          this.pnlFinish.addContentStatusListener(this);
          this.pnlUnFinish.addContentStatusListener(this);

          // currentPage is still -1 here, so no pane is synced and the welcome pane is simply
          // populated and shown.
          turnToPage(0);

          // set focus listener
  		addWindowListener(new WindowAdapter() {
				  public void windowOpened(WindowEvent e) {
					  // Focus is requested later on the event thread, so it is not taken back by
					  // the focus handling done while the window opens.
					  SwingUtilities.invokeLater(new Runnable() {
					    public void run() {
						          pnlButton.requestFocusInWindow();;
					    }
					  });
				  }
			});
      }

      /**
       * Builds the static frame: the side image on the west, the card panel in the center, and a
       * separator above the right-aligned button row in the south.
       */
      private void jbInit() throws Exception {
          this.lblImage.setIcon(VpmUIManager.getIcon("side.wgImage.icon"));
          Border border1 = BorderFactory.createBevelBorder(BevelBorder.LOWERED, new Color(103, 101, 98), new Color(103, 101, 98), new Color(103, 101, 98), new Color(103, 101, 98));
          this.lblImage.setBorder(border1);

          JPanel contentPane = new JPanel();
          contentPane.setLayout(new BorderLayout());
          getContentPane().add(contentPane, BorderLayout.CENTER);

          contentPane.add(this.pnlWest, BorderLayout.WEST);
          contentPane.add(this.pnlCenter, BorderLayout.CENTER);
          contentPane.add(this.pnlSouth, BorderLayout.SOUTH);

          this.pnlWest.setBackground(Color.white);
          this.pnlCenter.setBackground(Color.white);

          this.sepSouth.setPreferredSize(new Dimension(1, 1));
          this.pnlButton.setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
          this.pnlSouth.setLayout(new BorderLayout(0, 5));
          this.pnlWest.setLayout(new BorderLayout());

          this.pnlCenter.setLayout(this.cardLayout1);
          this.pnlWest.add(this.lblImage, BorderLayout.NORTH);

          this.pnlSouth.add(this.sepSouth, BorderLayout.NORTH);
          this.pnlSouth.add(this.pnlButton, BorderLayout.SOUTH);

          this.pnlButton.setBorder(new EmptyBorder(0, 0, 5, 5));
          this.pnlButton.add(this.btnBack, null);
          this.pnlButton.add(Box.createHorizontalStrut(5), null);
          this.pnlButton.add(this.btnNextFinish, null);
          this.pnlButton.add(Box.createHorizontalStrut(55), null);
          this.pnlButton.add(this.btnCancel, null);
          this.pnlButton.add(Box.createHorizontalStrut(5), null);
          this.pnlButton.add(this.btnHelp, null);

          // Gives all four buttons the same size: the Back button's height and the widest
          // preferred width among them. For example, widths 70, 80, 75 and 65 make all four 80
          // wide. Text set later, such as Finish, does not resize them.
          int maxLabelHeight = 0;
          int maxLabelIdx = 0;
          Dimension dimTmp = this.btnBack.getPreferredSize();
          int maxHeight = dimTmp.height;
          int maxWidth = dimTmp.width;

          dimTmp = this.btnNextFinish.getPreferredSize();
          if (dimTmp.width > maxWidth) {
              maxWidth = dimTmp.width;
          }
          dimTmp = this.btnCancel.getPreferredSize();
          if (dimTmp.width > maxWidth) {
              maxWidth = dimTmp.width;
          }
          dimTmp = this.btnHelp.getPreferredSize();
          if (dimTmp.width > maxWidth) {
              maxWidth = dimTmp.width;
          }

          dimTmp = new Dimension(maxWidth, maxHeight);
          this.btnBack.setPreferredSize(dimTmp);
          this.btnNextFinish.setPreferredSize(dimTmp);
          this.btnCancel.setPreferredSize(dimTmp);
          this.btnHelp.setPreferredSize(dimTmp);
          this.btnHelp.setMnemonic('H');
          this.btnBack.setMnemonic('B');
          this.btnCancel.setMnemonic('C');
          this.btnNextFinish.setMnemonic('N');

          this.btnCancel.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  MuvpnXauthGrpWizard.this.btnCancel_actionPerformed(e);
              }
          });
          this.btnNextFinish.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  MuvpnXauthGrpWizard.this.btnNextFinish_actionPerformed(e);
              }
          });

          this.btnBack.addActionListener(new ActionListener() {
              public void actionPerformed(ActionEvent e) {
                  MuvpnXauthGrpWizard.this.btnBack_actionPerformed(e);
              }
          });
      }
      
      private WFSAddr findFreePoolAddr(ArrayList<AddressPoolInfo> existingGrps) {
      		WFSAddr ret = null;
            try {
            	// 192.168.116.1 - 192.168.116.<feature count>        	
            	int featureCnt = 0;
            	ILicenseManager lmgr = this.propManager.getLicenseManager();
            	if (lmgr != null) {
            		featureCnt = lmgr.getFeatureStatus(Feature.FEATURE_V_MUVPN_USER);
            	}
            	// The count is capped so the last host stays within one /24. For example, 300
            	// licensed users gives .1-.254.
            	if (featureCnt>254) featureCnt = 254;
            	if (featureCnt>0) {
                
		            // use first from this subnet range
		            ArrayList allPools = new ArrayList();
		            // Flattens the pools of all existing groups into one list for the overlap
		            // check. A null list or a non-AddressPoolInfo element throws here and is
		            // caught below, which yields null.
		            existingGrps.stream()
						.map(AddressPoolInfo::getAddrsPool)
						.collect(Collectors.toList())
						.forEach(allPools::addAll);
		            
            	
		            for (int sub_range = 116; sub_range < 254; sub_range++) {
		            	String sub_addr = "192.168."+sub_range+".1-192.168."+sub_range+"."+featureCnt;
		            	WFSAddrRangeIpStr tmpWFSAddrRangeIpStr = new WFSAddrRangeIpStr(sub_addr);
		             String mappedIntf = ConfigUtils.checkIpPoolOverlaps(this.propManager, tmpWFSAddrRangeIpStr, allPools, ConfigUtils.IpPoolOverlapsOmit.MUVPN);
		             if (mappedIntf == null) {            	
		            	 ret = tmpWFSAddrRangeIpStr;
		            	 break;
		             }
				}
            	}
            	
            } catch (Exception ex) {
				logger.error(ex);
			}
            
            return ret;
      }

      /**
       * Runs before WizardObj is built, so the panes start from these values. No pool is added
       * when findFreePoolAddr returns null.
       */
      private void setDefaultSettings(GroupMuvpnInfoObj grpInfo, ArrayList<AddressPoolInfo> existingGrps) {
          //set to default setting
            WFSAddr wfsAddr = findFreePoolAddr(existingGrps);
            if (wfsAddr != null) {
            	grpInfo.addAddressPool(wfsAddr);
            }
          
          // Without the newer defaults, only the phase 1 encryption is set and the other
          // algorithms keep the group object's own values. With them, both phases use AES-256 with
          // SHA2-256 and DH group 14, and phase 2 also turns on PFS.
          if (!ConfigUtils.supportsVpnDefaults120(this.propManager)) {
              grpInfo.setPhase1EncrypAlgm("3DES");
          }
          else {
              grpInfo.setPhase1EncrypAlgm("AES (256-bit)");
              grpInfo.setPhase1AuthAlgm("SHA2-256");
              grpInfo.setPhase1DhGroup(14);

              grpInfo.setTunnelProtectionEncrytpion("AES (256-bit)");
              grpInfo.setTunnelProtectionAuth("SHA2-256");
              grpInfo.setPhase2PFS(true);
              grpInfo.setPhase2DhGroup(14);
          
              grpInfo.setKeyExpireBytes(0);
          }
      }

      /**
       * Moving forward syncs the current pane with true, and a false result cancels the move.
       * Moving back syncs with false and ignores the result, so Back is never blocked. A target
       * equal to the current page counts as moving back.
       */
      public void turnToPage(int pageNo) {
          boolean forward =false;

          if (pageNo > this.currentPage) {
              forward=true; 
          }

          if (this.currentPage != -1) {
              if (forward) {
                  boolean bContinue = true;
                  WizardPane pane = getPane(this.currentPage);
                  if (pane == null) {
                      logger.warn("Cannot find the current wizard pane for page no: " + this.currentPage);
                      return;
                  }
                  bContinue = pane.syncValues(bContinue);
                  if (!bContinue) {
                      return;
                  }
              }
              else {
                  WizardPane pane = getPane(this.currentPage);
                  if (pane == null) {
                      logger.warn("Cannot find the current wizard pane for page no: " + this.currentPage);
                      return;
                  }
                  pane.syncValues(false);
              }
          }

          // Each expression is true only when its condition holds, because bSkip is true going in.
          // Forward from pane 3 with all traffic through the tunnel, the target becomes 5,
          // skipping allowed resources. Forward from pane 5 with the pre-shared-key method, the
          // target becomes 7, skipping the file pane.
          boolean bSkip = true;
          GroupMuvpnInfoObj tmpGroupObj = this.wizardObj.getGroupObj();        
          if (forward) {
              bSkip = this.currentPage ==3 && tmpGroupObj.isAllTrafficThruTunnel()? bSkip: false;
              if (bSkip) {
                  pageNo++;
              }

              bSkip = true;
              bSkip = this.currentPage ==5 && tmpGroupObj.getTunnelAuthMethod().equals("pre-shared-key")? bSkip: false;
              if (bSkip) {
                  pageNo++;
              }
          }
          else {
              bSkip = this.currentPage ==5 && tmpGroupObj.isAllTrafficThruTunnel()? bSkip: false;
              if (bSkip) {
                  pageNo--;
              }

              bSkip = true;
              bSkip = this.currentPage ==7 && tmpGroupObj.getTunnelAuthMethod().equals("pre-shared-key")? bSkip: false;
              if (bSkip) {
                  pageNo--;
              }
          }

          CardLayout pnlCenterLayout = (CardLayout)this.pnlCenter.getLayout();

          // currentPage is updated even when no pane exists for pageNo, so a bad index leaves the
          // wizard on a page with no pane.
          this.currentPage = pageNo;
          WizardPane nextPane = getPane(pageNo);
          if (nextPane != null) {
              // The pane reloads from the shared WizardObj each time it is shown, so edits made on
              // other panes since its last visit are picked up.
              nextPane.populateValues();
              nextPane.initializeState();
              pnlCenterLayout.show(this.pnlCenter, nextPane.getPaneName());
              // The welcome pane disables Back, the two terminal panes relabel the button Finish,
              // and the side image shows only on those three panes.
              if (pageNo==0) {
                  this.btnBack.setEnabled(false);
                  this.btnNextFinish.setText(btnNextFinishText);
  							this.lblImage.setVisible(true);
              } else if (pageNo==MAX_PAGES-1) {
                  this.btnBack.setEnabled(true);
                  this.btnNextFinish.setText(finishText);
  							this.lblImage.setVisible(true);
              } else if (pageNo==MAX_PAGES-2) {
                  this.btnBack.setEnabled(true);
                  this.btnNextFinish.setText(finishText);
  							this.lblImage.setVisible(true);
              } else {
                  this.btnBack.setEnabled(true);
                  this.btnNextFinish.setText(btnNextFinishText);
  							this.lblImage.setVisible(false);
              }
          }
          else {
              logger.warn("Cannot find the current wizard pane for page no: " + pageNo);
          }
      }

      /**
       * Maps page indexes to panes in wizard order. Any index outside 0 to 8 returns null, which
       * callers log and stop on.
       */
      private WizardPane getPane(int pageNo) {
          if (pageNo == 0) {
              return this.pnlWelcome;
          }
          if (pageNo == 1) {
              return this.pnlAuthServer;
          }
          if (pageNo == 2) {
              return this.pnlTunnelAuthMethod;
          }
          if (pageNo == 3) {
              return this.pnlTraffic;
          }
          if (pageNo == 4) {
              return this.pnlAllowedResources;
          }
          if (pageNo == 5) {
              return this.pnlAddressPool;
          }
          if (pageNo == 6) {
              return this.pnlFileEncrypt;
          }
          if (pageNo == 7) {
              return this.pnlFinish;
          }
          if (pageNo == 8) {
              return this.pnlUnFinish;
          }
          return null;
      }
      
      void btnBack_actionPerformed(ActionEvent e) {
          if (this.currentPage > 0) {
              turnToPage(this.currentPage - 1);
          }
      }

      /**
       * Pages 0 through 6 advance with turnToPage. From pane 7 or 8, the button finishes: it sets
       * the return code to 0, hides the dialog and syncs the current pane with true, ignoring its
       * result.
       */
      void btnNextFinish_actionPerformed(ActionEvent e) {
          int step = 1;
          if (this.currentPage < 0) {
              return;
          }

          if ((this.currentPage >= 0) && (this.currentPage < MAX_PAGES -2)) {
              turnToPage(this.currentPage + step);
          }
          else {
              this.returnCode = 0;
              setVisible(false);

              WizardPane pane = getPane(this.currentPage);
              if (pane == null) {
                  logger.warn("Cannot find the current wizard pane for page no: " + this.currentPage);
                  return;
              }
              pane.syncValues(true);

              // The group is registered and the authentication servers dialog is opened only when
              // the wizard's add-user flag is set and the auth server string matches the local
              // database value compared here. Failures are logged and do not reopen the wizard.
              if (this.wizardObj.getAddUser() && this.wizardObj.getGroupObj().getAuthServer().equals("Firebox-DB")) {
                  try {
                      String grpName = this.wizardObj.getGroupObj().getName();
                      ArrayList tmpVect = new ArrayList();
                      tmpVect.add(new FireboxGroupObj(grpName));
                      UsrsGrpsUtils.addUpdFireboxGroups(this.propManager, tmpVect);

                      AuthenticationServersDialog authServersDlg = new AuthenticationServersDialog(this, this.propManager, true);
                      authServersDlg.snapToCenter(this);
                      authServersDlg.setVisible(true);
                  }
                  catch (Throwable tt) {
              		logger.error(tt.getMessage(), tt);
                  }
              }
          }
      }

      void btnCancel_actionPerformed(ActionEvent e) {
          try {
              cancelAction();
          }
          catch (Exception ex) {
              ex.printStackTrace();
          }
      }

      /**
       * Called by any registered pane. The last call wins, so a pane must re-report valid input to
       * re-enable Next/Finish.
       */
      public void notifyContentStatus(boolean bAllow) {
          this.btnNextFinish.setEnabled(bAllow);
      }

      /**
       * Hands the link to the Windows URL protocol handler through rundll32. Launch failures are
       * only logged.
       */
      public static void displayLink(String link)
      {
      	try {
                  String[] command = { "rundll32", "url.dll,FileProtocolHandler", link };
                  java.lang.Runtime r = Runtime.getRuntime();
                  r. exec(command);
            }
            catch (Exception er) {
            	logger.error("Could not launch the help URL " + link);
              	logger.error(er.getMessage(), er);
            }         
      }

      /**
       * Standalone launcher: opens the wizard in new mode with no owner and an empty group list,
       * prints the return code after the modal dialog closes, then exits.
       */
      public static void main(String[] args)
      {
          try
          {
              VPMPropertyManager propMgr = new VPMPropertyManager();
              
              ArrayList empty_vect = new ArrayList();
              MuvpnXauthGrpWizard dlg = new MuvpnXauthGrpWizard((Frame)null, propMgr, empty_vect, null);

              dlg.setVisible(true);
              System.out.println("==> ret code: " + dlg.getReturnCode());
              System.exit(0);

          }
          catch (Exception e) {
              e.printStackTrace();
          }
      }
      
	  /**
	   * Built-in values used when the bundle is missing or lacks a key. Width and height are
	   * strings because they are parsed per instance.
	   */
	  private static void resourceDefaults() {
		rootPaneWidth = "550"; 
		rootPaneHeight = "390";
		titleAdd = "Add Mobile VPN with IPSec Wizard";
		titleClone = "Clone Mobile VPN with IPSec Wizard";
		btnCancelText = "Cancel";
		btnNextFinishText ="Next >";
		btnBackText = "< Back";
		finishText = "Finish";	      
	  }	
	
	/**
	 * Each key replaces its default only when the lookup returns non-null. If a lookup throws, the
	 * remaining keys keep their defaults.
	 */
	private static void initLocalization() {
		try {
		String str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.rootPaneWidth");
		if (str!=null) rootPaneWidth = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.rootPaneHeight");
		if (str!=null) rootPaneHeight = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.titleAdd");
		if (str!=null) titleAdd = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.titleClone");
		if (str!=null) titleClone = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.btnCancelText");
		if (str!=null) btnCancelText = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.btnNextFinishText");
		if (str!=null) btnNextFinishText = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.btnBackText");
		if (str!=null) btnBackText = str;
		str=LocalizeUtils.getResStr(res, "MuvpnXauthGrpWizard.ui.finishText");
		if (str!=null) finishText = str;

		}
		catch (Throwable ex) {
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
}
