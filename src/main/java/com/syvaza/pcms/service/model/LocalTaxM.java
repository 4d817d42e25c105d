/*
 * Holds one local tax record: asset and contract links, tax year, five pairs of unit counts and
 * amounts, location codes, tax, paid and estimate figures with their dates, status, organization
 * and audit fields. Money fields are long and count fields are int, so unset numbers read as zero,
 * not null. toString builds its text by introspecting the getters, so a getter added later appears
 * in the output automatically.
 */
package com.syvaza.pcms.service.model;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;
import java.util.HashMap;

public class LocalTaxM implements Serializable, Cloneable {

	/**
	 * An explicit version id keeps serialized instances readable across rebuilds for as long as
	 * this value stays unchanged.
	 */
	private static final long serialVersionUID = -8031351520765283869L;

	private int local_tax_id;
	private String asset_code;
	private int cont_rent_id;
	private int year;
	/**
	 * The five unit counts are int and pair by number with the five long amount fields below. No
	 * getter relates one to the other.
	 */
	private int sqw1_unit;
	private int sqw2_unit;
	private int sqw3_unit;
	private int sqw4_unit;
	private int sqw5_unit;
	/**
	 * Amounts are long, so they hold whole units only, and a value that was never set reads as 0.
	 */
	private long sqw1_amt;
	private long sqw2_amt;
	private long sqw3_amt;
	private long sqw4_amt;
	private long sqw5_amt;
	private String tumbon;
	private String aumphur;
	private String province_code;
	/**
	 * The tax, paid and estimate amounts are stored independently, and nothing here computes one
	 * from another.
	 */
	private long tax_amt;
	private long paid_amt;
	private Date paid_date;
	private long estimate_amt;
	private Date estimate_date;
	/**
	 * Although named send_by, this field is a Date, and its setter takes a Date.
	 */
	private Date send_by;
	private String status;
	private int organize_id;
	private Date create_date;
	private String create_by;
	private Date update_date;
	private String update_by;

	public int getLocal_tax_id() {
		return local_tax_id;
	}

	public void setLocal_tax_id(int local_tax_id) {
		this.local_tax_id = local_tax_id;
	}

	public String getAsset_code() {
		return asset_code;
	}

	public void setAsset_code(String asset_code) {
		this.asset_code = asset_code;
	}

	public int getCont_rent_id() {
		return cont_rent_id;
	}

	public void setCont_rent_id(int cont_rent_id) {
		this.cont_rent_id = cont_rent_id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getSqw1_unit() {
		return sqw1_unit;
	}

	public void setSqw1_unit(int sqw1_unit) {
		this.sqw1_unit = sqw1_unit;
	}

	public int getSqw2_unit() {
		return sqw2_unit;
	}

	public void setSqw2_unit(int sqw2_unit) {
		this.sqw2_unit = sqw2_unit;
	}

	public int getSqw3_unit() {
		return sqw3_unit;
	}

	public void setSqw3_unit(int sqw3_unit) {
		this.sqw3_unit = sqw3_unit;
	}

	public int getSqw4_unit() {
		return sqw4_unit;
	}

	public void setSqw4_unit(int sqw4_unit) {
		this.sqw4_unit = sqw4_unit;
	}

	public int getSqw5_unit() {
		return sqw5_unit;
	}

	public void setSqw5_unit(int sqw5_unit) {
		this.sqw5_unit = sqw5_unit;
	}

	public long getSqw1_amt() {
		return sqw1_amt;
	}

	public void setSqw1_amt(long sqw1_amt) {
		this.sqw1_amt = sqw1_amt;
	}

	public long getSqw2_amt() {
		return sqw2_amt;
	}

	public void setSqw2_amt(long sqw2_amt) {
		this.sqw2_amt = sqw2_amt;
	}

	public long getSqw3_amt() {
		return sqw3_amt;
	}

	public void setSqw3_amt(long sqw3_amt) {
		this.sqw3_amt = sqw3_amt;
	}

	public long getSqw4_amt() {
		return sqw4_amt;
	}

	public void setSqw4_amt(long sqw4_amt) {
		this.sqw4_amt = sqw4_amt;
	}

	public long getSqw5_amt() {
		return sqw5_amt;
	}

	public void setSqw5_amt(long sqw5_amt) {
		this.sqw5_amt = sqw5_amt;
	}

	public String getTumbon() {
		return tumbon;
	}

	public void setTumbon(String tumbon) {
		this.tumbon = tumbon;
	}

	public String getAumphur() {
		return aumphur;
	}

	public void setAumphur(String aumphur) {
		this.aumphur = aumphur;
	}

	public String getProvince_code() {
		return province_code;
	}

	public void setProvince_code(String province_code) {
		this.province_code = province_code;
	}

	public long getTax_amt() {
		return tax_amt;
	}

	public void setTax_amt(long tax_amt) {
		this.tax_amt = tax_amt;
	}

	public long getPaid_amt() {
		return paid_amt;
	}

	public void setPaid_amt(long paid_amt) {
		this.paid_amt = paid_amt;
	}

	public Date getPaid_date() {
		return paid_date;
	}

	public void setPaid_date(Date paid_date) {
		this.paid_date = paid_date;
	}

	public long getEstimate_amt() {
		return estimate_amt;
	}

	public void setEstimate_amt(long estimate_amt) {
		this.estimate_amt = estimate_amt;
	}

	public Date getEstimate_date() {
		return estimate_date;
	}

	public void setEstimate_date(Date estimate_date) {
		this.estimate_date = estimate_date;
	}

	public Date getSend_by() {
		return send_by;
	}

	public void setSend_by(Date send_by) {
		this.send_by = send_by;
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

	public Date getCreate_date() {
		return create_date;
	}

	public void setCreate_date(Date create_date) {
		this.create_date = create_date;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}

	@Override
	public String toString() {
		HashMap<String, Object> modelHM = new HashMap<String, Object>();
		BeanInfo info = null;
		try {
			// Introspects the runtime class, so a subclass's extra getters are included too.
			info = Introspector.getBeanInfo(getClass());
			for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
				// Skips the "class" property that getClass exposes, so the output holds only model
				// fields.
				if (!"class".equalsIgnoreCase(pd.getName()))
					modelHM.put(pd.getName(), pd.getReadMethod().invoke(this));
			}
		} catch (IntrospectionException e) {
			// Each caught exception is printed and the loop stops, so the text shows only the
			// properties read before the failure.
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		// Renders as a HashMap, so entry order is not fixed, for example {year=0, status=null,
		// ...} on a fresh instance, and {} if introspection failed.
		return String.valueOf(modelHM);
	}

}
