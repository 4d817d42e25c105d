/*
 * Holds one letter record as a mutable bean that can be serialized and cloned. Each field has a
 * plain getter and setter with no checks or derived values. The three ids are primitive ints, so
 * they start at 0 and can never be null, while the strings and dates start null until set.
 */
package com.syvaza.pcms.model;

import java.util.Date;

/**
 * Because no clone method is declared, only the protected Object.clone is available, and it makes
 * a shallow copy, so the original and the copy share the same Date objects. Every field is an int,
 * a String or a java.util.Date, and Java serialization handles each of these types by default.
 */
public class LetterByModuleDataM implements java.io.Serializable, java.lang.Cloneable {

	/**
	 * A primitive int, so code cannot tell an id that was never set from one set to 0.
	 */
	private int letterId;
	private int uniqueId;
	private String letterNo;
	private String letterType;
	private String receiveNo;
	private String responseNo;
	private String patternLetterType;
	private String legalNo;
	private String subjectLetterType;			
	/**
	 * letterDate, sendDate and receiveDate are java.util.Date values that include time of day.
	 * They are stored and returned as the caller's own objects, so mutating one after the set also
	 * changes this record.
	 */
	private Date letterDate;
	private Date sendDate;
	private String additional;
	private String endOfLetter;
	private String signBy;
	/**
	 * A String rather than a boolean, so it holds whatever value the caller stores. This class
	 * does not restrict it.
	 */
	private String isInstead;
	private String status;
	private String deliveryType;
	private String ownerRole;
	private Date receiveDate;
	private int organizeId;
	private String createBy;
	private String updateBy;
	private String moduleType;
	
	public int getLetterId() {
		return letterId;
	}
	public void setLetterId(int letterId) {
		this.letterId = letterId;
	}
	public int getUniqueId() {
		return uniqueId;
	}
	public void setUniqueId(int uniqueId) {
		this.uniqueId = uniqueId;
	}
	public String getLetterNo() {
		return letterNo;
	}
	public void setLetterNo(String letterNo) {
		this.letterNo = letterNo;
	}
	public String getLetterType() {
		return letterType;
	}
	public void setLetterType(String letterType) {
		this.letterType = letterType;
	}
	public String getReceiveNo() {
		return receiveNo;
	}
	public void setReceiveNo(String receiveNo) {
		this.receiveNo = receiveNo;
	}
	public String getResponseNo() {
		return responseNo;
	}
	public void setResponseNo(String responseNo) {
		this.responseNo = responseNo;
	}
	public String getPatternLetterType() {
		return patternLetterType;
	}
	public void setPatternLetterType(String patternLetterType) {
		this.patternLetterType = patternLetterType;
	}
	public String getLegalNo() {
		return legalNo;
	}
	public void setLegalNo(String legalNo) {
		this.legalNo = legalNo;
	}
	public String getSubjectLetterType() {
		return subjectLetterType;
	}
	public void setSubjectLetterType(String subjectLetterType) {
		this.subjectLetterType = subjectLetterType;
	}
	public Date getLetterDate() {
		return letterDate;
	}
	public void setLetterDate(Date letterDate) {
		this.letterDate = letterDate;
	}
	public Date getSendDate() {
		return sendDate;
	}
	public void setSendDate(Date sendDate) {
		this.sendDate = sendDate;
	}
	public String getAdditional() {
		return additional;
	}
	public void setAdditional(String additional) {
		this.additional = additional;
	}
	public String getEndOfLetter() {
		return endOfLetter;
	}
	public void setEndOfLetter(String endOfLetter) {
		this.endOfLetter = endOfLetter;
	}
	public String getSignBy() {
		return signBy;
	}
	public void setSignBy(String signBy) {
		this.signBy = signBy;
	}
	public String getIsInstead() {
		return isInstead;
	}
	public void setIsInstead(String isInstead) {
		this.isInstead = isInstead;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getDeliveryType() {
		return deliveryType;
	}
	public void setDeliveryType(String deliveryType) {
		this.deliveryType = deliveryType;
	}
	public String getOwnerRole() {
		return ownerRole;
	}
	public void setOwnerRole(String ownerRole) {
		this.ownerRole = ownerRole;
	}
	public Date getReceiveDate() {
		return receiveDate;
	}
	public void setReceiveDate(Date receiveDate) {
		this.receiveDate = receiveDate;
	}
	public int getOrganizeId() {
		return organizeId;
	}
	/**
	 * Takes an int, so passing an Integer that is null throws NullPointerException at the call
	 * during unboxing.
	 */
	public void setOrganizeId(int organizeId) {
		this.organizeId = organizeId;
	}
	public String getCreateBy() {
		return createBy;
	}
	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
	public String getUpdateBy() {
		return updateBy;
	}
	public void setUpdateBy(String updateBy) {
		this.updateBy = updateBy;
	}
	public String getModuleType() {
		return moduleType;
	}
	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

}
