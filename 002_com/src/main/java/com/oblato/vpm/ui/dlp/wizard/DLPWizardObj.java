/*
 * Holds the wizard state that the dialog and its pages share. The constructor first decides from
 * the configuration version whether the Explicit proxy type applies. It then turns the caller's
 * policy rows into selectable rows and records which proxy types already have policies and whether
 * any policy has the action "None". The dialog reads these flags to choose its pages. At Finish,
 * newly created policies are appended, and updateSelectedPolicies writes the sensor's name into
 * the caller's rows for the selected policies.
 */
package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.util.CatalogReader;
import com.oblato.vpm.Version;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.VPMPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Vector;

public class DLPWizardObj {
    private IPropertyManager propManager;
    
    // policy rows passed in by the caller
    private Vector policyPanelDataVector;
    
    // rows of: selected flag, policy name, proxy type, sensor name, original policy row
    private Vector selectPolicyDataVector;
    
    /**
     * These start false, generatePolicyInfo sets them true, and the setters can change them later.
     */
    private boolean smtpProxyExist = false;
    private boolean ftpProxyExist = false;
    private boolean httpProxyExist = false;
    private boolean explicitProxyExist = false;
    
    // false if any policy has no DLP sensor ("None")
    private boolean allEnabled = true;
    
    private String sensorName;
    private DLPSensorObj sensorObj;
    
    private DLPCustomRuleObj customRuleObj;
    
    // new policies created by the wizard
    private ArrayList<PolicyObjUI> policyUIList = new ArrayList<PolicyObjUI>();
    
    /**
     * May be null, as in the dialog's main method.
     */
    private ArrayList<String> existingSensorNames = null;
    
    private boolean explicitApplicable = true;
    
    public DLPWizardObj(IPropertyManager propManager, DLPSensorObj sensorObj, DLPCustomRuleObj customRuleObj,
			ArrayList<String> existingSensorNames, Vector policyPanelDataVector){
        Assert.isTrue(propManager != null);
        Assert.isTrue(sensorObj != null);
        this.propManager = propManager;
        this.sensorObj = sensorObj;
        this.customRuleObj = customRuleObj;
        this.existingSensorNames = existingSensorNames;
        this.policyPanelDataVector = policyPanelDataVector;
        initData();
        generatePolicyInfo();
    }

    /**
     * In template mode, Explicit applies when CatalogReader.compareVersion finds the template base
     * version equal to or above Version.TemplateMode.v11_9_4. If that comparison throws, the
     * default true is kept. In template mode the property manager must be a VPMPropertyManager, or
     * the cast throws ClassCastException. Outside template mode, the result is the negation of
     * ConfigUtils.isBelowVersion119.
     */
    private void initData()
    {
        this.explicitApplicable = true;
        if(propManager.isTemplateMode()){
            VPMPropertyManager vpmPropManager = (VPMPropertyManager) propManager;
            Version.TemplateMode templateMode = vpmPropManager.getTemplateMode();          
            try {                 
                this.explicitApplicable = CatalogReader.compareVersion(templateMode.getBaseVersion(), Version.TemplateMode.v11_9_4.toString())>=0;
            } 
            catch (Exception e) {                
                e.printStackTrace();
            }
        }
        else {
            this.explicitApplicable = !ConfigUtils.isBelowVersion119(propManager);
        }
    }

	public boolean isExplicitApplicable() {
		return this.explicitApplicable;
	}
    
    /**
     * Example: with policy rows covering all four proxy types and no "None" action, the binding
     * steps are skipped. If any one type is missing or any action is "None", they are shown.
     */
    public boolean skipBindingPolicySteps(){
        return (policyPanelDataVector == null) || (allDLPPoliciesExist() && allDLPEnabled());
    }

    public IPropertyManager getPropManager(){
        return propManager;
    }
    
    public DLPSensorObj getSensorObj(){
        return sensorObj;
    }
    
    public DLPCustomRuleObj getCustomRuleObj(){
        return customRuleObj;
    }
    
    /**
     * Returns the live list, so the caller's additions go straight into the model.
     */
    public ArrayList<PolicyObjUI> getPolicyUIList(){
        return policyUIList;
    }
    
    public void addPolicyUI(PolicyObjUI policyUI){
        policyUIList.add(policyUI);
    }
    
    public void setSensorObj(DLPSensorObj sensorObj){
        this.sensorObj = sensorObj;
    }
    
    public String getSensorName(){
        return this.sensorName;
    }
    
    public boolean isSmtpProxyExist(){
        return smtpProxyExist;
    }
    
    public void setSmtpProxyExist(boolean smtpProxyExist){
        this.smtpProxyExist = smtpProxyExist;
    }
    
    public boolean isFtpProxyExist(){
        return ftpProxyExist;
    }
    
