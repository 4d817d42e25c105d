/*
 * Carries one service request's display values as plain strings: identifiers, service name, start
 * and finish dates, land and asset numbers, place names, customer and status. Every field starts
 * as null and changes only through its own setter. No getter validates, formats or derives a
 * value.
 */
package com.syvaza.pcms.service.model;

import java.io.Serializable;

public class FollowUpAssignmentM implements Serializable, Cloneable 
{
  /**
   * The request id is kept as a String, not a number, so callers compare it as text.
   */
  private String serviceReqID;
  private String serviceReqCode;
  private String serviceName;
  /**
   * Start and finish dates are kept as already-formatted text, and no Date conversion happens in
   * this class.
   */
  private String startDateSt;
  private String finishDateSt;
  private String assetNo;
  private String deedNo;
  private String landNo;
  private String aumPhurName;
  /**
   * The location is stored only by name, with no codes alongside.
   */
  private String provinceName;
  private String customerName;
  /**
   * The status is stored as a name, so any mapping from a status code has to happen before
   * setStatusName is called.
   */
  private String statusName;
  
  
  public String getServiceReqID() {
	return serviceReqID;
  }
  public void setServiceReqID(String serviceReqID) {
	this.serviceReqID = serviceReqID;
  }
  public String getServiceReqCode() {
	return serviceReqCode;
  }
  public void setServiceReqCode(String serviceReqCode) {
	this.serviceReqCode = serviceReqCode;
  }
  public String getServiceName() {
	return serviceName;
  }
  public void setServiceName(String serviceName) {
    this.serviceName = serviceName;
  }
  public String getStartDateSt() {
    return startDateSt;
  }
  public void setStartDateSt(String startDateSt) {
    this.startDateSt = startDateSt;
  }
  public String getFinishDateSt() {
	return finishDateSt;
  }
  public void setFinishDateSt(String finishDateSt) {
	this.finishDateSt = finishDateSt;
  }
  public String getAssetNo() {
	return assetNo;
  }
  public void setAssetNo(String assetNo) {
	this.assetNo = assetNo;
  }
  public String getDeedNo() {
	return deedNo;
  }
  public void setDeedNo(String deedNo) {
	this.deedNo = deedNo;
  }
  public String getLandNo() {
	return landNo;
  }
  public void setLandNo(String landNo) {
	this.landNo = landNo;
  }
  public String getAumPhurName() {
	return aumPhurName;
  }
  public void setAumPhurName(String aumPhurName) {
	this.aumPhurName = aumPhurName;
  }
  public String getProvinceName() {
	return provinceName;
  }
  public void setProvinceName(String provinceName) {
	this.provinceName = provinceName;
  }
  public String getCustomerName() {
	return customerName;
  }
  public void setCustomerName(String customerName) {
	this.customerName = customerName;
  }
  public String getStatusName() {
	return statusName;
  }
  public void setStatusName(String statusName) {
	this.statusName = statusName;
  }
    
  
}
