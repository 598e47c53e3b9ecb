/*
 * Converts time schedules between schedule elements under the root's schedule-list and ScheduleObj
 * arrays. Each schedule has a name, description, property bits, on-off flag, type code and a
 * seven-entry array of Vectors of IntervalObj, one entry per day index 0 to 6. parseSchedules
 * reads the per-day members through parseDayIntervals and parseInterval, then reshapes the day
 * array according to the type. xmlSchedules does the reverse through xmlScheduleDayIntervals and
 * writes only day 0 unless the type is 2. Each helper catches its own failures, so a failure
 * inside one interval loses only that interval.
 */
package com.oblato.vpm.config.xml;

import com.oblato.vpm.data.IntervalObj;
import com.oblato.vpm.data.ScheduleObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.jdom.Element;

public class Schedule 
{
	static Logger					logger							= Logger.getLogger(Schedule.class);

	/**
	 * MEMBER_XML is used at two levels: for a day entry under the nested schedule element, and for
	 * each interval inside that day's period.
	 */
	public static final String	SCHEDULE_LIST_XML				= "schedule-list";
	public static final String	SCHEDULE_XML 					= "schedule";
	public static final String	ON_OFF_XML			 			= "on-off";	
	public static final String	MEMBER_XML		 				= "member";
	public static final String	DAY_OF_WEEK_XML					= "day-of-week";
	public static final String	PERIOD_XML						= "period";
	public static final String	ON_FLAG_XML						= "on-flag";
	public static final String	FROM_HOUR_XML					= "from-hour";
	public static final String	FROM_MIN_XML					= "from-min";
	public static final String	TO_HOUR_XML						= "to-hour";
	public static final String	TO_MIN_XML						= "to-min";
	
	public static ScheduleObj[] parseSchedules(Element rootElem)
	{		
		ArrayList scheduleObjs = new ArrayList();
		
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("parseSchedules(), top node is not root node");
				return null;
			}
			
			Element schedsElem = rootElem.getChild(SCHEDULE_LIST_XML);
			if (schedsElem == null) {
				return new ScheduleObj[0];
			}

