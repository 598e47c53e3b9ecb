/*
 * Stores dial-up and cellular modem settings: link switches, serial and timing values, MSS and
 * MTU, dial numbers, APN, credentials, DNS choices and extra pppd options as one string. The
 * setters store values without checking ranges. clone builds a new object and copies every field
 * through the accessors. Since all fields are primitives, strings or a Boolean, the copy is
 * independent of the source.
 */
package com.oblato.vpm.data;

public class ModemObj implements Cloneable
{
    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
	
	/**
	 * Unlike enabled, this is a Boolean that starts null, so it has three states: null, true and
	 * false. Code that unboxes it must test for null first.
	 */
	public Boolean getEnabled3g4g() {
		return enabled3g4g;
	}
	
	public void setEnabled3g4g(Boolean enabled3g4g) {
		this.enabled3g4g = enabled3g4g;
	}
	
    public boolean isDebug()
    {
        return debug;
    }

    public void setDebug(boolean debug)
    {
        this.debug = debug;
    }

    public int getBaudRate()
    {
        return baudRate;
    }

    public void setBaudRate(int baudRate)
    {
        this.baudRate = baudRate;
    }

    public int getRetryCount()
    {
        return retryCount;
    }

    public void setRetryCount(int retryCount)
    {
        this.retryCount = retryCount;
    }

    public int getSpeakerVolume()
    {
        return speakerVolume;
    }

    public void setSpeakerVolume(int speakerVolume)
    {
        this.speakerVolume = speakerVolume;
    }

    public int getDialTimeout()
    {
        return dialTimeout;
    }

    public void setDialTimeout(int dialTimeout)
    {
        this.dialTimeout = dialTimeout;
    }

	public int getIdleTimeout() {
		return idleTimeout;
	}

	public void setIdleTimeout(int idleTimeout) {
		this.idleTimeout = idleTimeout;
	}

    /**
     * mss defaults to -1 and mtu to 1500; nothing here ties the two values together or checks
     * them.
     */
    public int getMSS()
    {
        return mss;
    }

    public void setMSS(int mss)
    {
        this.mss = mss;
    }

    public int getMTU()
    {
        return mtu;
    }

    public void setMTU(int mtu)
    {
        this.mtu = mtu;
    }

    public String getPrimaryDial()
    {
        return primaryDial;
    }

    public void setPrimaryDial(String primaryDial)
    {
        this.primaryDial = primaryDial;
    }

    public String getAlternateDial()
    {
        return alternateDial;
    }

    public void setAlternateDial(String alternateDial)
    {
        this.alternateDial = alternateDial;
    }

    public String getApn()
    {
        return apn;
    }

    public void setApn(String apn)
    {
        this.apn = apn;
    }

    public String getUsername()
    {
        return username;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }

    public String getPassword()
    {
        return password;
    }

    /**
     * Stored and returned as plain text; clone copies the same string.
     */
    public void setPassword(String password)
    {
       this.password= password;
    }

    public String getDomain()
    {
        return domain;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    /**
     * primaryDNS and secondaryDNS are kept apart from this flag; setting them does not turn it on.
     */
    public boolean isManualDNS()
    {
        return manualDNS;
    }

    public void setManualDNS(boolean manualDNS)
    {
        this.manualDNS = manualDNS;
    }

    public String getPrimaryDNS()
    {
        return primaryDNS;
    }

    public void setPrimaryDNS(String primaryDNS)
    {
        this.primaryDNS = primaryDNS;
    }

    public String getSecondaryDNS()
    {
        return secondaryDNS;
    }

    public void setSecondaryDNS(String secondaryDNS)
    {
        this.secondaryDNS = secondaryDNS;
    }

    public String getPppdMisc()
    {
        return pppdMisc;
    }

    public void setPppdMisc(String pppdMisc)
    {
        this.pppdMisc = pppdMisc;
    }

    @Override
    public Object clone()
    {
        ModemObj cloneObj = new ModemObj();

        cloneObj.setEnabled(this.isEnabled());
        cloneObj.setEnabled3g4g(this.getEnabled3g4g());
        cloneObj.setDebug(this.isDebug());
        cloneObj.setBaudRate(this.getBaudRate());
        cloneObj.setRetryCount(this.getRetryCount());
        cloneObj.setSpeakerVolume(this.getSpeakerVolume());
        cloneObj.setDialTimeout(this.getDialTimeout());
        cloneObj.setIdleTimeout(this.getIdleTimeout());
        cloneObj.setMSS(this.getMSS());
        cloneObj.setMTU(this.getMTU());
        cloneObj.setPrimaryDial(this.getPrimaryDial());
        cloneObj.setAlternateDial(this.getAlternateDial());
        cloneObj.setApn(this.getApn());
        cloneObj.setUsername(this.getUsername());
        cloneObj.setPassword(this.getPassword());
        cloneObj.setDomain(this.getDomain());
        cloneObj.setManualDNS(this.isManualDNS());
        cloneObj.setPrimaryDNS(this.getPrimaryDNS());
        cloneObj.setSecondaryDNS(this.getSecondaryDNS());
        cloneObj.setPppdMisc(this.getPppdMisc());

        return cloneObj;
    }

    /**
     * BAUDRATE_DEFAULT is the starting baudRate. BAUDRATE_3g4g is a second rate that nothing in
     * this class applies, so choosing it when enabled3g4g is set is up to callers.
     */
    public static final int BAUDRATE_DEFAULT = 115200;
    public static final int BAUDRATE_3g4g = 460800;

	/**
	 * Defaults: link off, 3 retries, speaker volume 1, dial timeout 120, idle timeout 0, and every
	 * text field empty rather than null.
	 */
	private boolean enabled = false;
    private boolean debug = false;
    private int baudRate = BAUDRATE_DEFAULT;
    private int retryCount = 3;
    private int speakerVolume = 1;
    private int dialTimeout = 120;
	private int idleTimeout = 0;
	private int mss=-1;
    private int mtu = 1500;
    private String primaryDial = "";
    private String alternateDial = "";
    private String apn = "";
    private String username = "";
    private String password = "";
    private String domain = "";
    private boolean manualDNS = false;
    private String primaryDNS = "";
    private String secondaryDNS = "";
    private String pppdMisc = "";
    private Boolean enabled3g4g = null;
}
