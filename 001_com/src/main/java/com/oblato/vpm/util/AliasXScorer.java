/*
 * Extends AliasIntersection with a rule for adding interface alias names to a collection and
 * recording an order level for each new name. The constructors only forward to the superclass.
 */
package com.oblato.vpm.util;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.data.fromto.WFSAddr;

import java.util.Collection;

public class AliasXScorer
    extends AliasIntersection
{

    public AliasXScorer()
    {
    }


    public AliasXScorer(IPropertyManager pm)
    {
        super(pm);
    }


    public AliasXScorer(WFSAddr[] ranges, IPropertyManager pm)
    {
        super(ranges, pm);
    }


    /**
     * Add an interface alias to the collection.
     * A member is not added if it already exists.
     */
    public void addIface(String iface, Collection coll)
    {
        // Null or empty names are ignored, and a name already in the collection is skipped, so the
        // order setters inherited from AliasIntersection run only for newly added names.
        if(iface == null || iface.length() == 0){
            return;
        }

        // if member does not exist, add it
        if(!coll.contains(iface)){
            // if this is any, set order to 0
            if(iface.equals("Any")){
                // Only "Any" uses setIfaceOrder. The four interface-type names use setOrder(1),
                // and every other name, such as a group, uses setOrder(2).
                setIfaceOrder(0);

            // interface type aliases
            } else if(
                iface.equals("Any-External")
                || iface.equals("Any-Optional")
                || iface.equals("Any-Trusted")
                || iface.equals("Any-BOVPN")
                ){
                setOrder(1);

            // if group name, set order to specific
            } else {
                setOrder(2);
            }

            coll.add(iface);
        }
    }
}
