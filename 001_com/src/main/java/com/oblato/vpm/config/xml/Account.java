/*
 * Reads and writes user accounts in a JDOM tree, under an account-list child of the document root.
 * parseAccounts turns each account element into an AccountObj. It derives the admin flag from the
 * numeric property bits and a privilege label from the roles, and decrypts passwords that start
 * with "+". xmlAccounts does the reverse, optionally encrypting passwords, and writes the
 * property, timeouts and roles in the form parseAccounts reads.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.util.EncryptWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Account
{
  static Logger logger = Logger.getLogger( Account.class );

  public static final String ACCOUNT_LIST_XML = "account-list";

  public static final String ACCOUNT_XML = "account";

  public static final String ID_XML = "id";

  public static final String ROLE_LIST_XML = "role-list";

  public static final String ROLE_XML = "role";

  public static final String IDLE_TIMEOUT_XML = "idle-timeout";

  public static final String SESSION_TIMEOUT_XML = "session-timeout";

  public static AccountObj[] parseAccounts( Element rootElem )
  {

    List<AccountObj> list = new ArrayList<AccountObj>();

    try
    {

      // A non-root element gives null, while a missing account-list gives an empty array. A null
      // rootElem throws, and the catch below then returns an empty array.
      if( rootElem.isRootElement() == false )
      {
        logger.error( "parseAccounts(), rootElem is not root node" );
        return null;
      }
      Element accountListElem = rootElem.getChild( ACCOUNT_LIST_XML );

      if( accountListElem == null )
      { // no account defined

        return new AccountObj[0];
      }

      Element elem = null;
      Iterator iter = accountListElem.getChildren( ACCOUNT_XML ).iterator();
      String accountName = null;
      String description = null;
      while( iter.hasNext() )
      {
        elem = ( ( Element )iter.next() );
        accountName = null;
        description = null;

         Element idElement = elem.getChild(ID_XML);

         if( idElement != null )
           accountName = idElement.getTextTrim();

         // An account without a non-empty id is skipped, and the accounts after it are still read.
         if( accountName==null || accountName.equals("") )
         {
        	 logger.error( "parseAccounts(), no id info" );
        	 continue;
         }

        Element descrElement = elem.getChild( "description" );
        if( descrElement != null )
        {
          description = descrElement.getTextTrim();
        }
        int nativeProperty = 0;
        Element nativePropagteElement = elem.getChild( "property" );
        if( nativePropagteElement != null )
        {
          // A non-numeric property is not caught here. The outer catch ends the whole loop, so
          // only the accounts read before it are returned.
          nativeProperty = Integer.parseInt( nativePropagteElement.getTextTrim() );
        }

        // any of the admin property bits marks the account as admin
        boolean superAdmin =
            ( ( nativeProperty & 2 ) > 0 ) || ( ( nativeProperty & 4 ) > 0 ) ||
                ( ( nativeProperty & 8 ) > 0 ) ? true : false;

        // Example: property 6 has bit 2 set, so the account is admin. Property 1 or 16 sets none
        // of bits 2, 4 and 8, so the account is not admin.
        AccountObj user = new AccountObj( accountName, description, superAdmin );

        user.setProperty( nativeProperty );

        Element password = elem.getChild( "password" );
        if( password != null )
        {
          try
          {
            String prefixPwd = password.getTextTrim();
            // Only text starting with "+" is decrypted; any other text is kept as the password
            // verbatim. If decryption fails, the error is logged, no password is set and the
            // account is still added.
            if( prefixPwd.startsWith( "+" ) )
            {
              prefixPwd = EncryptWrapper.decrypt( prefixPwd );
            }
            user.setPassword(prefixPwd);
          }
          catch(Throwable t)
          {
        	  t.printStackTrace();
        	  logger.error( t.getMessage(), t);
          }

        }
        Element roleList = elem.getChild( ROLE_LIST_XML );
        if( roleList != null )
        {

          Iterator iterRole = roleList.getChildren( ROLE_XML ).iterator();
          while( iterRole.hasNext() )
          {
            Element roleElem = ( Element )iterRole.next();
            String roleName = roleElem.getTextTrim();
            if( roleName != null )
            {
              user.addRole( roleName );
            }
          }
        }

        // Privilege comes from the roles. A "super admin" role gives "All" wherever it appears in
        // the list; failing that, an "admin" role gives "Read only"; failing both, the privilege
        // stays empty. Example: roles [admin, super admin] give "All".
        String privilege = "";
        String[] nameArr = user.getRoles();
        for( int i = 0; i < nameArr.length; i++ )
        {
          if( nameArr[i].equals( "super admin" ) == true )
          {
            privilege = "All";
            break;
          }
        }
        if( privilege.equals( "" ) == true )
        {
          for( int i = 0; i < nameArr.length; i++ )
          {
            if( nameArr[i].equals( "admin" ) == true )
            {
              privilege = "Read only";
              break;
            }
          }
        }
        user.setPrivilege( privilege );

        Element idleTimeoutElem = elem.getChild( IDLE_TIMEOUT_XML );
        if( idleTimeoutElem != null )
        {
          try
          {
            // A bad number is logged and the setter is skipped, so the AccountObj keeps its own
            // default timeout.
            int timeout = Integer.parseInt( idleTimeoutElem.getTextTrim() );
            user.setIdleTimeout( timeout );
          }
          catch( NumberFormatException nfe )
          {
            logger.error( "parseAccounts(), invalid number format for idle-timeout." );
          }
        }
        Element sessionTimeoutElem = elem.getChild( SESSION_TIMEOUT_XML );
        if( sessionTimeoutElem != null )
        {
          try
          {
            int timeout = Integer.parseInt( sessionTimeoutElem.getTextTrim() );
            user.setSessionTimeout( timeout );
          }
          catch( NumberFormatException nfe )
          {
            logger.error( "parseAccounts(), invalid number format for session-timeout." );
          }
        }

         list.add(user);
       }
    }
    catch(Throwable t)
    {
    	  t.printStackTrace();
    	  logger.error( t.getMessage(), t);
    }

    AccountObj[] nativeArr =  (AccountObj[] )list.toArray(new AccountObj[0]);

    return nativeArr;

  }

  /**
   * Convert an AccountObj array to a jdom element.
   *
   * @param rootElem
   *          the root element of document
   * @param nArr
   *          native users
   */
  public static void xmlAccounts( Element rootElem, AccountObj[] nArr, boolean encrypt )
  {
    try
    {
      if( rootElem.isRootElement() == false )
      {
        logger.error( "xmlAccounts(), top node is not root node" );
        return;
      }
      // An existing account-list is reused, and new account elements are appended after its
      // current children, so nothing already there is removed.
      Element accountListElement = rootElem.getChild( ACCOUNT_LIST_XML );
      if( accountListElement == null )
      {
        accountListElement = new Element( ACCOUNT_LIST_XML );
        rootElem.addContent( accountListElement );
      }

      for( int i = 0; i < nArr.length; i++ )
      {
        Element userElement = new Element( ACCOUNT_XML );
        accountListElement.addContent( userElement );

        userElement.addContent( new Element( ID_XML ).setText( nArr[i].getName() ) );
        String password = nArr[i].getPassword();
        // With encrypt false, the stored password is written exactly as held.
        if( encrypt == true )
        {
          password = EncryptWrapper.encrypt( nArr[i].getPassword() );
        }
        userElement.addContent( new Element( "password" ).setText( password ) );

        userElement.addContent( new Element( "description" ).setText( nArr[i].getDescr() ) );
        // The property is written as a decimal number, the form parseAccounts reads back with
        // Integer.parseInt.
        userElement.addContent( new Element( "property" ).setText( nArr[i].getProperty() + "" ) );

        Element idleTimeout = new Element( IDLE_TIMEOUT_XML );
        idleTimeout.setText(String.valueOf(nArr[i].getIdleTimeout()));
        userElement.addContent (idleTimeout);

        Element sessionTimeout = new Element( SESSION_TIMEOUT_XML );
        sessionTimeout.setText(String.valueOf(nArr[i].getSessionTimeout()));
        userElement.addContent( sessionTimeout );

        // A role-list is written even for an account with no roles.
        Element roleListElement = new Element( ROLE_LIST_XML );
        userElement.addContent( roleListElement );

        String[] roles = nArr[i].getRoles();

        for( int index = 0; index < roles.length; index++ )
        {
          Element roleElement = new Element( ROLE_XML );
          roleElement.setText( roles[index] );
          roleListElement.addContent( roleElement );
        }
      }
    }
    catch(Throwable t)
    {
    	  // Any failure stops writing the remaining accounts, and elements already added stay in
    	  // the tree.
    	  t.printStackTrace();
    	  logger.error( t.getMessage(), t);
    }

  }
}
