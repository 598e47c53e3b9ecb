/*
 * Holds one SSL filter setting as plain data: top-level flags and file paths, plus an optional
 * client-side and server-side FilterConfigObj, each with its own type, ECDHE mode, certificate,
 * key and cipher strings. Strings are compared case-insensitively through the shared equalsVals
 * helper, which both the outer equals and the nested FilterConfigObj.equals call, so values that
 * differ only in case count as equal. clone and copyContentTo give the receiver its own copies of
 * the client and server sides, so later edits to one object's sides do not reach the other.
 * getEcdheVal turns stored text back into the enum.
 */
package com.oblato.vpm.data.proxy;

public class SSLFilterObj implements Cloneable {
    /**
     * ECDHE policy values; each constant's text, returned by toString, is identical to its
     * constant name, and getEcdheVal matches stored strings against that text.
     */
    public static enum SSL_ECDHE_VAL {
        SSL_ECDHE_NO("SSL_ECDHE_NO"),
        SSL_ECDHE_OPTIONAL("SSL_ECDHE_OPTIONAL"),
        SSL_ECDHE_REQUIRED("SSL_ECDHE_REQUIRED");
        private String val;
        private SSL_ECDHE_VAL(String val) {
            this.val = val;
        }

        public String toString() {
            return val;
        }
    }

    /**
     * Settings for one side of the connection; every field starts null, and null means not set,
     * which both isEmpty and equals take into account.
     */
    public static class FilterConfigObj implements Cloneable {
        private String type = null;
        private String auth = null;
        private String dh = null;
        private String comp = null;
        private String reuse = null;
        private SSL_ECDHE_VAL ecdhe = null;
        private String cert = null;
        private String key = null;
        private String ciphers = null;

        public FilterConfigObj() {
        }

