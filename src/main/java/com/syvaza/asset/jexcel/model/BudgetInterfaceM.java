/*
 * Holds one budget interface record: the budget item and business unit type it covers, the start
 * year and plan span, and the path of the generated document. It also records who generated and
 * received it and when, its status, remark and organisation, the audit stamps, and the interface
 * id and sequence. It is a plain bean with no logic, returned by getBudgetInterface for a single
 * interface id.
 */
package com.syvaza.asset.jexcel.model;

import java.sql.Timestamp;

public class BudgetInterfaceM {

   private String                budgetItemId;
   /**
    * Kept as a String flag. setIsBaseLineBudgetInterface clears it on every interface of a year
    * and then sets it on one, so after that call a single record of that year carries it.
    */
   private String                isBaseline;
   private String                startYear;
   private String                xYearPlan;
   private String                documentPath;
   private String                buType;
   private String                generateBy;
   /**
    * Date-only values use java.sql.Date, while createDate and updateDate below use Timestamp and
    * also keep the time of day.
    */
   private java.sql.Date         generateDate;  
   private String                receiptBy;
   private java.sql.Date         receiptDate;   
   private String                remark;
   private String                status;
   private String                organizeId;
   private String                createBy;
   private Timestamp             createDate;
   private String                updateBy;
   private Timestamp             updateDate;
   /**
    * Kept as a String, although setIsBaseLineBudgetInterface takes the id as an int, so callers
    * convert between the two.
    */
   private String                interfaceId;
   private String                interfaceSeq;
   public String getBudgetItemId() {
      return budgetItemId;
   }
   public void setBudgetItemId(String value) {
      this.budgetItemId = value;
   }
   public String getIsBaseline() {
      return isBaseline;
   }
   public void setIsBaseline(String value) {
      this.isBaseline = value;
   }
   public String getStartYear() {
      return startYear;
   }
   public void setStartYear(String value) {
      this.startYear = value;
   }
   /**
    * The accessor keeps a lowercase x after get, so bean introspection names the property
    * xYearPlan. Renaming the method changes that property name for any tool or expression that
    * binds to it.
    */
   public String getxYearPlan() {
      return xYearPlan;
   }
   public void setxYearPlan(String value) {
      this.xYearPlan = value;
   }
   public String getDocumentPath() {
      return documentPath;
   }
   public void setDocumentPath(String value) {
      this.documentPath = value;
   }
   public String getBuType() {
      return buType;
   }
   public void setBuType(String value) {
      this.buType = value;
   }
   public String getGenerateBy() {
      return generateBy;
   }
   public void setGenerateBy(String value) {
      this.generateBy = value;
   }
   public java.sql.Date getGenerateDate() {
      return generateDate;
   }
   public void setGenerateDate(java.sql.Date value) {
      this.generateDate = value;
   }
   public String getReceiptBy() {
      return receiptBy;
   }
   public void setReceiptBy(String value) {
      this.receiptBy = value;
   }
   public java.sql.Date getReceiptDate() {
      return receiptDate;
   }
   public void setReceiptDate(java.sql.Date value) {
      this.receiptDate = value;
   }
   public String getRemark() {
      return remark;
   }
   public void setRemark(String value) {
      this.remark = value;
   }
   public String getStatus() {
      return status;
   }
   public void setStatus(String value) {
      this.status = value;
   }
   public String getOrganizeId() {
	      return organizeId;
	   }
   public void setOrganizeId(String value) {
	      this.organizeId = value;
	   }
   public String getCreateBy() {
      return createBy;
   }
   public void setCreateBy(String value) {
      this.createBy = value;
   }
   public Timestamp getCreateDate() {
      return createDate;
   }
   public void setCreateDate(Timestamp value) {
      this.createDate = value;
   }
   public String getUpdateBy() {
      return updateBy;
   }
   public void setUpdateBy(String value) {
      this.updateBy = value;
   }
   public Timestamp getUpdateDate() {
      return updateDate;
   }
   public void setUpdateDate(Timestamp value) {
      this.updateDate = value;
   }
   public String getInterfaceId() {
      return interfaceId;
   }
   public void setInterfaceId(String value) {
      this.interfaceId = value;
   }
   public String getInterfaceSeq() {
      return interfaceSeq;
   }
   public void setInterfaceSeq(String value) {
      this.interfaceSeq = value;
   }


   
}
