package com.oblato.vpm.config;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.vpm.config.compile.DefaultCompiler;
import com.oblato.vpm.config.compile.PolicyCompiler;
import com.oblato.vpm.config.score.WgrdScoreSet;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.config.sort.WgrdSorter;
import com.oblato.vpm.data.AddressGroupObj;
import com.oblato.vpm.data.AliasTripletMember;
import com.oblato.vpm.data.AliasTripletObj;
import com.oblato.vpm.data.IKEActionObj;
import com.oblato.vpm.data.IKEPolicyObj;
import com.oblato.vpm.data.PolicyObj;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.ScheduleObj;
import com.oblato.vpm.data.ServiceObj;
import com.oblato.vpm.data.fromto.OneToOneRuleEntryObj;
import com.oblato.vpm.data.fromto.ServiceIconObj;
import com.oblato.vpm.data.intf.IPhysicalWirelessInterface;
import com.oblato.vpm.data.intf.InterfaceObj;
import com.oblato.vpm.util.NameGenerator;
import com.oblato.vpm.util.ServiceIntersection;
import com.oblato.vpm.util.ServiceUnion;
import com.oblato.vpm.util.VpmProperties;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

public class PolicySorter implements Comparator, Serializable {
	/**
	 * VPManager standard logging facility
	 */
	private static Logger logger = Logger.getLogger(PolicySorter.class);

	/**
	 * Resource file name
	 */
	final static String resourceFile = "com.oblato.vpm.config.Resource";

	/**
	 * Resource bundle object
	 */
	static ResourceBundle res = null;

	// //////////////////////////////////////////////////////////////////////////
	// Localized strings

	/**
	 * Message shown in the file save status dialog while each policy is
	 * compiled.
	 */
	private static String compilingPolicyDialogMsg;

	/**
	 * VPM property list
	 */
	private VPMPropertyManager propMgr = null;
	private WgrdSorter sorter = null;
	private boolean supportAP11v9 = false;
	public static int ALL = 0, FIREWALL = 1, BOVPN = 2, MUVPN = 3;

	static {

		// Defaults are set first so the dialog message exists even if the bundle cannot be loaded.
		// Any Throwable is logged, so class loading does not fail here.
		try {
			// Initialize the default resource strings for this class 
			resourceDefaults();

			// Load the resources for this class and init localization strings.
			res = WgResourceBundleLoader.getBundle(resourceFile);

			// Init class localization strings 
			initLocalization();
		} catch (Throwable re) {
			logger.error(re.getMessage(), re);
		}
	}

	private boolean log = false;

	public PolicySorter(VPMPropertyManager propMgr) {
		this.propMgr = propMgr;
		this.sorter = new PandoraPolicySorter();
		supportAP11v9 = ConfigUtils.isSupportWirelessAccessPointVersion11_9(propMgr);
		try {
			// Any failure while reading the property leaves sorter logging off.
			String sorterLog = VpmProperties.getInstance().getProperty("sorter.log");
			if (sorterLog != null) {
				// String.matches needs the whole value to match and is case-sensitive: "yes" or
				// "enabled" turns logging on, but "Yes" does not.
				log = sorterLog.matches("y|yes|yep|1|true|on|enable[d]?");
			}
		} catch (Exception ex) {}

	}

	/**
	 * Sorts the service icons in place. "Unhandled External Packet" is placed
	 * last; the others are ordered by service type and then by name, both in
	 * reverse case-insensitive order.
	 */
	public void preSort(ServiceIconObj[] servs) {
		if (servs != null) {
			ServiceSorterItem[] items = null;
			items = new ServiceSorterItem[servs.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = new ServiceSorterItem(servs[i]);
			}
			Arrays.sort(items);
			for (int i = 0; i < servs.length; i++) {
				servs[i] = items[i].getService();
			}

		} // if servs
	}

	/**
	 * Sort IKE policies based on specificity.
	 * 
	 */
	public void sort(IKEPolicyObj[] ikepolicys) {
		if (ikepolicys != null) {
			IKESorterItem[] items = null;
			items = new IKESorterItem[ikepolicys.length];
			for (int i = 0; i < items.length; i++) {
				items[i] = new IKESorterItem(ikepolicys[i]);
			}

			// Arrays.sort on objects is stable, so policies that compare equal keep their input
			// order.
			Arrays.sort(items);
			for (int i = 0; i < ikepolicys.length; i++) {
				ikepolicys[i] = items[i].getIKEPolicy();
			}

		} // if ikepolicies
	}

	public String toString(IKEPolicyObj[] ikepolicys) {
		String str = "";
		IKEActionObj action = null;
		for (int i = 0; i < ikepolicys.length; i++) {
			action = (IKEActionObj) propMgr.getProp("ike-action", ikepolicys[i].getIKEAction());
			str += ikepolicys[i].getName() + "\n";
			str += "  Mode: " + action.getMode() + "\n";
			str += "  Address: " + ikepolicys[i].getPeerAddr() + "\n";
		}
		return str;
	}

	public int getHighestOrder(ArrayList list) {
		ServiceIconObj temp = null;
		// Returns -1 for an empty list. -1 also means "not set yet", so the first order seen
		// always replaces it.
		int highest = -1;
		int i = 0;
		temp = null;
		for (Iterator it = list.iterator(); it.hasNext();) {
			temp = (ServiceIconObj) it.next();
			int order = temp.getOrder();
			if (order > highest || highest == -1) {
				highest = order;
			}
		}
		return highest;
	}

	public int getLowestOrder(ArrayList list) {
		ServiceIconObj temp = null;
		// Returns -1 for an empty list, and the first order seen always replaces the initial -1.
		int lowest = -1;
		int i = 0;
		temp = null;
		for (Iterator it = list.iterator(); it.hasNext();) {
			temp = (ServiceIconObj) it.next();
			int order = temp.getOrder();
			if (order < lowest || lowest == -1) {
				lowest = order;
			}
		}
		return lowest;
	}

