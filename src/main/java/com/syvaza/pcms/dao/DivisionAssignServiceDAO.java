/*
 * Most methods take an organize_id along with the record ID, which scopes each read, insert or
 * status change to one organization. Reads return raw Vectors, and several inserts take an untyped
 * HashMap whose keys are set by the implementation. Status can be changed on a request, on an
 * assignment, or on the assignments of one assign role.
 */
package com.syvaza.pcms.dao;

import com.syvaza.pcms.model.ServiceRequestM;

import java.util.HashMap;
import java.util.Vector;

/**
 * Service request, assignment and survey operations.
 */
public interface DivisionAssignServiceDAO {
	Vector getDepartmentDetail(int organize_id) throws Exception ;
	Vector getUrgencyType(int organize_id) throws Exception ;
	/**
	 * The request ID here is a String, while the other request methods take an int.
	 */
	Vector selectServiceRequest(String serReqID, int organize_id) throws Exception ;
	Vector selectAssetFromServiceRequest(int serReqID, int organize_id) throws Exception ;
	Vector selectServiceAssignmentAll(String serAssID, int organize_id) throws Exception ;
	void updateStatusServiceRequest(int serReqID, int organize_id, String status) throws Exception ;
	void insertServiceRequestForDepartment(ServiceRequestM reqVO) throws Exception ;
	void insertMappingAssetCode(HashMap serMap) throws Exception ;
	void insertServiceAssignment(HashMap serMap) throws Exception ;
	boolean checkStatusServiceRequest(int serReqID, int organize_id, String status) throws Exception ;
	Vector selectServiceAssignmentBySerReqId(int serReqID, int organize_id) throws Exception ;
	void insertSurveyHeader(HashMap serMap) throws Exception ;
	void insertServiceAssignmentDepartment(HashMap serMap) throws Exception ;
	void updateStatusServiceAssignment(int serAssID, int organize_id, String status) throws Exception ;
	void updateStatusServiceAssignmentByAssignRole(int serReqID, String assign_role, int organize_id, String status) throws Exception ;
	Vector selectSurveyFormType(String SurFormType) throws Exception ;
	int selectCountAssetConditon(int serReqID, int organize_id, String condition) throws Exception ;
	int selectGetCountWork(String user_id, int organize_id) throws Exception;
}
