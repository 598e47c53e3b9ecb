package com.oblato.vpm.ui.proxy;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.SpringUtilities;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.PolicyUtils;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.AlarmActionObj;
import com.oblato.vpm.data.fromto.LogNotificationObj;
import com.oblato.vpm.data.proxy.HttpsProxyActionObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.ui.ClonePredefinedObjDialog;
import com.oblato.vpm.ui.util.AbstractPropPane;
import com.oblato.vpm.ui.util.CommonUtils;
import com.oblato.vpm.ui.util.UtilDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

public class HttpsProxyActionPropPane extends AbstractPropPane implements HelpIdProvider {
    static Logger logger = Logger.getLogger(HttpsProxyActionPropPane.class);
    private static String strGenSettings = "";
    private static String strDomainNames  = "";
    private static String strDomainNames1194;
    private static String strContentInspection  = "";
    private static String descriptionLbl = "";
    private static String strWebBlocker = "";
    private static String nameLbl = "";
    private static String strProxyAlarm = "";
    private static String editDialogTitle = "";
    private static String failToAddMsg = "";
    private static String failUpdateMsg = "";
    private static String strDomainNamesDesc = "";
    private static String strDomainNamesDesc1194;
    private static String strDomainNamesDescTemplate1194;
    private static String alreadyExistsMsg = "";
    private static String invalidCharMsg = "";
    private static char nMne = '\u0000';
    private static char dMne = '\u0000';
    private static int rootPaneWidth;
    private static int rootPaneHeight;
    static final String resourceFile = "com.oblato.vpm.ui.proxy.Resource";
    static ResourceBundle res=null;
    final String CATEGORY_CONTENT_INSPECTION = strContentInspection;
    final String CATEGORY_GENERAL_SETTINGS = strGenSettings;
    final String CATEGORY_DOMAIN_NAME = strDomainNames;
    final String CATEGORY_WEBBLOCKER = strWebBlocker;

    private static final String PROMPT_DIALOG_TITLE;
    private IPropertyManager propManager;
    private ArrayList cacheList;
    private HttpsProxyActionObj httpsProxyActionObj;
    private HttpsProxyActionObj cloneObj;
    private boolean newMode;
    private LogNotificationObj cacheProxyAlarmSetting;

    private AlarmActionObj proxyAlarmObjForCloneOp = null;
    private CategoryPropsListViewPane pnlCategories = new CategoryPropsListViewPane();
    private JLabel lblDescr = new JLabel(descriptionLbl);
    private JTextField txtName = new JTextField();
    private JLabel lblName = new JLabel(nameLbl);
    private JTextField txtDescr = new JTextField();

