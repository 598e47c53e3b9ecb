package com.oblato.vpm.ui.svcicon;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.TrafficMgmtObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.DnsProxyActionObj;
import com.oblato.vpm.data.proxy.FtpProxyActionObj;
import com.oblato.vpm.data.proxy.H323ProxyActionObj;
import com.oblato.vpm.data.proxy.HttpProxyActionObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.OutgoingProxyActionObj;
import com.oblato.vpm.data.proxy.Pop3ProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.proxy.SipProxyActionObj;
import com.oblato.vpm.data.proxy.SmtpProxyActionObj;
import com.oblato.vpm.data.proxy.TftpProxyActionObj;
import com.oblato.vpm.ui.TrafficMgmtPropDialog;
import com.oblato.vpm.ui.proxy.DnsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.FtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.H323ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.HttpsProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.OutgoingProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.Pop3ProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SipProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.SmtpProxyActionPropDialog;
import com.oblato.vpm.ui.proxy.TftpProxyActionPropDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonPropDialog;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.JComboBoxColorCoded;
import com.oblato.vpm.ui.util.UIUtils;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import javax.swing.JButton;
import javax.swing.JComboBox;

import org.apache.log4j.Logger;

/**
 * Property pane for a service icon. It holds the proxy action combo box and the traffic management
 * combo boxes. Its buttons open the matching property dialog to edit or clone the selected entry,
 * then reload the lists and report the new content state.
 */
public class ServiceIconPropPane extends AbstractPropPane {
	static Logger		logger = Logger.getLogger(ServiceIconPropPane.class);

	/**
	 * Names which traffic management combo box an action came from. It is passed through to
	 * refreshAllTrafficMgmtComboBoxs.
	 */
	enum TrafficMgmtComp {
		Old,
		Forward,
		Reserve
	}

	private IPropertyManager				propManager;
	/**
	 * Its service decides which proxy actions are listed when cbxProxy is reloaded.
	 */
	private ServiceIconObj                  cloneObj;
	private static String                   msgCannotModifyTemplateObj;
	
	private final JComboBox           		cbxProxy            = new JComboBoxColorCoded();
	private final JButton           		btnProxyClone       = new JButton();
	private final JButton           		btnProxyEdit        = new JButton();

	/**
	 * Name of the placeholder traffic management entry, treated the same as "[None]".
	 */
	private static final String             TRAFFIC_MGMT_NONE_ENTRY;