    public void setFtpProxyExist(boolean ftpProxyExist){
        this.ftpProxyExist = ftpProxyExist;
    }
    
    public boolean isHttpProxyExist(){
        return httpProxyExist;
    }
    
    public void setHttpProxyExist(boolean httpProxyExist){
        this.httpProxyExist = httpProxyExist;
    }
    
    public boolean isExplicitProxyExist(){
        return explicitProxyExist;
    }
    
    public void setExplcitProxyExist(boolean explicitProxyExist){
        this.explicitProxyExist = explicitProxyExist;
    }
    
    public void setSensorName(String sensorName){
        this.sensorName = sensorName;
    }
    
    public ArrayList<String> getExistingSensorNames(){
        return this.existingSensorNames;
    }
    
    /**
     * True only when all four proxy types have at least one existing policy.
     */
    public boolean allDLPPoliciesExist(){
        return smtpProxyExist && ftpProxyExist && httpProxyExist && explicitProxyExist;
    }
    
    /**
     * Each caller row must hold the action string at index 1 and a ServiceIconObj at index 3; the
     * service's proxy type is looked up through the property manager. The new row keeps a
     * reference to the original row, so later updates reach the caller's data. HTTPS counts as
     * HTTP, and other proxy types set no flag. Example: rows of types FTP and HTTPS, with actions
     * "None" and another, give ftp and http true, smtp and explicit false, and allEnabled false.
     */
    private void generatePolicyInfo(){
        // A null input leaves selectPolicyDataVector null, which updateSelectedPolicies checks and
        // the dialog's null test on getPolicyDataVector handles.
        if(policyPanelDataVector == null)
            return;
        
        this.selectPolicyDataVector = new Vector();
        
        for(Object obj : policyPanelDataVector){
            Vector policyRowData =(Vector)obj;
            
            ServiceIconObj ico = (ServiceIconObj) policyRowData.elementAt(3);
            ServiceObj serviceObj = (ServiceObj) propManager.getProp("service", ico.getService());
            String proxyType = serviceObj.getProxyType();
            
            String action = (String)policyRowData.elementAt(1);

            Vector rowData = new Vector();
            
            if(action.equals("None"))
                allEnabled = false;
            
            // Every row starts unselected.
            rowData.add(Boolean.FALSE);
            rowData.add(ico.getName());
            rowData.add(proxyType);
            rowData.add(action);
            rowData.add(policyRowData);
            
			this.selectPolicyDataVector.add(rowData);            
            if("FTP".equals(proxyType)){
                ftpProxyExist = true;
            }            
            else if("HTTP".equals(proxyType) 
                    || "HTTPS".equals(proxyType)){
                httpProxyExist = true;
            }
            else if("Explicit".equals(proxyType)){
                explicitProxyExist = true;
            }
            else if("SMTP".equals(proxyType)){
                smtpProxyExist = true;
            }
        }
    }
    
    /**
     * For each row whose flag is true, this overwrites index 1 of the original caller row with the
     * sensor object's current name, changing the caller's vector in place. Index 1 is the slot
     * that generatePolicyInfo read the action from.
     */
    public void updateSelectedPolicies(){
        if(this.selectPolicyDataVector == null)
            return;
        
        for(Object obj : this.selectPolicyDataVector){
            Vector selectedRowData = (Vector) obj;
            Boolean isEnable = (Boolean)selectedRowData.elementAt(0);
            if(isEnable){
                // replace the policy's sensor name with the new sensor's name
                ((Vector)selectedRowData.elementAt(4)).setElementAt(this.sensorObj.getName(), 1);
                Vector dlpObjNameOfPolicy = (Vector)selectedRowData.elementAt(4);                
            }
        }
    }

    public Vector getPolicyDataVector(){
        return selectPolicyDataVector;
    }

    public boolean allDLPEnabled(){
        return this.allEnabled;
    }
    
    /**
     * Returns true at the first selected row, and false when no row is selected or there are no
     * rows.
     */
    public boolean isPolicySelected(){
        
        for(Object obj : selectPolicyDataVector)
        {
            Vector selectedRowData = (Vector) obj;
            boolean selected = (Boolean)selectedRowData.elementAt(0);
            
            if(selected)
                return true;
        }
        
        return false;
    }

	/**
	 * Counts the wizard-created policies whose proxy name equals the given proxy action's name,
	 * and returns 0 when the wizard created none.
	 */
	public int proxyActionUsedByNewPolicyCount(ProxyActionObj proxyActionObj) {
		if(null == policyUIList || policyUIList.isEmpty())
			return 0;
		
		int rs = 0;
		for(PolicyObjUI policyUIObj : policyUIList){
			if(policyUIObj.getPolicyObj().getProxy().equals(proxyActionObj.getName()))
				rs += 1;
		}
		
		return rs;
	}
}
