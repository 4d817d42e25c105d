/*
 * Serializable holder for one KYC answer row; KYCDAOImpl.insertKYCData reads it field by field
 * when it binds the insert into CM_CUST_KYC.
 */
package com.raldefen.kyc.model;

import java.io.Serializable;

/**
 * One KYC answer of a customer: the answer number or the texts given to a question of a section.
 */
public class KYCM implements Serializable {
	/**
	 * answerKey goes to ANSWER_KEY and customerKey to CUSTOMER_ID; neither is checked here, so a
	 * null key reaches the insert unchanged.
	 */
	private String answerKey;
	private String customerKey;
	/**
	 * The three numbers are primitive ints that start at 0, so a number that was never set is
	 * stored as 0.
	 */
	private int section_no;
	private int question_no;
	private int answer_no;
	/**
	 * These three free-text slots map to ANSWER_TEXT, ANSWER_TEXT2 and ANSWER_TEXT3; a slot left
	 * unset is inserted as NULL.
	 */
	private String answer_text;
	private String answer_text2;
	private String answer_text3;
	/**
	 * Only the user names are carried here; the insert takes the create and update timestamps from
	 * the database.
	 */
	private String create_by;
	private String update_by;

	public String getAnswerKey() {
		return answerKey;
	}

	public void setAnswerKey(String answerKey) {
		this.answerKey = answerKey;
	}

	public String getCustomerKey() {
		return customerKey;
	}

	public void setCustomerKey(String customerKey) {
		this.customerKey = customerKey;
	}

	public int getSection_no() {
		return section_no;
	}

	public void setSection_no(int section_no) {
		this.section_no = section_no;
	}

	public int getQuestion_no() {
		return question_no;
	}

	public void setQuestion_no(int question_no) {
		this.question_no = question_no;
	}

	public int getAnswer_no() {
		return answer_no;
	}

	public void setAnswer_no(int answer_no) {
		this.answer_no = answer_no;
	}

	public String getAnswer_text() {
		return answer_text;
	}

	public void setAnswer_text(String answer_text) {
		this.answer_text = answer_text;
	}

	public String getAnswer_text2() {
		return answer_text2;
	}

	public void setAnswer_text2(String answer_text2) {
		this.answer_text2 = answer_text2;
	}

	public String getAnswer_text3() {
		return answer_text3;
	}

	public void setAnswer_text3(String answer_text3) {
		this.answer_text3 = answer_text3;
	}

	public String getCreate_by() {
		return create_by;
	}

	public void setCreate_by(String create_by) {
		this.create_by = create_by;
	}

	public String getUpdate_by() {
		return update_by;
	}

	public void setUpdate_by(String update_by) {
		this.update_by = update_by;
	}
}
