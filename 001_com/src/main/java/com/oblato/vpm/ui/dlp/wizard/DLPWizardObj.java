package com.oblato.vpm.ui.dlp.wizard;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.dlp.DLPCustomRuleObj;
import com.oblato.vpm.data.dlp.DLPSensorObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.proxy.ProxyActionObj;
import com.oblato.vpm.data.wrapper.PolicyObjUI;
import com.oblato.vpm.util.Assert;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the state all pages share: the sensor, the custom rule, selection rows derived from the
 * caller's policy table, and the policies created on Finish.
 */
public class DLPWizardObj {
  private IPropertyManager propManager = null;
  private Vector policyPanelDataVector = null; // the original policy panel data
  private Vector selectPolicyDataVector = null; // tracks the selected policy checkboxes

  private boolean smtpProxyExist = false;
  private boolean ftpProxyExist = false;
  private boolean httpProxyExist = false;

  private boolean allEnabled = true;

  private String sensorName = null;
  private DLPSensorObj sensorObj = null;
  private DLPCustomRuleObj customRuleObj = null;
  /**
   * Holds only the policies this wizard creates; proxyActionUsedByNewPolicyCount counts over
   * these.
   */
  private ArrayList<PolicyObjUI> policyUIList = new ArrayList<PolicyObjUI>(); // Finish panel
  private ArrayList<String> existingSensorNames = null;

  /**
   * constructor
   * @param pm IPropertyManager
   * @param policyPanelDataVector Vector
   */
  public DLPWizardObj(IPropertyManager pm, DLPSensorObj sensorObj, DLPCustomRuleObj customRuleObj,
      ArrayList<String> existingSensorNames, Vector policyPanelDataVector) {
    Assert.isTrue(pm != null);
    Assert.isTrue(sensorObj != null);
    this.propManager = pm;
    this.sensorObj = sensorObj;
    this.customRuleObj = customRuleObj;
    this.existingSensorNames = existingSensorNames;
    this.policyPanelDataVector = policyPanelDataVector;

    // genetare the selectPolicyDataVector, smtpProxyExist, ftpProxyExist, httpProxyExist
    generatePolicyInfo();
  }

  /**
   * Skip binding policy steps if no policy exist or if all proxies are present and DLP is
   * enabled
   * @return boolean
   */
  public boolean skipBindingPolicySteps() {
    // no policy exist to bind
    if (this.policyPanelDataVector == null) {
      // With no table there is nothing to bind. An empty table is not skipped, because
      // allDLPPoliciesExist is then false.
      return true;
    }
    // skip if all proxies exist and DLP is enabled on every policy
    return (allDLPPoliciesExist() && allDLPEnabled());
  }

  /**
   * getter method
   * @return IPropertyManager
   */
  public IPropertyManager getPropManager() {
    return this.propManager;
  }

  /**
   * getter method
   * @return sensorObj DLPSensorObj
   */
  public DLPSensorObj getSensorObj() {
    return this.sensorObj;
  }

  public DLPCustomRuleObj getCustomRuleObj() {
    return customRuleObj;
  }

  public ArrayList<PolicyObjUI> getPolicyUIList() {
    return this.policyUIList;
  }

  public void addPolicyUI(PolicyObjUI policyUI) {
    this.policyUIList.add(policyUI);
  }

  /**
   * setter method
   * @param sensorObj DLPSensorObj
   */
  public void setSensorObj(DLPSensorObj sensorObj) {
    this.sensorObj = sensorObj;
  }

  /**
   * getter method
   * @return sensorName String
   */
  public String getSensorName() {
    return this.sensorName;
  }

  // getter methods
  public boolean isSmtpProxyExist() {
    return smtpProxyExist;
  }

  // setter methods
  public void setSmtpProxyExist(boolean smtpProxyExist) {
    this.smtpProxyExist = smtpProxyExist;
  }

  public boolean isFtpProxyExist() {
    return ftpProxyExist;
  }

  public void setFtpProxyExist(boolean ftpProxyExist) {
    this.ftpProxyExist = ftpProxyExist;
  }

  public boolean isHttpProxyExist() {
    return httpProxyExist;
  }

  public void setHttpProxyExist(boolean httpProxyExist) {
    this.httpProxyExist = httpProxyExist;
  }

