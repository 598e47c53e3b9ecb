/*
 * Holds a policy name and its resource list. Setting resources adds a space after each comma, so
 * "a,b" becomes "a, b". Two policies are equal only when both their name and resources match.
 */
package com.oblato.wgreports.data.bum;

public class BUMPolicyData {
	private String name;
	private String resources;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResources() {
		return resources;
	}

	public void setResources(String resources) {
		this.resources = (resources == null) ? resources : resources.replaceAll(",", ", ");
	}

	public boolean equals(Object p) {
		if (!(p instanceof BUMPolicyData)) {
			return false;
		}
		BUMPolicyData policy = (BUMPolicyData) p;
		if (!name.equals(policy.getName())) {
			return false;
		}
		if (!resources.equals(policy.getResources())) {
			return false;
		}
		return true;
	}

}
