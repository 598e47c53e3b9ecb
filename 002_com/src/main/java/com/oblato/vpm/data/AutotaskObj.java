/*
 * Holds a set of integration settings as plain fields with getters and setters: an enabled flag, a
 * username and password, an account, a ticket priority, a ticket queue, a product type and a
 * configuration-item flag. clone gives an independent copy built through those same accessors.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.Tag;

import org.apache.log4j.Logger;

public class AutotaskObj implements Cloneable, Tag {
    static Logger logger = Logger.getLogger(AutotaskObj.class);

    /**
     * Tag string identifying this object, exposed alongside the Tag interface the class
     * implements.
     */
    public static final String TAG = "autotask";

    private boolean enabled;
    private String username;
    private String password;
    private String account;
    private String ticketPriority;
    private String ticketQueue;
    private String productType;
    private boolean configurationItem;

    /**
     * Starts disabled, with every string set to "" rather than null, so the string getters return
     * non-null values until a setter stores null.
     */
    public AutotaskObj() {
        enabled = false;
        username = "";
        password = "";
        account = "";
        ticketPriority = "";
        ticketQueue = "";
        productType = "";
        configurationItem = false;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String userName) {
        this.username = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getTicketPriority() {
        return ticketPriority;
    }

    public void setTicketPriority(String ticketPriority) {
        this.ticketPriority = ticketPriority;
    }

    public String getTicketQueue() {
        return ticketQueue;
    }

    public void setTicketQueue(String ticketQueue) {
        this.ticketQueue = ticketQueue;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public boolean getConfigurationItem() {
        return configurationItem;
    }

    public void setConfigurationItem(boolean configurationItem) {
        this.configurationItem = configurationItem;
    }

    /**
     * Copies each field through its getter into a fresh object. The strings are immutable, so
     * sharing them keeps the copy independent of later setter calls on this object.
     */
    public Object clone() {
        AutotaskObj obj = new AutotaskObj();
        obj.setEnabled(this.getEnabled());
        obj.setUsername(this.getUsername());
        obj.setPassword(this.getPassword());
        obj.setAccount(this.getAccount());
        obj.setTicketPriority(this.getTicketPriority());
        obj.setTicketQueue(this.getTicketQueue());
        obj.setProductType(this.getProductType());
        obj.setConfigurationItem(this.getConfigurationItem());
        return obj;
    }
}
