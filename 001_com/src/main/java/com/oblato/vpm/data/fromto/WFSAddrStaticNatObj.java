/*
 * Models a static NAT entry that maps a destination to a NAT address (an IP or a host name) and an
 * optional port. The main constructor rejects a blank destination or a malformed NAT address. It
 * rewrites an IP-form NAT address into IpHelper's formatted text and clamps the port to 0..65535.
 * The four-argument constructor also sets the destination interface. toString builds a display
 * string on first call and caches it, so code that changes fields through the setters must call
 * resetDisplay for the text to change. The error message patterns are class-wide; they get
 * defaults at class load and are then overridden from the resource bundle when its keys are found.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.util.IpHelper;
import com.oblato.util.IpHelperException;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * static nat rule
 * 
*/
public class WFSAddrStaticNatObj extends WFSAddr
{
    private static Logger logger = Logger.getLogger( WFSAddrStaticNatObj.class );

    private String dst;
    /**
     * Shown in place of dst when the destination counts as an interface address; an empty value is
     * shown as "[Unknown]".
     */
    private String dstIntf = "Any-External";
    private String natIP;
    /**
     * 0 means no port, and the display then omits the " : port" suffix.
     */
    private int port = 0;
    private String name = "";
    /**
     * When true and name is non-empty, toStringHTML puts the name in front of the display text.
     */
    private boolean showName = true ;
    
    // cached display string
    private String displayStr = null;
    

    /**
     * Only used by equals, clone and its accessors; it never appears in the display.
     */
    private String srcIP = "";

    /**
     * MessageFormat patterns with {0} for the rejected value, set by the static block.
     */
    private static String invalidDstMsg = "";
    private static String invalidNatIPMsg = "";

    static final String resourceFile =
            "com.oblato.vpm.data.fromto.Resource";

    static ResourceBundle res = null;

    /**
     * Rejects a null or blank dst. The NAT address must be a single valid IP with no "/" prefix
     * length, or a fully qualified host name.
     */
    public WFSAddrStaticNatObj(String dst, String natIP, int port) throws WFSAddrException
    {

        // handle dst
        if ((dst == null) || dst.trim().equals( "" ))
        {
            // A null dst is still formatted; MessageFormat writes it as "null".
            Object[] args = { dst };
            String errMsg = MessageFormat.format( invalidDstMsg, args );
            throw new WFSAddrException( errMsg );
        }
        // handle natIP: a single IP, or a host name as the FQDN host type gives (TYPE_FQDN)
        if (natIP == null || natIP.indexOf( "/" ) >= 0
                || !(IpHelper.isValidIp(natIP) || IpHelper.isValidFqdnDomainName(natIP, false)))
        {
            Object[] args = { natIP };
            String errMsg = MessageFormat.format( invalidNatIPMsg, args );
            throw new WFSAddrException( errMsg );
        }
        
        // The stored destination is trimmed, while the checks above ran on the untrimmed text.
        this.dst = dst.trim();
        // A stored NAT IP is the text IpHelper produces from the parsed integer, not the
        // caller's text. A parse failure reports the original input. A host name is kept trimmed.
        this.natIP = IpHelper.trimSpaces(natIP);
        try
        {
            if (IpHelper.isValidIp(natIP))
                this.natIP = IpHelper.toString( IpHelper.toInt( this.natIP ) );
        }
        catch(IpHelperException e)
        {
            Object[] args = { natIP };
            String errMsg = MessageFormat.format( invalidNatIPMsg, args );
            throw new WFSAddrException( errMsg );
        }


        // handle port
        this.port = port;
        // Clamping only happens here; setPort stores its argument as given. Example: 70000 becomes
        // 65535 and -1 becomes 0.
        if (this.port < 0)
            this.port = 0;
        if (this.port > 65535) 
            this.port = 65535;
    }

    public WFSAddrStaticNatObj(String dst, String dstIntf, String natIP,
            int port) throws WFSAddrException
    {
        this(dst, natIP, port);
        // The interface is set after validation and is not validated itself.
        this.setDstIntf(dstIntf);
    }

    /**
     * Used only by clone's fallback; it leaves dst and natIP null and keeps the default interface.
     */
    private WFSAddrStaticNatObj()
    {
    }

    public String toStringHTML()
    {
        if ( showName && !name.isEmpty() )
            return "<html>" + name + " (" + toString() + ")</html>";
        else
            return "<html>" + toString() + "</html>";
    }
    
