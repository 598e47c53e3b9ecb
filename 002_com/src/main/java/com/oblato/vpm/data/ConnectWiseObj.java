/*
 * Holds the settings for a link to a remote service under the connectwise tag. The settings are an
 * enabled flag, a host, a company name and ID, a public and a private API key, a ticket priority,
 * a service board and a configuration flag. The constructor starts every string empty and both
 * flags false. clone copies each field into a new instance through the setters.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;

import org.apache.log4j.Logger;

public class ConnectWiseObj implements Cloneable, Tag {

    static Logger logger = Logger.getLogger(ConnectWiseObj.class);

    public static final String TAG = "connectwise";

    private boolean enabled;
    private String host;
    private String company;
    private String publicApiKey;
    private String privateApiKey;
    private String companyId;
    private String ticketPriority;
    private String serviceBoard;
    /**
     * Kept as a Boolean, unlike enabled, so it holds null if a caller passes null;
     * getConfiguration then returns null, and unboxing that would throw NullPointerException.
     */
    private Boolean configuration;

    public ConnectWiseObj() {
        enabled = false;
        host = "";
        company = "";
        publicApiKey = "";
        privateApiKey = "";
        companyId = "";
        ticketPriority = "";
        serviceBoard = "";
        // Autoboxes to Boolean.FALSE, so a fresh object returns a non-null value here.
        configuration = false;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean p_enabled) {
        this.enabled = p_enabled;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String p_company) {
        this.company = p_company;
    }

    public String getPublicApiKey() {
        return publicApiKey;
    }

    public void setPublicApiKey(String p_publicApiKey) {
        this.publicApiKey = p_publicApiKey;
    }

    public String getPrivateApiKey() {
        return privateApiKey;
    }

    public void setPrivateApiKey(String p_privateApiKey) {
        this.privateApiKey = p_privateApiKey;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String p_companyId) {
        this.companyId = p_companyId;
    }

    public String getTicketPriority() {
        return ticketPriority;
    }

    public void setTicketPriority(String p_ticketPriority) {
        this.ticketPriority = p_ticketPriority;
    }

    public String getServiceBoard() {
        return serviceBoard;
    }

    public void setServiceBoard(String p_serviceBoard) {
        this.serviceBoard = p_serviceBoard;
    }

    public Boolean getConfiguration() {
        return configuration;
    }

    public void setConfiguration(Boolean p_configuration) {
        this.configuration = p_configuration;
    }

    @Override
    public Object clone() {
        // The strings and the Boolean are immutable, so copying references gives a copy that
        // setters on either object cannot affect.
        ConnectWiseObj obj = new ConnectWiseObj();
        obj.setEnabled(getEnabled());
        obj.setHost(getHost());
        obj.setCompany(getCompany());
        obj.setPublicApiKey(getPublicApiKey());
        obj.setPrivateApiKey(getPrivateApiKey());
        obj.setCompanyId(getCompanyId());
        obj.setTicketPriority(getTicketPriority());
        obj.setServiceBoard(getServiceBoard());
        obj.setConfiguration(getConfiguration());
        return obj;
    }
}
