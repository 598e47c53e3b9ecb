/*
 * Holds settings for a modem link: serial parameters, dial strings, APN, credentials, DNS
 * overrides, extra PPP options, a bandwidth cap and an IP node type. The constructor assigns field
 * defaults and then calls resetUsbModemConfig, which overrides some of them, so a fresh object
 * carries the USB-modem values. clone starts from a fresh object and then copies each of the 23
 * fields over it, so the reset values never replace the source's settings in the copy.
 */
package com.oblato.vpm.data;

public class ModemObj implements Cloneable
{
	/**
	 * BAUDRATE_DEFAULT is assigned first in the constructor but replaced by resetUsbModemConfig,
	 * so new objects end up with BAUDRATE_3g4g (460800).
	 */
	public static final int BAUDRATE_DEFAULT = 115200;
	public static final int BAUDRATE_3g4g = 460800;

    private boolean enabled;
    private boolean debug; 
    private int baudRate; 
    private int retryCount;
    private int speakerVolume;
    private int dialTimeout;
    private int idleTimeout;
    private int mss;
    private int mtu;
    private String primaryDial;
    private String alternateDial;
	private String apn;
    private String username;
    private String password;
    private String domain;
    private boolean manualDNS;
    private String primaryDNS;
    private String secondaryDNS;
    private String pppdMisc;
	/**
	 * A tri-state Boolean: it stays null until set, which is separate from an explicit false.
	 */
	private Boolean enabled3g4g;
	private int maxOutgoingBandwidth;
    /**
     * Also boxed, so isBuiltin returns null after setBuiltin(null).
     */
    private Boolean builtin;
	private String ipNodeType;
    
    public ModemObj()
    {
    	enabled = false;
    	enabled3g4g = null;
        debug = false;
        baudRate = BAUDRATE_DEFAULT;
        retryCount = 3;
        speakerVolume= 1;
        dialTimeout = 120;
        idleTimeout = 0;
        // resetUsbModemConfig does not touch mss, so this -1 stays on every new object.
        mss = -1;
        mtu = 1500;            
        primaryDial = "";
        alternateDial = "";
        apn = "";
        username = "";
        password = "";
        domain = "";
        manualDNS = false;
        primaryDNS = "";
        secondaryDNS = "";
        pppdMisc = "";
		maxOutgoingBandwidth = 0;
		builtin = false;
		ipNodeType = "IP4_ONLY";
        // Must stay after the field defaults: after this call debug is true, baudRate is 460800
        // and primaryDial is "*99#", while the other fields it sets receive the same values they
        // already had.
        resetUsbModemConfig();
    }
    
    public boolean isEnabled()
    {
        return enabled;
    }   
    
    public void setEnabled( boolean enabled )
    {
        this.enabled = enabled;
    }
    
	public Boolean getEnabled3g4g() {
		return enabled3g4g;
	}

	public void setEnabled3g4g( Boolean enabled3g4g ) {
		this.enabled3g4g = enabled3g4g;
	}

    public boolean isDebug()
    {
        return debug;
    }   
    
    public void setDebug( boolean debug )
    {
        this.debug = debug;
    }
    
    public int getBaudRate()
    {
        return baudRate;
    }   
    
    public void setBaudRate( int baudRate )
    {
        this.baudRate = baudRate;
    }
    
    public int getRetryCount()
    {
        return retryCount;
    }   
    
    public void setRetryCount( int retryCount )
    {
        this.retryCount = retryCount;
    }
    
    public int getSpeakerVolume()
    {
        return speakerVolume;
    }   
        
    public void setSpeakerVolume( int speakerVolume )
    {
        this.speakerVolume = speakerVolume;
    }
    
    public int getDialTimeout()
    {
        return dialTimeout;
    }   
    
    public void setDialTimeout( int dialTimeout )
    {
        this.dialTimeout = dialTimeout;
    }

    public int getIdleTimeout()
    {
        return idleTimeout;
    }   
    
    public void setIdleTimeout( int idleTimeout )
    {
        this.idleTimeout = idleTimeout;
    }
    
    public int getMSS()
    {
        return mss;
    }

    public void setMSS( int mss )
    {
        this.mss = mss;
    }
    
    public int getMTU()
    {
        return mtu;
    }   
    
    public void setMTU( int mtu )
    {
        this.mtu = mtu;
    }
    
