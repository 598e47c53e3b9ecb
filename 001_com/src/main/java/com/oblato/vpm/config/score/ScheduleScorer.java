/*
 * Turns a schedule into a byte score named pandora.schedule with three levels: 0 for always off, 1
 * for sometimes on, 2 for always on. The schedule is set separately from construction, and score()
 * reads it at call time.
 */
package com.oblato.vpm.config.score;

import com.oblato.vpm.data.ScheduleObj;

public class ScheduleScorer extends WgrdScorer {
	public static final String NAME = "pandora.schedule";
	private static final byte ALWAYS_OFF = 0;
	private static final byte SOMETIMES_ON = 1;
	private static final byte ALWAYS_ON = 2;
	
	private ScheduleObj schedule = null;
	
	public ScheduleScorer() {
		super();
	}
	
	public ScheduleScorer(ScheduleObj schedule) {
		this();
		setSchedule(schedule);
	}
	
	public void setSchedule(ScheduleObj schedule) {
		this.schedule = schedule;
	}
	
	public String getName() {
		return NAME;
	}
	
	/**
	 * If there is no schedule, the result is 2. The off check runs first, so a schedule that
	 * reports both all-off and all-on scores 0.
	 */
	public WgrdScore score() {
		byte score = ALWAYS_ON;
		if (schedule != null) {
			if (schedule.isAllOff()) {
				score = ALWAYS_OFF;
			} else if ( ! schedule.isAllOn()) {
				score = SOMETIMES_ON;
			}
		}
		return new ByteScore(getName(), score);
	}
}
