package com.oblato.vpm.data;

/**
 * RawProperty object used for tracking a simple field value.
 *
 */
public class RawProperty {
  /**
     * Variable of the Object type.
     */
  private Object prop = null;

  /**
     * Creates a new RawProperty object.
     *
     * @param o
     *            The Object.
     */
  public RawProperty(Object o) {
    // Goes through setProp, so the initial value takes the same path as later updates. Null is
    // accepted.
    this.setProp(o);
  }

  /**
     * Gets the prop object.
     *
     * @return Object The prop object.
     */
  public Object getProp() {
    return prop;
  }

  /**
     * Sets the prop object.
     *
     * @param prop
     *            The prop object.
     */
  public void setProp(Object prop) {
    this.prop = prop;
  }
}
