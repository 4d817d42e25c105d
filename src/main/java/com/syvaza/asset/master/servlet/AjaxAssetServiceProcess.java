/*
 * Handles AJAX calls that apply one asset service action (transfer, retire, assign, borrow, return
 * or clone) to the asset codes a user has ticked. GET and POST both go to doAction. doAction first
 * rebuilds the list of ticked codes from the session's checkbox map, then branches on the
 * "process" parameter. Most branches build a header key from a database sequence, padded and
 * wrapped with the prefix and postfix of a key definition, insert one header row, then loop over
 * the codes to insert item rows and update location, assignment and status data. A branch that
 * finishes normally writes the single word Success.
 */
package com.syvaza.asset.master.servlet;

import com.syvaza.asset.master.dao.AssetServiceDAO;
import com.syvaza.asset.master.dao.AssetServiceDAOImpl;
import com.syvaza.asset.master.dao.MasterDAOAsset;
import com.syvaza.asset.master.dao.MasterDAOAssetException;
import com.syvaza.asset.master.dao.MasterDAOAssetFactory;
import com.syvaza.asset.master.manual.AssetGetLastSeq;
import com.syvaza.asset.master.manual.AssetLoadDataSearch;
import com.syvaza.asset.master.model.AssetAsignmentM;
import com.syvaza.asset.master.model.AssetlocationM;
import com.bara.j2ee.pattern.util.DisplayFormatUtil;
import com.master.dao.MasterDAO;
import com.master.dao.MasterDAOFactory;
import com.master.form.EntityFormHandler;
import com.master.form.MasterFormHandler;
import com.master.model.GenerateKeyM;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * All per-request data lives in local variables of doAction. The only static state is the logger
 * and the quoting helper, so one servlet instance can serve concurrent requests without sharing
 * values between them.
 */
public class AjaxAssetServiceProcess extends HttpServlet {
	private static final long serialVersionUID = 1L;
	private static Logger logger =Logger.getLogger(AjaxAssetServiceProcess.class);