  // setter
  public void setSensorName(String sensorName) {
    this.sensorName = sensorName;
  }

  public ArrayList<String> getExistingSensorNames() {
    return this.existingSensorNames;
  }

  /**
   * all dlp policies exist
   * @return boolean
   */
  public boolean allDLPPoliciesExist() {
    // All three are required; an HTTPS proxy counts as HTTP.
    return (this.smtpProxyExist && this.ftpProxyExist && this.httpProxyExist);
  }

  /**
   * genetare the selectPolicyDataVector, smtpProxyExist, ftpProxyExist, httpProxyExist
   */
  private void generatePolicyInfo() {
    // Without a table, selectPolicyDataVector stays null and all three proxy flags stay false.
    if (this.policyPanelDataVector == null) {
      return;
    }
    selectPolicyDataVector = new Vector();
    for (Iterator it = policyPanelDataVector.iterator(); it.hasNext(); ) {
      // Each caller row must hold the action text at index 1 and a ServiceIconObj at index 3, and
      // its service must be known to propManager.
      Vector rowData = (Vector) it.next();
      ServiceIconObj serviceIconObj = (ServiceIconObj) rowData.elementAt(3);
      String serviceName = serviceIconObj.getService();
      ServiceObj service = (ServiceObj) propManager.getProp("service", serviceName);
      String proxy = service.getProxyType();
      String actions = (String) rowData.elementAt(1);
      // One row with "None" clears allEnabled, so skipBindingPolicySteps returns false.
      if (actions.equals("None")) {
        allEnabled = false;
      }

      // selected policy data - tracking the Checkbox
      Vector tempRowData = new Vector();
      // set false(not selected) as the default value
      tempRowData.add(Boolean.valueOf(false));
      // Row layout is [selected, policy name, proxy type, action, original row].
      // updateSelectedPolicies reads indexes 0 and 4.
      tempRowData.add(serviceIconObj.getName());
      tempRowData.add(proxy);
      tempRowData.add(actions);

      // keep the original policyPanelDataVector for the use of updateSelectedPolicies()
      tempRowData.add(rowData);

      selectPolicyDataVector.add(tempRowData);

      if ("FTP".equals(proxy)) {
        ftpProxyExist = true;
      }
      else if ("HTTP".equals(proxy) || "HTTPS".equals(proxy)) {
        httpProxyExist = true;
      }
      else if ("SMTP".equals(proxy)) {
        smtpProxyExist = true;
      }
    }
  }

  // called by finish btn callback
  public void updateSelectedPolicies() {
    if (selectPolicyDataVector == null) {
      return;
    }
    // update the policy+actions
    for (Iterator it = selectPolicyDataVector.iterator(); it.hasNext(); ) {
      Vector rowData = (Vector) it.next();
      Boolean selected = (Boolean) rowData.elementAt(0); // if the policy is selected
      if (!selected.booleanValue()) {
        continue;
      }

      // update the original policy data
      Vector policyToBeUpdated = (Vector) rowData.elementAt(4);
      // Index 4 is the caller's own row object, so the sensor name lands in column 1 of the
      // caller's table.
      policyToBeUpdated.setElementAt(this.sensorObj.getName(), 1);
    }
  }

  public Vector getPolicyDataVector() {
    return selectPolicyDataVector;
  }

  public boolean allDLPEnabled() {
    return allEnabled;
  }

  public boolean isPolicySelected() {
    // find if the policy is selected
    for (Iterator it = selectPolicyDataVector.iterator(); it.hasNext(); ) {
      // Returns true as soon as any row has column 0 set.
      Vector rowData = (Vector) it.next();
      Boolean selected = (Boolean) rowData.elementAt(0);
      if (selected.booleanValue()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Get count of policies using the specified action
   * 
   * @param action  Action under test
   * @return Number of policies using this action
   */
  public int proxyActionUsedByNewPolicyCount(ProxyActionObj action) {
    if (policyUIList == null || policyUIList.isEmpty()) {
      return 0;
    }

    int numUses = 0;
    for (Iterator it = policyUIList.iterator(); it.hasNext(); ) {
      PolicyObjUI p = (PolicyObjUI) it.next();
      // A new policy counts when its proxy string equals the action's name.
      if (p.getPolicyObj().getProxy().equals(action.getName())) {
        numUses++;
      }
    }
    return numUses;
  }

}
