/*
 * Builds the product picker for a packing screen and answers product-code autofill lookups,
 * returning either an HTML fragment with embedded script or a small JSON object. The caller must
 * hand over the request through setRequest before calling processManual. processManual reads the
 * search text, page number, the client's current product quantities and the delivery ID held in
 * the session, then queries PackingDAO. In list mode it renders the rows, one selectitemN script
 * per visible row, and the pager. The pager posts back to this same class to redraw the dialog, so
 * the class serves both the first render and every later page or search.
 */
package com.veldenia.packingitems.display;

import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.veldenia.ERP.PackingDAO;
import com.veldenia.ERP.PackingDAOImpl;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.popup.Constants;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class PopupProduct  implements ManualInterface {

	/**
	 * Set by setRequest and read throughout processManual; if processManual runs before it is set,
	 * the first getParameter call throws a NullPointerException.
	 */
	HttpServletRequest request;
	private static final transient Logger logger = Logger.getLogger(PopupProduct.class);

	/**
	 * Returns the whole response as one string. Any exception inside the try block is printed and
	 * swallowed, so the caller then receives only the markup appended before the failure, which
	 * may be empty.
	 */
	public String processManual() {

	    
		/*
		 * <1> CONFIG
		 */

		String[] popupColDisplay = { "Product Code", "Product Name", "Reference Code", "Pickup Qty", "Remain Qty" };
	    // Map key for each displayed column, in the same order as the headers above; REMAIN_QTY is
	    // not printed from the query row but replaced by the quantity computed below.
	    String[] popupColNameM = { "PRODUCT_CODE", "PRODUCT_NAME",  "REF_CODE", "PICKUP_QTY_AMT", "REMAIN_QTY" };
		StringBuffer result = new StringBuffer();
		String objID = request.getParameter("objID");
		String value = request.getParameter("searchTxt");
		String dialogID = request.getParameter("dialogID");
		// The escaped forms are what go inside generated jQuery selectors, so a raw ID cannot
		// close the surrounding quoted script string.
		String objIDJs = escapeJs(objID);
		String dialogIDJs = escapeJs(dialogID);

		// The delivery ID comes from the session, not from the request, and is passed to both DAO
		// queries to scope the results.
		String deliveryID = (String)request.getSession().getAttribute("deliveryID");
		// "1" means autofill lookup, anything else renders the popup list
		String autoFillFlag = request.getParameter("autoFillFlag");
		String productQty = request.getParameter("productQty");
		logger.debug("productQty >>>"+productQty);
		MasterFormHandler	form = new  MasterFormHandler();
		
		String entityID =(String) request.getSession().getAttribute("entityID");
		String entitySession = entityID + "_session";
		logger.debug("entitySession==>"+entitySession);
		// The entity form is cached in the session under the entity ID plus "_session"; the first
		// request for an entity creates it and stores it for later requests.
		EntityFormHandler entityForm =(EntityFormHandler) request.getSession().getAttribute(entitySession);
		if (entityForm == null) {
			entityForm = new EntityFormHandler();
			request.getSession().setAttribute(entitySession, entityForm);
		}
		entityForm.getEntityM().getTemplateCode();
		
		/*
		 * <2> MANAGEMENT
		 */
		if (value == null)
			value = "";
		String pageNoS = request.getParameter("PageNo");
		int pageNo;
		if (pageNoS == null) {
			pageNo = 1;
		} else {
			// This parse sits outside the try block, so a non-numeric PageNo throws a
			// NumberFormatException to the caller instead of being swallowed.
			pageNo = Integer.parseInt(pageNoS);
		}
		try {
			// Create process class
			PackingDAO dao = new PackingDAOImpl();
			
			if(autoFillFlag == null || !autoFillFlag.equals("1")){
				
				/*
				 * <3> Productn list (Normal Manual/walk in)
				 */
				int itemPerPage =  Constants.getListPerPage(1);
				HashMap hmResult= dao.loadQueryPopupHM(value,pageNo,itemPerPage,deliveryID);
				Vector	vResult = (Vector)hmResult.get("DATA");
				logger.debug("vResult DATA : "+vResult);
				// ALL_VOLUME is the total match count across all pages, while DATA holds only the
				// current page's rows.
				int totalRow = Integer.parseInt((String)hmResult.get("ALL_VOLUME"));		
				// Rounds the page count up: 23 rows at 10 per page gives 23/10 = 2 with a
				// remainder of 3, so totalPage becomes 3.
				int totalPage = totalRow/itemPerPage;
				int checkTotalPage = totalRow % itemPerPage;//cal page number
				//if left over from deviding product in page had more than 0  
				if(checkTotalPage > 0){
					logger.debug("increase++ to totalPage");
					totalPage++;
				}
				int startItemNo = (pageNo-1)*vResult.size();
					
		/*
		 * <4> Display
		 */
				int i=0;
				String[] arrayProductQty = new String[0];
				int remainQty = 0;
				result.append("<div id=\"popUpContentResult\">");
				result.append("    <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" >\n");
				result.append(" <tr class=\"title\"> ");
				for(i=0;i<popupColDisplay.length;i++){
					if(i==0){
						result.append("     <td align=\"center\" width =\"30%\" height=\"19\" >"+popupColDisplay[i]+"</td>\n");
					}else{
						result.append("     <td align=\"center\" >"+popupColDisplay[i]+"</td>\n");
					}
				}
				result.append(" </tr> ");
				
				// productQty is a comma separated list of PRODUCT_ID:QUANTITY:PACKING_ID
				Vector<HashMap> vProductQty = new Vector<HashMap>();
				HashMap hmProductQty = new HashMap();
				// Each entry must have three colon-separated parts; an entry with fewer throws
				// ArrayIndexOutOfBoundsException, which the outer catch absorbs, leaving a
				// truncated response.
				if(productQty != null && !productQty.equals("")){
					if(productQty.indexOf(",") != -1){
						arrayProductQty = productQty.split(",");
						for(int l=0; l < arrayProductQty.length; l++){
							String[] arrayItemQty = arrayProductQty[l].split(":");
							String productID  = arrayItemQty[0];
							
							hmProductQty = new HashMap();
							hmProductQty.put("PRODUCT_ID", arrayItemQty[0]);
							hmProductQty.put("QUANTITY", arrayItemQty[1]);
							hmProductQty.put("PACKING_ID", arrayItemQty[2]);
							vProductQty.add(hmProductQty);
						}
					}else{
						String[] arrayItemQty = productQty.split(":");
						hmProductQty = new HashMap();
						hmProductQty.put("PRODUCT_ID", arrayItemQty[0]);
						hmProductQty.put("QUANTITY", arrayItemQty[1]);
						hmProductQty.put("PACKING_ID", arrayItemQty[2]);
						vProductQty.add(hmProductQty);
					}
				}
				

				// The index i names the generated selectitem function and sets the row striping,
				// and it still advances for rows that are skipped.
				for (i = 0; i < vResult.size(); i++) {
					HashMap hResult = (HashMap) vResult.get(i);
					boolean found = false;
						logger.debug("vProductQty >>"+vProductQty+", remainQty >>>"+remainQty);
						for(HashMap hmData : vProductQty){
							// An entry matches only when both product ID and packing ID agree,
							// ignoring case; the first match wins and the loop stops.
							if(hmData.get("PRODUCT_ID").toString().equalsIgnoreCase(hResult.get("PRODUCT_ID").toString()) 
									&& (hmData.get("PACKING_ID").toString().equalsIgnoreCase(hResult.get("PACKING_ID").toString()))){
								String qty = hmData.get("QUANTITY").toString();	
								// Subtracts what the client already holds: REMAIN_QTY 10 with
								// QUANTITY 4 gives 6.
								remainQty = Integer.parseInt((String)hResult.get("REMAIN_QTY")) - Integer.parseInt(qty);
								found = true;
								break;
							}
						}
						if(!found) remainQty = Integer.parseInt((String)hResult.get("REMAIN_QTY"));
						
						logger.debug(" remainQty >>>"+remainQty);
					//  Generate result
					if(remainQty != 0 ){
						if ((i % 2) == 0) {
							result.append(" <tr class=\"ROW\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW'\"> ");
			
						} else {
							result.append(" <tr class=\"ROW_ALT\" onmouseover=\"this.className='ROW_HOVER'\" onmouseout=\"this.className='ROW_ALT'\"> ");
						}
						
						for (int k = 0; k < popupColNameM.length; k++) {
							
							result.append("  <td align=\"center\" >");
							if (hResult.get(popupColNameM[k]) != null) {
								result.append("<a" + " href=\"Javascript:selectitem" + i + "();\">");
								// The remain column shows the adjusted quantity, not the stored
								// REMAIN_QTY.
								if(popupColNameM[k].equals("REMAIN_QTY")){
									result.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(String.valueOf(remainQty))));								
								}else{
									result.append(DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML((String)hResult.get(popupColNameM[k]))));
								}
								result.append("</a>");
							} else {
								result.append("&nbsp;");
							}
							result.append("</td>\n");
						}
						result.append(" </tr>\n");
						
						// Each generated function refuses the pick when the caller row's
						// ITEM_QTY_AMT is above the remaining quantity, or when the same
						// PRODUCT_ID already sits in that table body. Otherwise it hands the old
						// and new product state to changeProductQty, writes the picked values into
						// the caller row and closes the dialog.
						result.append("<script language=\"javascript\">\n function selectitem" + i + "() { ");
							result.append("\n var remainqty = '"+remainQty+"'; ");
							result.append("\n var itemQtyAmnt = $('#"+objIDJs+"').parents('TR:first').find('[class=ITEM_QTY_AMT]').val(); ");
							result.append("\n remainqty = (remainqty == '') ? '0' : remainqty; itemQtyAmnt = (itemQtyAmnt == '') ? '0' : itemQtyAmnt; ");
							result.append("\n if(parseInt(remainqty) < parseInt(itemQtyAmnt) ){ alert('Your quantity exceed maximum quatity'); return;} ");
							
							result.append("\n if($('#"+objIDJs+"').parents('TBODY:first').find('input[class=PRODUCT_ID][value="+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_ID")))+"]').length > 0){" +
												"alert('Duplicate product in packing');return;}");
						
							result.append("\n var productID = $('#"+objIDJs+"').parents('TR:first').find('input[class=PRODUCT_ID]').val();  ");
							result.append("\n var packingID = $('#"+objIDJs+"').parents('TR:first').find('input[class=PACKING_ID]').val(); ");
							result.append("\n var refCode = $('#"+objIDJs+"').parents('TR:first').find('input[class=REF_CODE]').val(); ");
							result.append("\n var pickupQty =   $('#"+objIDJs+"').parents('TR:first').find('input[class=PICKUP_QTY_AMT]').val(); ");
							result.append("\n var value = $('#"+objIDJs+"').parents('TR:first').find('input[class=ITEM_QTY_AMT]').val(); ");
							// The current row quantity is stored negated in objOld, so
							// ITEM_QTY_AMT "3" gives objOld.value of -3.
							result.append("\n value = (-1) * parseInt((value == '') ? '0' : value,10); ");
							result.append("\n var objOld = {  ");
							result.append("\n 	\"productID\" : productID, ");
							result.append("\n 	\"value\" : value, ");
							result.append("\n 	\"pickupQty\" : pickupQty, ");
							result.append("\n 	\"packingID\" : packingID, ");
							result.append("\n 	\"refCode\" : refCode ");
							result.append("\n }; ");

							result.append("\n productID = '"+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_ID")))+"'; ");
							result.append("\n packingID = '"+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_ID")))+"'; ");
							result.append("\n refCode = '"+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("REF_CODE")))+"'; ");
							result.append("\n pickupQty = '"+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
											DisplayFormatUtil.displayHTML((String)hResult.get("PICKUP_QTY_AMT")))+"'; ");
							// Negates again, so objNew.value is the positive quantity, 3 in the
							// example above, carried over to the newly picked product.
							result.append("\n value = (-1) * value ");
							result.append("\n var objNew = {  ");
							result.append("\n 	\"productID\" : productID, ");
							result.append("\n 	\"value\" : value, ");
							result.append("\n 	\"pickupQty\" : pickupQty, ");
							result.append("\n 	\"packingID\" : packingID, ");
							result.append("\n 	\"refCode\" : refCode ");
							result.append("\n }; ");
							// When changeProductQty returns a falsy value, the function returns
							// here, before any field in the row is changed.
							result.append("\n if(!changeProductQty(objOld, objNew)) {return;} ");
							// Both the caller's field and the row's PRODUCT_CODE input get the
							// product code; the other fields are filled from the same query row.
							result.append("\n $('#"+objIDJs+"').val('"+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_CODE")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('input[class=PRODUCT_CODE]').val('"+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_CODE")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('span[class=PRODUCT_NAME]').text('"+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
									DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_NAME")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('input[class=REF_CODE]').val('"+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("REF_CODE")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('[class=PRODUCT_ID]').val('"+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
												DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_ID")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('[class=PICKUP_QTY_AMT]').val('"+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
												DisplayFormatUtil.displayHTML((String)hResult.get("PICKUP_QTY_AMT")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('[class=PACKING_ID]').val('"+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
												DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_ID")))+"') ");
							result.append("\n $('#"+objIDJs+"').parents('TR:first').find('[class=ORGANIZE_ID]').val('"+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("ORGANIZE_ID")))+"') ");
						
						result.append("\n $('#"+dialogIDJs+"_dialog').dialog('close'); \n } \n </script>");
					}
					
				}
				
				result.append(" </table><div class=\"hr\"><hr/></div> \n");
				// The search form carries objID and dialogID as hidden inputs, because
				// clickBPreviousNext reads them back from the dialog when it posts.
				result.append(" <table border=\"0\" width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" align=\"center\" bgcolor=\"#fff5e5\">"
				+"           <tr> "
				+"				<td> &nbsp;Search "
				+"                <input type=\"text\" name=\"searchTxt\" value=\""
				+ DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(value))
				+ "\" size=\"10\">"
				+"<input type=\"button\" name=\"BGo\" value=\"Search\" onclick=\"clickBPreviousNext(window.form1,1)\" tabindex = 1>"
				+"<input type=\"hidden\" name=\"PageNo\" value=\"1\" >"
				+"<input type=\"hidden\" name=\"objID\" value=\""+DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(objID))+"\" >"
				+"<input type=\"hidden\" name=\"dialogID\" value=\""+DisplayFormatUtil.forHTML(DisplayFormatUtil.displayHTML(dialogID))+"\" >"
				+"				</td>"
				+"				<td align=\"right\">"
				+"					<div style=\"padding-right: 10px;\" id=\"pagingDiv\"></div>"
				+"				</td>"
				+"			</tr></table>\n");
				
				// The one-row and zero-row buttons test totalRow, the count across all pages, not
				// the number of rows drawn on this page.
				if(totalRow == 1){
					DisplayFormatUtil.addSlashAtFrontOfSpecialChar(value);
					result.append("<div class=\"hr\"><hr/></div> \n");
					result.append("<div align=\"center\"><input type=\"button\" value=\" OK\" name=\"BOneRow\"onClick=\"selectitem0();\"></div> \n");
				}else if(totalRow == 0){
					result.append("<div class=\"hr\"><hr/></div> \n");
					result.append("<div align=\"center\"><input type=\"button\" value=\"Popup Not Found  \" name=\"BZeroRow\" onClick=\"$('#"+dialogIDJs+"_dialog').dialog('close');\"></div> \n");
				}
				result.append("</div>");
				
				// page selector
				/*
				 * <5> PAGE SELECTOR
				 */
				String pagingString = " Page ";
				String linkPage = "#";
				int	period = 2;
				// With pageNo 5, period 2 and 10 pages, pages 3 to 7 are linked and page 5 is
				// bold. Page 2 is prepended as "<" and page 8 is appended as ">". The checks below
				// then add "<<" and ">>", giving "<< < Page 3 4 5 6 7 > >>".
				for(i=1;i<=totalPage;i++){
					linkPage = "#";
					if(i == pageNo){
						pagingString += "<a href=\"#\"> <b>"+i+"</b> </a>";		
					}else if(i >= pageNo-period &&  i <= pageNo+period){
						linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
						pagingString += " <a href=\""+linkPage+"\"><u>"+i+"</u></a>";
					}
					else if(i == pageNo-period-1){
						linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
						pagingString = " <a href=\""+linkPage+"\"><u>"+"<"+"</u></a>" + pagingString;
					}else if(i == pageNo+period+1){
						linkPage = "javascript: clickBPreviousNext(window.form1,"+i+")";
						pagingString += " <a href=\""+linkPage+"\"><u>"+">"+"</u></a>";
					}					
				}
				//FIRST PAGE
				if(pageNo > 1){
					linkPage = "javascript: clickBPreviousNext(window.form1,1)";
					pagingString = " <a href=\""+linkPage+"\"><u>"+"<<"+"</u></a>" + pagingString;
				}
				//LAST PAGE
				if(pageNo != totalPage){
					linkPage = "javascript: clickBPreviousNext(window.form1,"+totalPage+")";
					pagingString += " <a href=\""+linkPage+"\"><u>"+">>"+"</u></a>";
				}
				
				// The pager is injected into pagingDiv after that div has been written, so this
				// script must come after the search table.
				result.append("<script language=\"javascript\">document.getElementById('pagingDiv').innerHTML = '"+pagingString+"'" +
					"</script>");
				result.append("<script language=\"javascript\"> \n function clickBPreviousNext(form,valPageNo) {");
				result.append("var dataString = \"objID=\"+$('#"+dialogIDJs+"_dialog').find('input[name=objID]').val();");
				result.append("dataString += \"&searchTxt=\"+$('#"+dialogIDJs+"_dialog').find('input[name=searchTxt]').val();");
				result.append("dataString += \"&dialogID=\"+$('#"+dialogIDJs+"_dialog').find('input[name=dialogID]').val();");
				
				// The client's current product quantities are sent again on each page change, so
				// the remaining quantities stay adjusted across pages.
				result.append("dataString += \"&productQty=\"+productInPackToString();");
				result.append("dataString += \"&PageNo=\"+valPageNo;");
				// Posts back to ManualServlet naming this class, and the synchronous response
				// replaces the dialog's HTML.
				result.append("var uri = \""+request.getContextPath()+"/ManualServlet?className=com.veldenia.packingitems.display.PopupProduct\";");
				result.append("jQuery.ajax({");
				result.append("   type: \"POST\",");
				result.append("   url: uri,");
				result.append("   data: dataString,");
				result.append("   async:   false, 		   ");
				result.append("   success: function(data){");
				result.append("\t$('#"+dialogIDJs+"_dialog').html(data);");
				result.append("   }");
				result.append("});");
				result.append("}  \n</script>");
			
			}else{
			/*	
			 * <3> AutoFill 
			 */	
				String columnName = (objID.indexOf("REFCode") != -1)?"DELIVERY_SALE_ITEM.REF_CODE":"PACKING.PRODUCT_CODE";
				HashMap hmResult= dao.loadQueryAutoFill(columnName,value,deliveryID);
				// Autofill returns JSON with ALL_VOLUME, and it adds DATA only when exactly one
				// row matched, so the client can tell a unique match from none or many.
				int totalRow = Integer.parseInt((String)hmResult.get("ALL_VOLUME"));		
				result.append("{");
				result.append("\"ALL_VOLUME\":\""+totalRow+"\"");
				if(totalRow == 1){
					Vector vResult = (Vector) hmResult.get("DATA");
					// Only the first and only row is read; its values are escaped the same way as
					// in the list mode's script strings.
					HashMap hResult = (HashMap) vResult.get(0);
					result.append(",\"DATA\":{");
					result.append("\"PRODUCT_ID\":\""+
						DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
						DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_ID")))+"\",");
					result.append("\"PRODUCT_CODE\":\""+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
									DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_CODE")))+"\",");
					result.append("\"PRODUCT_NAME\":\""+
									DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
									DisplayFormatUtil.displayHTML((String)hResult.get("PRODUCT_NAME")))+"\",");
					result.append("\"REF_CODE\":\""+
										DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
										DisplayFormatUtil.displayHTML((String)hResult.get("REF_CODE")))+"\",");
					result.append("\"PICKUP_QTY_AMT\":\""+
												DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
												DisplayFormatUtil.displayHTML((String)hResult.get("PICKUP_QTY_AMT")))+"\",");
					result.append("\"PACKING_ID\":\""+
														DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
																DisplayFormatUtil.displayHTML((String)hResult.get("PACKING_ID")))+"\",");
					result.append("\"ORGANIZE_ID\":\""+
													DisplayFormatUtil.addSlashAtFrontOfSpecialChar(
															DisplayFormatUtil.displayHTML((String)hResult.get("ORGANIZE_ID")))+"\"");
					result.append("}");
				}
				result.append("}");
				logger.debug("result : "+result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.debug("---- End PopupProduct v1 -----");
		logger.debug("---- RESULT -----"+result.toString());
		return result.toString();
		
	}

	private static String escapeJs(String s) {
		if (s == null) {
			return String.valueOf(s);
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int n = 0; n < s.length(); n++) {
			char c = s.charAt(n);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	/**
	 * This must be called before processManual, which reads every parameter and the session
	 * through the stored request.
	 */
	public void setRequest(HttpServletRequest request) {
		this.request = request;
		}
}
