package com.oblato.vpm.ui.svcicon;

import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.GlobalLoadBalanceObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.fromto.WFSAddr;
import com.oblato.vpm.data.fromto.WFSAddrAliasName;
import com.oblato.vpm.data.fromto.WFSAddrServerLoadSharingObj;
import com.oblato.vpm.data.fromto.WFSAddrStaticNatObj;
import com.oblato.vpm.data.fromto.WFSFQDNObj;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.ui.alias.AliasUtils;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.IconAddrJList;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.util.Assert;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;

import org.apache.log4j.Logger;

public class ServiceIconPropPane extends AbstractPropPane {

    static Logger logger = Logger.getLogger(ServiceIconPropPane.class);


    //============================================================
    // Static string names
    //============================================================

    private static String fromOrToShouldNotBeNoneMsg;
    private static String removeTheSelectedAddressesInTheFromListMsg;
    private static String removeTheSelectedAddressesInTheToListMsg;


    //============================================================
    // static vars
    //============================================================

    private static final String GENERIC_DIALOG_TITLE;

    //============================================================
    // member vars
    //============================================================
    private IPropertyManager                                           propManager;
    private ServiceIconObj                                         cloneObj;
    private boolean            proxyService;
	private int fqdnCount;


    //============================================================
    // gui components
    //============================================================

    private final JTabbedPane  tbpCont       = new JTabbedPane();
    private final JPanel       pnlPolicyCont = new JPanel ();


    private IconAddrJList lstFrom = null;
    private IconAddrJList lstTo   = null;



    /**
     * Returns true only when both lists hold at least one address and neither holds the "None"
     * placeholder. Otherwise it shows the error, switches to the policy tab and returns false.
     */
    private boolean checkNoneAddr(){
        WFSAddr[] objsFrom = lstFrom.getAllEntries();
        WFSAddr[] objsTo   = lstTo.getAllEntries();
        boolean hasNone = false;
        boolean hasNone1 = false;
        if (objsFrom.length == 0) {
        	hasNone=true;
        } else {
        for (int i = 0; i < objsFrom.length; i++) {
	        if(objsFrom[i].toString().equals("None")){
	        	hasNone=true;
	        	}
	        }
        }
	      if (objsTo.length == 0) {
	        	hasNone1=true;
	        } else {
	        for (int j = 0; j < objsTo.length; j++) {	
	        if(objsTo[j].toString().equals("None")){
	        	hasNone1=true;
	        	}
            }
	      }
	        if (!hasNone && !hasNone1) {
	        	return true;
	        }
	        else {
	        	String text = fromOrToShouldNotBeNoneMsg;
	             UtilDialog.error(this.getTopLevelAncestor(), text ,GENERIC_DIALOG_TITLE);
	            tbpCont.setSelectedComponent(pnlPolicyCont);
	            return false;
	        }
    }

    /**
     * Builds the names of the external interfaces named by the pool's gateways, in gateway order.
     * A null pool gives an empty list.
     */
    private ArrayList<String> multiWanIntfs(GlobalLoadBalanceObj svrPool) {
        ArrayList<String> intfFullNames = new ArrayList<String>();
        if (svrPool == null)
            return intfFullNames;
        ArrayList<InterfaceObj> extIntfObjs = ConfigUtils.getAllExternalInterfaceObjs(propManager) ;
        for(GlobalLoadBalanceObj.GatewayInfo svr : svrPool.getGatewayInfos()){
            String intfName = svr.getIntfName();

            InterfaceObj intfObj = null ;
            for(InterfaceObj obj : extIntfObjs){
                String objName = obj.getName();
                // Names are matched exactly. A gateway whose interface is not among the external
                // interfaces is logged and left out, so the result can be shorter than the gateway
                // list.
                if (objName.equals(intfName)){
                    intfObj = obj ;
                    break;
                }
            }
            if (intfObj == null) {
                logger.warn("Interface: " + intfName + " contained in the LBIG does not exist.");
            } else
                intfFullNames.add(intfObj.getName());
        }


        return intfFullNames;
    }

    //============================================================
    // member methods
    //============================================================

