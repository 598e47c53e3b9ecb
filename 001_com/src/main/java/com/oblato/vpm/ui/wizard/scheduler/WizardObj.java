package com.oblato.vpm.ui.wizard.scheduler;

import com.oblato.vpm.config.IPropertyManager;
import com.oblato.vpm.util.Assert;

import java.util.Date;

/**
 * Holds the choices made in the scheduler wizard: the mode flags and the chosen time.
 */
public class WizardObj implements Cloneable {
  
  private IPropertyManager propManager;
  
  private boolean updateNow = true;

  private boolean useDefault = false;
  
  private boolean reschedule = false;

  private Date schDateTime = null;

  private long longTime = 0;

  public WizardObj(IPropertyManager propManager) {
  	// A property manager is required.
  	Assert.isTrue(propManager != null);
  	this.propManager = propManager;
  }
  
  public IPropertyManager getPropManager() {
  	return propManager;
  }
  
  public boolean isUpdateNow() {
    return updateNow;
  }

  /**
   * Every flag setter rewrites all three flags, so only the last one called decides the state. For
   * example, setUpdateNow(false) sets both other flags to true.
   */
  public void setUpdateNow(boolean _updateNow) {
    this.updateNow = _updateNow;
    this.useDefault = !_updateNow;
    this.reschedule = !_updateNow;
  }

  public boolean isDefault() {
    return useDefault;
  }

  public void setUseDefault(boolean _default) {
    this.updateNow = !_default;
    this.useDefault = _default;
    this.reschedule = !_default;
  }

  /**
   * @return Returns the reschedule.
   */
  public boolean isRescheduled() {
    return reschedule;
  }

  /**
   * @param _reschedule
   *          The reschedule to set.
   */
  public void setReschedule(boolean _reschedule) {
    this.updateNow = !_reschedule;
    this.useDefault = !_reschedule;
    this.reschedule = _reschedule;
  }

  /**
   * @return Returns the scheduleDateTime.
   */
  public Date getSchDateTime() {
    return schDateTime;
  }

  /**
   * @param _scheduleDateTime
   *          The scheduleDateTime to set.
   */
  public void setSchDateTime(Date _scheduleDateTime) {
    this.schDateTime = _scheduleDateTime;
  }

  /**
   * @return Returns the longTime.
   */
  public long getLongTime() {
    return longTime;
  }

  /**
   * @param _longTime
   *          The longTime to set.
   */
  public void setLongTime(long _longTime) {
    this.longTime = _longTime;
  }

  /**
   * Flags are copied field by field, so the copy keeps the original's flags. The Date reference is
   * shared, not copied.
   */
  public Object clone() {
    WizardObj w = new WizardObj(getPropManager());
    w.updateNow = isUpdateNow();
    w.useDefault = isDefault();
    w.reschedule = isRescheduled();
    w.setSchDateTime(getSchDateTime());
    w.setLongTime(getLongTime());
    return w;
  }

}
