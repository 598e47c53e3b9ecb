/*
 * Converts account records between a JDOM document and AccountObj arrays. parseAccounts reads each
 * account element under the root's account-list and fills an AccountObj with id, description,
 * property bits, password, roles, a privilege derived from the roles, and two timeouts.
 * xmlAccounts writes those fields back under account-list, though it writes no privilege. On read,
 * passwords starting with "+" are decrypted; on write, EncryptWrapper can encrypt them. Both
 * methods require the element to be the document root, and both log errors instead of throwing.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.AccountObj;
import com.oblato.vpm.util.EncryptWrapper;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.jdom.Element;

/**
 * Handle account info
 *
 */
public class Account {

    static Logger logger = Logger.getLogger(Account.class);

    /**
     * Element names shared by parsing and writing, so changing one alters both directions at once.
     */
    public final static String ACCOUNT_LIST_XML     = "account-list";
    public final static String ACCOUNT_XML          = "account";
    public final static String ID_XML               = "id";
    public final static String ROLE_LIST_XML        = "role-list";
    public final static String ROLE_XML             = "role";
    public final static String IDLE_TIMEOUT_XML     = "idle-timeout";
    public final static String SESSION_TIMEOUT_XML = "session-timeout";
    
    /**
     * Returns null when the element is not the root and an empty array when there is no
     * account-list child. Otherwise it returns one AccountObj per account element that has a
     * usable id. A Throwable anywhere ends the loop, and the accounts collected before it are
     * still returned.
     */
    public static AccountObj[] parseAccounts(Element rootElem) {
        ArrayList accounts = new ArrayList();

        try {
            if (!rootElem.isRootElement()) {
                logger.error("parseAccounts(), rootElem is not root node");
                return null;
            }

            Element accountListElem = rootElem.getChild(ACCOUNT_LIST_XML);
            if (accountListElem == null) {
                return new AccountObj[0];
            }

            for (Iterator i = accountListElem.getChildren(ACCOUNT_XML).iterator(); i.hasNext();) {
                Element accountElem = (Element) i.next();

                String id       = null;
                String descr  	= null;

                Element idElem = accountElem.getChild(ID_XML);
                if (idElem != null) {
                    id = idElem.getTextTrim();
                }
                // Accounts with a missing or blank id are logged and skipped, so the result can be
                // shorter than the number of account elements.
                if (id == null || id.equals("")) {
                    logger.error("parseAccounts(), no id info");
                    continue;
                }

                Element descrElem = accountElem.getChild("description");
                if (descrElem != null) {
                    descr = descrElem.getTextTrim();
                }
                
                int property = 0;
                Element propElem = accountElem.getChild("property");
                if (propElem != null) {
                    // Non-numeric property text throws NumberFormatException, and only the outer
                    // catch handles it. That account and every later one are then dropped.
                    property = Integer.parseInt(propElem.getTextTrim());
                }
                // any of the admin property bits marks the account as admin
                boolean isAdmin = ((property & 2)>0) || 
                                   ((property & 4)>0) || 
                                   ((property & 8)>0);

                // isAdmin is fixed at construction from bits 2, 4 and 8. For example, property 5
                // gives 5 & 4 = 4, so the account is admin, while property 1 is not.
                AccountObj ao = new AccountObj(id, descr, isAdmin);
                ao.setProperty(property);
                
                Element passwordElem = accountElem.getChild("password");
                if (passwordElem != null) {
                    // Decryption failures are caught here, so the account is still added, just
                    // without a password set.
                    try {
                        String password = passwordElem.getTextTrim();
                        // encrypted passwords are prefixed with "+"
                        if (password.startsWith("+")) {
                            password = EncryptWrapper.decrypt(password);
                        }
                        ao.setPassword(password);
                    } catch (Throwable t) {
                        t.printStackTrace();
                        logger.error(t.getMessage(), t);
                    }
                }

                Element roleList = accountElem.getChild(ROLE_LIST_XML);
                if (roleList != null) {
                    // Each role element's trimmed text is added in document order.
                    Iterator iRole = roleList.getChildren(ROLE_XML).iterator();
                    for (; iRole.hasNext();) {
                        Element roleElem = (Element) iRole.next();

                        String roleName = roleElem.getTextTrim();
                        if (roleName != null) {
                            ao.addRole(roleName);
                        }
                    }
                }
                
                /* set privilege,
   				this is a generated string from the roles.
   				*/
                String privilege = "";
                // Privilege is "All" if any role is exactly "super admin", otherwise "Read only"
                // if any role is exactly "admin", and otherwise empty. Matching is case-sensitive,
                // so roles {"admin", "super admin"} yield "All".
                String[] roleNames = ao.getRoles();
                for (int i1 = 0; i1 < roleNames.length; i1++) {
                	String role = roleNames[i1];
                	if (role.equals("super admin")) {
                		privilege = "All";
                		break;
                	}
                }
                if (privilege.equals("")) {
                	for (int i1 = 0; i1 < roleNames.length; i1++) {
                    	String role = roleNames[i1];
                    	if (role.equals("admin")) {
                    		privilege = "Read only";
                    		break;
                    	}
                    }
                }
                ao.setPrivilege(privilege);
                
                // A non-numeric timeout is logged and the timeout keeps the AccountObj default;
                // the account is still kept. The same holds for the session timeout below.
                Element idleTimeoutElem = accountElem.getChild(IDLE_TIMEOUT_XML);
                if (idleTimeoutElem != null) {
                    try {
                        ao.setIdleTimeout(Integer.parseInt(idleTimeoutElem.getTextTrim()));
                    } catch (NumberFormatException nfe) {
                        logger.error("parseAccounts(), invalid number format for " + IDLE_TIMEOUT_XML + 
                              ".");
                    }
                }
                
                Element sessionTimeoutElem = accountElem.getChild(SESSION_TIMEOUT_XML);
                if (sessionTimeoutElem != null) {
                    try {
                        ao.setSessionTimeout(Integer.parseInt(sessionTimeoutElem.getTextTrim()));
                    } catch (NumberFormatException nfe) {
                        logger.error("parseAccounts(), invalid number format for " + SESSION_TIMEOUT_XML +
                               ".");
                    }
                }
                
                accounts.add(ao);
            }

        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }

        AccountObj[] aoArr = new AccountObj[accounts.size()];
        aoArr = (AccountObj[]) accounts.toArray(aoArr);

        return aoArr;
    }
    
