/*
 * Holds one record of 29 values as a serializable bean: int identifiers, double amounts, String
 * codes and Date stamps, each with a getter and setter that store and return the value as given.
 * The static main prints a fixed list of upper-case names in lower case, one per line.
 * Lower-cased, that list gives exactly the field names in declaration order, so its output can be
 * checked against the fields.
 */
package com.syvaza.pcms.finance.model;

import java.io.Serializable;
import java.util.Date;

public class PayableItemM implements Serializable, Cloneable
{
  /**
   * The fixed serialVersionUID keeps the stream identity stable across recompiles, and changing it
   * makes instances written with the old value fail to deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = -2356286004822773250L;
  /**
   * The identifiers are primitive int, so an unset id reads as 0 and cannot be told apart from a
   * real 0.
   */
  private int payable_item_id;
  private int payable_id;
  private int payment_itme_id;
  private String module_type;
  private int unique_id;
  private int account_tran_id;
  /**
   * Date fields are stored and returned by reference, so a caller that mutates a Date it passed in
   * or got back changes this object too.
   */
  private Date due_date;
  private String receive_item_name;
  private String gf_no;
  private Date gf_apporve_date;
  private double unit;
  /**
   * Amounts are binary double, so sums carry rounding error; for example 0.1 + 0.2 gives
   * 0.30000000000000004, which matters when totals are compared for equality.
   */
  private double total_net_price;
  private double discount;
  private double price_before_vat;
  private String tax_type;
  private double tax_amount;
  /**
   * grand_total_price, tax_amount and price_before_vat are independent fields, and no setter
   * recomputes one from another, so keeping them consistent rests with callers.
   */
  private double grand_total_price;
  private String receive_type;
  private String receive_name;
  private double receive_amt;
  private double outstanding_amt;
  private double exchange;
  private String currency;
  /**
   * status and the other String fields take any text, null included, and nothing here restricts
   * them to a set of codes.
   */
  private String status;
  private int organize_id;
  private String create_by;
  private Date create_date;
  private String update_by;
  private Date update_date;

  public int getPayable_item_id()
  {
    return this.payable_item_id;
  }

  public void setPayable_item_id(int payable_item_id) {
    this.payable_item_id = payable_item_id;
  }

  public int getPayable_id() {
    return this.payable_id;
  }

  public void setPayable_id(int payable_id) {
    this.payable_id = payable_id;
  }

  public int getPayment_itme_id() {
    return this.payment_itme_id;
  }

  public void setPayment_itme_id(int payment_itme_id) {
    this.payment_itme_id = payment_itme_id;
  }

  public String getModule_type() {
    return this.module_type;
  }

  public void setModule_type(String module_type) {
    this.module_type = module_type;
  }

  public int getUnique_id() {
    return this.unique_id;
  }

  public void setUnique_id(int unique_id) {
    this.unique_id = unique_id;
  }

  public int getAccount_tran_id() {
    return this.account_tran_id;
  }

  public void setAccount_tran_id(int account_tran_id) {
    this.account_tran_id = account_tran_id;
  }

  public Date getDue_date() {
    return this.due_date;
  }

  public void setDue_date(Date due_date) {
    this.due_date = due_date;
  }

  public String getReceive_item_name() {
    return this.receive_item_name;
  }

  public void setReceive_item_name(String receive_item_name) {
    this.receive_item_name = receive_item_name;
  }

  public String getGf_no() {
    return this.gf_no;
  }

  public void setGf_no(String gf_no) {
    this.gf_no = gf_no;
  }

  public Date getGf_apporve_date() {
    return this.gf_apporve_date;
  }

  public void setGf_apporve_date(Date gf_apporve_date) {
    this.gf_apporve_date = gf_apporve_date;
  }

  public double getUnit() {
    return this.unit;
  }

  public void setUnit(double unit) {
    this.unit = unit;
  }

  public double getTotal_net_price() {
    return this.total_net_price;
  }

  public void setTotal_net_price(double total_net_price) {
    this.total_net_price = total_net_price;
  }

