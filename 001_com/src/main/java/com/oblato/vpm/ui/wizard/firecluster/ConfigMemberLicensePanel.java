/*
 * A wizard page that attaches one license to the cluster member at the wizard's current
 * memberIndex. showPanel finds that member's serial number (for the first member it falls back to
 * the first cluster license), loads at most one license into the local licenses vector, fills both
 * license panes and sets the title, message and Next button. User actions in the license action
 * pane come back through the LicenseHelper methods, which edit the local vector, refresh the panes
 * and recheck Next through hasFireClusterFeature. saveData then writes the result into the
 * wizard's shared clusterLicenses and clusterObj. getContentPanel must run before showPanel or any
 * helper method, since they use the panes it creates.
 */
package com.oblato.vpm.ui.wizard.firecluster;

import com.oblato.cpm.util.help.HelpIdProvider;
import com.oblato.uiutil.LocalizeUtils;
import com.oblato.vpm.config.ConfigConst;
import com.oblato.vpm.config.ConfigUtils;
import com.oblato.vpm.data.FireClusterObj;
import com.oblato.vpm.data.license.Feature;
import com.oblato.vpm.data.license.LicenseObj;
import com.oblato.vpm.ui.license.LicenseActionPane;
import com.oblato.vpm.ui.license.LicenseHelper;
import com.oblato.vpm.ui.license.SingleLicensePane;
import com.oblato.vpm.ui.util.UtilDialog;
import com.oblato.vpm.ui.wizard.WizardTitlePanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

public class ConfigMemberLicensePanel extends WizardTitlePanel implements LicenseHelper, HelpIdProvider {
	// license panel for one cluster member
	
    private static Logger logger = Logger.getLogger(ConfigMemberLicensePanel.class);
    /**
     * Shared by all instances and filled once by the static initializer; the keys are the first
     * column of the table in initLocalization.
     */
    private static Hashtable<String, String> labelTable = new Hashtable<String, String>();
    private final FireClusterConfigWizard myWizard;
    private LicenseActionPane licenseActionPane;
    private SingleLicensePane licensePane;
    /**
     * showPanel and insertLicense leave at most one license here; setLicenses copies whatever
     * vector it is given.
     */
    private final Vector<LicenseObj> licenses = new Vector<LicenseObj>();
    /**
     * Licenses dropped through removeLicense since the last showPanel; saveData removes each of
     * them from the shared cluster license list.
     */
    private final Vector<LicenseObj> removedlicenses = new Vector<LicenseObj>();

    static {
		// Any failure is only logged so that class loading still succeeds; labels that were never
		// stored then come back as null from labelTable.get.
		try {
			initLocalization();
		} catch (Throwable e) {
			logger.error(e.getMessage(), e);
		}
	}
	
    private static void initLocalization() {
    	final String[][] labelkeys = {
    			// enkey, reskey, default text
    			{"hasTitleText",   "config.license.hasTitleText",   "Verify the cluster member license"},
    			{"hasMsgText",     "config.license.hasMsgText",     "Make sure the serial number in the license matches the member device"},
    			{"noTitleText",    "config.license.noTitleText",    "Add a cluster member feature key"},
    			{"noMsgText",      "config.license.noMsgText",      "Use the Import or Download button to add license"},
    			{"noLicenseMsg",   "config.license.noLicense",      "<html>You have not specified a license yet.</html>"},
    			{"noFireClusterFeature",   "config.license.noFireClusterFeature",
    																	"The specified license does not have ActiveN feature key."},
    			{"sameLicenseMsg", "config.license.sameLicenseMsg", "<html>The specified license is already used by a cluster member."+
    																"<br>You need to import a different license.</html>"},
                { "diffModelMsg", "config.license.diffModelMsg",    "<html>Model {0} requires a different number of interfaces.</html>"},
                { "diffModelAskMsg", "config.license.diffModelMsg", "<html>Model {0} requires a different number of interfaces."+
                                                                    "<br>It may make current network setting invalid."+
                                                                    "<br>Do you still want to continue?</html>"},
   };
    	
    	// The resource text wins when present, otherwise the default column is used; for example,
    	// if "config.license.noTitleText" is missing, "noTitleText" maps to "Add a cluster member
    	// feature key".
    	for (int i=0; i < labelkeys.length; i++) {
    		String txt = LocalizeUtils.getResStr(FireClusterConfigWizard.resources, labelkeys[i][1]);
    		if (txt != null)
    			labelTable.put(labelkeys[i][0], txt);
    		else
    			labelTable.put(labelkeys[i][0], labelkeys[i][2]);
    	}
	}
 
