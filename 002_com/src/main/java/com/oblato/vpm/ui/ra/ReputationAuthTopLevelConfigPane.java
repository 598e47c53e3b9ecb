/*
 * Shows the proxy policies whose reputation settings can be edited, lets the user configure,
 * enable, disable, copy and paste those settings per policy, and holds a feedback checkbox stored
 * in the system parameters. The constructor fills inViewPolicies, and that one list backs the
 * table model, renderer, sort comparator, buttons and popup menu, with table row i being list
 * index i. Each PolicyEntry keeps the stored settings plus an editable clone, and the UI actions
 * here change only the clone. ok() validates, reads the checkbox, lets handleOK turn changed
 * clones into updated or newly generated proxy actions, then writes the feedback flag back.
 */
package com.oblato.vpm.ui.ra;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.CatalogReader;
import com.oblato.util.WGImageFactory;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.InheritanceSettingsObj;
import com.oblato.vpm.data.ReputationAuthObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.SystemParamsObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.proxy.Utils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.PoliciesTable;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.log4j.Logger;

public class ReputationAuthTopLevelConfigPane extends AbstractPropPane 
{
	static Logger logger = Logger.getLogger(ReputationAuthTopLevelConfigPane.class);

	/**
	 * Bundle name handed to WgResourceBundleLoader in the static block; res stays null if that
	 * load throws.
	 */
	static final String resourceFile = "com.oblato.vpm.ui.ra.Resource";
	static ResourceBundle res = null;
	
	private boolean useTemplate = false;
	
	/**
	 * resourceDefaults runs first so every text and size has a built-in value; the bundle then
	 * overrides only the keys it supplies. A Throwable from loading or localizing is logged and
	 * swallowed, leaving the defaults (or a mix of defaults and already-applied overrides) in
	 * place.
	 */
	static
	{
		try 
		{
			resourceDefaults();
			res = WgResourceBundleLoader.getBundle(resourceFile);
			initLocalization();
		} 
		catch (Throwable e) 
		{
			logger.error(e.getMessage(), e);
		} 
	}
	
	/**
	 * Copied from the statics at construction time; the static block has finished by then, so
	 * these hold the localized or default values.
	 */
	private final int POLICY_TABLE_WIDTH = policyTableWidth;
	private final int POLICY_TABLE_HEIGHT = policyTableHeight;
	private String TOP_DESCR_TXT                              = topDescrTxt;

	private IPropertyManager propManager;
	
	/**
	 * Starts true, is replaced from the stored reputation object in initData, refreshed from the
	 * checkbox in syncValues and written back in ok.
	 */
	private boolean feedback = true;
	/**
	 * Holds PolicyEntry objects in display order. The table model, renderer and every selection
	 * lookup index it directly by row, and doColumnSort reorders it in place, so row and list
	 * index stay the same entry.
	 */
	private ArrayList inViewPolicies = new ArrayList();
	/**
	 * Filled by the popup Copy item and cleared after configure, enable or disable; Paste is
	 * offered only while both fields are set.
	 */
	private HttpProxyActionObj.ProxyReputationAuthObj clipBoardObj = null;
	private String clipBoardType = null;
	
	/**
	 * The call order matters: initData builds the entry list, jbInit builds the widgets,
	 * initialize sizes them and hooks listeners, populateValues sets the checkbox from feedback,
	 * and initializeState sets button states and may warn about an empty list. Any Throwable is
	 * logged and the pane is left as far as construction got.
	 */
	public ReputationAuthTopLevelConfigPane(IPropertyManager propManager, boolean isLicensed) 
	{
		Assert.isTrue(propManager != null);
		
		this.propManager = propManager;
		this.isLicensed = isLicensed;
		
		try 
		{
			initData();
			jbInit();	
			initialize();
			populateValues();
			initializeState();
			
			// Runs after initializeState, so the template lock it sets on the checkbox overrides
			// the enablement that guiComponentsState just applied; later guiComponentsState calls
			// keep it because they read useTemplate.
			if (this.propManager.isManagedDevice() || this.propManager.isDvcpManagedDevice())
				handleManagedDeviceMode();
		} 
		catch (Throwable e) 
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}

	JScrollPane scpPolicies  = new JScrollPane();
	JButton btnConfig   	 = new JButton();
	JButton btnEnable        = new JButton();
	JButton btnDisable       = new JButton();
	JLabel lblDescr          = new JLabel();
	
	/**
	 * The model and renderer read inViewPolicies, which is declared and initialized above this
	 * field, so the list exists when these initializers run.
	 */
	JTable tblPolicies   	 = new PoliciesTable(new MyTableModel(), new MyCellRenderer());
	
	private JCheckBox ckbSendFeedback = new JCheckBox(sendFeedbackTxt);
	
	/**
	 * Gates double-click configure, the Configure/Enable buttons and popup items outside template
	 * mode, and whether ok calls handleOK at all.
	 */
	private final boolean isLicensed;
	private boolean isViewOnlyMode = false;
	
	/**
	 * Shows or hides the Enable and Disable buttons and sets the checkbox enablement. Whatever the
	 * argument, isViewOnlyMode becomes true, which from then on stops guiComponentsState and the
	 * popup from changing Enable/Disable states and keeps copy, paste, enable and disable out of
	 * the popup.
	 */
	public void setGUIEnabled(boolean enable)
	{
		this.btnEnable.setVisible(enable);
		this.btnDisable.setVisible(enable);
		this.ckbSendFeedback.setEnabled(enable);
		
		isViewOnlyMode = true;
	}
	
	/*
	 * For a managed device, the feedback option can only be changed when no template is used.
	 */
	private void handleManagedDeviceMode()
	{
		// Looked up with an empty key; when it is null the checkbox keeps the state
		// guiComponentsState gave it and useTemplate stays false.
		SystemParamsObj sysParamObj = (SystemParamsObj)this.propManager.getProp("system-parameters", "");

		if (sysParamObj != null)
		{
			useTemplate = sysParamObj.getDVCPclient().getUseTemplate();
			this.ckbSendFeedback.setEnabled(!useTemplate);
		}
	}

	private void initData()
	{
		// Assumed non-null here; a null result throws, and the constructor catches it.
		SystemParamsObj spo = (SystemParamsObj)this.propManager.getProp("system-parameters", "");
		
		if (spo.getReputationObj() != null)
			feedback = spo.getReputationObj().getFeedback();
		
		// Keeps only policies that pass every filter below: the named service exists and is a
		// proxy service, its proxy type is HTTP or Explicit, the policy's firewall action is
		// "Proxy", for HTTP the proxy action exists and is not an HTTP content action, and the
		// policy is not predefined. Example: an HTTP policy whose proxy action lookup returns null
		// is dropped; an Explicit policy is kept without any proxy-action check.
		ServiceIconObj[] polList = (ServiceIconObj[])this.propManager.getPropList("service-icon");
		
		for (int i = 0; i < polList.length; i++)
		{
			ServiceObj service = (ServiceObj)propManager.getProp("service", polList[i].getService());
			if (service == null || !service.isProxyService())
				continue;
			
			String proxyType = service.getProxyType();
			if (proxyType == null || !(proxyType.equals("HTTP") || proxyType.equals("Explicit")))
				continue;
			
			if (!(polList[i].getFirewall().equals("Proxy")))
				continue;
			
			// if type is HTTP, skip it when its proxy action is missing or is an HTTP content action
			if (proxyType.equals("HTTP"))
			{
				String httpActionName = polList[i].getProxy();
				ProxyActionObj proxyObj = (ProxyActionObj)this.propManager.getProp("proxy-action", httpActionName);
				if (proxyObj == null || ConfigUtils.isHttpContentAction(proxyObj))
					continue;
			}
			
			// The entry is built, and its proxy action looked up, before the predefined test, so
			// predefined policies also cost a lookup but are never listed.
			PolicyEntry entry = new PolicyEntry(propManager, polList[i], proxyType);
			if (!polList[i].isPredefined()) // don't support predefined policies
				inViewPolicies.add(entry);
		}
	}

