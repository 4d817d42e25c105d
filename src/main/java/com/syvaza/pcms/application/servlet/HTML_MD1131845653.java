/*
 * Builds the HTML of the appraisal input fields that fit the chosen asset type and formula code,
 * and returns it as JSON together with the estimate amount. processManual checks the three request
 * parameters, lets ModuleFIELD choose a field layout, and passes that field list to
 * HTML.ManualLoadOneWebModule. It then runs getEstimateAmount on the same request and stores its
 * result under ESTIMATE_TYPE. ModuleFIELD routes land types to ASSET_TYPE_LAND, and building types
 * to ASSET_TYPE_BUILDING or ASSET_TYPE_LAND depending on the formula code. Both layout methods
 * only append ModuleFieldM entries made by createModuleFieldM, each with a sequence number and a
 * group number, such as EFFECTIVE_DATE and EXPIRED_DATE sharing one group.
 */
package com.syvaza.pcms.application.servlet;

import com.syvaza.util.HTML;
import com.syvaza.util.JSON;
import com.syvaza.util.Util;
import com.master.model.ModuleFieldM;
import com.master.util.ManualInterface;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/*
 * ประเมินที่ดินให้เช่า 1002
ประเมินค่าเช่าที่ดิน 1007
ประเมินค่าเช่าไม่ประกอบที่ดิน 1008
 * */

public class HTML_MD1131845653 implements ManualInterface{

	static Logger logger = Logger.getLogger(HTML_MD1131845653.class);
	private HttpServletRequest request;
	
	@Override
	public String processManual() {
		
		String HTML_RESULT = "";
		JSON json = new JSON();
		
		String FORMULA_TYPE = request.getParameter("FORMULA_TYPE");
		String FORMULA_CODE = request.getParameter("FORMULA_CODE");
		String ASSET_TYPE = request.getParameter("ASSET_TYPE");
		
		logger.debug(">>FORMULA_TYPE "+FORMULA_TYPE);
		logger.debug(">>FORMULA_CODE "+FORMULA_CODE);
		logger.debug(">>ASSET_TYPE "+ASSET_TYPE);
		
		// If any of the three parameters is empty, no fields are built and HTML is sent as an
		// empty string. The estimate below is still added either way.
		if(!Util.empty(FORMULA_TYPE) && !Util.empty(FORMULA_CODE) && !Util.empty(ASSET_TYPE)) {
			
			Vector<ModuleFieldM> vParam = new Vector<ModuleFieldM>();
			
			// Fills vParam in place and returns nothing. An empty vector afterwards means no
			// layout matched.
			ModuleFIELD(vParam, FORMULA_TYPE, FORMULA_CODE, ASSET_TYPE);
			
			//HTML
			HTML_RESULT = HTML.ManualLoadOneWebModule(request, vParam);
		}
		
		logger.debug("HTML >> "+HTML_RESULT);
		json.create("HTML", HTML_RESULT);
		
		// Runs the estimate lookup inside the same call, so one response carries both the field
		// HTML and the ESTIMATE_TYPE value.
		getEstimateAmount AJAXgetEstimateAmount = new getEstimateAmount();
		AJAXgetEstimateAmount.setRequest( request );
		json.create("ESTIMATE_TYPE",  AJAXgetEstimateAmount.processManual() );
		
		return json.returnJSON();
	}

	/**
	 * Any asset type other than the five codes tested here leaves vParam empty. For CAS003, CAS004
	 * or CAS005, formula 1006 selects the building layout and every other code selects the land
	 * layout.
	 */
	public void ModuleFIELD(Vector<ModuleFieldM> vParam, String FORMULA_TYPE, String FORMULA_CODE, String ASSET_TYPE) {
		
		// Routing examples: CAS004 with formula 1006 gets the building layout, and CAS004 with
		// 1002 gets the land layout. CAS001 with 1006 reaches ASSET_TYPE_LAND, which has no branch
		// for 1006 and so adds no fields.
		if("CAS001".equals(ASSET_TYPE) || "CAS002".equals(ASSET_TYPE)) {
			
			//ที่ดิน , ราคาที่ดิน
			ASSET_TYPE_LAND(vParam, FORMULA_TYPE, FORMULA_CODE);
			
		} else if("CAS003".equals(ASSET_TYPE) || "CAS004".equals(ASSET_TYPE) || "CAS005".equals(ASSET_TYPE)) {
			
			//1.อาคาร
			//2.สิ่ง่ปลูกสร้าง
			if("1006".equals(FORMULA_CODE)) {
				
				//ราคาสิ่งปลูกสร้าง
				ASSET_TYPE_BUILDING(vParam, FORMULA_TYPE, FORMULA_CODE);
				
			} else {
				
				//ราคาที่ดิน
				ASSET_TYPE_LAND(vParam, FORMULA_TYPE, FORMULA_CODE);
			}


		}
	}
	
