/*
 * Renders HTML fragments and small XML strings for receipt screens in a finance module, and sums
 * payment amounts. The form helpers (buttons, text inputs and selects) switch on a display mode of
 * VIEW, EDIT or HIDEN to produce read-only, editable or empty markup. The two table builders walk
 * a ReceiveDetailM. One lists cash, cheques and hire recognizances with delete icons. The other
 * folds runs of consecutive monthly payments into single rows. Both write a heightTemp placeholder
 * and replace it at the end with 16 per row, or with 100 when no row was written.
 */
package com.veldenia.finance;

import com.syvaza.cache.data.CacheDataM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.veldenia.finance.model.ReceiveChequeDetailM;
import com.veldenia.finance.model.ReceiveDetailM;
import com.veldenia.finance.model.ReceiveHireRecognizanceM;
import com.veldenia.finance.model.ReceivePaymentM;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Logger;

public class ORIGDisplayFormatUtil {
	/**
	 * Mode strings are compared case-insensitively by the button and input helpers, but
	 * displaySelectTag tests VIEW with plain equals, so "view" there renders an editable select.
	 */
	static Logger logger = Logger.getLogger(ORIGDisplayFormatUtil.class);
	public static String DISPLAY_MODE_VIEW = "VIEW";
	public static String DISPLAY_MODE_EDIT = "EDIT";
	public static String DISPLAY_MODE_HIDEN = "HIDEN";
	/**
	 * Used as the attribute delimiter in every tag this class builds with StringBuilder.
	 */
	static String doubleQuote="\"";