			// getChildren returns direct children only, so the nested schedule element inside each
			// schedule is not taken for another schedule.
			List schedsList = schedsElem.getChildren(SCHEDULE_XML);
			for (Iterator iter = schedsList.iterator(); iter.hasNext(); ) 
			{
				Element schedElem = (Element) iter.next();
				
				ScheduleObj scheduleObj = null;
				
				String name 		= null;
				String descr 		= "";
				int property 		= 0;
				
				Element nameElem	 	= schedElem.getChild("name");

				if (nameElem!=null)
					name = nameElem.getTextTrim();
				if ((name==null) || (name.equals(""))) {
					logger.error("parseSchedules(), no name info");
					continue;
				}
				Element descrElem 		= schedElem.getChild("description");
				if (descrElem!=null)
					descr = descrElem.getTextTrim();
				
				Element propertyElem	= schedElem.getChild("property");
				// Non-numeric property text throws out to the outer catch, which ends parsing with
				// the schedules collected so far.
				if (propertyElem!=null)
					property = Integer.parseInt(propertyElem.getTextTrim());
				// property bits 2, 4 and 8 mark the schedule as read-only
				boolean readOnly = false;
				// Same as testing property & 14: property 6 has bit 2 set and is read-only, while
				// property 16 is not.
				if ( (property & 2)>0 || (property & 4)>0 || (property & 8)>0)
					readOnly = true;
				scheduleObj = new ScheduleObj(name, descr, readOnly);
				scheduleObj.setProperty(property);				
				
				Element onOffElem = schedElem.getChild(ON_OFF_XML);
				if (onOffElem!=null) {
					boolean onOff = MappingUtils.toOnOffFlag(onOffElem.getTextTrim());
					scheduleObj.setEnableScheduler(onOff);
				}
				
				// When type is absent setType is not called, so the reshaping below uses whatever
				// type the ScheduleObj constructor leaves.
				Element typeElem = schedElem.getChild("type");
				if (typeElem!=null) {
					String typeStr = typeElem.getTextTrim();				
					int scheduleType = MappingUtils.toScheduleType(typeElem.getTextTrim());
					scheduleObj.setType(scheduleType);
				}
								
				final int DAYS_COUNT = 7;
				// The index is the day-of-week value that xmlScheduleDayIntervals writes, and each
				// day starts with its own empty Vector.
				Vector[] intervalMatrix = new Vector[DAYS_COUNT];
				for (int i=0; i<intervalMatrix.length; i++)
					intervalMatrix[i] = new Vector();

				// nested schedule element holding the per-day members
				Element schedListElem = schedElem.getChild("schedule");
				if (schedListElem != null) {

					List membersList = schedListElem.getChildren(MEMBER_XML);
					for (Iterator iter2 = membersList.iterator(); iter2.hasNext(); ) {
						Element memberElem	= (Element) iter2.next();
						Element dowElem		= memberElem.getChild(DAY_OF_WEEK_XML);
						if (dowElem==null) {
							logger.error("parseSchedules(), no day of week for schedule: "+name);
							continue;
						}
						int dow = MappingUtils.intValue(DAY_OF_WEEK_XML, dowElem.getTextTrim());
						// Day values outside 0 to 6 are logged and their member skipped, so the
						// array is never indexed out of range.
						if (dow<0 || dow>=intervalMatrix.length) {
							logger.error("parseSchedules(), invalid day of week: "+dow+" for schedule: "+name);
							continue;
						}

						// Intervals from several members that share a day-of-week are collected
						// into that day's Vector in document order.
						ArrayList itvList = parseDayIntervals(memberElem);
						if (itvList!=null) {
							for (Iterator iterator = itvList.iterator(); iterator.hasNext();) {
								intervalMatrix[dow].add(iterator.next());
							}
						}
					}
				}
				// type 1: same every day, 0: any time, 3: never
				if(scheduleObj.getType()==1) {
					// Only day 0 counts for type 1: each other day gets a shallow clone of day 0's
					// Vector, which shares its IntervalObj instances and replaces any intervals
					// parsed for days 1 to 6.
					for (int i=1; i<intervalMatrix.length; i++) {
						intervalMatrix[i] = (Vector) intervalMatrix[0].clone();
					}
				} else if(scheduleObj.getType()==0) {
					// One interval from 0:00 to 24:00 is shared by all seven days and replaces
					// anything that was parsed.
					IntervalObj itvObj = new IntervalObj((short) 0, (short) 0, (short) 24, (short) 0);
					for (int i=0; i<intervalMatrix.length; i++) {
						intervalMatrix[i].clear();
						intervalMatrix[i].add(itvObj);
					}
				} else if(scheduleObj.getType()==3) {
					for (int i=0; i<intervalMatrix.length; i++) {
						intervalMatrix[i].clear();
					}
				} 
					
				// Types other than 0, 1 and 3, such as 2, keep the per-day intervals exactly as
				// parsed.
				scheduleObj.setIntervals(intervalMatrix);	
				scheduleObjs.add(scheduleObj);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return (ScheduleObj[]) scheduleObjs.toArray(new ScheduleObj[0]);
	}
	
