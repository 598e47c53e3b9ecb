/*
 * Keeps a group name, tagged "group-auth-info", with a list of user names. addFireboxUser ignores
 * nulls and names already present, so the list holds each name once. clone rebuilds that list in a
 * new object with the same name. newItem builds an AuthGroupObj.Item of type and domain
 * "Firebox-DB" named after this object.
 */
package com.oblato.vpm.data.fromto;

import com.oblato.vpm.data.AuthGroupObj;
import com.oblato.vpm.data.DefaultProperty;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class is used to map "group-auth-info" tag
 */
public class GroupAuthFireboxInfoObj extends DefaultProperty implements Cloneable {
    public static final String TAG = "group-auth-info";

    private ArrayList fireboxUsers = new ArrayList();

    public GroupAuthFireboxInfoObj(String name) {
        super(TAG, name, "", false);
    }

    public void clearFireboxUsers() {
        // Installs a new empty list, so an iterator from userIterator keeps walking the old one.
        fireboxUsers = new ArrayList();
    }
    public String[] getFireboxUsers() {
          synchronized (fireboxUsers) {
              return (String[]) fireboxUsers.toArray(new String[0]);
          }
    }

    /**
     * Iterates the live list; ArrayList iterators fail fast if the list is changed by add or
     * remove during the walk.
     */
    public Iterator userIterator() {
        return fireboxUsers.iterator();
    }

    public void removeFireboxUser(String name) {
        if (name == null) return;
        fireboxUsers.remove(name);
    }

    public boolean addFireboxUser(String user) {
        if (user == null)
            return false;
        synchronized (fireboxUsers) {
            // A duplicate returns true without adding, so true means the user is present
            // afterwards.
            if (containUser(user))
                return true;
            return fireboxUsers.add(user);
        }
    }

    public boolean containUser(String user) {
        if (user == null)
            return false;
        return fireboxUsers.contains(user);
    }

    public Object clone() {
        GroupAuthFireboxInfoObj newObj = new GroupAuthFireboxInfoObj(super.getName());
        Object user;
        for (Iterator it = fireboxUsers.iterator(); it.hasNext();) {
            user = it.next();
            newObj.addFireboxUser((String)user);
        }
        return newObj;
    }

    private AuthGroupObj.Item newItem() {
        AuthGroupObj.Item item = new AuthGroupObj.Item();
        item.setAuthDomain("Firebox-DB");
        item.setType("Firebox-DB");
        item.setName(getName());
        return item;
    }
}