	/*
	 * Gets the lowest order of all the policies for the given service.
	 * This is done by finding each of the policies given by the names
	 * in the list given by the service as well as the order of each
	 * of those policies.
	 */
	public int getLowestOrderPolicy(ServiceIconObj service, ArrayList policyList) {
		// Each name matches the first policy with that name, and names with no policy are skipped.
		// The result stays -1 when nothing matches.
		int lowest = -1;

		String[] policyNames = service.getPolicyNames();
		PolicyObj policy = null;
		for (int j = 0; j < policyNames.length; j++) {
			policy = null;
			Iterator it = policyList.iterator();
			while (it.hasNext() && policy == null) {
				policy = (PolicyObj) it.next();
				if (!policy.getName().equals(policyNames[j])) {
					policy = null;
				}
			}
			// policy obj is either null or contains the correct
			// policy now
			if (policy != null) {
				if (lowest < 0 || policy.getOrder() < lowest) {
					lowest = policy.getOrder();
				}
			}
		}

		return lowest;
	}

	public int getLowest(PolicyObj[] policies) {
		// Returns -1 for an empty array. orderPolicies treats -1 as "insert at the end".
		int lowest = -1;

		for (int i = 0; i < policies.length; i++) {
			if (lowest == -1 || lowest > policies[i].getOrder()) {
				lowest = policies[i].getOrder();
			}
		}
		return lowest;
	}

	// //////////////////////////////////////////////////////////////////////
	// Service Comparators
	// //////////////////////////////////////////////////////////////////////
	public int compare(ServiceIconObj o1, ServiceIconObj o2) {
		WgrdScoreSet s1 = ((ServiceIconObj) o1).getScore();
		WgrdScoreSet s2 = ((ServiceIconObj) o2).getScore();
		// The sorter's result is negated, which reverses its order of scores.
		return sorter.compare(s1, s2) * -1;
	}

	/**
	 * Returns a rating for a firewall action, used to determine if one rule
	 * is more specific than another. Allow/None are rated 0, Proxy 1, Block
	 * and Reject 2.
	 */
	public int rateFirewallPolicy(String fwAction) {
		int fwRating = 0;

		// Matching is exact and case-sensitive, so any other string rates 0.
		if (fwAction.equals("Proxy")) {
			fwRating = 1;
		}

		if (fwAction.equals("Block") || fwAction.equals("Reject")) {
			fwRating = 2;
		}

		return fwRating;

	}

