/*
 * Models one IKE profile: mode, NAT traversal settings, PFS, XAuth, a user group name and an
 * ordered list of IKETransform proposals, each holding auth method, dhGroup, cipher, hash and
 * lifetime. Only getIKETransforms and addIKETransform lock, both on the list object itself.
 * copyContentTo and clone copy every setting and give the target a new list holding the same
 * transform instances, and equals compares most settings plus the transforms in order.
 */
package com.oblato.vpm.data;

import java.util.ArrayList;
import java.util.Arrays;

public class IKEActionObj extends DefaultProperty implements Cloneable {

	public static final String TAG = "ike-action";

	/**
	 * Defaults are a pre-shared key, dhGroup 1, 3DES, SHA1 and a lifetime of 8 in unit hour. The
	 * cipher is kept as a base name plus a separate key length, so every AES size stores
	 * encrypAlgm "AES".
	 */
	public static class IKETransform implements Cloneable {
		private String descr = "";
		private String authMethod = "Pre-shared Key";
		private int dhGroup = 1;
		private String encrypAlgm = "3DES";
		private int encrypKeyLength;
		private String authAlgm = "SHA1";
		private String timeUnit = "hour";
		private int lifeTime = 8;
		private int lifeLength = 0;

		/**
		 * With the defaults this gives "SHA1-3DES"; the key length is left out, so all AES sizes
		 * print alike.
		 */
		public String toString() {
			return this.authAlgm + "-" + this.encrypAlgm;
		}

		public String getDescr() {
			return descr;
		}

		public void setDescr(String descr) {
			this.descr = descr;
		}

		public String getAuthMethod() {
			return authMethod;
		}

		public void setAuthMethod(String authMethod) {
			this.authMethod = authMethod;
		}

		public int getDhGroup() {
			return dhGroup;
		}

		public void setDhGroup(int dhGroup) {
			this.dhGroup = dhGroup;
		}

		public String getEncrypAlgm() {
			return encrypAlgm;
		}
		
		// AES key length is kept in bytes; the display text shows it in bits
		public String getEncryptionText() {
		    // Only AES with key length 16, 24 or 32 gets a size label; AES with any other length,
		    // such as 0, falls through to plain "AES", as does every other algorithm.
		    if(encrypAlgm.equals("AES")){
		        if(encrypKeyLength == 16)
		            return "AES (128-bit)";
		        else if(encrypKeyLength == 24)
		            return "AES (192-bit)";
		        else if(encrypKeyLength == 32)
                    return "AES (256-bit)";
		    }
		    return encrypAlgm;
		}

		/**
		 * Accepts the text from getEncryptionText and splits it back: "AES (192-bit)" becomes
		 * encrypAlgm "AES" with key length 24. Any other text is stored as given and resets the
		 * key length to 0, so passing plain "AES" drops an earlier key length. A null argument
		 * throws NullPointerException.
		 */
		public void setEncrypAlgm(String encrypAlgm) {
		    if(encrypAlgm.equals("AES (128-bit)")){
		        this.encrypAlgm = "AES";
		        setEncrypKeyLength(16);
		    }else if(encrypAlgm.equals("AES (192-bit)")){
                this.encrypAlgm = "AES";
                setEncrypKeyLength(24);
            }else if(encrypAlgm.equals("AES (256-bit)")){
                this.encrypAlgm = "AES";
                setEncrypKeyLength(32);
            }else{
                this.encrypAlgm = encrypAlgm;
                setEncrypKeyLength(0);
            }
		}

		public int getEncrypKeyLength() {
			return encrypKeyLength;
		}

		public void setEncrypKeyLength(int encrypKeyLength) {
			this.encrypKeyLength = encrypKeyLength;
		}

		public String getAuthAlgm() {
			return authAlgm;
		}

		public void setAuthAlgm(String authAlgm) {
			// Storing null as empty text keeps the getAuthAlgm().equals call in equals from
			// throwing.
			if(authAlgm == null)
				authAlgm = "";
			this.authAlgm = authAlgm;
		}

		public String getTimeUnit() {
			return timeUnit;
		}

		public void setTimeUnit(String timeUnit) {
			this.timeUnit = timeUnit;
		}

		public int getLifeTime() {
			return lifeTime;
		}

		public void setLifeTime(int lifeTime) {
			this.lifeTime = lifeTime;
		}

		public int getLifeLength() {
			return lifeLength;
		}

		public void setLifeLength(int lifeLength) {
			this.lifeLength = lifeLength;
		}

