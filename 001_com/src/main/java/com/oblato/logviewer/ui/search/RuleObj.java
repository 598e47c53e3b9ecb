/*
 * Stores one search rule (display column, database field, column index, data type, operator and
 * value) and renders it as an SQL condition fragment. There are four forms: plain and negated for
 * searching, and plain and negated for import. colIndex selects how the value is written: 1 quotes
 * strValue, 2 treats the value as a time converted from the rule's timezone to GMT+0000, 18
 * (search forms only) spreads a LIKE across info_1 to info_6, and other indexes quote value for
 * TEXT data or write intValue otherwise. Quoted string values pass through escapeLiteral, and
 * setOperator also derives the display label kept in strOp.
 */
package com.oblato.logviewer.ui.search;

import com.oblato.logviewer.LogViewerConsts;
import com.oblato.util.TimeZoneUtils;

import java.text.MessageFormat;
import java.util.TimeZone;

import org.apache.log4j.Logger;

/**
 ***********************************************************************
 * @Project: LogViewer
 * @Class: RuleObj
 *<br><br>
 * <b>Description:</b>
 <p>
 Builds up an individual search rule display strings and backend (DB) strings
 </p>
 ***********************************************************************
 */
public class RuleObj {

  static Logger logger = Logger.getLogger(RuleObj.class);

  private String colName = null;
  private String dbFieldName = null;
  private int colIndex = 0;
  private String dataType = null;
  /**
   * SQL operator; the builders and setOperator recognize "=", "!=", ">", "<" and "LIKE", compared
   * case-insensitively.
   */
  private String op = null;
  /**
   * Display label for op, set by setOperator or overridden by setStrOperator.
   */
  private String strOp = null;
  private String value = null; // used for int, datetime field
  private String strValue = ""; // string field value (text1, text2...)
  /**
   * Stays -1 until setIntFieldValue is called, so a numeric rule built without that call renders
   * -1.
   */
  private int intValue = -1;  //used for usertype, direction fields
  /**
   * MessageFormat placeholders for field, operator and value, separated by single spaces.
   * Arguments are inserted as text and not parsed as pattern syntax, so the single quotes in
   * values pass through unchanged.
   */
  private final String ruleFormat = "{0} {1} {2}"; //text column id, operator, "value"
  /**
   * Zone the rule's times are entered in; it defaults to the JVM default zone ID and is the source
   * zone for every conversion to GMT+0000 below.
   */
  private String timezone = TimeZone.getDefault().getID();
  /**
   * Only stored and returned; none of the SQL builders consult it.
   */
  private boolean isValid = true;

  public RuleObj () {
  }
  public RuleObj (String colName, String dbFieldName, int colIndex, String dataType, String operator, String fieldValue) {
    this.colName = colName;
    this.dbFieldName = dbFieldName;
    this.colIndex = colIndex;
    this.dataType = dataType;
    this.op = operator;
    this.value = fieldValue;
  }

  public String getTimezone() { return timezone;}
  public void setTimezone(String str) { timezone = str;}

  /**
   * Compares colName, dbFieldName, colIndex, dataType, op, value and timezone, and ignores
   * strValue, intValue, strOp and isValid. This object's string fields must be non-null because
   * their equals is called directly; the other object's fields may be null.
   */
  public boolean equals(Object obj) {
    if (obj == null)
      return false;
    if (!(obj instanceof RuleObj))
         return false;

    RuleObj rObj = (RuleObj)obj;
    if (!colName.equals(rObj.getColName()))
       return false;
    if (!dbFieldName.equals(rObj.getDBFieldName()))
       return false;
    if (colIndex != rObj.getColIndex())
       return false;
    if (!dataType.equals(rObj.getDataType()))
       return false;
    if (!op.equals(rObj.getOperator()))
       return false;
    if(!value.equals(rObj.getFieldValue()))
       return false;
    if(!timezone.equals(rObj.getTimezone()))
       return false;

    return true;
  }