	private static ArrayList parseDayIntervals(Element memberElem)
	{
		ArrayList itvList = new ArrayList();

		try {
			// An element not named member gets null, which parseSchedules treats as a day with no
			// intervals.
			if (memberElem.getName().equals("member") == false) {
				logger.error("parseDayIntervals(), top node is not 'member' node");
				return null;
			}
			Element intervalsElem = memberElem.getChild(PERIOD_XML);
			if (intervalsElem != null) {

				// Each member under period is one interval, and any that parseInterval rejects is
				// dropped without a log entry.
				List intervalsList = intervalsElem.getChildren(MEMBER_XML);
				for (Iterator iter2 = intervalsList.iterator(); iter2.hasNext();) {
					Element intervalElem = (Element) iter2.next();
					IntervalObj itvObj = parseInterval(intervalElem);
					if (itvObj == null)
						continue;
					itvList.add(itvObj);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return itvList;
	}
	
	private static IntervalObj parseInterval(Element intervalElem)
	{
		IntervalObj itvObj = null;

		try {
			if (intervalElem.getName().equals("member") == false) {
				logger.error("parseInterval(), top node is not 'member' node");
				return null;
			}

			// -1 marks a field as missing, so the check at the end can reject incomplete
			// intervals.
			short fromHour = -1;
			short fromMin = -1;
			short toHour = -1;
			short toMin = -1;

			Element onFlagElem = intervalElem.getChild(ON_FLAG_XML);
			// An interval without an on-flag, or whose flag maps to off, is ignored entirely.
			if (onFlagElem == null || !MappingUtils.toOnOffFlag(onFlagElem.getTextTrim())) {
				return null;
			}

			Element fromHourElem = intervalElem.getChild(FROM_HOUR_XML);
			// Each value from MappingUtils.intValue is narrowed to short with a plain cast, which
			// keeps only its low 16 bits.
			if (fromHourElem != null)
				fromHour = (short) MappingUtils.intValue(FROM_HOUR_XML, fromHourElem.getTextTrim());

			Element fromMinElem = intervalElem.getChild(FROM_MIN_XML);
			if (fromMinElem != null)
				fromMin = (short) MappingUtils.intValue(FROM_MIN_XML, fromMinElem.getTextTrim());

			Element toHourElem = intervalElem.getChild(TO_HOUR_XML);
			if (toHourElem != null)
				toHour = (short) MappingUtils.intValue(TO_HOUR_XML, toHourElem.getTextTrim());

			Element toMinElem = intervalElem.getChild(TO_MIN_XML);
			if (toMinElem != null)
				toMin = (short) MappingUtils.intValue(TO_MIN_XML, toMinElem.getTextTrim());
			
			// All four fields must be present and non-negative; for example from-hour 8, from-min
			// 0 and to-hour 17 with no to-min leave toMin at -1, so null is returned.
			if (fromHour >=0 && fromMin >=0 && toHour >= 0 && toMin >= 0) 		
				itvObj = new IntervalObj(fromHour, fromMin, toHour, toMin);
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
		return itvObj;
	}
	public static void xmlSchedules(Element rootElem, ScheduleObj[] scheduleObjs)
	{
		try {
			if (rootElem.isRootElement() == false) {
				logger.error("xmlSchedules(), top node is not root node");
				return;
			}

			// An existing schedule-list is reused, and new schedules are appended after the
			// children it already has.
			Element schedsElem = rootElem.getChild(SCHEDULE_LIST_XML);
			if (schedsElem == null) {
				schedsElem = new Element(SCHEDULE_LIST_XML);
				rootElem.addContent(schedsElem);
			}

			for (int i = 0; i < scheduleObjs.length; i++) 
			{
				Element schedElem = new Element(SCHEDULE_XML);
				schedsElem.addContent(schedElem);
				
				Element name = new Element("name");
				name.setText(scheduleObjs[i].getName());
				schedElem.addContent(name);
				
				Element descr = new Element("description");
				descr.setText(scheduleObjs[i].getDescr());
				schedElem.addContent(descr);
				
				Element type = new Element("type");
				type.setText(MappingUtils.fromScheduleType(scheduleObjs[i].getType()));
				schedElem.addContent(type);
				
				Element propertyElem = new Element("property");
				propertyElem.setText(String.valueOf(scheduleObjs[i].getProperty()));
				schedElem.addContent(propertyElem);
				
				Element onOffElem = new Element(ON_OFF_XML);
				onOffElem.setText(MappingUtils.fromOnOffFlag(scheduleObjs[i].getEnableScheduler()));
				schedElem.addContent(onOffElem);

				Element schedListElem = new Element("schedule");
				schedElem.addContent(schedListElem);
				
				Vector[] itvMat = scheduleObjs[i].getIntervals();
				// xmlScheduleDayIntervals writes nothing for an empty Vector, so when every day is
				// empty a 0:00 to 0:00 interval is added to day 0 of the array from getIntervals;
				// it is written with on-flag 1 and parses back as an IntervalObj of four zeros.
				boolean allEmpty = true;
				for (int j = 0; j < itvMat.length; j++) {
					if (itvMat[j].size() > 0) {
						allEmpty = false;
						break;
					}
				}
				if (allEmpty == true)
					itvMat[0].add(new IntervalObj((short)0,(short)0,(short)0,(short)0));
				
				// type 1: same every day, 2: specific per day
				if (scheduleObjs[i].getType() == 1)
				{
					// Type 1 writes one member for day 0 only, because parseSchedules copies day 0
					// to the other days; if day 0 is empty the member stays empty and is skipped
					// on parse for lacking day-of-week.
					Element memberElem = new Element(MEMBER_XML);
					schedListElem.addContent(memberElem);
					xmlScheduleDayIntervals(memberElem, 0, itvMat[0]);
				}
				else if (scheduleObjs[i].getType() == 2)
				{
					// Type 2 writes one member for each non-empty day and uses the array index as
					// the day-of-week.
					for (int j = 0; j < itvMat.length; j++) 
					{
						if (itvMat[j].size() > 0) 
						{
							Element memberElem = new Element(MEMBER_XML);
							schedListElem.addContent(memberElem);
							xmlScheduleDayIntervals(memberElem, j, itvMat[j]);
						}
					}
				}
				else
				{
					// All other types write day 0 alone; for types 0 and 3 parseSchedules replaces
					// those intervals on reading anyway.
					Element memberElem = new Element(MEMBER_XML);
					schedListElem.addContent(memberElem);
					xmlScheduleDayIntervals(memberElem, 0, itvMat[0]);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
	
	private static void xmlScheduleDayIntervals(Element memberElem, int dayOfWeek, Vector itvVector)
	{
		try {
			// Null or empty input writes nothing, leaving the member element that the caller
			// already attached without any children.
			if (itvVector == null)
				return;
			if(itvVector.size()==0)
				return;
					
			Element dayOfWeekElem = new Element(DAY_OF_WEEK_XML);
			dayOfWeekElem.setText(String.valueOf(dayOfWeek));
			memberElem.addContent(dayOfWeekElem);
			
			Element periodElem = new Element(PERIOD_XML);
			memberElem.addContent(periodElem);

			for (Iterator iterator = itvVector.iterator(); iterator.hasNext();) {
				IntervalObj itvObj = (IntervalObj) iterator.next();								
				
				Element itvMemberElem= new Element(MEMBER_XML);
				periodElem.addContent(itvMemberElem);
				
				Element onFlag = new Element(ON_FLAG_XML);
				// on-flag is written as 1 because parseInterval drops any interval whose flag is
				// missing or off.
				onFlag.setText("1");
				itvMemberElem.addContent(onFlag);

				Element fromHour = new Element(FROM_HOUR_XML);
				fromHour.setText(String.valueOf(itvObj.getFromHour()));
				itvMemberElem.addContent(fromHour);

				Element fromMin = new Element(FROM_MIN_XML);
				fromMin.setText(String.valueOf(itvObj.getFromMin()));								
				itvMemberElem.addContent(fromMin);

				Element toHour = new Element(TO_HOUR_XML);
				toHour.setText(String.valueOf(itvObj.getToHour()));
				itvMemberElem.addContent(toHour);

				Element toMin = new Element(TO_MIN_XML);
				toMin.setText(String.valueOf(itvObj.getToMin()));
				itvMemberElem.addContent(toMin);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			logger.error(t.getMessage(), t);
		}
	}
}
