package com.oblato.vpm.config.event;

import java.util.Comparator;
import java.util.EventObject;

/**
 * An event that indicates a change in the underlying PropertyManager property(ies)
 * 
 */

public class PropertyManagerEvent extends EventObject implements Comparator
{
	/**
	 * Event type codes. The one-argument constructor leaves the type at 0, which matches none of
	 * them.
	 */
	public static final int	PROPERTY_NEW		= 1;
	public static final int	PROPERTY_DELETED	= 2;
	public static final int	PROPERTY_MODIFIED	= 3;
	
	private int				eventType			= 0;
	/**
	 * A null or empty element means the event covers every property (see isAllProperties).
	 */
	private String			element;
	private String			property;
	
	/**
	 * Constructor to create an event with no event type, no element and no property, likely use in a client setting, to
	 * register for events, etc.
	 * 
	 * @param source
	 *            The PropertyManager firing the event.
	 */
	public PropertyManagerEvent(Object source)
	{
		super(source);
	}
	
	/**
	 * Create a new PropertyManagerEvent instance
	 * 
	 * @param source
	 *            The PropertyManager that fired the event
	 * @param eventType
	 *            The event type (one of PropertyManagerEvent.PROPERTY_*)
	 * @param element
	 *            The element that this event applies to
	 * @param property
	 *            The property of the element that this event applies to
	 */
	public PropertyManagerEvent(Object source, int eventType, String element, String property)
	{
		super(source);
		
		this.eventType = eventType;
		this.element = element;
		this.property = property;
	}
	
	/**
	 * Retrieve the event type (one of PropertyManagerEvent.PROPERTY_*)
	 * 
	 * @return The event type
	 */
	public int getEventType()
	{
		return this.eventType;
	}
	
	/**
	 * Retrieve the element that this event applies to
	 * 
	 * @return The event element
	 */
	public String getElement()
	{
		return (this.element);
	}
	
	/**
	 * Retrieve the property of the element that this event applies to
	 * 
	 * @return The event property
	 */
	public String getProperty()
	{
		return (this.property);
	}
	
	/**
	 * Retrieves whether this event applies to all properties
	 * 
	 * @return Whether this event applies at all properties
	 */
	public boolean isAllProperties()
	{
		boolean rc = false;
		// Null and empty element are treated the same. An event built with only a source therefore
		// applies to everything.
		if (this.element == null || this.element.length() == 0)
		{
			rc = true;
		}
		return (rc);
	}
	
	/**
	 * Determine wheter this event applies to the specified element
	 * 
	 * @param e
	 *            The element being tested
	 * @return Whether this event applies to the specified element
	 */
	public boolean matchesElement(String e)
	{
		boolean rc = false;
		// The all-properties test runs first, so element is never dereferenced here while it is
		// null.
		if (isAllProperties() || element.equals(e))
		{
			rc = true;
		}
		return (rc);
	}
	
	/**
	 * Determine whether this event applies to the specified element/property combination
	 * 
	 * @param e
	 *            The element being tested
	 * @param p
	 *            The property being tested
	 * @return Wheter this event applies to the specified element/property combination
	 */
	public boolean matchesProperty(String e, String p)
	{
		boolean rc = false;
		// An all-properties event matches every property; otherwise the property is compared
		// null-safely.
		if (isAllProperties() || (matchesElement(e) && property != null && property.equals(p)))
		{
			rc = true;
		}
		return (rc);
	}
	
	/** Events with the same type, element and property are equal */
	public boolean equals(Object o)
	{
		boolean rc = false;
		if (o != null && o instanceof PropertyManagerEvent)
		{
			// Check the event type to see if its the goods
			if (((PropertyManagerEvent) o).getEventType() == getEventType())
			{
				// Then if the (element and property are exactly == equal) or (elements
				// and properties are not null and equal)
				if (((PropertyManagerEvent) o).getElement() == getElement()
						&& ((PropertyManagerEvent) o).getProperty() == getProperty())
				{
					rc = true;
				}
				else
				{
					if (((PropertyManagerEvent) o).getElement() != null && getElement() != null
							&& ((PropertyManagerEvent) o).getProperty() != null
							&& getProperty() != null)
					{
						if (((PropertyManagerEvent) o).getElement().equals(getElement())
								&& ((PropertyManagerEvent) o).getProperty().equals(getProperty()))
						{
							rc = true;
						}
					}
				}
			}
		}
		return (rc);
	}
	
	public int compare(Object o1, Object o2)
	{
		// Gives 0 only for two equal PropertyManagerEvents. Any other non-null pair gives 1 and
		// any null gives -1, so this tests sameness and does not rank events.
		int rc = -1;
		if (o1 != null && o2 != null)
		{
			rc = 1;
			if ((o1 instanceof PropertyManagerEvent) && (o2 instanceof PropertyManagerEvent))
			{
				// Both elements are of the PropertyManagerEvent class, use the equals
				// method to compare.
				if (((PropertyManagerEvent) o1).equals(o2))
				{
					rc = 0;
				}
			}
		}
		return (rc);
	}
}
