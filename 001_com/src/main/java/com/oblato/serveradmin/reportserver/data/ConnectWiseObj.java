/*
 * Groups a company ID, a user name and password, an enabled flag, a server name, a certificate
 * string, a server time zone and a list of CompanyObj entries. The constructor sets the server
 * name and certificate to empty strings and starts an empty company list. The company ID, user
 * name, password and time zone stay null until they are set.
 */
package com.oblato.serveradmin.reportserver.data;

import java.util.ArrayList;

public class ConnectWiseObj implements Cloneable {

    private String companyID;

    private String userName;

    private String userPassword;

    private boolean isServerEnabled;

    private String connectWiseServer;

    private String connectWiseCertificate;

    private ArrayList<CompanyObj> companyList;

    private String	serverTimeZone;

    public ConnectWiseObj() {

        connectWiseServer 			= "";
        connectWiseCertificate 		= "";
        companyList = new ArrayList<CompanyObj>();
    }


    public void setServerTimeZone(String serverTimeZone) {
        this.serverTimeZone = serverTimeZone;
    }

    public String getServerTimeZone() {
        return (serverTimeZone);
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Despite its name, this sets the enabled flag, which getServerEnabled reads back; the flag is
     * false until this method is called.
     */
    public void isServerEnabled(boolean serverEnable) {
        this.isServerEnabled = serverEnable;
    }

    public boolean getServerEnabled() {
        return this.isServerEnabled;
    }

    public void setConnectWiseServer(String dmServerName) {
        this.connectWiseServer = dmServerName;
    }

    public String getConnectWiseServer() {
        return this.connectWiseServer;
    }

    public void setConnectWiseCertificate(String dmServerCert) {
        this.connectWiseCertificate = dmServerCert;
    }

    public String getConnectWiseCertificate() {
        return this.connectWiseCertificate;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through
     * getCompanyList, which also hands out the live list held here.
     */
    public void setCompanyList(ArrayList<CompanyObj> companyList) {
        this.companyList = companyList;
    }

    public ArrayList<CompanyObj> getCompanyList() {
        return (this.companyList);
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getCompanyID() {
        return (this.companyID);
    }

}
