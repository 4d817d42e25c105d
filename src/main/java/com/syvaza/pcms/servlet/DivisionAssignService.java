/*
 * Serves an assign-work dialog for service requests by dispatching on the ACTION request
 * parameter. "open" and "openMany" render an HTML form with one row per department, and "setID"
 * and "submit" read that form back. Rows are linked between rendering and reading by the index
 * suffix on each input name, the TOTAL_DEPARTMENT count and the CH_ checkbox names that
 * checkedRows collects. "setID" only stores the parsed rows in the session. "submit" writes them
 * to the database, creating one new service request per asset and one assignment per department
 * under it.
 */
package com.syvaza.pcms.servlet;

import com.syvaza.pcms.common.util.KeyPattern;
import com.syvaza.pcms.dao.DivisionAssignServiceDAO;
import com.syvaza.pcms.dao.KeyDAO;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.pcms.exception.PCMSException;
import com.syvaza.pcms.model.ServiceRequestM;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.JSON;
import com.bara.j2ee.pattern.util.MessageResourceUtil;
import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.io.IOException;
import java.sql.Date;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The request field is the only per-call state, so setRequest must run before processManual on the
 * same instance.
 */
public class DivisionAssignService implements ManualInterface {
	
	Logger logger = Logger.getLogger(ServiceInstallment.class);
	JSON json = new JSON();
	private MasterFormHandler MasterForm;

	HttpServletRequest request;
	
