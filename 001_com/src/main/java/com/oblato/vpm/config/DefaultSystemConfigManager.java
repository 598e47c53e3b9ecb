/*
 * Acts as the system config manager that DefaultPropertyManager falls back to, answering every
 * property lookup by logging an error and returning null.
 */
package com.oblato.vpm.config;

import com.oblato.vpm.ui.DefaultComponent;

import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * DefaultSystemConfigManager
 *
 * Default implementation of the System Config Manager functionality.
 *
 */

public class DefaultSystemConfigManager extends DefaultComponent implements ISystemConfigManager {
  /**
   * Logger handle
   */
  static Logger logger = Logger.getLogger(DefaultSystemConfigManager.class);

  private static LinkedHashMap modelToInterfacesDB = null;

  static {
    // Runs once when the class loads, so the shared map exists before any instance is built.
    initModelToInterfaces();
  }

  public DefaultSystemConfigManager() {}

  public DefaultSystemConfigManager(IPropertyManager pm) {
    super(pm);
  }

  /**
   * Gets the property
   */
  public Object getProp(String type, String name) {
    // The name argument is ignored; the type is logged at error level on each call.
    logger.error("invalid element: " + type);
    return null;
  }

  /**
   * Gets the property list
   */
  public Object[] getPropList(String elementName) {
    logger.error("invalid element: " + elementName);
    return null;
  }

  private static void initModelToInterfaces() {
    modelToInterfacesDB = new LinkedHashMap();
    return;
  }
}
