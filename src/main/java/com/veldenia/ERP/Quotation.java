/*
 * Post-processes the row vector returned by getResultForProcess, turning a stored quotation into
 * new INSERT rows when the session FLAG is "copy" or "clone". Each row is a map keyed by UPDATE or
 * INSERT, whose value maps table names to field maps. RFQ rows are dropped, and QUOTATION,
 * QUOTATION_ITEM and QUOTATION_PRICE rows are rewritten in place with new version and status
 * values. Copy sets version 1, while clone reads MAXVERSION from the session and adds one. FLAG,
 * and for clone also MAXVERSION, are removed from the session as they are read, so each one
 * affects a single pass.
 */
package com.veldenia.ERP;

import com.master.util.ProcessAction;
import com.master.util.ProcessHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Quotation
  extends ProcessHelper
  implements ProcessAction
{
  Logger logger = Logger.getLogger(getClass());
  
  public Vector modifyResult()
  {
    // FLAG is read and then removed straight away. A null FLAG, or any value other than "copy" or
    // "clone", returns the vector untouched.
    String flag = (String)this.request.getSession().getAttribute("FLAG");
    this.request.getSession().removeAttribute("FLAG");
    this.logger.debug("====[FLAG]=====" + flag);
    Vector resultVec = getResultForProcess();
    this.logger.debug("- resultVec = " + resultVec);
    if ((flag != null) && (flag.equals("copy")))
    {
      this.logger.debug("====Quotation=====" + resultVec);
      this.logger.debug("[copyQuotation] - resultVec.size() = " + resultVec.size());
      // i only bounds the loop at the starting size, while index points at the next row to
      // examine. Each pass either removes the row at index or moves index past it, so the number
      // of rows left to visit drops by one per pass and every original row is visited exactly
      // once. For example, [RFQ, QUOTATION, QUOTATION_ITEM] becomes [INSERT QUOTATION, INSERT
      // QUOTATION_ITEM], with index ending at 2.
      int index = 0;
      int size = resultVec.size();
      for (int i = 0; i < size; i++)
      {
        HashMap oldH = new HashMap();
        oldH = (HashMap)resultVec.get(index);
        this.logger.debug("-- [copyQuotation] - oldH  = " + oldH);
        String processMode = "";
        // UPDATE is checked first, so a row holding both keys is treated as an update. A row with
        // neither key leaves processMode empty; unless that row has an empty-string key, oldH2 is
        // then null and the row is skipped.
        if (oldH.containsKey("UPDATE")) {
          processMode = "UPDATE";
        } else if (oldH.containsKey("INSERT")) {
          processMode = "INSERT";
        }
        HashMap oldH2 = new HashMap();
        oldH2 = (HashMap)oldH.get(processMode);
        this.logger.debug("===[copyQuotation] - oldH2  = " + oldH2);
        // These values record the position and size before the table scan, so the check after the
        // scan can tell whether the row was removed, rewritten or left alone.
        int startIndex = index;
        int startSize = resultVec.size();
        if (oldH2 != null)
        {
          // Only the first matching table name in the map's iteration order takes effect, because
          // every matching branch ends with break. Other names, such as MODULE_FIELD_KEY, fall
          // through and the scan moves on to the next key.
          Iterator tableTterator = oldH2.keySet().iterator();
          String tableName = "";
          while (tableTterator.hasNext())
          {
            tableName = String.valueOf(tableTterator.next());
            this.logger.debug("===[copyQuotation] - tableName  = " + tableName);
            if (tableName.equalsIgnoreCase("RFQ"))
            {
              // Removing the row shifts the next row into index, so index is deliberately not
              // advanced.
              resultVec.remove(index);
              this.logger.debug("++++++++++ [copyQuotation] - removeRFQ+++");
              
              break;
            }
            if ((tableName.equals("QUOTATION")) && (!"MODULE_FIELD_KEY".equals(tableName)))
            {
              // MODULE_FIELD_KEY is dropped from the table map before the map is stored as an
              // INSERT. The break at the end of the branch also stops the key iterator from being
              // used after this removal, which a HashMap iterator could reject.
              oldH2.remove("MODULE_FIELD_KEY");
              HashMap newH = new HashMap();
              HashMap fieldLevelHM = new HashMap();
              
              fieldLevelHM = (HashMap)oldH2.get(tableName);
              this.logger.debug("fieldLevelHM == " + fieldLevelHM);
              
              // fieldLevelHM is the same map object that oldH2 holds, so these puts already change
              // the row, and the put below stores it again under the same key. STATUS "O" and
              // version "1" make the copied header a first version.
              fieldLevelHM.put("STATUS", "O");
              fieldLevelHM.put("QUOTATION_VERSION", "1");
              oldH2.put("QUOTATION", fieldLevelHM);
              
              // The row read at index is replaced with an INSERT wrapper.
              resultVec.remove(index);
              // The new wrapper has only the INSERT key, so a row that was read as UPDATE leaves
              // here marked INSERT.
              newH.put("INSERT", oldH2);
              resultVec.add(index, newH);
              
              this.logger.debug("++++++++++ [Table-QUOTATION] - newH = " + newH);
              index++;
              break;
            }
            if ((tableName.equals("QUOTATION_ITEM")) && (!"MODULE_FIELD_KEY".equals(tableName)))
            {
              oldH2.remove("MODULE_FIELD_KEY");
              HashMap newH = new HashMap();
              HashMap fieldLevelHM = new HashMap();
              
              fieldLevelHM = (HashMap)oldH2.get(tableName);
              this.logger.debug("fieldLevelHM == " + fieldLevelHM);
              
              // Item rows get an empty STATUS rather than "O", along with version "1".
              fieldLevelHM.put("STATUS", "");
              fieldLevelHM.put("QUOTATION_VERSION", "1");
              oldH2.put("QUOTATION_ITEM", fieldLevelHM);
              
              resultVec.remove(index);
              newH.put("INSERT", oldH2);
              resultVec.add(index, newH);
              this.logger.debug("++++++++++ [Table-QUOTATION_ITEM] - newH = " + newH);
              
              index++;
              break;
            }
            if ((tableName.equals("QUOTATION_PRICE")) && (!"MODULE_FIELD_KEY".equals(tableName)))
            {
              oldH2.remove("MODULE_FIELD_KEY");
              HashMap newH = new HashMap();
              HashMap fieldLevelHM = new HashMap();
              fieldLevelHM = (HashMap)oldH2.get(tableName);
              this.logger.debug("fieldLevelHM == " + fieldLevelHM);
              
              // Price rows get only the new version; all their other fields are kept as they were.
              fieldLevelHM.put("QUOTATION_VERSION", "1");
              oldH2.put("QUOTATION_PRICE", fieldLevelHM);
              
              resultVec.remove(index);
              newH.put("INSERT", oldH2);
              resultVec.add(index, newH);
              this.logger.debug("++++++++++ [Table- QUOTATION_PRICE] - newH = " + newH);
              
              index++;
              break;
            }
          }
        }
        // A row that was neither removed nor rewritten, for example one with no table map or only
        // non-matching table names, is stepped over here so the loop does not examine it again.
        if ((index == startIndex) && (resultVec.size() == startSize)) {
          index++;
        }
        this.logger.debug("++++++++++ [copyQuotation] - index+++" + index);
      }
      this.logger.debug("[copyQuotation] -after resultVec = " + resultVec);
      this.logger.debug("[copyQuotation] -end resultVec.size() = " + resultVec.size());
    }
    if ((flag != null) && (flag.equals("clone")))
    {
      // MAXVERSION is read and removed like FLAG. It is parsed only when a QUOTATION,
      // QUOTATION_ITEM or QUOTATION_PRICE row is reached.
      String maxVersion = (String)this.request.getSession().getAttribute("MAXVERSION");
      this.request.getSession().removeAttribute("MAXVERSION");
      this.logger.debug("====[MAXVERSION]=====" + maxVersion);
      
      this.logger.debug("====Quotation=====" + resultVec);
      this.logger.debug("[cloneQuotation] - resultVec.size() = " + resultVec.size());
      int index = 0;
      int size = resultVec.size();
      for (int i = 0; i < size; i++)
      {
        HashMap oldH = new HashMap();
        oldH = (HashMap)resultVec.get(index);
        this.logger.debug("-- [cloneQuotation] - oldH  = " + oldH);
        String processMode = "";
        if (oldH.containsKey("UPDATE")) {
          processMode = "UPDATE";
        } else if (oldH.containsKey("INSERT")) {
          processMode = "INSERT";
        }
        HashMap oldH2 = new HashMap();
        oldH2 = (HashMap)oldH.get(processMode);
        this.logger.debug("===[cloneQuotation] - oldH2  = " + oldH2);
        int startIndex = index;
        int startSize = resultVec.size();
        if (oldH2 != null)
        {
          Iterator tableTterator = oldH2.keySet().iterator();
          String tableName = "";
          while (tableTterator.hasNext())
          {
            tableName = String.valueOf(tableTterator.next());
            this.logger.debug("===[cloneQuotation] - tableName  = " + tableName);
            if (tableName.equalsIgnoreCase("RFQ"))
            {
              resultVec.remove(index);
              this.logger.debug("++++++++++ [cloneQuotation] - removeRFQ+++");
              
              break;
            }
            if ((tableName.equals("QUOTATION")) && (!"MODULE_FIELD_KEY".equals(tableName)))
            {
              oldH2.remove("MODULE_FIELD_KEY");
              HashMap newH = new HashMap();
              HashMap fieldLevelHM = new HashMap();
              
              fieldLevelHM = (HashMap)oldH2.get(tableName);
              this.logger.debug("fieldLevelHM == " + fieldLevelHM);
              
              // maxVersion must be integer text, so "3" gives version 4. A null or non-numeric
              // value throws NumberFormatException out of modifyResult, because nothing here
              // catches it. Each branch parses it again and gets the same number every time.
              int version = Integer.parseInt(maxVersion) + 1;
              this.logger.debug("version == " + version);
              
              fieldLevelHM.put("QUOTATION_VERSION", String.valueOf(version));
              fieldLevelHM.put("STATUS", "O");
              oldH2.put("QUOTATION", fieldLevelHM);
              
              resultVec.remove(index);
              newH.put("INSERT", oldH2);
              resultVec.add(index, newH);
              this.logger.debug("++++++++++cloneQuotation [Table-QUOTATION] - newH = " + newH);
              
              index++;
              break;
            }
            if ((tableName.equals("QUOTATION_ITEM")) && (!"MODULE_FIELD_KEY".equals(tableName)))
            {
              oldH2.remove("MODULE_FIELD_KEY");
              HashMap newH = new HashMap();
              HashMap fieldLevelHM = new HashMap();
              
              fieldLevelHM = (HashMap)oldH2.get(tableName);
              this.logger.debug("fieldLevelHM == " + fieldLevelHM);
              
              int version = Integer.parseInt(maxVersion) + 1;
              this.logger.debug("version == " + version);
              
              fieldLevelHM.put("QUOTATION_VERSION", String.valueOf(version));
              // As in the copy path, item rows get an empty STATUS, while the header gets "O".
              fieldLevelHM.put("STATUS", "");
              oldH2.put("QUOTATION_ITEM", fieldLevelHM);
              
              resultVec.remove(index);
              newH.put("INSERT", oldH2);
              resultVec.add(index, newH);
              this.logger.debug("++++++++++cloneQuotation [Table-QUOTATION_ITEM] newH = " + newH);
              
              index++;
              break;
            }
            if ((tableName.equals("QUOTATION_PRICE")) && (!"MODULE_FIELD_KEY".equals(tableName)))
            {
              oldH2.remove("MODULE_FIELD_KEY");
              HashMap newH = new HashMap();
              HashMap fieldLevelHM = new HashMap();
              fieldLevelHM = (HashMap)oldH2.get(tableName);
              this.logger.debug("fieldLevelHM == " + fieldLevelHM);
              
              int version = Integer.parseInt(maxVersion) + 1;
              this.logger.debug("version == " + version);
              
              fieldLevelHM.put("QUOTATION_VERSION", String.valueOf(version));
              oldH2.put("QUOTATION_PRICE", fieldLevelHM);
              
              resultVec.remove(index);
              newH.put("INSERT", oldH2);
              resultVec.add(index, newH);
              this.logger.debug("++++++++++cloneQuotation [Table- QUOTATION_PRICE] - newH = " + newH);
              
              index++;
              break;
            }
          }
        }
        if ((index == startIndex) && (resultVec.size() == startSize)) {
          index++;
        }
        this.logger.debug("++++++++++ [cloneQuotation] - index+++" + index);
      }
      this.logger.debug("[cloneQuotation] -after resultVec = " + resultVec);
      this.logger.debug("[cloneQuotation] -end resultVec.size() = " + resultVec.size());
      
      return resultVec;
    }
    return resultVec;
  }
  
  /**
   * Returns true on every call without inspecting any rows.
   */
  public boolean validateResult()
  {
    return true;
  }
  
  /**
   * Returns the same FrontController URL each time, with action loadSearchEntity and
   * searchForUpdate=Y, whatever FLAG was or whatever the rows contain.
   */
  public String dynamicURL()
  {
    String url = "/MasterWeb/FrontController?action=loadSearchEntity&entityID=EN_01_NEW427&tabID=TAB_ID_1121437354&searchForUpdate=Y";
    this.logger.debug("- [modifyInsert] ****** dynamicURL ******** url = " + url);
    return url;
  }
}