	/**
	 * Any action other than the four handled ones returns an empty string. A missing ACTION makes
	 * action.equals throw a NullPointerException, which the final catch rethrows as a
	 * RuntimeException.
	 */
	public String processManual() {
		String result = "";
		String action = request.getParameter("ACTION");
		try {
			if (action.equals("open") || action.equals("openMany"))
				result = doActionOpen(action);
			else if (action.equals("submit")) 
				result = doActionSubmit();
			else if (action.equals("setID")) 
				doActionSetDepartmentData();
		} catch (ServletException e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		} catch (IOException e) {
			// An IOException is only printed here, so the method still returns the current result,
			// which is an empty string at this point.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return result;
	}
	
	
	/**
	 * Must be called before processManual, because every action reads its parameters through this
	 * field.
	 */
	public void setRequest(HttpServletRequest arg0) {
		this.request = arg0;
	}
	
	/**
	 * Builds the whole form as one HTML string. The checkbox, order, urgency, dates and remark
	 * inputs in row i are all suffixed with i, which lets the submit handlers read a row back by
	 * index.
	 */
	protected String doActionOpen(String action) throws ServletException, IOException{
		
		// The first heading is blank because the first column holds the row checkboxes, so the
		// seven headings line up with the seven cells written per row.
		String []header = new String[]{"","\ufeffแผนก","ลำดับ","ความเร่งด่วน","วันที่ต้องเริ่มปฏิบัติงาน","วันที่ต้องดำเนินการเสร็จ","รายละเอียด"};
		// Both department and urgency lookups are queried with organisation 0, whatever
		// ORGANIZE_ID the caller has.
		int organize_id = 0;
		String service_req_id = request.getParameter("SERVICE_REQ_ID");
		logger.debug("organize_id:"+organize_id);
		logger.debug("service_req_id:"+service_req_id);

		new ObjectDAO();
		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();

		Vector departmentVec = new Vector();
		Vector urgencyVec = new Vector();

		try {
			departmentVec = divisionDAO.getDepartmentDetail(organize_id);
			urgencyVec = divisionDAO.getUrgencyType(organize_id);

		} catch (Exception e) {
			e.printStackTrace();
			throw new ServletException(e);
		}
		// "open" wires the confirm button to the setID action and "openMany" to the submit action;
		// any other value leaves the onclick empty.
		String saveFuntion = "";
		if (action.equals("open")){
			saveFuntion = "submitAssign('setID');";
		}
		else if (action.equals("openMany")){
			saveFuntion ="submitAssignMany('submit');";
		}
		StringBuffer result = new StringBuffer();
		result.append("<form id=\"many_assign_service\" name=\"masterForm_assign_service\"  method=\"post\" >");
		result.append("<div id=\"content\" style=\"overflow:auto\">");
		// Echoed through escapeHtml, so a request id containing quotes cannot end the attribute
		// early. If SERVICE_REQ_ID is absent, string concatenation writes the text "null".
		result.append("<input name=\"SERVICE_REQ_ID_SUBMIT\" type=\"hidden\" value=\""+escapeHtml(service_req_id)+"\">");
		// The handlers use this count as the exclusive upper bound on row indexes, so it must
		// match the number of rows written below.
		result.append("<input name=\"TOTAL_DEPARTMENT\" type=\"hidden\" value=\""+departmentVec.size()+"\">");
		result.append("<div class=\"listcontent\">");
		result.append("\t\t\t\t<div class=\"content-down-many\">");
		result.append("\t\t\t\t\t<div class=\"content-center2\">");
		result.append("\t\t\t\t\t\t<div class=\"content-left2\"></div>");
		result.append("\t\t\t\t\t\t<div class=\"content-all2\">");
		result.append("\t\t\t\t\t\t\t<div class=\"whiteboxResultSearch\">");
		result.append("\t\t\t\t\t\t\t\t\t<div class=\"searchResultTable\">");
		result.append("<div class=\"listtablearea\">");
		result.append("<table width=\"900px\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		
		//Header
		result.append("  <tr><!-- Header -->");
		for (int i = 0; i < header.length; i++) {
			result.append("\t\t<td class=\"headtable1\">");
			result.append("    \t\t<div class=\"fontheadtable1\">"+header[i]+"</div>");
			result.append("    \t</td>");
		}
		result.append("\t </tr><!-- End Header -->");


		for (int i = 0; i < departmentVec.size(); i++) {
			HashMap fieldH = (HashMap) departmentVec.get(i);
			// Even rows get ROW and odd rows ROW_ALT, so rows 0, 1 and 2 come out ROW, ROW_ALT,
			// ROW.
			result.append("<tr class=\"" + ((i % 2) == 0 ? "ROW" : "ROW_ALT") + "\">");
			result.append("<td class=\"datatable2\">");
			// The checkbox value is the department's STRUCTURE_CODE. Browsers send CH_i only when
			// the box is ticked, which is how the handlers tell selected rows apart.
			result.append(" \t<input type =\"checkbox\" id = \"CH_"+i+"\" name = \"CH_"+i+"\"" +
					" value = \""+fieldH.get("STRUCTURE_CODE")+"\" />");
			result.append("</td>");
			result.append("<td class=\"datatable2\">");
			result.append("\t\t<div class=\"fontdatatable1\" >");
			result.append("\t\t\t<span title=\""+fieldH.get("STRUCTURE_NAME")+"\" >"+fieldH.get("STRUCTURE_NAME")+"</span>");
			result.append("\t\t</div>");
			result.append("</td>");

			result.append("<td class=\"datatable2\">");
			result.append(" \t<input name=\"REMIND_NO_"+i+"\" class=\"textinbox-boxbold\" type=\"text\" size=\"5\"  value=\""+""+"\"/>");
			result.append("</td>");

			result.append("<td class=\"datatable2\">");
			result.append("\t\t<select name=\"URGENCY_TYPE_"+i+"\" class=\"listboxtype\">");
			// The first option has an empty value, so an untouched list submits an empty
			// URGENCY_TYPE.
			result.append(" \t\t<option value=\"\" >"+MessageResourceUtil.getTextDescription(request,"WORDING.DEFAULT_LISTBOX")+"</option> ");
			for (int k = 0; k < urgencyVec.size(); k++) {
				HashMap tempH = (HashMap) urgencyVec.get(k);
				result.append("\t\t<option value=\""+tempH.get("URGENCY_TYPE")+"\" >"+tempH.get("URGENCY_NAME")+"</option> ");
			}
			result.append("\t\t</select>");
			result.append("</td>");


			result.append("<td class=\"datatable2\">");
			// The typed date text is later parsed by conStringToDate with the dd/MM/yyyy pattern,
			// which matches the format passed to the calendar popup.
			result.append("\t\t<input name=\"START_DATE_"+i+"\" class=\"calendarOldTH\" onkeydown=\"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" " +
					"type=\"text\" size=\"10\" maxLength=\"10\" value=\""+""+"\"/>");
			result.append("\t\t<img class=\"ui-datepicker-trigger\" id=\"START_DATE_"+i+"_IMG\" onclick=\"popUpCalendarModify(this,'START_DATE_"+i+"','dd/mm/yyyy','','','','right',true,'MANY','assign_service',event)\" alt=\"\" src=\"images/calendar_new.png\"/>");
			result.append("</td>");

			result.append("<td class=\"datatable2\">");
			result.append("\t\t<input name=\"FINISH_DATE_"+i+"\" class=\"calendarOldTH\" onkeydown=\"javascript:DateFormat(this,this.value,event,false,'1')\" onblur=\"javascript:checkDate(this,false)\" " +
					"type=\"text\" size=\"10\" maxLength=\"10\" value=\""+""+"\"/>");
			result.append("\t\t<img class=\"ui-datepicker-trigger\" id=\"FINISH_DATE_"+i+"_IMG\" onclick=\"popUpCalendarModify(this,'FINISH_DATE_"+i+"','dd/mm/yyyy','','','','right',true,'MANY','assign_service',event)\" alt=\"\" src=\"images/calendar_new.png\"/>");
			result.append("</td>");

			result.append("<td class=\"datatable2\">");
			result.append(" \t<input name=\"REMARK_"+i+"\" class=\"textinbox-boxbold\" type=\"text\" size=\"50\"  value=\""+""+"\"/>");
			result.append("</td>");
			result.append("</tr>");
		}
		result.append("</table>");
		result.append("\t\t\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t\t<div class=\"btnzone\">");
		result.append("\t\t\t\t\t\t\t\t<div class=\"btncenter\">");
		result.append("\t\t\t\t\t\t\t\t\t<input class=\"button_style\" onclick=\""+saveFuntion+"\" type=\"button\" value=\"\ufeffยืนยันมอบหมายงาน\"/>");
		result.append("\t\t\t\t\t\t\t\t\t<input class=\"button_style\" onclick=\"cancelAssign();\" type=\"button\" value=\"ยกเลิก\"/>");
		result.append("\t\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t</div>");
		result.append("\t\t\t\t\t\t<div class=\"content-right2\"></div>");
		result.append("\t\t\t\t\t</div>");
		result.append("\t\t\t\t</div>");
		result.append("</div>");
		result.append("</div>");
		result.append("</form>");
		return result.toString();
	}
	/**
	 * Always returns an empty string. Its effect is entirely the database inserts and updates, and
	 * any failure propagates to processManual.
	 */
	protected String doActionSubmit() throws Exception {
		int organize_id = 0;
		// A missing or empty ORGANIZE_ID gives 0, while non-numeric text throws
		// NumberFormatException.
		if (request.getParameter("ORGANIZE_ID")!=null && !request.getParameter("ORGANIZE_ID").equals("")) {
			organize_id = Integer.parseInt(request.getParameter("ORGANIZE_ID"));
		}
		String service_req_id_submit = request.getParameter("SERVICE_REQ_ID_SUBMIT");
		String total_department = request.getParameter("TOTAL_DEPARTMENT");
		logger.debug("organize_id:"+organize_id);
		logger.debug("service_req_id:"+service_req_id_submit);
		String result = "";
		new ObjectDAO();
		DivisionAssignServiceDAO divisionDAO = PCMSDaoFactory.getDivisionAssignServiceDAO();
		KeyDAO keyDAO = PCMSDaoFactory.getKeyDAO();
		Vector departmentVec = new Vector();

		// Only ticked rows with an index below TOTAL_DEPARTMENT are visited, in ascending order. A
		// missing TOTAL_DEPARTMENT makes parseInt throw before any row is read.
		for(int i : checkedRows(Integer.parseInt(total_department))){
			String chValue = request.getParameter("CH_"+i);
			if (chValue!=null && !chValue.equals("")) {
				logger.debug("ROW:"+i);
				HashMap tmpH = new HashMap();
				tmpH.put("STRUCTURE_CODE", chValue);

				// An empty order field is stored as null rather than parsed, and it later becomes
				// the assignment's ASSIGN_SEQ.
				if(request.getParameter("REMIND_NO_"+i)!=null && !"".equals(request.getParameter("REMIND_NO_"+i))){
					tmpH.put("REMIND_NO", Integer.parseInt(request.getParameter("REMIND_NO_"+i)));
				}else{
					tmpH.put("REMIND_NO",null);
				}
				tmpH.put("URGENCY_TYPE", request.getParameter("URGENCY_TYPE_"+i));
				// An unparsable or missing date becomes null here instead of failing the request.
				tmpH.put("START_DATE", conStringToDate(request.getParameter("START_DATE_"+i)));
				tmpH.put("FINISH_DATE", conStringToDate(request.getParameter("FINISH_DATE_"+i)));
				tmpH.put("REMARK", request.getParameter("REMARK_"+i));
				logger.debug("tmpH:"+tmpH);
				departmentVec.add(tmpH);
			}
		}

			try{
				// Each matching request is expanded below. For A assets and D ticked departments
				// it receives A new requests, A asset mappings and A×D assignments; for example, 2
				// assets and 3 departments give 2, 2 and 6.
				Vector serReqVec = divisionDAO.selectServiceRequest(service_req_id_submit,organize_id);
				for(int i=0 ; i < serReqVec.size() ; i++){
					ServiceRequestM svrM = new ServiceRequestM();
					svrM = (ServiceRequestM) serReqVec.get(i);
					Vector assetVec = divisionDAO.selectAssetFromServiceRequest(svrM.getService_req_id(),svrM.getOrganize_id());
					// The original id is captured before the asset loop, because that loop
					// overwrites the id on this same model object with each generated one.
					int svrRefId = svrM.getService_req_id();

					// The original request's status is updated first, while svrM still carries its
					// original id and organisation.
					svrM.setStatus("TSS1415");
					divisionDAO.updateStatusServiceRequest(svrM.getService_req_id(),svrM.getOrganize_id(),svrM.getStatus());

					// Each asset reuses the same svrM, changing only its status, id and code
					// before each insert. All other fields are carried over from the original
					// request.
					for(int x=0 ; x< assetVec.size() ; x++){
						int genSvqId = Integer.parseInt(keyDAO.getKeySequence("SERVICE_REQ_ID_SEQ"));
						svrM.setStatus("TSS1402");
						svrM.setService_req_id(genSvqId);
						KeyPattern keyPatt = new KeyPattern();
						String key = keyPatt.getKeyId("SERVICE_REQ_CODE_SEQ");
						svrM.setService_req_code(key);

						divisionDAO.insertServiceRequestForDepartment(svrM);

						HashMap dataH = new HashMap();
						dataH.put("ASSET_CODE", assetVec.get(x));
						dataH.put("SERVICE_REQ_ID",genSvqId);
						dataH.put("ORGANIZE_ID",svrM.getOrganize_id());
						dataH.put("CREATE_BY", request.getRemoteUser());
						dataH.put("UPDATE_BY", request.getRemoteUser());
						logger.debug("assetMapping:"+dataH);

						divisionDAO.insertMappingAssetCode(dataH);

						// Every ticked department is assigned under each new per-asset request,
						// and each assignment draws its own id from the assignment sequence.
						for(int d =0 ; d<departmentVec.size(); d++){
							HashMap tempH = (HashMap)departmentVec.get(d);
							HashMap dataDeH = new HashMap();
							int genSvAssignId = Integer.parseInt(keyDAO.getKeySequence("SERVICE_ASSIGN_ID_SEQ"));
							dataDeH.put("SERVICE_ASSIGN_ID",genSvAssignId);
							dataDeH.put("SERVICE_REQ_ID",genSvqId);
							// Links the assignment back to the request being expanded as well as
							// to the new per-asset request.
							dataDeH.put("REF_SERVICE_REQ_ID",svrRefId);
							dataDeH.put("URGENCY_TYPE",tempH.get("URGENCY_TYPE"));
							dataDeH.put("ASSIGN_SEQ",tempH.get("REMIND_NO"));
							dataDeH.put("ASSIGN_FROM","C066");
							dataDeH.put("ASSIGN_ROLE",tempH.get("STRUCTURE_CODE"));
							dataDeH.put("START_DATE",tempH.get("START_DATE"));
							dataDeH.put("FINISH_DATE",tempH.get("FINISH_DATE"));
							dataDeH.put("REMARK",tempH.get("REMARK"));
							dataDeH.put("CREATE_BY", request.getRemoteUser());
							dataDeH.put("UPDATE_BY", request.getRemoteUser());
							dataDeH.put("ORGANIZE_ID",svrM.getOrganize_id());
							dataDeH.put("STATUS","TSS1402");

							logger.debug("dataDeH:"+dataDeH);
							divisionDAO.insertServiceAssignment(dataDeH);
						}
					}
				}
			} catch (PCMSException e) {
				e.printStackTrace();
				throw e;
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			}
			return result;
	}
	/**
	 * Parses the ticked rows exactly as doActionSubmit does, but writes nothing to the database.
	 * It leaves the organisation id and the row list in the session for a later step to use.
	 */
	protected String doActionSetDepartmentData() throws Exception {
		int organize_id = 0;
		if (request.getParameter("ORGANIZE_ID")!=null && !request.getParameter("ORGANIZE_ID").equals("")) {
			organize_id = Integer.parseInt(request.getParameter("ORGANIZE_ID"));
		}
		String total_department = request.getParameter("TOTAL_DEPARTMENT");

		Vector departmentVec = new Vector();

		for(int i : checkedRows(Integer.parseInt(total_department))){
			String chValue = request.getParameter("CH_"+i);
			if (chValue!=null && !chValue.equals("")) {
				logger.debug("ROW:"+i);
				HashMap tmpH = new HashMap();
				tmpH.put("STRUCTURE_CODE", chValue);
				if(request.getParameter("REMIND_NO_"+i)!=null && !"".equals(request.getParameter("REMIND_NO_"+i))){
					tmpH.put("REMIND_NO", Integer.parseInt(request.getParameter("REMIND_NO_"+i)));
				}else{
					tmpH.put("REMIND_NO",null);
				}
				tmpH.put("URGENCY_TYPE", request.getParameter("URGENCY_TYPE_"+i));
				tmpH.put("START_DATE", conStringToDate(request.getParameter("START_DATE_"+i)));
				tmpH.put("FINISH_DATE", conStringToDate(request.getParameter("FINISH_DATE_"+i)));
				tmpH.put("REMARK", request.getParameter("REMARK_"+i));
				logger.debug("tmpH:"+tmpH);
				departmentVec.add(tmpH);
			}
		}
		// Both attributes are replaced on every call, so only the most recent selection stays in
		// the session. The organisation id is stored as an Integer.
		request.getSession().removeAttribute("ORGANIZE_ID");
		request.getSession().setAttribute("ORGANIZE_ID", organize_id);
		request.getSession().removeAttribute("DEPARTMENT_DATA");
		request.getSession().setAttribute("DEPARTMENT_DATA", departmentVec);
		
		return "";
	}
	
	/**
	 * Returns null when the text is null or cannot be parsed, since the exception is caught and
	 * only printed. SimpleDateFormat is lenient by default, so an out-of-range day such as 32/01
	 * rolls into the next month instead of failing.
	 */
	public Date conStringToDate(String startDateString){
		logger.debug("startDateString>>>"+startDateString);
		DateFormat df = new SimpleDateFormat("dd/MM/yyyy"
				,new Locale("us","US"));
		
		DateFormat dfTH = new SimpleDateFormat("dd/MM/yyyy"
				,new Locale("th","TH"));
		java.util.Date conDate = null;
		try {
			conDate = df.parse(startDateString);
			logger.debug("conDate:"+conDate);
			// re-read the same text with the Thai locale so the year is taken as a Buddhist-era year
			conDate = dfTH.parse(df.format(conDate));
			logger.debug("conDate:"+conDate);
		} catch (Exception e){
			e.printStackTrace();
		}
		// Converts through epoch milliseconds to the java.sql.Date that the DAO maps carry.
		return conDate == null ? null : new java.sql.Date(conDate.getTime());
	}

	// row indexes below total for which a CH_<index> parameter was sent, in ascending order
	private SortedSet<Integer> checkedRows(int total) {
		SortedSet<Integer> rows = new TreeSet<Integer>();
		Enumeration names = request.getParameterNames();
		while (names != null && names.hasMoreElements()) {
			String name = (String) names.nextElement();
			if (name != null && name.startsWith("CH_")) {
				String suffix = name.substring(3);
				try {
					int row = Integer.parseInt(suffix);
					// The round-trip check rejects non-canonical suffixes. For total 3 with CH_2,
					// CH_0, CH_5, CH_01 and CH_-1 sent, the method returns {0, 2}: 5 is out of
					// range, "01" does not equal "1", and -1 is negative.
					if (row >= 0 && row < total && String.valueOf(row).equals(suffix)) {
						rows.add(row);
					}
				} catch (NumberFormatException e) {
					// not a row checkbox
				}
			}
		}
		return rows;
	}

	// escapes a value written into an HTML attribute; null stays null
	private static String escapeHtml(String value) {
		// Escapes the five characters that can end or alter an attribute value, so a"b becomes
		// a&quot;b.
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