		public void copyContentTo(IKETransform obj) {
			obj.setDescr(this.getDescr());
			obj.setAuthMethod(this.getAuthMethod());
			obj.setDhGroup(this.getDhGroup());
			// setEncrypAlgm resets the key length, so the explicit key length copy must come after
			// it; in the reverse order an AES transform with length 32 would end with 0. clone
			// relies on the same order.
			obj.setEncrypAlgm(this.getEncrypAlgm());
			obj.setEncrypKeyLength(this.getEncrypKeyLength());
			obj.setAuthAlgm(this.getAuthAlgm());
			obj.setTimeUnit(this.getTimeUnit());
			obj.setLifeTime(this.getLifeTime());
			obj.setLifeLength(this.getLifeLength());
		}

		public Object clone() {
			IKETransform obj = new IKETransform();
			obj.setDescr(this.getDescr());
			obj.setAuthMethod(this.getAuthMethod());
			obj.setDhGroup(this.getDhGroup());
			obj.setEncrypAlgm(this.getEncrypAlgm());
			obj.setEncrypKeyLength(this.getEncrypKeyLength());
			obj.setAuthAlgm(this.getAuthAlgm());
			obj.setTimeUnit(this.getTimeUnit());
			obj.setLifeTime(this.getLifeTime());
			obj.setLifeLength(this.getLifeLength());
			return obj;
		}

		public boolean equals(Object iktr) {
			if (iktr == null) {
				return false;
			}
			if (this == iktr) {
				return true;
			}

			if (iktr instanceof IKETransform == false) {
				return false;
			}
			IKETransform obj = (IKETransform) iktr;
			// Every field takes part; timeUnit alone ignores case, so "Hour" equals "hour", while
			// the other strings must match exactly.
			if (this.getDescr().equals(obj.getDescr())
					&& this.getAuthMethod().equals(obj.getAuthMethod())
					&& this.getAuthAlgm().equals(obj.getAuthAlgm())
					&& this.getEncrypAlgm().equals(obj.getEncrypAlgm())
					&& this.getEncrypKeyLength() == obj.getEncrypKeyLength()
					&& this.getDhGroup() == obj.getDhGroup()
					&& this.getTimeUnit().equalsIgnoreCase(obj.getTimeUnit())
					&& this.getLifeTime() == obj.getLifeTime()
					&& this.getLifeLength() == obj.getLifeLength()) {
				return true;
			}
			return false;
		}
	}

	private String mode = "Aggressive";
	private boolean natTEnabled = true;
	private int natTKeepAlive = 20;
	private int natTFromPort = 4500;
	private int natTToPort = 4500;
	private boolean natTUdpChksumEnabled = false;
	private boolean pfs = false;
	private String xauth = "Disabled";
	private String rasUsrGrpName = "";
	/**
	 * Raw list of IKETransform entries in proposal order; getIKETransforms copies it into an
	 * IKETransform[], so any other entry type put in through getIKETransformList makes that call
	 * throw ArrayStoreException.
	 */
	private ArrayList transforms;

