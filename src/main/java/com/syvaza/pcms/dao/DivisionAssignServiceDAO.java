package com.syvaza.pcms.dao;

import com.syvaza.pcms.model.ServiceRequestM;

import java.util.HashMap;
import java.util.Vector;

/**
 * Service request, assignment and survey operations. Parameters ending in VO carry identifiers or
 * codes as passed by callers.
 */
public interface DivisionAssignServiceDAO {
	Vector getDepartmentDetail(int depVO) throws Exception ;
	Vector getUrgencyType(int urgeVO) throws Exception ;
	Vector selectServiceRequest(String status_code, int orgVO) throws Exception ;
	Vector selectAssetFromServiceRequest(int serVO, int orgVO) throws Exception ;
	Vector selectServiceAssignmentAll(String assign, int orgVO) throws Exception ;
	void updateStatusServiceRequest(int serVO, int statusVO, String userName) throws Exception ;
	void insertServiceRequestForDepartment(ServiceRequestM reqVO) throws Exception ;
	void insertMappingAssetCode(HashMap serMap) throws Exception ;
	void insertServiceAssignment(HashMap serMap) throws Exception ;
	/**
	 * Reports whether the service request matches the given status.
	 */
	boolean checkStatusServiceRequest(int serVO, int statusVO, String userName) throws Exception ;
	Vector selectServiceAssignmentBySerReqId(int serVO, int orgVO) throws Exception ;
	void insertSurveyHeader(HashMap serMap) throws Exception ;
	void insertServiceAssignmentDepartment(HashMap serMap) throws Exception ;
	void updateStatusServiceAssignment(int serVO, int statusVO, String userName) throws Exception ;
	void updateStatusServiceAssignmentByAssignRole(int serVO, String genRole, int statusVO, String userName) throws Exception ;
	Vector selectSurveyFormType(String genCode) throws Exception ;
	/**
	 * Returns how many assets of the request match the given condition.
	 */
	int selectCountAssetConditon(int serVO, int orgVO, String conditionID) throws Exception ;
	int selectGetCountWork(String genRole, int orgVO) throws Exception;
}