	/*
	 * (ASSET_TYPE)
		1.อาคาร
		2.สิ่ง์ปลูกสร้าง
	 * */
	public void ASSET_TYPE_BUILDING(Vector<ModuleFieldM> vParam, String FORMULA_TYPE, String FORMULA_CODE) {
		
		//%เปรียบเทียบราคาที่ดิน
		vParam.add(createModuleFieldM("TARGETLAND_PERCENT", 10, 10, false));
		
		//%เปรียบเทียบค่าเช่าที่ดิน
		vParam.add(createModuleFieldM("TARGETRENT_PERCENT", 20, 20, false));
		
		//%เพิ่มราคาสิ่งปลูกสร้าง
		vParam.add(createModuleFieldM("STRUCTURE_AMT", 21, 20, false));
		
		//วันที่เริ่มต้น
		vParam.add(createModuleFieldM("EFFECTIVE_DATE", 30, 30, false));
		
		//วันสิ้นสุด
		vParam.add(createModuleFieldM("EXPIRED_DATE", 31, 30, false));
		
		//ประเภท
		vParam.add(createModuleFieldM("ESTIMATE_TYPE", 40, 40, false));
		
		//มูลค่าที่ประเมิน
		vParam.add(createModuleFieldM("ESTIMATE_AMT", 41, 40, false));
		
		//เหตุผล
		vParam.add(createModuleFieldM("REASON", 50, 50, true));
	}
	
	/*
	 * (ASSET_TYPE)
		1.ที่ดิน
		2.ราคาที่ดิน
	 * (FORMULA_CODE)
		1001 : ราคาที่ดิน
		1002 : ราคาที่ดินเช่า
		1007 : ค่าเช่าที่ดิน 7%
		1008 : ค่าเช่าไม่ที่ดิน
	 * */
	public void ASSET_TYPE_LAND(Vector<ModuleFieldM> vParam, String FORMULA_TYPE, String FORMULA_CODE) {
		
		// Formula codes other than 1001, 1002, 1008 and 1007 add nothing. Code 1001 gives six
		// fields ending in REASON, and 1002 gives nine, adding DISCOUNT_PERCENT, ADD_PERCENT and
		// YEAR_NUM. Codes 1008 and 1007 give only a rent figure and the date range.
		if("1001".equals(FORMULA_CODE)) {
			
			//%เปรียบเทียบราคาที่ดิน
			vParam.add(createModuleFieldM("TARGETLAND_PERCENT", 10, 10, false));
			
			//วันที่เริ่มต้น
			vParam.add(createModuleFieldM("EFFECTIVE_DATE", 20, 20, false));
			
			//วันสิ้นสุด
			vParam.add(createModuleFieldM("EXPIRED_DATE", 21, 20, false));
			
			//ประเภท
			vParam.add(createModuleFieldM("ESTIMATE_TYPE", 30, 30, false));
			
			//มูลค่าที่ประเมิน
			vParam.add(createModuleFieldM("ESTIMATE_AMT", 31, 30, false));
			
			//เหตุผล
			vParam.add(createModuleFieldM("REASON", 40, 40, true));
			
		} else if("1002".equals(FORMULA_CODE)) {
			
			//%เปรียบเทียบราคาที่ดิน
			vParam.add(createModuleFieldM("TARGETLAND_PERCENT", 10, 10, false));
			
			//% ราคาประเมิน
			vParam.add(createModuleFieldM("DISCOUNT_PERCENT", 11, 10, false));
			
			//%เพิ่มค่าเช่า
			vParam.add(createModuleFieldM("ADD_PERCENT", 20, 20, false));
			
			//ปีที่
			vParam.add(createModuleFieldM("YEAR_NUM", 21, 20, false));
			
			//วันที่เริ่มต้น
			vParam.add(createModuleFieldM("EFFECTIVE_DATE", 30, 30, false));
			
			//วันสิ้นสุด
			vParam.add(createModuleFieldM("EXPIRED_DATE", 31, 30, false));
			
			//ประเภท
			vParam.add(createModuleFieldM("ESTIMATE_TYPE", 40, 40, false));
			
			//มูลค่าที่ประเมิน
			vParam.add(createModuleFieldM("ESTIMATE_AMT", 41, 40, false));
			
			//เหตุผล
			vParam.add(createModuleFieldM("REASON", 50, 50, true));
			
		} else if("1008".equals(FORMULA_CODE)) {
			
			//ราคาค่าเช่า
			vParam.add(createModuleFieldM("RENT_PRICE", 10, 10, false));
			
			//วันที่เริ่มต้น
			vParam.add(createModuleFieldM("EFFECTIVE_DATE", 20, 20, false));
			
			//วันสิ้นสุด
			vParam.add(createModuleFieldM("EXPIRED_DATE", 21, 20, false));
			
		} else if("1007".equals(FORMULA_CODE)) {
			
			//% ของราคาประเมิน
			vParam.add(createModuleFieldM("RENT_PERCENT", 10, 10, false));
			
			//วันที่เริ่มต้น
			vParam.add(createModuleFieldM("EFFECTIVE_DATE", 20, 20, false));
			
			//วันสิ้นสุด
			vParam.add(createModuleFieldM("EXPIRED_DATE", 21, 20, false));
		}
	}
	
	/**
	 * Sets only these four properties. In this class only REASON is created with the merge flag
	 * true; every other field passes false.
	 */
	public ModuleFieldM createModuleFieldM(String FIELD_ID, int SEQ, int GROUP_SEQ, boolean margeFLAG) {
		ModuleFieldM moduleFieldM = new ModuleFieldM();
		moduleFieldM.setFieldID(FIELD_ID);
		moduleFieldM.setSeq(SEQ);
		moduleFieldM.setFieldGroup(GROUP_SEQ);
		moduleFieldM.setMergeFlag(margeFLAG);
		return moduleFieldM;
	}
	
	@Override
	public void setRequest(HttpServletRequest arg0) {
		request = arg0;
	}

}