	  // Escapes every single quote with a backslash.
	  public static String replaceSingleQuote(String inputString) {
	    // Example: it's becomes it\'s, so the text can sit inside a single-quoted script string.
	    String patternString = "'";
	    String replaceString = "\\'";

	    if (inputString == null)
	      return inputString;

	    if (patternString == null || patternString.equals(""))
	      return inputString;

	    StringBuffer result = new StringBuffer();
	    int startIdx = 0;
	    int idxOld = 0;
	    try {
	      // Each match copies the text before the quote, then the escaped quote, and resumes just
	      // past the match; the tail after the last quote is appended after the loop.
	      while ( (idxOld = inputString.indexOf(patternString, startIdx)) >= 0) {
	        result.append(inputString.substring(startIdx, idxOld));
	        result.append(replaceString);
	        startIdx = idxOld + patternString.length();
	      }
	      result.append(inputString.substring(startIdx));
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    return result.toString();
	  }

	  public static String replaceQuote(String inputString) {
	    // Delegates unchanged, so escaping rules live in one place.
	    return replaceSingleQuote(inputString);
	  }

	  public static String displayHTML(Object obj) {
	    // Both null and the literal text null (after trimming) render as a non-breaking space. Any
	    // other value is trimmed and has its single quotes escaped.
	    if (obj == null || ( (String) obj).trim().equals("null"))
	      return "&nbsp";
	    
	    return replaceQuote(obj.toString().trim());
	  }
	  
	  public static String displayButtonTagScriptAction(String value,String mode,String type,String buttonName,String buttonStyle,String scriptAction,String disableMode) {
		    // Both type and disableMode must be non-null, since equalsIgnoreCase is called on them
		    // directly.
		    String returnStr = "";

		    if (value == null)
		      value = "";
		    // HTML-escapes the label before it goes into the value attribute.
		    value = StringEscapeUtils.escapeHtml(value);
		    // Normalises the case of the three allowed input types; anything else becomes a plain
		    // button.
		    if(type.equalsIgnoreCase("button")){
		    	type = "button";
		    }else if(type.equalsIgnoreCase("submit")){
		    	type = "submit";
		    }else if(type.equalsIgnoreCase("reset")){
		    	type = "reset";
		    }else{
		    	type = "button";
		    }
		    // Only the word disabled, in any case, survives as the attribute; any other text is
		    // dropped.
		    if(!disableMode.equalsIgnoreCase("disabled")){
		    	disableMode = "";
		    }else{
		    	disableMode ="disabled";
		    }
		    // In VIEW mode only a disabled button is drawn, so the user sees it but cannot press
		    // it; an enabled one is replaced by a blank cell.
		    if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_VIEW)) {
		    	if(!disableMode.equals("disabled")){
		    		// displayHTML of &nbsp; returns it unchanged, because it contains no single
		    		// quote.
		    		return  displayHTML("&nbsp;");
		    	}else{
		    		returnStr = new StringBuilder("<INPUT  type=").append(doubleQuote).append(type).append(doubleQuote).append(" name=").append(doubleQuote).append(buttonName).append(doubleQuote).append(" class=").append(doubleQuote).append(buttonStyle).append(doubleQuote).append(" value=").append(doubleQuote).append(value).append(doubleQuote).append(" ").append(scriptAction).append(" ").append(disableMode).append(">").toString();
		    		return returnStr;
		    	}
		    }
		    else if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)){
		    	// In EDIT mode the button is always drawn as given. The whole tag then passes
		    	// through replaceQuote, so single quotes inside scriptAction come out as \'.
		    	returnStr = new StringBuilder("<INPUT  type=").append(doubleQuote).append(type).append(doubleQuote).append(" name=").append(doubleQuote).append(buttonName).append(doubleQuote).append(" class=").append(doubleQuote).append(buttonStyle).append(doubleQuote).append(" value=").append(doubleQuote).append(value).append(doubleQuote).append(" ").append(scriptAction).append(" ").append(disableMode).append(">").toString(); 
		    	return replaceQuote(returnStr);
		    }
		    else if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_HIDEN)){
	    		// HIDEN yields one space, while an unknown or null mode yields &nbsp;.
	    		return " ";
		    }
		    else{
		    	return  displayHTML("&nbsp;");
		    } 
		  }


	  public static String displayInputTagScriptAction(String value,String mode,String inputSize,String inputFieldName,String inputStyle,String scriptAction, String maxLength) {
		    // value is HTML-escaped before insertion.
		    String returnStr = null;

		    if (value == null)
		      value = "";
		    value = StringEscapeUtils.escapeHtml(value);
		    // VIEW and EDIT build the same tag except for the trailing readOnly flag. HIDEN, an
		    // unknown mode and a null mode all give an empty string.
		    if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_VIEW)) {
			    returnStr = new StringBuilder("<INPUT size=").append(doubleQuote).append(inputSize).append(doubleQuote).append(" type=").append(doubleQuote).append(" text ").append(doubleQuote).append(" name=").append(doubleQuote).append(inputFieldName).append(doubleQuote).append(" class=").append(doubleQuote).append(inputStyle).append(doubleQuote).append(" value=").append(doubleQuote).append(value).append(doubleQuote).append(" ").append(scriptAction).append(" maxlength = ").append(doubleQuote).append(maxLength).append(doubleQuote).append(" readOnly").append(">").toString();
		    	return returnStr;
		    }
		    else if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_EDIT)){
		    	returnStr = new StringBuilder("<INPUT size=").append(doubleQuote).append(inputSize).append(doubleQuote).append(" type=").append(doubleQuote).append(" text ").append(doubleQuote).append(" name=").append(doubleQuote).append(inputFieldName).append(doubleQuote).append(" class=").append(doubleQuote).append(inputStyle).append(doubleQuote).append(" value=").append(doubleQuote).append(value).append(doubleQuote).append(" ").append(scriptAction).append(" maxlength = ").append(doubleQuote).append(maxLength).append(doubleQuote).append(">").toString();			    
		    	return returnStr;
		    }
		    else if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_HIDEN)){
	    		return "";
		    }
		    else{
		    	return "";
		    } 
		  }
	  
	  /**
	   * Removes line feeds, turns carriage returns into <br>, escapes single quotes with a
	   * backslash and turns double quotes into &quot;. Null or empty input gives an empty string.
	   */
	  public static String displayText(String text){
			String result = "";
			if(text!=null && !text.equals("")){
				StringBuffer buf = new StringBuffer(text);
				// Walking from the end means each replacement only shifts characters already
				// handled. Example: a, carriage return, line feed, b becomes a<br>b.
				for(int i=buf.length()-1;i>=0;i--){
					char c = buf.charAt(i);
					Character cW = new Character(c);
					Character enterStr = new Character('\n');
					Character enterStr2 = new Character('\r');
					Character doubleQuote = new Character('"');
					Character singleQuote = new Character('\'');
						
					if(cW.equals(enterStr)){
						buf.replace(i,i+1,"");
					}else if (cW.equals(enterStr2)){
						buf.replace(i,i+1,"<br>");
					}else if(cW.equals(singleQuote)){
						buf.replace(i,i+1,"\\'");
					}else if(cW.equals(doubleQuote)){
						buf.replace(i,i+1,"&quot;"); 
					}
				}
				result = buf.toString();
			}
			return result;
		}
	  
	/**
	 * Lists what has been paid: one row for a non-zero cash amount, then one row per cheque and
	 * one per hire recognizance.
	 */
	public static String getPaidDetailTable(ReceiveDetailM modelM,HttpServletRequest request){
		System.out.println("tracer >>>>> In getPaidDetailTable");
		// Attribute quotes are written as backslash-quote, so the finished table keeps its quotes
		// escaped inside a double-quoted script string.
		String mouseOverScript = " onmouseover=\\\"this.style.cursor='hand'\\\"";
		StringBuffer tableData = new StringBuffer("");
		int height = 0;
		try{
			tableData.append("<table id=\\\"paidDetail\\\" valign= \\\"top\\\" width=\\\"100%\\\" height=\\\"heightTemp\\\" cellpadding=\\\"0\\\" cellspacing=\\\"0\\\" class=\\\"font5\\\">");
			// Cash of exactly zero produces no row.
			if(modelM.getCash() != 0 ){
			    tableData.append("<tr height=\\\"16%\\\" valign = \\\"top\\\">");
			    tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"left\\\">").append(MessageResourceUtil.getTextDescription(request,"Money")).append(":</td>").toString());
			    tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"center\\\">").append(displayText(String.valueOf(modelM.getCash()))).append("</td>").toString());
			    // The delete icon calls deletePaid with the kind and its index in its own list.
			    // Cash always passes 0, and cheques and hire items pass their loop index.
			    tableData.append(new StringBuilder("<td width=\\\"40%\\\" align=\\\"left\\\"><image ").append(mouseOverScript).append("src=\\\"").append(request.getContextPath()).append("/images/finance/delete.png\\\" height=\\\"15\\\" width=\\\"20\\\" onclick=\\\"deletePaid('cash','0')\\\"></td>").toString());
			    tableData.append("</tr>");
			    // Each row adds 16; for example, cash plus two cheques gives 48.
			    height = height + 16;
			}
		    if(modelM.getChequeVec() != null && modelM.getChequeVec().size() > 0){
		    	for(int xx = 0;xx<modelM.getChequeVec().size();xx++){
		    		ReceiveChequeDetailM chequeM = (ReceiveChequeDetailM)modelM.getChequeVec().get(xx);
		    		tableData.append("<tr height=\\\"16%\\\" valign = \\\"top\\\">");
		    	    tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"left\\\">").append(MessageResourceUtil.getTextDescription(request,"Cheque")).append(":</td>").toString());
		    	    tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"center\\\">").append(displayText(String.valueOf(chequeM.getAmount()))).append("</td>").toString());
		    	    tableData.append(new StringBuilder("<td width=\\\"40%\\\" align=\\\"left\\\"><image ").append(mouseOverScript).append("src=\\\"").append(request.getContextPath()).append("/images/finance/delete.png\\\" height=\\\"15\\\" width=\\\"20\\\" onclick=\\\"deletePaid('cheque','").append(xx).append("')\\\"></td>").toString());
		    	    tableData.append("</tr>");
		    	    height = height + 16;
		    	}
		    }
		    if(modelM.getHireRecognizanceVec() != null && modelM.getHireRecognizanceVec().size() >0){
		    	for(int yy=0;yy<modelM.getHireRecognizanceVec().size();yy++){
		    		ReceiveHireRecognizanceM hireRecogM = (ReceiveHireRecognizanceM)modelM.getHireRecognizanceVec().get(yy);
		    		tableData.append("<tr id =\\\"hire\\\" height=\\\"16%\\\" valign = \\\"top\\\">");
		    	    tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"left\\\">").append(MessageResourceUtil.getTextDescription(request,"HireRecognizance")).append(":</td>").toString());
		    	    tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"center\\\">").append(displayText(String.valueOf(hireRecogM.getAmount()))).append("</td>").toString());
		    	    tableData.append(new StringBuilder("<td width=\\\"40%\\\" align=\\\"left\\\"><image ").append(mouseOverScript).append("src=\\\"").append(request.getContextPath()).append("/images/finance/delete.png\\\" height=\\\"15\\\" width=\\\"20\\\" onclick=\\\"deletePaid('hire','").append(yy).append("')\\\"></td>").toString());
		    	    tableData.append("</tr>");
		    	    height = height + 16;
		    	}
		    }	
			tableData.append("</table>");
			logger.debug(new StringBuilder("getPaidDetailTable  >> ").append(tableData.toString()).toString());
		}catch(Exception e){
			
		}
		// Fills the heightTemp placeholder with the summed height, such as 48%, or 100% when no
		// rows were written.
		return tableData.toString().replaceAll("heightTemp",new StringBuilder(String.valueOf(((height != 0)? String.valueOf(height):"100"))).append("%").toString());
	}
	
	/**
	 * Builds the payment table, merging consecutive payments into one row showing a month range, a
	 * count and a line total. Each row's value attribute lists the merged vector indices joined by
	 * |.
	 */
	public static String getReceiveDetailTable(ReceiveDetailM modelM,HttpServletRequest request){
		System.out.println("tracer >>>>> In getReceiveDetailTable");
		StringBuffer tableData = new StringBuffer("");
		String mouseOverScript = " onmouseover=\\\"this.style.cursor='hand'\\\"";
		// Becomes Y if any payment has payment list 0. Only the last row reads it, getting id
		// haveHireCode and a 16.5% height.
		String hireCode = "N";
		// A double, so the filled height prints with a decimal part, such as 32.0%.
		double height = 0;
		try{
			tableData.append("<table id=\\\"ReceiveDetail\\\" valign= \\\"top\\\" width=\\\"100%\\\" height=\\\"heightTemp\\\" cellpadding=\\\"0\\\" cellspacing=\\\"1\\\">");
			if(modelM != null){
				Vector paymentVec = modelM.getReceivePaymentVec();
				if(paymentVec != null && paymentVec.size() > 0){
					// These Temp variables hold the group still being collected. A row is written
					// only when a payment breaks the run, or after the last payment.
					String listTemp = "";
					int monthTemp    = 0;	
					String monthShowTemp = "";
					String yearTemp   = "";
					double totalTemp  = 0;
					String showText   = "";
					String statusTemp = "";
					String delFlag    = "";
					int countDup      = 1;
					for(int xx=0;xx<paymentVec.size();xx++){
						ReceivePaymentM paymentM = (ReceivePaymentM)paymentVec.get(xx);
						// A missing name, or the text null, is labelled rent.
						String list   = (isEmptyString(paymentM.getPaymentName()))?"rent":paymentM.getPaymentName();
						String period = (paymentM.getPaymentPeriod()==null)?"":DisplayFormatUtil.datetoString(paymentM.getPaymentPeriod());
						double total  = paymentM.getPaymentTotal();
						String status = paymentM.getPaymentStatus();
						if(paymentM.getPaymentList() == 0){
							hireCode = "Y";
						}
						int month = 0;
						String monthShow = "";
						String year = "";
						// Month and year come from the second and third slash-separated parts of
						// the formatted period. Without a slash the month stays 0 and the year
						// stays empty.
						if(period.indexOf("/") != -1){
							month  = Integer.parseInt(period.split("/")[1]);
							monthShow = getMonthThai(month,request);
							// Buddhist era year, last two digits
							year = String.valueOf(Integer.parseInt(period.split("/")[2]) + 543);
							// Example: a year part of 2020 gives 2563 and then 63.
							year = year.substring(year.length()-2);
						}
						// The first payment only opens a group; nothing is written yet.
						if(xx == 0){
							listTemp   = list;
							monthTemp  = month;
							monthShowTemp = monthShow;
							yearTemp   = year;
							totalTemp  = total; 
							showText   = new StringBuilder(String.valueOf(list)).append(" ").append(monthShow).toString();
							delFlag    = String.valueOf(xx);
							statusTemp = status;
						}
						else if(	   (listTemp.equals(list) 
								 	 && totalTemp  == total 
									 && yearTemp.equals(year) 
									 && (month - monthTemp) == 1 
									 && !"wait".equals(statusTemp) && !"wait".equals(status)
									)){
							listTemp    = list;
							monthTemp   = month;
							monthShowTemp = monthShow; 
							yearTemp    = year;
							totalTemp   = total; 
							statusTemp  = status;
							countDup   += 1;
							// Collects the indices of every payment in the group, such as 0|1|2.
							delFlag    += ("|"+String.valueOf(xx));
						}
						else{
							// Closes the pending group's label. A run of more than one gets -
							// lastMonth before the year, for example rent January - March 63,
							// while a single payment shows rent January 63.
							showText  +=  (countDup>1)?new StringBuilder(" - ").append(monthShowTemp).append(" ").toString():" ";
							showText  +=  yearTemp;
							tableData.append(new StringBuilder("<tr ").append(mouseOverScript).append(" class=\\\"font2\\\" valign = \\\"top\\\" style=\\\"height:16%\\\" value=\\\"").append(delFlag).append("\\\">").toString());
							tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"left\\\">").append(displayText(showText)).append("</td>").toString());
							// A red asterisk marks a group whose status is wait.
							tableData.append(new StringBuilder("<td width=\\\"7%\\\" align=\\\"center\\\"><font color=\\\"red\\\">").append(("wait".equals(statusTemp))?displayText("*"):"&nbsp;").append("</font></td>").toString());
							tableData.append(new StringBuilder("<td width=\\\"28%\\\" align=\\\"right\\\">").append(displayText(String.valueOf(totalTemp))).append("</td>").toString());
							tableData.append(new StringBuilder("<td width=\\\"15%\\\"  align=\\\"center\\\">").append(displayText(String.valueOf(countDup))).append("</td>").toString());
							// The last column is count times the per-payment amount; for three
							// payments of 500.0 it shows 1500.0.
							tableData.append(new StringBuilder("<td width=\\\"20%\\\" align=\\\"right\\\">").append(displayText(String.valueOf((countDup*totalTemp)))).append("</td>").toString());
							tableData.append("</tr>");
							height = height + 16;
							// After writing the previous group, the current payment starts a new
							// one with count 1.
							listTemp   = list;
							monthTemp  = month;
							monthShowTemp = monthShow;
							yearTemp   = year;
							totalTemp  = total; 
							statusTemp = status;
							showText   = new StringBuilder(String.valueOf(list)).append(" ").append(monthShow).toString();
							countDup   = 1;
							delFlag    = String.valueOf(xx);
						}
						// Runs after the branch above, so the last payment's group, whether merged
						// or newly started, is always written here.
						if(xx == (paymentVec.size() - 1)){
							showText  +=  (countDup>1)?new StringBuilder(" - ").append(monthShowTemp).append(" ").toString():" ";
							showText  +=  yearTemp;
							if("Y".equals(hireCode)){
								tableData.append(new StringBuilder("<tr ").append(mouseOverScript).append(" id =\\\"haveHireCode\\\" class=\\\"font2\\\" valign = \\\"top\\\" height=\\\"16.5%\\\" value=\\\"").append(delFlag).append("\\\">").toString());
							}else{
								tableData.append(new StringBuilder("<tr ").append(mouseOverScript).append(" class=\\\"font2\\\" valign = \\\"top\\\" height=\\\"16%\\\" value=\\\"").append(delFlag).append("\\\">").toString());
							}
							tableData.append(new StringBuilder("<td width=\\\"30%\\\" align=\\\"left\\\">").append(displayText(showText)).append("</td>").toString());
							tableData.append(new StringBuilder("<td width=\\\"7%\\\" align=\\\"center\\\"><font color=\\\"red\\\">").append(("wait".equals(statusTemp))?displayText("*"):"&nbsp;").append("</font></td>").toString());
							tableData.append(new StringBuilder("<td width=\\\"28%\\\" align=\\\"right\\\">").append(displayText(String.valueOf(totalTemp))).append("</td>").toString());
							tableData.append(new StringBuilder("<td width=\\\"15%\\\"  align=\\\"center\\\">").append(displayText(String.valueOf(countDup))).append("</td>").toString());
							tableData.append(new StringBuilder("<td width=\\\"20%\\\" align=\\\"right\\\">").append(displayText(String.valueOf((countDup*totalTemp)))).append("</td>").toString());
							tableData.append("</tr>");
							height = height + 16;
						}
					}
				}
			}
			tableData.append("</table>");
			logger.debug(new StringBuilder("getReceiveDetailTable  >> ").append(tableData.toString()).toString());
		}catch(Exception e){}
		// As in the paid table, heightTemp becomes the summed height or 100%.
		return tableData.toString().replaceAll("heightTemp",new StringBuilder(String.valueOf(((height != 0)? String.valueOf(height):"100"))).append("%").toString());
	}
	
	/**
	 * Produces an XML list: an optional alert element, then one item per map entry whose value is
	 * not null. Values must be Strings, and items appear in HashMap iteration order, which has no
	 * fixed sequence.
	 */
	public static String getXML4HashMap(HashMap hm, String alertMsg) {
	    StringBuffer xml = new StringBuffer();
	    xml.append("<list>");
	    String key;
	    String value;

	    if (alertMsg != null && !"".equals(alertMsg) ) {
	      // The alert text, keys and values are XML-escaped, so quotes and angle brackets cannot
	      // break the attributes.
	      xml.append(new StringBuilder("<alert msg=").append(doubleQuote).append(StringEscapeUtils.escapeXml(alertMsg)).append(doubleQuote).append("/>").toString());
	    }
	    if (hm != null) {
	      for (Iterator j = hm.keySet().iterator(); j.hasNext(); ) {
	        key = (String) j.next();
	        if (hm.get(key) != null) {
	          value = (String) hm.get(key);
	          xml.append(new StringBuilder("<item name=").append(doubleQuote).append(StringEscapeUtils.escapeXml(key)).append(doubleQuote).append(" value=").append(doubleQuote).append(StringEscapeUtils.escapeXml(value)).append(doubleQuote).append("/>").toString());
	        }
	      }
	    }
	    xml.append("</list>");
	    return xml.toString();
	}
	  
	  public static Vector loadCacheByName(String cacheName) {
			// Returns the Vector stored under cacheName in the lookup structure, or null if no
			// entry has that name.
			HashMap h = ManualLookupCache.getCacheStructure();
	    	return (Vector) h.get(cacheName);	     
	  }
	  
	  public static boolean isEmptyString(String data){
		    // The literal text null counts as empty, alongside null and the empty string.
		    if(data == null || "".equals(data) || "null".equals(data))return true;
		    return false;
		  }
	  
	  public static boolean isEmptyVector(Vector data){
		    if( data == null || data.size() == 0)return true;
		    return false;
		  }
	  
	  /**
	   * Maps 1 to 12 onto localised month names from the request's message resources; any other
	   * number returns the fixed text Invalid month.
	   */
	  public static String getMonthThai(int month,HttpServletRequest request) {
		  String monthString;
		  switch (month) {
		      case 1:  monthString = MessageResourceUtil.getTextDescription(request,"January");
		               break;
		      case 2:  monthString = MessageResourceUtil.getTextDescription(request,"February");
		               break;
		      case 3:  monthString = MessageResourceUtil.getTextDescription(request,"March");
		               break;
		      case 4:  monthString = MessageResourceUtil.getTextDescription(request,"April");
		               break;
		      case 5:  monthString = MessageResourceUtil.getTextDescription(request,"May");
		               break;
		      case 6:  monthString = MessageResourceUtil.getTextDescription(request,"June");
		               break;
		      case 7:  monthString = MessageResourceUtil.getTextDescription(request,"July");
		               break;
		      case 8:  monthString = MessageResourceUtil.getTextDescription(request,"August");
		               break;
		      case 9:  monthString = MessageResourceUtil.getTextDescription(request,"September");
		               break;
		      case 10: monthString = MessageResourceUtil.getTextDescription(request,"October");
		               break;
		      case 11: monthString = MessageResourceUtil.getTextDescription(request,"November");
		               break;
		      case 12: monthString = MessageResourceUtil.getTextDescription(request,"December");
		               break;
		      default: monthString = "Invalid month";
		               break;
		  }
		  return monthString;
	  }
	  
	  /**
	   * Sums the payment totals and stores the sum on the model. A negative sum is stored as 0.
	   */
	  public static ReceiveDetailM calTotalPaid(ReceiveDetailM modelM){
			double total = 0;
			// A null argument is replaced by a new model, which is filled and returned, so callers
			// must use the return value.
			if(modelM == null)modelM = new ReceiveDetailM();
			Vector paymentVec = modelM.getReceivePaymentVec();
			if(paymentVec == null || paymentVec.size()== 0){}
			else{
				for(int xx=0;xx<paymentVec.size();xx++){
					ReceivePaymentM paymentM = (ReceivePaymentM)paymentVec.get(xx);
					total += paymentM.getPaymentTotal();
				}
			}
			modelM.setTotalReceive((total>0)?total:0);
				return modelM;
		}
	  
	  
	  /**
	   * Adds cash, every cheque amount and every hire recognizance amount. Unlike calTotalPaid, it
	   * stores nothing and does not clamp negatives.
	   */
	  public static double calTotalReceive(ReceiveDetailM modelM){
			double total = 0;
			if(modelM == null)modelM = new ReceiveDetailM();
			total += modelM.getCash();
			if(modelM.getChequeVec() == null || modelM.getChequeVec().size()== 0){}
			else{
				for(int xx=0;xx<modelM.getChequeVec().size();xx++){
					ReceiveChequeDetailM chequeM = (ReceiveChequeDetailM)modelM.getChequeVec().get(xx);
					total += chequeM.getAmount();
				}
			}
		    if(modelM.getHireRecognizanceVec() == null || modelM.getHireRecognizanceVec().size() == 0){}
			else{
				for(int yy=0;yy<modelM.getHireRecognizanceVec().size();yy++){
					ReceiveHireRecognizanceM hireRecogM = (ReceiveHireRecognizanceM)modelM.getHireRecognizanceVec().get(yy);
					total += hireRecogM.getAmount();
				}
			}
				return total;
		}
	  
	
	  // Orders payments by sequence; entries without a sequence keep their original order at the end.
	  public static Vector sortAccountTran(Vector accVec) {
		  // Pairs each original index with its sort key, sorts the pairs, then reads the payments
		  // back by index.
		  Vector sortVec = new Vector();
		  Integer[][] ar = new Integer[accVec.size()][2];
		  for(int xx=0;xx<accVec.size();xx++) {
			  ReceivePaymentM paymentM = (ReceivePaymentM) accVec.get(xx);
			  logger.debug(new StringBuilder("tracer before sort >>>> ").append(paymentM.getPaymentSequence()).toString());
		      ar[xx][0] = xx;
		      // A sequence of 0 becomes 1000 plus the index. Example: sequences 3, 0, 1 give keys
		      // 3, 1001, 1, so the result order is indices 2, 0, 1.
		      ar[xx][1] = (paymentM.getPaymentSequence()==0)?(1000+xx):paymentM.getPaymentSequence();
		  }
		  // Arrays.sort on objects is stable, so payments with equal keys keep their relative
		  // order.
		  Arrays.sort(ar,new Comparator<Integer[]>() {
			    	public int compare(Integer[] int1,Integer[] int2) {
			            Integer numOfKeys1 = int1[1];
			            Integer numOfKeys2 = int2[1];
			            return numOfKeys1.compareTo(numOfKeys2);
			        }
		    	});
		  for(int yy = 0;yy< accVec.size();yy++){
			  ReceivePaymentM paymentM = (ReceivePaymentM)accVec.get(ar[yy][0]);
			  logger.debug(new StringBuilder("tracer after sort >>>> ").append(paymentM.getPaymentSequence()).toString());
			  sortVec.add(paymentM);
		  }
		  return sortVec;
	  }
	  
	  
	  /**
	   * In VIEW mode it returns only the short description of the selected code. In any other mode
	   * except HIDEN it returns a full select element.
	   */
	  public static String displaySelectTag(Vector v, String selectedValue, String listName, String mode) {
		    if (mode != null && mode.equalsIgnoreCase(DISPLAY_MODE_HIDEN))
			      return "";
			    CacheDataM obj = null;
			    String value = "";
			    String name = "";

			    if (mode != null && mode.equals(DISPLAY_MODE_VIEW)) {
			      // With no selection, or no entry whose trimmed code matches, VIEW yields an
			      // empty string.
			      if(selectedValue==null || selectedValue.equals("null") || selectedValue.equals("")) return "";
			        for (int i = 0; i < v.size(); i++) {
			          obj = (CacheDataM) v.get(i);
			          if(obj.getCode() != null && selectedValue!=null)
				          if (obj.getCode().trim().equals(selectedValue.trim())) {
				            name = obj.getShortDesc();
				            break;
				          }
			        }
			        return name;
			    }
			    // A leading option with an empty value and the label Please Select always comes
			    // first.
			    String str = new StringBuilder("<select name=").append(doubleQuote).append(listName).append(doubleQuote).append(" class=\"ComboBox\" ").append(">").append("<option value=").append(doubleQuote).append(doubleQuote).append(">").append("Please Select").append("</option>").toString();
			    if (v != null) {
			      int vSize = v.size();
			      try {
			        for (int i = 0; i < v.size(); i++) {
			          obj = (CacheDataM) v.get(i);
			          // Codes and descriptions pass through displayHTML, so a null code becomes
			          // &nbsp and single quotes are backslash-escaped.
			          value = displayHTML(obj.getCode()).trim();
			          name = displayHTML(obj.getShortDesc()).trim();
			          // An option is pre-selected when its code equals the trimmed selectedValue.
			          // A list of exactly one entry is always pre-selected, even with no selection
			          // given.
			          if ( (value != null && selectedValue!=null &&!selectedValue.equals("") && value.trim().equals(selectedValue.trim())) || vSize == 1) {
			            str += new StringBuilder("<option value = ").append(doubleQuote).append(value).append(doubleQuote).append(" selected>").append(name).append("</option>").toString();
			          } else {
			            str += new StringBuilder("<option value = ").append(doubleQuote).append(value).append(doubleQuote).append(">").append(name).append("</option>").toString();
			          }
			        }
			      } catch (Exception e) {
			        e.printStackTrace();
			      }
			    }
			    str += new StringBuilder("</select>").toString();
			    return str;
			  }

}
