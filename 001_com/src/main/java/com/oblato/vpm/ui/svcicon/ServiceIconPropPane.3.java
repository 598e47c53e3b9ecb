package com.oblato.vpm.ui.svcicon;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.vpm.VpmUIManager;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AppActionObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.ui.AppBlockingActionPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IPTextField;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.TimeInputPanel;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon. It has Policy, Properties and Advanced tabs, and NAT, QoS and
 * sticky-connection sub-tabs under Advanced.
 */
public class ServiceIconPropPane extends AbstractPropPane
{
	static Logger logger = Logger.getLogger(ServiceIconPropPane.class);
    
	private static char pMne = 0; // reflecting PolicyRoutingMnemonic
	private static char tMne = 0; //reflecting stickyToSameWANMnemonic
	
	// Tooltips
	private static String cloneProxyTooltipTxt; 
	private static String viewEditProxyTooltipTxt;
	
	private static String cloneAppControlTooltipTxt; 
	private static String viewEditAppControlTooltipTxt;
	
	private static String viewEditScheduleTooltipTxt;
	private static String viewEditTrafficManagementTooltipTxt; 
	private static String newCloneScheduleTooltipTxt; 
	private static String newCloneTrafficManagementTooltipTxt;
	
	//Tab names
	private static String policyTabLbl;
	private static String propertiesTabLbl;
	private static String advancedTabLbl;
	private static String natTabLbl;
	private static String qosTabLbl;
	private static String stickyConnectionTabLbl;
	
	private static String fromBorderTitle;
	private static String toBorderTitle;
	private static String icmpErrorHandlingBorderTitle;
	private static String trafficManagementBorderTitle;
	private static String trafficManagementConfigureBtn;
	private static String trafficManagementConfigureLbl;
	
    private final String USER_DNAT_INFO = dynamicNATToOperateCorrectlyLbl;
	
	private IPropertyManager propManager;
	private ServiceIconObj cloneObj;
	/**
	 * Both flags are read only while jbInit builds the layout. Changing them afterwards does not
	 * add or remove the rows built here.
	 */
	private boolean is114Mode = true;
    private boolean includeQuotaChkbox = true;
    	
	private final JTabbedPane tbpCont = new JTabbedPane();
	
	private final JPanel pnlPolicyCont = new JPanel();
	private final JPanel pnlPropertiesCont = new JPanel();
	
	private final JLabel lblFirewallAction = new JLabel();
	private final JComboBox cbxFirewallAction = new JComboBox();
	private final JComboBox cbxFirewallRejectAction = new JComboBox();

	private final JLabel lblName = new JLabel(nameLbl); //label to display service'se name
	private final JTextField txtName = new JTextField(); 

	private final JScrollPane scpServiceSettings = new JScrollPane();
	private final JTextPane txtComment = new JTextPane(); // for service's comment display

	private final JLabel lblService = new JLabel(policyTypeLbl);
	private final JLabel lblServiceComment = new JLabel(commentLbl); //Service Comment
	private final JScrollPane scpComment = new JScrollPane();
	
	private final JCheckBox ckbAppAction = new JCheckBox(enableAppControlLbl);
	private final JComboBox cbxAppAction = new JComboBoxColorCoded();
	private final JButton btnAppActionClone = new JButton();
	private final JButton btnAppActionEdit = new JButton();
	private final JCheckBox ckbEnableIPS = new JCheckBox(enableIPSLbl);
			
	private final JCheckBox ckbEnableQuota = new JCheckBox(enableQuotaLbl);
	
	private final JComboBox cbxProxy = new JComboBoxColorCoded();
	private final JButton btnProxyClone = new JButton();
	private final JButton btnProxyEdit = new JButton();
	private final JLabel lblProxy = new JLabel(proxyActionLbl);
	
	private final JCheckBox ckbAutoBlock = new JCheckBox(autoBlockSitesThatAttemptToConnectLbl);
	private final JButton btnLogging = new JButton(loggingBtn);
	
	private final JCheckBox ckbEnableService = new JCheckBox(enableChkBox);
	private final JButton btnScheduleEdit = new JButton();
	private final JButton btnTrafficMgmtEdit = new JButton();
	private final JButton btnTrafficMgmtNewOrClone = new JButton();
	private final JLabel lblSchedule = new JLabel(scheduleLbl);
	
	private final JComboBox cbxTrafficMgmt = new JComboBoxColorCoded();
	private final JPanel pnlAdvancedCont = new JPanel();
	private final JLabel lblTrafficMgmt = new JLabel(trafficManagementLbl);
	private final JComboBox cbxSchedule = new JComboBoxColorCoded();
	
	private final JButton btnScheduleNewOrClone = new JButton();
	private final JComboBox cbxICMP = new JComboBox();
	private final JLabel lblServiceVal = new JLabel(" ");
	private final JButton btnICMP = new JButton(icmpSettingBtn);
	
	private final JTabbedPane tbpAdvSub1 = new JTabbedPane();
	
	// for Advanced-NAT
	private final JPanel pnlTabNAT = new JPanel();
	private final JRadioButton rdbDnatGlobal = new JRadioButton(useNetworkNATSettingsRadioBtn);
	private final JCheckBox ckbSpecifySrcDnatIP = new JCheckBox(setSourceIPChkBox);
	private final JLabel lblNatDescr = new JLabel(oneToOneNATTakesPrecedenceLbl);
	private final IPTextField txtSrcDnatIP = new IPTextField();
	
