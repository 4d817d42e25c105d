/*
 * Holds one record of 28 values as a serializable bean: int identifiers, double amounts, String
 * codes and Date stamps, each behind a getter and setter that store and return the value as given.
 * pyrq_id takes the place of the payable_item_id and payable_id fields of PayableItemM. Apart from
 * that, its fields and their order match PayableItemM's, though the two classes share no
 * supertype.
 */
package com.syvaza.pcms.finance.model;

import java.io.Serializable;
import java.util.Date;

public class PaymentItemM implements Serializable, Cloneable {

    /**
     * The explicit serialVersionUID fixes the stream identity, and changing it makes previously
     * serialized instances fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1601929586415457421L;
    /**
     * payment_itme_id and pyrq_id are primitive int and start at 0 on a new instance, so 0 is the
     * only sign an id was never set.
     */
    private int payment_itme_id;
    private int pyrq_id;
    private String module_type;
    private int unique_id;
    private int account_tran_id;
    /**
     * Dates are held by reference, so mutating the one returned by getDue_date also changes the
     * stored value.
     */
    private Date due_date;
    private String receive_item_name;
    private String gf_no;
    private Date gf_apporve_date;
    private double unit;
    /**
     * Money values are double, and 0.1 + 0.2 evaluates to 0.30000000000000004, so totals built
     * from these fields can differ slightly from decimal arithmetic.
     */
    private double total_net_price;
    private double discount;
    private double price_before_vat;
    private String tax_type;
    private double tax_amount;
    /**
     * grand_total_price is stored as set, since no setter derives it from price_before_vat,
     * discount or tax_amount, so changing one leaves the others as they were.
     */
    private double grand_total_price;
    private String receive_type;
    private String receive_name;
    private double receive_amt;
    private double outstanding_amt;
    /**
     * exchange and currency are independent: setting one never updates the amounts or the other,
     * and an unset exchange reads as 0.0.
     */
    private double exchange;
    private String currency;
    /**
     * status accepts any String, null included, with no check against known codes.
     */
    private String status;
    /**
     * organize_id is int here while the criteria classes use Integer, so a null there has no
     * matching value in this field.
     */
    private int organize_id;
    private String create_by;
    private Date create_date;
    private String update_by;
    private Date update_date;

    public int getPayment_itme_id() {
        return payment_itme_id;
    }

    public void setPayment_itme_id(int payment_itme_id) {
        this.payment_itme_id = payment_itme_id;
    }

    public int getPyrq_id() {
        return pyrq_id;
    }

    public void setPyrq_id(int pyrq_id) {
        this.pyrq_id = pyrq_id;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public int getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(int unique_id) {
        this.unique_id = unique_id;
    }

    public int getAccount_tran_id() {
        return account_tran_id;
    }

    public void setAccount_tran_id(int account_tran_id) {
        this.account_tran_id = account_tran_id;
    }

    public Date getDue_date() {
        return due_date;
    }

    public void setDue_date(Date due_date) {
        this.due_date = due_date;
    }

    public String getReceive_item_name() {
        return receive_item_name;
    }

    public void setReceive_item_name(String receive_item_name) {
        this.receive_item_name = receive_item_name;
    }

    public String getGf_no() {
        return gf_no;
    }

    public void setGf_no(String gf_no) {
        this.gf_no = gf_no;
    }

    public Date getGf_apporve_date() {
        return gf_apporve_date;
    }

    public void setGf_apporve_date(Date gf_apporve_date) {
        this.gf_apporve_date = gf_apporve_date;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public double getTotal_net_price() {
        return total_net_price;
    }

    public void setTotal_net_price(double total_net_price) {
        this.total_net_price = total_net_price;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public double getPrice_before_vat() {
        return price_before_vat;
    }

    public void setPrice_before_vat(double price_before_vat) {
        this.price_before_vat = price_before_vat;
    }

    public String getTax_type() {
        return tax_type;
    }

    public void setTax_type(String tax_type) {
        this.tax_type = tax_type;
    }

    public double getTax_amount() {
        return tax_amount;
    }

    public void setTax_amount(double tax_amount) {
        this.tax_amount = tax_amount;
    }

    public double getGrand_total_price() {
        return grand_total_price;
    }

    public void setGrand_total_price(double grand_total_price) {
        this.grand_total_price = grand_total_price;
    }

    public String getReceive_type() {
        return receive_type;
    }

    public void setReceive_type(String receive_type) {
        this.receive_type = receive_type;
    }

    public String getReceive_name() {
        return receive_name;
    }

    public void setReceive_name(String receive_name) {
        this.receive_name = receive_name;
    }

    public double getReceive_amt() {
        return receive_amt;
    }

    public void setReceive_amt(double receive_amt) {
        this.receive_amt = receive_amt;
    }

    public double getOutstanding_amt() {
        return outstanding_amt;
    }

    public void setOutstanding_amt(double outstanding_amt) {
        this.outstanding_amt = outstanding_amt;
    }

    public double getExchange() {
        return exchange;
    }

    public void setExchange(double exchange) {
        this.exchange = exchange;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getOrganize_id() {
        return organize_id;
    }

    public void setOrganize_id(int organize_id) {
        this.organize_id = organize_id;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public Date getCreate_date() {
        return create_date;
    }

    public void setCreate_date(Date create_date) {
        this.create_date = create_date;
    }

    public String getUpdate_by() {
        return update_by;
    }

    public void setUpdate_by(String update_by) {
        this.update_by = update_by;
    }

    /**
     * Returns the stored Date itself, the same object every later call returns until
     * setUpdate_date replaces it.
     */
    public Date getUpdate_date() {
        return update_date;
    }

    public void setUpdate_date(Date update_date) {
        this.update_date = update_date;
    }
}
