package com.oblato.logviewer.ui;

/**
 * For keeping track of view specific information
 * 
 *
 */
public class ViewInfo {
   private String[] dbColumns = null;
   private int[] colIndexes = null;
   private int viewType = 0;
   private int totalRows = 0;
   private String sortCol = null;
   private int sortIndex = 0;
   /**
    * true means ascending and matches setSortDir(0).
    */
   private boolean sortDir = true; // ascending

   /**
    * Set the database columns.
    * 
    * @param columns
    */
   public void setColumns(String columns) {
      // Semicolon separated, for example "a;b;c" gives three names. The value must not be null.
      dbColumns = columns.split(";");
   }

   /**
    * Get the database column.
    * 
    * @return
    */
   public String[] getColumns() {
      return dbColumns;
   }

   /**
    * Set the column index.
    * 
    * @param ci
    */
   public void setColIndexes(String ci) {
      colIndexes = getIndexes(ci);
   }

   /**
    * Get the column index.
    * 
    * @return
    */
   public int[] getColIndexes() {
      return colIndexes;
   }

   /**
    * Set the view type.
    * 
    * @param vt
    */
   public void setViewType(int vt) {
      viewType = vt;
   }

   /**
    * Get the view type.
    * 
    * @return
    */
   public int getViewType() {
      return viewType;
   }

   /**
    * Set the total rows count.
    * 
    * @param count
    */
   public void setTotalRows(int count) {
      totalRows = count;
   }

   /**
    * Get the total rows count.
    * 
    * @return
    */
   public int getTotalRows() {
      return totalRows;
   }

   /**
    * Set the sort column.
    * 
    * @param sc
    */
   public void setSortColumn(String sc) {
      sortCol = sc;
   }

   /**
    * Get the sort column.
    * 
    * @return
    */
   public String getSortColumn() {
      return sortCol;
   }

   /**
    * Set the sort index.
    * 
    * @param si
    */
   public void setSortIndex(int si) {
      sortIndex = si;
   }

   /**
    * Get the sort index.
    * 
    * @return
    */
   public int getSortIndex() {
      return sortIndex;
   }

   /**
    * Set the sort direction.
    * 
    * @param sd
    */
   public void setSortDir(int sd) {
      // Only 0 means ascending; every other value, negative ones included, gives descending.
      sortDir = (sd == 0) ? true : false;// zero is ascending
   }

   /**
    * Get the sort direction.
    * 
    * @return
    */
   public boolean getSortDir() {
      return sortDir;
   }

   /**
    * Splits a semicolon list such as "0;3;5" into {0, 3, 5}. An entry that is not an integer is
    * logged and left as 0, so the array always has one slot per entry.
    */
   private int[] getIndexes(String key) {
      String ind[] = key.split(";");
      int finalc[] = new int[ind.length];

      for (int i = 0; i < finalc.length; i++) {
         try {
            finalc[i] = Integer.parseInt(ind[i]);
         } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
         }
      }
      return finalc;
   }
}