  /**
   * Build the query where clause for this search rule.
   * NOTE:  this is the Positive way or adding rule to DB query.
   * Example:  select "Message IP" contains "1.1.1.1"
   * <br>
   * Generates SQL like this:
   * detail like '%1.1.1.1%'
   * @return
   */
  public String toString() {
    String str = "";
    String val = "";

    // The column index, not the data type, picks the rendering branch.
    switch (colIndex){
     case 1:
         // Index 1 uses strValue, not value: strValue it's with op "=" and field f gives f =
         // 'it''s'.
         str = MessageFormat.format(ruleFormat, dbFieldName, op, "'"+escapeLiteral(strValue)+"'");
         break;
     case 2:
         // With no field or no operator, case 2 returns an empty string.
         if(dbFieldName != null && op != null) {
             // convert time from selected user tz to GMT+0000
              String strVal = escapeLiteral(TimeZoneUtils.convTimeZone(value, TimeZone.getTimeZone(timezone), TimeZone.getTimeZone("GMT+0000")));
              // strVal comes from value and serves LIKE, = and !=; starVal comes from strValue and
              // serves every other operator, such as > or <.
              String starVal = escapeLiteral(TimeZoneUtils.convTimeZone(strValue, TimeZone.getTimeZone(timezone), TimeZone.getTimeZone("GMT+0000")));
             if("LIKE".equalsIgnoreCase(op))
                  str = MessageFormat.format(ruleFormat, dbFieldName, op, "'%"+strVal+"%'");
             else if("=".equalsIgnoreCase(op)) {
                 //field >= 20070831103010.000 AND field <= 20070831103010.999
                  String str1 = MessageFormat.format(ruleFormat, dbFieldName, ">=", "'"+strVal+".000'");
                  String str2 = MessageFormat.format(ruleFormat, dbFieldName, "<=", "'"+strVal+".999'");
                  // The .000 and .999 suffixes make the match span the whole second rather than
                  // one exact instant.
                  str = str1 + " AND " + str2;
              }else if("!=".equalsIgnoreCase(op)) {
                 //field < 20070831103010.000 OR field > 20070831103010.999
                  String str1 = MessageFormat.format(ruleFormat, dbFieldName, "<", "'"+strVal+".000'");
                  String str2 = MessageFormat.format(ruleFormat, dbFieldName, ">", "'"+strVal+".999'");
                  // The complement of the = range: any time before or after that second.
                  str = str1 + " OR " + str2;
              }
             else
                  str = MessageFormat.format(ruleFormat, dbFieldName, op, "'"+starVal+"'");
          }
          break;
     case 18:
        // Make a OR-LIKE pattern for the info_1 ... info_6 table columns
         String info = "info_{0} LIKE {1}";
         // Ignores dbFieldName and op. i runs from 1 to 6 with " OR " only between terms, so value
         // x gives info_1 LIKE '%x%' OR ... OR info_6 LIKE '%x%'. MessageFormat prints these
         // single-digit Integers without grouping.
         for(int i=1; i<7;i++) {
             str+=MessageFormat.format(info, new Integer(i), "'%"+escapeLiteral(value)+"%'");
             if(i != 6)
               str+=" OR ";
         }
         break;
     default:
         if(dbFieldName != null && op != null) {
             // A null value leaves val empty, so the result ends at the operator, for example
             // "proc = ".
             if (value != null) {
               // LIKE always quotes value inside % wildcards, whatever the data type; other
               // operators quote TEXT values and write intValue for anything else.
               if (!"LIKE".equalsIgnoreCase(op)) {
                   if ("TEXT".equalsIgnoreCase(dataType))
                       val+="'"+escapeLiteral(value)+"'";
                   else//NUM
                       val+=intValue;
               } else {
                   val+="'%"+escapeLiteral(value)+"%'"; //ie: proc is like%'users.exe'%
               }
             }
             str = MessageFormat.format(ruleFormat, dbFieldName, op, val);
         }
         break;
    }
    return str;
  }

