/*
 * Holds the database name that Registry sends after its -db option.
 */
package com.oblato.wgpr;

class RegistryDB {
  String db;
  
  RegistryDB(String db) {
    this.db = db;
  }
}