    static{
        try{
            resourceDefaults();
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch(Throwable t){
            logger.error(t.getMessage(),t);
        }

        PROMPT_DIALOG_TITLE = ConfigConst.GENERIC_DIALOG_TITLE;
    }


    private static void resourceDefaults(){
        rootPaneWidth = 600;
        rootPaneHeight = 455;
        strContentInspection = "Content Inspection";
        strGenSettings = "General Settings";
        strDomainNames = "Certificate Names";
        strDomainNames1194 = "Domain Names";
        strDomainNamesDesc = "<html>The Firebox allows or denies access to a site if the \"Issued To\" name on the server's [or site's] HTTPS certificate matches an item on this list.</html>";
        strDomainNamesDesc1194 = "<html>Allow or deny access to a site if the server name matches a configured domain name on this list. Examine the "
                + "HTTPS transactions in the traffic logs for the correct CN/SNI information for your domain name rules. For Fireware XTM OS v11.9.4 and higher, "
                + "you must enable content inspection and configure Domain Name rules with the Inspect action for the content inspection action to take effect. "
                + "To bypass content inspection, use the Allow action.</html>";
        strDomainNamesDescTemplate1194 = "<html>Allow or deny access to a site if the server name matches a configured domain name on this list. Examine the "
                + "HTTPS transactions in the traffic logs for the correct CN/SNI information for your domain name rules. You must enable content inspection and configure Domain "
                + "Name rules with the Inspect action for the content inspection action to take effect. "
                + "To bypass content inspection, use the Allow action.</html>";
        strWebBlocker = "WebBlocker";
        nMne = 'N';
        dMne = 'D';
        descriptionLbl = "Description:";
        nameLbl = "Name:";
        editDialogTitle="Edit";
        failToAddMsg ="Fail to add HTTPS Proxy Action: ''{0}''";
        failUpdateMsg ="Fail to update HTTPS Proxy Action: ''{0}''";
        alreadyExistsMsg = "''{0}'' already exists.";
        invalidCharMsg = "Description contains one or more invalid characters.\n{0}";
    }

    private static void initLocalization(){
        try{
            Integer val = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.rootPane.width");
            if (val!=null){
                rootPaneWidth= val.intValue();
            }
            val = LocalizeUtils.getResInt(res, "HttpsProxyActionPropPane.ui.rootPane.height");
            if (val!=null){
                rootPaneHeight= val.intValue();
            }



            String str = LocalizeUtils.getResStr(res, "ui.descrLbl.mne");
            if( str!=null && str.length()>0 )
                dMne = str.trim().charAt(0);

            str = LocalizeUtils.getResStr(res, "ui.nameLbl.mne");
            if( str!=null && str.length()>0 )
                nMne = str.trim().charAt(0);


            str = LocalizeUtils.getResStr(res, "ui.descriptionLbl");
            if( str!=null )
                descriptionLbl= str;

            str = LocalizeUtils.getResStr(res, "ui.strWebBlocker");
            if( str!=null )
                strWebBlocker= str;

            str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strContentInspection");
            if( str!=null )
                strContentInspection= str;

            str = LocalizeUtils.getResStr(res, "ui.nameLbl");
            if( str!=null )
                nameLbl= str;

            str = LocalizeUtils.getResStr(res, "ui.editDialogTitle");
            if( str!=null )
                editDialogTitle= str;

            str = LocalizeUtils.getResStr(res, "msg.failToAddMsg");
            if( str!=null )
                failToAddMsg= str;

            str = LocalizeUtils.getResStr(res, "msg.failUpdateMsg");
            if( str!=null )
                failUpdateMsg= str;

            str = LocalizeUtils.getResStr(res, "msg.AlreadyExists");
            if( str!=null )
                alreadyExistsMsg= str;

            str = LocalizeUtils.getResStr(res, "msg.UtilDialogDescriptionValidation");
            if( str!=null )
                invalidCharMsg= str;

            str = LocalizeUtils.getResStr(res, "ui.strGeneralSettings");
            if( str!=null )
                strGenSettings= str;

            str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNames");
            if (str!= null) {
                strDomainNames = str;
            }
            str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNames1194");
            if (str!= null) {
                strDomainNames1194 = str;
            }
            str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNamesDesc");
            if (str!= null) {
                strDomainNamesDesc = str;
            }
            str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNamesDesc1194");
            if (str!= null) {
                strDomainNamesDesc1194 = str;
            }

            str = LocalizeUtils.getResStr(res, "HttpsProxyActionPropPane.ui.strDomainNamesDescTemplate1194");
            if (str!= null) {
                strDomainNamesDescTemplate1194 = str;
            }

        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(),t);
        }



    }
    public HttpsProxyActionPropPane(IPropertyManager pm, ArrayList aCacheList, HttpsProxyActionObj obj, boolean aNewMode, AlarmActionObj  pAlarmActionObj) {

        try {
            propManager = pm;
            cacheList = aCacheList;
            httpsProxyActionObj = obj;
            cloneObj = (HttpsProxyActionObj) obj.clone();
            newMode = aNewMode;

            proxyAlarmObjForCloneOp = pAlarmActionObj;
            initData();


            jbInit();
            initialize();
            populateValues();
            initializeState();
            this.setPreferredSize(new Dimension(rootPaneWidth, rootPaneHeight+40));
        }
        catch(Throwable e) {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
    public void setGUIEnabled(boolean onOff) {
        txtName.setEnabled(onOff);
        txtDescr.setEnabled(onOff);
        pnlCategories.setGUIEnabled(onOff);
    }
    public Object getUserObject() {

        return cloneObj;
    }

    private void initData() {
        cacheProxyAlarmSetting = new LogNotificationObj ();

        if (proxyAlarmObjForCloneOp!= null) {
            cacheProxyAlarmSetting.syncFromAlarmActionObj (proxyAlarmObjForCloneOp);
        }
        else {
            HttpsProxyActionObj.extractProxyAlarmInfo (propManager, cloneObj, cacheProxyAlarmSetting);
        }

    }

    private void jbInit() throws Exception {
        lblName.setDisplayedMnemonic( nMne );
        lblDescr.setDisplayedMnemonic( dMne );

        lblName.setLabelFor(txtName);
        lblDescr.setLabelFor(txtDescr);

        int labelWidth=1;

        Dimension d = lblName.getPreferredSize();
        if (d.width>labelWidth ){
            labelWidth= d.width;
        }

        d = lblDescr.getPreferredSize();
        if (d.width> labelWidth){
            labelWidth =  d.width;
        }

        setLayout(new BorderLayout(0, 7));
        JPanel pnlNorth = new JPanel( new BorderLayout(0, 3));
        this.add(pnlNorth, BorderLayout.NORTH);
        JPanel pnlSimple = new JPanel(new SpringLayout());
        pnlNorth.add(pnlSimple, BorderLayout.NORTH);
        pnlSimple.add(lblName);
        pnlSimple.add(txtName);
        pnlSimple.add(Box.createHorizontalGlue());

        pnlSimple.add(lblDescr);
        pnlSimple.add(txtDescr);
        pnlSimple.add(Box.createHorizontalGlue());

        d = lblName.getPreferredSize();
        lblName.setPreferredSize( new Dimension( labelWidth,d.height));


        d = lblDescr.getPreferredSize();
        lblDescr.setPreferredSize( new Dimension( labelWidth,d.height));

        lblName.setHorizontalAlignment( SwingConstants.TRAILING);
        lblDescr.setHorizontalAlignment( SwingConstants.TRAILING);

        d = txtName.getPreferredSize();
        txtName.setPreferredSize( new Dimension( 400,d.height));
        txtName.setMaximumSize( new Dimension( 400,d.height));

        d= txtDescr.getPreferredSize();
        txtDescr.setPreferredSize( new Dimension( 400,d.height));
        txtDescr.setMaximumSize( new Dimension( 400,d.height));

        SpringUtilities.makeCompactGrid(pnlSimple, 2, 3, 0, 0, 11, 3);

        this.add(pnlCategories, BorderLayout.CENTER);
    }
    private void initialize() {
        ArrayList vecCategories = new ArrayList();
        CategoryEntryInfoObj objCategorySnap;
        String category;
        ICategoryPropPane pane;

        category = CATEGORY_CONTENT_INSPECTION;
        CategoryPropPaneHttpsContentInspection inspectionPane = new CategoryPropPaneHttpsContentInspection(propManager, category, cloneObj);
        objCategorySnap = new CategoryEntryInfoObj(category, inspectionPane);
        vecCategories.add(objCategorySnap);

        VPMPropertyManager vpm = (VPMPropertyManager)propManager;
        if (vpm.isTemplateMode()) {
            Version.TemplateMode vm = vpm.getTemplateMode();
            if (vm == Version.TemplateMode.v11_0 ||
                    vm == Version.TemplateMode.v11_4) {
                category = CATEGORY_DOMAIN_NAME;
                pane = new CategoryPropPaneGeneralRules(category, cloneObj.getDomainNameRules(), 
                        "HTTPS", "Domain Names");
                pane.setDescription(strDomainNamesDesc);
            } else {
                category = strDomainNames1194;
                pane = new CategoryPropPaneHttpsDomainNames(propManager, category, cloneObj.getDomainNameRules());
                ((CategoryPropPaneHttpsDomainNames)pane).setContentInspectionPane(inspectionPane);
                pane.setDescription(strDomainNamesDescTemplate1194);
            }

        } else {
            if (ConfigUtils.isBelowVersion119 (propManager)) {
                category = CATEGORY_DOMAIN_NAME;
                pane = new CategoryPropPaneGeneralRules(category, cloneObj.getDomainNameRules(), 
                        "HTTPS", "Domain Names");
                pane.setDescription(strDomainNamesDesc);
            } else {
                category = strDomainNames1194;
                pane = new CategoryPropPaneHttpsDomainNames(propManager, category, cloneObj.getDomainNameRules());
                ((CategoryPropPaneHttpsDomainNames)pane).setContentInspectionPane(inspectionPane);
                pane.setDescription(strDomainNamesDesc1194);
            }
        }
        objCategorySnap = new CategoryEntryInfoObj (category, pane);
        vecCategories.add(objCategorySnap);
        
        category = CATEGORY_WEBBLOCKER;
        pane = new CategoryPropPaneHttpsWebBlocker(propManager, category, cloneObj);
        objCategorySnap = new CategoryEntryInfoObj (category, pane);
        vecCategories.add(objCategorySnap);
        ((CategoryPropPaneHttpsWebBlocker)pane).setContentInspectionPane(inspectionPane);


        category = CATEGORY_GENERAL_SETTINGS;
        pane = new CategoryPropPaneHttpsGeneral(propManager, category, cloneObj, cacheProxyAlarmSetting);
        objCategorySnap = new CategoryEntryInfoObj(category, pane);
        vecCategories.add(objCategorySnap);
        inspectionPane.setCkbAllowSSLCompliantTraffic(((CategoryPropPaneHttpsGeneral)pane).getCkbAllowSSLCompliantTraffic());

        pnlCategories.setCategoryListViewEntries(vecCategories);



        txtName.getDocument().addDocumentListener(new DocumentListener() {
                    public void changedUpdate(DocumentEvent e) {}
                    public void insertUpdate(DocumentEvent e) {
                        fireContentStatus(getContentState());
                    }
                    public void removeUpdate(DocumentEvent e) {
                        fireContentStatus(getContentState());
                    }
                });

    }
        
    /**
      * set up intial state of controls
     */
    private void initializeState() {
        if(newMode)
            txtName.selectAll();
        else
            txtName.setEditable(false);
        
        guiComponentsState();
        fireContentStatus(getContentState());

    }
    /**
     * Return current help id
     */
    public String getHelpId() {
        return pnlCategories.getSelectedPaneName();
    }    



    private void populateValues() {
        txtName.setText(cloneObj.getName());
        txtDescr.setText(cloneObj.getDescr());
    }

    private boolean syncValues() {
        cloneObj.setName(txtName.getText().trim());
        cloneObj.setDescr(txtDescr.getText());
        return pnlCategories.syncValues();
    }

    private void guiComponentsState(){
    }
    
    /**
     * Check for mandatory fields and enable/ disable OK button
     */
    public boolean getContentState() {
        Color color = UIManager.getColor( "Label.foreground" );
        String name = txtName.getText();
    
        if (name==null || name.trim().equals("")) {
            lblName.setForeground( Color.red );
            return false;
        }
        else {
            lblName.setForeground(color);
        }
    
        
        return true;
    }
    public int ok(){
        try{
            if (!validateValues()) {
                return 1;
            }
            
            if (!syncValues())
                return 1;
    
            HttpsProxyActionObj oldObj = httpsProxyActionObj;
            if (cloneObj.isPredefined()){
                String name = cloneObj.getName();
    
                ArrayList list;
                if(   cacheList!= null)
                    list = new ArrayList( cacheList );
                else{
                    Object[] objs = propManager.getPropList("proxy-action");
                    list = new ArrayList( Arrays.asList(objs) );
                }
                list.addAll( Arrays.asList(propManager.getPropList("proxy-helper")) );
                UtilDialog dlg;
                Container parent = getTopLevelAncestor();
                if(parent instanceof Dialog){
                    dlg = new ClonePredefinedObjDialog( (Dialog) parent,
                        list,
                        name);
                }else{
                    dlg = new ClonePredefinedObjDialog( (Frame) parent,
                        list,
                        name);
                 }
    
                 dlg.snapToCenter(this);
                 dlg.setVisible(true);
    
                 if(dlg.getReturnCode() != 0)
                      return 1;
                 name = ((ClonePredefinedObjDialog) dlg).getNewObjName();
                 cloneObj.setName( name );
                 cloneObj.setPredefined(false);
                 cloneObj.setProperty( 0 );
                 cloneObj.setAutoGenerated(false);
    
                 oldObj = null;
            }

            HttpsProxyActionObj.updateProxyAlarmInfo (propManager, cloneObj, cacheProxyAlarmSetting);

            if (addUpdateEntry( cloneObj, oldObj)==-1) {
    
                String msg="";
                if (newMode){
                    Object[] obj = new Object[] { cloneObj.getName() };
                    msg = MessageFormat.format(failToAddMsg, obj);
                }
                else{
                    Object[] obj = new Object[] { cloneObj.getName() };
                    msg = MessageFormat.format(failUpdateMsg, obj);
                }
                
                UtilDialog.error(getTopLevelAncestor(), msg,PROMPT_DIALOG_TITLE);
                return 1;
            }

	
			PolicyUtils.handleWebBlockerAuthService(propManager);

            propManager.notifyUIEvent( this,"cmd.reload.policies",null);
    
            return 0;
        }catch(Throwable t){
            t.printStackTrace();
            logger.error(t.getMessage(), t);
            CommonUtils.showErrorDialog(getTopLevelAncestor(), t);
            return 1;
    
        }
    }


    private boolean validateValues() {

        String name = txtName.getText().trim();
        String errMsg= ConfigUtils.validateObjectName(name);
        if (errMsg!= null) {

            UtilDialog.error(getTopLevelAncestor(), errMsg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
    
                
        if (newMode && Utils.isProxyNameUsed(propManager, cacheList, name)) {
            Object obj[] = { name };
            String msg = MessageFormat.format(alreadyExistsMsg, obj);   
            UtilDialog.error(getTopLevelAncestor(), msg, PROMPT_DIALOG_TITLE);
            txtName.requestFocusInWindow();
            txtName.selectAll();
            return false;
        }
    
        String val = ConfigUtils.invalidCharsInField(txtDescr.getText().trim());
        if ( val!=null) {
            
            Object obj[] = { val };
            String msg = MessageFormat.format(invalidCharMsg, obj);   
            UtilDialog.error(getTopLevelAncestor(), msg, ConfigConst.GENERIC_DIALOG_TITLE);
            txtDescr.requestFocusInWindow();
            txtDescr.selectAll();
            return false;
        }
    
        return true;
    }
    

    /**
      * check if given name exist in
      *    a. cache
      *    b. config
      *
      * @param name name of the object we are looking for
      * @return boolean true if exist, false otherwise
      */
    private boolean entryExist(String name) {
        if (cacheList!= null) {
            Iterator itr = cacheList.iterator();
            ProxyActionObj obj= null;
            while (itr.hasNext()){
                obj = (ProxyActionObj) itr.next();
                if (obj.getName().equals(name)) {
                    return true;
                }
            }
            return false;
        }
        else{
            ProxyActionObj obj= (ProxyActionObj) propManager.getProp("proxy-action", name);
            if (obj!= null)
                return true;
        }
    
        return false;
    }


    /**
      *  add or update new/existing entry
      *
      *  @param newObj new or updated object
      *  @param obj object in cache
      */
    private int addUpdateEntry(HttpsProxyActionObj newObj, HttpsProxyActionObj obj)
    {
        int id=0;
      
        //store changes
        if (cacheList== null) {
            if (obj!= null) { 
                propManager.delProp(obj);
            }
            id = propManager.putProp(newObj);
        }else{
            if (obj==null) {
                cacheList.add(newObj);
            }else {
                int index = cacheList.indexOf(obj);
                if (index>=0) {
                    cacheList.remove(index);
                    cacheList.add(index, newObj);
                }
                else{
                    cacheList.add(newObj);
                }
            }
        }
      
        return id;
    }

    
}