  /**
   * Builds SQL rule for search field that is negative.
   * @return
   * NOTE:  this is the Negative way or adding rule to DB query.
   * Example:  select time contain value NOT in "2007/09/43"
   * <br>
   * Generates SQL like this:
   * time not like '%2007/09/04%'

   */
  public String toNOTString() {
      String str = "";
    String val = "";
    String op1 = "";

    // Same branches as toString, except that the operator is inverted and case 18 joins NOT LIKE
    // terms with AND, which negates the OR of LIKEs.
    switch (colIndex){
     case 18:
        // Make an AND-NOT LIKE pattern for the info_1 ... info_6 table columns
         String info = "info_{0} NOT LIKE {1}";
         for(int i=1; i<7;i++) {
             str+=MessageFormat.format(info, new Integer(i), "'%"+escapeLiteral(value)+"%'");
             if(i != 6)
               str+=" AND ";
         }
         break;
     default:
         if(dbFieldName != null && op != null) {
            // Inversion table: = to !=, != to =, > to <=, < to >=, LIKE to NOT LIKE. Any other
            // operator leaves op1 empty, so the fragment has a blank operator.
            if("=".equalsIgnoreCase(op))
                op1+="!=";
            else if("!=".equalsIgnoreCase(op))
                op1+="=";
            else if(">".equalsIgnoreCase(op))
                op1+="<=";
            else if("<".equalsIgnoreCase(op))
                op1+=">=";
            else if("LIKE".equalsIgnoreCase(op))
               op1+="NOT LIKE";

            switch (colIndex){
                case 1:
                    val = val+ "'"+escapeLiteral(strValue)+"'";
                    str = MessageFormat.format(ruleFormat, dbFieldName, op1, val);
                    break;
                case 2:
                    // convert time from selected user tz to GMT+0000
                  String strVal = escapeLiteral(TimeZoneUtils.convTimeZone(value, TimeZone.getTimeZone(timezone), TimeZone.getTimeZone("GMT+0000")));
                  String starVal = escapeLiteral(TimeZoneUtils.convTimeZone(strValue, TimeZone.getTimeZone(timezone), TimeZone.getTimeZone("GMT+0000")));
                     // Branching uses the inverted op1. An original LIKE gives NOT LIKE '%t%', an
                     // original = gives the OR range outside that second, an original != gives the
                     // AND range inside it, and > or < fall through to starVal.
                     if("LIKE".equalsIgnoreCase(op1) || "NOT LIKE".equalsIgnoreCase(op1))
                          str = MessageFormat.format(ruleFormat, dbFieldName, op1, "'%"+strVal+"%'");
                     else if("=".equalsIgnoreCase(op1)) {
                         //field >= 20070831103010.000 AND field <= 20070831103010.999
                          String str1 = MessageFormat.format(ruleFormat, dbFieldName, ">=", "'"+strVal+".000'");
                          String str2 = MessageFormat.format(ruleFormat, dbFieldName, "<=", "'"+strVal+".999'");
                          str = str1 + " AND " + str2;
                      }else if("!=".equalsIgnoreCase(op1)) {
                         //field < 20070831103010.000 OR field > 20070831103010.999
                          String str1 = MessageFormat.format(ruleFormat, dbFieldName, "<", "'"+strVal+".000'");
                          String str2 = MessageFormat.format(ruleFormat, dbFieldName, ">", "'"+strVal+".999'");
                          str = str1 + " OR " + str2;
                      }
                     else
                          str = MessageFormat.format(ruleFormat, dbFieldName, op1, "'"+starVal+"'");
                   break;

                default:
                     if (value != null) {
                       // The wildcard choice tests the original op, so a LIKE rule renders as NOT
                       // LIKE '%value%'.
                       if (!"LIKE".equalsIgnoreCase(op)) {
                           if ("TEXT".equalsIgnoreCase(dataType))
                               val+="'"+escapeLiteral(value)+"'";
                           else//NUM
                               val+=intValue;
                       } else {
                           val+="'%"+escapeLiteral(value)+"%'";
                       }
                     }

                     str = MessageFormat.format(ruleFormat, dbFieldName, op1, val);
            }
         }
         break;
    }
    return str;
  }

    /**
     * Builds the SQL rule for import.
     * @return
     */
 public String toStringForImport() {
    String str = "";
    String val = "";

    // The import form has no info_1 to info_6 expansion and no millisecond ranges: index 18 falls
    // into the generic branch, and time rules compare the converted value directly.
    if(dbFieldName != null && op != null) {
      if(colIndex == 1)
        val+="'"+escapeLiteral(strValue)+"'";
      else if(colIndex == 2) {
       // convert time from selected user tz to GMT+0000
       String strVal = escapeLiteral(TimeZoneUtils.convTimeZone(value, TimeZone.getTimeZone(timezone), TimeZone.getTimeZone("GMT+0000")));
       // escapeLiteral passes null through, so a null conversion result leaves val empty.
       if (strVal != null) {
        if (!"LIKE".equalsIgnoreCase(op))
          val+="'"+strVal+"'";
        else
          val+="'%"+strVal+"%'";
       }
      }else {
        if (value != null) {
          if (!"LIKE".equalsIgnoreCase(op)) {
            if ("TEXT".equalsIgnoreCase(dataType))
                val+="'"+escapeLiteral(value)+"'";
            else//NUM
                val+=intValue;
          }else {
            val+="'%"+escapeLiteral(value)+"%'";
          }
        }
      }

      // Uses the original operator: field proc, op LIKE and TEXT value a'b give proc LIKE
      // '%a''b%'.
      str = MessageFormat.format(ruleFormat, dbFieldName, op, val);
    }
    return str;
  }

