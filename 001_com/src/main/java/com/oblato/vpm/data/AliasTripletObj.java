/*
 * Represents a named alias whose member list mixes plain Strings, which name other aliases, with
 * AliasTripletMember entries. Static helpers work on aliases kept in an IPropertyManager.
 * removeAliasFromDB deletes an alias together with the non-predefined address groups of its
 * members. removeInterface strips one interface's members from a set of aliases. getLargestMember
 * walks an alias and the aliases it names, picking the member that compare ranks highest, and
 * compare orders members through AliasSorter over AliasIntersection wrappers.
 */
package com.oblato.vpm.data;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.config.sort.AliasSorter;
import com.oblato.vpm.util.AliasIntersection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AliasTripletObj extends DefaultProperty implements Cloneable {

    public static final String TAG = "alias";

    private static Logger logger = Logger.getLogger(AliasTripletObj.class);

    /**
     * Untyped list holding Strings and AliasTripletMember objects; the code here tells them apart
     * with instanceof on each element.
     */
    private ArrayList members = new ArrayList();

    public AliasTripletObj(String name) {
        super(TAG, name, false);
    }

    public AliasTripletObj(String name , String descr , boolean isPredefined) {
        super(name, descr, isPredefined);
    }

    public AliasTripletObj(String name , String descr , String property , boolean isPredefined) {
        super(name, descr, property, isPredefined);
    }

    public ArrayList getMembers() {
        return members;
    }

    public void addMember(String member) {
        members.add(member);
    }

    public void addMember(AliasTripletMember member) {
        members.add(member);
    }

    public void removeMember(Object member) {
        if( member == null ) return;
        synchronized (members) {
            this.members.remove( member );
        }
    }

    /**
     * Checks only String entries, so a member object never matches. A null memberName throws once
     * the first String entry is reached.
     */
    public boolean containsMemberName(String memberName) {
        synchronized (members) {
            for (Iterator ite = members.iterator(); ite.hasNext();) {
                Object obj = ite.next();
                if (obj instanceof String) {
                    if (memberName.equals( (String) obj)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Does nothing for a null or predefined alias. For each member object, its trimmed address is
     * looked up as an address-group, and groups that exist and are not predefined are deleted
     * before the alias itself. Empty, null and Any addresses are skipped, as are String members.
     * Any Throwable, such as a ClassCastException when the lookup returns another type, is printed
     * and ends the remaining deletions.
     */
    public static void removeAliasFromDB(IPropertyManager cfgMgr,
                                         AliasTripletObj alias) {
        try {
            if (alias == null) {
                return;
            }

            if (alias.isPredefined()) {
                return;
            }

            for (Iterator i = alias.getMembers().iterator(); i.hasNext();) {
                Object member = i.next();

                if (member instanceof AliasTripletMember) {
                    String addrName = ( (AliasTripletMember) member).getAddress();
                    if (addrName == null) {
                        addrName = "";
                    }
                    addrName = addrName.trim();
                    if (addrName.equals("") || addrName.equals("Any")) {
                        continue;
                    }
                    AddressGroupObj addrGrp = (AddressGroupObj) cfgMgr.getProp(
                        "address-group" , addrName);
                    if (addrGrp == null || addrGrp.isPredefined()) {
                        continue;
                    }
                    cfgMgr.delProp(addrGrp);
                }

            }

            cfgMgr.delProp(alias);



        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     *
     * @param aliases AliasTripletObj[]
     * @param ifaceID String
     * @return Vector contains AliasTripletObj
     */
    public static Vector<AliasTripletObj> removeInterface( AliasTripletObj[] aliases , String ifaceID ) {
        // Edits each alias's member list in place, removing every member object whose interface
        // equals ifaceID. The j-- after a removal stops the next element, which shifts into slot
        // j, from being skipped. For members [A on eth1, B on eth1, C] and ifaceID eth1, A is
        // removed at j 0, j returns to 0 for B, and C stays. Aliases left with no members are
        // returned, including ones that started empty. ifaceID and every array element must be
        // non-null.
        Vector<AliasTripletObj> vec = new Vector<AliasTripletObj>();

        AliasTripletObj alias = null;
        Object mem = null;
        for( int i = 0 ; i < aliases.length; i++ ) {
            alias = aliases[i];
            ArrayList members = alias.getMembers();
            for(int j = 0; j < members.size(); j++ ){
                mem = members.get(j);
                if( mem instanceof AliasTripletMember
                && ifaceID.equals( ( (AliasTripletMember) mem).getIface() ) ) {
                    members.remove( j );
                    j--;
                }
            }
            if (alias.getMembers().size() == 0) vec.add(alias);
        }
        return vec;
    }

    public AliasTripletMember getLargestMember(IPropertyManager ipm){
	return getLargestMember( this, ipm );
    }

    public static AliasTripletMember getLargestMember( AliasTripletObj trojan, IPropertyManager ipm ){
	// Starts the search with no default member and an empty set of visited alias names.
	return getLargestMember(trojan, ipm, null, new HashSet() );
    }

    /**
     * Returns defaultMember unchanged when ipm, aObj or processedAliases is null. Each named alias
     * is resolved through ipm and searched recursively, with the current best passed in as its
     * default. Each name is added to processedAliases before the descent, so an alias that refers
     * back to one already seen is not walked again, which ends cycles. A name that resolves to
     * null gives back the current best.
     */
    public static AliasTripletMember getLargestMember(AliasTripletObj aObj, IPropertyManager ipm, AliasTripletMember defaultMember, Set processedAliases){
	AliasTripletMember bestMember = defaultMember;

	if( ipm != null ){
	    if( aObj != null ){
		if( processedAliases != null ){

		    Object obj = null;
		    for( Iterator i = aObj.getMembers().iterator(); i.hasNext();){
			obj = i.next();
			if( obj instanceof String ) {
			    if( !processedAliases.contains( obj ) ) {
				processedAliases.add( obj );
				AliasTripletObj refAlias = (AliasTripletObj) ipm.getProp( "alias", (String) obj  );
				AliasTripletMember refMember = getLargestMember(refAlias, ipm, bestMember, processedAliases );
				// Only a strictly greater result replaces the best, so on a tie the member found
				// first is kept.
				if ( compare(refMember, bestMember, ipm) > 0  ) {
					bestMember = refMember;
				}
			    }
			} else if( obj instanceof AliasTripletMember ) {
			    AliasTripletMember tmpMember = (AliasTripletMember) obj;

			    // members of the Firebox alias are compared as if their address were "Any"
			    if( aObj.getName().equals("Firebox") ){
				// Cloning leaves the stored member unchanged; only the copy used for ranking gets
				// the address Any.
				tmpMember = (AliasTripletMember) ((AliasTripletMember) obj).clone();
				tmpMember.setAddress( "Any" );
			    }
			    if( bestMember == null ){
					bestMember = tmpMember;
			    } else if ( compare (tmpMember, bestMember, ipm) > 0 ) {
					bestMember = tmpMember;
			    }
			}
		    }
		}
	    }
	}
	return bestMember;

    }

    /**
     * Null ranks below any member: both null gives 0, only m2 null gives 1, and only m1 null gives
     * -1. Otherwise each member is wrapped in its own AliasIntersection, and AliasSorter orders
     * the two wrappers.
     */
    public static int compare( AliasTripletMember m1, AliasTripletMember m2, IPropertyManager ipm ){
	int result = 0;

	if ( m1 != null && m2 != null ){
	    AliasSorter sorter = new AliasSorter();

	    AliasIntersection a1 = new AliasIntersection(ipm);
	    AliasIntersection a2 = new AliasIntersection(ipm);
	    a1.add( m1 );
	    a2.add( m2 );

	    result = sorter.compare(a1, a2);
	} else if (  m2 == null && m1 != null) {
		result = 1;
	} else if ( m1 == null && m2 != null ){
		result = -1;
	}
	return result;
    }

    /**
     * Requires the same name and description and the identical getProperty reference, since it is
     * compared with != rather than equals. The member lists must also have equal sizes, and every
     * member of obj must be contained in this list. Order is ignored, so [a, b] equals [b, a].
     */
    public boolean equals( Object obj ){
	boolean result = true;

	if( obj instanceof AliasTripletObj ){
	    AliasTripletObj aliasObj = (AliasTripletObj) obj;

	    if ( !aliasObj.getName().equals( this.getName() ) ) {
			result = false;
	    }

	    if ( result && !aliasObj.getDescr().equals( this.getDescr() ) ) {
			result = false;
	    }

	    if( result && aliasObj.getProperty() != this.getProperty() ){
			result = false;
	    }

	    if ( result ) {
			ArrayList objMembers = aliasObj.getMembers();

			if ( this.members.size() != objMembers.size() ) {
				result = false;
			}

			if ( result ) {
				for ( Iterator i = objMembers.iterator(); i.hasNext();  ) {
					if( !this.members.contains( i.next() ) )  {
						result = false;
					}

					if( !result  )  {
						break;
					}
				}
			}

	    }
	} else {
	    result = false;
	}

	return result;
    }

    /**
     * Uses the one-argument constructor, then copies the description, predefined flag and
     * property. String members are added as they are, while member objects are cloned, so editing
     * a member of the copy leaves the original alone. Entries of any other type are not copied.
     */
    public Object clone(){
        AliasTripletObj anotherAliasObj = new AliasTripletObj( this.getName() );

	anotherAliasObj.setDescr(  this.getDescr() );
	anotherAliasObj.setPredefined( this.isPredefined() );
        anotherAliasObj.setProperty( this.getProperty() );

	// copy members list
	for( Iterator i = this.members.iterator(); i.hasNext();  ) {
            Object obj = i.next();
            if( obj instanceof String ) {
                anotherAliasObj.addMember((String)obj);
            } else if( obj instanceof AliasTripletMember ) {
                anotherAliasObj.addMember(
                        (AliasTripletMember)
                        ( (AliasTripletMember)obj).clone()
                        );
            }
        }

	return anotherAliasObj;
    }
}