	public ConfigMemberLicensePanel(FireClusterConfigWizard myWizard) {
        // Starts with the no-license title; showPanel replaces it with the title that fits the
        // member's state.
        super(myWizard, labelTable.get("noTitleText"));
        this.myWizard = myWizard;
    }
	
	// -- HelpIdProvider
	@Override
	public String getHelpId() {
		return "MemberLicensePanel";
	}

	@Override
	public boolean allowDeviceChange() {
		return false;
	}
    
    @Override
    public JComponent getContentPanel()
    {
        FireClusterConfigWizard wizard = (FireClusterConfigWizard) this.wizard;
        // The action pane is given this panel as its helper, so its import and remove actions call
        // back into insertLicense, removeLicense and related methods.
        this.licensePane = new SingleLicensePane(wizard.pm, null);
        
        this.licenseActionPane = new LicenseActionPane(wizard.pm, this, null);
        
        final JPanel jpnlLicenseGrp = new JPanel(new BorderLayout(5, 5));
        jpnlLicenseGrp.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        jpnlLicenseGrp.add(this.licensePane, BorderLayout.CENTER);
        jpnlLicenseGrp.add(this.licenseActionPane, BorderLayout.EAST);
        
        final JScrollPane scroller = new JScrollPane(jpnlLicenseGrp);
        scroller.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scroller.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        return scroller;
    }
    
    /**
     * The index is lowered before super.back so the previous page's showPanel reads the earlier
     * member; it never drops below zero.
     */
    public void back(final ActionEvent evt) {
    	// dec index so showPanel is called with the correct this.memberIndex value
    	if (myWizard.memberIndex > 0)
    		myWizard.memberIndex--;
    	
    	super.back(evt);
    }
    
	public void showPanel() {
    	final FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
    	String serialNum = (member != null) ? member.getMemberID() : null;
    	
    	LicenseObj mbrLic = null;
    	// Three cases: member 0 with no known serial takes license 0 from clusterLicenses; a known
    	// serial looks up its license; any other member without a serial gets no license, and the
    	// page starts empty.
    	if ((serialNum == null || serialNum.isEmpty()) && myWizard.memberIndex == 0) {
    		// for member1, default to licenses[0] serial if not known
    		final Vector<LicenseObj> availableLicenses = myWizard.clusterLicenses.getLicenses();
    		if (availableLicenses != null && availableLicenses.size() > 0) {
    			mbrLic = myWizard.clusterLicenses.getLicense(0);
    			if (mbrLic != null)
    				serialNum = mbrLic.serialNumber;
    		}
    	} else if (serialNum != null) {
    		mbrLic = myWizard.clusterLicenses.getLicenseBySerialNumber(serialNum);
    	}
    	
    	// Clearing both lists on every visit keeps removals from an earlier visit from being
    	// applied again in saveData.
    	removedlicenses.clear();
		licenses.clear();
		if (mbrLic != null)
			licenses.add(mbrLic);
		
		licensePane.populateValues(licenses);
    	licenseActionPane.populateValues(licenses, serialNum);
    	
    	// This Next setting is provisional; after super.showPanel it is overridden by the
    	// validation and feature checks below.
    	if (serialNum == null || serialNum.isEmpty()) {
	    	nextButton.setEnabled(false);
	    	setTitle(labelTable.get("noTitleText"));
	    	setMessage(labelTable.get("noMsgText"));
    	} else {
    		nextButton.setEnabled(true);
        	setTitle(labelTable.get("hasTitleText"));
        	setMessage(labelTable.get("hasMsgText"));
    	}
    	
    	super.showPanel();
    	
    	// Validation runs after the base showPanel and may open dialogs, including the model
    	// yes/no prompt for member 0. Next is enabled only if validation returns no message and
    	// the cluster feature is present.
    	final String saveConfigWarning = licenses.isEmpty() ? null : validateLicense(licenses.get(0));
    	if (saveConfigWarning != null) {
    		UtilDialog.error(getTopLevelAncestor(), saveConfigWarning, ConfigConst.GENERIC_DIALOG_TITLE);
    		nextButton.setEnabled(false);
    	}
    	else
    		nextButton.setEnabled(hasFireClusterFeature());
    }
    
