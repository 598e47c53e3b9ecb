package com.oblato.vpm.config;

import com.oblato.vpm.config.sort.ManualSorter;
import com.oblato.vpm.config.sort.PandoraPolicySorter;
import com.oblato.vpm.config.sort.WgrdSorter;
import com.oblato.vpm.data.RawProperty;
import com.oblato.vpm.data.fromto.ServiceIconObj;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Any code that inserts or updates a service-icon property (policy) should 
 * use this class.<p>
 * 
 * Sample usage:<p> 
 * 
 * If you create a new policy:
 * <pre>
        RawProperty rpPolicy = new RawProperty(new ServiceIconObj(), "+");
        RawProperty[] rpPolicies = model.getPropList("service-icon");
        if (rpPolicies != null)
            rpPolicy.clearNegateList(rpPolicies);
        
        
        ServiceIconObj newPolicy = (ServiceIconObj) rpPolicy.getProp();
        // now add all fields
        ...
        
        PolicyInserter ins = new PolicyInserter(model);
        ins.insert(newPolicy);
 * </pre>
 */
public class PolicyInserter 
{
    protected IPropertyManager propMgr = null;
    // Base policy being inserted
    protected ServiceIconObj policy = null;
    protected ArrayList<ServiceIconObj> policies = new ArrayList<ServiceIconObj>();
    private WgrdSorter sorter = null; // Set this to autosorter or manual sorter
    protected WgrdSorter autoSorter = new PandoraPolicySorter();
    protected WgrdSorter manualSorter = new ManualSorter();

    /**
     * @param propMgr 
     */
    public PolicyInserter(IPropertyManager propMgr) 
    {
        this.propMgr = propMgr;
        this.sorter = autoSorter;
    }

    /**
     * You can specifiy a new sorter to use
     * NOTE this also changes the auto sorter designation
     * 
     * @param sorter
     */
    public void setSorter( WgrdSorter sorter  ) { if ( sorter != null ) this.sorter = this.autoSorter = sorter; }

    /**
     * Change the manual sorter
     */
    public void setManualSorter( WgrdSorter sorter  ) { this.manualSorter = sorter; }

    /**
     * Make the auto-sorter the sorter for future inserts
     */
    public void setAutoOrder() { this.sorter = this.autoSorter;  }

    /**
     * Make manual-sorter the sorter for future inserts
     */
    public void setManualOrder() { this.sorter = this.manualSorter;  }

    /**
     * @return whether the sorting is set to manual
     */
    public boolean isManualOrder() { return this.sorter == this.manualSorter;  }

    /**
     * @return whether the sorting is set to auto
     */
    public boolean isAutoOrder() { return this.sorter == this.autoSorter;  }

    /**
     * Convenience routine,<br>
     * If you fetch a sorter and change its rules, 
     * you are already committed to using this sorter for inserting policies.
     * 
     * @return the sorter to use for inserting new policies
     */
    public WgrdSorter getSorter() { return this.sorter; }


    /**
     * Set the base policy to insert
     * @param newPol
     */
    public void setPolicy(ServiceIconObj newPol) { this.policy = newPol; }
    

    public ServiceIconObj getPolicy() { return this.policy; }

    
    /**
     * Loads the sorted list of existing policies, without the base policy
     */
    private void getPolicyList()
    {
        ServiceIconObj[] policies= (ServiceIconObj[]) propMgr.getPropList("service-icon");
        this.policies.clear();
        if (policies != null) {
            Arrays.sort(policies);    // so that you don't
                                      // have to make assumptions about incoming order

            this.policies.addAll(Arrays.asList(policies));
            // This removes the first element equal to the base policy, so re-inserting an existing
            // policy does not duplicate it.
            this.policies.remove(this.policy);
        }

    }


    /**
     * Call this when you know you have a new policy all ready to insert
     * and policies where you want to insert it.
     * <p>
     * The search is linear and would compare your base policy to all other policies
     * to make determination based on the comparator (whether you are using auto or manual computing)
     * <p>
     * If the order of the base policy is already set it is preserved, 
     * unless the order is greater than the size of the list,  in which case the policy will be appended.
     * <p>
     * The comparison uses the score attached to every policy.
     */
    public void findOrder()
    {
        // An order of 0 or more set by the caller is kept as is.
        if (policy.getOrder() >= 0) return;     

        // This may need to be made more efficient at some point
        int i = 0;
        for (ServiceIconObj spo : policies) {
            // The policy goes before the first policy the sorter ranks after it. A compare result
            // of 0 does not stop the scan, so ties land after existing equals.
            if(getSorter().compare(policy.getScore(), spo.getScore()) < 0) { policy.setOrder(i); break; }
            i++;
        }
        // If no break was taken, the order becomes the list size and the policy is appended.
        if (policy.getOrder() < 0) policy.setOrder(i);
    }

    /**
     * Simple list insert
     */
    private void insertPolicy()
    {
        // An order equal to or beyond the size appends, because add(index, element) throws above
        // the size.
        if (policy.getOrder() >= policies.size()) policies.add(policy);
        else                                      policies.add(policy.getOrder(), policy);
    }

    /**
     * 
     * Update all policies whose order has changed and the base policy,
     * which is always stored
     */
    private void updateOrdering()
    {
        // This may need to be made more efficient at some point
        int i = 0;
        for (ServiceIconObj spo : policies) {
            
                // Policies are renumbered 0..n-1, and only those whose order moved are written
                // back.
                if (spo.getOrder() != i) {
                    spo.setOrder(i);
                    propMgr.putProp(new RawProperty(spo));
                }
                else if (spo == policy)
                    propMgr.putProp(new RawProperty(spo));
            
            i++;
        }
    }

    /*
     * Do the whole shebang.  That is, find the order and insert the policy.
     * 
     * This is simple convenience method.  It executes the creation of the list
     * (which will preserve the manual order if any) then it finds the position of
     * your newly inserted policy, then it updates (with a put call) all policies
     * whose order has changed
     */
    public void insert(ServiceIconObj policy) { setPolicy(policy); insert(); }
    public final void insert()
    {
        // Without a base policy nothing happens.
        if (getPolicy() == null) return;

        // The order of these steps matters. The list must exclude the base policy before its index
        // is found, and the policy must be in the list before renumbering.
        getPolicyList();
        findOrder();
        insertPolicy();
        updateOrdering();
    }
    
}
