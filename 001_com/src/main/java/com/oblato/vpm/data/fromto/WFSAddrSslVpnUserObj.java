/*
 * Models an SSL VPN user address entry whose group is always "SSLVPN-Users", since each
 * constructor passes that group to the parent. After the parent is built, each constructor
 * computes a display name. It first tries AuthGroupObj.genDisplayName with the user and auth
 * server. If that gives an empty string, it fills the class-wide message pattern with the user
 * name instead. That pattern is set by a static initializer, which loads an English default and
 * then replaces it with the resource bundle's text when the key is found.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.uiutil.LocalizeUtils;
import com.oblato.uiutil.WgResourceBundleLoader;
import com.oblato.vpm.data.AuthGroupObj;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * a SSL VPN user
 * 
 */
public class WFSAddrSslVpnUserObj extends WFSAddrUser
{
   private static Logger logger = Logger.getLogger(WFSAddrSslVpnUserObj.class);

   /**
    * Starts empty, and setAuthGroupName turns null into "" and trims, so getAuthGroupName never
    * returns null.
    */
   private String authGroupName = "";
   private String displayName = "";
   /**
    * Shared MessageFormat pattern whose {0} is the user name; the static block sets it before any
    * constructor can use it.
    */
   private static String VPNUserMsg = "";

   static final String resourceFile =
      "com.oblato.vpm.data.fromto.Resource";

   /**
    * Stays null if bundle loading throws; initLocalization is skipped in that case.
    */
   static ResourceBundle res = null;

   /**
    * construct
    * 
    * @param user
    *           string
    */
   public WFSAddrSslVpnUserObj( String user )
   {
      super( user, "SSLVPN-Users", null );
      // The display name is computed once here, and toString returns this stored value, so later
      // changes to the user or auth server do not change the displayed text.
      genDisplayName();

   }// ()

   /**
    * construct
    * 
    * @param user
    *           string
    * @param authServer
    *           string
    */
   public WFSAddrSslVpnUserObj( String user, String authServer )
   {
      super( user, "SSLVPN-Users", authServer );
      genDisplayName();

   }// ()

   /**
    * construct
    * 
    * @param user
    *           string
    * @param authServer
    *           string
    * @param authGroupName
    *           string
    */
   public WFSAddrSslVpnUserObj( String user, String authServer, String authGroupName )
   {
      super( user, "SSLVPN-Users", authServer );
      // Runs before genDisplayName, so a null group name is already stored as "" and a padded one
      // is already trimmed.
      setAuthGroupName( authGroupName );
      genDisplayName();

   }// ()

   /**
    * gets display string
    * 
    * @return <code>String</code>
    */
   public String toString()
   {
      return displayName;

   }// ()

   /**
    * generate display name
    */
   private void genDisplayName()
   {
      // Fallback example: with user "jdoe" and the default pattern, an empty result here becomes
      // "SSL VPN user: jdoe".
      displayName = AuthGroupObj.genDisplayName( super.getUser(), super.getAuthServer() );
      if ( displayName.equals( "" ) )
      {
         Object[] args =
            {
               super.getUser() };
         displayName = MessageFormat.format( VPNUserMsg, args );
      }

   }// ()

   /**
    * gets auth group name
    * 
    * @return <code>String</code>
    */
   public String getAuthGroupName()
   {
      return authGroupName;
   }// ()

   /**
    * sets auth group name
    * 
    * @param name
    *           string
    */
   public void setAuthGroupName( String name )
   {
      if ( name == null )
      {
         name = "";
      }
      authGroupName = name.trim();

   }// ()

   /**
    * sets group
    * 
    * @param group
    *           string
    */
   public void setGroup( String group )
   {
      if ( group == null )
      {
         group = "";
      }
      // The comparison is exact and case-sensitive, so null, "" or "sslvpn-users" are all replaced
      // with "SSLVPN-Users" after a warning is logged.
      if ( !group.equals( "SSLVPN-Users" ) )
      {
         logger.warn( "SSL VPN only supports group: SSLVPN-Users." );
         this.group = "SSLVPN-Users";
         return;
      }
      this.group = group;

   }// ()

   /**
    * clones object
    * 
    * @return <code>Object</code>
    */
   public Object clone()
   {
      // Building through the constructor trims the group name again and recomputes the display
      // name, so the copy is built from the current user and auth server rather than from the
      // stored display name.
      WFSAddrSslVpnUserObj res =
         new WFSAddrSslVpnUserObj( getUser(), getAuthServer(), getAuthGroupName() );
      res.setPredefined( isPredefined() );
      // Passing the group through setGroup keeps the fixed-group rule on the copy.
      res.setGroup( getGroup() );
      return res;

   }// ()

   /**
    * compares with other WFSAddrSslVpnUserObj
    * 
    * @return <code>boolean</code>
    */
   public boolean equals( Object obj )
   {
      if ( obj == null )
         return false;
      if ( !( obj instanceof WFSAddrSslVpnUserObj ) )
         return false;
      WFSAddrSslVpnUserObj vpn = (WFSAddrSslVpnUserObj) obj;
      boolean res = true;
      // Only user and group are compared, so entries that differ in auth server or auth group name
      // are equal.
      res = res && ( getUser().equals( vpn.getUser() ) );
      res = res && ( getGroup().equals( vpn.getGroup() ) );
      return res;
   }// ()

   static
   {
      try
      {
         // load resource bundle
         resourceDefaults();
         // Defaults are loaded first so that a failure while loading the bundle still leaves a
         // usable pattern.
         res = WgResourceBundleLoader.getBundle( resourceFile );
         initLocalization();
      }
      catch ( Throwable e )
      {
         logger.error( e.getMessage(), e );
      }
   }

   /** load default msg values (just in case) */
   private static void resourceDefaults()
   {
      VPNUserMsg = "SSL VPN user: {0}";
   }

   /** init internationalization */
   private static void initLocalization()
   {
      try
      {
         String str = LocalizeUtils.getResStr( res, "WFSAddrSslVpnUserObj.msg.VPNUserMsg" );
         // A null lookup leaves the default pattern in place.
         if ( str != null )
         {
            VPNUserMsg = str;
         }
      }
      catch ( Throwable e )
      {
         e.printStackTrace();
         logger.error( e.getMessage(), e );
      }
   }
}