    /**
     * Writes one account element per array entry under the root's account-list, creating that list
     * if it is absent. Existing account elements are kept, so entries are appended rather than
     * replaced. Any Throwable, including one from a null array, stops writing and is logged, and
     * the accounts already written stay in place.
     */
    public static void xmlAccounts(Element rootElem, AccountObj[] ao, boolean encrypt) {
        try {
            if (!rootElem.isRootElement()) {
                logger.error("xmlAccounts(), top node is not root node");
                return;
            }

            Element accounts = rootElem.getChild(ACCOUNT_LIST_XML);
            if (accounts == null) {
                accounts = new Element(ACCOUNT_LIST_XML);
                rootElem.addContent(accounts);
            }

            for (int i = 0; i < ao.length; i++) {
                Element account = new Element(ACCOUNT_XML);
                accounts.addContent(account);

                Element id = new Element(ID_XML);
                account.addContent(id.setText(ao[i].getName()));

                // When encrypt is false, the stored password text is written unchanged.
                String encryptedPswd = ao[i].getPassword();
                if (encrypt) {
                    encryptedPswd = EncryptWrapper.encrypt(encryptedPswd);
                }

                Element passwd = new Element("password");
                account.addContent(passwd.setText(encryptedPswd));

                Element descr = new Element("description");
                account.addContent(descr.setText(ao[i].getDescr()));
                
                Element property = new Element("property");
                // Property is written as a decimal string, the form parseAccounts reads back with
                // Integer.parseInt.
                account.addContent(property.setText("" + ao[i].getProperty()));
                
                Element idleTimeout = new Element(IDLE_TIMEOUT_XML);
                idleTimeout.setText(String.valueOf(ao[i].getIdleTimeout()));
                account.addContent(idleTimeout);
                
                Element sessionTimeout = new Element(SESSION_TIMEOUT_XML);
                sessionTimeout.setText(String.valueOf(ao[i].getSessionTimeout()));
                account.addContent(sessionTimeout);
                
                // The role-list element is added even when the account has no roles, giving an
                // empty list.
                Element roleList = new Element(ROLE_LIST_XML);
                account.addContent(roleList);
                
                String[] roleNames = ao[i].getRoles();
                for (int i1 = 0; i1 < roleNames.length; i1++) {
                    Element roleElem = new Element(ROLE_XML);
                    roleList.addContent(roleElem.setText(roleNames[i1]));
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }
}
