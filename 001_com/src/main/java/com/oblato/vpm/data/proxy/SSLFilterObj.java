package com.oblato.vpm.data.proxy;

/**
 * Holds SSL filter settings: global CA, Diffie-Hellman and resigning file names, plus one
 * FilterConfigObj each for the client and server side. Every string field and both sides start
 * null until set.
 */
public class SSLFilterObj implements Cloneable {
	
	/**
	 * SSL connection specific settings.
	 */
	public static class FilterConfigObj implements Cloneable {

		/**
		 * Every field starts null. equals expects all of them to be set on this object before it
		 * is called.
		 */
		private String type = null;

		private String auth = null;

		private String dh = null;

		private String comp = null;

		private String reuse = null;

		private String ecdhe = null;

		private String cert = null;

		private String key = null;

		private String ciphers = null;

		public String getType() {
			return type;
		}

		public void setType(String t) {
			type = t;
		}

		public String getAuth() {
			return auth;
		}

		public void setAuth(String t) {
			auth = t;
		}

		public String getDh() {
			return dh;
		}

		public void setDh(String t) {
			dh = t;
		}

		public String getComp() {
			return comp;
		}

		public void setComp(String t) {
			comp = t;
		}

		public String getReuse() {
			return reuse;
		}

		public void setReuse(String t) {
			reuse = t;
		}

		public String getEcdhe() {
			return ecdhe;
		}

		public void setEcdhe(String t) {
			ecdhe = t;
		}

		public String getCert() {
			return cert;
		}

		public void setCert(String t) {
			cert = t;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String t) {
			key = t;
		}

		public String getCiphers() {
			return ciphers;
		}

		public void setCiphers(String t) {
			ciphers = t;
		}

		// ============================================================//
		/**
		 * Implements the Cloneable interface.
		 * 
		 * @return The cloned object.
		 */
		@Override
		public Object clone() {
			// Each field is a String reference. Strings are immutable, so the clone and the
			// original share no mutable state.
			FilterConfigObj clonedObj = new FilterConfigObj();

			clonedObj.setType(getType());
			clonedObj.setAuth(getAuth());
			clonedObj.setDh(getDh());
			clonedObj.setComp(getComp());
			clonedObj.setReuse(getReuse());
			clonedObj.setEcdhe(getEcdhe());
			clonedObj.setCert(getCert());
			clonedObj.setKey(getKey());
			clonedObj.setCiphers(getCiphers());

			return clonedObj;
		} // end of clone

		// ============================================================//
		/**
		 * Implements the equals method.
		 * 
		 * @param srcObj -
		 *            compared object
		 * @return true if equal
		 */
		@Override
		public boolean equals(Object srcObj) {
			// instanceof is false for null, so equals(null) returns false.
			if (!(srcObj instanceof FilterConfigObj)) {
				return false;
			}

			FilterConfigObj sslObj = (FilterConfigObj) srcObj;

			// Every field is compared ignoring case, so "AES" and "aes" count as equal. This
			// object's field must be non-null; a null on the other side only makes the result
			// false.
			if (!getType().equalsIgnoreCase(sslObj.getType())) {
				return false;
			}
			if (!getAuth().equalsIgnoreCase(sslObj.getAuth())) {
				return false;
			}
			if (!getDh().equalsIgnoreCase(sslObj.getDh())) {
				return false;
			}
			if (!getComp().equalsIgnoreCase(sslObj.getComp())) {
				return false;
			}
			if (!getReuse().equalsIgnoreCase(sslObj.getReuse())) {
				return false;
			}
			if (!getEcdhe().equalsIgnoreCase(sslObj.getEcdhe())) {
				return false;
			}
			if (!getCert().equalsIgnoreCase(sslObj.getCert())) {
				return false;
			}
			if (!getKey().equalsIgnoreCase(sslObj.getKey())) {
				return false;
			}
			if (!getCiphers().equalsIgnoreCase(sslObj.getCiphers())) {
				return false;
			}

			return true;
		}

		// ============================================================//
		/**
		 * Copies the contents of this object to the passed in object.
		 * 
		 * @param targetObj -
		 *            the object receiving the contents
		 */
		public void copyContentTo(FilterConfigObj targetObj) {
			// A null target is ignored and nothing is copied.
			if (targetObj == null) {
				return;
			}

			// This field list matches clone and equals, so a field added to the class needs adding
			// in all three places.
			targetObj.setType(getType());
			targetObj.setAuth(getAuth());
			targetObj.setDh(getDh());
			targetObj.setComp(getComp());
			targetObj.setReuse(getReuse());
			targetObj.setEcdhe(getEcdhe());
			targetObj.setCert(getCert());
			targetObj.setKey(getKey());
			targetObj.setCiphers(getCiphers());
		} // end of copyContentTo

	} // end of inner class FilterConfigObj

