/*
 * Holds a per-instance table of status transitions, keyed by entity ID, then button ID plus
 * "_STATUS", then current status, which the constructor fills through create(). getSTATUS reads
 * that table. saveSTATUS and saveSTATUSCause use it to choose a record's next status and to
 * resolve the BEF_STATUS and CUR_STATUS markers. They then write the status through EngineSave and
 * insert a process control action row, both on the caller's connection. Because the table is an
 * instance field, each new ControlAction rebuilds it.
 */
package com.syvaza.pcms.service.logic;

import com.syvaza.pcms.common.dao.ProcessControlActionDAO;
import com.syvaza.pcms.common.model.ProcessControlActionDataM;
import com.syvaza.pcms.common.util.EngineSave;
import com.syvaza.pcms.dao.PCMSDaoFactory;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Maps each entity's buttons to status transitions (from status -> to status).
 */
public class ControlAction {
	
	static Logger logger = Logger.getLogger(ControlAction.class);
	
	/**
	 * Three levels: entity ID, then button key (button ID + "_STATUS"), then from-status, then
	 * to-status. A to-status is either a real code or one of the markers BEF_STATUS or CUR_STATUS,
	 * which only the save methods interpret.
	 */
	HashMap<String, HashMap<String, HashMap<String,String>>> controlAction = null;
	
	public ControlAction() {
		if(controlAction == null){
			controlAction = new HashMap<String, HashMap<String, HashMap<String,String>>>();
			create();
		}
	}
	