    /**
     * Only SELECTED events are acted on. A change of selection also fires a DESELECTED event for
     * the old item, which would otherwise redo the work. Errors are logged and not rethrown, so
     * they never reach the event thread.
     */
    void cbxProxy_itemStateChanged(ItemEvent e) {
        try {
            if (e.getStateChange() == ItemEvent.SELECTED) {
                JComboBox c = (JComboBox) e.getSource();
                UIUtils.setEnabledEditButton(c, btnProxyEdit);
                UIUtils.setEnabledEditButton(c, btnProxyClone);
                UIUtils.setComboBoxForeground(c); // color coded
            }
        } catch(Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

	
	/**
	 * Opens the dialog that matches the concrete type of the selected proxy action, with both
	 * flags true and the selection as its source, so the user can save a copy under a new name. A
	 * type outside this list leaves the dialog null, and the method returns without doing
	 * anything.
	 */
	void btnProxyClone_actionPerformed(ActionEvent evt) {
		try {
			CommonPropDialog srvPropPanel = null;
			boolean fromSvcIconPage = true;

			ProxyActionObj obj = (ProxyActionObj)cbxProxy.getSelectedItem();
			// An empty combo box returns null, and nothing is opened.
			if(obj == null) {
				return;
			}

			// Dialogs need an owner of the matching AWT type. Anything that is not a Dialog is
			// cast to Frame, so a host of any other type throws ClassCastException, which the
			// catch below shows as an error dialog. A null ancestor passes the cast and gives the
			// dialog no owner.
			java.awt.Container parent =  getTopLevelAncestor();
			if(parent instanceof java.awt.Dialog) {
			    if(obj instanceof DnsProxyActionObj) {
			        srvPropPanel = new DnsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (DnsProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof FtpProxyActionObj) {
                    srvPropPanel = new FtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (FtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpProxyActionObj) {
                    srvPropPanel = new HttpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (HttpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SmtpProxyActionObj) {
                    srvPropPanel = new SmtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (SmtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof OutgoingProxyActionObj) {
                    srvPropPanel = new OutgoingProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (OutgoingProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof Pop3ProxyActionObj) {
                    srvPropPanel = new Pop3ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (Pop3ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof TftpProxyActionObj) {
                    srvPropPanel = new TftpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (TftpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof H323ProxyActionObj) {
                    srvPropPanel = new H323ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (H323ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SipProxyActionObj) {
                    srvPropPanel = new SipProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (SipProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpsProxyActionObj) {
                    srvPropPanel = new HttpsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, true, true, (HttpsProxyActionObj)obj, fromSvcIconPage);
                }
			} else {
                if(obj instanceof DnsProxyActionObj) {
                	srvPropPanel = new DnsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (DnsProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof FtpProxyActionObj) {
                	srvPropPanel = new FtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (FtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpProxyActionObj) {
                	srvPropPanel = new HttpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (HttpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SmtpProxyActionObj) {
                	srvPropPanel = new SmtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (SmtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof OutgoingProxyActionObj) {
                	srvPropPanel = new OutgoingProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (OutgoingProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof Pop3ProxyActionObj) {
                	srvPropPanel = new Pop3ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (Pop3ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof TftpProxyActionObj) {
                	srvPropPanel = new TftpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (TftpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof H323ProxyActionObj) {
                	srvPropPanel = new H323ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (H323ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SipProxyActionObj) {
                	srvPropPanel = new SipProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (SipProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpsProxyActionObj) {
                	srvPropPanel = new HttpsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, true, true, (HttpsProxyActionObj)obj, fromSvcIconPage);
			    }
            }
			
			if(srvPropPanel != null) {
				srvPropPanel.snapToOffCenter(parent);
				// The return code is read right after setVisible, so this relies on the dialog
				// blocking until it is closed.
				srvPropPanel.setVisible(true);
			} else { return; }

			// Only a return code of 0 changes anything. The proxy list is rebuilt from cloneObj's
			// service so a new clone appears, and the entry with the returned name is selected. If
			// no user object comes back, an empty name is passed.
			if(srvPropPanel.getReturnCode() == 0) {
				String selName = "";
				obj = (ProxyActionObj)srvPropPanel.getUserObject();
				if(obj != null) {
					selName = obj.getName();
				}
				ProxyActionObj[] proxyEntries = proxyActionEntries(cloneObj.getService());
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, selName);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

                // Button and component state is brought up to date before listeners hear of the
                // content change.
                guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	/**
	 * Opens the selected proxy action in its type's dialog with both flags false, so the existing
	 * entry is edited in place. Type dispatch, the owner cast and the refresh follow the same
	 * rules as the clone handler.
	 */
	private void handleInProxyEdit() {
		try {
			CommonPropDialog srvPropDialog = null;
			boolean fromSvcIconPage = true;
			ProxyActionObj obj = (ProxyActionObj)cbxProxy.getSelectedItem();

			if(obj == null) {
				return;
			}

			obj.getName();
			java.awt.Container parent =  getTopLevelAncestor();
			if(parent instanceof java.awt.Dialog) {
			    if(obj instanceof DnsProxyActionObj) {
			        srvPropDialog = new DnsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (DnsProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof FtpProxyActionObj) {
                    srvPropDialog = new FtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (FtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpProxyActionObj) {
                    srvPropDialog = new HttpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (HttpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SmtpProxyActionObj) {
                    srvPropDialog = new SmtpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (SmtpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof OutgoingProxyActionObj) {
                    srvPropDialog = new OutgoingProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (OutgoingProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof Pop3ProxyActionObj) {
                    srvPropDialog = new Pop3ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (Pop3ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof TftpProxyActionObj) {
                    srvPropDialog = new TftpProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (TftpProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof H323ProxyActionObj) {
                    srvPropDialog = new H323ProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (H323ProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof SipProxyActionObj) {
                    srvPropDialog = new SipProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (SipProxyActionObj)obj, fromSvcIconPage);
			    } else if(obj instanceof HttpsProxyActionObj) {
                    srvPropDialog = new HttpsProxyActionPropDialog((java.awt.Dialog)parent, propManager, null, false, false, (HttpsProxyActionObj)obj, fromSvcIconPage);
                }
			} else {
                if(obj instanceof DnsProxyActionObj) {
                	srvPropDialog = new DnsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (DnsProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof FtpProxyActionObj) {
                	srvPropDialog = new FtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (FtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpProxyActionObj) {
                	srvPropDialog = new HttpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (HttpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SmtpProxyActionObj) {
                	srvPropDialog = new SmtpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (SmtpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof OutgoingProxyActionObj) {
                	srvPropDialog = new OutgoingProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (OutgoingProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof Pop3ProxyActionObj) {
                	srvPropDialog = new Pop3ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (Pop3ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof TftpProxyActionObj) {
                	srvPropDialog = new TftpProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (TftpProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof H323ProxyActionObj) {
                	srvPropDialog = new H323ProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (H323ProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof SipProxyActionObj) {
                	srvPropDialog = new SipProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (SipProxyActionObj)obj, fromSvcIconPage);
                } else if(obj instanceof HttpsProxyActionObj) {
                    srvPropDialog = new HttpsProxyActionPropDialog((java.awt.Frame)parent, propManager, null, false, false, (HttpsProxyActionObj)obj, fromSvcIconPage);
                }				
            }			

			if(srvPropDialog != null) {
	    		// A template action on a managed device still opens, but only after the warning
	    		// and in view-only mode.
	    		if(obj.isTemplateObj() && propManager.isManagedDevice()) {
					UtilDialog.warn(parent, msgCannotModifyTemplateObj, ConfigConst.GENERIC_DIALOG_TITLE);
					srvPropDialog.setViewOnly(true);
	    		}
				srvPropDialog.snapToOffCenter(parent);
				srvPropDialog.setVisible(true);
			} else { return; }

			if(srvPropDialog.getReturnCode() == 0) {
				String selName = "";
				obj = (ProxyActionObj)srvPropDialog.getUserObject();
				if(obj != null) {
					selName = obj.getName();
				}
				ProxyActionObj[] proxyEntries = proxyActionEntries(cloneObj.getService());
				UIUtils.setComboBoxEntries(cbxProxy, proxyEntries, selName);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyEdit);
				UIUtils.setEnabledEditButton(cbxProxy, btnProxyClone);

                guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}

	
	/**
	 * Each traffic management combo box has its own edit button, so the button is passed in, not
	 * taken from a field. Only SELECTED events act, as in the proxy listener.
	 */
	void cbxTrafficMgmt_itemStateChanged(ItemEvent e, JButton editBtn) {
		try {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				JComboBox c = (JComboBox) e.getSource();
				setEnabledTrafficMgmtEditButton(c, editBtn);
				UIUtils.setComboBoxForeground(c); // color coded
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	/**
	 * Edits the traffic management action selected in the given combo box. The dialog style comes
	 * from TrafficMgmtObj.useNewStyleTMAction for the current property manager.
	 */
	void btnTrafficMgmtEdit_actionPerformed(ActionEvent evt, JComboBox cbTrafficMgmt, TrafficMgmtComp trafficMgmtComp) {
		try {
			TrafficMgmtObj trafficMgmtEntry = (TrafficMgmtObj)cbTrafficMgmt.getSelectedItem();
			// Unlike the proxy handlers and New/Clone, an empty selection here fails the assertion
			// instead of returning quietly.
			Assert.isTrue(trafficMgmtEntry != null);
			
            Boolean useNewStyleTrafficMgmt = TrafficMgmtObj.useNewStyleTMAction(propManager);
			// A null answer means no style could be decided, so the edit is dropped without a
			// message.
			if (useNewStyleTrafficMgmt == null) return;

			String trafficMgmtName = trafficMgmtEntry.getName();
			// Placeholder entries have no action behind them and cannot be edited. Both "[None]"
			// and TRAFFIC_MGMT_NONE_ENTRY are checked, as is a null name.
			if ((trafficMgmtName == null) 
					|| trafficMgmtName.equals("[None]") 
					|| trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY)) {
				return;
			}
			
			boolean fromSvcIconPage = true;
			
			CommonPropDialog trafficMgmtPropDialog = null;
			java.awt.Container parent =  getTopLevelAncestor();
			if(parent instanceof java.awt.Dialog) {
				trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Dialog)parent, propManager, null, false, false, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt);
			}
			else
				{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Frame)parent, propManager, null, false, false, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt); }

			if (trafficMgmtPropDialog != null) {
				trafficMgmtPropDialog.snapToOffCenter(parent);
				trafficMgmtPropDialog.setVisible(true);
			}
			else
				{ return; }

			if (trafficMgmtPropDialog.getReturnCode() == 0) {
				String selName = "";
				trafficMgmtEntry = (TrafficMgmtObj)trafficMgmtPropDialog.getUserObject();
				if (trafficMgmtEntry != null) {
					selName = trafficMgmtEntry.getName();
				}
				
				// The trafficMgmtComp value and the returned name are passed on, so the refresh
				// knows which combo box started the edit.
				refreshAllTrafficMgmtComboBoxs(trafficMgmtComp, selName);
				
				guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}
	
	/**
	 * Opens a dialog for a new traffic management action or for a copy of the selected one. On
	 * return code 0 every traffic management combo box is refreshed, as in the edit handler.
	 */
	void btnTrafficMgmtNewOrClone_actionPerformed(ActionEvent evt, JComboBox cbTrafficMgmt, TrafficMgmtComp trafficMgmtComp) {
		try {
			boolean fromSvcIconPage = true;
			CommonPropDialog trafficMgmtPropDialog = null;
			
			TrafficMgmtObj trafficMgmtEntry = (TrafficMgmtObj)cbTrafficMgmt.getSelectedItem();
			// An empty combo box returns quietly, with no assertion.
			if(trafficMgmtEntry == null) {
				return;
			}

			// A null answer means no style could be decided, so no dialog opens.
			Boolean useNewStyleTrafficMgmt = TrafficMgmtObj.useNewStyleTMAction(propManager);
			if (useNewStyleTrafficMgmt == null) return;
			
			java.awt.Container parent =  getTopLevelAncestor();
			
			if(parent instanceof java.awt.Dialog) {
				String trafficMgmtName = trafficMgmtEntry.getName();
				// The "[None]" entry, the placeholder entry or a null name turns Clone into New.
				// The dialog gets no source object and false as its second flag. Any real entry is
				// passed as the source to copy.
				if ((trafficMgmtName == null) || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY))
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Dialog)parent, propManager, null, true, false, null, fromSvcIconPage, useNewStyleTrafficMgmt); }
				else
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Dialog)parent, propManager, null, true, true, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt); }
			}
			else { 
				String trafficMgmtName = trafficMgmtEntry.getName();
				if ((trafficMgmtName == null) || trafficMgmtName.equals("[None]") || trafficMgmtName.equals(TRAFFIC_MGMT_NONE_ENTRY))
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Frame)parent, propManager, null, true, false, null, fromSvcIconPage, useNewStyleTrafficMgmt); }
				else
					{ trafficMgmtPropDialog = new TrafficMgmtPropDialog((java.awt.Frame)parent, propManager, null, true, true, trafficMgmtEntry, fromSvcIconPage, useNewStyleTrafficMgmt); }
			}					

			if(trafficMgmtPropDialog != null) {
				trafficMgmtPropDialog.snapToOffCenter(parent);
				trafficMgmtPropDialog.setVisible(true);
			} else { return; }

			if(trafficMgmtPropDialog.getReturnCode() == 0) {
				String selName = "";
				trafficMgmtEntry = (TrafficMgmtObj)trafficMgmtPropDialog.getUserObject();
				if(trafficMgmtEntry != null) {
					selName = trafficMgmtEntry.getName();
				}
				
				refreshAllTrafficMgmtComboBoxs(trafficMgmtComp, selName);
				
				guiComponentsState();
                fireContentStatus(getContentState());
			}
		} catch(Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
			CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
		}
	}
	
}