	/**
	 * Indicates whether SSL filter is active or not.
	 */
	private boolean active = false;

	/**
	 * Whether to enable the certificate resigning function, i.e.. say if this
	 * should be a resigning or advanced filter
	 */
	private Boolean resign = false;

	/**
	 * Name of a file containing one or more PEM encoded certificates to use as
	 * CAs
	 */
	private String caFile = null;

	/**
	 * Filesystem directory containing multiple PEM encoded certificates to use
	 * as CAs
	 */
	private String caPath = null;

	/**
	 * Filename from which to load Diffie-Hellman parameters
	 */
	private String dhFile = null;

	/**
	 * A certificate file used to replace the resigning certificate
	 */
	private String resignCertFile = null;

	/**
	 * A certificate RSA private key file
	 */
	private String resignKeyFile = null;

	/**
	 * SSL connection specific settings for client.
	 */
	private FilterConfigObj client = null;

	/**
	 * SSL connection specific settings for server.
	 */
	private FilterConfigObj server = null;

	// ============================================================//
	/**
	 * Get "active" attribute value indicating whether SSL filter is active or
	 * not.
	 * 
	 * @return The active attribute value
	 */
	public boolean getActive() {
		return active;
	}

	// ============================================================//
	/**
	 * Set "active" attribute indicating whether SSL filter is active or not.
	 * 
	 * @param active -
	 *            The attribute value to be set.
	 */
	public void setActive(boolean active) {
		this.active = active;
	} // end of setActive

	// ============================================================//
	/**
	 * Get "resign" attribute value indicating whether to enable the
	 * certificate resigning function, i.e.. say if this should be a resigning
	 * or advanced filter
	 * 
	 * @return The resign attribute value
	 */
	public Boolean getResign() {
		return resign;
	}

	// ============================================================//
	/**
	 * Set "resign" attribute indicating whether to enable the certificate
	 * resigning function, i.e.. say if this should be a resigning or advanced
	 * filter
	 * 
	 * @param resign -
	 *            The attribute value to be set.
	 */
	public void setResign(Boolean resign) {
		this.resign = resign;
	} // end of setResign

	// ============================================================//
	/**
	 * Get "caFile" attribute value indicating name of a file containing one or
	 * more PEM encoded certificates to use as CAs
	 * 
	 * @return The caFile attribute value
	 */
	public String getCaFile() {
		return caFile;
	}

	// ============================================================//
	/**
	 * Set "caFile" attribute indicating name of a file containing one or more
	 * PEM encoded certificates to use as CAs
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setCaFile(String t) {
		caFile = t;
	} // end of setCaFile

	// ============================================================//
	/**
	 * Get "caPath" attribute value indicating filesystem directory containing
	 * multiple PEM encoded certificates to use as CAs
	 * 
	 * @return The caPath attribute value
	 */
	public String getCaPath() {
		return caPath;
	}

	// ============================================================//
	/**
	 * Set "caPath" attribute indicating filesystem directory containing
	 * multiple PEM encoded certificates to use as CAs
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setCaPath(String t) {
		caPath = t;
	} // end of setCaPath

	// ============================================================//
	/**
	 * Get "dhFile" attribute value indicating filename from which to load
	 * Diffie-Hellman parameters
	 * 
	 * @return The dhFile attribute value
	 */
	public String getDhFile() {
		return dhFile;
	}

	// ============================================================//
	/**
	 * Set "dhFile" attribute indicating filename from which to load
	 * Diffie-Hellman parameters
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setDhFile(String t) {
		dhFile = t;
	} // end of setDhFile

	// ============================================================//
	/**
	 * Get "resignCertFile" attribute value indicating file used to replace the
	 * resigning certificate
	 * 
	 * @return The resignCertFile attribute value
	 */
	public String getResignCertFile() {
		return resignCertFile;
	}

	// ============================================================//
	/**
	 * Set "resignCertFile" attribute indicating file used to replace the
	 * resigning certificate
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setResignCertFile(String t) {
		resignCertFile = t;
	} // end of setResignCertFile

	// ============================================================//
	/**
	 * Get "resignKeyFile" attribute value indicating certificate RSA private
	 * key file
	 * 
	 * @return The resignKeyFile attribute value
	 */
	public String getResignKeyFile() {
		return resignKeyFile;
	}