	/**
	 * Returns null when the entity, the button or the from-status has no entry, so callers must
	 * handle null. Example: ("EN_140110170616332", "B002", "TSS0101") looks up key "B002_STATUS"
	 * and returns "TSS0102".
	 */
	public String getSTATUS(String entityID,  String buttonID, String statusID){
		HashMap<String, HashMap<String,String>> process = controlAction.get(entityID);
		String STATUS = null;
		if(process != null){
			String KEY = buttonID+"_STATUS";
			HashMap<String,String> button = process.get(KEY);
			if(button != null){
				STATUS = button.get(statusID);
			}
		}
		return STATUS;
	}
	/**
	 * Registers the transitions in call order; a later call with the same entity, button and
	 * from-status replaces the earlier target. NO_STATUS as a from-status matches records whose
	 * status is empty, because the save methods substitute that word before the lookup.
	 */
	public void create(){
		create("EN_140110170616332", "B002", "TSS0101", "TSS0102");
		create("EN_140110170616332", "B002", "NO_STATUS", "TSS0102");
		create("EN_140110170616332", "B002", "TSS0102", "TSS0102");
		
		create("EN_140110170616332", "B001", "TSS0101", "TSS0103");
		create("EN_140110170616332", "B001", "TSS0102", "TSS0103");
		create("EN_140110170616332", "B001", "NO_STATUS", "TSS0103");
		
		create("EN_140110170616332", "B004", "TSS0106", "TSS0108");
		
		create("EN_140110170616332", "B005", "TSS0106", "TSS0107");
		
		create("EN_140110170616332", "B006", "TSS0103", "TSS0106");
		create("EN_140110170616332", "B006", "TSS0104", "TSS0105");		
		create("EN_140110170616332", "B006", "TSS0107", "TSS0108"); 
		
		create("EN_140110170616332", "B003", "TSS0103", "TSS0102"); 
		create("EN_140110170616332", "B003", "TSS0104", "BEF_STATUS"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		create("EN_140110170616332", "B003", "TSS0107", "TSS0108"); 
		
		create("EN_140110170616332", "B011", "TSS0101", "TSS0104"); 
		create("EN_140110170616332", "B011", "TSS0102", "TSS0104"); 
		create("EN_140110170616332", "B011", "TSS0103", "TSS0104"); 
		create("EN_140110170616332", "B011", "TSS0106", "TSS0104"); 
		create("EN_140110170616332", "B011", "TSS0107", "TSS0104"); 
		create("EN_140110170616332", "B011", "TSS0108", "TSS0104");
		create("EN_140110170616332", "B011", "TSS0109", "TSS0104");
		create("EN_140110170616332", "B011", "TSS0110", "TSS0104");
		
		create("EN_140110170616332", "B012", "TSS0106", "TSS0112");
		create("EN_140110170616332", "B012", "TSS0109", "TSS0112");
		create("EN_140110170616332", "B012", "TSS0110", "TSS0112");
		
		//TSS1410 ===> ดำเนิน
		//TSS1003 ===> ปฏิเสธ
		
		//WORK_PLAN Start
		create("EN_131105110056843M", "B002", "NO_STATUS", "TSS0601");//TSS0601 ===> สร้าง
		 
		create("EN_131105110056843M", "B001", "TSS0601", "TSS0602");//TSS0602 ===> อนุมัติ
		create("EN_131105110056843M", "B011", "TSS0603", "TSS0604");//TSS0604 ===> ปฏิบัติ
		create("EN_131105110056843M", "B008", "TSS0603", "CUR_STATUS");//CUR_STATUS ===> เหมือนเดิม
		create("EN_131105110056843M", "B009", "TSS0602", "TSS0603");//TSS0603 ===> มอบหมาย
		create("EN_131105110056843M", "B003", "TSS0602", "TSS0601");//TSS0601 ===> สร้าง
		 
		create("EN_131105110056843M", "B010", "TSS0605", "TSS0606");//TSS0606 ===> ยกเลิก
		create("EN_131105110056843M", "B004", "TSS0605", "BEF_STATUS");//BEF_STATUS ===> สถานะก่อนหน้า
		//WORK_PLAN End
		
		//COM031 Start
		create("EN_131030134724000M", "B005", "NO_STATUS", "TSS1001");//TSS1001 ===> ประเมินพื้นที่
		create("EN_131030134724000M", "B004", "NO_STATUS", "TSS1002");//TSS1002 ===> ร้องเรียน
		
		create("EN_131030134724000M", "B007", "TSS1005", "TSS0107");//TSS0107 ===> ของบประมาณ 
		create("EN_131030134724000M", "B001", "TSS1001", "TSS0107");//TSS0107 ===> ของบประมาณ 
		create("EN_131030134724000M", "B001", "TSS0605", "TSS0108");//TSS0108 ===> ตรวจสอบเรียบร้อย
		create("EN_131030134724000M", "B008", "TSS1005", "TSS1003");//TSS1003 ===> ปฏิเสธ
		//COM031 End
		
		
		create("EN_140129154005047a", "B1131820856", "TSS1410", "TSS1003");
		create("EN_140129154005047a", "B1131422615", "TSS1410", "TSS1003");
		create("EN_140129154005047a", "B113182026", "TSS1410", "TSS1003");
		
		//APPLICATION Start
		create("EN_131220112206687", "BT001", "NO_STATUS", "APP01");//APP01 ===> จัดทำ
		create("EN_131220112206687", "BT001", "APP01", "APP01");//APP01 ===> จัดทำ
		
		create("EN_131220112206687", "BT006", "APP01", "APP02");//APP02 ===> ยืนยัน 
		create("EN_131220112206687", "BT006", "NO_STATUS", "APP02");//APP02 ===> ยืนยัน
		
		create("EN_131220112206687", "BT005", "APP03", "APP04");//APP04 ===> ทบทวนใหม่
		create("EN_131220112206687", "BT013", "APP04", "APP05");//APP05 ===> อนุมัติทบทวน
		create("EN_131220112206687", "BT014", "APP04", "APP01");//APP01 ===> จัดทำ
		
		create("EN_131220112206687", "BT007", "APP05", "APP11");//APP11 ===> ปลดล็อค
		create("EN_131220112206687", "BT008", "APP11", "APP11");//APP11 ===> ปลดล็อค
		
		create("EN_131220112206687", "BT010", "APP11", "APP08");//APP08 ===> ยกเลิก
		create("EN_131220112206687", "BT004", "APP08", "APP09");//APP09 ===> จบงาน
		
		create("EN_131220112206687", "BT011", "APP06", "APP07");//APP07 ===> อนุมัติรับมอบ 
		
		create("EN_131220112206687", "BT012", "APP06", "BEF_STATUS");//BEF_STATUS ===> สถานะก่อนหน้า
		//APPLICATION End
		
	}
	
    /**
     * Creates the entity map and the button map on first use, then puts the from-to pair, so one
     * button can map many from-statuses while each from-status keeps a single target.
     */
    public void create(String entityID,String buttonID,String fromStatusID,String toStatusID) {
		
		HashMap<String, HashMap<String, String>> process = controlAction.get(entityID);
		if(process == null){
			process =  new HashMap<String, HashMap<String,String>>();
			controlAction.put(entityID, process);
		}
		
		String KEY = buttonID+"_STATUS";
		
		HashMap<String, String> button = process.get(KEY);
		if(button == null){
			button = new HashMap<String, String>();
			process.put(KEY, button);
		}
		button.put(fromStatusID, toStatusID);
	}
	
	/**
	 * Steps run in a fixed order: an empty current status becomes NO_STATUS, the table gives the
	 * target, BEF_STATUS is replaced by the status the DAO reports as previous for this record,
	 * and an empty result or CUR_STATUS keeps the current status.
	 */
	public void saveSTATUS(String entityID,  String buttonID, String uniqueID, String ENTITY_STATUS, String orgID, String userID, Connection conn) throws Exception{
		ProcessControlActionDAO controlDAO = PCMSDaoFactory.getProcessControlActionDAO(); 
		if(Util.empty(ENTITY_STATUS)){
			ENTITY_STATUS = "NO_STATUS";
		}
		String STATUS = getSTATUS(entityID, buttonID, ENTITY_STATUS);
		
		if("BEF_STATUS".equals(STATUS)){
			STATUS = controlDAO.getBEFORE_STATUS(uniqueID, entityID);
		}
		
		// Example: entity EN_131105110056843M, button B008, status TSS0603 maps to CUR_STATUS, so
		// TSS0603 is written again. A pair not in the table also keeps the current value, which
		// for an empty input status is the literal NO_STATUS.
		if(Util.empty(STATUS) || "CUR_STATUS".equals(STATUS)){
			STATUS = ENTITY_STATUS;
		}
		
		logger.info("STATUS "+STATUS);
		logger.info("orgID =>"+orgID+"<<");
		// A null orgID is stored as "0"; an empty string passes through unchanged.
		if(orgID == null){
			orgID = "0";
		}
			
		// The record's status is updated before the history row is inserted; both use conn, and an
		// exception from either reaches the caller.
		EngineSave engine = new EngineSave();
		engine.update(entityID, uniqueID, STATUS, conn);

		
		ProcessControlActionDataM processM = new ProcessControlActionDataM();
		processM.setUniqueID(uniqueID);
		processM.setStatusCode(STATUS);
		processM.setOrganizeID(orgID);
		processM.setModule(entityID);
		processM.setCreateBy(userID);
		processM.setUpdateBy(userID);
		controlDAO.createPROCESS_CONTROL_ACTION(processM, conn);
		
	}
	
	/**
	 * Same status resolution and writes as saveSTATUS, but also records cause on the history row
	 * and passes orgID as given, with no "0" default for null.
	 */
	public void saveSTATUSCause(String entityID,  String buttonID, String uniqueID, String ENTITY_STATUS, String orgID, String userID,String cause, Connection conn) throws Exception{
		ProcessControlActionDAO controlDAO = PCMSDaoFactory.getProcessControlActionDAO(); 
		if(Util.empty(ENTITY_STATUS)){
			ENTITY_STATUS = "NO_STATUS";
		}
		String STATUS = getSTATUS(entityID, buttonID, ENTITY_STATUS);
		
		if("BEF_STATUS".equals(STATUS)){
			STATUS = controlDAO.getBEFORE_STATUS(uniqueID, entityID);
		}
		
		if(Util.empty(STATUS) || "CUR_STATUS".equals(STATUS)){
			STATUS = ENTITY_STATUS;
		}
		
		logger.info("STATUS "+STATUS);
		EngineSave engine = new EngineSave();
		engine.update(entityID, uniqueID, STATUS, conn);
		
		ProcessControlActionDataM processM = new ProcessControlActionDataM();
		processM.setCause(cause);
		processM.setUniqueID(uniqueID);
		processM.setStatusCode(STATUS);
		processM.setOrganizeID(orgID);
		processM.setModule(entityID);
		processM.setCreateBy(userID);
		processM.setUpdateBy(userID);
		controlDAO.createPROCESS_CONTROL_ACTION(processM, conn);
		
		
	}
	
}