        public boolean isEmpty() { //returns true if all values are either null or empty Strings
            if (type != null && !type.isEmpty())
                return false;
            if (auth != null && !auth.isEmpty())
                return false;
            if (dh != null && !dh.isEmpty())
                return false;
            if (comp != null && !comp.isEmpty())
                return false;
            if (reuse != null && !reuse.isEmpty())
                return false;
            // ecdhe has no text to be empty, so any non-null enum value alone makes the config
            // non-empty.
            if (ecdhe != null)
                return false;
            if (cert != null && !cert.isEmpty())
                return false;
            if (key != null && !key.isEmpty())
                return false;
            if (ciphers != null && !ciphers.isEmpty())
                return false;
            return true;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAuth() {
            return auth;
        }

        public void setAuth(String auth) {
            this.auth = auth;
        }

        public String getDh() {
            return dh;
        }

        public void setDh(String dh) {
            this.dh = dh;
        }

        public String getComp() {
            return comp;
        }

        public void setComp(String comp) {
            this.comp = comp;
        }

        public String getReuse() {
            return reuse;
        }

        public void setReuse(String reuse) {
            this.reuse = reuse;
        }

        public SSL_ECDHE_VAL getEcdhe() {
            return ecdhe;
        }

        public void setEcdhe(SSL_ECDHE_VAL ecdhe) {
            this.ecdhe = ecdhe;
        }

        public String getCert() {
            return cert;
        }

        public void setCert(String cert) {
            this.cert = cert;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getCiphers() {
            return ciphers;
        }

        public void setCiphers(String ciphers) {
            this.ciphers = ciphers;
        }

        /**
         * Builds a new instance field by field; every field is a String or an enum, so sharing the
         * references leaves the copy unaffected by later setter calls on the original.
         */
        public Object clone() {
            FilterConfigObj fc = new FilterConfigObj();
            fc.setType(getType());
            fc.setAuth(getAuth());
            fc.setDh(getDh());
            fc.setComp(getComp());
            fc.setReuse(getReuse());
            fc.setEcdhe(getEcdhe());
            fc.setCert(getCert());
            fc.setKey(getKey());
            fc.setCiphers(getCiphers());
            return fc;
        }

        /**
         * Strings go through equalsVals, so "TLS_V1" and "tls_v1" match; the enum is compared by
         * identity, which is exact for enum constants, and a null field matches only a null field.
         */
        public boolean equals(Object obj) {
            if (!(obj instanceof FilterConfigObj))
                return false;
            FilterConfigObj fc = (FilterConfigObj)obj;
            if (!equalsVals(getType(), fc.getType()))
                return false;
            if (!equalsVals(getAuth(), fc.getAuth()))
                return false;
            if (!equalsVals(getDh(), fc.getDh()))
                return false;
            if (!equalsVals(getComp(), fc.getComp()))
                return false;
            if (!equalsVals(getReuse(), fc.getReuse()))
                return false;
            if (!(getEcdhe() == fc.getEcdhe()))
                return false;
            if (!equalsVals(getCert(), fc.getCert()))
                return false;
            if (!equalsVals(getKey(), fc.getKey()))
                return false;
            if (!equalsVals(getCiphers(), fc.getCiphers()))
                return false;
            return true;
        } 
		
        /**
         * Overwrites every field of fcDest, nulls included, so fcDest ends up equal to this
         * object; a null destination is ignored.
         */
        public void copyContentTo(FilterConfigObj fcDest) {
            if (fcDest == null)
                return;
            fcDest.setType(getType());
            fcDest.setAuth(getAuth());
            fcDest.setDh(getDh());
            fcDest.setComp(getComp());
            fcDest.setReuse(getReuse());
            fcDest.setEcdhe(getEcdhe());
            fcDest.setCert(getCert());
            fcDest.setKey(getKey());
            fcDest.setCiphers(getCiphers());
            return;
		}

    }
	
    /**
     * active is a primitive and cannot be null, while resign is a Boolean that a caller may set to
     * null; equals compares the first with == and the second through equalsVals.
     */
    private boolean active = false;
    private Boolean resign = false;

    private String caFile = null;
    private String caPath = null;
    private String dhFile = null;
    private String resignCertFile = null;
    private String resignKeyFile = null;
    
    /**
     * Either side may be null, meaning nothing is configured for it; clone, equals and
     * copyContentTo all check for null sides.
     */
    private FilterConfigObj client  = null;
    private FilterConfigObj server  = null;

    public SSLFilterObj() {
    	
    }
    
    public boolean getActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Boolean getResign() {
		return resign;
	}

	public void setResign(Boolean resign) {
		this.resign = resign;
	}

	public String getCaFile() {
		return caFile;
	}

	public void setCaFile(String caFile) {
		this.caFile = caFile;
	}

	public String getCaPath() {
		return caPath;
	}

	public void setCaPath(String caPath) {
		this.caPath = caPath;
	}

	public String getDhFile() {
		return dhFile;
	}

	public void setDhFile(String dhFile) {
		this.dhFile = dhFile;
	}

	public String getResignCertFile() {
		return resignCertFile;
	}

	public void setResignCertFile(String resignCertFile) {
		this.resignCertFile = resignCertFile;
	}

	public String getResignKeyFile() {
		return resignKeyFile;
	}

	public void setResignKeyFile(String resignKeyFile) {
		this.resignKeyFile = resignKeyFile;
	}

	public FilterConfigObj getClient() {
		return client;
	}

	public void setClient(FilterConfigObj client) {
		this.client = client;
	}

	public FilterConfigObj getServer() {
		return server;
	}

	public void setServer(FilterConfigObj server) {
		this.server = server;
	}
	
    /**
     * Matching is exact and case-sensitive: "SSL_ECDHE_OPTIONAL" yields SSL_ECDHE_OPTIONAL, while
     * "ssl_ecdhe_optional" or any unknown string yields null, the same result as a null input.
     */
    static public SSL_ECDHE_VAL getEcdheVal(String lval) {
    	if (lval == null)
    		return null;
    	if (lval.equals(SSL_ECDHE_VAL.SSL_ECDHE_NO.toString()))
    		return SSL_ECDHE_VAL.SSL_ECDHE_NO;
    	if (lval.equals(SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL.toString()))
    		return SSL_ECDHE_VAL.SSL_ECDHE_OPTIONAL;
    	if (lval.equals(SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED.toString()))
    		return SSL_ECDHE_VAL.SSL_ECDHE_REQUIRED;
    	return null;
    }

    /**
     * Scalar fields are copied by reference, but each non-null side is cloned, so the copy owns
     * its own FilterConfigObj instances.
     */
    public Object clone() {
    	SSLFilterObj fc = new SSLFilterObj();
    	fc.setActive(getActive());
    	fc.setResign(getResign());
    	fc.setCaFile(getCaFile());
    	fc.setCaPath(getCaPath());
    	fc.setDhFile(getDhFile());
    	fc.setResignCertFile(getResignCertFile());
    	fc.setResignKeyFile(getResignKeyFile());
    	fc.setClient(null);
    	if (getClient() != null)
    		fc.setClient((FilterConfigObj)getClient().clone());
    	fc.setServer(null);
    	if (getServer() != null)
    		fc.setServer((FilterConfigObj)getServer().clone());
		return fc;

    }
    
    /**
     * Null-safe comparison shared with FilterConfigObj: two nulls are equal and one null is not;
     * two Strings match ignoring case, and anything else falls back to its own equals, which for
     * FilterConfigObj compares field by field. Example: equalsVals("ca.pem", "CA.PEM") is true,
     * equalsVals(null, "") is false.
     */
    static boolean equalsVals(Object o1, Object o2) {
    	if (o1 == null && o2 == null)
    		return true;
    	if (o1 == null || o2 == null)
    		return false;
    	if (o1 instanceof String && o2 instanceof String)
    		return ((String)o1).equalsIgnoreCase((String)o2);
    	return o1.equals(o2);
    }
    /**
     * Compares every field; client and server go through equalsVals into FilterConfigObj.equals,
     * so two objects whose sides were built separately but hold matching values are equal.
     */
    public boolean equals(Object obj) {
    	if (!(obj instanceof SSLFilterObj))
    		return false;
    	SSLFilterObj fc = (SSLFilterObj)obj;
    	if (!(getActive() == fc.getActive()))
    		return false;
    	if (!equalsVals(getResign(), fc.getResign()))
    		return false;
    	if (!equalsVals(getCaFile(), fc.getCaFile()))
    		return false;
    	if (!equalsVals(getCaPath(), fc.getCaPath()))
    		return false;
    	if (!equalsVals(getDhFile(), fc.getDhFile()))
    		return false;
    	if (!equalsVals(getResignCertFile(), fc.getResignCertFile()))
    		return false;
    	if (!equalsVals(getResignKeyFile(), fc.getResignKeyFile()))
    		return false;
    	if (!equalsVals(getClient(), fc.getClient()))
    		return false;
    	if (!equalsVals(getServer(), fc.getServer()))
    		return false;
    	return true;
    }
    
    /**
     * The sides are cloned, as in clone: later edits to either object's client or server settings
     * do not show through the other.
     */
    public void copyContentTo(SSLFilterObj dest) {
    	if (dest == null)
    		return;
    	dest.setActive(getActive());
    	dest.setResign(getResign());
    	dest.setCaFile(getCaFile());
    	dest.setCaPath(getCaPath());
    	dest.setDhFile(getDhFile());
    	dest.setResignCertFile(getResignCertFile());
    	dest.setResignKeyFile(getResignKeyFile());
    	// Clearing first matters: without it, a destination that already had a client would keep
    	// it when this object has none; the same holds for the server side below.
    	dest.setClient(null);
    	if (getClient() != null)
    		dest.setClient((FilterConfigObj)getClient().clone());
    	dest.setServer(null);
    	if (getServer() != null)
    		dest.setServer((FilterConfigObj)getServer().clone());
    	return;
    }
}