    public String toString()
    {
        // After the first call the cached text is returned, even if fields have changed since
        // then, until resetDisplay clears it.
        if ( displayStr != null )
        {
            return displayStr;
        }
        String intfName = dstIntf;
        if (intfName.isEmpty())
        {
            intfName = "[Unknown]";
        }
        if (isDstIntfIP())
        {
            if (port > 0)
            {
                displayStr = intfName + " --> " + natIP + " : " + port;
            }
            else
            {
                displayStr = intfName + " --> " + natIP;
            }
        }
        else
        {
            if (port > 0)
            {
                displayStr = dst + " --> " + natIP + " : " + port;
            }
            else
            {
                displayStr = dst + " --> " + natIP;
            }
        }
        return displayStr;
    }
    
    public void resetDisplay()
    {
        // Needed after any setter, or toString keeps returning the earlier text.
        displayStr = null ;
    }

    public String getDst()
    {
        return dst;
    }

    public void setDst(String dst)
    {
        this.dst = dst;
    }

    public String getDstIntf()
    {
        return dstIntf;
    }

    public void setDstIntf(String dstIntf)
    {
        this.dstIntf = dstIntf;
    }

    /**
     * The kinds of NAT address getNatIpType reports: an IP address, or a host name.
     */
    public static final int TYPE_IP = 0;
    public static final int TYPE_FQDN = 1;

    public int getNatIpType()
    {
        // Any value that is not a valid IP is reported as a host name, including values stored
        // through setNatIP, which does no checks.
        return IpHelper.isValidIp(natIP) ? TYPE_IP : TYPE_FQDN;
    }

    public String getNatIP()
    {
        return natIP;
    }

    public void setNatIP(String natIP)
    {
        this.natIP = natIP;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getName()
    {
        return name;
    }

    public void setName( String name )
    {
        this.name = name;
    }
    
    public boolean getShowName()
    {
        return showName;
    }
    
    public void setShowName( boolean showName )
    {
        this.showName = showName;
    }

    public String getSrcIP()
    {
        return srcIP;
    }

    public void setSrcIP(String srcIP)
    {
        this.srcIP = srcIP;
    }

    public boolean isDstIntfIP()
    {
        return ((dst == null) || dst.equals( "Firebox" )
                || dst.startsWith( "0.0.0.0" ));
    }

    public Object clone()
    {
        WFSAddrStaticNatObj res = null;
        try
        {
            // The constructor validates again and clamps the port. If it throws, the fields are
            // copied without validation.
            res = new WFSAddrStaticNatObj(getDst(), getNatIP(), getPort());
        }
        catch (Exception e)
        {
            // The fallback copy keeps the port exactly as stored, so it is not clamped.
            res = new WFSAddrStaticNatObj();
            res.dst = this.dst;
            res.natIP = this.natIP;
            res.port = this.port;
        }
        res.setDstIntf(getDstIntf());
        res.setPredefined( isPredefined() );
        // showName is not among the copied fields, so the copy starts with true.
        res.setName( getName() );
        // Copying the cached text means the copy displays what the original last displayed,
        // without rebuilding it.
        res.displayStr = this.displayStr ;
        res.setSrcIP( getSrcIP() );
        return res;
    }

    public boolean equals( Object obj )
    {
        if ( obj == null ) return false ;
        if ( !( obj instanceof WFSAddrStaticNatObj ) ) return false ;
        WFSAddrStaticNatObj sip = (WFSAddrStaticNatObj) obj;
        // Name, showName and the predefined flag do not take part in equality.
        boolean res = getDst().equals( sip.getDst() ) &&
                getDstIntf().equals( sip.getDstIntf() ) &&
                getNatIP().equals( sip.getNatIP() ) && getPort() == sip.getPort() &&
                getSrcIP().equals( sip.getSrcIP() );
        return res;
    }


    static
    {
        try
        {
            // load resource bundle
            resourceDefaults();
            // Defaults are set first so that the messages stay usable if the bundle cannot be
            // loaded.
            res = WgResourceBundleLoader.getBundle(resourceFile);
            initLocalization();
        }
        catch (Throwable e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    /** load default msg values (just in case) */
    private static void resourceDefaults()
    {
        invalidDstMsg = "Invalid dst: {0}";
        invalidNatIPMsg = "Invalid natIP: {0}";
    }

    /** init internationalization */
    private static void initLocalization()
    {
        try
        {
            // Each key is looked up on its own; a null result keeps that message's default.
            String str = LocalizeUtils.getResStr(res,
                    "WFSAddrStaticNatObj.msg.invalidDstMsg");
            if (str != null)
            {
                invalidDstMsg = str;
            }
            str = LocalizeUtils.getResStr(res,
                    "WFSAddrStaticNatObj.msg.invalidNatIPMsg");
            if (str != null)
            {
                invalidNatIPMsg = str;
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
            logger.error(e.getMessage(), e);
        }
    }
}