    public boolean saveData(final boolean validate) {
        // Without validation nothing is saved and the page reports failure.
        if (!validate)
            return false;
        
    	FireClusterObj.Member member = myWizard.clusterObj.getMember(myWizard.memberIndex);
    	
    	// With no license on this page, saving succeeds only when clusterLicenses reports the
    	// cluster feature among the features it returns for an empty-string argument.
    	if (licenses.isEmpty()) {
    		// If there are licenses for other members, we don't need one here
    		final Vector<Feature> cl = myWizard.clusterLicenses.getLicenseFeatures("");
    		if (!myWizard.clusterLicenses.hasClusterFeature(cl)) {
    			UtilDialog.error(getTopLevelAncestor(), labelTable.get("noLicenseMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
	    		return false;
    		}
    		return true;
    	}

        final LicenseObj lobj = licenses.get(0);
        if (lobj == null) {
        	UtilDialog.error(getTopLevelAncestor(), labelTable.get("noLicenseMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
        	return false;
        }
	        
        // Update the license for settings and interfaces, remove deleted ones and insert the current one
        for (LicenseObj obj: removedlicenses) {
        	myWizard.clusterLicenses.removeLicense(obj);
        }
        myWizard.clusterLicenses.insertLicense(lobj, true);
        myWizard.setupInterfaceList(); // resets network interface/mapping

        // insure license not already in use
		final FireClusterObj.Member firstDupeMember = myWizard.clusterObj.getMember(lobj.serialNumber);
        // Finding this same member is accepted, so saving the same page again passes; finding any
        // other member with the serial rejects the save.
        if (firstDupeMember != null && firstDupeMember != member) {
        	UtilDialog.error(getTopLevelAncestor(), labelTable.get("sameLicenseMsg"), ConfigConst.GENERIC_DIALOG_TITLE);
        	return false;
        }
        
        // we're ok to add member if we don't have an existing one
        if (member == null) {
        	member = new FireClusterObj.Member();
        	member.setName(FireClusterObj.getNewMemberName(myWizard.clusterObj.getMemberList()));
        	member.setPriority(FireClusterObj.getNextPriority(myWizard.clusterObj.getMemberList()));
        	myWizard.clusterObj.addMember(member, myWizard.memberIndex);
        }
        
        // The stored member ID is the license serial, which showPanel reads on the next visit to
        // find this license again.
        member.setMemberID(lobj.serialNumber);
        
        return true;
    }

    /**
     * With no local license it checks the features returned for an empty-string argument, the same
     * test saveData uses, so Next can be enabled without a license on this page.
     */
    private boolean hasFireClusterFeature() {
    	Vector<Feature> cl;
    	if (licenses.isEmpty()) {
    		cl = myWizard.clusterLicenses.getLicenseFeatures("");
    	} else {
    		cl = myWizard.clusterLicenses.getLicenseFeatures(licenses);
    	}
    	return myWizard.clusterLicenses.hasClusterFeature(cl);
    }

	@Override
	public Vector<LicenseObj> getLicenses() {
		return licenses;
	}

	@Override
	public LicenseObj getLicenseBySerialNumber(final String serialNumber) {
		if (serialNumber == null)
			return null;
		
		// Matching is by exact, case-sensitive equality of serial numbers.
		for (final LicenseObj lo : licenses) {
            if (lo.serialNumber.equals(serialNumber))
                return lo;
		}
		return null;
	}

	@Override
	public void setLicenses(final Vector<LicenseObj> licenses) {
    	// Copying a vector onto itself would clear the source before the copy loop, leaving the
    	// list empty.
    	if (licenses == this.licenses)
    		return;
		this.licenses.clear();
		if (licenses != null) {
			for (final LicenseObj lo : licenses) {
				this.licenses.add(lo);
			}
		}
		this.licensePane.populateValues(this.licenses);
    	nextButton.setEnabled(hasFireClusterFeature());
	}

	@Override
	public String insertLicense(final LicenseObj license) {
		// On failure the current license stays and the message is returned for the caller to show;
		// on success the new license replaces any previous one. Next is rechecked either way.
		final String errorMsg = validateLicense(license);
		if (errorMsg == null) {
	        this.licenses.clear();
	        this.licenses.add(license);
			this.licensePane.populateValues(this.licenses);
			this.licenseActionPane.populateValues(licenses, license.serialNumber);
		}
    	nextButton.setEnabled(hasFireClusterFeature());
		return errorMsg;
	}

	@Override
	public void removeLicense(final LicenseObj license) {
		if (license == null)
			return;
		
        // Only the first license with a matching serial is removed, and the loop stops at once;
        // iterating a Vector after removing from it would throw ConcurrentModificationException.
        for (final LicenseObj lo : this.licenses) {
            if (lo.serialNumber.equals(license.serialNumber)) {
                this.licenses.remove(lo); // do we need to be concerned about case preserve rules
                removedlicenses.add(lo);
                break;
            }
        }
		this.licensePane.populateValues(this.licenses);
		this.licenseActionPane.populateValues(licenses, null);
    	nextButton.setEnabled(hasFireClusterFeature());
	}

	@Override
	public void removeLicenseBySerialNumber(final String serialNumber) {
		if (serialNumber == null)
			return;
		
        // The panes are refreshed only when a serial matches, while Next is rechecked in every
        // case.
        for (final LicenseObj lo : this.licenses) {
            if (lo.serialNumber.equals(serialNumber)) {
            	this.licenses.remove(lo);
            	// not tracked in removedlicenses; only removeLicense records removals
        		this.licensePane.populateValues(this.licenses);
        		this.licenseActionPane.populateValues(licenses, null);
                break;
            }
        }
    	nextButton.setEnabled(hasFireClusterFeature());
	}

	@Override
	public boolean hasLicense(final LicenseObj license) {
		if (license == null)
			return false;
		
        for (final LicenseObj lo : this.licenses) {
            if (lo.serialNumber.equals(license.serialNumber))
                return true;
		}
		return false;
	}

	@Override
	public String validateLicense(final LicenseObj newLicense) {
		String errmsg = null;
        // Members other than the first are checked by clusterLicenses. For the first member, a
        // model that differs from systemParamsObj's model is checked by interface count. For
        // example, with 8 interfaces for the new model against 6, the user is asked to confirm: No
        // returns diffModelMsg, and Yes goes on.
        if (myWizard.memberIndex != 0) {
		    errmsg = myWizard.clusterLicenses.validateLicense(newLicense);
		    if (errmsg != null) return errmsg;
        } else {
            final String fcModel = myWizard.systemParamsObj.getForModel();
            if (fcModel != null && !newLicense.model.equals(fcModel)) {
                final int fm = ConfigUtils.numberIntfsForModel(newLicense.model);
                final int cm = ConfigUtils.numberIntfsForModel(fcModel);
                if (fm != cm) {
                    errmsg = MessageFormat.format(labelTable.get("diffModelMsg"), newLicense.model);
                    if (UtilDialog.confirm_yes_no(getTopLevelAncestor(), MessageFormat.format(labelTable.get("diffModelAskMsg"), newLicense.model), 
                    		ConfigConst.GENERIC_DIALOG_TITLE) == JOptionPane.NO_OPTION)
                        return errmsg;
                }
            }
        }
        
        // the license must carry the cluster feature
		final Vector<Feature> cl = myWizard.clusterLicenses.getLicenseFeatures(newLicense);
		if (!myWizard.clusterLicenses.hasClusterFeature(cl))
			return labelTable.get("noFireClusterFeature");

		return null;
	}

}