	/**
	 * Wraps a value in single quotes and doubles any quote inside it, so O'Neil becomes 'O''Neil'.
	 * The result is used as the key value passed to UpdateStatus. A null value throws
	 * NullPointerException.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}
    
    /**
     * GET is handled exactly like POST, so the action and its data may also arrive as query
     * parameters.
     */
    protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		doAction (request, response);

	}

	

	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		doAction (request, response);
	}

    /**
     * Order matters here: the ticked codes are collected before any branch runs, and each branch
     * inserts its header row before it loops over those codes. An unknown or mismatched process
     * value matches no branch, so nothing is written and the body stays empty.
     */
    protected void doAction(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
        logger.debug("[AjaxAssetServiceProcess]");

        // The client receives a bare word rather than HTML, and no-cache keeps repeated AJAX calls
        // from being answered from a cache.
        response.setContentType("text/html;charset=UTF-8");
        response.setHeader("Cache-Control", "no-cache");

         PrintWriter out  = response.getWriter();

         // If process is missing, the first process.equals call throws NullPointerException. Only
         // ParseException and MasterDAOAssetException are caught below, so that error leaves the
         // servlet.
         String process = request.getParameter("process");         
         String data =  request.getParameter("data");
         List<String> assetcodeList = new ArrayList<String>();
         String result = "" ;
         String assetlocaltionId = "";
         // Taken once per request and used as the update date of the location model in the
         // transfer and retire branches.
         Date update_date = new Date();

        //get asset_code from Checkbox
        MasterDAOAsset dao = MasterDAOAssetFactory.getMasterDAO();
        AssetServiceDAO assetservicedao = new AssetServiceDAOImpl();
        AssetGetLastSeq getModuleManyKeySEQ = new AssetGetLastSeq();
        String tableName = "";
        // The schema handed to the key-definition DAO factory. It matches the schema prefix of the
        // table name used in every UpdateStatus call.
        String schemaName = "ERP_ONEWEB";
    try{ 
        // The session map is nested: main module ID maps to a map whose "TempText" entry is a map
        // keyed by strings holding the asset code after an equals sign. With no session map,
        // assetcodeList stays empty, the per-asset loops do nothing, but the header rows are still
        // inserted.
        if(request.getSession().getAttribute("CHECKBOX_SESSION_UTIL")!= null){
        	       HashMap checkBoxAllHashMap = (HashMap)request.getSession().getAttribute("CHECKBOX_SESSION_UTIL");
        			String entityID = (String)request.getSession().getAttribute("entityID");
        			// Once the checkbox map exists, entityID and the matching form must also be in
        			// the session, because form.getMainModuleID() is called without a null check.
        			EntityFormHandler form = (EntityFormHandler)request.getSession().getAttribute(entityID+"_session");
        			MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(form.getMainModuleID()+"_session");
        			
        			if (checkBoxAllHashMap.containsKey(form.getMainModuleID())) {		
        				HashMap checkBoxHashMap = (HashMap)checkBoxAllHashMap.get(form.getMainModuleID());				
        				if(checkBoxHashMap.get("TempText")!=null){
        					HashMap tempText=(HashMap)checkBoxHashMap.get("TempText");

        					// Keys are copied from a HashMap key set, so the order in which assets
        					// are processed below is not defined.
        					Vector keyList = new Vector(tempText.keySet());
        					for(int i=0; i<keyList.size(); i++){
        						String assetCode = (String)keyList.get(i);
        						// Only the second piece of the split is kept: "chk=A001" yields
        						// A001, and "a=b=c" yields b. A key with no equals sign throws
        						// ArrayIndexOutOfBoundsException.
        						String[] assetTemp = assetCode.split("=");
        						assetcodeList.add(assetTemp[1]);
        						
        					}
        					
        					logger.debug("Result For CheckBox = "+assetcodeList);
        				}
        			}
        }

         // Transfer and retire share the same movement header, item rows and location updates.
         // They differ only in service type, and retire adds retirement fields and a status
         // change.
         if(process.equals("transfer") || process.equals("retire")) {
	        AssetlocationM assetlocationm = new AssetlocationM();
	
	        String branch_id = request.getParameter("branch_id");
	        String location_id = request.getParameter("location_id");
	        String start_date = request.getParameter("start_date");
	        String end_date = request.getParameter("end_date");            
	        String company_dept_id = request.getParameter("company_dept_id");
	        String retire_type = request.getParameter("retire_type");
	        String destroy_opt = request.getParameter("destroy_opt");
	        String destroy_date = request.getParameter("destroy_date");
	        String retire_date = request.getParameter("retire_date");
	        String donate_org = request.getParameter("donate_org");
	
	        logger.debug("branch_id: "+ branch_id);
	        logger.debug("location_id  : "+location_id);	
	        logger.debug("start_date: "+start_date);
	        logger.debug("end_date : "+end_date);
            
	        logger.debug("retire_type : "+retire_type);
	        logger.debug("destroy_opt : "+destroy_opt);
	        logger.debug("destroy_date : "+destroy_date);
	        logger.debug("retire_date : "+retire_date);
	        logger.debug("donate_org : "+donate_org);

            //GetMovement Key
           
            String keyMove = "";
            int lastAddressSeq =0;

            // The movement key is built before any date is parsed, so a bad date later still uses
            // up one sequence value. A failure in this block aborts the request before anything is
            // inserted.
            try{
            	String seqId = "MOVEMENT_ID_SEQ";
    			// Gets the next number from the named sequence. Each call consumes a value, so
    			// keys are not reused even when the request fails afterwards.
    			lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
    			logger.debug("lastSeqFromDB = "+lastAddressSeq);    				
    			MasterDAO generateKeyDao = MasterDAOFactory.getMasterDAO ("EN_130516133846396" , schemaName); //generate Key
    			GenerateKeyM generateKeyM = generateKeyDao.loadGenerateKey("MD1131351588","MOVEMENT_ID");		
    			// Number of zeros needed to reach the defined key length. With length 8 and
    			// sequence 123 it is 5, giving 00000123. If the number has more digits than the
    			// length, the result is negative, the loop below runs zero times, and the number
    			// is neither padded nor cut.
    			int zeroLength = generateKeyM.getLength()-Integer.toString(lastAddressSeq).length();
    			int last_Seq = lastAddressSeq;
    			String zeroValue = "";
    			
    			for(int i =0;i<zeroLength;i++){			
    				zeroValue +="0";			
    			}
    		
    				// Key layout is prefix + zero padding + sequence + postfix. The prefix and
    				// postfix pass through displayHTML before they are joined.
    				keyMove = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue  + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());			
    				System.out.println("### keyMove -> "+keyMove);
                
            }catch(Exception e){
            	e.printStackTrace();
            	throw new ServletException(e);
            }
            
            // Branch and location are optional; when absent, the model keeps its default. A
            // non-numeric value throws NumberFormatException, which is not caught in doAction.
            if(branch_id != null){
                int tempBranchid=Integer.parseInt(branch_id);
                assetlocationm.setBranch_id(tempBranchid);                
            }
            if(location_id !=null ){  
                int templocation = Integer.parseInt(location_id);
                assetlocationm.setLocation_asset_id(templocation); 
            }
            
            assetlocationm.setUpdate_date(new java.sql.Date( update_date.getTime() ));
            assetlocationm.setRemark("");
            // Dates arrive as dd/MM/yyyy. SimpleDateFormat is lenient by default, so a day of 32
            // rolls into the next month instead of failing. Text that cannot be parsed raises
            // ParseException, which the outer catch only prints.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy" ,Locale.ENGLISH);
            Date convertedDate = dateFormat.parse(start_date);
            Date convertedEndDate = dateFormat.parse(end_date);
            
            logger.debug("Converted string to date : "+ convertedDate);

            java.sql.Date startD = new java.sql.Date( convertedDate.getTime() );
            assetlocationm.setStart_date(startD);
            // Unlike the start date, the end date is stored as the parsed java.util.Date without
            // conversion to java.sql.Date.
            assetlocationm.setEnd_date(convertedEndDate);
            assetlocationm.setIs_active("Y");
            
            // The movement header is inserted first because the item rows and service movement
            // below refer to it through keyMove.
            int moveTo = dao.insertMovementTo(assetlocationm,keyMove,company_dept_id);
            logger.debug("moveTo="+moveTo);
            String service_type="";
            
            // Transfer uses service type S0002. Any other value reaching this branch is retire,
            // which uses S0003.
            if(process.equals("transfer")){
            	service_type="S0002";            	
            }else{   //retire
            	java.sql.Date destroy_dateCD;
            	java.sql.Date retire_dateCD;

                // The destroy date is optional: null or empty becomes a null SQL date. The retire
                // date is required and throws on null or bad text.
                Date destroy_dateC = destroy_date == null || destroy_date.equals("") ? null : dateFormat.parse(destroy_date);
                Date retire_dateC = dateFormat.parse(retire_date);
                destroy_dateCD = destroy_dateC == null ? null : new java.sql.Date(destroy_dateC.getTime());
                retire_dateCD = new java.sql.Date(retire_dateC.getTime());
                assetlocationm.setRetire_type(retire_type);
                assetlocationm.setDestroy_opt(destroy_opt);
                assetlocationm.setDonate_org(donate_org);
                assetlocationm.setDestroy_date(destroy_dateCD);	                
                assetlocationm.setRetire_date(retire_dateCD);
                service_type = "S0003";
            }
            
            
            //Insert Movement  
            int servMove = dao.insertServiceMovement(assetlocationm,keyMove,service_type);
            logger.debug("servMove="+servMove);
            
            // For each asset, the same model is reused: its asset code is overwritten, a fresh
            // item key is drawn, the item is inserted, and then location and status are brought up
            // to date.
            for(int j=0;j<assetcodeList.size();j++){ 
            	String assetCode=assetcodeList.get(j);
            	assetlocationm.setAsset_code(assetCode);
            	String keyMoveItem = "";
                try{
                	// Each asset consumes its own value from the item sequence, separate from the
                	// movement header sequence.
                	String seqId = "MOVEMENT_ITEM_ID_SEQ";
        			lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
        			logger.debug("lastSeqFromDB = "+lastAddressSeq);    				
        			MasterDAO generateKeyDao = MasterDAOFactory.getMasterDAO ("EN_130516133846396" , schemaName); //generate Key
        			GenerateKeyM generateKeyM = generateKeyDao.loadGenerateKey("MD113148121","MOVEMENT_ITEM_ID");		
        			int zeroLength = generateKeyM.getLength()-Integer.toString(lastAddressSeq).length();
        			int last_Seq = lastAddressSeq;
        			String zeroValue = "";
        			
        			for(int i =0;i<zeroLength;i++){			
        				zeroValue +="0";			
        			}
        		
        				keyMoveItem = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue  + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());			
        				System.out.println("### keyMoveItem -> "+keyMoveItem);
                    
                }catch(Exception e){
                	e.printStackTrace();
                	// A key failure stops the request, but the header and the items already
                	// processed stay inserted.
                	throw new ServletException(e);
                }
            	
                int moveItem = dao.insertMovementItem(assetlocationm,keyMove,keyMoveItem);
                logger.debug("moveItem = "+moveItem);
		        // Failures from here to the end of the asset are only printed. The loop moves on
		        // to the next asset, and Success is still sent.
		        try{
		        assetlocaltionId = assetservicedao.find_assetlocationid(assetlocationm.getAsset_code());
		        int assetlocaltion_Id = 0;
		        
		        // An empty result leaves the model's location id as it is. A non-empty result must
		        // be numeric, or parseInt throws into the catch below.
		        if(!"".equals(assetlocaltionId)){
		        	assetlocaltion_Id = Integer.parseInt(assetlocaltionId);
		        	assetlocationm.setAsset_location_id(assetlocaltion_Id);
		        }

                assetservicedao.UpdateAssetLocation(assetlocationm);
	            assetservicedao.InsertAssetLocation(assetlocationm);

	            
	            // Only retire marks the asset with status R; a transfer leaves the status alone.
	            if(service_type.equals("S0003")){
	            	assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE", toSqlLiteral(assetCode), "STATUS", "R");
	            }
	            // Each returned code is pushed through the same update-then-insert pair with all
	            // other model fields unchanged. This overwrites the model's asset code until the
	            // next outer iteration resets it.
	            List<String> itemAssetCodes = assetservicedao.UpdateOrInsertAssetLocationAllAsset(assetlocationm.getAsset_code());
	            logger.debug("assetlocation_id List == "+itemAssetCodes.size());
	            if(itemAssetCodes.size() != 0){
	            	for(int m=0;m<itemAssetCodes.size();m++){
	            		assetlocationm.setAsset_code(itemAssetCodes.get(m));
	                	assetservicedao.UpdateAssetLocation(assetlocationm);
	            		assetservicedao.InsertAssetLocation(assetlocationm);

	            	}
	            }
		        }catch(Exception e){
		        	e.printStackTrace();
		        }
            }
	        // Sent once after the loop, even if some per-asset steps failed inside the swallowing
	        // catch.
	        out.print("Success");
        }else if(process.equals("assign")){
        	
        	// Assign and borrow run the same steps. They differ only in service type (S0005 here,
        	// S0006 for borrow) and in the status written for each asset (U here, B for borrow).
        	String assign_by = request.getParameter("assign_by");
        	String start_date = request.getParameter("start_date");
        	String start_time = request.getParameter("start_time");
        	String end_date = request.getParameter("end_date");
        	String end_time = request.getParameter("end_time");
        	String send_by = request.getParameter("send_by");
        	String recp_date = request.getParameter("recp_date");
        	String picture_v = request.getParameter("picture_v");	        	
        	String serviceType = "S0005";

        	
        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy" ,Locale.ENGLISH);
            // Start, end and receipt dates are all required here; null or unparseable text ends
            // the branch before any key is drawn.
            Date convertedDate = dateFormat.parse(start_date);
            Date convertedEndDate = dateFormat.parse(end_date);
            Date convertedRecpDate = dateFormat.parse(recp_date);
            
            logger.debug("Converted string to date : "+ convertedDate);
            logger.debug("picture_v  : "+picture_v);
            
            java.sql.Date startD = new java.sql.Date( convertedDate.getTime() );
            
            AssetAsignmentM assetasignmentm = new AssetAsignmentM();
            assetasignmentm.setAssign_type(serviceType);
            assetasignmentm.setAssign_date(startD);
            // The assigning user is recorded as both the assigner and the last updater.
            assetasignmentm.setUpdate_by(assign_by);
            assetasignmentm.setAssign_by(assign_by);
            assetasignmentm.setStart_date(convertedDate);
            assetasignmentm.setEnd_date(convertedEndDate);
            assetasignmentm.setRecp_date(convertedRecpDate);
            assetasignmentm.setStart_time(start_time);
            assetasignmentm.setEnd_time(end_time);
            assetasignmentm.setSend_by(send_by);
            
            //GetKey ASSET_USED_ID
            String asset_use_id="";
            int lastAddressSeq =0;

            // Unlike the movement keys, a failure here is only printed. asset_use_id keeps its
            // initial empty value, the header insert still runs, and the first parseInt in the
            // loop then throws.
            try{
            	String seqId = "ASSET_USED_ID_SEQ";
    			lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
    			logger.debug("lastSeqFromDB = "+lastAddressSeq);    				
    			MasterDAO generateKeyDao = MasterDAOFactory.getMasterDAO ("EN_130516171622505" , schemaName); //generate Key
    			GenerateKeyM generateKeyM = generateKeyDao.loadGenerateKey("MD1131716869","ASSET_USED_ID");		
    			int zeroLength = generateKeyM.getLength()-Integer.toString(lastAddressSeq).length();
    			int last_Seq = lastAddressSeq;
    			String zeroValue = "";
    			
    			for(int i =0;i<zeroLength;i++){			
    				zeroValue +="0";			
    			}
    		
    				asset_use_id = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue  + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());			
    				System.out.println("### asset_use_id -> "+asset_use_id);
                
            }catch(Exception e){
            	e.printStackTrace();            	
            }
            

            // The header row uses asset_use_id as its key, and each asset's used-item row below
            // refers back to it.
            int serviceUse = dao.insertServiceUsed(assetasignmentm,asset_use_id,serviceType,picture_v);
            logger.debug("serviceUse = "+serviceUse);
            
            for(int j=0;j<assetcodeList.size();j++){
            	assetasignmentm.setAsset_code(assetcodeList.get(j));
            	try{
            		boolean flag = false;
            		flag= assetservicedao.UpdateAsset_AssetAssignment(assetasignmentm);
            		logger.debug("UpdateAsset_AssetAssignment () >>>>> "+flag);
            		flag= assetservicedao.InsertAsset_AssetAssignment(assetasignmentm);
            		logger.debug("InsertAsset_AssetAssignment () >>>>> "+flag);
            		// The generated key must be purely digits, so the prefix and postfix must add
            		// no other characters. 00000123 parses to 123, and leading zeros are lost.
            		int asset_used_id = Integer.parseInt(asset_use_id);
            		// Organization and creator are read from the model, but this method sets
            		// neither, so they carry whatever AssetAsignmentM holds by default.
            		flag= assetservicedao.InsertUsed_Item(asset_used_id,assetcodeList.get(j), assetasignmentm.getOrganize_id(), assetasignmentm.getCreate_by());
            		logger.debug("InsertUsed_Item () >>>>> "+flag);
            		flag= assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE", toSqlLiteral(assetcodeList.get(j)), "STATUS", "U");
            		logger.debug("UpdateStatus >>>>> "+flag);
            	}catch(Exception e){
            		e.printStackTrace();
            		// Any failure stops the remaining assets. Rows written for earlier assets and
            		// the header stay in place.
            		throw new ServletException(e);
            	}
            }
            out.print("Success");
        }else if(process.equals("borrow")){
        	
        	// Borrow follows the assign branch step for step; see the notes there.
        	String assign_by = request.getParameter("assign_by");
        	String start_date = request.getParameter("start_date");
        	String start_time = request.getParameter("start_time");
        	String end_date = request.getParameter("end_date");
        	String end_time = request.getParameter("end_time");
        	String send_by = request.getParameter("send_by");
        	String recp_date = request.getParameter("recp_date");
        	String picture_v = request.getParameter("picture_v");	        	
        	// Service type recorded for borrowing.
        	String serviceType = "S0006";
        	
        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy" ,Locale.ENGLISH);
            Date convertedDate = dateFormat.parse(start_date);
            Date convertedEndDate = dateFormat.parse(end_date);
            Date convertedRecpDate = dateFormat.parse(recp_date);
            
            logger.debug("Converted string to date : "+ convertedDate);
            logger.debug("picture_v  : "+picture_v);
            
            java.sql.Date startD = new java.sql.Date( convertedDate.getTime() );
            
            AssetAsignmentM assetasignmentm = new AssetAsignmentM();
            assetasignmentm.setAssign_type(serviceType);
            assetasignmentm.setAssign_date(startD);
            assetasignmentm.setUpdate_by(assign_by);
            assetasignmentm.setAssign_by(assign_by);
            assetasignmentm.setStart_date(convertedDate);
            assetasignmentm.setEnd_date(convertedEndDate);
            assetasignmentm.setRecp_date(convertedRecpDate);
            assetasignmentm.setStart_time(start_time);
            assetasignmentm.setEnd_time(end_time);
            assetasignmentm.setSend_by(send_by);
            
            //GetKey ASSET_USED_ID
            String asset_use_id="";
            int lastAddressSeq =0;
            
            try{
            	String seqId = "ASSET_USED_ID_SEQ";
    			lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
    			logger.debug("lastSeqFromDB = "+lastAddressSeq);    				
    			MasterDAO generateKeyDao = MasterDAOFactory.getMasterDAO ("EN_130516171622505" , schemaName); //generate Key
    			GenerateKeyM generateKeyM = generateKeyDao.loadGenerateKey("MD1131716869","ASSET_USED_ID");		
    			int zeroLength = generateKeyM.getLength()-Integer.toString(lastAddressSeq).length();
    			int last_Seq = lastAddressSeq;
    			String zeroValue = "";
    			
    			for(int i =0;i<zeroLength;i++){			
    				zeroValue +="0";			
    			}
    		
    				asset_use_id = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue  + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());			
    				System.out.println("### asset_use_id -> "+asset_use_id);
                
            }catch(Exception e){
            	e.printStackTrace();            	
            }
           
            // Same key rules as assign: if key generation failed, the header is inserted with an
            // empty id, and the loop then fails on parseInt.
            int serviceUse = dao.insertServiceUsed(assetasignmentm,asset_use_id,serviceType,picture_v);
            logger.debug("serviceUse = "+serviceUse);
            
            
            for(int j=0;j<assetcodeList.size();j++){
            	assetasignmentm.setAsset_code(assetcodeList.get(j));
            	try{
            		boolean flag = false;
            		flag= assetservicedao.UpdateAsset_AssetAssignment(assetasignmentm);
            		logger.debug("UpdateAsset_AssetAssignment () >>>>> "+flag);
            		flag= assetservicedao.InsertAsset_AssetAssignment(assetasignmentm);
            		logger.debug("InsertAsset_AssetAssignment () >>>>> "+flag);
            		int asset_used_id = Integer.parseInt(asset_use_id);
            		flag= assetservicedao.InsertUsed_Item(asset_used_id,assetcodeList.get(j), assetasignmentm.getOrganize_id(), assetasignmentm.getCreate_by());
            		logger.debug("InsertUsed_Item () >>>>> "+flag);
            		// Borrowed assets get status B.
            		flag= assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE", toSqlLiteral(assetcodeList.get(j)), "STATUS", "B");
            		logger.debug("UpdateStatus >>>>> "+flag);
            	}catch(Exception e){
            		e.printStackTrace();
            		throw new ServletException(e);
            	}
            }
        	
            out.print("Success");
        }else if(process.equals("return")){
        	
        	// The return branch parses no dates; receive_date is passed as raw text to the header
        	// insert.
        	String return_by = request.getParameter("return_by");
        	String receive_by = request.getParameter("receive_by");
        	String receive_date = request.getParameter("receive_date");
        	String picture_v = request.getParameter("picture_v");	        	

            logger.debug("picture_v  : "+picture_v);
            
            //GetKey ASSET_RETURN_ID
            String asset_return_id="";
            int lastAddressSeq =0;

            // A failure here is only printed, so the header and the return items are still
            // inserted, with an empty return id.
            try{
            	String seqId = "ASSET_RETURN_ID_SEQ";
    			lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
    			logger.debug("lastSeqFromDB = "+lastAddressSeq);    				
    			MasterDAO generateKeyDao = MasterDAOFactory.getMasterDAO ("EN_130519165525599" , schemaName); //generate Key
    			GenerateKeyM generateKeyM = generateKeyDao.loadGenerateKey("MD1131655605","ASSET_RETURN_ID");		
    			int zeroLength = generateKeyM.getLength()-Integer.toString(lastAddressSeq).length();
    			int last_Seq = lastAddressSeq;
    			String zeroValue = "";
    			
    			for(int i =0;i<zeroLength;i++){			
    				zeroValue +="0";			
    			}
    		
    				asset_return_id = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue  + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());			
    				System.out.println("### asset_use_id -> "+asset_return_id);
                
            }catch(Exception e){
            	e.printStackTrace();            	
            }
        	


            // The return header is inserted before the items because each item refers to
            // asset_return_id.
            int serviceReturn = dao.insertServiceReturn(asset_return_id,return_by,receive_by,receive_date,picture_v);
            logger.debug("serviceReturn = "+serviceReturn);
        	
        	// The whole body for one asset is wrapped in a catch that only prints. A failure skips
        	// the rest of that asset and the loop continues.
        	for(int j=0;j<assetcodeList.size();j++){
            	try{
        			String assetCode=assetcodeList.get(j);
        			String return_id = "";
                try{
                	// Each item draws its own key from a second sequence. On failure, return_id
                	// stays empty and the item steps below still run with it.
                	String seqId = "RETURN_ITEM_ID_SEQ";
        			lastAddressSeq = getModuleManyKeySEQ.getSeq(tableName, seqId, "");
        			logger.debug("lastSeqFromDB = "+lastAddressSeq);    				
        			MasterDAO generateKeyDao = MasterDAOFactory.getMasterDAO ("EN_130519165525599" , schemaName); //generate Key
        			GenerateKeyM generateKeyM = generateKeyDao.loadGenerateKey("MD113173982","RETURN_ITEM_ID");		
        			int zeroLength = generateKeyM.getLength()-Integer.toString(lastAddressSeq).length();
        			int last_Seq = lastAddressSeq;
        			String zeroValue = "";
        			
        			for(int i =0;i<zeroLength;i++){			
        				zeroValue +="0";			
        			}
        		
        				return_id = DisplayFormatUtil.displayHTML(generateKeyM.getPrefix()) + zeroValue  + last_Seq + DisplayFormatUtil.displayHTML(generateKeyM.getPostfix());			
        				System.out.println("### return_id -> "+return_id);
                    
                }catch(Exception e){
                	e.printStackTrace();            	
                }
                // Order per asset: insert the return item, close the assignment, set status R,
                // then tie the used-item record to this return id.
                int return_item = dao.insertReturnItem(asset_return_id,return_id,assetCode);
                logger.debug("return_item = "+return_item);
                assetservicedao.UpdataStatus_AssetAssignMent(assetCode);
        		// Returned assets get status R, the same letter the retire branch writes.
        		assetservicedao.UpdateStatus("ERP_ONEWEB.ASSET", "ASSET_CODE", toSqlLiteral(assetcodeList.get(j)), "STATUS", "R");
        		assetservicedao.UpdateUsed_Item(return_id,assetCode);

            	}catch(Exception e){
            		e.printStackTrace();
            	}
            }
           
            out.print("Success");
        }else if(process.equals("clone")){
        	
        	
        	// no_asset is the count of copies requested per ticked asset. If it is missing,
        	// nothing is done and no Success is written.
        	String no_asset = request.getParameter("no_asset");
        	
        	if(no_asset != null){
	        	// A non-numeric count throws NumberFormatException, which is not caught in
	        	// doAction.
	        	int numb_asset= Integer.parseInt(no_asset);
	        	
	        	for(int j=0;j<assetcodeList.size();j++){
	            	String assetCode=assetcodeList.get(j);
	            	// Each ticked code is passed with the requested count; all other arguments are
	            	// fixed values.
	            	AssetLoadDataSearch.AssetSearchDataToHashMap(assetCode, numb_asset, "", "EXIST", 0, "", null, "");	
	            }
	        	
	            out.print("Success");
        	}
        }


    }catch(ParseException e){
    	// Parse and asset DAO errors are only printed. The client gets a response with an empty
    	// body, and rows inserted before the error stay in place.
    	e.printStackTrace();
    }catch(MasterDAOAssetException e){
    	e.printStackTrace();
    }

         	
	}
}
