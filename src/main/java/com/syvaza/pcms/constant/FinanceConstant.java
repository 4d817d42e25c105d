/*
 * Defines status codes for four finance workflows as string constants, with one nested class per
 * workflow, so callers write FinanceConstant.DEPOSIT.STATUS03_APPROVE. Each code is FIN, then two
 * digits for the workflow, then two digits for the step, and the step matches the STATUSnn in the
 * constant name.
 */
package com.syvaza.pcms.constant;

public class FinanceConstant {
	
	public class RECEIVE_INSTALLMENT{
		public static final String STATUS01_REQUEST = "FIN0901"; //รอยื่นเรื่อง
		public static final String STATUS02_APPROVE = "FIN0902"; //รออนุมัติ(ยื่นเรื่องเสร็จสิ้น)
		public static final String STATUS03_PROCESS = "FIN0903"; //ดำเนินการเสร็จสิ้น(ตัดชำระแล้ว)
	}
	/**
	 * DEPOSIT and RESPONSE_DEPOSIT use the same six step names in the same order and differ only
	 * in the workflow digits, 05 versus 13, so FIN0503 and FIN1303 are the same step in different
	 * workflows.
	 */
	public class DEPOSIT{
		public static final String STATUS01_SAVE = "FIN0501"; //กำลังดำเนินการ //ยื่นเรื่อง
		public static final String STATUS02_REQ_APPROVE = "FIN0502"; //รออนุมัติ(ยื่นเรื่องเสร็จสิ้น)
		public static final String STATUS03_APPROVE = "FIN0503"; //อนุมัติ(ยอมรับรายการแล้ว)
		public static final String STATUS04_SUCCESS = "FIN0504"; //ดำเนินการเสร็จสิ้น(ตัดชำระแล้ว)
		public static final String STATUS05_REQ_CANCEL = "FIN0505"; //รอการยกเลิก (ยื่นเรื่องเสร็จสิ้น)
		public static final String STATUS06_CANCEL = "FIN0506"; //ยกเลิกรายการ(เสร็จสิ้น)
	}
	public class CHEQUE_ITEM{
		
		public static final String STATUS01_REQUEST = "FIN1201"; //รอรับเช็ค
		public static final String STATUS02_CHECKING = "FIN1202";//รอขายได้
		public static final String STATUS03_APPROVE = "FIN1203";//ขายได้
		public static final String STATUS04_BOUNCE = "FIN1204";//เช็คถูกตีคืน
		public static final String STATUS05_RETURN = "FIN1205";//สลักหลังเช็คคืน
		
		/**
		 * Unlike the FIN codes above, its value equals its name and carries no step number.
		 */
		public static final String INITIAL_CHEQUE = "INITIAL_CHEQUE";
		
	}
	public class RESPONSE_DEPOSIT{
		public static final String STATUS01_SAVE = "FIN1301"; //รอยื่นเรื่อง
		public static final String STATUS02_REQ_APPROVE = "FIN1302"; //รออนุมัติ(ยื่นเรื่องเสร็จสิ้น)
		public static final String STATUS03_APPROVE = "FIN1303";//อนุมัติ(ตรวจสอบยอดแล้ว)
		public static final String STATUS04_SUCCESS = "FIN1304";//ดำเนินการเสร็จสิ้น(ตัดชำระแล้ว)
		public static final String STATUS05_REQ_CANCEL = "FIN1305"; //รอการยกเลิก (ยื่นเรื่องเสร็จสิ้น)
		public static final String STATUS06_CANCEL = "FIN1306"; //ยกเลิกรายการ(เสร็จสิ้น)
	}
}
