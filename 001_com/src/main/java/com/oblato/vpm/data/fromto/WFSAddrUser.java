package com.oblato.vpm.data.fromto;

/**
 * user name with the auth server it belongs to
 * 
 */
public class WFSAddrUser extends WFSAddrGroup
{

   /**
    * Never null. Constructors trim the value; setUser stores it as given.
    */
   protected String authUser = "";

   /**
    * construct an auth user with "Any" group
    * 
    * @param user
    *           auth user
    * @param authServer
    *           auth type
    */
   public WFSAddrUser( String user, String authServer )
   {
      // A null group means "Any".
      this( user, null, authServer );
   }

   /**
    * construct an auth user with group
    * 
    * @param user
    *           auth user
    * @param group
    *           group, null if group is "Any"
    * @param authServer
    *           auth type
    */
   public WFSAddrUser( String user, String group, String authServer )
   {

      super( group, authServer );

      if ( user != null )
      {
         // A null user leaves the name empty.
         authUser = user.trim();
      }

   }// ()

   /**
    * gets display string
    * 
    * @return <code>String</code>
    */
   public String toString()
   {
      // For example: "bob (srv1)".
      return authUser + " (" + authServer + ")";
   }// ()

   /**
    * gets authenticated user
    * 
    * @return <code>String</code>
    */
   public String getUser()
   {
      return authUser;
   }

   /**
    * sets authenticated user
    * 
    */
   public void setUser( String user )
   {
      if ( user == null )
      {
         authUser = "";
      }
      else
      {
         authUser = user;
      }
   }

   /**
    * clones object
    * 
    * @return <code>Object</code>
    */
   public Object clone()
   {
      WFSAddrUser res = new WFSAddrUser( getUser(), getGroup(), getAuthServer() );
      res.setPredefined( isPredefined() );
      return res;

   }// ()

   /**
    * equal method
    * 
    * @param obj
    *           WFSAddrUser
    * @return <code>boolean</code>
    */
   public boolean equals( Object obj )
   {
      if ( obj == null )
      {
         return false;
      }
      if ( !( obj instanceof WFSAddrUser ) )
      {
         return false;
      }
      WFSAddrUser addr = (WFSAddrUser) obj;
      boolean res = true;
      // Equality uses user name and auth server. The group is not compared.
      res = res && ( getUser().equals( addr.getUser() ) );
      res = res && ( getAuthServer().equals( addr.getAuthServer() ) );
      return res;

   }// ()

}// class
