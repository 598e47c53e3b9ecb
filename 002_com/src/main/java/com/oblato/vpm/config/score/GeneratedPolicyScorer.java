package com.oblato.vpm.config.score;

/**
 * Scores generated policies by their policy name, property
 * and policy type.
 */
public class GeneratedPolicyScorer extends WgrdScorer {
	
	// What we will call ourselves.
	public static final String NAME = "pandora.generatedpolicy";
	
	/**
	 * Any From Firebox scores 0, below every other generated kind except the two Unhandled
	 * defaults at -2 and -1. DVCP and a plain firewall policy share 5.
	 */
	private static byte FIREBOX          = (byte)0;
	private static byte IKE              = (byte)1;
	private static byte BLOCKED_PORTS    = (byte)2;
	private static byte MS_EXCEPTION     = (byte)3;
	private static byte DVCP             = (byte)5;
	private static byte MUVPN            = (byte)4;
	private static byte FIREWALL         = (byte)5;
	private static byte DEFAULT_OUT      = (byte)-2;
	private static byte DEFAULT_DENY     = (byte)-1;
	// Private data to distinguish GeneratedPolicies. policyName should be set
	// to a specialized string.
	private String policyName = null;
	private String policyType = null;
	private int property = 0;
	
	/**
	 * Constructor with no arguments
	 */
	public GeneratedPolicyScorer() {
		
	}
	
	public GeneratedPolicyScorer(String policyName, String policyType){
		this();
		setPolicyName(policyName);
		setPolicyType(policyType);
	}
	/**
	 * This sets the name of the policy being scored.
	 * @param policyName The policy name.
	 */
	public void setPolicyName(String policyName) {
		this.policyName = policyName;
	}
	
	public void setPolicyType(String policyType){
		this.policyType = policyType;
	}
	
	public void setProperty(int property) {
		this.property = property;
	}
	/**
	 * getName() returns the name of me so that other things can
	 * tell if it is an instance of me.
	 * 
	 * @return String The name of the scorer
	 */
	public String getName() {
		return NAME;
	}
	
	/**
	 * This checks if we are a generated policy.  This is done
	 * by looking at the policyName, the property and the policy type.
	 * 
	 * @return WgrdScore 
	 */
	public WgrdScore score() {
		ByteScore bs = null;

		// With no policy name no score is made and null is returned.
		if( policyName != null ) {
			byte score = FIREWALL;
			// Order matters. The two names tested first beat property 8, which in turn beats the
			// MUVPN type and the remaining names. Any other name keeps 5.
			if (policyName.equals("Allow-IKE-to-Firebox")) {
				score = IKE;
			} else if ( policyName.equals("Blocked Ports")) {
				score = BLOCKED_PORTS;
			} else if (property == 8) {
				score = DVCP;
			} else if (policyType != null && policyType.equals("MUVPN")) {
				score = MUVPN;
			} else if (policyName.equals("Any From Firebox")) {
				score = FIREBOX;
			} else if (policyName.equals("Unhandled Internal Packet") ) {
				score = DEFAULT_OUT;
			} else if (policyName.equals("Unhandled External Packet")) {
				score = DEFAULT_DENY;
			} else if (policyName.equals("WG-Endpoint-Security-Exception")) {
				score = MS_EXCEPTION;
			}
			bs = new ByteScore(getName(), score);
		}
		//The return score is null by default.
		return bs;
	}
}
