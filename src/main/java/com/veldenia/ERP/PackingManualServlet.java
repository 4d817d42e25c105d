/*
 * Answers POST requests from a packing page with JSON-shaped text. The functionName parameter
 * picks one of three lookups, each of which calls a new PackingDAOImpl, and a private formatter
 * turns the returned rows into an array or object string. The getPackingItem and checkProductAmt
 * lookups read deliveryID from the HTTP session, so that attribute has to be set before either is
 * called. Every field value is passed through DisplayFormatUtil.displayHTML and then
 * addSlashAtFrontOfSpecialChar before it is wrapped in double quotes. Whichever path is taken, the
 * response is written once at the end, and it is an empty string when nothing was built.
 */
package com.veldenia.ERP;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class PackingManualServlet extends HttpServlet
{
  Logger logger = Logger.getLogger(getClass());
  
  /**
   * Only POST is handled here. resultStr starts empty and stays empty when functionName is
   * missing, empty or unknown, and also when a lookup throws, since each catch only prints the
   * stack trace.
   */
  protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    logger.debug("------[DeliveryManualServlet]------");
    String functionName = request.getParameter("functionName");
    String resultStr = "";
    if ((functionName != null) && (!"".equalsIgnoreCase(functionName))) {
      // Names are compared ignoring case, so "GETPACKINGTYPE" selects this branch as well.
      if (functionName.equalsIgnoreCase("getPackingType"))
      {
        Vector result = new Vector();
        
        PackingDAO PackingDAO1 = new PackingDAOImpl();
        try
        {
          result = PackingDAO1.loadPackingType();
          resultStr = loadPackingType(result);
          logger.debug("[getPackingType] - resultStr = " + resultStr);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else if (functionName.equalsIgnoreCase("getPackingItem"))
      {
        Vector result = new Vector();
        PackingDAO PackingDAO1 = new PackingDAOImpl();
        // deliveryID is passed to the DAO exactly as the session holds it, and that includes null
        // when the attribute was never set.
        String deliveryID = (String)request.getSession().getAttribute("deliveryID");
        try
        {
          result = PackingDAO1.loadPackingItem(deliveryID);
          resultStr = loadPackingItem(result);
          logger.debug("[getPackingItem] - resultStr = " + resultStr);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
      else if (functionName.equalsIgnoreCase("checkProductAmt"))
      {
        Vector result = new Vector();
        PackingDAO PackingDAO1 = new PackingDAOImpl();
        // refCode comes from the request while deliveryID comes from the session; both are handed
        // to loadQueryAutoFill together with the column name DELIVERY_SALE_ITEM.REF_CODE.
        String refCode = request.getParameter("refCode");
        String deliveryID = (String)request.getSession().getAttribute("deliveryID");
        logger.debug("refCode :" + refCode);
        try
        {
          HashMap hmResult = PackingDAO1.loadQueryAutoFill("DELIVERY_SALE_ITEM.REF_CODE", refCode, deliveryID);
          // If the returned map has no numeric ALL_VOLUME, loadPackingItemBarcode throws, the
          // catch below swallows the error, and the client gets an empty body.
          resultStr = loadPackingItemBarcode(hmResult);
          logger.debug("[checkProductAmt] - resultStr = " + resultStr);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    PrintWriter objOut = null;
    // The body is declared as text/html in UTF-8 even though it carries JSON-shaped text, and
    // println adds a line separator after it.
    response.setContentType("text/html;charset=UTF-8");
    objOut = response.getWriter();
    objOut.println(resultStr);
  }
  
  /**
   * Builds a JSON array with one object per row, each holding PACKING_TYPE_ID and
   * PACKING_TYPE_DESC; an empty vector gives "[]". Every element must be a HashMap with String
   * values, or the casts throw ClassCastException.
   */
  private String loadPackingType(Vector resultVec)
  {
    StringBuffer result = new StringBuffer();
    result.append("[");
    for (int i = 0; i < resultVec.size(); i++)
    {
      HashMap hResult = (HashMap)resultVec.get(i);
      // A comma goes before every object except the first, so two rows come out as [{...},{...}]
      // with no trailing comma.
      if (i > 0) {
        result.append(",");
      }
      result.append("{");
      result.append("\"PACKING_TYPE_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_TYPE_ID"))) + "\",");
      result.append("\"PACKING_TYPE_DESC\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_TYPE_DESC"))) + "\"");
      result.append("}");
    }
    result.append("]");
    return result.toString();
  }
  
  /**
   * Follows the same array pattern as loadPackingType, but each object carries thirteen keys in a
   * fixed order, from PACKING_TYPE through BARCODE.
   */
  private String loadPackingItem(Vector resultVec)
  {
    StringBuffer result = new StringBuffer();
    result.append("[");
    for (int i = 0; i < resultVec.size(); i++)
    {
      HashMap hResult = (HashMap)resultVec.get(i);
      if (i > 0) {
        result.append(",");
      }
      result.append("{");
      result.append("\"PACKING_TYPE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_TYPE"))) + "\",");
      
      result.append("\"PACKING_NO\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_NO"))) + "\",");
      
      result.append("\"PRODUCT_CODE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_CODE"))) + "\",");
      
      result.append("\"PRODUCT_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_ID"))) + "\",");
      
      result.append("\"PICKUP_QTY_AMT\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PICKUP_QTY_AMT"))) + "\",");
      
      result.append("\"PACKING_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_ID"))) + "\",");
      
      result.append("\"ORGANIZE_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("ORGANIZE_ID"))) + "\",");
      
      result.append("\"ROW_STATE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("ROW_STATE"))) + "\",");
      
      result.append("\"ITEM_ORDER\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("ITEM_ORDER"))) + "\",");
      
      result.append("\"PRODUCT_NAME\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_NAME"))) + "\",");
      
      result.append("\"REF_CODE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("REF_CODE"))) + "\",");
      
      result.append("\"ITEM_QTY_AMT\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("ITEM_QTY_AMT"))) + "\",");
      
      // BARCODE is the last key, so its value closes without a comma; any key added after it needs
      // a comma appended here.
      result.append("\"BARCODE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("BARCODE"))) + "\"");
      
      result.append("}");
    }
    result.append("]");
    return result.toString();
  }
  
  /**
   * Builds a single object whose ALL_VOLUME is the row count from the map. The DATA object with
   * product fields is added only when that count is exactly 1, so a reference code that matches
   * zero or several rows produces just the count, for example {"ALL_VOLUME":"3"}.
   */
  private String loadPackingItemBarcode(HashMap hmResult)
  {
    StringBuffer result = new StringBuffer();
    // ALL_VOLUME must be a String holding an integer. Parsing normalises it, so "01" is written
    // back as "1", while null or non-numeric text throws NumberFormatException.
    int totalRow = Integer.parseInt((String)hmResult.get("ALL_VOLUME"));
    result.append("{");
    result.append("\"ALL_VOLUME\":\"" + totalRow + "\"");
    if (totalRow == 1)
    {
      Vector vResult = (Vector)hmResult.get("DATA");
      // Only the first row of DATA is read. With a count of 1, the DATA vector needs at least that
      // row, otherwise get(0) throws.
      HashMap hResult = (HashMap)vResult.get(0);
      result.append(",\"DATA\":{");
      result.append("\"PRODUCT_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_ID"))) + "\",");
      
      result.append("\"PRODUCT_CODE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_CODE"))) + "\",");
      
      result.append("\"PRODUCT_NAME\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_NAME"))) + "\",");
      
      result.append("\"REF_CODE\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("REF_CODE"))) + "\",");
      
      result.append("\"PICKUP_QTY_AMT\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PICKUP_QTY_AMT"))) + "\",");
      
      result.append("\"PACKING_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_ID"))) + "\",");
      
      // ORGANIZE_ID is the last key inside DATA, so it closes without a comma before the inner
      // brace.
      result.append("\"ORGANIZE_ID\":\"" + 
        DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
        DisplayFormatUtil.displayHTML((String)hResult.get("ORGANIZE_ID"))) + "\"");
      
      result.append("}");
    }
    result.append("}");
    return result.toString();
  }
}