	public IKEActionObj(String n, String descr, boolean predefined) {
		super(TAG, n, descr, predefined);
		transforms = new ArrayList();
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public boolean isNatTEnabled() {
		return natTEnabled;
	}

	public void setNatTEnabled(boolean isNatTEnabled) {
		this.natTEnabled = isNatTEnabled;
	}

	public int getNatTKeepAlive() {
		return natTKeepAlive;
	}

	public void setNatTKeepAlive(int keepalive) {
		this.natTKeepAlive = keepalive;
	}

	public int getNatTFromPort() {
		return natTFromPort;
	}

	public void setNatTFromPort(int natTFromPort) {
		this.natTFromPort = natTFromPort;
	}

	public int getNatTToPort() {
		return natTToPort;
	}

	public void setNatTToPort(int natTToPort) {
		this.natTToPort = natTToPort;
	}

	public boolean isNatTUdpChksumEnabled() {
		return natTUdpChksumEnabled;
	}

	public void setNatTUdpChksumEnabled(boolean isNatTUdpChksum) {
		this.natTUdpChksumEnabled = isNatTUdpChksum;
	}

	public boolean getPfs() {
		return pfs;
	}

	public void setPfs(boolean pfs) {
		this.pfs = pfs;
	}

	public String getXAuth() {
		return xauth;
	}

	public void setXAuth(String xauthEnabled) {
		this.xauth = xauthEnabled;
	}

	public String getRasUsrGrpName() {
		return rasUsrGrpName;
	}

	public void setRasUsrGrpName(String rasUsrGrpName) {
		this.rasUsrGrpName = rasUsrGrpName;
	}

	public void clearIKETransforms() {
		// Swaps in a new list rather than emptying the old one. Lists already returned by
		// getIKETransformList keep their entries.
		transforms = new ArrayList();
	}

	/**
	 * Returns the live list, not a copy, so adds or removes through it change this object and
	 * happen outside the lock the other transform methods take.
	 */
	public ArrayList getIKETransformList() {
		return transforms;
	}

	/**
	 * Returns a snapshot array taken under the list lock; later list changes don't affect it, but
	 * its entries are the same transform instances the list holds.
	 */
	public IKETransform[] getIKETransforms() {
		synchronized (transforms) {
			IKETransform[] nst = (IKETransform[]) transforms
					.toArray(new IKETransform[0]);
			return nst;
		}
	}

	/**
	 * Null is refused with false; any other transform is appended, duplicates included, and
	 * ArrayList.add then returns true.
	 */
	public boolean addIKETransform(IKETransform st) {
		if (st == null)
			return false;
		synchronized (transforms) {
			return transforms.add(st);
		}
	}

	public void copyContentTo(IKEActionObj obj) {
		obj.setName(this.getName());
		obj.setDescr(this.getDescr());
		obj.setPredefined(this.isPredefined());
		
		obj.setProperty(this.getProperty());
		obj.setMode(this.getMode());
		obj.setNatTEnabled(this.isNatTEnabled());
		obj.setNatTKeepAlive(this.getNatTKeepAlive());
		obj.setNatTFromPort(this.getNatTFromPort());
		obj.setNatTToPort(this.getNatTToPort());
		obj.setNatTUdpChksumEnabled(this.isNatTUdpChksumEnabled());
        obj.setPfs(this.getPfs());
        obj.setXAuth(this.getXAuth());
        obj.setRasUsrGrpName(this.getRasUsrGrpName());
        // The target gets its own list; the transform objects in it are the same instances.
        obj.transforms = new ArrayList(Arrays.asList(getIKETransforms()));
	}

	/**
	 * Copies the same fields as copyContentTo into a new object. The clone's list is new, but its
	 * entries are the source's transform instances, so editing a transform through the clone also
	 * changes the source.
	 */
	public Object clone() {
		IKEActionObj obj = new IKEActionObj(this.getName(), this.getDescr(), this.isPredefined());
		obj.setProperty(this.getProperty());
		obj.setMode(this.getMode());
		obj.setNatTEnabled(this.isNatTEnabled());
		obj.setNatTKeepAlive(this.getNatTKeepAlive());
		obj.setNatTFromPort(this.getNatTFromPort());
		obj.setNatTToPort(this.getNatTToPort());
		obj.setNatTUdpChksumEnabled(this.isNatTUdpChksumEnabled());
		obj.setPfs(this.getPfs());
		obj.setXAuth(this.getXAuth());
		obj.setRasUsrGrpName(this.getRasUsrGrpName());
		obj.transforms = new ArrayList();
		for (Object o : this.transforms) {
			IKETransform trs = (IKETransform) o;
			obj.transforms.add(trs);
		}
		return obj;
	}

	public boolean equals(Object iakO) {
		if (iakO == null) {
			return false;
		}
		if (this == iakO) {
			return true;
		}
		if (iakO instanceof IKEActionObj == false) {
			return false;
		} 
		IKEActionObj obj = (IKEActionObj) iakO;

		// Transforms are compared as lists, so order counts: the same two transforms in swapped
		// order are unequal, and each pair is matched with IKETransform.equals. XAuth ignores
		// case. mode, rasUsrGrpName and the predefined flag are not compared, so objects differing
		// only there are equal.
		if (this.getDescr().equals(obj.getDescr())
				&& this.getName().equals(obj.getName())
				&& this.getPfs() == obj.getPfs()
				&& this.getNatTFromPort() == obj.getNatTFromPort()
				&& this.getNatTKeepAlive() == obj.getNatTKeepAlive()
				&& this.getNatTToPort() == obj.getNatTToPort()
				&& this.isNatTEnabled() == obj.isNatTEnabled()
				&& this.isNatTUdpChksumEnabled() == obj.isNatTUdpChksumEnabled()
				&& this.getProperty() == obj.getProperty()
				&& this.getXAuth().equalsIgnoreCase(obj.getXAuth())
				&& Arrays.asList(obj.getIKETransforms()).equals(Arrays.asList(this.getIKETransforms()))) {
			return true;
		}
		return false;
	}

}