	// ============================================================//
	/**
	 * Set "resignKeyFile" attribute indicating certificate RSA private key file
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setResignKeyFile(String t) {
		resignKeyFile = t;
	} // end of setResignKeyFile

	// ============================================================//
	/**
	 * Get "client" attribute value indicating SSL connection specific settings
	 * for client.
	 * 
	 * @return The client attribute value
	 */
	public FilterConfigObj getClient() {
		return client;
	}

	// ============================================================//
	/**
	 * Set "client" attribute indicating SSL connection specific settings for
	 * client.
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setClient(FilterConfigObj t) {
		client = t;
	} // end of setClient

	// ============================================================//
	/**
	 * Get "server" attribute value indicating SSL connection specific settings
	 * for server.
	 * 
	 * @return The server attribute value
	 */
	public FilterConfigObj getServer() {
		return server;
	}

	// ============================================================//
	/**
	 * Set "server" attribute indicating SSL connection specific settings for
	 * server.
	 * 
	 * @param t -
	 *            The attribute value to be set.
	 */
	public void setServer(FilterConfigObj t) {
		server = t;
	} // end of setServer

	// ============================================================//
	/**
	 * Implements the Cloneable interface.
	 * 
	 * @return The cloned object.
	 */
	@Override
	public Object clone() {
		// Plain fields are copied as values or immutable references.
		SSLFilterObj clonedObj = new SSLFilterObj();

		clonedObj.setActive(getActive());
		clonedObj.setResign(getResign());
		clonedObj.setCaFile(getCaFile());
		clonedObj.setCaPath(getCaPath());
		clonedObj.setDhFile(getDhFile());
		clonedObj.setResignCertFile(getResignCertFile());
		clonedObj.setResignKeyFile(getResignKeyFile());

		// The client settings are cloned, so editing them through either object leaves the other
		// unchanged.
		clonedObj.setClient(null);
		if (getClient() != null) {
			clonedObj.setClient((FilterConfigObj) getClient().clone());
		}

		// The server settings are cloned the same way as the client settings above.
		clonedObj.setServer(null);
		if (getServer() != null) {
			clonedObj.setServer((FilterConfigObj) getServer().clone());
		}

		return clonedObj;
	} // end of clone

	// ============================================================//
	/**
	 * Implements the equals method.
	 * 
	 * @param srcObj -
	 *            compared object
	 * @return true if equal
	 */
	@Override
	public boolean equals(Object srcObj) {
		// instanceof is false for null, so equals(null) returns false.
		if (!(srcObj instanceof SSLFilterObj)) {
			return false;
		}

		SSLFilterObj sslObj = (SSLFilterObj) srcObj;

		if (getActive() != sslObj.getActive()) {
			return false;
		}
		if (getResign() != sslObj.getResign()) {
			return false;
		}
		// File names are compared ignoring case. This object's value must be non-null; a null on
		// the other side just compares unequal.
		if (!getCaFile().equalsIgnoreCase(sslObj.getCaFile())) {
			return false;
		}
		if (!getCaPath().equalsIgnoreCase(sslObj.getCaPath())) {
			return false;
		}
		if (!getDhFile().equalsIgnoreCase(sslObj.getDhFile())) {
			return false;
		}
		if (!getResignCertFile().equalsIgnoreCase(sslObj.getResignCertFile())) {
			return false;
		}
		if (!getResignKeyFile().equalsIgnoreCase(sslObj.getResignKeyFile())) {
			return false;
		}

		// Delegates to FilterConfigObj.equals, so both client and server must be non-null here,
		// with their own fields set.
		if (!getClient().equals(sslObj.getClient())) {
			return false;
		}
		if (!getServer().equals(sslObj.getServer())) {
			return false;
		}

		return true;
	}

	// ============================================================//
	/**
	 * Copies the contents of this object to the passed in object.
	 * 
	 * @param targetObj -
	 *            the object receiving the contents
	 */
	public void copyContentTo(SSLFilterObj targetObj) {
		// A null target is ignored and nothing is copied.
		if (targetObj == null) {
			return;
		}

		targetObj.setActive(getActive());
		targetObj.setResign(getResign());
		targetObj.setCaFile(getCaFile());
		targetObj.setCaPath(getCaPath());
		targetObj.setDhFile(getDhFile());
		targetObj.setResignCertFile(getResignCertFile());
		targetObj.setResignKeyFile(getResignKeyFile());

		// The target gets clones of this object's client and server settings, as in clone. A null
		// here clears the target's settings.
		targetObj.setClient(null);
		if (getClient() != null) {
			targetObj.setClient((FilterConfigObj) getClient().clone());
		}

		targetObj.setServer(null);
		if (getServer() != null) {
			targetObj.setServer((FilterConfigObj) getServer().clone());
		}
	} // end of copyContentTo

} // end of class SSLFilterObj