	private void jbInit() 
	{
		// Layout: mainPanel stacks the titled policies panel (description on top, scrolling table
		// in the centre, button column on the right), a spacer, the feedback checkbox panel and,
		// when the version check passes, an info note.
		this.setLayout(new BorderLayout());
		
		VerticalFlowLayout vFlow = new VerticalFlowLayout();
		vFlow.setHgap(0);
		vFlow.setVgap(0);
		vFlow.setHorizontalFill(true);
		vFlow.setVerticalFill(false);

		// add all panes into mainPanel
		JPanel mainPanel = new JPanel(vFlow);
		this.add(mainPanel,BorderLayout.CENTER);

		JPanel policiesPanel = new JPanel(new BorderLayout(5,5));
		mainPanel.add(policiesPanel);

		Border emptyBorder = BorderFactory.createEmptyBorder(0,6,5,5);
		Border border = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		TitledBorder titledBorder = new TitledBorder(border,policyBorderTitle);
		policiesPanel.setBorder(BorderFactory.createCompoundBorder( titledBorder,emptyBorder));

		JPanel PoliciesTextPanel= new JPanel(new BorderLayout());
		policiesPanel.add(PoliciesTextPanel,BorderLayout.NORTH);

		lblDescr.setText(this.TOP_DESCR_TXT);	
		PoliciesTextPanel.add(lblDescr, BorderLayout.CENTER); 

		// This 500x300 size is replaced in initialize by the localized policy table width and
		// height.
		scpPolicies.setPreferredSize(new Dimension(500,300));
		scpPolicies.getViewport().add(tblPolicies, null);
		policiesPanel.add(scpPolicies, BorderLayout.CENTER);

		VerticalFlowLayout vFlow2 = new VerticalFlowLayout();
		vFlow2.setHgap(0);
		vFlow2.setVgap(3);
		vFlow2.setVerticalFill(false);
		JPanel policiesBtnPanel= new JPanel(vFlow2);
		policiesPanel.add(policiesBtnPanel,BorderLayout.EAST);

		policiesBtnPanel.add(btnConfig);
		policiesBtnPanel.add(Box.createVerticalStrut(8));
		policiesBtnPanel.add(btnEnable);
		policiesBtnPanel.add(btnDisable);

		btnConfig.setText(configBtnText);
		btnConfig.setToolTipText(configBtnTooltip);
		btnEnable.setText(enableBtnText);
		btnEnable.setToolTipText(enableBtnTooltip);
		btnDisable.setText(disableBtnText);
		btnDisable.setToolTipText(disableBtnTooltip);

		UIUtils.smallButton(btnConfig);
		UIUtils.smallButton(btnEnable);
		UIUtils.smallButton(btnDisable);
		
		//ADD Reputation feedback Panel
		mainPanel.add(Box.createVerticalStrut(8),null);
		
		// Requires the concrete VPMPropertyManager; any other IPropertyManager throws
		// ClassCastException here, which the constructor catches before the listeners below are
		// added.
		VPMPropertyManager vpmPM = (VPMPropertyManager)this.propManager;
		
		JPanel outerReputationPanel = new JPanel(new BorderLayout());
		mainPanel.add(outerReputationPanel,null);
		outerReputationPanel.setBorder(new EmptyBorder(0,2,0,2));
		
		JPanel reputationPanelSubTitle= new JPanel(new BorderLayout(0,7));
		outerReputationPanel.add(reputationPanelSubTitle,BorderLayout.CENTER);

		Border emptyBorder2 = BorderFactory.createEmptyBorder(12,12,11,11);
		Border border2 = BorderFactory.createEtchedBorder(Color.white, new Color(156, 156, 158));
		
		reputationPanelSubTitle.setBorder(BorderFactory.createCompoundBorder(border2,emptyBorder2));
	
		reputationPanelSubTitle.add(ckbSendFeedback,BorderLayout.WEST);	
		
		// add a note about the Fireware versions that support Reputation Enabled Defense
		if (ConfigUtils.isOSCompat_12_6_plus(vpmPM))
		{
			JLabel lblNote = new JLabel(noteAboutRED1210Txt);
			lblNote.setIcon(WGImageFactory.getInstance().getImage("com/oblato/vpm/images/infoSmall.png"));
			lblNote.setIconTextGap(10);
			mainPanel.add(lblNote,BorderLayout.WEST);
		}
		
		btnConfig.addActionListener(new  java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				handleConfig();
			}
		});
		
		btnEnable.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent ev) 
			{
				btnEnable_actionPerformed(ev);
			}
		});

		btnDisable.addActionListener(new java.awt.event.ActionListener() 
		{
			public void actionPerformed(java.awt.event.ActionEvent ev) 
			{
				btnDisable_actionPerformed(ev);
			}
		});
	}
	
	private void initialize()
	{
		// Minimum and preferred sizes both take the localized width and height, 600x275 with the
		// defaults.
		scpPolicies.setMinimumSize(new Dimension(POLICY_TABLE_WIDTH,POLICY_TABLE_HEIGHT));
		scpPolicies.setPreferredSize(new Dimension(POLICY_TABLE_WIDTH,POLICY_TABLE_HEIGHT));		
		lblDescr.setFocusable(false);

		scpPolicies.getViewport().setBackground(Color.white); 
	    
		// Double-click opens the settings dialog only when licensed; any other click just
		// refreshes button states. Errors are logged so a failing dialog does not escape the AWT
		// event thread.
		tblPolicies.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				try
				{
					if (e.getClickCount() == 2 && isLicensed)
					{
						handleConfig();
						tblPolicies.repaint();
					}
					else
						guiComponentsState();
				} 
				catch (Throwable ex) 
				{
					ex.printStackTrace();
					logger.error(ex.getMessage(), ex);
				}
			}
			
			// The popup trigger is checked on both press and release because Swing reports it on
			// different events on different platforms.
			public void mouseReleased(MouseEvent e)
			{
				guiComponentsState();
				
				maybeShowPopup(e);
			}
			
			public void mousePressed(MouseEvent e)
			{
				maybeShowPopup(e);
			}
			
			private void maybeShowPopup(MouseEvent e)
			{
				if (e.isPopupTrigger())
				{
					showPopupMenu(e);
				}
			}
		});
		
		tblPolicies.getSelectionModel().addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Skips the intermediate events fired while a selection is still being dragged, so
				// button states are computed once per final selection.
				if (!e.getValueIsAdjusting())
					guiComponentsState();
			}
		});
	}
	
	private void initializeState()
	{
		guiComponentsState();
		fireContentStatus(getContentState());
		
		// An empty list gets a warning naming the policy types that can use the feature. The
		// HTTP-only text is chosen when a template's base version compares below v11_9_4, or,
		// outside template mode, when isBelowVersion119 holds; otherwise the HTTP-or-Explicit text
		// is used. If a version check throws, the HTTP-or-Explicit text stays.
		if (inViewPolicies.size() == 0)
		{
			String theWarning = atLeastHttpOrExplicitProxyPolicyMsg;
			try
			{
				if (((VPMPropertyManager)propManager).isTemplateMode())
				{
					if (CatalogReader.compareVersion(((VPMPropertyManager)propManager).getTemplateMode().getBaseVersion(), 
							Version.TemplateMode.v11_9_4.toString()) < 0)
					{
						theWarning = atLeastHttpPolicyMsg;
					}
				}
				else if (ConfigUtils.isBelowVersion119(propManager))
				{
					theWarning = atLeastHttpPolicyMsg;
				}
			}
			catch (Throwable e)
			{
				e.printStackTrace();
				logger.error(e.getMessage(), e);
			}
			
			final String finalWarning = theWarning;
			// Deferred with invokeLater so the dialog is shown after the constructor returns, when
			// the pane may already sit in a window that getTopLevelAncestor can find.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					UtilDialog.info(ReputationAuthTopLevelConfigPane.this.getTopLevelAncestor(), finalWarning, ConfigConst.GENERIC_DIALOG_TITLE);
				}
			});
		}
	}
	
	// to enable or disable policy Configure, Enable or Disable button
	private void guiComponentsState()
	{
		boolean hasEnabled = false;
		
		// With no rows all three buttons are disabled and the rest is skipped, including the
		// checkbox update at the end.
		if (tblPolicies.getRowCount() == 0)
		{
			btnConfig.setEnabled(false);
			btnEnable.setEnabled(false);
			btnDisable.setEnabled(false);
			return;
		}
		
		int rowCount = tblPolicies.getRowCount();
		for (int i=0; i<rowCount; i++)
		{
			PolicyEntry entry = (PolicyEntry)inViewPolicies.get(i);
			if (entry.isEnabled())
			{
				hasEnabled = true;
				break;
			}
		}
		
		// Rules by selection size: none disables every button; one row enables Configure when
		// licensed or in template mode and offers only the button that changes the entry's current
		// state; several rows disable Configure and base Enable/Disable on whether any selected
		// policy is not inherited.
		int[] selectedRows = tblPolicies.getSelectedRows();
		if (selectedRows.length == 0)
		{
			btnConfig.setEnabled(false);
			btnEnable.setEnabled(false);
			btnDisable.setEnabled(false);
		}
		else if (selectedRows.length == 1)
		{
			btnConfig.setEnabled(isLicensed || propManager.isTemplateMode());
			
			// In view-only mode the Enable/Disable enablement is left untouched; setGUIEnabled has
			// hidden those buttons.
			if (!isViewOnlyMode)
			{
				PolicyEntry entry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
				btnEnable.setEnabled(isLicensed || propManager.isTemplateMode());
				btnDisable.setEnabled(true);
				
				if (entry.isEnabled())
				{
					btnEnable.setEnabled(false);
				}
				else
				{
					btnDisable.setEnabled(false);
				}
				
				//if the policy is inherited and not in template mode, disable Enable/Disable buttons
				if (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode())
				{
					btnEnable.setEnabled(false);
					btnDisable.setEnabled(false);
				}
			}
		}
		else
		{
			btnConfig.setEnabled(false);
			
			if (!isViewOnlyMode)
			{
				// Example: three rows selected, two inherited and one not, outside template mode;
				// hasNonInherit is true, so Enable follows the license and Disable is on, and the
				// enable and disable handlers then change only the non-inherited row.
				boolean hasNonInherit = false;
				for (int i=0; i<selectedRows.length; i++)
				{
					PolicyEntry e = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
					if (!e.getPolicy().isTemplateObj())
					{
						hasNonInherit = true;
						break;
					}
				}
				
				if (hasNonInherit)
				{
					btnEnable.setEnabled(isLicensed || propManager.isTemplateMode());
					btnDisable.setEnabled(true);
				}
				else
				{
					//the selection is a group of inherited objs, only allow enabling/disabling them in template mode
					btnEnable.setEnabled(propManager.isTemplateMode());
					
					//if in template mode, enable disable button
					btnDisable.setEnabled(false || propManager.isTemplateMode());
				}
			}
		}
		
		// Reapplied on every call, so the template lock and view-only mode on the feedback
		// checkbox survive button refreshes.
		ckbSendFeedback.setEnabled(!useTemplate && !isViewOnlyMode);
	}
	
	/**
	 * Always reports true; initializeState passes this to fireContentStatus.
	 */
	public boolean  getContentState()
	{
		return true;
	}
	
	private void populateValues()
	{
		this.ckbSendFeedback.setSelected(this.feedback);
	}
	
	/**
	 * In template mode the inheritance prompt appears when templateValsChanged is true, which it
	 * is whenever the checkbox is unchecked. The checkbox is read after validateValues, so an
	 * answer given in the feedback dialog is what gets stored.
	 */
	private void syncValues()
	{
		boolean showInheritedPrompt = false;
		if (propManager.isTemplateMode())
		{
			if (templateValsChanged()) 
			{
				// support inheritance setting change in template mode for RED 
				InheritanceSettingsObj.promptOtherInheritanceSettingChange(this.getTopLevelAncestor(), this.propManager, "red");
			}
		}
		
		this.feedback = this.ckbSendFeedback.isSelected();
	}
	
	/**
	 * Save any changes or push values to property manager.
	 * Returns 0 on success and 1 on failure.
	 */
	public int ok() 
	{
		try
		{
			// validateValues always returns true, but it runs first because its dialog may change
			// the checkbox that syncValues reads next.
			if (!validateValues())
				return 1;
			
			syncValues();
			
			// process proxies
			if (isLicensed)
				handleOK(propManager, inViewPolicies);
			
			SystemParamsObj spo = (SystemParamsObj)propManager.getProp("system-parameters", "");
			// A missing reputation object is created here so the feedback flag always has a place
			// to go. If the system-parameters lookup returns null, the call throws, the error
			// dialog is shown and 1 is returned.
			if (spo.getReputationObj() == null)
				spo.setReputationObj(new ReputationAuthObj());
			
			spo.getReputationObj().setFeedback(feedback);
			propManager.putProp(spo);	
			
			return 0;
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
			
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
			return 1;
		}
	}
	
	// proxy process - start
	/**
	 * logic in this method:
	 * For every ProxyGroup (group means proxies that connects to a single proxy action),
	 * 1. if none of the proxy's setting is changed, no actions, just save the proxy
	 * 2. if only one proxy is changed, it will
	 *    2.1 create a new proxy if the original one is predefined
	 *    2.2 or if is not predefined, then update the original one
	 *    note that, under 2.1 2.2, one needs to replace proxy name the policy refer to.
	 * 3. if more than one proxies for a single ProxyAction are changed, it will
	 *    3.1 if they choose the same inspection settings, then update their ProxyAction with common new settings
	 *    3.2 or else, create new ProxyActions, and those proxy shall change corresponding
	 *        ProxyAction, 
	 *        and one needs to replace proxy names the policies refer to.
	 */
	public static void handleOK(IPropertyManager vpm, ArrayList inViewPolicies)
	{
		ArrayList polToBeProcessed = (ArrayList)inViewPolicies.clone();

		// change proxy refered by policies as well
		while (polToBeProcessed.size() > 0)
		{
			// Each pass takes the next ungrouped entry as the group's anchor; entries without a
			// proxy action form no group.
			PolicyEntry mainPes = (PolicyEntry)polToBeProcessed.remove(0);
			if (mainPes.getProxyActionObj() == null)
				continue;
			
			String paoName = mainPes.getProxyActionObj().getName(); 
			// collect similar proxies
			ArrayList policyGroup = new ArrayList();
			policyGroup.add(mainPes);
			// remove(Object) finds the entry through PolicyEntry.equals, which matches on the
			// identical policy object; the i-- keeps the loop on the element that slid into slot
			// i.
			for (int i = 0; i < polToBeProcessed.size(); i++)
			{
				PolicyEntry other = (PolicyEntry)polToBeProcessed.get(i);
				
				if (other.getProxyActionObj() == null)
					continue;
				
				String paoName1 = other.getProxyActionObj().getName();
				if (paoName.equals(paoName1))
				{
					//put the unchanged ones at the head
					if (!other.areSettingsChanged())
					{
						policyGroup.add(0, other);
					}
					else
					{
						policyGroup.add(other);
					}
					
					polToBeProcessed.remove(other);
					i--;
				}
			}
			
			// decide if unchecked all
			boolean notChanged = true;
			
			int groupSize = policyGroup.size();
			while (policyGroup.size() > 0)
			{
				// Example: policies P1, P2 and P3 all changed and sharing non-predefined action A,
				// with the count from Utils.proxyActionUsedByPolicyCount at 3 and groupSize 3. P1
				// is examined first with notChanged still true, so A is updated in place; P2 and
				// P3 then take the creatNewProxyAction branch and are pointed at generated
				// actions.
				PolicyEntry pes = (PolicyEntry)policyGroup.remove(0);
				
				if (!pes.areSettingsChanged())
				{
					notChanged = false;
					continue;
				}
				
				ProxyActionObj pao = pes.getProxyActionObj();
				if (pao == null)
				{
					notChanged = false;
					continue;
				}
				
				// count how many references to it
				int count = Utils.proxyActionUsedByPolicyCount(vpm, pao);
				
				// Branches by the count from Utils.proxyActionUsedByPolicyCount: 0 always
				// generates a new action; 1 updates in place unless the action is predefined;
				// higher counts update in place only under the first-entry rule described above
				// and otherwise generate a new action.
				if (count == 0)
				{
					creatNewProxyAction(vpm, pes);
				}
				else if (count == 1)
				{
					// settings changed
					if (!pao.isPredefined())
					{
						// not a predefined, update in place
						updateProxyAction(vpm, pes);
					}
					else
					{
						creatNewProxyAction(vpm, pes);
					}
				}
				else
				{
					//if the ProxyAction is not predefined and is shared only by this group, update it in place
					if (notChanged && count == groupSize && !pao.isPredefined())
					{
						updateProxyAction(vpm, pes);
					}
					else
					{
						creatNewProxyAction(vpm, pes);
					}
				}
				
				notChanged = false;
			}
		}
		
		//remove those are duplicates and inspect the same
		consolidateProxyActions(inViewPolicies);
		
		//remove dangling auto-generated proxy actions
		Utils.removeDanglingAutoGenProxyActions(vpm);
	}
	
	/**
	 * update a proxyAction based on changes
	 * only handles HTTP and Explicit proxies
	 */
	private static void updateProxyAction(IPropertyManager vpm, PolicyEntry pes)
	{
		// update the proxyAction based on the reptAuth
		ProxyActionObj pao = pes.getProxyActionObj();
		// Entries with no proxy action and types other than HTTP and Explicit are left alone
		// without notice.
		if (pao == null)
			return;
		
		String proxyType = pes.getProxyType();
		if (proxyType.equals("HTTP")
				|| proxyType.equals("Explicit"))
		{
			((HttpProxyActionObj)pao).setReputationObj(pes.getClonedSettings());
			//refresh the AV alarm info of the ProxyAction
			HttpProxyActionObj.updateProxyAvAlarmInfo(vpm, (HttpProxyActionObj)pao, null);
			// write back
			vpm.putProp(pao);
			logger.info("update HttpProxyActionObj: " + pao);
		}
	}
	
	/**
	 * create a proxy action based on the original proxy
	 * only handles HTTP and Explicit proxies
	 */
	private static void creatNewProxyAction(IPropertyManager vpm, PolicyEntry pes)
	{
		// Also a no-op for a missing action or a type other than HTTP and Explicit.
		ProxyActionObj pao = pes.getProxyActionObj();
		if (pao == null)
			return;
		
		String proxyType = pes.getProxyType();
		if (proxyType.equals("HTTP")
				|| proxyType.equals("Explicit"))
		{
			// The original action is cloned so its other settings carry over; only the reputation
			// settings are replaced with the entry's edited ones.
			HttpProxyActionObj newHpao = (HttpProxyActionObj)(((HttpProxyActionObj)pao).clone());
			newHpao.setReputationObj(pes.getClonedSettings());
			
			// create a new object
			newHpao = HttpProxyActionObj.genNewObject(vpm, newHpao, newHpao.getName());
			//this is a new ProxyAction generated by policy manager
			newHpao.setDescr("Created by Policy Manager");
			newHpao.setAutoGenerated(true);
			logger.info("generate a new HttpProxyActionObj: " + newHpao);
			
			// switch the link to a new proxy action
			pes.getPolicy().setProxy(newHpao.getName());
		}
	}
	
	/**
	 * consolidate proxy name - if the proxyAction names are the same, and setting same
	 * for those who are updated, 
	 */
	private static void consolidateProxyActions(ArrayList inViewPolicies)
	{
		try
		{
			// For each changed entry, later entries that were loaded with the same proxy action,
			// now point at a different proxy and hold equal edited settings are repointed to the
			// changed entry's proxy. Continuing the handleOK example, if P1, P2 and P3 chose equal
			// settings, P2 and P3 are set back to A. Every match is removed from the work list
			// whether or not it was repointed, so each group is consolidated against its first
			// changed member only.
			ArrayList polToBeProcessed = (ArrayList)inViewPolicies.clone();
			
			while (polToBeProcessed.size() > 0)
			{
				PolicyEntry mainPes = (PolicyEntry)polToBeProcessed.remove(0);

				// Unchanged entries kept their original proxy and never act as the target of a
				// merge, though they are still removed as matches when a changed entry earlier in
				// the list shares their action.
				if (!mainPes.areSettingsChanged() || mainPes.getProxyActionObj() == null)
					continue;

				String   paoMain = mainPes.getProxyActionObj().getName(); 
				String   paoName = "";
				
				String mainProxyName = mainPes.getPolicy().getProxy();
				
				// collect similar proxies
				for (int i = 0; i < polToBeProcessed.size(); i++)
				{
					PolicyEntry other = (PolicyEntry)polToBeProcessed.get(i);
					if (other.getProxyActionObj() == null)
						continue;
					
					paoName = other.getProxyActionObj().getName();
					if (paoMain.equals(paoName))
					{
						if (!mainProxyName.equals(other.getPolicy().getProxy()))
						{
							if (mainPes.areSettingsSame(other))
							{
								logger.info("set policy: " + other.getPolicy().getName() + ", with proxy action: " + mainProxyName);
								other.getPolicy().setProxy(mainProxyName);
							}
						}
						
						polToBeProcessed.remove(other);
						i--;
					}
				}
			}
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			logger.error(e.getMessage(), e);
		}
	}
	// proxy process - end

	/**
	 * Checking data validity before pushing them to property manager.
	 * @return boolean
	 */
	private boolean validateValues()
	{
		// The only check is the feedback prompt; the result is always true.
		feedbackCkbState();
		
		return true;
	}
	
	private boolean templateValsChanged() 
	{
		// Returns true exactly when the feedback checkbox is unchecked.
		if (this.ckbSendFeedback.isSelected()) 
			return false;
		return true;
	}
	
	private void feedbackCkbState ()
	{
		// Skipped when a template locks the checkbox or feedback is already on. With at least one
		// entry enabled the user must choose: the first button (index 0) turns feedback on; the
		// second button, or closing the dialog, which returns JOptionPane.CLOSED_OPTION (-1),
		// leaves it off.
		if (!useTemplate && !this.ckbSendFeedback.isSelected())
		{
			boolean hasEnabled = false;
			for (Iterator iter = inViewPolicies.iterator(); iter.hasNext();)
			{
				PolicyEntry entry = (PolicyEntry)iter.next();
				if (entry.isEnabled())
				{
					hasEnabled = true;
					break;
				}
			}
			
			if (hasEnabled)
			{
				// check for 2 dialog
				Object[] options = {btnOkTxt, btnFeedbackTxt};
				if (JOptionPane.showOptionDialog(this, 
										feedbackMustBeEnabledMsg, 
										enableFeedbackDlgTitle,
										JOptionPane.DEFAULT_OPTION,
										JOptionPane.WARNING_MESSAGE,
										null,     //do not use a custom Icon
										options,  //the titles of buttons
										options[0])       //default button title
					== 0) // user choose button - OK
				{
					this.ckbSendFeedback.setSelected(true);
				}
				else
				{
					this.ckbSendFeedback.setSelected(false);
				}
			}
		}
	}

	private class MyTableModel extends PoliciesTable.PoliciesTableModel
	{
		private String COLUMN_NAME      = myTableModelColumnName;
		private String COLUMN_PROXY_TYPE= myTableModelColumnProxyType;
		private String COLUMN_TYPE      = myTableModelColumnType;
		private String COLUMN_ENABLED   = myTableModelColumnEnable;

		/**
		 * Names and widths are parallel arrays indexed by column number; a column outside 0..3
		 * gets width 0 and an empty name.
		 */
		private String[] columnNames    = {COLUMN_NAME,    COLUMN_PROXY_TYPE, COLUMN_TYPE, COLUMN_ENABLED};
		private int[]    columnWidths   = {150,            40,                 40,           90};

		public MyTableModel()
		{
		}

		public int getColumnCount()
		{
			return columnNames.length;
		}

		public int getColumnWidth(int column)
		{
			if (column < 0)
				return 0;

			if (column >= columnNames.length)
				return 0;

			return columnWidths[column];
		}

		public String getColumnName(int column)
		{
			if (column < 0)
				return "";

			if (column >= columnNames.length)
				return "";

			return columnNames[column];
		}

		public int getRowCount()
		{
			// Read live from the list, so added or sorted entries show after the next revalidate
			// or repaint.
			return inViewPolicies.size();
		}

		public synchronized Object getValueAt(int row, int column)
		{
			// A row past the end returns null instead of throwing.
			if (row >= inViewPolicies.size())
				return null;

			PolicyEntry entry = (PolicyEntry)inViewPolicies.get(row);
			
			if (column == 0)
			{
				return entry.getPolicy().getName();
			}
			else if (column == 1)
			{
				return entry.getProxyType();
			}
			else if (column == 2)
			{
				return    entry.getPolicy().getType();
			}
			else if (column == 3)
			{
				return entry.getEnabledStr();
			}

			return null;
		}

		public void doColumnSort(int col, boolean ascending)
		{
			// Sorts the backing list itself, keeping model row and list index in step for the
			// selection and renderer lookups.
			Collections.sort(inViewPolicies, new ColumnComparator(col, ascending));
		}
	}

	
	class ColumnComparator implements Comparator
	{
		private int sortCol;
		private boolean sortAsc;

		public ColumnComparator(int sortCol, boolean sortAsc)
		{
			this.sortCol = sortCol;
			this.sortAsc = sortAsc;
		}

		/**
		 * Compares the same string a column shows; descending order negates the result.
		 * Non-PolicyEntry arguments or a column outside 0..3 compare as equal, leaving the order
		 * unchanged.
		 */
		public int compare(Object obj1, Object obj2)
		{
			if ((obj1 instanceof PolicyEntry) && (obj2 instanceof PolicyEntry))
			{
				PolicyEntry pes1 = (PolicyEntry)obj1;
				PolicyEntry pes2 = (PolicyEntry)obj2;
				
				if (sortCol == 0)
				{
					int i = pes1.getPolicy().getName().compareTo(pes2.getPolicy().getName());
					return (sortAsc ? i : -i);
				}
				else if (sortCol == 1)
				{					
					int i = pes1.getProxyType().compareTo(pes2.getProxyType());
					return (sortAsc ? i : -i);
				}
				else if (sortCol == 2)
				{
					int i = pes1.getPolicy().getType().compareTo(pes2.getPolicy().getType());
					return (sortAsc ? i : -i);
				}
				else if (sortCol == 3)
				{		
					int i = pes1.getEnabledStr().compareTo(pes2.getEnabledStr());
					return (sortAsc ? i : -i);
				}
				
				return 0;
			}
			return 0;
		}
	}
	
	private class MyCellRenderer extends DefaultTableCellRenderer
	{
		/**
		 * Captured once from the renderer's default font; the italic variant keeps its name and
		 * size.
		 */
		private Font normalFont = super.getFont();
		private Font italicFont = new Font(normalFont.getName(), Font.ITALIC, normalFont.getSize());
		
		public MyCellRenderer()
		{}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// hasFocus is forced to false so no focus border is drawn on the clicked cell.
			Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
			
			// Looks up the entry at the same index as the row. The italic or disabled look follows
			// the policy's own enabled flag, not the reputation state shown in the last column.
			PolicyEntry entry = (PolicyEntry)inViewPolicies.get(row);
			if (entry != null)
			{
				// disabled policies are shown in italics, inherited objects in gray
				if (entry.getPolicy().isEnabled())
				{
					comp.setEnabled(true);
					comp.setFont(normalFont);
				}
				else
				{
					comp.setEnabled(false);
					comp.setFont(italicFont);
				}
				
				if (entry.getPolicy().isTemplateObj())
				{
					if (isSelected)
						comp.setForeground(Color.DARK_GRAY);
					else
						comp.setForeground(Color.GRAY);
				}
				else
				{
					comp.setForeground(Color.BLACK);
				}
			}
			
			return comp;
		}
	}
	
	private void handleConfig()
	{
		try
    	{
			// Needs exactly one selected row and an entry with edited settings; clonedSettings is
			// null when the policy's proxy action is not an HttpProxyActionObj.
			int[] selectedRows = tblPolicies.getSelectedRows();
			if (selectedRows.length != 1)
				return;
			
			Container parent = this.getTopLevelAncestor();
			CommonPropDialog parentDlg = null;
			
			PolicyEntry entry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
			if (entry.getClonedSettings() == null)
				return;
			
			// The dialog constructor is chosen by the top-level container type so the dialog has
			// the right owner.
			if (parent instanceof Dialog)
			{
				// Receives the entry's clonedSettings object itself, the object ok later compares
				// against settings.
				parentDlg = new ReputationAuthSettingsDialog((Dialog)parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
			}
			else
			{
				parentDlg = new ReputationAuthSettingsDialog((Frame)parent, propManager, entry.getPolicy().getName(), entry.getClonedSettings(), true);
			}
			
			//set view only for those are inherited and in non template mode
			if (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode())
				parentDlg.setViewOnly(true);
			
			parentDlg.snapToCenter(parent);
			parentDlg.setVisible(true);
			
			// The table is revalidated and repainted after setVisible returns, and the clipboard
			// is cleared.
			tblPolicies.revalidate();
			tblPolicies.repaint();	
			
			this.clipBoardObj = null;
			this.clipBoardType = null;
    	}
    	catch (Throwable e)
    	{
    		e.printStackTrace();
    		logger.error(e.getMessage(), e);
    		
			CommonUtils.showErrorDialog(this.getTopLevelAncestor(), e);
    	}
	}
	
	/**
	 * The event is not read, which lets the popup's Enable item call this with null. After the
	 * change the table and button states are refreshed and the clipboard is cleared.
	 */
	void btnEnable_actionPerformed(java.awt.event.ActionEvent e) 
	{
		try
		{
			handleEnableSelectedRows();
			
			tblPolicies.revalidate();
			tblPolicies.repaint();	
			
			guiComponentsState();
			
			this.clipBoardObj = null;
			this.clipBoardType = null;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	/**
	 * Mirror of btnEnable_actionPerformed for disabling; the popup also calls it with null.
	 */
	void btnDisable_actionPerformed(java.awt.event.ActionEvent e) 
	{
		try
		{
			handleDisableSelectedRows();
			
			tblPolicies.revalidate();
			tblPolicies.repaint();	
			
			guiComponentsState();
			
			this.clipBoardObj = null;
			this.clipBoardType = null;
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}
	
	private void handleEnableSelectedRows()
	{
		int[] selectedRows = tblPolicies.getSelectedRows();
		if (selectedRows.length == 0)
			return;

		// Inherited policies are skipped unless in template mode, so a mixed selection enables
		// only the policies it may change; enabling sets both bypass and block.
		for (int i=0; i<selectedRows.length; i++)
		{
			PolicyEntry e = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
			// enable as always
			if (!e.getPolicy().isTemplateObj() || propManager.isTemplateMode())
				e.enableRA();
		}
	}

	private void handleDisableSelectedRows()
	{
		int[] selectedRows = tblPolicies.getSelectedRows();
		if (selectedRows.length == 0)
			return;

		// Same skip rule as enabling; disabling clears both bypass and block.
		for (int i=0; i<selectedRows.length; i++)
		{
			PolicyEntry e = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
			
			if (!e.getPolicy().isTemplateObj() || propManager.isTemplateMode())
				e.disableRA();
		}
	}
	
	//TODO, if add more functions in the popup menu, better to re-factor the code
	private void showPopupMenu(MouseEvent e)
	{
		try
    	{
			// A new menu is built on each trigger so its items reflect the current selection and
			// clipboard.
			if (tblPolicies.getSelectedRows().length == 0)
				return;
			
			IconPopupMenu popUpMenu = new IconPopupMenu();
			popUpMenu.show(e.getComponent(), e.getX(), e.getY());		   
		}
		catch (Throwable ex)
		{
			ex.printStackTrace();
			logger.error(ex.getMessage(), ex);
		}
	}


	private class IconPopupMenu extends JPopupMenu 
	{
		protected JMenuItem mitConfigure, mitCopy, mitPaste, mitEnable, mitDisable;
		
		public IconPopupMenu() 
		{
			super();

			initialize();
		}
		
		private void initialize() 
		{
			// Items follow the same rules as the buttons in guiComponentsState, plus Copy and
			// Paste. In view-only mode only Configure is added to the menu.
			int[] selectedRows = tblPolicies.getSelectedRows();
			if (selectedRows.length == 0)
				return;
			
			mitConfigure= new JMenuItem(configBtnText);
			mitCopy     = new JMenuItem(copyMit);
			mitPaste    = new JMenuItem(pasteMit);
			mitEnable   = new JMenuItem(enableBtnTooltip);
			mitDisable  = new JMenuItem(disableBtnTooltip);
			
			// New menu items start enabled, so on a single row Disable stays on unless the entry
			// is already disabled or inherited outside template mode.
			if (selectedRows.length == 1)
			{
				mitConfigure.setEnabled(isLicensed || propManager.isTemplateMode());
				mitCopy.setEnabled(isLicensed || propManager.isTemplateMode());
				mitEnable.setEnabled(isLicensed || propManager.isTemplateMode());
				
				PolicyEntry entry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
				
				if (entry.isEnabled())
				{
					mitEnable.setEnabled(false);
				}
				else
				{
					mitDisable.setEnabled(false);
				}
				
				//if the policy is inherited and not in template mode, disable Enable/Disable items
				if (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode())
				{
					mitEnable.setEnabled(false);
					mitDisable.setEnabled(false);
				}
			}
			else
			{
				// Outside view-only mode Copy is switched off again for a multi-row selection,
				// since the copy action reads exactly one row.
				mitConfigure.setEnabled(false);
				
				mitCopy.setEnabled(isLicensed || propManager.isTemplateMode());
				
				if (!isViewOnlyMode)
				{
					mitCopy.setEnabled(false);
					
					boolean hasNonInherit = false;
					for (int i=0; i<selectedRows.length; i++)
					{
						PolicyEntry e = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
						if (!e.getPolicy().isTemplateObj())
						{
							hasNonInherit = true;
							break;
						}
					}
					
					if (hasNonInherit)
					{
						mitEnable.setEnabled(isLicensed || propManager.isTemplateMode());
						mitDisable.setEnabled(true);
					}
					else
					{
						//if all are inherited, only allow enabling/disabling them in template mode
						mitEnable.setEnabled(propManager.isTemplateMode());
						mitDisable.setEnabled(false || propManager.isTemplateMode());
					}
				}
			}
			
			mitPaste.setEnabled(isLicensed || propManager.isTemplateMode());
			// Paste needs a clipboard and every selected row to share the clipboard's proxy type
			// and be editable. Example: settings copied from an HTTP entry with one Explicit row
			// in the selection turn Paste off.
			if (clipBoardObj != null && clipBoardType != null)
			{
				boolean enablePaste = true;
				
				for (int i=0; i<selectedRows.length; i++)
				{
					PolicyEntry entry = (PolicyEntry)inViewPolicies.get(selectedRows[i]);
					if (!entry.getProxyType().equals(clipBoardType) || (entry.getPolicy().isTemplateObj() && !propManager.isTemplateMode()))
					{
						enablePaste = false;
						break;
					}
				}
				
				mitPaste.setEnabled(enablePaste);
			}
			else
				mitPaste.setEnabled(false);
			
			add(mitConfigure);
			
			if (!isViewOnlyMode)
			{
				add(new JPopupMenu.Separator());
				add(mitCopy);
				add(mitPaste);
				add(new JPopupMenu.Separator());
				add(mitEnable);
				add(mitDisable);
			}
			
			mitConfigure.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					handleConfig();
				}
			});
			
			mitCopy.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						// Reads the selection again when clicked rather than using the one the
						// menu was built from.
						int[] selectedRows = tblPolicies.getSelectedRows();
						if (selectedRows.length != 1)
							return;
						
						PolicyEntry entry = (PolicyEntry)inViewPolicies.get(selectedRows[0]);
				
						// This holds the entry's own settings object, not a copy. Paste gives
						// every selected entry its own copy of it, so the entries stay
						// independent.
						clipBoardObj = entry.getClonedSettings();
						clipBoardType = entry.getProxyType();
					}
					catch (Throwable e)
					{
						e.printStackTrace();
						logger.error(e.getMessage(), e);
					}
				}
			});
			
			mitPaste.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					try
					{
						// Each selected entry gets its own clone, so later edits to one entry do
						// not reach another. The clipboard is kept, so the same settings can be
						// pasted again; configure, enable and disable clear it, so they cannot
						// change it before a paste.
						if (clipBoardObj == null)
							return;
						
						int[] selectedRows = tblPolicies.getSelectedRows();
						
						for (int j=0; j<selectedRows.length; j++)
						{
							PolicyEntry entry = (PolicyEntry)inViewPolicies.get(selectedRows[j]);
							entry.setClonedSettings((HttpProxyActionObj.ProxyReputationAuthObj)clipBoardObj.clone());
						}
				
						tblPolicies.revalidate();
						tblPolicies.repaint();	
						guiComponentsState();
					}
					catch (Throwable e)
					{
						e.printStackTrace();
						logger.error(e.getMessage(), e);
					}
				}
			});
			
			mitEnable.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					btnEnable_actionPerformed(null);
				}
			});
			
			mitDisable.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ev)
				{
					btnDisable_actionPerformed(null);
				}
			});
		}
	}
	
	/**
	 * Help class to hold each policy entry's information 
	 */
	public static class PolicyEntry
	{
		/**
		 * Read once when PolicyEntry is initialized; touching the outer statics runs the outer
		 * static block first, so the localized texts are the ones captured.
		 */
		public static final String ENABLED  = myTableModelEnableText;
		public static final String DISABLED = myTableModelDisableText;
		
		private IPropertyManager propManager;
		
		private ServiceIconObj policy;
		private ProxyActionObj proxyActionObj = null;
		private String proxyType;
		
		/**
		 * settings is the baseline loaded from the proxy action; clonedSettings is the copy that
		 * every edit, enable, disable and paste changes. areSettingsChanged compares the two.
		 */
		private HttpProxyActionObj.ProxyReputationAuthObj settings = null;
		private HttpProxyActionObj.ProxyReputationAuthObj clonedSettings = null;
		
		public PolicyEntry(IPropertyManager vpm, ServiceIconObj policy, String proxyType)
		{
			this.propManager = vpm;
			
			this.policy     = policy;
			this.proxyType  = proxyType;
			
			initData();
		}
		
		private void initData()
		{
			// A null proxy name is looked up as an empty name.
			String proxyName = policy.getProxy();
			if (proxyName == null)
				proxyName = "";
			
			proxyActionObj = (ProxyActionObj) propManager.getProp("proxy-action", proxyName);
			// Only HTTP-style proxy actions supply reputation settings; for any other result both
			// settings fields stay null.
			if (proxyActionObj instanceof HttpProxyActionObj)
			{
				HttpProxyActionObj hpao = (HttpProxyActionObj)proxyActionObj;
				// An action without a reputation object gets a fresh default, so the entry counts
				// as changed only if its clone is then edited.
				settings = hpao.getReputationObj();
				if (settings == null)
					settings = new HttpProxyActionObj.ProxyReputationAuthObj();
				
				// clone one for rollback purpose
				clonedSettings = (HttpProxyActionObj.ProxyReputationAuthObj)settings.clone();
			}
		}

		public ServiceIconObj getPolicy()
		{
			return policy;
		}

		public void setPolicy(ServiceIconObj policy)
		{
			this.policy = policy;
		}

		public String getProxyType()
		{
			return proxyType;
		}

		public void setProxyType(String proxyType)
		{
			if (proxyType == null)
				proxyType = "";
			
			this.proxyType = proxyType;
		}
		
		/**
		 * @return true if any of the two is enabled
		 */
		public boolean isEnabled()
		{
			// An entry counts as enabled when either bypass or block is on; one flag alone still
			// shows as Enabled.
			return (clonedSettings.getBypassEnable() || clonedSettings.getBlockEnable());
		}
		
		/**
		 * set both blocking and bypass enable to passed state
		 * @param enable
		 */
		public void setEnabled(boolean enable)
		{
			clonedSettings.setBypassEnable(enable);
			clonedSettings.setBlockEnable(enable);
		}
		
		/**
		 * Returns the localized ENABLED or DISABLED text; the table shows it and the comparator
		 * sorts on it.
		 */
		public String getEnabledStr()
		{
			if (isEnabled())
			{
				return PolicyEntry.ENABLED;
			}
			return PolicyEntry.DISABLED;
		}
		
		public ProxyActionObj getProxyActionObj()
		{
			return proxyActionObj;
		}
		
		public HttpProxyActionObj.ProxyReputationAuthObj getSettings()
		{
			return settings;
		}

		public void setSettings(HttpProxyActionObj.ProxyReputationAuthObj settings)
		{
			this.settings = settings;
		}
		
		public HttpProxyActionObj.ProxyReputationAuthObj getClonedSettings()
		{
			return clonedSettings;
		}

		public void setClonedSettings(HttpProxyActionObj.ProxyReputationAuthObj clonedSettings)
		{
			this.clonedSettings = clonedSettings;
		}
		
		public boolean equals(Object obj)
		{
			if (obj == null)
				return false;
			
			if (!(obj instanceof PolicyEntry))
				return false;
			
			// Two entries are equal only when they wrap the identical policy object; handleOK and
			// consolidateProxyActions depend on this to remove entries from their work lists.
			return this.getPolicy() == ((PolicyEntry)obj).getPolicy();
		}

		public void enableRA()
		{
			//enable as always
			clonedSettings.setBypassEnable(true);
			clonedSettings.setBlockEnable(true);
		}

		public void disableRA()
		{
			clonedSettings.setBypassEnable(false);
			clonedSettings.setBlockEnable(false);
		}
		
		//returns true if the edited settings differ from the original ones
		public boolean areSettingsChanged()
		{
			// Returns false when either side is missing, so entries without HTTP settings never
			// trigger proxy-action changes.
			if (settings == null || clonedSettings == null)
				return false;

			boolean changed = false;
			
			changed = !settings.equals(clonedSettings);
			
			return changed;
		}
		
		/**
		 * Compares only the edited clones of the two entries; a null argument or a null clone on
		 * the argument returns false.
		 */
		public boolean areSettingsSame(PolicyEntry entry)
		{
			if (entry == null)
				return false;
			
			if (entry.getClonedSettings() == null)
				return false;
			
			return (this.getClonedSettings().equals(entry.getClonedSettings())); 
		}
	}
	
	/**
	 * Defaults come from resourceDefaults and may be replaced in initLocalization; instance fields
	 * and PolicyEntry copy them when created.
	 */
	private static int policyTableWidth;
	private static int policyTableHeight;
	
	private static String topDescrTxt;
	private static String policyBorderTitle;
	
	private static String configBtnText;
	private static String configBtnTooltip;
	private static String enableBtnText;
	private static String enableBtnTooltip;
	private static String disableBtnText;
	private static String disableBtnTooltip;
	
	
	private static String btnOkTxt;
	private static String btnFeedbackTxt;
		
	
	private static String myTableModelColumnName;
	private static String myTableModelColumnProxyType;
	private static String myTableModelColumnType;
	private static String myTableModelColumnEnable;
	private static String myTableModelEnableText;
	private static String myTableModelDisableText;
	
	private static String copyMit;
	private static String pasteMit;
	private static String enableFeedbackDlgTitle;
	
	private static String sendFeedbackTxt;
	private static String feedbackMustBeEnabledMsg;
	
								
	private static String atLeastHttpPolicyMsg;
	private static String atLeastHttpOrExplicitProxyPolicyMsg;
	
	private static String raSettingsTmpltConfiguredMsg;
	
	// note about the Fireware versions that support Reputation Enabled Defense
	private static String noteAboutRED1210Txt;
	
	/**
	 * Sets the built-in value of every text and size; it runs before the bundle is read so any key
	 * the bundle lacks keeps this value.
	 */
	private static void resourceDefaults()
	{
		policyTableWidth = 600;
		policyTableHeight = 275;
		
		topDescrTxt =  "<html>To change your Reputation Enabled Defense configuration, " + 
		     "select a policy name, and then click <b>Configure</b>.</html>";
		policyBorderTitle = "Reputation Enabled Defense Policies";
		
		configBtnText = "Configure...";
		configBtnTooltip = "Configure Repurtation Authority configuration of a policy.";
		enableBtnText = "Enable";
		enableBtnTooltip = "Enable Reputation Enabled Defense.";
		disableBtnText = "Disable";
		disableBtnTooltip = "Disable Reputation Enabled Defense.";
		
		
		btnOkTxt = "OK";
		btnFeedbackTxt = "No Feedback";

		myTableModelColumnName = "Policy Name";
		myTableModelColumnProxyType = "Proxy Type";
		myTableModelColumnType = "Type";
		myTableModelColumnEnable = "Reputation Enabled Defense";
		myTableModelEnableText = "Enabled";
		myTableModelDisableText = "Disabled";
		
		copyMit = "Copy Reputation Enabled Defense Configuration";
		pasteMit = "Paste Reputation Enabled Defense Configuration";
		enableFeedbackDlgTitle = "Reputation Enabled Defense Feedback";
		
		sendFeedbackTxt = "Send encrypted scan results to OblaTo servers to improve overall coverage and accuracy.";
		
		feedbackMustBeEnabledMsg =  "<html>Reputation Enabled Defense verifies URL reputation against a database in the cloud. It can also send encrypted scan results to OblaTo servers <br>" +
				 "to improve the overall coverage and accuracy of this service.<UL>" + 
				 "<LI>Select OK to enable the service and send scan results to OblaTo.</LI>" +
				 "<LI>Select No Feedback to enable the service but send no scan results to OblaTo.</LI></UL><br></html>";
		
		atLeastHttpPolicyMsg = "To utilize Reputation Enabled Defense, there must be at least one HTTP-proxy policy.";
		atLeastHttpOrExplicitProxyPolicyMsg = "To utilize Reputation Enabled Defense, there must be at least one HTTP-proxy or Explicit-proxy policy.";
		
		raSettingsTmpltConfiguredMsg = "<html>Reputation Enabled Defense settings have been configured in the template applied to this device. <BR>" +
				"You can view the configuration, but you cannot change it.</html>";
		
		noteAboutRED1210Txt = "<html>Reputation Enabled Defense is supported in Fireware v12.6.x to Fireware v12.9.x.</html>";
	}
	
	private static void initLocalization()
	{
		// A zero value keeps the default size. A non-numeric value throws NumberFormatException,
		// which ends initLocalization early; the static block logs it and every later key keeps
		// its default.
		String loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.policyTable.width");
		if (loc != null)
		{
			int i = Integer.parseInt(loc);
			if (i != 0)
				policyTableWidth = i;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.policyTable.height");
		if (loc != null)
		{
			int i = Integer.parseInt(loc);
			if (i != 0)
				policyTableHeight = i;
		}
		
		// Each remaining key replaces its default only when LocalizeUtils.getResStr returns
		// non-null; several keys are shared ui.* keys rather than ones prefixed with this class
		// name.
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.msg.descrTxt");
		if (loc != null)
		{
			topDescrTxt = loc;
		}

		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.policyTable.title");
		if (loc != null)
		{
			policyBorderTitle = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.configBtn.tooltip");
		if (loc != null)
		{
			configBtnTooltip = loc;
		}
		loc = LocalizeUtils.getResStr(res,"ui.configureBtnTxt");
		if (loc != null)
		{
			configBtnText = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ui.enableTxt");
		if (loc != null)
		{
			enableBtnText = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.enableBtn.tooltip");
		if (loc != null)
		{
			enableBtnTooltip = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ui.disableTxt");
		if (loc != null)
		{
			disableBtnText = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.disableBtn.tooltip");
		if (loc != null)
		{
			disableBtnTooltip = loc;
		}
		
		// dialog box btn
		loc = LocalizeUtils.getResStr(res,"ui.btnOkTxt");
		if (loc != null)
			btnOkTxt = loc;
		
		loc = LocalizeUtils.getResStr(res,"ui.btnFeedbackTxt");
		if (loc != null)
			btnFeedbackTxt = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.myTableModelColumnName");
		if (loc != null)
		{
			myTableModelColumnName = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.myTableModelProxyType");
		if (loc != null)
		{
			myTableModelColumnProxyType = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.myTableModelType");
		if (loc != null)
		{
			myTableModelColumnType = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.myTableModelColumnEnable");
		if (loc != null)
		{
			myTableModelColumnEnable = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ui.enabledTxt");
		if (loc != null)
		{
			myTableModelEnableText = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ui.disabledTxt");
		if (loc != null)
		{
			myTableModelDisableText = loc;
		}
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.copyMit");
		if (loc != null)
			copyMit = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.pasteMit");
		if (loc != null)
			pasteMit = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.sendFeedbackTxt");
		if (loc != null)
			sendFeedbackTxt = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.enableFeedbackDlgTitle");
		if (loc != null)
			enableFeedbackDlgTitle = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.msg.atLeastHttpPolicyMsg");
		if (loc != null)
			atLeastHttpPolicyMsg = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.msg.feedbackMustBeEnabledMsg");
		if (loc != null)
			feedbackMustBeEnabledMsg = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.msg.raSettingsTmpltConfiguredMsg");
		if (loc != null)
			raSettingsTmpltConfiguredMsg = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.msg.atLeastHttpOrExplicitProxyPolicyMsg");
		if (loc != null)
			atLeastHttpOrExplicitProxyPolicyMsg = loc;
		
		loc = LocalizeUtils.getResStr(res,"ReputationAuthTopLevelConfigPane.ui.noteAboutRED1210Txt");
		if (loc != null)
			noteAboutRED1210Txt = loc;
	}
}