    private void handleEditSnatNatOrServerLoadSharing_old() {
        try {
            Object[] objs = lstTo.getSelectedValuesList().toArray();
            if (objs == null || objs.length != 1)
                return;

            IconAddrJList.ListEntry entry = (IconAddrJList.ListEntry) objs[0];

            if (entry.getUserObj() instanceof WFSAddrStaticNatObj ||
                    entry.getUserObj() instanceof WFSAddrServerLoadSharingObj) {
                Container cont = getTopLevelAncestor();
                
                boolean isService = true;


                ArrayList<WFSAddr> objsTo = new ArrayList(Arrays.asList(lstTo.getAllEntries()));
                StaticNatDialog dlg = null;
                // The top-level ancestor is expected to be a Dialog or a Frame. The dialog is
                // built with that parent.
                if (cont instanceof Dialog) {
                    dlg = new StaticNatDialog((Dialog)cont, propManager, objsTo, (WFSAddr)entry.getUserObj(), cloneObj, isService);
                }
                else {
                    dlg = new StaticNatDialog((Frame)cont, propManager, objsTo, (WFSAddr)entry.getUserObj(), cloneObj, isService);
                }

           
                dlg.snapToCenter(cont);
                dlg.setVisible(true);
                // The list is rebuilt only when the dialog returns 0. The dialog is given objsTo
                // to work on.
                if (dlg.getReturnCode() == 0){
                    lstTo.populate(objsTo.toArray(new WFSAddr[0]));
                } 
            }
        }
        catch(java.lang.Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(),ex );
            UtilDialog.error(this.getTopLevelAncestor(), ex.getMessage(), ConfigConst.GENERIC_DIALOG_TITLE);
        }
    }


    /**
     * A combo box change fires a DESELECTED event for the old item and a SELECTED event for the
     * new one, so only SELECTED is handled to refresh once per change.
     */
    void cbxFirewallAction_itemStateChanged(ItemEvent e) {
        try{
            if (e.getStateChange() == ItemEvent.SELECTED) {
                initialLoggingSetting();
                guiComponentsState();
               
                    fireContentStatus(getContentState());
            }
        }
        catch(java.lang.Throwable ex) {
            ex.printStackTrace();
            logger.error( ex.getMessage(),ex );
        }
    }


    void btnFromAdd_actionPerformed(ActionEvent e) {
        try {
            AddAddrDialog dlg = null;
              
                boolean useFlag=true;
	            Container cont = getTopLevelAncestor();

	            ArrayList<WFSAddr> objs = new ArrayList<WFSAddr>();
	            // The dialog edits a copy of the current entries. The list is rebuilt from that
	            // copy only when the dialog returns 0, so cancelling leaves it unchanged.
	            getListEntries(lstFrom, objs);
               
	            if (cont instanceof Dialog)
	            	dlg = new AddAddrDialog((Dialog)cont, propManager, objs, false, useFlag,cloneObj,proxyService);
	            else
	            	dlg = new AddAddrDialog((Frame)cont, propManager, objs, false, useFlag,cloneObj,proxyService);
	            // The FQDN count goes into the dialog and is read back on success. The remove
	            // handlers decrement it, so it tracks the FQDN entries across both lists.
	            dlg.setFQDNCount(fqdnCount);
	            dlg.snapToOffCenter(cont);
	            dlg.setVisible(true);
	            if (dlg.getReturnCode() == 0) {
	                    // An emptied selection becomes the single "None" entry, so the list is
	                    // never left with no rows.
	                    this.minAddrList(objs);
	                    updateAddrListEntries(lstFrom, objs);
                        fqdnCount = dlg.getFQDNCount();
	                    
	                guiComponentsState();
	                fireContentStatus(getContentState());
	            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    void btnFromRemove_actionPerformed(ActionEvent e) {
        try {
            DefaultListModel model = (DefaultListModel)lstFrom.getModel();
            Object[] objs = lstFrom.getSelectedValuesList().toArray();

            if (objs != null && objs.length > 0) {
                // A null event triggers a confirmation prompt before removing. A real button event
                // removes at once. A return of 1 or -1 from the prompt cancels, before the list or
                // counts change.
                if (e == null) {
                    String text = removeTheSelectedAddressesInTheFromListMsg;
                    int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), text, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == 1 || ret == -1)
                        return;
                }
                for (int i = 0; i < objs.length; i++) {
                    // The "None" placeholder is never removed, so removing it alone leaves the
                    // list as it was.
                    if (! objs[i].toString().equals("None")){
	                    // Each FQDN entry removed lowers the shared count by one, keeping it in
	                    // step with what the add dialog is told.
	                    if(((IconAddrJList.ListEntry)objs[i]).getUserObj() instanceof WFSFQDNObj)
	                    	fqdnCount--;
                        model.removeElement(objs[i]);
                    }
                }
            }
            // If removal empties the list, it is refilled with the "None" placeholder. An empty
            // list and a "None" list look the same to the validation check.
            if (model.size() == 0) {
                ArrayList<WFSAddr> objsTo = new ArrayList();
                this.minAddrList(objsTo);
                this.updateAddrListEntries(lstFrom, objsTo);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    void btnToAdd_actionPerformed(ActionEvent e) {
        try {
            AddAddrDialog dlg = null ;
             
                boolean useFlag=true;
                    Container cont = getTopLevelAncestor();

                ArrayList<WFSAddr> objs = new ArrayList<WFSAddr>();
                getListEntries(lstTo, objs);
              
                if (cont instanceof Dialog)
                	dlg = new AddAddrDialog((Dialog)cont, propManager, objs, true, useFlag,cloneObj,proxyService);
                else
                	dlg = new AddAddrDialog((Frame)cont, propManager, objs, true, useFlag,cloneObj,proxyService);
            // Same hand-off as the From list: the shared FQDN count is passed in and taken back
            // only when the dialog returns 0.
            dlg.setFQDNCount(fqdnCount);
            dlg.snapToOffCenter(cont);
            dlg.setVisible(true);
            if (dlg.getReturnCode() == 0) {
                this.minAddrList(objs);
                updateAddrListEntries(lstTo, objs);
                fqdnCount = dlg.getFQDNCount();
                
                guiComponentsState();
                fireContentStatus(getContentState());
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    void btnToRemove_actionPerformed(ActionEvent e) {
        try {
            DefaultListModel model = (DefaultListModel)lstTo.getModel();
            Object[] objs = lstTo.getSelectedValuesList().toArray();

            if (objs != null && objs.length > 0) {
                // Same confirmation rule as the From list: only a null event prompts, and 1 or -1
                // cancels.
                if (e == null) {
                    String text = removeTheSelectedAddressesInTheToListMsg;
                    int ret = UtilDialog.confirm_yes_no(this.getTopLevelAncestor(), text, ConfigConst.GENERIC_DIALOG_TITLE);
                    if (ret == 1 || ret == -1)
                        return;
                }
                for (int i = 0; i < objs.length; i++) {
                    if (! objs[i].toString().equals("None")){
                        if(((IconAddrJList.ListEntry)objs[i]).getUserObj() instanceof WFSFQDNObj)
	                    	fqdnCount--;
                        model.removeElement(objs[i]);
                    }
                }
            }
            // Refills an emptied To list with the "None" placeholder.
            if (model.size() == 0) {
                ArrayList<WFSAddr> objsTo = new ArrayList();
                this.minAddrList(objsTo);
                this.updateAddrListEntries(lstTo, objsTo);
            }
            guiComponentsState();
            fireContentStatus(getContentState());
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error( t.getMessage(),t );
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
        }
    }


    void lstFrom_valueChanged(ListSelectionEvent e) {
        // Only the final selection event is acted on. This avoids refreshing the buttons for every
        // step of a drag selection.
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }


    void lstTo_valueChanged(ListSelectionEvent e) {
        if (e.getValueIsAdjusting() == false) {
            guiComponentsState();
        }
    }

    /**
     * Adds a predefined "None" alias only when the list is empty. A non-empty or null list is left
     * untouched.
     */
    private void minAddrList(ArrayList objs) {
        if (objs == null)
            return;
        if (objs.size() == 0) {
            WFSAddrAliasName none = new WFSAddrAliasName("None");
            none.setPredefined(true);
            objs.add(none);
        }
    }

    private WFSAddr defaultFrom() {
        WFSAddrAliasName all = new WFSAddrAliasName("Any-Trusted");
        all.setPredefined(true);
        return all;
    }

    
    private WFSAddr defaultTo() {
        WFSAddrAliasName all = new WFSAddrAliasName("Any-External");
        all.setPredefined(true);
        return all;
    }



    /**
     * Replaces the list's contents with the WFSAddr items of addrs, skipping nulls and other
     * types, in the given order.
     */
    private void updateAddrListEntries(IconAddrJList list, ArrayList addrs) {
        Assert.isTrue(list != null);
        Assert.isTrue(addrs != null);

        // clear the list
        list.populate(new WFSAddr[0]);

        // populate the list box with objs
        for (Iterator it = addrs.iterator(); it.hasNext();) {
            Object obj = it.next();
            if (obj != null && obj instanceof WFSAddr) {
            	
            	// The display setting is applied before the entry is added, so the list shows it
            	// from the first paint.
            	AliasUtils.setDisplaySslVpnL2tpUserGrp(propManager, (WFSAddr)obj);
            	
                list.addEntry((WFSAddr)obj);

                // Alias entries take their predefined and template flags from the stored "alias"
                // property with the same name. An unknown alias keeps its current flags.
                if (obj instanceof WFSAddrAliasName) {
                    AliasTripletObj aliasObj = (AliasTripletObj)propManager.getProp("alias", obj.toString());
                    if (aliasObj != null) {
                        ((WFSAddr)obj).setPredefined(aliasObj.isPredefined());
                        ((WFSAddrAliasName)obj).setTemplateCreated(aliasObj.isTemplateObj());
                    }
                }
            }
        }
    }

    /**
     * Overwrites objs with the list's current entries, in list order.
     */
    private void getListEntries(IconAddrJList list, ArrayList objs) {
        Assert.isTrue(list != null);
        Assert.isTrue(objs != null);

        objs.clear();
        WFSAddr[] objArr = list.getAllEntries();
        for (int i = 0; i < objArr.length; i++) {
            objs.add(objArr[i]);
        }
    }

    void btnProxyEdit_actionPerformed(ActionEvent e) {
        handleInProxyEdit();
    }

}
