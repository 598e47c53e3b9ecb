/*
 * Inserts one service-icon policy into the ordered list kept by the property manager and renumbers
 * the rest to match. insert() reloads the sorted list without the policy and picks a position
 * unless the policy already has a non-negative order. It then splices the policy in and writes
 * back each entry whose order changed, plus the policy itself. The active sorter, automatic by
 * default or manual, is used only to place a policy that has no order yet, by comparing scores.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.config.sort.ManualSorter;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.config.sort.WgrdSorter;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import java.util.ArrayList;
import java.util.Arrays;

public class PolicyInserter {

    protected IPropertyManager propMgr = null;
    protected ServiceIconObj policy = null;
    protected ArrayList<ServiceIconObj> policies = new ArrayList<ServiceIconObj>();

    /**
     * Only setSorter with a non-null value, setAutoOrder or setManualOrder change this.
     * isManualOrder and isAutoOrder compare by identity, so a sorter passed to setSorter makes
     * both return false.
     */
    private WgrdSorter sorter = null;
    protected WgrdSorter autoSorter = new PandoraPolicySorter();
    protected WgrdSorter manualSorter = new ManualSorter();

    public PolicyInserter(IPropertyManager propMgr) {
        this.propMgr = propMgr;
        sorter = autoSorter;
    }

    public void setSorter(WgrdSorter sorter) {
        if (null != sorter) {
            this.sorter = sorter;
        }
    }

    public void setAutoOrder() {
        sorter = autoSorter;
    }

    public void setManualOrder() {
        sorter = manualSorter;
    }

    public boolean isManualOrder() {
        return (sorter == manualSorter);
    }

    public boolean isAutoOrder() {
        return (sorter == autoSorter);
    }

    public WgrdSorter getSorter() {
        return this.sorter;
    }

    public void setPolicy(ServiceIconObj propPolicy) {
        this.policy = propPolicy;
    }

    public ServiceIconObj getPolicy() {
        return policy;
    }

    /**
     * Arrays.sort uses the natural ordering of ServiceIconObj. remove(policy) drops a stored copy
     * that is equal to the policy, so it is not counted twice before it is reinserted.
     */
    private void getPolicyList() {
        ServiceIconObj[] props = (ServiceIconObj[]) propMgr.getPropList("service-icon");
        policies.clear();
        if (props != null) {
            Arrays.sort((props));
            policies.addAll(Arrays.asList(props));
            policies.remove(policy);
        }
    }

    /**
     * Needs a non-null policy and a list already loaded. The policy goes before the first entry
     * for which compare(policy score, entry score) < 0. Example: with three entries where the
     * comparison is first negative at the second entry, order becomes 1. If no entry qualifies,
     * idx ends at policies.size(), which appends the policy.
     */
    public void findOrder() {
        if (policy.getOrder() >= 0) {
            // already have valid order
            return;
        }
        int idx = 0;
        for (ServiceIconObj obj : policies) {
            if (getSorter().compare(policy.getScore(), obj.getScore()) < 0) {
                policy.setOrder(idx);
                break;
            }
            idx++;
        }
        if (policy.getOrder() < 0) {
            policy.setOrder(idx);
        }
    }

    private void insertPolicy() {
        // An order past the end, such as a stored order of 10 on a list of 3, is appended, since
        // add(index) would throw IndexOutOfBoundsException.
        if (policy.getOrder() >= policies.size()) {
            policies.add(policy);
        } else {
            policies.add(policy.getOrder(), policy);
        }
    }

    /**
     * Renumbers from 0 in list order and saves only changed entries. The policy is saved even when
     * its order already matched, so the inserted or edited policy is always stored.
     */
    private void updateOrdering() {
        int idx = 0;
        for (ServiceIconObj obj : policies) {
            if (obj.getOrder() != idx) {
                obj.setOrder(idx);
                propMgr.putProp(new RawProperty(obj));
            } else if (obj == policy) {
                propMgr.putProp(new RawProperty(obj));
            }
            idx++;
        }
    }

    public void insert(ServiceIconObj propPolicy) {
        setPolicy(propPolicy);
        insert();
    }

    /**
     * Each step relies on the previous one: the list must be loaded without the policy before
     * findOrder counts positions. A null policy makes this do nothing.
     */
    public final void insert() {
        if (getPolicy() != null) {
            getPolicyList();
            findOrder();
            insertPolicy();
            updateOrdering();
        }
    }
}