      /**
   * Negated form of toStringForImport
   * @return
   */
  public String toNOTStringForImport() {
    String str = "";
    String val = "";
    String op1 = "";

    if(dbFieldName != null && op != null) {
        // Same inversion table as toNOTString; operators not listed leave op1 empty.
        if("=".equalsIgnoreCase(op))
           op1+="!=";
        else if("!=".equalsIgnoreCase(op))
            op1+="=";
        else if(">".equalsIgnoreCase(op))
            op1+="<=";
        else if("<".equalsIgnoreCase(op))
            op1+=">=";
        else if("LIKE".equalsIgnoreCase(op))
           op1+="NOT LIKE";

      if(colIndex == 1)
        val+="'"+escapeLiteral(strValue)+"'";
      else if(colIndex == 2) {
       // convert time from selected user tz to GMT+0000
       String strVal = escapeLiteral(TimeZoneUtils.convTimeZone(value, TimeZone.getTimeZone(timezone), TimeZone.getTimeZone("GMT+0000")));
       if (strVal != null) {
        // The wildcards follow the original op, so a LIKE time rule becomes NOT LIKE '%t%'.
        if (!"LIKE".equalsIgnoreCase(op))
          val+="'"+strVal+"'";
        else
          val+="'%"+strVal+"%'";
       }
      }else {
        if (value != null) {
          // Without braces, the final else binds to this !LIKE test because the inner TEXT test
          // already has its own else: LIKE gives '%value%', and other operators quote TEXT values
          // or write intValue.
          if (!"LIKE".equalsIgnoreCase(op))
            if ("TEXT".equalsIgnoreCase(dataType))
                val+="'"+escapeLiteral(value)+"'";
            else//NUM
                val+=intValue;
          else
            val+="'%"+escapeLiteral(value)+"%'";
        }
      }
      str = MessageFormat.format(ruleFormat, dbFieldName, op1, val);
    }
    return str;
  }

  /**
   * Doubles single quotes so the value stays inside an SQL string literal.
   */
  private static String escapeLiteral(String s) {
    // Doubles each single quote, so O'Brien becomes O''Brien. A null input is returned as null,
    // which string concatenation later prints as null.
    return (s == null) ? null : s.replace("'", "''");
  }

  public boolean isValid () {
    return isValid;
  }

  public void setValid (boolean val) {
    isValid = val;
  }

  public String getDBFieldName() {
    return dbFieldName;
  }
  public void setDBFieldName(String fieldName) {
    dbFieldName = fieldName;
  }
  public String getDataType() {
    return dataType;
  }
  public void setDataType(String type) {
    dataType = type;
  }

  public String getColName() {
    return colName;
  }
  public void setColName(String field) {
    colName = field;
  }
  public String getOperator() {
    return op;
  }
  /**
   * Also sets the display label: =, !=, > and < map to their own labels, and anything else, LIKE
   * included, maps to the contains label. A null operator leaves the previous label in place.
   */
  public void setOperator(String function) {
    op = function;
    if(op != null) {
             if(op.equalsIgnoreCase("="))
                        strOp = LogViewerConsts.RULE_UI_OP_EQUALTO;
                   else if(op.equalsIgnoreCase("!="))
                       strOp =  LogViewerConsts.RULE_UI_OP_NOTEQUALTO;
                   else if(op.equalsIgnoreCase(">"))
                       strOp =   LogViewerConsts.RULE_UI_OP_GREATERTHAN;
                   else if(op.equalsIgnoreCase("<"))
                       strOp =   LogViewerConsts.RULE_UI_OP_LESSTHAN;
                   else
                       strOp =   LogViewerConsts.RULE_UI_OP_CONTAINS;
         }
  }
  public String getStrOperator() {
      return strOp;
  }
    /**
     * Overrides the label derived by setOperator until setOperator is next called.
     */
    public void setStrOperator(String value) {
        strOp = value;
  }

  public String getFieldValue() {
    return value;
  }
  public void setFieldValue(String field) {
    value = field;
  }
  public String getStrFieldValue() {
    return strValue;
  }
  /**
   * Returns the number as text, or "-1" if it was never set.
   */
  public String getIntFieldValue() {
    return (""+intValue);
  }
  public void setStrFieldValue(String field) {
    strValue = field;
  }
  /**
   * Unboxes its argument, so passing null throws NullPointerException.
   */
  public void setIntFieldValue(Integer field) {
      intValue = field.intValue();
    }
  public int getColIndex() {
    return colIndex;
  }
  public void setColIndex(int index) {
    colIndex = index;
  }
}
