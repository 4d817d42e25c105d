/*
 * Groups workflow string constants in two inner classes. ACTION holds the labels of workflow
 * actions such as save, approve and send, and PTID holds the identifier of the PCMS service
 * process.
 */
package com.syvaza.pcms.workflow.constant;

public class WorkflowConstant {

	public class ACTION {
		public static final String SAVE             = "Save";
		public static final String CREATE_CASE             = "Create Case";
		public static final String REQ_APPROVE     = "Req Approve";
		public static final String APPROVE         = "Approve";
		public static final String REJECT          = "Reject";
		public static final String REQ_CANCEL      = "Req Cancle";
		public static final String CANCEL          = "Cancle";
		public static final String REJECT_CANCEL   = "Reject Cancle";

		public static final String SEND_CS         = "Send CS";
		public static final String SEND_RC         = "Send RC";
		
	}
	
	public class PTID {
		public static final String PCMS_SERVICE          = "PT00024-001";
	}
}