	private IconAddrJList lstFrom = null;
	
	
	/**
	 * Builds the whole pane and wires its listeners. It needs propManager (a VPMPropertyManager,
	 * given the casts below), cloneObj, lstFrom, lstTo and the other inherited components to be
	 * set before it runs. Nothing here checks for null, so a missing one fails part-way through
	 * with the pane half built.
	 */
	private void jbInit() throws Exception
	{
		// A mnemonic of 0 means no mnemonic, so these checkboxes have none until the static chars
		// are given other values.
		ckbUsePolRouting.setMnemonic(pMne);
		ckbEnableSticky.setMnemonic(tMne);
		btnProxyClone.setToolTipText(cloneProxyTooltipTxt);
		btnProxyEdit.setToolTipText(viewEditProxyTooltipTxt);
		btnAppActionClone.setToolTipText(cloneAppControlTooltipTxt);
		btnAppActionEdit.setToolTipText(viewEditAppControlTooltipTxt);
		btnScheduleEdit.setToolTipText(viewEditScheduleTooltipTxt);
		btnTrafficMgmtEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
		btnScheduleNewOrClone.setToolTipText(newCloneScheduleTooltipTxt);
		btnTrafficMgmtNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        ckbSpecifySrcDnatIP.setToolTipText(USER_DNAT_INFO);
        
        // The forward and reverse buttons reuse the tooltips of the general traffic-management
        // buttons.
        btnTrafficMgmtForwardEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnTrafficMgmtForwardNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
        btnTrafficMgmtReverseEdit.setToolTipText(viewEditTrafficManagementTooltipTxt);
        btnTrafficMgmtReverseNewOrClone.setToolTipText(newCloneTrafficManagementTooltipTxt);
		
        // Each Icon instance is shared by every edit (or new) button.
        Icon editIcon = VpmUIManager.getIcon("button.edit.icon");
        Icon newIcon = VpmUIManager.getIcon("button.new.icon");
        btnProxyEdit.setIcon(editIcon);
        btnProxyClone.setIcon(newIcon);
        btnAppActionEdit.setIcon(editIcon);
        btnAppActionClone.setIcon(newIcon);
        btnTrafficMgmtEdit.setIcon(editIcon);
        btnTrafficMgmtNewOrClone.setIcon(newIcon);
        btnScheduleEdit.setIcon(editIcon);
        btnScheduleNewOrClone.setIcon(newIcon);
        btnTrafficMgmtForwardEdit.setIcon(editIcon);
        btnTrafficMgmtForwardNewOrClone.setIcon(newIcon);
        btnTrafficMgmtReverseEdit.setIcon(editIcon);
        btnTrafficMgmtReverseNewOrClone.setIcon(newIcon);
        
        btnConfigureTrafficMgmt.setText(trafficManagementConfigureBtn);
        
        JButton[] icoBtnList = new JButton[]{
        		btnProxyEdit, btnProxyClone, 
        		btnAppActionEdit, btnAppActionClone, 
        		btnTrafficMgmtEdit, btnTrafficMgmtNewOrClone,
        		btnScheduleEdit, btnScheduleNewOrClone,
        		btnTrafficMgmtForwardEdit, btnTrafficMgmtForwardNewOrClone,
        		btnTrafficMgmtReverseEdit, btnTrafficMgmtReverseNewOrClone};
        // The maximum is set as well as the preferred size so that layouts which honour maximum
        // sizes cannot stretch the icon buttons beyond 21x21.
        Dimension icoBtnSize = new Dimension(21,21);
        for(JButton btn : icoBtnList)
        { btn.setPreferredSize(icoBtnSize);
          btn.setMaximumSize(icoBtnSize);
        }
        
        //////////////////////////////////////////////////////////////
        // 对齐"From"和"To"部分的按钮宽度
        JButton[] lstBtnList = new JButton[]
        	{ btnFromAdd, btnFromEdit, btnFromRemove, btnToAdd, btnToEdit, btnToRemove };
        int max_width = 1;
        for(JButton btn : lstBtnList) {
        	// Shrunk before measuring, so the common width is based on the small size.
        	UIUtils.smallButton(btn);
        	max_width = Math.max(max_width, btn.getPreferredSize().width);
        }
        for(JButton btn : lstBtnList)
        { btn.setPreferredSize(new Dimension(max_width,btn.getPreferredSize().height));
        }
        // 对齐完毕
        //////////////////////////////////////////////////////////////
        
		scpServiceSettings.getViewport().setBackground(Color.white);
		rdbDnatGlobal.setSelected(true); // Radio Button Initial State
		
		String sec_text = TimeInputPanel.SECONDS;
		String min_text = TimeInputPanel.MINUTES;
		String hr_text = TimeInputPanel.HOURS;
		String[] timeUnits_ = { sec_text, min_text, hr_text };
		
		// With max_sec = 42949672, the per-unit maximums come out as 715827 minutes and 11930
		// hours (integer division). All three units therefore cap at about the same span.
		int max_sec = 42949672; // ~ 497 days
		int max_min = max_sec/60;
		int max_hour = max_sec/3600;
		// A new TimeInputPanel is created on every call, so any earlier instance is replaced.
		pnlStickyTimeSetting = new TimeInputPanel("",timeUnits_);
		// Each unit gets its own range. The first values, 180 s and 3 min, are the same span
		// written in two units.
		pnlStickyTimeSetting.setRange(180, 1, max_sec, 1, sec_text);
		pnlStickyTimeSetting.setRange(3, 1, max_min, 1, min_text);
		pnlStickyTimeSetting.setRange(1, 1, max_hour, 1, hr_text);
		/////////////////////

		this.setLayout(new BorderLayout(0, 11));
		
		JPanel pnNorth = new JPanel(new BorderLayout( 11, 0 ));
			this.add( pnNorth, BorderLayout.NORTH );
			
			pnNorth.add( lblName, BorderLayout.WEST );
			pnNorth.add( txtName, BorderLayout.CENTER );
			pnNorth.add( ckbEnableService, BorderLayout.EAST );
		
		this.add(tbpCont, BorderLayout.CENTER);
			tbpCont.add(pnlPolicyCont, policyTabLbl);
			VerticalFlowLayout v6 = new VerticalFlowLayout();
			v6.setHgap(0);
			v6.setVgap(1);
			pnlPolicyCont.setLayout(v6);
			pnlPolicyCont.setBorder(new EmptyBorder(6,6,5,5));
			{
				pnlPolicyCont.add(Box.createVerticalStrut(2));
				
				// 插入下拉框
				JPanel pnlActionCont = new JPanel( new BorderLayout(9,2) );
				pnlPolicyCont.add( pnlActionCont );
				pnlActionCont.add(lblFirewallAction, BorderLayout.NORTH);
				pnlActionCont.add( cbxFirewallAction, BorderLayout.WEST );
				pnlActionCont.add( cbxFirewallRejectAction, BorderLayout.CENTER );
				Dimension cbxFirewallAction_pref = cbxFirewallAction.getPreferredSize();
				// Only the width is fixed, at 160 pixels; the reject-action combo in CENTER takes
				// the remaining width.
				cbxFirewallAction.setPreferredSize(new Dimension(160,cbxFirewallAction_pref.height));
				pnlPolicyCont.add(Box.createVerticalStrut(5));
				
				// 插入From地址
				JPanel pnlFrom = new JPanel(new BorderLayout(0,2));
				pnlPolicyCont.add( pnlFrom );
				pnlFrom.setBorder(BorderFactory.createCompoundBorder(
						new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)),fromBorderTitle),
						BorderFactory.createEmptyBorder(0,3,2,2)));
					//此处加上JScrollPane用于列表的显示
					scpFrom.getViewport().add(lstFrom, null);
					pnlFrom.add( scpFrom, BorderLayout.CENTER );
					Dimension scpFrom_pref = scpFrom.getPreferredSize();
					// Only the height is fixed, at 90 pixels; the width stays whatever the scroll
					// pane asks for.
					scpFrom.setPreferredSize(new Dimension(scpFrom_pref.width, 90));
					// 此处使用FlowLayout把按钮放在From面板下方并靠右对齐
					JPanel pnl_fromBtnsCont = new JPanel(new FlowLayout(FlowLayout.TRAILING,0,0));
					pnlFrom.add( pnl_fromBtnsCont, BorderLayout.SOUTH );
						JPanel pnl_fromBtnsCont_border = new JPanel();
						pnl_fromBtnsCont.add(pnl_fromBtnsCont_border);
							GridLayout fromBtns_layout = new GridLayout();
							fromBtns_layout.setHgap(5);
							pnl_fromBtnsCont_border.setLayout( fromBtns_layout );
							pnl_fromBtnsCont_border.add( btnFromAdd, null );
							pnl_fromBtnsCont_border.add( btnFromEdit, null );
							pnl_fromBtnsCont_border.add( btnFromRemove, null );
				
				// 插入To地址
				JPanel pnlTo = new JPanel();
				pnlPolicyCont.add( pnlTo );
				pnlTo.setBorder(BorderFactory.createCompoundBorder(
						new TitledBorder( BorderFactory.createEtchedBorder(Color.white,new Color(156, 156, 158)), toBorderTitle ),
								BorderFactory.createEmptyBorder(0,3,2,2)));
					VerticalFlowLayout vfl_pnl_To = new VerticalFlowLayout();
					vfl_pnl_To.setHgap(0);
					vfl_pnl_To.setVgap(0);
					pnlTo.setLayout(vfl_pnl_To);
					
					//此处加上JScrollPane用于列表的显示
					JPanel pnl_toAddrs = new JPanel(new BorderLayout(0,2));
					pnlTo.add( pnl_toAddrs );
					scpTo.getViewport().add(lstTo, null);
					pnl_toAddrs.add( scpTo, BorderLayout.CENTER );
					Dimension scpTo_pref = scpTo.getPreferredSize();
					scpTo.setPreferredSize(new Dimension(scpTo_pref.width, 90));
					// 此处使用FlowLayout把按钮放在To面板下方并靠右对齐
					JPanel pnl_toBtnsCont = new JPanel(new FlowLayout(FlowLayout.TRAILING, 0, 0));
					pnl_toAddrs.add( pnl_toBtnsCont, BorderLayout.SOUTH );
						JPanel pnl_toBtnsCont_border = new JPanel();
						pnl_toBtnsCont.add( pnl_toBtnsCont_border );
							GridLayout gl3 = new GridLayout();
							gl3.setHgap(5);
							pnl_toBtnsCont_border.setLayout(gl3);
							pnl_toBtnsCont_border.add( btnToAdd );
							pnl_toBtnsCont_border.add( btnToEdit );
							pnl_toBtnsCont_border.add( btnToRemove );
							
					// 在To面板中插入pnlToPolRouting的内容
					pnlTo.add( pnlToPolRouting );
					pnlToPolRouting.setLayout( new BorderLayout(15, 5) );
					pnlToPolRouting.setBorder( new EmptyBorder(11, 5, 0, 0) );
					pnlToPolRouting.add( lblPolRoutingTxt1, BorderLayout.NORTH );
					
					pnlToPolRouting.add( ckbUsePolRouting, BorderLayout.WEST );
					ckbUsePolRouting.setVerticalAlignment( SwingConstants.TOP );
					
					JPanel pnlPolRoutingBuf = new JPanel( new BorderLayout(0,3) );
					pnlToPolRouting.add( pnlPolRoutingBuf, BorderLayout.CENTER );
					pnlPolRoutingBuf.add( cbxPolRoutingIntf, BorderLayout.CENTER );
					JPanel pnlFledtBuf = new JPanel( new FlowLayout(FlowLayout.LEADING, 0, 0) );
					pnlPolRoutingBuf.add( pnlFledtBuf, BorderLayout.SOUTH );
						pnlFledtBuf.add( ckbFailover );
						pnlFledtBuf.add( Box.createHorizontalStrut(11) );
						pnlFledtBuf.add( btnFailoverConf);
						
					// This check reads the mode from the property manager, while the app-control
					// and IPS rows below use the is114Mode field.
					if( ((VPMPropertyManager)propManager).is114Mode() ) {
						JPanel gbcBuf = new JPanel( new GridBagLayout() );
						pnlToPolRouting.add( gbcBuf, BorderLayout.SOUTH );
						// The 20-pixel left inset indents this label under the policy-routing
						// checkbox.
						gbcBuf.add( lblApplyToNonIpsec, 
									new GridBagConstraints(0,0,1,1,1.0,1.0,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,new Insets(0,20,0,0), 0,0) );
					}
					
					//设置按钮不要太大
					UIUtils.smallButton(btnFailoverConf);
				// ~End To
					
				pnlPolicyCont.add(Box.createVerticalStrut(7));
				// 插入Application Blocking
				JPanel cbx2btnsPanel = new JPanel( new BorderLayout(5,0) );
				Dimension cbxProxy_pref = cbxAppAction.getPreferredSize();
				// Fixed at 140 pixels wide; the combo keeps its own height.
				cbxAppAction.setPreferredSize(new Dimension(140, cbxProxy_pref.height));
				cbx2btnsPanel.add( ckbAppAction, BorderLayout.WEST);
				cbx2btnsPanel.add( cbxAppAction, BorderLayout.EAST);
				
				JPanel pnlP = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,0));
				// The app-control row is built in every mode but only shown in 114 mode. Its
				// buttons and listeners still exist when it is hidden.
				if( is114Mode )
					pnlPolicyCont.add( pnlP );
				pnlP.add( cbx2btnsPanel );
				pnlP.add( Box.createHorizontalStrut(11) );
				pnlP.add( btnAppActionEdit );
				pnlP.add( Box.createHorizontalStrut(3) );
				pnlP.add( btnAppActionClone );
			
			if( is114Mode )
					pnlPolicyCont.add( ckbEnableIPS );
			
                if (includeQuotaChkbox)
                        pnlPolicyCont.add( ckbEnableQuota );
				
				// 插入Proxy
				JPanel cbxsPanel = new JPanel(new BorderLayout(5,0));
				lblProxy.setBorder(new EmptyBorder(0,5,0,0));
				cbxsPanel.add( lblProxy, BorderLayout.WEST);
				cbxsPanel.add( cbxProxy, BorderLayout.CENTER);
				// Sizes the proxy row to match the app-control row so their edit and clone buttons
				// line up. The size comes from the children's preferred sizes, so it works even
				// when pnlP is never added to the tab.
				cbxsPanel.setPreferredSize(cbx2btnsPanel.getPreferredSize());
			
				JPanel pnlQ = new JPanel(new FlowLayout(FlowLayout.LEADING, 0,0));
				
				pnlPolicyCont.add(Box.createVerticalStrut(7));
				pnlPolicyCont.add( pnlQ );
				pnlQ.add( cbxsPanel );
				pnlQ.add( Box.createHorizontalStrut(11) );
				pnlQ.add( btnProxyEdit );
				pnlQ.add( Box.createHorizontalStrut(3) );
				pnlQ.add( btnProxyClone );
			}
				
			tbpCont.add(pnlPropertiesCont,propertiesTabLbl);
            
			VerticalFlowLayout v7 = new VerticalFlowLayout();
			v7.setHgap(0);
			v7.setVgap(3);
			pnlPropertiesCont.setLayout(v7);
			pnlPropertiesCont.setBorder(new EmptyBorder(6,6,5,5));
			{
				JPanel serviceLbl = new JPanel( new BorderLayout(7,0) );
				pnlPropertiesCont.add( serviceLbl );
				serviceLbl.add( lblService, BorderLayout.WEST );
                serviceLbl.add( lblServiceVal, BorderLayout.CENTER );
				// 插入Service Settings面板
                scpServiceSettings.getViewport().add(tblServiceDetails, null);
				pnlPropertiesCont.add( scpServiceSettings );
				Dimension scpServiceSettings_pref = scpServiceSettings.getPreferredSize();
				// Height fixed at 76 pixels; width left to the layout.
				scpServiceSettings.setPreferredSize(new Dimension(scpServiceSettings_pref.width, 76));
				
				pnlPropertiesCont.add(Box.createVerticalStrut(2));
				// 插入Service Comment
				JPanel pnl_servComm = new JPanel(new BorderLayout(0,3));
				pnlPropertiesCont.add( pnl_servComm );
				pnl_servComm.add( lblServiceComment, BorderLayout.NORTH );
				scpComment.getViewport().add( txtComment, null );
				txtComment.setMargin( new Insets(0,3,3,3) );
				pnl_servComm.add( scpComment, BorderLayout.CENTER );
				Dimension scpComment_pref = scpComment.getPreferredSize();
				// Height fixed at 55 pixels.
				scpComment.setPreferredSize( new Dimension(scpComment_pref.width,55) );
				
				// 插入Policy Tags
				if( ((VPMPropertyManager)propManager).supportsPolicyTags() ) {
					pnlPropertiesCont.add(Box.createVerticalStrut(7));
					JPanel pnlPolicyTags = new JPanel();
					pnlPolicyTags.setLayout( new GridBagLayout() );
					pnlPropertiesCont.add( pnlPolicyTags );
					
					txtPolicyTags.setEditable(false);
		
					txtPolicyTags.setEditorKit(new HTMLEditorKit());
					Font font = UIManager.getFont("Label.font");
		            // HTMLEditorKit text uses its own default font. This rule makes the tag text
		            // match the look-and-feel label font, e.g. "body { font-family: Dialog;
		            // font-size: 12pt; }".
		            String bodyRule = "body { font-family: " + font.getFamily() + "; " +
		                            "font-size: " + font.getSize() + "pt; }";
					((HTMLDocument)txtPolicyTags.getDocument()).getStyleSheet().addRule(bodyRule);
					
					JScrollPane buf = new JScrollPane(txtPolicyTags);
					Dimension txtPolicyTags_pref = buf.getPreferredSize();
					// Height fixed at 45 pixels.
					buf.setPreferredSize(new Dimension((int)txtPolicyTags_pref.getWidth(), 45));
											
					// 插入policy tags标签
					pnlPolicyTags.add( lblPolicyTag, new GridBagConstraints(0,0,1,1,0,0,
																GridBagConstraints.WEST, GridBagConstraints.NONE,
																new Insets(0,0,2,0),0,0));
					// 插入policy tags内容
					pnlPolicyTags.add( buf, new GridBagConstraints(0,1,0,1,1.0,0,
																	GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
																	new Insets(0,0,5,0),0,0));
					// 插入policy tags Edit按钮
					UIUtils.smallButton( btnPolicyTags );
					pnlPolicyTags.add( btnPolicyTags, new GridBagConstraints(0,2,1,1,0,0,
																	GridBagConstraints.WEST, GridBagConstraints.NONE,
																	new Insets(0,0,0,0),0,0));
				} // ?supportsPolicyTags
                
				// Logging, Idle Timeout Settings
                pnlPropertiesCont.add(Box.createVerticalStrut(35));
				JPanel pnlLog = new JPanel(new BorderLayout());
                pnlPropertiesCont.add(pnlLog);
                pnlLog.add(btnLogging,BorderLayout.WEST);
                UIUtils.smallButton(btnLogging);
                
				pnlPropertiesCont.add(Box.createVerticalStrut(7));
                pnlPropertiesCont.add(ckbAutoBlock);
                
                JPanel pnlIdleTime = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
                pnlPropertiesCont.add(pnlIdleTime);
                pnlIdleTime.add(ckbIdleTimeout);
                pnlIdleTime.add(Box.createHorizontalStrut(11));
                pnlIdleTime.add(spnIdleTimeout);
                pnlIdleTime.add(Box.createHorizontalStrut(11));
                pnlIdleTime.add(lblIdleTimeoutSecond);
                Dimension buf = spnIdleTimeout.getPreferredSize();
                spnIdleTimeout.setPreferredSize(new Dimension(100, buf.height));
                
                
			}
			
			tbpCont.add(pnlAdvancedCont, advancedTabLbl);
			VerticalFlowLayout v8 = new VerticalFlowLayout();
			v8.setHgap(0);
			v8.setVgap(5);
			// With horizontal fill, each child is stretched to the full width of the tab.
			v8.setHorizontalFill(true);
			v8.setVerticalFill(true);
			pnlAdvancedCont.setLayout(v8);
			pnlAdvancedCont.setBorder(new EmptyBorder(6,6,5,5));
			{
				JPanel pnlEdit = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				pnlEdit.add(btnScheduleEdit);
				pnlEdit.add(Box.createHorizontalStrut(3));
				pnlEdit.add(btnScheduleNewOrClone);
				
				JPanel pnlEdit1 = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				pnlEdit1.add(btnTrafficMgmtEdit);
				pnlEdit1.add(Box.createHorizontalStrut(3));
				pnlEdit1.add(btnTrafficMgmtNewOrClone);
				
				JPanel pnlSchedule = new JPanel(new SpringLayout());
				pnlAdvancedCont.add(pnlSchedule);
				pnlSchedule.add(lblSchedule);
				pnlSchedule.add(cbxSchedule);
				pnlSchedule.add(pnlEdit);
				pnlSchedule.add( Box.createHorizontalGlue() );
				// One row of four cells. The trailing glue cell takes any extra width so the
				// label, combo and buttons stay packed to the left.
				SpringUtilities.makeCompactGrid(pnlSchedule,
						1, 4,				//rows, cols
						0, 0, 				//initX, initY
						11, 5 ); //xPad, yPad
				
				////////////////////////////////////////////////
				pnlTrafficMgmtOld = new JPanel(new SpringLayout());
				pnlAdvancedCont.add(pnlTrafficMgmtOld);
				pnlTrafficMgmtOld.add(lblTrafficMgmt);
				pnlTrafficMgmtOld.add( cbxTrafficMgmt );
				pnlTrafficMgmtOld.add( pnlEdit1 );
				pnlTrafficMgmtOld.add( Box.createHorizontalGlue() ); 
				SpringUtilities.makeCompactGrid(pnlTrafficMgmtOld,
						1, 4,				//rows, cols
						0, 0, 				//initX, initY
						11, 5 ); //xPad, yPad
				
				// These sizes are set after makeCompactGrid and still take effect, because the
				// grid's springs read each component's sizes when layout runs, not when the grid
				// is made.
				Dimension cbxTrafficMgmt_pref = cbxTrafficMgmt.getPreferredSize();
				cbxTrafficMgmt.setPreferredSize( new Dimension(150, cbxTrafficMgmt_pref.height) );
				// The maximum is capped too, so the grid cannot widen the combo past 150 pixels.
				cbxTrafficMgmt.setMaximumSize(new Dimension(150, cbxTrafficMgmt_pref.height));
				Dimension cbxSchedule_pref = cbxSchedule.getPreferredSize();
				cbxSchedule.setPreferredSize( new Dimension(150, cbxSchedule_pref.height) );
				cbxSchedule.setMaximumSize(new Dimension(150, cbxSchedule_pref.height));
				
				lblSchedule.setHorizontalAlignment( SwingConstants.TRAILING );
				lblTrafficMgmt.setHorizontalAlignment( SwingConstants.TRAILING );

				// The two label/combo rows are separate grids, so their label columns do not line
				// up by themselves. Giving the schedule label the traffic label's width, with both
				// right-aligned, makes the combos start at the same x.
				lblSchedule.setPreferredSize(new Dimension(lblTrafficMgmt.getPreferredSize().width, cbxSchedule_pref.height));
				
				///////////////////////////////////////////////////
				pnlTrafficMgmt = new JPanel( new BorderLayout() );
				pnlTrafficMgmt.setBorder(
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder( trafficManagementBorderTitle ),
								BorderFactory.createEmptyBorder(0,6,5,5)));

				JLabel tLbl = new JLabel( trafficManagementConfigureLbl );
				pnlTrafficMgmt.add( tLbl, BorderLayout.NORTH );
					JPanel pnlTr1 = new JPanel( new FlowLayout() );
					pnlTr1.add( btnConfigureTrafficMgmt );
						
					pnlTrafficMgmt.add( pnlTr1, BorderLayout.CENTER );
				pnlAdvancedCont.add(pnlTrafficMgmt);
				
				////////////////////////////////////////////////
				pnlTrafficMgmtNew = createTrafficMgmtPanel();
				pnlAdvancedCont.add( pnlTrafficMgmtNew );
				// Runs only after the old, configure and new traffic-management panels are all in
				// the container.
				refreshTrafficMgmtComponent();
				
				// Connection Rate
				JPanel bw = createConnectionRatePanel();
				pnlAdvancedCont.add( bw );
				
				
				JPanel pnlError = new JPanel(new FlowLayout(FlowLayout.LEADING,0,0));
				pnlAdvancedCont.add(pnlError);
				pnlError.setBorder(BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(icmpErrorHandlingBorderTitle),
						BorderFactory.createEmptyBorder(0,6,5,5)));
				pnlError.add(cbxICMP);
				pnlError.add(Box.createHorizontalStrut(11));
				pnlError.add(btnICMP);
				Dimension cbxICMP_pref = cbxICMP.getPreferredSize();
				cbxICMP.setPreferredSize(new Dimension( 175, cbxICMP_pref.height ));
				UIUtils.smallButton(btnICMP);
			}
			
			// Outside template mode the sub-tabs are shown. They are still filled below in every
			// mode, so their components and listeners always exist.
			if( !propManager.isTemplateMode() )
				pnlAdvancedCont.add( tbpAdvSub1 );
			
			// Added last on purpose: with vertical fill on, the leftover height goes to this glue
			// rather than to the sub-tab pane.
			pnlAdvancedCont.add( Box.createVerticalGlue() );
			
			tbpAdvSub1.add(pnlTabNAT, natTabLbl);
			
			VerticalFlowLayout v1 = new VerticalFlowLayout();
			v1.setHgap(0);
			v1.setVgap(3);
			pnlTabNAT.setLayout(v1);
			pnlTabNAT.setBorder(new EmptyBorder(3,6,5,5));
			{
				pnlTabNAT.add(lblNatDescr);
				// The dynamic NAT options are nested under ckbDnat. The 15-pixel indents place the
				// radios under it, and the 35-pixel indent places the source-IP row under the
				// radios.
				pnlTabNAT.add( ckbOneToOneNAT );
				JPanel fe = new JPanel();
				pnlTabNAT.add(fe);
					VerticalFlowLayout vfl = new VerticalFlowLayout();
					vfl.setHgap(0); vfl.setVgap(1);
					fe.setLayout(vfl);
					fe.add( ckbDnat );
					ButtonGroup bg = new ButtonGroup();
					// Grouping makes the two radios mutually exclusive.
					bg.add(rdbDnatGlobal);
					bg.add(rdbDnatAllTraffic);
					JPanel fBuf = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
					fe.add( fBuf );
					fBuf.setBorder(new EmptyBorder(0,15,0,0));
					fBuf.add( rdbDnatGlobal );
					JPanel fBuf2 = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
					fe.add( fBuf2 );
					fBuf2.setBorder(new EmptyBorder(0,15,0,0));
					fBuf2.add( rdbDnatAllTraffic );
					JPanel fBuf3 = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
					fe.add( fBuf3 );
						fBuf3.setBorder(new EmptyBorder(0,35,0,0));
						fBuf3.add( ckbSpecifySrcDnatIP );
						fBuf3.add( Box.createHorizontalStrut(11) );
						fBuf3.add( txtSrcDnatIP );
						Dimension txtSrcDnatIP_pref = txtSrcDnatIP.getPreferredSize();
						txtSrcDnatIP.setPreferredSize(new Dimension(130,txtSrcDnatIP_pref.height));
			} // end of panel dynamic nat
			
			// cloneObj must be non-null here. A null service name is allowed and gets the ordinary
			// QoS tab; "H323-ALG" and "SIP-ALG" match in any letter case.
			String _srv = cloneObj.getService();
			if( _srv != null &&
					( _srv.equalsIgnoreCase("H323-ALG") 
					  || _srv.equalsIgnoreCase("SIP-ALG") 
					) 
			 ) 
			{
		        tbpAdvSub1.add( createProxyQoSPanel(), qosTabLbl );
	        }
			else {
		        tbpAdvSub1.add( createQoSPanel(), qosTabLbl );
			}
			
			tbpAdvSub1.add(pnlStickyConn, stickyConnectionTabLbl);
			VerticalFlowLayout v20 = new VerticalFlowLayout();
			v20.setHgap(0);
			v20.setVgap(5);
			pnlStickyConn.setLayout(v20);
			pnlStickyConn.setBorder(new EmptyBorder(6,6,5,5));
			{
				pnlStickyConn.add( lblStickyConnDescr );
				
				pnlStickyConn.add( ckbOverrideMultiWanSticky );
				
				JPanel pnlBuf1 = new JPanel( new FlowLayout(FlowLayout.LEADING,0,0) );
				pnlStickyConn.add( pnlBuf1 );
				pnlBuf1.setBorder(new EmptyBorder(0,20,0,0));
				pnlBuf1.add( ckbEnableSticky );
				pnlBuf1.add( Box.createHorizontalStrut(7) );
				// Only the time and unit fields are placed here; the TimeInputPanel itself is
				// never added to the pane.
				pnlBuf1.add( pnlStickyTimeSetting.getTimeField() );
				pnlBuf1.add( Box.createHorizontalStrut(5) );
				pnlBuf1.add( pnlStickyTimeSetting.getUnitField() );
				
				Dimension timeFieldPref = pnlStickyTimeSetting.getTimeField().getPreferredSize();
				// Only the widths are fixed (60 and 80 pixels); each field keeps its own preferred
				// height.
				pnlStickyTimeSetting.getTimeField().setPreferredSize( new Dimension(60, timeFieldPref.height) );
				
				Dimension unitFiedlPref = pnlStickyTimeSetting.getUnitField().getPreferredSize();
				pnlStickyTimeSetting.getUnitField().setPreferredSize( new Dimension(80, unitFiedlPref.height) );
			}
			
		// Listeners
		cbxFirewallAction.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {

				cbxFirewallAction_itemStateChanged(e);

			}

		});
		//////////////////////////////////
		cbxProxy.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxProxy_itemStateChanged(e);
			}
		});
		btnProxyClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnProxyClone_actionPerformed(e);
			}

		});
		btnProxyEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnProxyEdit_actionPerformed(e);
			}

		});
		//////////////////////////////////
		
		ckbAppAction.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				guiComponentsState();
			}
		});
		
		cbxAppAction.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent evt)
            {
				try {
        			// Only SELECTED is handled. A change of selection also fires DESELECTED for
        			// the old item, which would otherwise run this block twice.
        			if(evt.getStateChange() == ItemEvent.SELECTED)
        			{
        				JComboBox comboBox = (JComboBox)evt.getSource();
        				UIUtils.setEnabledEditButton(comboBox, btnAppActionEdit);
        				UIUtils.setEnabledEditButton(comboBox, btnAppActionClone);
        				UIUtils.setComboBoxForeground(comboBox);
        			}
				} catch (Throwable e) {
					e.printStackTrace();
					logger.error(e.getMessage(),e);
				}
            }
		});
		

		
		btnAppActionClone.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{
					CommonPropDialog apbd = null;
		        	boolean isTemplate = true;
		        	
		        	AppActionObj apao = 
		        		(AppActionObj)cbxAppAction.getSelectedItem();
		        	Container parent = getTopLevelAncestor();
		        	// A Dialog ancestor becomes the owner; any other top-level ancestor is cast to
		        	// Frame.
		        	if( parent instanceof Dialog ) {
		        		String appActionName = null;
		        		if( apao != null )  
		        			appActionName = apao.getName();
		        		// A null, empty or "[None]" selection opens the dialog with no source
		        		// object (a new action). Any other selection is passed in as the one to
		        		// clone.
		        		if( appActionName == null || appActionName.equals("[None]") || appActionName.equals("")){
		        			apbd = new AppBlockingActionPropDialog((Dialog)parent, propManager, true, null, true, false, null,
		        					isTemplate);
		        		}
		        		else{
		                	apbd = new AppBlockingActionPropDialog((Dialog)parent, propManager, true, null, true, true, apao,
		                			isTemplate);
		        		}
		        		
		        	}
		        	else {
		        		String appActionName = null;
		        		if( apao != null )  
		        			appActionName = apao.getName();
		        		if( appActionName == null || appActionName.equals("[None]") || appActionName.equals("")){
		        			apbd = new AppBlockingActionPropDialog((Frame)parent, propManager, true, null, true, false, null,
		        					isTemplate);
		        		}
		        		else{
		                	apbd = new AppBlockingActionPropDialog((Frame)parent, propManager, true, null, true, true, apao,
		                			isTemplate);
		        		}
		        	}
		        	if( apbd != null ) {
			            apbd.snapToOffCenter(parent);
			            apbd.setVisible(true);

			            // Entries are reloaded only when the dialog closes with OK. The new action
			            // is selected by name, or "" if the dialog returned no object.
			            if( apbd.getReturnCode() == JOptionPane.OK_OPTION ) {
			            	String aName = "";
			            	AppActionObj newApao = (AppActionObj)apbd.getUserObject();
			                if( newApao != null )
			                    aName = newApao.getName();
			                UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), aName);
			                setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit); 
			                guiComponentsState();
			                fireContentStatus(getContentState());
			            }
		        	}
		        	
				} 
			catch(Throwable err)
				{
					err.printStackTrace();
					logger.error(err.getMessage(),err);
		        	CommonUtils.showErrorDialog( getTopLevelAncestor(), err );
				}
			}// end of actionPerformde
		} );
		
		btnAppActionEdit.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try{

					AppActionObj apao_origin = (AppActionObj)cbxAppAction.getSelectedItem();
					// Relies on the combo always having a selection; the edit button is meant to
					// be usable only then.
					Assert.isTrue( apao_origin != null);
					String _name = apao_origin.getName();
					// The placeholder and empty entries have no action to edit, so the method
					// returns without opening a dialog.
					if( _name == null || _name.equals("[None]") || _name.equals("") )
						return; //cant edit "none" 
					
					CommonPropDialog apbd = null;
		        	boolean isTemplate = true;
					boolean isClone = false;
					Object field1 = null;
		        	Container parent = getTopLevelAncestor();
		        	if( parent instanceof Dialog )
		                apbd = new AppBlockingActionPropDialog( (Dialog)parent, propManager, true,
		                                          field1, isClone, false, apao_origin, isTemplate);
		            else
		                apbd = new AppBlockingActionPropDialog( (Frame)parent, propManager, true,
		                                          field1, isClone, false, apao_origin, isTemplate);
		        	if( apbd != null ) {
			            apbd.snapToOffCenter(parent);
			            apbd.setVisible(true);
			            
			            if( apbd.getReturnCode() == JOptionPane.OK_OPTION ) {
			                String aName = "";
			            	AppActionObj newApao = (AppActionObj)apbd.getUserObject();
			                
			                if( newApao != null )
			                    aName = newApao.getName();
			                UIUtils.setComboBoxEntries(cbxAppAction, appActionEntries(), aName);
			                setEnabledTrafficMgmtEditButton(cbxAppAction, btnAppActionEdit); 
			            }
		                
		        	}
				}
				catch(Throwable err) {
					err.printStackTrace();
					logger.error(err.getMessage(),err);
		        	CommonUtils.showErrorDialog( getTopLevelAncestor(), err );
				}
			}// end of actionperformde
		});
		
		btnLogging.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				btnLogging_actionPerformed(e);

			}

		});
		ckbEnableService.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent arg0) {
				
				ckbEnableService_itemStateChanged(arg0);

			}

		});
		btnScheduleEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				btnScheduleEdit_actionPerformed(arg0);

			}

		});
		btnTrafficMgmtEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				// All three traffic-management rows share one handler pair. It is told which combo
				// to act on and which TrafficMgmtComp (Old, Forward, Reserve) the combo belongs
				// to.
				btnTrafficMgmtEdit_actionPerformed(arg0, cbxTrafficMgmt, TrafficMgmtComp.Old);
			}

		});
		btnTrafficMgmtNewOrClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				btnTrafficMgmtNewOrClone_actionPerformed( e, cbxTrafficMgmt, TrafficMgmtComp.Old );
			}
		});
		
		btnTrafficMgmtForwardEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				btnTrafficMgmtEdit_actionPerformed(arg0, cbxTrafficMgmtForward, TrafficMgmtComp.Forward);
			}

		});
		btnTrafficMgmtForwardNewOrClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				btnTrafficMgmtNewOrClone_actionPerformed( e, cbxTrafficMgmtForward, TrafficMgmtComp.Forward );
			}
		});
		btnTrafficMgmtReverseEdit.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				
				btnTrafficMgmtEdit_actionPerformed(arg0, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve);
			}

		});
		btnTrafficMgmtReverseNewOrClone.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			
				btnTrafficMgmtNewOrClone_actionPerformed( e, cbxTrafficMgmtReverse, TrafficMgmtComp.Reserve );
			}
		});
		
		// Each combo passes its own edit button so the shared handler enables the right one.
		cbxTrafficMgmt.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxTrafficMgmt_itemStateChanged( e, btnTrafficMgmtEdit );
			}
		});
		
		cbxTrafficMgmtForward.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxTrafficMgmt_itemStateChanged( e, btnTrafficMgmtForwardEdit );
			}
		});
		
		cbxTrafficMgmtReverse.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxTrafficMgmt_itemStateChanged( e, btnTrafficMgmtReverseEdit );
			}
		});

		cbxSchedule.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				
				cbxSchedule_itemStateChanged(e);
			}
		});
		btnScheduleNewOrClone.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
								
				btnScheduleNewOrClone_actionPerformed(e);
				
			}
			
			});
		cbxICMP.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				
				cbxICMP_itemStateChanged(e);
				
			}
			
			});
		btnICMP.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				
				btnICMP_actionPerformed(e);
			}
			
			});
		
		// Both radios have item listeners, so switching between them runs both handlers: one for
		// the deselect and one for the select.
		rdbDnatGlobal.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rdbDnatGlobal_itemStateChanged(e);
			}
		});
		// An ActionListener runs only on user clicks, not on setSelected calls, so code that sets
		// this box has to update dependent fields itself. The same holds for ckbDnat and
		// ckbOneToOneNAT below.
		ckbSpecifySrcDnatIP.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbSpecifySrcDnatIP_ActionListener();
			}
		});

		ckbDnat.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbDnat_actionPeroformed(e);
			}
		});
		rdbDnatAllTraffic.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				rdbDnatAllTraffic_itemStateChanged(e);
			}
		});
		ckbOneToOneNAT.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbOneToOneNAT_actionPeroformed(e);
			}
		});
		
		// Both listener kinds are used. The action listener runs only on user clicks (or doClick),
		// while the item listener also runs when code calls setSelected.
		ckbIdleTimeout.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ckbIdleTimeout_actionPerformed(e);
			}
		});

		ckbIdleTimeout.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbIdleTimeout_itemStateChanged(e);
			}
		});
		///////////////////////////////////////////////////////

		lstFrom.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstFrom_valueChanged(e);
			}
		});
		
		//from buttons
		btnFromAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnFromAdd_actionPerformed(e);
			}

		});
		btnFromRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnFromRemove_actionPerformed(e);
			}

		});
		
		//to buttons
		lstTo.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				lstTo_valueChanged(e);
			}
		});
		
		btnToAdd.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnToAdd_actionPerformed(e);
			}

		});
		btnToRemove.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnToRemove_actionPerformed(e);
			}

		});
		
		//Policy Routing
		ckbUsePolRouting.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbUsePolRouting_itemStateChanged(e);
			}
		});
		
		cbxPolRoutingIntf.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				cbxPolRoutingIntf_itemStateChanged(e);
			}
		});
		
		ckbFailover.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbFailover_itemStateChanged(e);
			}
		});

		btnFailoverConf.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				btnFailoverConf_actionPerformed(e);
			}

		});
		
		ckbEnableSticky.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbEnableSticky_itemStateChanged(e);
			}
		});
		
		ckbOverrideMultiWanSticky.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				ckbOverrideMultiWanSticky_itemStateChanged(e);
			}
		});
		
		this.btnConfigureTrafficMgmt.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnConfigureTrafficManagement_actionPerformed(e);
			}
		});
	}

	
}