    public String getPrimaryDial()
    {
        return primaryDial;
    }   
    
    public void setPrimaryDial( String primaryDial )
    {
        this.primaryDial = primaryDial;
    }
    
    public String getAlternateDial()
    {
        return alternateDial;
    }   
    
    public void setAlternateDial( String alternateDial )
    {
        this.alternateDial = alternateDial;
    }
    
	public String getApn() {
		return apn;
	}

	public void setApn( String apn ) {
		this.apn = apn;
	}

    public String getUsername()
    {
        return username;
    }   
    
    public void setUsername( String username )
    {
        this.username = username;
    }
    
    public String getPassword()
    {
        return password;
    }   
    
    public void setPassword( String password )
    {
        this.password = password;
    }
    
    public String getDomain()
    {
        return domain;
    }   
    
    public void setDomain( String domain )
    {
        this.domain = domain;
    }
    
    public boolean isManualDNS()
    {
        return manualDNS;
    }   
    
    public void setManualDNS( boolean manualDNS )
    {
        this.manualDNS = manualDNS;
    }

    public String getPrimaryDNS()
    {
        return primaryDNS;
    }   
    
    public void setPrimaryDNS( String primaryDNS )
    {
        this.primaryDNS = primaryDNS;
    }
    
    public String getSecondaryDNS()
    {
        return secondaryDNS;
    }   
    
    public void setSecondaryDNS( String secondaryDNS )
    {
        this.secondaryDNS = secondaryDNS;
    }            
    
    public String getPppdMisc()
    {
        return pppdMisc;
    }   
    
    public void setPppdMisc( String pppdMisc )
    {
        this.pppdMisc = pppdMisc;
    }
	
	public int getMaxOutgoingBandwidth() {
		return maxOutgoingBandwidth;
	}

	public void setMaxOutgoingBandwidth(int bandwidth) {
		this.maxOutgoingBandwidth = bandwidth;
	}

	public Boolean isBuiltin() {
		return builtin;
	}

	public void setBuiltin(Boolean builtin) {
		this.builtin = builtin;
	}

	public String getIpNodeType() {
		return ipNodeType;
	}
	
	public void setIpNodeType( String ipNodeType ) {
		this.ipNodeType = ipNodeType;
	}

    /**
     * Sets 15 fields to fixed values and leaves 8 untouched: enabled, enabled3g4g, mss, apn,
     * pppdMisc, maxOutgoingBandwidth, builtin and ipNodeType.
     */
    public void resetUsbModemConfig()
    {
        setDebug(true);
        setBaudRate(BAUDRATE_3g4g);
        setRetryCount(3);
        setSpeakerVolume(1);
        setDialTimeout(120);
        setIdleTimeout(0);
        setMTU(1500);            
        setPrimaryDial("*99#");
        setAlternateDial("");
        setUsername("");
        setPassword("");
        setDomain("");
        setManualDNS(false);
        setPrimaryDNS("");
        setSecondaryDNS("");
   }

    /**
     * Every field is copied after construction, so the fresh object's reset values, such as debug
     * true, are overwritten with this object's values.
     */
    public Object clone()
    {
        ModemObj re = new ModemObj();
        re.setEnabled(isEnabled());
        re.setEnabled3g4g(getEnabled3g4g());
        re.setDebug(isDebug());
        re.setBaudRate(getBaudRate());
        re.setRetryCount(getRetryCount());
        re.setSpeakerVolume(getSpeakerVolume());
        re.setDialTimeout(getDialTimeout());
        re.setIdleTimeout(getIdleTimeout());
        re.setMSS( getMSS() );
        re.setMTU(getMTU());            
        re.setPrimaryDial(getPrimaryDial());
        re.setAlternateDial(getAlternateDial());
        re.setApn( getApn() );
        re.setUsername(getUsername());
        re.setPassword(getPassword());
        re.setDomain(getDomain());
        re.setManualDNS(isManualDNS());
        re.setPrimaryDNS(getPrimaryDNS());
        re.setSecondaryDNS(getSecondaryDNS());
        re.setPppdMisc(getPppdMisc());
		// Reads the field directly rather than through its getter; the value copied is the same.
		re.setMaxOutgoingBandwidth(maxOutgoingBandwidth);
		re.setBuiltin(isBuiltin());
		re.setIpNodeType(getIpNodeType());
        return re;
    }
}