	/**
	 * Compares two firewall actions
	 */
	public int compareFirewallAction(ServiceIconObj o1, ServiceIconObj o2) {
		int fwRating1 = 0;
		int fwRating2 = 0;

		fwRating1 = rateFirewallPolicy(o1.getFirewall());
		fwRating2 = rateFirewallPolicy(o2.getFirewall());

		// A higher rating counts as more specific, so Block against Proxy returns 1.
		if (fwRating1 < fwRating2) {
			if (log) logger.debug("The firewall action for " + o1.getName() + " is less specific than " + o2.getName());
			return -1;
		}
		if (fwRating1 > fwRating2) {
			if (log) logger.debug("The firewall action for " + o1.getName() + " is more specific than " + o2.getName());
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * True if the intersection of two services is not empty.
	 */
	public boolean overlaps(ServiceObj o1, ServiceObj o2) {
		boolean result = true;

		ServiceUnion s1 = new ServiceUnion(o1, propMgr);
		ServiceUnion s2 = new ServiceUnion(o2, propMgr);
		ServiceIntersection is = new ServiceIntersection(propMgr);
		is.xand(s1, s2);
		if (is.isEmpty()) {
			result = false;
		}
		return result;
	}

	/**
	 * Returns an integer used to compare two services. If the first service
	 * is more specific than the second, a 1 is returned. If the second service
	 * is more specific than the first, a -1 is returned.
	 */
	public int compare(ServiceObj o1, ServiceObj o2) {
		// A result of 1 means o1 is more specific. Each case runs only while the rating is still
		// 0.
		ServiceUnion s1 = new ServiceUnion(o1, propMgr);
		ServiceUnion s2 = new ServiceUnion(o2, propMgr);
		int rating = 0;
		// Case 1 : One or the other is Any
		if (s1.isAny()) {
			if (s2.isAny()) {
				rating = 0;
				return rating;
			}
			rating = -1;
		} else if (s2.isAny()) {
			rating = 1;
		}

		// Case 2 : Number of protocols that equal ANY
		if (rating == 0) {
			int s1AnyProto = s1.countAnyProtocols();
			int s2AnyProto = s2.countAnyProtocols();

			// More protocols set to Any means less specific: 2 against 1 gives -1.
			if (s1AnyProto > s2AnyProto) {
				rating = -1;
			} else if (s1AnyProto < s2AnyProto) {
				rating = 1;
			}

		}

		// Case 3 : Larger total service size is less specific.
		if (rating == 0) {
			int s1Size = s1.size();
			int s2Size = s2.size();

			// A negative size is rated least specific. When both sizes are negative, the result is
			// 0 and ports and protocols are never checked.
			if (s1Size < 0) {
				if (s2Size < 0) {
					rating = 0;
					return rating;
				} else {
					rating = -1; // s1 less specific
				}
			} else {
				if (s2Size < 0) {
					rating = 1;
				} else {
					if (s1Size > s2Size) {
						rating = -1;
					} else if (s1Size < s2Size) {
						rating = 1;
					}
				}
			}

		}

		// Case 4 : Cumulative port Range
		if (rating == 0) {
			int s1Addup = s1.addPorts();
			int s2Addup = s2.addPorts();

			// A negative port total is rated least specific. Two non-negative totals are only
			// compared when both are above 0, so a total of 0 leaves the decision to the protocol
			// rating.
			if (s1Addup < 0) {
				if (s2Addup < 0) {
					rating = 0;
				} else {
					rating = -1;
				}
			} else {
				if (s2Addup < 0) {
					rating = 1;
				} else {
					if (s1Addup > 0 && s2Addup > 0) {
						if (s1Addup > s2Addup) {
							// the second one is more specific than the first.
							rating = -1;
						} else if (s1Addup < s2Addup) {
							rating = 1;
						}
					}
				}
			}

		}

		// Case 5 : Protocol rating
		if (rating == 0) {
			int[] s1Score = s1.scoreProtocols();
			int[] s2Score = s2.scoreProtocols();
			rating = compareProtocols(s1Score, s2Score);
		}
		return rating;
	}

	public int compareProtocols(int[] o1, int[] o2) {
		int retval = 0;
		int i = 0;

		while (i < o1.length && i < o2.length && retval == 0) {
			// Compares element by element and inverts IpHelper.compare at the first difference.
			// Only the shorter length is checked, so arrays that differ only in length compare as
			// 0.
			retval = IpHelper.compare(o1[i], o2[i]) * -1;
			i++;
		}

		return retval;

	}

	public int compare(Object o1, Object o2) {
		if ((o1 instanceof ServiceIconObj) && (o2 instanceof ServiceIconObj)) {
			return compare((ServiceIconObj) o1, (ServiceIconObj) o2);
		}
		if ((o1 instanceof ServiceObj) && (o2 instanceof ServiceObj)) {
			return compare((ServiceObj) o1, (ServiceObj) o2);
		}
		if ((o1 instanceof ScheduleObj) && (o2 instanceof ScheduleObj)) {
			return compare((ScheduleObj) o1, (ScheduleObj) o2);
		}
		// Mixed or other types compare as equal.
		return 0;
	}

	// //////////////////////////////////////////////////////////////////////
	// Schedule Comparators
	// //////////////////////////////////////////////////////////////////////
	public int rateSchedule(ScheduleObj s) {
		// Ratings are null 0, always on 1, partly on 2 and all off 3. compare(ScheduleObj,
		// ScheduleObj) counts a higher rating as more specific.
		int rating = 0;
		if (s != null) {
			if (s.isAllOff()) {
				if (log) logger.debug("Schedule " + s.getName() + " is all off (3)");
				rating = 3;
			} else if (!s.isAllOn()) {
				if (log) logger.debug("Schedule " + s.getName() + " is partially on (2)");
				rating = 2;
			} else {
				if (log) logger.debug("Schedule " + s.getName() + " is always on (1)");
				rating = 1;
			}
		} else {
			if (log) logger.debug("Schedule is null (0)");
		}
		return rating;
	}

	public int compare(ScheduleObj o1, ScheduleObj o2) {
		int rating = 0;
		if (log) logger.debug("Comparing schedule " + o1.getName() + " to " + o2.getName());

		int rating1 = rateSchedule(o1);
		int rating2 = rateSchedule(o2);

		if (rating1 > rating2) {
			if (log) logger.debug("Schedule " + o1.getName() + " is more specific");
			rating = 1;
		} else if (rating1 < rating2) {
			if (log) logger.debug("Schedule " + o2.getName() + " is more specific");
			rating = -1;
		} else {
			if (log) logger.debug("Schedules are equal");
		}

		return rating;
	}

	public int compareSchedule(String s1, String s2, IPropertyManager propMgr) {
		if (propMgr == null) {
			// Without a property manager the schedules cannot be looked up, so they compare as
			// equal.
			return 0;
		}
		return compare((ScheduleObj) (propMgr.getProp("schedule", s1)), (ScheduleObj) (propMgr.getProp("schedule", s2)));
	}

	private void printOrder(String title, ServiceIconObj[] services) {
		String buff = title + "\n";
		buff += "===============================\n";
		for (int i = 0; i < services.length; i++) {
			buff += services[i].getService() + ": " + services[i].getName() + "\n";
		}
		System.out.println(buff);
	}

	public void createPolicyRoutingObjects() {
		// Routing objects are created only when the WAN failover check returns a nonzero value.
		if (PolicyUtils.isWanFailoverConfigured(propMgr) != 0) {
			// Create any policy routing objects that will be used
			// during compilation
			DefaultCompiler.getFirewallPolicyRouting(propMgr);
			DefaultCompiler.getIpsecPolicyRouting(propMgr);
		}
	}

	/**
	 * Not implemented; always returns null.
	 */
	public AliasTripletMember getLeastMember(AliasTripletObj aliasObj) {

		AliasTripletMember result = null;

		return result;
	}

	/**
	 * Compare two Alias Triplet Members. Returns 1 if A1 is more specific than
	 * A2, returns -1 if A1 is less specific than A2, and returns 0 if they are
	 * equal.
	 * 
	 * @param a1
	 *            Alias Member 1.
	 * @param a2
	 *            Alias Member 2.
	 * @return -1, 0 or 1.
	 */
	public static int compareAliasMembers(AliasTripletMember a1,
			AliasTripletMember a2) {

		int result = 0;

		// The types decide first. Traffic is only compared on a tie, and that comparison returns
		// 0.
		result = compareAliasMemberTypes(a1, a2);

		if (result == 0) {
			result = compareAliasMemberTraffic(a1, a2);
		}

		return result;
	}

	/**
	 * Compares the amount of traffic two members allow. Currently always
	 * returns 0.
	 */
	private static int compareAliasMemberTraffic(AliasTripletMember a1, AliasTripletMember a2) {
		int result = 0;

		if (!a1.getAddress().equals("Any")) {
			// eventually add a comparison for less than a 255.255.255.0 network
			// to the analysis...
		}

		return result;
	}

	/**
	 * Compare the types of two Alias Members to see which one is more specific.
	 * Returns 1 if A1 is more specific than A2, returns -1 if A1 is less
	 * specific than A2, and returns 0 if they are equal.
	 * 
	 * @param a1
	 *            Alias Member 1.
	 * @param a2
	 *            Alias Member 2.
	 * @return -1, 0 or 1.
	 */
	private static int compareAliasMemberTypes(AliasTripletMember a1,
			AliasTripletMember a2) {

		int result = 0;

		// Calculate bitmask for the type of a1
		int a1Type = 0;
		int a2Type = 0;

		// Get the type of entry actually specified.
		if (!a1.getAddress().equals("Any")) {
			// Bits are weighted so the first difference decides: address 8, device 4, user 2 and
			// 1. Later bits are only added while both types are still equal. For example, a
			// specific address with an Any device gives 8 and beats an Any address with a specific
			// device and user, which stays at 0.
			a1Type = a1Type | 8;
		}

		if (!a2.getAddress().equals("Any")) {
			a2Type = a2Type | 8;
		}

		// If its the same at the base, make the device specific

		if (a1Type == a2Type) {
			// Check to see if specific device
			if (!"Any".equals(a1.getDevice())) {
				a1Type = a1Type | 4;
			}
			if (!"Any".equals(a2.getDevice())) {
				a2Type = a2Type | 4;
			}

			// Add 2 for a specific user.
			if (a1Type == a2Type) {
				// A specific user sets both 2 and 1, so a user difference always ends as 3 against
				// 0.
				if (!a1.getUser().equals("Any")) {
					a1Type = a1Type | 2;
				}

				if (!a2.getUser().equals("Any")) {
					a2Type = a2Type | 2;
				}

				// The user is checked again for the lowest bit.
				if (a1Type == a2Type) {
					if (!a1.getUser().equals("Any")) {
						a1Type = a1Type | 1;
					}

					if (!a2.getUser().equals("Any")) {
						a2Type = a2Type | 1;
					}
				} // if the types are the same.
			} // If the types remained the same
		} // If the types remained the same still.

		if (a1Type > a2Type) {
			result = 1; // A1 is more specific, so it's greater
		} else if (a1Type < a2Type) {
			result = -1; // A1 is less specific, so it's not greater
		}
		// Leave result set to 0.

		return result;
	}

	/**
	 * Compare two Alias Triplet Objects. Currently always returns 0.
	 * 
	 * @param a1
	 *            Alias Triplet Object 1.
	 * @param a2
	 *            Alias Triplet Object 2.
	 * @return 0.
	 */
	public int compareAliasType(AliasTripletObj a1, AliasTripletObj a2) {
		int result = 0;

		return result;
	}

	/**
	 * Regenerates all policies from the service icons.
	 *
	 * The policies of DVCP and Managed VPN services are saved and reused; the
	 * policies of all other services are deleted and compiled again. The
	 * one-to-one NAT address groups are recreated, all policies are
	 * renumbered in order and unused objects are removed afterwards.
	 */

	public void generate() {

		if (propMgr == null) {
			return;
		}

		// Delete all generated services from previous policy generation (partial)
		ServiceIconObj[] itemList = (ServiceIconObj[]) propMgr.getPropList("service-icon");
		// Sorted before anything else so the compile loop below appends each service's policies in
		// service order, and the final renumbering follows that order.
		Arrays.sort(itemList);

		HashMap saveme = new HashMap();
		Object temp = null;
		RawProperty raw = null;

		// Policies of DVCP and Managed VPN icons are put into saveme before they are deleted. The
		// compile loop adds them back by name instead of compiling those icons.
		for (int i = 0; i < itemList.length; i++) {
			if (itemList[i].isDvcpObj() || itemList[i].isManagedVpnObj()) {

				String[] policyNames = itemList[i].getPolicyNames();
				for (int j = 0; j < policyNames.length; j++) {
					temp = propMgr.getProp("policy", policyNames[j]);
					if (temp != null) {
						saveme.put(policyNames[j], temp);
						raw = new RawProperty((PolicyObj) temp);
						propMgr.delProp(raw);
					}
				}

			} else {
				// Deletes the policies from the VPM database without putting them
				// in the memory HashMap object
				propMgr.deletePolicies(itemList[i]);
			}
		}

		try {
			// Delete all generated management server policies
			PolicyObj[] p = (PolicyObj[]) propMgr.getPropList("policy");
			String mgmt_policy_name = null;
			for (int j = 0; j < p.length; j++) {
				mgmt_policy_name = p[j].getName();
				// Policies with this name prefix are removed on every run. A failure here is
				// logged and generation goes on.
				if (mgmt_policy_name != null && mgmt_policy_name.startsWith("WG-Mgmt-Server-")) {
					propMgr.delProp(p[j]);

				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		// Delete all one to one NAT addresses
		OneToOneRuleEntryObj[] obj5 = (OneToOneRuleEntryObj[]) propMgr.getPropList("one-to-one-nat-rule");
		// Old one-to-one NAT addresses are removed before generateOneNat creates new groups for
		// the same rule entries.
		propMgr.deleteNatAddresses(obj5);

		Object obj = null;
		PolicyObj[] pl = (PolicyObj[]) propMgr.getPropList("policy");
		for (int i = 0; i < pl.length; i++) {
			obj = pl[i];
			if (((PolicyObj) obj).getProperty() == 32) {
				if (((PolicyObj) obj).getName().startsWith("Unhandled MUVPN Packet")) {
					propMgr.delProp((PolicyObj) obj);
				}
			}
		}

		PolicyUtils.recreatePandoraIKERule(propMgr);
		// Read after recreatePandoraIKERule so the list includes whatever that call stores.
		// Sorting keeps these existing rules ahead of all compiled ones, in their current order.
		PolicyObj[] unhandledRules = (PolicyObj[]) propMgr.getPropList("policy");
		Arrays.sort((Object[]) unhandledRules);
		// Place these unhandled rules in the new list so they make it in
		// the output file.
		ArrayList<PolicyObj> existingPolicies = new ArrayList<PolicyObj>();
		for (int i = 0; i < unhandledRules.length; i++) {
			// Runs on every existing rule, filtered or not. It may change the idle timeout of a
			// wireless interface policy before the rule is kept.
			checkInterfacePolicy(unhandledRules[i]);
			// The same Unhandled MUVPN Packet rules are left out here as well, so they are not
			// written back when the list is renumbered.
			if (unhandledRules[i].getProperty() == 32 &&
					unhandledRules[i].getName().startsWith("Unhandled MUVPN Packet")) {
			} else {
				existingPolicies.add(unhandledRules[i]);
			}
		}

		// Compile policies and add generated to existingPolicies
		ArrayList<PolicyObj> popolo = null;
		PolicyCompiler policyCompiler = new PolicyCompiler(propMgr);
		ArrayList<String> nameList = new ArrayList<String>();

		// Progress reporting: divisor is the total number of progress steps,
		// every iter-th service reports reps steps.
		int divisor = 27;
		int reps = 1;
		int iter = 0;
		if (itemList.length == 0) {
			// An empty list still sets iter to 1, because iter is the divisor in i % iter below
			// and must never be 0.
			iter = 1;
		} else if (itemList.length >= divisor) {
			// With 60 services, iter is 60 / 27 = 2, so every second service reports one step and
			// the total becomes 27 + 60 / 2 = 57.
			iter = itemList.length / divisor;
			divisor += itemList.length / iter;
		} else if (itemList.length > 0 &&
				itemList.length < divisor) {
			iter = 1;
			// With 10 services, reps is 27 / 10 = 2, so each service reports two steps and the
			// total becomes 27 + 10 * 2 = 47.
			reps = divisor / itemList.length;
			divisor += itemList.length * reps;
		}
		propMgr.notifyUIEvent(this, "file.save.total.progress",
				new Integer(divisor));

		// Creates the NAT address groups and sets their names on the rule entries before any
		// service is compiled.
		generateOneNat(obj5);

		Object[] args = null;
		String dialogMessage = null;

		for (int i = 0; i < itemList.length; i++) {
			popolo = null;
			/**
			 * Notify the UI that we are compiling the next policy so it can update
			 * the progress dialog box.
			 */
			args = new Object[]
			{
					itemList[i].getName()
			};

			dialogMessage = MessageFormat.format(compilingPolicyDialogMsg, args);

			propMgr.notifyUIEvent(this,
					"file.save.status", dialogMessage);

			// Need to add the "Block All" MUVPN rule before any rules from other services types.
			if (i > 0 && itemList[i - 1].getType().equals("MUVPN") &&
					!itemList[i].getType().equals("MUVPN")) {
				existingPolicies.addAll(Arrays.asList(policyCompiler.getDefaultBlockMuvpnPolicies(propMgr)));
			}

			// Use the old policies if they are Managed VPN services or DynamicVPN Tunnel services.
			if (itemList[i].getProperty() == 8 ||
					itemList[i].getProperty() == 128) {
				// Saved policies are appended in the icon's name order. A name that was not saved
				// in the first pass is only logged.
				String[] policyNames = itemList[i].getPolicyNames();
				PolicyObj saved = null;
				for (int j = 0; j < policyNames.length; j++) {
					saved = (PolicyObj) saveme.get(policyNames[j]);
					if (saved != null) {
						existingPolicies.add(saved);
					} else {
						logger.warn("Could not locate DVCP or Managed VPN policy: " + policyNames[j]);
					}
				}
				// Skips compilation and also the progress steps at the end of the loop for this
				// service.
				continue;
			}

			popolo = policyCompiler.compile(itemList[i]);

			/*
			 * Record the names of the generated policies, or log why none were generated.
			 */
			if (popolo == null || popolo.size() == 0) {
				if (itemList[i].getProperty() != 128 &&
						itemList[i].getProperty() != 8) {
					if (itemList[i].getFromAliases().size() == 0 || itemList[i].getToAliases().size() == 0) {
						logger.error("*** " + itemList[i].getName() + " did not generate policies because it is missing an entry in the services From or To field");
					} else {
						logger.error("+++ " + itemList[i].getName() + " did not generate policies");
					}
				}
			} else {
				for (int j = 0; j < popolo.size(); j++) {
					nameList.add(((PolicyObj)popolo.get(j)).getName());
				}
			}

			// The generated policies need to have their names
			// saved so they can be readded in the correct
			// order when the service rules are sorted.
			if (popolo != null && popolo.size() > 0) {
				PolicyObj policy = null;
				for (Iterator it = popolo.iterator(); it.hasNext();) {
					policy = (PolicyObj) it.next();
					// Names are stored on the icon so the icons written by putPropList below keep
					// the link to their new policies.
					itemList[i].addPolicyName(policy.getName());
				}
			}
			if (popolo != null && popolo.size() > 0) {
				PolicyObj policy = null;
				for (Iterator it = popolo.iterator(); it.hasNext();) {
					policy = (PolicyObj) it.next();
					existingPolicies.add(policy);
				}
			}

			if (i % iter == 0) {

				for (int j = 0; j < reps; j++) {
					propMgr.notifyUIEvent(this, "file.save.progress",
							null);
				}

			}
		}

		// When MUVPN services come last, the "Block All" MUVPN rule follows them.
		if (itemList.length > 0 && itemList[itemList.length - 1].getType().equals("MUVPN")) {
			existingPolicies.addAll(Arrays.asList(policyCompiler.getDefaultBlockMuvpnPolicies(propMgr)));
		}

		// Renumber all policies in list order, starting at 0.
		int maxOrderIndex = 0;

		temp = null;
		// Every rule read earlier is deleted first. Each rule kept in existingPolicies is then
		// written back with its list position as its order, starting at 0.
		propMgr.delPropList(unhandledRules);
		for (Iterator it = existingPolicies.iterator(); it.hasNext();) {
			temp = it.next();
			((PolicyObj) temp).setOrder(maxOrderIndex);
			propMgr.putProp((PolicyObj) temp);
			maxOrderIndex++;
		}

		// Update all the scaffolding objects
		RawProperty[] rawlist = new RawProperty[itemList.length];
		for (int i = 0; i < rawlist.length; i++) {
			rawlist[i] = new RawProperty(itemList[i]);
		}
		// Icons are written after the policies, so the policy names added during compilation are
		// saved with them.
		propMgr.putPropList(rawlist);

		// Runs last, after all new policies and icons have been stored.
		ObjectUtils.removeUnusedAliases(propMgr);
		ObjectUtils.removeUnusedNats(propMgr);
		ObjectUtils.removeUnusedAddressGrps(propMgr, 0);
		ObjectUtils.removeUnusedPolicyRoutingObjs(propMgr);
		ObjectUtils.removeUnusedAuthGrps(propMgr, 0);
	}

	public ArrayList getPolicies(ServiceIconObj service) {
		ArrayList policies = new ArrayList();
		String[] policyNames = service.getPolicyNames();
		PolicyObj temp = null;
		for (int i = 0; i < policyNames.length; i++) {
			temp = (PolicyObj) propMgr.getProp("policy", policyNames[i]);
			if (temp != null) {
				policies.add(temp);
			}
		}
		return policies;
	}

	public ArrayList getPolicies(ServiceIconObj service, ArrayList fixedList) {
		// Works on a copy, so fixedList is not changed. Each match is removed from the copy, so a
		// repeated name picks the next policy with that name. The result follows the order of the
		// service's policy names.
		ArrayList list = new ArrayList(fixedList);
		ArrayList policies = new ArrayList();
		String[] policyNames = service.getPolicyNames();
		int a = 0;
		for (int i = 0; i < policyNames.length; i++) {
			for (int j = 0; j < list.size(); j++) {
				if (policyNames[i].equals(((PolicyObj) list.get(j)).getName())) {
					a = j;
					policies.add(list.remove(a));
					break;
				}
			}
		}
		return policies;
	}

	/**
	 * Moves the policies of the given service so they come directly before the
	 * policies of the next service in order, or at the end if there is none,
	 * and renumbers the order of all policies.
	 */
	public void orderPolicies(ServiceIconObj service) {

		int nextOrderIndex = -1;
		PolicyObj policy = null;

		ArrayList allServices = new ArrayList();
		PolicyObj[] tempPolicies;
		// The arraylist that will hold all the objects after the sort
		// that was performed to the array.
		ArrayList<PolicyObj> list = new ArrayList<PolicyObj>();

		// Grab the service
		ArrayList<PolicyObj> policies = getPolicies(service);

		ServiceIconObj[] temp = (ServiceIconObj[]) propMgr
				.getPropList("service-icon");
		Arrays.sort(temp);
		allServices.addAll(Arrays.asList((ServiceIconObj[]) temp));

		tempPolicies = (PolicyObj[]) propMgr.getPropList("policy");
		Arrays.sort((Object[]) tempPolicies);
		list.addAll(Arrays.asList(tempPolicies));
		list.removeAll(policies); // Remove all of the old policies from the list
									// of polcies so that when the policy order is
									// determined, that the service policies are
									// not in the list.

		// Set up the initial order
		for (int z = 0; z < list.size(); z++) {
			// Numbered without this service's policies, so the orders read for the next service
			// are indexes into list.
			if ((policy = (PolicyObj) list.get(z)) != null) {
				policy.setOrder(z);
			}
		}

		// The location (order index) the new rules are to be inserted (before)
		// and the rules after this new location in order to be shifted.
		// This goes to the next rule up in the (sorted) list of rules for this
		// service.
		if (service.getOrder() == 0 && allServices.size() == 1) {
			// A single service at order 0 gets its policies at the end.
			nextOrderIndex = list.size();
		} else if (service.getOrder() < allServices.size() - 1) {
			// service.getOrder() is used as the index into the sorted service list. The insertion
			// point is the lowest order among the next service's policies. If that service has
			// none in the list, getLowest returns -1 and the end of the list is used.
			nextOrderIndex = getLowest(PolicyObj.toPolicies(getPolicies(
					(ServiceIconObj) allServices.get(service.getOrder() + 1),
					list).toArray()));
		}
		// Goes to the default of the bottom most rule.
		if (nextOrderIndex < 0) {
			nextOrderIndex = list.size();
		}

		// Insert the policies backwards at the same index so they keep
		// their original order.
		for (int z = policies.size() - 1; z >= 0; z--) {
			list.add(nextOrderIndex, policies.get(z));
		}

		// An insertion point of 0 puts these policies before all others. It is logged but still
		// used.
		if (nextOrderIndex < 1)
			logger.error("policy order cannot be " + nextOrderIndex);

		// Reassigns the order for all of the policies that were inserted or
		// shifted down.
		for (int k = 0; k < list.size(); k++) {
			((PolicyObj) list.get(k)).setOrder(k);
		}

		// Do an all-at-once operation or the order gets messed up.
		propMgr.putPropList(list.toArray());

	}

	private void printAllPolicies() {
		PolicyObj[] tempPolicies = (PolicyObj[]) propMgr.getPropList("policy");
		Arrays.sort(tempPolicies);
		if (tempPolicies != null) {
			for (int i = 0; i < tempPolicies.length; i++) {
				System.out.println((tempPolicies[i]).getOrder() + ") " + tempPolicies[i].getName());
			}
		}
	}

	private void checkInterfacePolicy(PolicyObj policy) {
		// Only a policy named after an optional, trusted or custom wireless interface plus
		// IFACE_POLICY_APPEND gets its idle timeout set to 600.
		InterfaceObj wifArray[] = InterfaceObj.getPhysicalWirelessIfList(propMgr, supportAP11v9);
		if (null == wifArray)
			return;

		for (int i = 0; i < wifArray.length; i++) {
			IPhysicalWirelessInterface phyWif = wifArray[i].getPhysicalWirelessInterfaceObj();

			if ((phyWif.getIfProp().matches(ConfigConst.IF_PROP_OPTIONAL) ||
					phyWif.getIfProp().matches(ConfigConst.IF_PROP_TRUSTED) ||
					phyWif.getIfProp().matches(ConfigConst.IF_PROP_CUSTOM)) &&
					policy.getName().equals(wifArray[i].getName() + PolicyUtils.IFACE_POLICY_APPEND) &&
					600 != policy.getIdleTimeout())
				policy.setIdleTimeout(600);
		}
	}

	/**
	 * Goes through the set of one to one rule entries which were generated for
	 * the SNAT config and creates address groups with the real address and the
	 * translated address. These address groups will be used in the policy
	 * generation.
	 */
	private void generateOneNat(OneToOneRuleEntryObj[] oneToOne) {

		if (oneToOne != null) {

			String startIp;
			String endIp;
			for (int i = 0; i < oneToOne.length; i++) {

				// Names are generated for every entry, but groups are only created for map types
				// 1, 2 and 3.
				String real = NameGenerator.getSizedUniqueName(
						"address-group", "Real", ".1nat",
						47, propMgr);
				String nat = NameGenerator.getSizedUniqueName(
						"address-group", "Nat", ".1nat",
						47, propMgr);
				AddressGroupObj realAddrGroup = null;
				AddressGroupObj natAddrGroup = null;

				int oneToOneType = oneToOne[i].getMapType();

				if (oneToOneType == 1) {
					// Create an address group from the base addresses
					realAddrGroup = AddressGroupObj.createHostIpAddrGrpObj(
							real, oneToOne[i].getRealBase());
					oneToOne[i].setRealAddress(realAddrGroup.getName());
					realAddrGroup.setProperty(16);
					propMgr.putProp(realAddrGroup);

					natAddrGroup = AddressGroupObj.createHostIpAddrGrpObj(
							nat, oneToOne[i].getNatBase());
					oneToOne[i].setNatAddress(natAddrGroup.getName());
					natAddrGroup.setProperty(16);
					propMgr.putProp(natAddrGroup);
				} else if (oneToOneType == 2) {
					// Create a range of addresses from the base addresses
					// by adding the number of hosts in the range from the base.
					String owner1 = oneToOne[i].getRealBase();
					startIp = owner1;
					endIp = getEndIp(owner1, oneToOne[i].getNoHosts());
					realAddrGroup = AddressGroupObj.createRangeIpAddrGrpObj(
							real, startIp, endIp);
					oneToOne[i].setRealAddress(realAddrGroup.getName());
					realAddrGroup.setProperty(16);
					propMgr.putProp(realAddrGroup);

					owner1 = oneToOne[i].getNatBase();
					startIp = owner1;
					endIp = getEndIp(owner1, oneToOne[i].getNoHosts());
					natAddrGroup = AddressGroupObj.createRangeIpAddrGrpObj(
							nat, startIp, endIp);
					oneToOne[i].setNatAddress(natAddrGroup.getName());
					natAddrGroup.setProperty(16);
					propMgr.putProp(natAddrGroup);

				} else if (oneToOneType == 3) {
					// Create a network address group from the base addresses.
					String[] temp = null;
					temp = IpHelper.fromSlashIP(oneToOne[i].getRealBase());
					realAddrGroup = AddressGroupObj.createNetIPAddrGrpObj(
							real, temp[0], temp[1]);
					oneToOne[i].setRealAddress(realAddrGroup.getName());
					realAddrGroup.setProperty(16);
					propMgr.putProp(realAddrGroup);

					temp = IpHelper.fromSlashIP(oneToOne[i].getNatBase());
					natAddrGroup = AddressGroupObj.createNetIPAddrGrpObj(
							nat, temp[0], temp[1]);
					oneToOne[i].setNatAddress(natAddrGroup.getName());
					natAddrGroup.setProperty(16);
					propMgr.putProp(natAddrGroup);
				}
			} // for
		} // if
	}

	/**
	 * @param ip
	 * @param hosts
	 * @return the end ip address after adding a range of ip addresses.
	 */
	private String getEndIp(String ip, int hosts) {
		try {
			return IpHelper.toString(IpHelper.toInt(ip) + hosts - 1);
		} catch (Exception e) {
			logger.warn("Error converting to IP range (" + ip + " + " + hosts +
					" hosts)");
			return ip;
		}
	}

	// //////////////////////////////////////////////////////////////////////////
	// Localization methods

	/**
	 * Sets up all default (in code) to hard-coded displayable strings for this
	 * class. This keeps all these strings grouped and easy to find for
	 * localization and future maintenance purposes.
	 */
	private static void resourceDefaults() {
		compilingPolicyDialogMsg = "Compiling policy {0}...";
	}

	/**
	 * Initializes all localizable string from the externalized resource file,
	 * if available
	 */
	private static void initLocalization() {
		try {
			String localizedStr = null;
			localizedStr = LocalizeUtils.getResStr(res,
					"PolicySorter.ui.compilingPolicyDialogMsg");
			// A missing key keeps the default text.
			if (localizedStr != null)
				compilingPolicyDialogMsg = localizedStr;
		} catch (Throwable re) {
			re.printStackTrace();
			logger.error(re.getMessage(), re);
		}
	}

	
	
	/**
	 * Wrapper for sorting service icons.
	 * Special handling for the unhandled external packet.
	 */
	private class ServiceSorterItem implements Comparator, Comparable {
		private ServiceIconObj service = null;

		public ServiceSorterItem(ServiceIconObj inService) {
			service = inService;
		}

		// Comparable Function
		public int compareTo(Object o1) {
			return this.compare(this, o1);
		}

		public ServiceIconObj getService() {

			return service;
		}

		// Comparator function
		public int compare(Object o1, Object o2) {
			int retval = 0;
			if ((o1 instanceof ServiceSorterItem) && (o2 instanceof ServiceSorterItem)) {
				ServiceSorterItem ssi1 = (ServiceSorterItem) o1;
				ServiceSorterItem ssi2 = (ServiceSorterItem) o2;
				// Note the inverted mode of the following items.
				if (ssi1.getService().getName().equals("Unhandled External Packet")) {
					retval = 1; // ext > all
				} else {
					if (ssi2.getService().getName().equals("Unhandled External Packet")) {
						retval = -1;
					} else {
						// Both steps invert compareToIgnoreCase, so "b" sorts before "a". The name
						// only breaks ties in the service type.
						retval =
								ssi1.getService().getService().compareToIgnoreCase(
										ssi2.getService().getService());

						if (retval < 0) {
							retval = 1;
						} else if (retval > 0) {
							retval = -1;
						} else {
							retval =
									ssi1.getService().getName().compareToIgnoreCase(
											ssi2.getService().getName());

							if (retval < 0) {
								retval = 1;
							} else if (retval > 0) {
								retval = -1;
							}
						}
					}
				}
			}

			return retval;
		}

	}
	private class IKESorterItem implements Comparator, Comparable {
		private IKEPolicyObj ikePolicy = null;
		
		public IKESorterItem(IKEPolicyObj ike) {
			ikePolicy = ike;			
		}
		
		// Comparable Function
        public int compareTo(Object o1) {
            return this.compare(this,o1);
        }
        
        public IKEPolicyObj getIKEPolicy() {
        	
        	return ikePolicy;
        }

        // Comparator function
        public int compare(Object o1, Object o2) {
            int retval = 0;
            if ((o1 instanceof IKESorterItem) && (o2 instanceof IKESorterItem)) {
                IKESorterItem sorter1 = (IKESorterItem)o1;
                IKESorterItem sorter2 = (IKESorterItem)o2;
                
                // An ascending sort places a peer of Any and a Main mode action after the others,
                // because both rate higher. The peer address decides first and the mode only
                // breaks ties.
                if (retval == 0) {
        			retval = compareRemoteAddress(sorter1.getIKEPolicy(), sorter2.getIKEPolicy());
        		}
                
                if (retval == 0) {
        			retval = compareModes(sorter1.getIKEPolicy(), sorter2.getIKEPolicy());
        		}
            }
            return retval;
        }
        
        public int compareRemoteAddress(IKEPolicyObj ike1, IKEPolicyObj ike2) {
        	int count1 = 0;
    		int count2 = 0;
    		int retVal = 0;
    		
    		if (ike1 != null && ike2 != null) {
    			if (ike1.getPeerAddr().equals("Any")) {
    				count1++;
    			}
    			if (ike2.getPeerAddr().equals("Any")) {
    				count2++;
    			}
    		} 

    		if (count1 > count2) {
    			retVal = 1;
    		} else if (count1 < count2) {
    			retVal = -1;
    		}
    		
    		return retVal;
        }
        
        public int compareModes(IKEPolicyObj ike1, IKEPolicyObj ike2) {
        	int count1 = 0;
    		int count2 = 0;
    		int retVal = 0;
    		
    		IKEActionObj action1 = null;
    		IKEActionObj action2 = null;
    		    		    		
    		if (ike1 != null && ike2 != null) {
    			action1 = (IKEActionObj) propMgr.getProp("ike-action", ike1.getIKEAction());
    			action2 = (IKEActionObj) propMgr.getProp("ike-action", ike2.getIKEAction());
    			// A missing action on either side leaves the modes equal.
    			if (action1 != null && action2 != null) {
	    			if (action1.getMode().equals("Main")) {
	    				count1++;
	    			}
	    			if (action2.getMode().equals("Main")) {
	    				count2++;
	    			}
    			}
    		}

    		if (count1 > count2) {
    			retVal = 1;
    		} else if (count1 < count2) {
    			retVal = -1;
    		}
    		
    		return retVal;
        }
    }
	
	/**
	 * Sorter item for alias triplet members. All members currently compare
	 * as equal.
	 */
	private class AliasMemberSorterItem implements Comparator, Comparable {
		private AliasTripletMember member = null;
		private IPropertyManager propMgr = null;

		public AliasMemberSorterItem( AliasTripletMember inObj, IPropertyManager inPropMgr ) {
			member = inObj;
			propMgr = inPropMgr;
		}

		// Comparator function
		public int compare(Object o1, Object o2) {
			int retval = 0;
			return retval;
		}
		
		// Comparable Function
        public int compareTo(Object o1) {
            return this.compare(this,o1);
        }

		public boolean equals(Object o) {
			return false;
		}
	}

}
