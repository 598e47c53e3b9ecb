/*
 * Represents a named alias whose member list mixes String entries, which name other aliases, with
 * AliasTripletMember entries for concrete combinations. Static helpers use an IPropertyManager to
 * delete an alias along with its non-predefined address groups, to strip the members bound to one
 * interface across many aliases, and to find the largest member by walking referenced aliases
 * recursively. Members are ranked by wrapping each one in an AliasIntersection and comparing the
 * wrappers with AliasSorter. Only removeMember and containsMemberName lock the member list;
 * adding, getMembers and the traversals do not.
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

public class AliasTripletObj extends DefaultUnicodeProperty implements Cloneable  {
	public static final String TAG = "alias";

    private static Logger logger = Logger.getLogger(AliasTripletObj.class);

    /**
     * Raw list of String alias names and AliasTripletMember objects, so every reader must check
     * each element's type.
     */
    private ArrayList members = new ArrayList();

    public AliasTripletObj(String name) {
		super(TAG, name, false);
	}
	
	public AliasTripletObj(String tag, String name, boolean is_predefined) {
		super(tag, name, is_predefined);
	}

	public AliasTripletObj(String tag, String key, String prop, boolean is_predefined) {
		super(tag, key, prop, is_predefined);
	}
	
	/**
	 * Returns the live list, not a copy, so any change a caller makes alters this alias directly.
	 */
	public ArrayList getMembers() {
		return members;
	}

	public void addMember(String memStr) {
		members.add(memStr);
	}	
	
	public void addMember(AliasTripletMember atm) {
		members.add(atm);
	}
	
	
	/**
	 * A null item is ignored; ArrayList.remove removes only the first element that equals the
	 * item, which for members means equal content.
	 */
	public void removeMember(Object item) {
		if(item == null)
			return;

		synchronized(members) {
			members.remove(item);
		}
	}
	
	/**
	 * Checks only String entries, that is, names of referenced aliases, and never the fields of
	 * concrete members; a null name throws NullPointerException once a String entry is reached.
	 */
	public boolean containsMemberName(String name) {
		boolean result = false;
		synchronized (members) {
			for (Iterator iter = members.iterator(); iter.hasNext();) {
				Object element = iter.next();
				if(element instanceof String) {
					if(name.equals((String)element)) {
						return true;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Does nothing for a null or predefined alias. For each concrete member, the trimmed address,
	 * unless it is empty or "Any", is looked up as an address-group and deleted if found and not
	 * predefined; the alias itself is deleted last. Any Throwable is printed and swallowed, so a
	 * failure partway can leave some groups deleted while the alias remains.
	 */
	public static void removeAliasFromDB( IPropertyManager proMgr, AliasTripletObj ati) {
        try 
        {
            if(ati == null)
            {
                return;
            }
            if(ati.isPredefined())
                return;
            for(Iterator it1 = ati.getMembers().iterator(); it1.hasNext();)
            {
                Object oo = it1.next();
                if(oo instanceof AliasTripletMember)
                {
                    String temp = ((AliasTripletMember)oo).getAddress();
                    if(temp == null)
                        temp = "";
                    temp = temp.trim();
                    if(temp.equals("") || temp.equals("Any"))
                        continue;
                    AddressGroupObj obj = (AddressGroupObj)proMgr.getProp("address-group", temp);
                    if(obj != null && !obj.isPredefined())
                        proMgr.delProp(obj);
                }
            }

            proMgr.delProp(ati);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
	
	/**
	 * Removes, in place, every concrete member whose iface equals ifaceName, and returns the
	 * aliases that end up with no members at all; nothing is deleted from storage here. For
	 * example, an alias with members on "eth0" and "eth1", called with "eth0", keeps one member
	 * and is not returned.
	 */
	public static Vector<AliasTripletObj> removeInterface (AliasTripletObj[] aliasArr, String ifaceName) {
		Vector deletedList = new Vector();
		for (int a = 0; a < aliasArr.length; a++) {
			AliasTripletObj alias = aliasArr [a];
			ArrayList members = alias.getMembers();
			for (int i = 0; i < members.size(); i++) {	// foreach alias member
				Object item = members.get(i);
				if (item instanceof AliasTripletMember) {
					AliasTripletMember atm = (AliasTripletMember) item;
					if (ifaceName.equals(atm.getIface()) == true) {
						alias.removeMember (item);
						// Removal shifts the later elements left, so the index steps back to
						// revisit the element now at position i.
						--i;
					}
				}
			}
			
			// An alias that still holds String references is not empty and so is not reported.
			if (alias.getMembers().size() == 0) {
				deletedList.add (alias);
			}
		}
			
		return deletedList;	
	}
	
	public AliasTripletMember getLargestMember (IPropertyManager propMgr) {
		return getLargestMember(this, propMgr);
	}
	
	/**
	 * Get largest member.
	 *
	 * Walks the members of the alias, following referenced aliases by name, and returns the
	 * member that compares largest.
	 */
	public static AliasTripletMember getLargestMember (AliasTripletObj alias, IPropertyManager propMgr) {
		return getLargestMember(alias, propMgr, null, new HashSet());
	}
	
	/**
	 * bestMember seeds the running maximum, and set records the names of aliases already visited,
	 * which keeps reference cycles from recursing forever. A referenced alias is fetched by name
	 * under TAG and searched with the current maximum passed down. If propMgr, alias or set is
	 * null, bestMember is returned unchanged.
	 */
	public static AliasTripletMember getLargestMember (AliasTripletObj alias, IPropertyManager propMgr, AliasTripletMember bestMember, Set set) {
		AliasTripletMember largestMember = bestMember;
		
		AliasTripletMember tmpMember = null;
		if (propMgr != null && alias != null && set != null) {
			final ArrayList aliasMembers = alias.getMembers();
			Iterator iterator = aliasMembers.iterator();
			while (iterator.hasNext()) {
				Object member = iterator.next();
				if (member instanceof String) {
					final String otherAliasName = (String) member;
					if (!set.contains(otherAliasName)) {
						set.add(otherAliasName);
						tmpMember = getLargestMember((AliasTripletObj) propMgr.getProp(TAG, otherAliasName), propMgr, largestMember, set);
						// The recursive result is seeded with largestMember, so it is either that
						// member or one the nested search ranked above it.
						if (compare(tmpMember, largestMember, propMgr) > 0) {
							largestMember = tmpMember;
						}						
					}
					continue;
				} else if (member instanceof AliasTripletMember) {
					AliasTripletMember deviceMember = (AliasTripletMember) member;
					// Members of the alias named "Firebox" are compared on a clone whose address
					// is set to "Any"; the stored member stays unchanged, but the clone may be
					// what gets returned.
					if (alias.getName().equals("Firebox")) 
						{
							deviceMember = (AliasTripletMember) ((AliasTripletMember) member).clone();
							deviceMember.setAddress("Any");
						}
					if (largestMember == null) {										// None chosen yet, just assign it							
						largestMember = deviceMember;
						continue;
					}			
					if (compare(deviceMember, largestMember, propMgr) > 0) {
						largestMember = deviceMember;
					}
				}	
			}
		}	
		return largestMember;
	}

	/**
	 * Null sorts below any member: two nulls give 0, only otherMember null gives 1, and only
	 * member null gives -1. For two members, the sign comes from AliasSorter comparing
	 * single-member AliasIntersection wrappers built with propMgr.
	 */
	public static int compare(AliasTripletMember member, AliasTripletMember otherMember, IPropertyManager propMgr) {
		int compareResult = 0;
		if (member != null && otherMember != null) {
			AliasSorter aliasSorter = new AliasSorter();
			AliasIntersection firstAI =  new AliasIntersection(propMgr);
			AliasIntersection secondAI =  new AliasIntersection(propMgr);
			firstAI.add(member);
			secondAI.add(otherMember);
			compareResult = aliasSorter.compare((Object)firstAI, (Object)secondAI);
		} else if (otherMember == null && member != null) {
			compareResult = 1;
		} else if (member == null && otherMember != null) {
			compareResult = -1;
		}
		return compareResult;
	}
	
	/**
	 * Compares name, description, the property using != and the members by size plus containment
	 * of each of the other's members; because only containment is checked, lists such as [a,a,b]
	 * and [a,b,b] count as equal.
	 */
	public boolean equals(Object obj) {
		boolean result = true;
		
		if(obj instanceof AliasTripletObj) {
			AliasTripletObj otherATO = (AliasTripletObj) obj;
			if(!otherATO.getName().equals(this.getName()))
				result = false;
			if(result) {
				if(!otherATO.getDescr().equals(this.getDescr()))
					result = false;
			}
			if(result) {
				if(otherATO.getProperty() != this.getProperty())
					result = false;
			}
			if(result) {
				final ArrayList otherATOMembers = otherATO.getMembers();
				if(this.members.size() != otherATOMembers.size())
					result = false;
				if(result) {
					for (Iterator iter = otherATOMembers.iterator(); iter.hasNext() && result;) {
						if(!this.members.contains(iter.next())) {
							result = false;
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
	 * Copies the member list deeply: String names are shared, each AliasTripletMember is cloned,
	 * and elements of any other type are dropped. The one-argument constructor always sets the tag
	 * to TAG, whatever this object's tag is.
	 */
	public Object clone() {
		AliasTripletObj clonedATO = new AliasTripletObj(this.getName());
		clonedATO.setDescr(this.getDescr());
		clonedATO.setPredefined(this.isPredefined());
		clonedATO.setProperty(super.getProperty());
		
		for (Iterator iter = members.iterator(); iter.hasNext();) {
			final Object member = iter.next();
			if( member instanceof String) {
				clonedATO.addMember((String)member);
			} else if (member instanceof AliasTripletMember) {
				clonedATO.addMember((AliasTripletMember)((AliasTripletMember) member).clone());
			}		
		}
		
		return clonedATO;		
	}





}