  public double getDiscount() {
    return this.discount;
  }

  public void setDiscount(double discount) {
    this.discount = discount;
  }

  public double getPrice_before_vat() {
    return this.price_before_vat;
  }

  public void setPrice_before_vat(double price_before_vat) {
    this.price_before_vat = price_before_vat;
  }

  public String getTax_type() {
    return this.tax_type;
  }

  public void setTax_type(String tax_type) {
    this.tax_type = tax_type;
  }

  public double getTax_amount() {
    return this.tax_amount;
  }

  public void setTax_amount(double tax_amount) {
    this.tax_amount = tax_amount;
  }

  public double getGrand_total_price() {
    return this.grand_total_price;
  }

  public void setGrand_total_price(double grand_total_price) {
    this.grand_total_price = grand_total_price;
  }

  public String getReceive_type() {
    return this.receive_type;
  }

  public void setReceive_type(String receive_type) {
    this.receive_type = receive_type;
  }

  public String getReceive_name() {
    return this.receive_name;
  }

  public void setReceive_name(String receive_name) {
    this.receive_name = receive_name;
  }

  public double getReceive_amt() {
    return this.receive_amt;
  }

  public void setReceive_amt(double receive_amt) {
    this.receive_amt = receive_amt;
  }

  public double getOutstanding_amt() {
    return this.outstanding_amt;
  }

  public void setOutstanding_amt(double outstanding_amt) {
    this.outstanding_amt = outstanding_amt;
  }

  public double getExchange() {
    return this.exchange;
  }

  public void setExchange(double exchange) {
    this.exchange = exchange;
  }

  public String getCurrency() {
    return this.currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getStatus() {
    return this.status;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public int getOrganize_id() {
    return this.organize_id;
  }

  public void setOrganize_id(int organize_id) {
    this.organize_id = organize_id;
  }

  public String getCreate_by() {
    return this.create_by;
  }

  public void setCreate_by(String create_by) {
    this.create_by = create_by;
  }

  public Date getCreate_date() {
    return this.create_date;
  }

  public void setCreate_date(Date create_date) {
    this.create_date = create_date;
  }

  public String getUpdate_by() {
    return this.update_by;
  }

  public void setUpdate_by(String update_by) {
    this.update_by = update_by;
  }

  public Date getUpdate_date() {
    return this.update_date;
  }

  public void setUpdate_date(Date update_date) {
    this.update_date = update_date;
  }

  /**
   * Prints each entry of arr on its own line in lower case, so PAYMENT_ITME_ID prints as
   * payment_itme_id, matching the field above.
   */
  public static void main(String[] args) {
    // The 29 entries follow the field declaration order, so an added field needs an entry here for
    // the printed list to stay complete.
    String[] arr = { 
      "PAYABLE_ITEM_ID", 
      "PAYABLE_ID", 
      "PAYMENT_ITME_ID", 
      "MODULE_TYPE", 
      "UNIQUE_ID", 
      "ACCOUNT_TRAN_ID", 
      "DUE_DATE", 
      "RECEIVE_ITEM_NAME", 
      "GF_NO", 
      "GF_APPORVE_DATE", 
      "UNIT", 
      "TOTAL_NET_PRICE", 
      "DISCOUNT", 
      "PRICE_BEFORE_VAT", 
      "TAX_TYPE", 
      "TAX_AMOUNT", 
      "GRAND_TOTAL_PRICE", 
      "RECEIVE_TYPE", 
      "RECEIVE_NAME", 
      "RECEIVE_AMT", 
      "OUTSTANDING_AMT", 
      "EXCHANGE", 
      "CURRENCY", 
      "STATUS", 
      "ORGANIZE_ID", 
      "CREATE_BY", 
      "CREATE_DATE", 
      "UPDATE_BY", 
      "UPDATE_DATE" };
    int count = arr.length; for (int i = 0; i < count; i++) { String name = arr[i];
      System.out.println(name.toLowerCase());
    }
  }
}
