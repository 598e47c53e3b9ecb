/*
 * Converts the schedule-list section under a JDOM document root to ScheduleObj instances, and
 * back. Each schedule carries a name, description, property, on-off flag, type and a nested
 * schedule element. That nested element holds member entries, each with a day-of-week (0 to 6) and
 * a period list of interval members. Parsing fills seven per-day interval vectors and then
 * normalises them by type, while writing emits only the days that the type needs.
 * parseDayIntervals and parseInterval serve the parser, and xmlScheduleDayIntervals serves the
 * writer.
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
    static Logger logger = Logger.getLogger(Schedule.class);

    /**
     * Returns null when rootElem is not the root, and an empty array when there is no
     * schedule-list. Schedules without a name are skipped. A non-numeric property aborts the loop
     * through the outer handler, leaving the schedules parsed so far.
     */
    public static ScheduleObj[] parseSchedules(Element rootElem)
    {
        List list = new ArrayList();

        try
        {
            if (!rootElem.isRootElement())
            {
                logger.error("parseSchedules(), top node is not root node");

                return null;
            }

            Element scheListElem = rootElem.getChild(SCHEDULE_LIST_XML);

            if (scheListElem == null)
                return new ScheduleObj[0];

            List scheList = scheListElem.getChildren(SCHEDULE_XML);
            ScheduleObj schedule;

            for (Iterator itr = scheList.iterator(); itr.hasNext();)
            {
                Element scheduleElem = (Element) itr.next();
                schedule = null;

                String scheName = null;
                String scheDesc = "";
                int property = 0;

                Element nameElem = scheduleElem.getChild("name");

                if (nameElem != null)
                    scheName = nameElem.getTextTrim();

                if ((scheName == null) || (scheName.equals("")))
                {
                    logger.error("parseSchedules(), no name info");

                    continue;
                }

                Element descElem = scheduleElem.getChild("description");

                if (descElem != null)
                    scheDesc = descElem.getTextTrim();

                Element roleElement = scheduleElem.getChild("property");

                if (roleElement != null)
                    property = Integer.parseInt(roleElement.getTextTrim());

                // any of the property bits 2, 4 or 8 marks the schedule as embedded
                boolean isEmbedded = ((property & 2) > 0) || ((property & 4) > 0) || ((property & 8) > 0);

                schedule = new ScheduleObj(scheName, scheDesc, isEmbedded);
                schedule.setProperty(property);

                Element onOffElem = scheduleElem.getChild(ON_OFF_XML);

                if (onOffElem != null)
                    schedule.setEnableScheduler(MappingUtils.toOnOffFlag(onOffElem.getTextTrim()));

                Element typeElem = scheduleElem.getChild("type");

                if (typeElem != null)
                {
                    String typeStr = typeElem.getTextTrim();
                    schedule.setType(MappingUtils.toScheduleType(typeElem.getTextTrim()));
                }

                // one interval list per day of the week
                Vector[] vSet = new Vector[7];

                // Every day starts with an empty vector, so the add and clone calls below never
                // meet null.
                for (int i = 0; i < vSet.length; i++)
                    vSet[i] = new Vector();

                // The nested week list reuses the name "schedule". getChild looks only at direct
                // children, so this finds the inner element and not the schedule element itself.
                Element weekListElem = scheduleElem.getChild(SCHEDULE_XML);

                if (weekListElem != null)
                {
                    List weekMemList = weekListElem.getChildren(MEMBER_XML);
                    for (Iterator itr2 = weekMemList.iterator(); itr2.hasNext();)
                    {
                        Element weekMemElem = (Element) itr2.next();

                        Element dayWeekElem = weekMemElem.getChild(DAY_OF_WEEK_XML);

                        if (dayWeekElem == null)
                        {
                            logger.error("parseSchedules(), no day of week for schedule: " + scheName);

                            continue;
                        }

                        int dayWeek = MappingUtils.intValue(DAY_OF_WEEK_XML, dayWeekElem.getTextTrim());

                        // A day outside 0 to 6, such as 7, is logged and its intervals are
                        // dropped. The other days of the schedule are kept.
                        if ((dayWeek < 0) || (dayWeek >= 7))
                        {
                            logger.error("parseSchedules(), invalid day of week: " + dayWeek + " for schedule: " + scheName);

                            continue;
                        }

                        // Several member entries for the same day add up in that day's vector
                        // instead of replacing one another.
                        ArrayList intervalList = parseDayIntervals(weekMemElem);

                        if (intervalList != null)
                        {
                            for (Iterator itr3 = intervalList.iterator(); itr3.hasNext();)
                            {
                                IntervalObj interval = (IntervalObj) itr3.next();
                                vSet[dayWeek].add(interval);
                            }
                        }
                    }
                }

                // Type 1 copies day 0 to every other day, discarding whatever was parsed for days
                // 1 to 6. Vector.clone is shallow, so the days get separate vectors that share the
                // same IntervalObj instances.
                if (schedule.getType() == 1)
                {
                    for (int i = 1; i < vSet.length; i++)
                        vSet[i] = ((Vector) vSet[0].clone());
                }
                else if (schedule.getType() == 0)
                {
                    // Type 0 replaces every day with one interval from 0:00 to 24:00, and this
                    // single instance is shared by all seven vectors.
                    IntervalObj interval = new IntervalObj((short) 0, (short) 0, (short) 24, (short) 0);
                    for (int i = 0; i < vSet.length; i++)
                    {
                        vSet[i].clear();
                        vSet[i].add(interval);
                    }
                }
                else if (schedule.getType() == 3)
                {
                    // Type 3 empties every day, whatever intervals were parsed. Any other type
                    // keeps the per-day lists as read.
                    for (int i = 0; i < vSet.length; i++)
                    {
                        vSet[i].clear();
                    }
                }

                schedule.setIntervals(vSet);

                list.add(schedule);
            }
        }
        catch (Throwable tw)
        {
            tw.printStackTrace();
            logger.error(tw.getMessage(), tw);
        }

        return ((ScheduleObj[]) list.toArray(new ScheduleObj[0]));
    }

    /**
     * Returns the enabled, complete intervals of one day entry. The list is empty when there is no
     * period element, and null only when the element is not named member. After an exception it
     * returns the intervals gathered so far.
     */
    private static ArrayList parseDayIntervals(Element weekMemElem)
    {
        ArrayList parseIntervalList = new ArrayList();

        try
        {
            if (!weekMemElem.getName().equals("member"))
            {
                logger.error("parseDayIntervals(), top node is not 'member' node");

                return null;
            }

            // Intervals are member children of period. Because of this shared name, the name check
            // in parseInterval passes for each of them.
            Element itvlListElem = weekMemElem.getChild(PERIOD_XML);

            if (itvlListElem == null)
                return parseIntervalList;

            List intervalList = itvlListElem.getChildren(MEMBER_XML);

            for (Iterator itr = intervalList.iterator(); itr.hasNext();)
            {
                Element intervalElem = (Element) itr.next();
                IntervalObj interval = parseInterval(intervalElem);

                if (interval == null)
                    continue;

                parseIntervalList.add(interval);
            }
        }
        catch (Throwable tw)
        {
            tw.printStackTrace();
            logger.error(tw.getMessage(), tw);
        }

        return parseIntervalList;
    }

    /**
     * Returns null when the on-flag is missing or maps to off, or when any of the four time fields
     * is missing or negative. A value is cast to short without a range check, so 65536 becomes 0.
     * The start is not compared with the end.
     */
    private static IntervalObj parseInterval(Element intervalElem)
    {
        IntervalObj interval = null;

        try
        {
            if (!intervalElem.getName().equals("member"))
            {
                logger.error("parseInterval(), top node is not 'member' node");

                return null;
            }

            // -1 marks a field as not yet read, which is how the check below detects a missing
            // element.
            short fromHour = -1;
            short fromMin = -1;
            short toHour = -1;
            short toMin = -1;

            Element onFlagElem = intervalElem.getChild(ON_FLAG_XML);

            if ((onFlagElem == null) || (!MappingUtils.toOnOffFlag(onFlagElem.getTextTrim())))
                return null;

            Element fromHourElem = intervalElem.getChild(FROM_HOUR_XML);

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

            // Example: from-hour 8, from-min 0 and to-hour 17 with no to-min element leave toMin
            // at -1, so no interval is returned.
            if ((fromHour < 0) || (fromMin < 0) || (toHour < 0) || (toMin < 0))
                return null;

            interval = new IntervalObj(fromHour, fromMin, toHour, toMin);
        }
        catch (Throwable tw)
        {
            tw.printStackTrace();
            logger.error(tw.getMessage(), tw);
        }

        return interval;
    }

    /**
     * Appends one schedule element per object after any existing ones, creating schedule-list if
     * absent. The type is written through fromScheduleType and the on-off flag through
     * fromOnOffFlag.
     */
    public static void xmlSchedules(Element rootElem, ScheduleObj[] scheduleSet)
    {
        try
        {
            if (!rootElem.isRootElement())
            {
                logger.error("xmlSchedules(), top node is not root node");

                return;
            }

            Element scheListNode = rootElem.getChild(SCHEDULE_LIST_XML);

            if (scheListNode == null)
            {
                scheListNode = new Element(SCHEDULE_LIST_XML);
                rootElem.addContent(scheListNode);
            }

            for (int i = 0; i < scheduleSet.length; i++)
            {
                Element scheduleNode = new Element(SCHEDULE_XML);
                scheListNode.addContent(scheduleNode);

                scheduleNode.addContent(new Element("name").setText(scheduleSet[i].getName()));
                scheduleNode.addContent(new Element("description").setText(scheduleSet[i].getDescr()));
                scheduleNode.addContent(new Element("type").setText(MappingUtils.fromScheduleType(scheduleSet[i].getType())));
                scheduleNode.addContent(new Element("property").setText(String.valueOf(scheduleSet[i].getProperty())));
                scheduleNode.addContent(new Element(ON_OFF_XML).setText(MappingUtils.fromOnOffFlag(scheduleSet[i].getEnableScheduler())));

                // The nested week list carries the same name as the schedule element, which is
                // where the parser expects it.
                Element weekListNode = new Element(SCHEDULE_XML);
                scheduleNode.addContent(weekListNode);

                Vector[] vSet = scheduleSet[i].getIntervals();

                // If all seven days are empty, day 0 is given a single 0:00 to 0:00 interval, so
                // at least one day entry is written.
                boolean isEmpty = true;

                for (int j = 0; j < vSet.length; j++)
                {
                    if (vSet[j].size() > 0)
                    {
                        isEmpty = false;

                        break;
                    }
                }

                // a schedule without any interval gets a single empty one
                if (isEmpty)
                    vSet[0].add(new IntervalObj((short) 0, (short) 0, (short) 0, (short) 0));

                // Type 1 writes only day 0, labelled as day 0. The parser then copies it to the
                // other six days.
                if (scheduleSet[i].getType() == 1)
                {
                    Element weekMemNode = new Element(MEMBER_XML);
                    weekListNode.addContent(weekMemNode);

                    xmlScheduleDayIntervals(weekMemNode, 0, vSet[0]);
                }
                else if (scheduleSet[i].getType() == 2)
                {
                    // Type 2 writes one member per non-empty day, labelled with that day's index.
                    for (int j = 0; j < vSet.length; j++)
                    {
                        if (vSet[j].size() > 0)
                        {
                            Element weekMemNode = new Element(MEMBER_XML);
                            weekListNode.addContent(weekMemNode);

                            xmlScheduleDayIntervals(weekMemNode, j, vSet[j]);
                        }
                    }
                }
                else
                {
                    // Every other type writes only day 0. For types 0 and 3 the parser later
                    // overwrites the days anyway.
                    Element weekMemNode = new Element(MEMBER_XML);
                    weekListNode.addContent(weekMemNode);

                    xmlScheduleDayIntervals(weekMemNode, 0, vSet[0]);
                }
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Writes a day-of-week element and a period list with one member per interval. A null or empty
     * set writes nothing and leaves the member element empty; the parser logs such an element and
     * skips it because it has no day-of-week.
     */
    private static void xmlScheduleDayIntervals(Element weekMemNode, int dayIndex, Vector intervalSet)
    {
        try
        {
            if (intervalSet == null)
                return;

            if (intervalSet.size() == 0)
                return;

            weekMemNode.addContent(new Element(DAY_OF_WEEK_XML).setText(String.valueOf(dayIndex)));

            Element itvlListNode = new Element(PERIOD_XML);
            weekMemNode.addContent(itvlListNode);

            for (Iterator itr = intervalSet.iterator(); itr.hasNext();)
            {
                IntervalObj interval = (IntervalObj) itr.next();

                Element itvlMemNode = new Element(MEMBER_XML);
                itvlListNode.addContent(itvlMemNode);

                // The on-flag text is always "1", whatever the interval holds.
                itvlMemNode.addContent(new Element(ON_FLAG_XML).setText("1"));
                itvlMemNode.addContent(new Element(FROM_HOUR_XML).setText(String.valueOf(interval.getFromHour())));
                itvlMemNode.addContent(new Element(FROM_MIN_XML).setText(String.valueOf(interval.getFromMin())));
                itvlMemNode.addContent(new Element(TO_HOUR_XML).setText(String.valueOf(interval.getToHour())));
                itvlMemNode.addContent(new Element(TO_MIN_XML).setText(String.valueOf(interval.getToMin())));
            }
        }
        catch (Throwable t)
        {
            t.printStackTrace();
            logger.error(t.getMessage(), t);
        }
    }

    /**
     * Shared element names. MEMBER_XML names both the day entries and the intervals inside period,
     * and SCHEDULE_XML names both a schedule and its nested week list.
     */
    public static final String SCHEDULE_LIST_XML = "schedule-list";
    public static final String SCHEDULE_XML = "schedule";
    public static final String ON_OFF_XML = "on-off";
    public static final String MEMBER_XML = "member";
    public static final String DAY_OF_WEEK_XML = "day-of-week";
    public static final String PERIOD_XML = "period";
    public static final String ON_FLAG_XML = "on-flag";
    public static final String FROM_HOUR_XML = "from-hour";
    public static final String FROM_MIN_XML = "from-min";
    public static final String TO_HOUR_XML = "to-hour";
    public static final String TO_MIN_XML = "to-min";
}
