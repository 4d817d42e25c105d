/*
 * Maps named workflow actions to the status changes they cause, and applies them to batches of
 * records in one database connection. A static table, built once by the first instance, links each
 * action id to an eight-entry detail map. The entry holds the table and status code written for
 * the record itself. It may also hold a second table, status and mapping lookup used to update
 * linked records. update reads the entry, writes a status log row and the new status for each id,
 * and cascades to linked records when a main table is set. It commits in its finally block and
 * rolls back on failure.
 */
package com.syvaza.pcms.common.util;

import com.syvaza.pcms.dao.ActionStatusLogDAO;
import com.syvaza.pcms.dao.ActionStatusLogDAOImpl;
import com.syvaza.pcms.shared.dao.ObjectDAO;
import com.syvaza.util.Util;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Instances carry no state of their own; every instance reads and writes the same static actionHM,
 * so creating more instances costs only the null check in the constructor.
 */
public class UpdateWorkFlowAndStatus {
	/**
	 * Used only by update, for a debug line per processed id and a fatal entry when the batch or
	 * its commit fails.
	 */
	static Logger logger = Logger.getLogger(UpdateWorkFlowAndStatus.class);
	
	/**
	 * Shared by all instances and keyed by the actionID constant strings. Each value is one detail
	 * map holding the eight keys declared below. It stays null until the first constructor call,
	 * so static code that reads it before any instance exists gets null rather than an empty map.
	 */
	public static HashMap<String, HashMap<String, String>> actionHM = null;

	/**
	 * These eight strings are the keys of every detail map. create(...) writes all of them, and
	 * update reads them back by the same names, so renaming a key means changing both sides.
	 */
	public static final String TABLE_ACTION = "TABLE_ACTION";
	public static final String STATUS_ACTION = "STATUS_ACTION";
	public static final String TABLE_MAIN = "TABLE_MAIN";
	public static final String STATUS_MAIN = "STATUS_MAIN";
	public static final String TABLE_MAPPING = "TABLE_MAPPING";
	public static final String MAPPING_KEY = "MAPPING_KEY";
	public static final String MAPPING_FIND = "MAPPING_FIND";
	/**
	 * Holds the free-text label given as the last create argument, such as "Save" or "Approve".
	 * Many entries leave it as an empty string.
	 */
	public static final String WORKFLOW_ACTION = "WORKFLOW_ACTION";
	
	/**
	 * Assigns the empty map before calling create(), because each create(...) call writes into
	 * actionHM and would fail on a null field. Any later instance sees a non-null map and skips
	 * the build.
	 */
	public UpdateWorkFlowAndStatus(){
		if(actionHM==null){
			actionHM = new HashMap<String, HashMap<String,String>>();
			create();
		}
	}

	/**
	 * Constant holder whose values each spell their own field name, so callers pass these as the
	 * ACTION value of update. Only ids registered in create() resolve through get. An id declared
	 * here without a create entry makes update return without touching the database.
	 */
	public class actionID{
		/**
		 * Registered with only STATUS_ASSET and AS001, so applying it sets the asset record's own
		 * status and cascades nothing.
		 */
		public static final String ASSET_SAVE = "ASSET_SAVE";
		
		//Register Asset
		public static final String REGIS_ASSET_SAVE = "REGIS_ASSET_SAVE";
		/**
		 * Most groups follow the same eight-step pattern: save, request approve, approve, reject,
		 * request cancel, cancel, reject cancel and cancel approve. The registration rows in
		 * create() repeat this pattern group by group.
		 */
		public static final String REGIS_ASSET_REQ_APPROVE= "REGIS_ASSET_REQ_APPROVE";
		public static final String REGIS_ASSET_APPROVE= "REGIS_ASSET_APPROVE";
		public static final String REGIS_ASSET_REJECT= "REGIS_ASSET_REJECT";
		public static final String REGIS_ASSET_REQ_CANCEL= "REGIS_ASSET_REQ_CANCEL";
		public static final String REGIS_ASSET_CANCEL= "REGIS_ASSET_CANCEL";
		public static final String REGIS_ASSET_REJECT_CANCEL= "REGIS_ASSET_REJECT_CANCEL";
		public static final String REGIS_ASSET_CANCEL_APPROVE= "REGIS_ASSET_CANCEL_APPROVE";
		public static final String REGIS_ASSET_REQ_AGENT= "REGIS_ASSET_REQ_AGENT";
		
		//Publish Asset
		public static final String PUBLISH_ASSET_SAVE= "PUBLISH_ASSET_SAVE";
		public static final String PUBLISH_ASSET_REQ_APPROVE= "PUBLISH_ASSET_REQ_APPROVE";
		public static final String PUBLISH_ASSET_APPROVE= "PUBLISH_ASSET_APPROVE";
		public static final String PUBLISH_ASSET_REJECT= "PUBLISH_ASSET_REJECT";
		public static final String PUBLISH_ASSET_REQ_CANCEL= "PUBLISH_ASSET_REQ_CANCEL";
		public static final String PUBLISH_ASSET_CANCEL= "PUBLISH_ASSET_CANCEL";
		public static final String PUBLISH_ASSET_REJECT_CANCEL= "PUBLISH_ASSET_REJECT_CANCEL";
		public static final String PUBLISH_ASSET_CANCEL_APPROVE= "PUBLISH_ASSET_CANCEL_APPROVE";
		
		/**
		 * The free-asset pair only changes STATUS_PUBLISH_ASSET, to RAS010 and RAS008
		 * respectively, with no second table.
		 */
		public static final String PUBLISH_ASSET_FREE_ASSET= "PUBLISH_ASSET_FREE_ASSET";
		public static final String PUBLISH_ASSET_CANCEL_FREE_ASSET= "PUBLISH_ASSET_CANCEL_FREE_ASSET";
		
		/**
		 * SEND_RC is registered with RAS008, the same code as CANCEL_FREE_ASSET, so both leave a
		 * publish record in the same status.
		 */
		public static final String PUBLISH_ASSET_SEND_RC= "PUBLISH_ASSET_SEND_RC";
		public static final String PUBLISH_ASSET_REQ_AGENT= "PUBLISH_ASSET_REQ_AGENT";
		
		//Service Request
		public static final String SERVICE_REQUEST_SAVE= "SERVICE_REQUEST_SAVE";
		/**
		 * Plain service request actions touch only STATUS_SERVICE_REQUEST, with TSS01xx codes and
		 * no cascade.
		 */
		public static final String SERVICE_REQUEST_REQ_APPROVE= "SERVICE_REQUEST_REQ_APPROVE";
		public static final String SERVICE_REQUEST_APPROVE= "SERVICE_REQUEST_APPROVE";
		public static final String SERVICE_REQUEST_REJECT= "SERVICE_REQUEST_REJECT";
		public static final String SERVICE_REQUEST_REQ_CANCEL= "SERVICE_REQUEST_REQ_CANCEL";
		public static final String SERVICE_REQUEST_CANCEL= "SERVICE_REQUEST_CANCEL";
		public static final String SERVICE_REQUEST_REJECT_CANCEL= "SERVICE_REQUEST_REJECT_CANCEL";
		public static final String SERVICE_REQUEST_CANCEL_APPROVE= "SERVICE_REQUEST_CANCEL_APPROVE";
		
		//Asset Split Request
		public static final String SR_ASSET_SPLIT_SAVE= "SR_ASSET_SPLIT_SAVE";
		/**
		 * Split actions share the STATUS_SERVICE_REQUEST table with other service request groups
		 * but use their own TSS51xx codes.
		 */
		public static final String SR_ASSET_SPLIT_REQ_APPROVE= "SR_ASSET_SPLIT_REQ_APPROVE";
		public static final String SR_ASSET_SPLIT_APPROVE= "SR_ASSET_SPLIT_APPROVE";
		public static final String SR_ASSET_SPLIT_REJECT= "SR_ASSET_SPLIT_REJECT";
		public static final String SR_ASSET_SPLIT_REQ_CANCEL= "SR_ASSET_SPLIT_REQ_CANCEL";
		public static final String SR_ASSET_SPLIT_CANCEL= "SR_ASSET_SPLIT_CANCEL";
		public static final String SR_ASSET_SPLIT_REJECT_CANCEL= "SR_ASSET_SPLIT_REJECT_CANCEL";
		public static final String SR_ASSET_SPLIT_CANCEL_APPROVE= "SR_ASSET_SPLIT_CANCEL_APPROVE";
		
		public static final String SR_ASSET_SPLIT_REQ_AGENT= "SR_ASSET_SPLIT_REQ_AGENT";
		
		/**
		 * SEND_CS and SEND_RC are both registered with TSS5108, so the two actions give the same
		 * record status.
		 */
		public static final String SR_ASSET_SPLIT_SEND_CS= "SR_ASSET_SPLIT_SEND_CS";
		public static final String SR_ASSET_SPLIT_SEND_RC= "SR_ASSET_SPLIT_SEND_RC";
		
		//Asset Distribute Request
		public static final String SR_ASSET_DISTRIBUTE_SAVE= "SR_ASSET_DISTRIBUTE_SAVE";
		/**
		 * Distribute actions use TSS50xx codes. Only APPROVE and CANCEL_APPROVE cascade, through
		 * SERVICE_MAPPING_ASSET, to STATUS_ASSET.
		 */
		public static final String SR_ASSET_DISTRIBUTE_REQ_APPROVE= "SR_ASSET_DISTRIBUTE_REQ_APPROVE";
		public static final String SR_ASSET_DISTRIBUTE_APPROVE= "SR_ASSET_DISTRIBUTE_APPROVE";
		public static final String SR_ASSET_DISTRIBUTE_REJECT= "SR_ASSET_DISTRIBUTE_REJECT";
		public static final String SR_ASSET_DISTRIBUTE_REQ_CANCEL= "SR_ASSET_DISTRIBUTE_REQ_CANCEL";
		public static final String SR_ASSET_DISTRIBUTE_CANCEL= "SR_ASSET_DISTRIBUTE_CANCEL";
		public static final String SR_ASSET_DISTRIBUTE_REJECT_CANCEL= "SR_ASSET_DISTRIBUTE_REJECT_CANCEL";
		public static final String SR_ASSET_DISTRIBUTE_CANCEL_APPROVE= "SR_ASSET_DISTRIBUTE_CANCEL_APPROVE";

		public static final String SR_ASSET_DISTRIBUTE_SEND_RC= "SR_ASSET_DISTRIBUTE_SEND_RC";
		public static final String SR_ASSET_DISTRIBUTE_REQ_AGENT= "SR_ASSET_DISTRIBUTE_REQ_AGENT";
		
		//Application
		public static final String APPLICATION_SAVE= "APPLICATION_SAVE";
		/**
		 * Application actions write STATUS_APPLICATION with APPxx codes only; none of them updates
		 * a second table.
		 */
		public static final String APPLICATION_REQ_APPROVE= "APPLICATION_REQ_APPROVE";
		public static final String APPLICATION_APPROVE= "APPLICATION_APPROVE";
		public static final String APPLICATION_REJECT= "APPLICATION_REJECT";
		public static final String APPLICATION_REQ_CANCEL= "APPLICATION_REQ_CANCEL";
		public static final String APPLICATION_CANCEL= "APPLICATION_CANCEL";
		public static final String APPLICATION_REJECT_CANCEL= "APPLICATION_REJECT_CANCEL";
		public static final String APPLICATION_CANCEL_APPROVE= "APPLICATION_CANCEL_APPROVE";
		public static final String APPLICATION_SEND_CS= "APPLICATION_SEND_CS";
		/**
		 * Registered with APP02 and no label, separate from the ordinary REQ_APPROVE code APP04.
		 */
		public static final String APPLICATION_REQ_APPROVE_RELATE_ORG = "APPLICATION_REQ_APPROVE_RELATE_ORG";
		public static final String APPLICATION_SIGN_CS= "APPLICATION_SIGN_CS";
		
		//Application Group
		public static final String APPLICATION_GRP_SAVE= "APPLICATION_GRP_SAVE";
		/**
		 * The group actions reuse the same APPxx codes as single applications but write them to
		 * STATUS_APPLICATION_GRP.
		 */
		public static final String APPLICATION_GRP_REQ_APPROVE= "APPLICATION_GRP_REQ_APPROVE";
		public static final String APPLICATION_GRP_APPROVE= "APPLICATION_GRP_APPROVE";
		public static final String APPLICATION_GRP_REJECT= "APPLICATION_GRP_REJECT";
		public static final String APPLICATION_GRP_REQ_CANCEL= "APPLICATION_GRP_REQ_CANCEL";
		public static final String APPLICATION_GRP_CANCEL= "APPLICATION_GRP_CANCEL";
		public static final String APPLICATION_GRP_REJECT_CANCEL= "APPLICATION_GRP_REJECT_CANCEL";
		public static final String APPLICATION_GRP_CANCEL_APPROVE= "APPLICATION_GRP_CANCEL_APPROVE";
		public static final String APPLICATION_GRP_SEND_CS= "APPLICATION_GRP_SEND_CS";
		
		//App Bad Debt
		public static final String APP_BAD_DEBT_SAVE= "APP_BAD_DEBT_SAVE";
		/**
		 * Bad-debt actions write the STATUS_APPLICATION table shared with applications, using
		 * COM53xx codes to keep their statuses apart.
		 */
		public static final String APP_BAD_DEBT_REQ_APPROVE= "APP_BAD_DEBT_REQ_APPROVE";
		public static final String APP_BAD_DEBT_APPROVE= "APP_BAD_DEBT_APPROVE";
		public static final String APP_BAD_DEBT_REJECT= "APP_BAD_DEBT_REJECT";
		public static final String APP_BAD_DEBT_REQ_CANCEL= "APP_BAD_DEBT_REQ_CANCEL";
		public static final String APP_BAD_DEBT_CANCEL= "APP_BAD_DEBT_CANCEL";
		public static final String APP_BAD_DEBT_REJECT_CANCEL= "APP_BAD_DEBT_REJECT_CANCEL";
		public static final String APP_BAD_DEBT_CANCEL_APPROVE= "APP_BAD_DEBT_CANCEL_APPROVE";
		public static final String APP_BAD_DEBT_SEND_CS= "APP_BAD_DEBT_SEND_CS";
		
		//Project
		public static final String PROJECT_CANCEL= "PROJECT_CANCEL";
		/**
		 * Project, community and customer share the SPP0101 and SPP0102 codes, each in its own
		 * status table.
		 */
		public static final String PROJECT_SUBMIT= "PROJECT_SUBMIT";
		
		//Community
		public static final String COMMUNITY_SUBMIT= "COMMUNITY_SUBMIT";
		public static final String COMMUNITY_CANCEL= "COMMUNITY_CANCEL";
		
		// Customer
		public static final String CUSTOMER_CANCEL = "CUSTOMER_CANCEL";
		
		//Deposit Note
		public static final String DEPOSIT_NOTE_SAVE= "DEPOSIT_NOTE_SAVE";
		/**
		 * create() registers no DEPOSIT_NOTE entries, so passing one of these ids to update finds
		 * no detail and changes nothing.
		 */
		public static final String DEPOSIT_NOTE_REQ_APPROVE= "DEPOSIT_NOTE_REQ_APPROVE";
		public static final String DEPOSIT_NOTE_APPROVE= "DEPOSIT_NOTE_APPROVE";
		public static final String DEPOSIT_NOTE_REJECT= "DEPOSIT_NOTE_REJECT";
		public static final String DEPOSIT_NOTE_REQ_CANCEL= "DEPOSIT_NOTE_REQ_CANCEL";
		public static final String DEPOSIT_NOTE_CANCEL= "DEPOSIT_NOTE_CANCEL";
		public static final String DEPOSIT_NOTE_REJECT_CANCEL= "DEPOSIT_NOTE_REJECT_CANCEL";
		public static final String DEPOSIT_NOTE_CANCEL_APPROVE= "DEPOSIT_NOTE_CANCEL_APPROVE";	
		public static final String DEPOSIT_NOTE_SEND_CS= "DEPOSIT_NOTE_SEND_CS";
		
		//Deposit Slip
		public static final String DEPOSIT_SLIP_SAVE= "DEPOSIT_SLIP_SAVE";
		public static final String DEPOSIT_SLIP_REQ_APPROVE= "DEPOSIT_SLIP_REQ_APPROVE";
		public static final String DEPOSIT_SLIP_APPROVE= "DEPOSIT_SLIP_APPROVE";
		public static final String DEPOSIT_SLIP_REJECT= "DEPOSIT_SLIP_REJECT";
		public static final String DEPOSIT_SLIP_REQ_CANCEL= "DEPOSIT_SLIP_REQ_CANCEL";
		public static final String DEPOSIT_SLIP_CANCEL= "DEPOSIT_SLIP_CANCEL";
		public static final String DEPOSIT_SLIP_REJECT_CANCEL= "DEPOSIT_SLIP_REJECT_CANCEL";
		public static final String DEPOSIT_SLIP_CANCEL_APPROVE= "DEPOSIT_SLIP_CANCEL_APPROVE";
		public static final String DEPOSIT_SLIP_SEND_CS= "DEPOSIT_SLIP_SEND_CS";
		
		//Finance Import
		public static final String FINANCE_IMPORT_SAVE= "FINANCE_IMPORT_SAVE";
		/**
		 * Import, direct debit, Fuji and ticket groups add a SUCCESS step that gets its own code
		 * after APPROVE.
		 */
		public static final String FINANCE_IMPORT_REQ_APPROVE= "FINANCE_IMPORT_REQ_APPROVE";
		public static final String FINANCE_IMPORT_APPROVE= "FINANCE_IMPORT_APPROVE";
		public static final String FINANCE_IMPORT_REJECT= "FINANCE_IMPORT_REJECT";
		public static final String FINANCE_IMPORT_SUCCESS= "FINANCE_IMPORT_SUCCESS";
		public static final String FINANCE_IMPORT_REQ_CANCEL= "FINANCE_IMPORT_REQ_CANCEL";
		public static final String FINANCE_IMPORT_CANCEL= "FINANCE_IMPORT_CANCEL";
		public static final String FINANCE_IMPORT_REJECT_CANCEL= "FINANCE_IMPORT_REJECT_CANCEL";
		public static final String FINANCE_IMPORT_CANCEL_APPROVE= "FINANCE_IMPORT_CANCEL_APPROVE";
		
		//Finance Direct Debit
		public static final String FINANCE_DIRECTDEBIT_SAVE= "FINANCE_DIRECTDEBIT_SAVE";
		public static final String FINANCE_DIRECTDEBIT_REQ_APPROVE= "FINANCE_DIRECTDEBIT_REQ_APPROVE";
		public static final String FINANCE_DIRECTDEBIT_APPROVE= "FINANCE_DIRECTDEBIT_APPROVE";
		public static final String FINANCE_DIRECTDEBIT_REJECT= "FINANCE_DIRECTDEBIT_REJECT";
		public static final String FINANCE_DIRECTDEBIT_SUCCESS= "FINANCE_DIRECTDEBIT_SUCCESS";
		public static final String FINANCE_DIRECTDEBIT_REQ_CANCEL= "FINANCE_DIRECTDEBIT_REQ_CANCEL";
		public static final String FINANCE_DIRECTDEBIT_CANCEL= "FINANCE_DIRECTDEBIT_CANCEL";
		public static final String FINANCE_DIRECTDEBIT_REJECT_CANCEL= "FINANCE_DIRECTDEBIT_REJECT_CANCEL";
		public static final String FINANCE_DIRECTDEBIT_CANCEL_APPROVE= "FINANCE_DIRECTDEBIT_CANCEL_APPROVE";
		
		//Finance Fuji
		public static final String FINANCE_FUJI_SAVE= "FINANCE_FUJI_SAVE";
		public static final String FINANCE_FUJI_REQ_APPROVE= "FINANCE_FUJI_REQ_APPROVE";
		public static final String FINANCE_FUJI_APPROVE= "FINANCE_FUJI_APPROVE";
		public static final String FINANCE_FUJI_REJECT= "FINANCE_FUJI_REJECT";
		public static final String FINANCE_FUJI_SUCCESS= "FINANCE_FUJI_SUCCESS";	
		public static final String FINANCE_FUJI_REQ_CANCEL= "FINANCE_FUJI_REQ_CANCEL";
		public static final String FINANCE_FUJI_CANCEL= "FINANCE_FUJI_CANCEL";
		public static final String FINANCE_FUJI_REJECT_CANCEL= "FINANCE_FUJI_REJECT_CANCEL"; 
		public static final String FINANCE_FUJI_CANCEL_APPROVE= "FINANCE_FUJI_CANCEL_APPROVE";
		
		//Finance Ticket
		public static final String FINANCE_TICKET_SAVE= "FINANCE_TICKET_SAVE";
		public static final String FINANCE_TICKET_REQ_APPROVE= "FINANCE_TICKET_REQ_APPROVE";
		public static final String FINANCE_TICKET_APPROVE= "FINANCE_TICKET_APPROVE";
		public static final String FINANCE_TICKET_REJECT= "FINANCE_TICKET_REJECT";
		public static final String FINANCE_TICKET_SUCCESS= "FINANCE_TICKET_SUCCESS";
		public static final String FINANCE_TICKET_REQ_CANCEL= "FINANCE_TICKET_REQ_CANCEL";
		public static final String FINANCE_TICKET_CANCEL= "FINANCE_TICKET_CANCEL";
		public static final String FINANCE_TICKET_REJECT_CANCEL= "FINANCE_TICKET_REJECT_CANCEL";
		public static final String FINANCE_TICKET_CANCEL_APPROVE= "FINANCE_TICKET_CANCEL_APPROVE";
		
		//Finance Daily
		public static final String FINANCE_DAILY_REQ_FIN_APPROVE = "FINANCE_DAILY_REQ_FIN_APPROVE";
		/**
		 * Daily finance runs two approval stages in RECEIVE_INSTALLMENT. A finance reject returns
		 * to FIN0401, while an accounting reject returns to FIN0403, the finance-approved code.
		 */
		public static final String FINANCE_DAILY_FIN_APPROVE = "FINANCE_DAILY_FIN_APPROVE";
		public static final String FINANCE_DAILY_FIN_REJECT = "FINANCE_DAILY_FIN_REJECT";
		public static final String FINANCE_DAILY_REQ_ACT_APPROVE = "FINANCE_DAILY_REQ_ACT_APPROVE";
		public static final String FINANCE_DAILY_ACT_APPROVE = "FINANCE_DAILY_ACT_APPROVE";
		public static final String FINANCE_DAILY_ACT_REJECT = "FINANCE_DAILY_ACT_REJECT";
		
		//Public Utility
		public static final String PUBLIC_UTILITY_SAVE= "PUBLIC_UTILITY_SAVE";
		/**
		 * SUBMIT_FINANCE sits between APPROVE and SUCCESS in the public utility flow, with code
		 * FIN1107.
		 */
		public static final String PUBLIC_UTILITY_REQ_APPROVE= "PUBLIC_UTILITY_REQ_APPROVE";
		public static final String PUBLIC_UTILITY_APPROVE= "PUBLIC_UTILITY_APPROVE";
		public static final String PUBLIC_UTILITY_SUBMIT_FINANCE= "PUBLIC_UTILITY_SUBMIT_FINANCE";
		public static final String PUBLIC_UTILITY_REJECT= "PUBLIC_UTILITY_REJECT";
		public static final String PUBLIC_UTILITY_SUCCESS= "PUBLIC_UTILITY_SUCCESS";
		public static final String PUBLIC_UTILITY_REQ_CANCEL= "PUBLIC_UTILITY_REQ_CANCEL";
		public static final String PUBLIC_UTILITY_CANCEL= "PUBLIC_UTILITY_CANCEL";
		public static final String PUBLIC_UTILITY_REJECT_CANCEL= "PUBLIC_UTILITY_REJECT_CANCEL";
		public static final String PUBLIC_UTILITY_CANCEL_APPROVE= "PUBLIC_UTILITY_CANCEL_APPROVE";
		
		//Application Decreate
		public static final String APP_DECREATE_SAVE= "APP_DECREATE_SAVE";
		/**
		 * Registered under STATUS_APPLICATION with COM51xx codes, alongside the COM53xx bad-debt
		 * codes in the same table.
		 */
		public static final String APP_DECREATE_REQ_APPROVE= "APP_DECREATE_REQ_APPROVE";
		public static final String APP_DECREATE_APPROVE= "APP_DECREATE_APPROVE";
		public static final String APP_DECREATE_REJECT= "APP_DECREATE_REJECT";
		public static final String APP_DECREATE_REQ_CANCEL= "APP_DECREATE_REQ_CANCEL";
		public static final String APP_DECREATE_CANCEL= "APP_DECREATE_CANCEL";
		public static final String APP_DECREATE_REJECT_CANCEL= "APP_DECREATE_REJECT_CANCEL";
		public static final String APP_DECREATE_CANCEL_APPROVE= "APP_DECREATE_CANCEL_APPROVE";
		public static final String APP_DECREATE_APPROVE_RELATE_ORG= "APP_DECREATE_APPROVE_RELATE_ORG";
		
		//Finance Payable
		public static final String FINANCE_PAYABLE_SAVE= "FINANCE_PAYABLE_SAVE";
		/**
		 * Payable has a second approval round for payment. A payment reject sets FIN0603, the same
		 * code as the first APPROVE, rather than the save code.
		 */
		public static final String FINANCE_PAYABLE_REQ_APPROVE= "FINANCE_PAYABLE_REQ_APPROVE";
		public static final String FINANCE_PAYABLE_APPROVE= "FINANCE_PAYABLE_APPROVE";
		public static final String FINANCE_PAYABLE_REJECT= "FINANCE_PAYABLE_REJECT";
		public static final String FINANCE_PAYABLE_REQ_CANCEL= "FINANCE_PAYABLE_REQ_CANCEL";
		public static final String FINANCE_PAYABLE_PAYMENT_REQ_APPROVE= "FINANCE_PAYABLE_PAYMENT_REQ_APPROVE";
		public static final String FINANCE_PAYABLE_PAYMENT_APPROVE= "FINANCE_PAYABLE_PAYMENT_APPROVE";
		public static final String FINANCE_PAYABLE_PAYMENT_REJECT= "FINANCE_PAYABLE_PAYMENT_REJECT";
		
		//Cheque Deposit
		public static final String CHEQUE_DEPOSIT_SAVE= "CHEQUE_DEPOSIT_SAVE";
		/**
		 * CHEQUE_DEPOSIT_SUCCESS is registered with FIN0503, the same code as APPROVE, so both
		 * actions leave the same status.
		 */
		public static final String CHEQUE_DEPOSIT_REQ_APPROVE= "CHEQUE_DEPOSIT_REQ_APPROVE";
		public static final String CHEQUE_DEPOSIT_APPROVE= "CHEQUE_DEPOSIT_APPROVE";
		public static final String CHEQUE_DEPOSIT_REJECT= "CHEQUE_DEPOSIT_REJECT";
		public static final String CHEQUE_DEPOSIT_CANCEL= "CHEQUE_DEPOSIT_CANCEL";
		public static final String CHEQUE_DEPOSIT_SUCCESS= "CHEQUE_DEPOSIT_SUCCESS";
		
		// Property tax pre
		public static final String PROPERTY_TAX_PRE_SAVE = "PROPERTY_TAX_PRE_SAVE";
		/**
		 * The tax groups have no REJECT_CANCEL or CANCEL_APPROVE registrations. Their APPROVE rows
		 * are the only ones that cascade, each with its own FIN20xx or FIN21xx main status.
		 */
		public static final String PROPERTY_TAX_PRE_REQ_APPROVE= "PROPERTY_TAX_PRE_REQ_APPROVE";
		public static final String PROPERTY_TAX_PRE_APPROVE= "PROPERTY_TAX_PRE_APPROVE";
		public static final String PROPERTY_TAX_PRE_REJECT= "PROPERTY_TAX_PRE_REJECT";
		public static final String PROPERTY_TAX_PRE_REQ_CANCEL= "PROPERTY_TAX_PRE_REQ_CANCEL";
		public static final String PROPERTY_TAX_PRE_CANCEL= "PROPERTY_TAX_PRE_CANCEL";
		
		// Property tax submit
		public static final String PROPERTY_TAX_SUBMIT_SAVE = "PROPERTY_TAX_SUBMIT_SAVE";
		public static final String PROPERTY_TAX_SUBMIT_REQ_APPROVE= "PROPERTY_TAX_SUBMIT_REQ_APPROVE";
		public static final String PROPERTY_TAX_SUBMIT_APPROVE= "PROPERTY_TAX_SUBMIT_APPROVE";
		public static final String PROPERTY_TAX_SUBMIT_REJECT= "PROPERTY_TAX_SUBMIT_REJECT";
		public static final String PROPERTY_TAX_SUBMIT_REQ_CANCEL= "PROPERTY_TAX_SUBMIT_REQ_CANCEL";
		public static final String PROPERTY_TAX_SUBMIT_CANCEL= "PROPERTY_TAX_SUBMIT_CANCEL";
		
		// Property tax record
		public static final String PROPERTY_TAX_RECORD_SAVE = "PROPERTY_TAX_RECORD_SAVE";
		public static final String PROPERTY_TAX_RECORD_REQ_APPROVE= "PROPERTY_TAX_RECORD_REQ_APPROVE";
		public static final String PROPERTY_TAX_RECORD_APPROVE= "PROPERTY_TAX_RECORD_APPROVE";
		public static final String PROPERTY_TAX_RECORD_REJECT= "PROPERTY_TAX_RECORD_REJECT";
		public static final String PROPERTY_TAX_RECORD_REQ_CANCEL= "PROPERTY_TAX_RECORD_REQ_CANCEL";
		public static final String PROPERTY_TAX_RECORD_CANCEL= "PROPERTY_TAX_RECORD_CANCEL";
		
		// Property tax adjust
		public static final String PROPERTY_TAX_ADJUST_SAVE = "PROPERTY_TAX_ADJUST_SAVE";
		public static final String PROPERTY_TAX_ADJUST_REQ_APPROVE= "PROPERTY_TAX_ADJUST_REQ_APPROVE";
		public static final String PROPERTY_TAX_ADJUST_APPROVE= "PROPERTY_TAX_ADJUST_APPROVE";
		public static final String PROPERTY_TAX_ADJUST_REJECT= "PROPERTY_TAX_ADJUST_REJECT";
		public static final String PROPERTY_TAX_ADJUST_REQ_CANCEL= "PROPERTY_TAX_ADJUST_REQ_CANCEL";
		public static final String PROPERTY_TAX_ADJUST_CANCEL= "PROPERTY_TAX_ADJUST_CANCEL";
		
		// local tax pre
		public static final String LOCAL_TAX_PRE_SAVE = "LOCAL_TAX_PRE_SAVE";
		/**
		 * Local tax groups reuse the property tax TSS codes but write LOCAL_TAX_REQ, and cascade
		 * to LOCAL_TAX through SERVICE_LOCAL_TAX.
		 */
		public static final String LOCAL_TAX_PRE_REQ_APPROVE= "LOCAL_TAX_PRE_REQ_APPROVE";
		public static final String LOCAL_TAX_PRE_APPROVE= "LOCAL_TAX_PRE_APPROVE";
		public static final String LOCAL_TAX_PRE_REJECT= "LOCAL_TAX_PRE_REJECT";
		public static final String LOCAL_TAX_PRE_REQ_CANCEL= "LOCAL_TAX_PRE_REQ_CANCEL";
		public static final String LOCAL_TAX_PRE_CANCEL= "LOCAL_TAX_PRE_CANCEL";
		
		// local tax submit
		public static final String LOCAL_TAX_SUBMIT_SAVE = "LOCAL_TAX_SUBMIT_SAVE";
		public static final String LOCAL_TAX_SUBMIT_REQ_APPROVE= "LOCAL_TAX_SUBMIT_REQ_APPROVE";
		public static final String LOCAL_TAX_SUBMIT_APPROVE= "LOCAL_TAX_SUBMIT_APPROVE";
		public static final String LOCAL_TAX_SUBMIT_REJECT= "LOCAL_TAX_SUBMIT_REJECT";
		public static final String LOCAL_TAX_SUBMIT_REQ_CANCEL= "LOCAL_TAX_SUBMIT_REQ_CANCEL";
		public static final String LOCAL_TAX_SUBMIT_CANCEL= "LOCAL_TAX_SUBMIT_CANCEL";
		
		// local tax record
		public static final String LOCAL_TAX_RECORD_SAVE = "LOCAL_TAX_RECORD_SAVE";
		public static final String LOCAL_TAX_RECORD_REQ_APPROVE= "LOCAL_TAX_RECORD_REQ_APPROVE";
		public static final String LOCAL_TAX_RECORD_APPROVE= "LOCAL_TAX_RECORD_APPROVE";
		public static final String LOCAL_TAX_RECORD_REJECT= "LOCAL_TAX_RECORD_REJECT";
		public static final String LOCAL_TAX_RECORD_REQ_CANCEL= "LOCAL_TAX_RECORD_REQ_CANCEL";
		public static final String LOCAL_TAX_RECORD_CANCEL= "LOCAL_TAX_RECORD_CANCEL";
		
		// local tax adjust
		public static final String LOCAL_TAX_ADJUST_SAVE = "LOCAL_TAX_ADJUST_SAVE";
		public static final String LOCAL_TAX_ADJUST_REQ_APPROVE= "LOCAL_TAX_ADJUST_REQ_APPROVE";
		public static final String LOCAL_TAX_ADJUST_APPROVE= "LOCAL_TAX_ADJUST_APPROVE";
		public static final String LOCAL_TAX_ADJUST_REJECT= "LOCAL_TAX_ADJUST_REJECT";
		public static final String LOCAL_TAX_ADJUST_REQ_CANCEL= "LOCAL_TAX_ADJUST_REQ_CANCEL";
		public static final String LOCAL_TAX_ADJUST_CANCEL= "LOCAL_TAX_ADJUST_CANCEL";
		
		// claim info
		public static final String CLAIM_INFO_SAVE = "CLAIM_INFO_SAVE";
		/**
		 * Claim actions carry a CHECKING step, TSS2502, between save and approve; reject returns
		 * to the save code TSS2501.
		 */
		public static final String CLAIM_INFO_APPROVE= "CLAIM_INFO_APPROVE";
		public static final String CLAIM_INFO_CHECKING= "CLAIM_INFO_CHECKING";
		public static final String CLAIM_INFO_REJECT= "CLAIM_INFO_REJECT";
		
		// insurance info
		public static final String SERVICE_INSURE_SAVE = "SERVICE_INSURE_SAVE";
		/**
		 * Insurance adds FINISH and CANCEL on top of the claim-style save, checking, approve and
		 * reject steps.
		 */
		public static final String SERVICE_INSURE_APPROVE = "SERVICE_INSURE_APPROVE";
		public static final String SERVICE_INSURE_CHECKING = "SERVICE_INSURE_CHECKING";
		public static final String SERVICE_INSURE_REJECT = "SERVICE_INSURE_REJECT";
		public static final String SERVICE_INSURE_FINISH = "SERVICE_INSURE_FINISH";
		public static final String SERVICE_INSURE_CANCEL = "SERVICE_INSURE_CANCEL";
		
		// warehouse info
		public static final String SERVICE_WAREHOUSE_DOC = "SERVICE_WAREHOUSE_DOC";
	}
	
	/**
	 * Registers every known action, one call per id. The argument order is id, action table,
	 * action status, main table, main status, mapping table, mapping key, mapping find field and
	 * label. Empty strings mark parts an action does not use, and an empty main table turns the
	 * cascade off in update. Adding an action means one new line here plus its constant.
	 */
	public void create(){
		//Asset
		create(actionID.ASSET_SAVE, 		"STATUS_ASSET",			"AS001",	"", 					"",		"", 						"",					"", 			"");
		
		// Example of a cascading row, REGIS_ASSET_SAVE with ids {"12"}. update writes AAS001 to
		// STATUS_REGISTER_ASSET for record 12. It then asks findIDMainTable with
		// REGISTER_MAPPING_ASSET, REGISTER_ASSET_ID, ASSET_CODE and 12, and writes AS001 to
		// STATUS_ASSET for each id returned.
		create(actionID.REGIS_ASSET_SAVE, 	"STATUS_REGISTER_ASSET","AAS001",	"STATUS_ASSET", 		"AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Save");
		create(actionID.REGIS_ASSET_REQ_APPROVE, 	"STATUS_REGISTER_ASSET","AAS004",	"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Req Approve");
		// APPROVE is the only register row whose main status differs, AS002. The other register
		// rows put AS001 back on the linked assets.
		create(actionID.REGIS_ASSET_APPROVE, 		"STATUS_REGISTER_ASSET","AAS005",	"STATUS_ASSET", "AS002","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Approve");
		create(actionID.REGIS_ASSET_REJECT, 		"STATUS_REGISTER_ASSET","AAS001",	"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Reject");
		create(actionID.REGIS_ASSET_REQ_CANCEL, 	"STATUS_REGISTER_ASSET","AAS006",	"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Req Cancle");
		create(actionID.REGIS_ASSET_CANCEL, 		"STATUS_REGISTER_ASSET","AAS007",	"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Cancle");
		// The empty action status here makes update call findOldStatus for each record instead of
		// writing a fixed code. Each record returns to the status its log holds, while linked
		// assets still get AS001.
		create(actionID.REGIS_ASSET_REJECT_CANCEL, 	"STATUS_REGISTER_ASSET","",			"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"Reject Cancle");
		// CANCEL_APPROVE writes AAS004, the same code as REQ_APPROVE, so a refused cancel request
		// leaves the record awaiting approval again.
		create(actionID.REGIS_ASSET_CANCEL_APPROVE, "STATUS_REGISTER_ASSET","AAS004",	"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"");
		create(actionID.REGIS_ASSET_REQ_AGENT, 	"STATUS_REGISTER_ASSET","AAS002",	"STATUS_ASSET", "AS001","REGISTER_MAPPING_ASSET", 	"REGISTER_ASSET_ID","ASSET_CODE",	"");
		

		// Publish rows cascade through ASSET_ITEM, looking up ASSET_CODE by ASSET_ITEM_CODE, and
		// mostly set linked assets to AS003.
		create(actionID.PUBLISH_ASSET_SAVE,		 	"STATUS_PUBLISH_ASSET","RAS001",	"STATUS_ASSET", "AS003","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Save");
		create(actionID.PUBLISH_ASSET_REQ_APPROVE, 	"STATUS_PUBLISH_ASSET","RAS004",	"STATUS_ASSET", "AS003","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Req Approve");
		create(actionID.PUBLISH_ASSET_APPROVE, 		"STATUS_PUBLISH_ASSET","RAS005",	"STATUS_ASSET", "AS004","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Approve");
		create(actionID.PUBLISH_ASSET_REJECT, 		"STATUS_PUBLISH_ASSET","RAS001",	"STATUS_ASSET", "AS003","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Reject");
		create(actionID.PUBLISH_ASSET_REQ_CANCEL, 	"STATUS_PUBLISH_ASSET","RAS006",	"STATUS_ASSET", "AS003","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Req Cancle");
		// Cancel is the publish row that sets linked assets to AS002, the code REGIS_ASSET_APPROVE
		// writes. APPROVE sets AS004.
		create(actionID.PUBLISH_ASSET_CANCEL, 		"STATUS_PUBLISH_ASSET","RAS007",	"STATUS_ASSET", "AS002","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Cancle");
		create(actionID.PUBLISH_ASSET_REJECT_CANCEL,"STATUS_PUBLISH_ASSET","",			"STATUS_ASSET", "AS003","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"Reject Cancle");
		create(actionID.PUBLISH_ASSET_CANCEL_APPROVE,"STATUS_PUBLISH_ASSET","RAS004",	"STATUS_ASSET", "AS003","ASSET_ITEM", "ASSET_ITEM_CODE","ASSET_CODE",	"");
		
		// Rows from here on with an empty main table write only the action table; update skips the
		// mapping lookup for them.
		create(actionID.PUBLISH_ASSET_FREE_ASSET, 		"STATUS_PUBLISH_ASSET","RAS010",	"", "","", "","",	"");
		create(actionID.PUBLISH_ASSET_CANCEL_FREE_ASSET,"STATUS_PUBLISH_ASSET","RAS008",	"", "","", "","",	"");
		
		create(actionID.PUBLISH_ASSET_SEND_RC, 		"STATUS_PUBLISH_ASSET","RAS008",	"", "","", "","",	"Send RC");
		create(actionID.PUBLISH_ASSET_REQ_AGENT, 	"STATUS_PUBLISH_ASSET","RAS002",	"", "","", "","",	"");
		
		create(actionID.SERVICE_REQUEST_SAVE,"STATUS_SERVICE_REQUEST","TSS0102",	"", "","", "","",	"Save");
		create(actionID.SERVICE_REQUEST_REQ_APPROVE,"STATUS_SERVICE_REQUEST","TSS0103",	"", "","", "","",	"Req Approve");
		create(actionID.SERVICE_REQUEST_APPROVE,"STATUS_SERVICE_REQUEST","TSS0106",	"", "","", "","",	"Approve");
		create(actionID.SERVICE_REQUEST_REJECT,"STATUS_SERVICE_REQUEST","TSS0102",	"", "","", "","",	"Reject");
		create(actionID.SERVICE_REQUEST_REQ_CANCEL,"STATUS_SERVICE_REQUEST","TSS0104",	"", "","", "","",	"Req Cancle");
		create(actionID.SERVICE_REQUEST_CANCEL,"STATUS_SERVICE_REQUEST","TSS0105",	"", "","", "","",	"Cancle");
		create(actionID.SERVICE_REQUEST_REJECT_CANCEL,"STATUS_SERVICE_REQUEST","",	"", "","", "","",	"Reject Cancle");
		create(actionID.SERVICE_REQUEST_CANCEL_APPROVE,"STATUS_SERVICE_REQUEST","TSS0103",	"", "","", "","",	"");
		
		// Split save cascades through the ASSET mapping table, while approve and cancel approve
		// use SERVICE_ASSET_SEPERATE. The three rows set linked assets to AS002, AS005 and AS004
		// respectively.
		create(actionID.SR_ASSET_SPLIT_SAVE,"STATUS_SERVICE_REQUEST","TSS5101","STATUS_ASSET", "AS002","ASSET", "SERVICE_REQ_ID","ASSET_CODE",	"Save");
		// Rows with empty main fields, like this one, make update write only
		// STATUS_SERVICE_REQUEST and skip linked assets.
		create(actionID.SR_ASSET_SPLIT_REQ_APPROVE,"STATUS_SERVICE_REQUEST","TSS5102",	"","", "", "","",	"Req Approve");
		create(actionID.SR_ASSET_SPLIT_APPROVE,"STATUS_SERVICE_REQUEST","TSS5105","STATUS_ASSET", "AS005","SERVICE_ASSET_SEPERATE", "SERVICE_REQ_ID","ASSET_CODE",	"Approve");
		create(actionID.SR_ASSET_SPLIT_REJECT,"STATUS_SERVICE_REQUEST","TSS5101",	"","", "", "","",	"Reject");
		create(actionID.SR_ASSET_SPLIT_REQ_CANCEL,"STATUS_SERVICE_REQUEST","TSS5103",	"","", "", "","",	"Req Cancle");
		create(actionID.SR_ASSET_SPLIT_CANCEL,"STATUS_SERVICE_REQUEST","TSS5104",	"","", "", "","",	"Cancle");
		create(actionID.SR_ASSET_SPLIT_REJECT_CANCEL,"STATUS_SERVICE_REQUEST","",	"","", "", "","",	"Reject Cancle");
		create(actionID.SR_ASSET_SPLIT_CANCEL_APPROVE,"STATUS_SERVICE_REQUEST","TSS5102","STATUS_ASSET", "AS004","SERVICE_ASSET_SEPERATE", "SERVICE_REQ_ID","ASSET_CODE",	"");
		
		create(actionID.SR_ASSET_SPLIT_REQ_AGENT,"STATUS_SERVICE_REQUEST","TSS5106",	"","", "", "","",	"");
		
		create(actionID.SR_ASSET_SPLIT_SEND_CS,"STATUS_SERVICE_REQUEST","TSS5108",	"","", "", "","",	"");
		create(actionID.SR_ASSET_SPLIT_SEND_RC,"STATUS_SERVICE_REQUEST","TSS5108",	"","", "", "","",	"");
		
		create(actionID.SR_ASSET_DISTRIBUTE_SAVE,"STATUS_SERVICE_REQUEST","TSS5002",	"", "","", "","",	"Save");
		create(actionID.SR_ASSET_DISTRIBUTE_REQ_APPROVE,"STATUS_SERVICE_REQUEST","TSS5003",	"","", "", "","",	"Req Approve");
		// Approval sets linked assets to AS005, and CANCEL_APPROVE below sets them to AS004,
		// matching the split rows.
		create(actionID.SR_ASSET_DISTRIBUTE_APPROVE,"STATUS_SERVICE_REQUEST","TSS5006","STATUS_ASSET", "AS005","SERVICE_MAPPING_ASSET", "SERVICE_REQ_ID","ASSET_CODE",	"Approve");
		create(actionID.SR_ASSET_DISTRIBUTE_REJECT,"STATUS_SERVICE_REQUEST","TSS5002",	"","", "", "","",	"Reject");
		create(actionID.SR_ASSET_DISTRIBUTE_REQ_CANCEL,"STATUS_SERVICE_REQUEST","TSS5004",	"","", "", "","",	"Req Cancle");
		create(actionID.SR_ASSET_DISTRIBUTE_CANCEL,"STATUS_SERVICE_REQUEST","TSS5005",	"","", "", "","",	"Cancle");
		create(actionID.SR_ASSET_DISTRIBUTE_REJECT_CANCEL,"STATUS_SERVICE_REQUEST","",	"","", "", "","",	"Reject Cancle");
		create(actionID.SR_ASSET_DISTRIBUTE_CANCEL_APPROVE,"STATUS_SERVICE_REQUEST","TSS5003","STATUS_ASSET", "AS004","SERVICE_MAPPING_ASSET", "SERVICE_REQ_ID","ASSET_CODE",	"");
		
		// Distribute SEND_RC uses TSS5010 and REQ_AGENT uses TSS5008, both without a cascade.
		create(actionID.SR_ASSET_DISTRIBUTE_SEND_RC,"STATUS_SERVICE_REQUEST","TSS5010",	"","", "", "","",	"Send RC");
		create(actionID.SR_ASSET_DISTRIBUTE_REQ_AGENT,"STATUS_SERVICE_REQUEST","TSS5008",	"","", "", "","",	"");
		
		
		// Reject reuses the save code APP01, so a rejected application shows the same status as a
		// newly saved one.
		create(actionID.APPLICATION_SAVE		,"STATUS_APPLICATION","APP01",	"", "","", "","",	"Save");
		create(actionID.APPLICATION_REQ_APPROVE		,"STATUS_APPLICATION","APP04",	"", "","", "","",	"Req Approve");
		create(actionID.APPLICATION_APPROVE			,"STATUS_APPLICATION","APP05",	"", "","", "","",	"Approve");
		create(actionID.APPLICATION_REJECT			,"STATUS_APPLICATION","APP01",	"", "","", "","",	"Reject");
		create(actionID.APPLICATION_REQ_CANCEL		,"STATUS_APPLICATION","APP06",	"", "","", "","",	"Req Cancle");
		create(actionID.APPLICATION_CANCEL			,"STATUS_APPLICATION","APP07",	"", "","", "","",	"Cancle");
		create(actionID.APPLICATION_REJECT_CANCEL	,"STATUS_APPLICATION","",		"", "","", "","",	"Reject Cancle");
		create(actionID.APPLICATION_CANCEL_APPROVE	,"STATUS_APPLICATION","APP04",	"", "","", "","",	"");
		
		create(actionID.APPLICATION_SEND_CS				,"STATUS_APPLICATION","APP08",	"", "","", "","",	"Send CS");
		create(actionID.APPLICATION_REQ_APPROVE_RELATE_ORG,"STATUS_APPLICATION","APP02",	"", "","", "","",	"");
		
		create(actionID.APPLICATION_SIGN_CS				,"STATUS_APPLICATION","APP09",	"", "","", "","",	"");
		
		create(actionID.APPLICATION_GRP_SAVE		,"STATUS_APPLICATION_GRP","APP01",	"", "","", "","",	"Save");
		create(actionID.APPLICATION_GRP_REQ_APPROVE		,"STATUS_APPLICATION_GRP","APP04",	"", "","", "","",	"Req Approve");
		create(actionID.APPLICATION_GRP_APPROVE			,"STATUS_APPLICATION_GRP","APP05",	"", "","", "","",	"Approve");
		create(actionID.APPLICATION_GRP_REJECT			,"STATUS_APPLICATION_GRP","APP01",	"", "","", "","",	"Reject");
		create(actionID.APPLICATION_GRP_REQ_CANCEL		,"STATUS_APPLICATION_GRP","APP06",	"", "","", "","",	"Req Cancle");
		create(actionID.APPLICATION_GRP_CANCEL			,"STATUS_APPLICATION_GRP","APP07",	"", "","", "","",	"Cancle");
		create(actionID.APPLICATION_GRP_REJECT_CANCEL	,"STATUS_APPLICATION_GRP","",		"", "","", "","",	"Reject Cancle");
		create(actionID.APPLICATION_GRP_CANCEL_APPROVE	,"STATUS_APPLICATION_GRP","APP04",	"", "","", "","",	"");
		
		create(actionID.APPLICATION_GRP_SEND_CS				,"STATUS_APPLICATION_GRP","APP08",	"", "","", "","",	"Send CS");
		
		// Same table as the application rows, so the COM53xx codes are what tell bad-debt statuses
		// apart in STATUS_APPLICATION.
		create(actionID.APP_BAD_DEBT_SAVE		,"STATUS_APPLICATION","COM5301",	"", "","", "","",	"Save");
		create(actionID.APP_BAD_DEBT_REQ_APPROVE		,"STATUS_APPLICATION","COM5304",	"", "","", "","",	"Req Approve");
		create(actionID.APP_BAD_DEBT_APPROVE			,"STATUS_APPLICATION","COM5305",	"", "","", "","",	"Approve");
		create(actionID.APP_BAD_DEBT_REJECT			,"STATUS_APPLICATION","COM5301",	"", "","", "","",	"Reject");
		create(actionID.APP_BAD_DEBT_REQ_CANCEL		,"STATUS_APPLICATION","COM5306",	"", "","", "","",	"Req Cancle");
		create(actionID.APP_BAD_DEBT_CANCEL			,"STATUS_APPLICATION","COM5307",	"", "","", "","",	"Cancle");
		create(actionID.APP_BAD_DEBT_REJECT_CANCEL	,"STATUS_APPLICATION","",			"", "","", "","",	"Reject Cancle");
		create(actionID.APP_BAD_DEBT_CANCEL_APPROVE	,"STATUS_APPLICATION","COM5304",	"", "","", "","",	"");
		
		create(actionID.APP_BAD_DEBT_SEND_CS	,"STATUS_APPLICATION","COM5308",	"", "","", "","",	"");
		
		//Project
		create(actionID.PROJECT_CANCEL, "PROJECT_STATUS", "SPP0102",	"", "","", "","",	"");
		// Registration order does not matter, because each call is keyed by its id in a hash map;
		// only a repeated id would matter, and the later call would win.
		create(actionID.PROJECT_SUBMIT, "PROJECT_STATUS", "SPP0101",	"", "","", "","",	"");
		
		//Community
		create(actionID.COMMUNITY_SUBMIT, "COMMUNITY_STATUS", "SPP0101",	"", "","", "","",	"");
		create(actionID.COMMUNITY_CANCEL, "COMMUNITY_STATUS", "SPP0102",	"", "","", "","",	"");
		//Customer
		create(actionID.CUSTOMER_CANCEL,  "STATUS_CUSTOMER",  "SPP0102",	"", "","", "","",	"");

		
		// Placed before the other decreate rows; as with every row, its position has no effect on
		// lookups.
		create(actionID.APP_DECREATE_APPROVE_RELATE_ORG		,"STATUS_APPLICATION","COM5102",	"", "","", "","",	"");
		//DEPOSIT_SLIP
		create(actionID.DEPOSIT_SLIP_SAVE,"DEPOSIT_SLIP_STATUS", "TSS0401",	"", "","", "","",	"Save");
		create(actionID.DEPOSIT_SLIP_REQ_APPROVE,"DEPOSIT_SLIP_STATUS", "TSS0402",	"", "","", "","",	"Req Approve");
		create(actionID.DEPOSIT_SLIP_APPROVE,"DEPOSIT_SLIP_STATUS", "TSS0403",	"", "","", "","",	"Approve");
		create(actionID.DEPOSIT_SLIP_REJECT,"DEPOSIT_SLIP_STATUS", "TSS0401",	"", "","", "","",	"Reject");		
		create(actionID.DEPOSIT_SLIP_REQ_CANCEL,"DEPOSIT_SLIP_STATUS", "TSS0405",	"", "","", "","",	"Req Cancle");
		create(actionID.DEPOSIT_SLIP_CANCEL,"DEPOSIT_SLIP_STATUS", "TSS0406",	"", "","", "","",	"Cancle");
		create(actionID.DEPOSIT_SLIP_REJECT_CANCEL,"DEPOSIT_SLIP_STATUS", "",	"", "","", "","",	"Reject Cancle");
		create(actionID.DEPOSIT_SLIP_CANCEL_APPROVE,"DEPOSIT_SLIP_STATUS", "TSS0402",	"", "","", "","",	"");
		create(actionID.DEPOSIT_SLIP_SEND_CS,"DEPOSIT_SLIP_STATUS", "TSS0404",	"", "","", "","",	"Send CS");
		
		//Finance Import
		create(actionID.FINANCE_IMPORT_SAVE,"FINANCE_IMPORT","FIN1016", "", "","", "","",	"");
		// These finance rows carry no label, unlike the asset and application rows, so their
		// WORKFLOW_ACTION entries are empty strings.
		create(actionID.FINANCE_IMPORT_REQ_APPROVE,"FINANCE_IMPORT","FIN1017", "", "","", "","",	"");
		create(actionID.FINANCE_IMPORT_APPROVE,"FINANCE_IMPORT","FIN1018", "", "","", "","",	"");
		create(actionID.FINANCE_IMPORT_REJECT,"FINANCE_IMPORT","FIN1016", "", "","", "","",	"");
		create(actionID.FINANCE_IMPORT_SUCCESS,"FINANCE_IMPORT","FIN1019", "", "","", "","",	"");
		create(actionID.FINANCE_IMPORT_REQ_CANCEL,"FINANCE_IMPORT","FIN1020", "", "","", "","",	"");
		create(actionID.FINANCE_IMPORT_CANCEL,"FINANCE_IMPORT","FIN1021", "", "","", "","",	"");
		create(actionID.FINANCE_IMPORT_CANCEL_APPROVE,"FINANCE_IMPORT","FIN1017", "", "","", "","",	"");
		// REJECT_CANCEL registrations carry an empty status in every group that has them, so
		// update restores the previous logged status.
		create(actionID.FINANCE_IMPORT_REJECT_CANCEL,"FINANCE_IMPORT","", "", "","", "","",	"");
		
		//Finance Direct Debit
		create(actionID.FINANCE_DIRECTDEBIT_SAVE,"FINANCE_DIRECTDEBIT","FIN1010", "", "","", "","",	"");		
		create(actionID.FINANCE_DIRECTDEBIT_REQ_APPROVE,"FINANCE_DIRECTDEBIT","FIN1011", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_APPROVE,"FINANCE_DIRECTDEBIT","FIN1012", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_REJECT,"FINANCE_DIRECTDEBIT","FIN1010", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_SUCCESS,"FINANCE_DIRECTDEBIT","FIN1013", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_REQ_CANCEL,"FINANCE_DIRECTDEBIT","FIN1014", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_CANCEL,"FINANCE_DIRECTDEBIT","FIN1015", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_CANCEL_APPROVE,"FINANCE_DIRECTDEBIT","FIN1011", "", "","", "","",	"");
		create(actionID.FINANCE_DIRECTDEBIT_REJECT_CANCEL,"FINANCE_DIRECTDEBIT","", "", "","", "","",	"");
		
		//Finance Fuji
		create(actionID.FINANCE_FUJI_SAVE,"FINANCE_FUJI","FIN1004", "", "","", "","",	"");		
		create(actionID.FINANCE_FUJI_REQ_APPROVE,"FINANCE_FUJI","FIN1005", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_APPROVE,"FINANCE_FUJI","FIN1006", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_REJECT,"FINANCE_FUJI","FIN1004", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_SUCCESS,"FINANCE_FUJI","FIN1007", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_REQ_CANCEL,"FINANCE_FUJI","FIN1008", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_CANCEL,"FINANCE_FUJI","FIN1009", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_CANCEL_APPROVE,"FINANCE_FUJI","FIN1005", "", "","", "","",	"");
		create(actionID.FINANCE_FUJI_REJECT_CANCEL,"FINANCE_FUJI","", "", "","", "","",	"");
		
		//PUBLIC_UTILITY
		create(actionID.PUBLIC_UTILITY_SAVE,"PUBLIC_UTILITY","FIN1101", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_REQ_APPROVE,"PUBLIC_UTILITY","FIN1103", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_APPROVE,"PUBLIC_UTILITY","FIN1104", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_SUBMIT_FINANCE,"PUBLIC_UTILITY","FIN1107", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_REJECT,"PUBLIC_UTILITY","FIN1101", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_SUCCESS,"PUBLIC_UTILITY","FIN1108", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_REQ_CANCEL,"PUBLIC_UTILITY","FIN1105", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_CANCEL,"PUBLIC_UTILITY","FIN1106", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_CANCEL_APPROVE,"PUBLIC_UTILITY","FIN1103", "", "","", "","",	"");
		create(actionID.PUBLIC_UTILITY_REJECT_CANCEL,"PUBLIC_UTILITY","", "", "","", "","",	"");
		
		//AppDecreate
		create(actionID.APP_DECREATE_SAVE		,"STATUS_APPLICATION","COM5101",	"", "","", "","",	"");
		create(actionID.APP_DECREATE_REQ_APPROVE		,"STATUS_APPLICATION","COM5104",	"", "","", "","",	"");
		create(actionID.APP_DECREATE_APPROVE			,"STATUS_APPLICATION","COM5105",	"", "","", "","",	"");
		create(actionID.APP_DECREATE_REJECT			,"STATUS_APPLICATION","COM5101",	"", "","", "","",	"");
		create(actionID.APP_DECREATE_REQ_CANCEL		,"STATUS_APPLICATION","COM5106",	"", "","", "","",	"");
		create(actionID.APP_DECREATE_CANCEL			,"STATUS_APPLICATION","COM5107",	"", "","", "","",	"");
		create(actionID.APP_DECREATE_REJECT_CANCEL	,"STATUS_APPLICATION","",			"", "","", "","",	"");
		create(actionID.APP_DECREATE_CANCEL_APPROVE	,"STATUS_APPLICATION","COM5104",	"", "","", "","",	"");		
		
		//Finance Payable
		create(actionID.FINANCE_PAYABLE_SAVE,"FINANCE_PAYABLE_STATUS","FIN0601", "", "","", "","",	"");
		create(actionID.FINANCE_PAYABLE_REQ_APPROVE,"FINANCE_PAYABLE_STATUS","FIN0602", "", "","", "","",	"");
		create(actionID.FINANCE_PAYABLE_APPROVE,"FINANCE_PAYABLE_STATUS","FIN0603", "", "","", "","",	"");
		create(actionID.FINANCE_PAYABLE_REJECT,"FINANCE_PAYABLE_STATUS","FIN0601", "", "","", "","",	"");
		create(actionID.FINANCE_PAYABLE_REQ_CANCEL,"FINANCE_PAYABLE_STATUS","FIN0604", "", "","", "","",	"");
		create(actionID.FINANCE_PAYABLE_PAYMENT_REQ_APPROVE,"FINANCE_PAYABLE_STATUS","FIN0605", "", "","", "","",	"");
		create(actionID.FINANCE_PAYABLE_PAYMENT_APPROVE,"FINANCE_PAYABLE_STATUS","FIN0606", "", "","", "","",	"");
		// Payment rejection sends the record back to FIN0603 rather than to the save status
		// FIN0601.
		create(actionID.FINANCE_PAYABLE_PAYMENT_REJECT,"FINANCE_PAYABLE_STATUS","FIN0603", "", "","", "","",	"");
		
		//CHEQUE_DEPOSIT
		create(actionID.CHEQUE_DEPOSIT_SAVE,"CHEQUE_DEPOSIT","FIN0501", "", "","", "","",	"");
		create(actionID.CHEQUE_DEPOSIT_REQ_APPROVE,"CHEQUE_DEPOSIT","FIN0502", "", "","", "","",	"");
		create(actionID.CHEQUE_DEPOSIT_APPROVE,"CHEQUE_DEPOSIT","FIN0503", "", "","", "","",	"");
		create(actionID.CHEQUE_DEPOSIT_REJECT,"CHEQUE_DEPOSIT","FIN0501", "", "","", "","",	"");
		create(actionID.CHEQUE_DEPOSIT_CANCEL,"CHEQUE_DEPOSIT","FIN0506", "", "","", "","",	"");
		create(actionID.CHEQUE_DEPOSIT_SUCCESS,"CHEQUE_DEPOSIT","FIN0503", "", "","", "","",	"");
		
		//FINANCE TICKET
		create(actionID.FINANCE_TICKET_SAVE,"FINANCE_TICKET","TSS3301", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_REQ_APPROVE,"FINANCE_TICKET","TSS3302", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_APPROVE,"FINANCE_TICKET","TSS3305", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_REJECT,"FINANCE_TICKET","TSS3301", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_SUCCESS,"FINANCE_TICKET","TSS3306", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_REQ_CANCEL,"FINANCE_TICKET","TSS3303", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_CANCEL,"FINANCE_TICKET","TSS3304", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_CANCEL_APPROVE,"FINANCE_TICKET","TSS3302", "", "","", "","",	"");
		create(actionID.FINANCE_TICKET_REJECT_CANCEL,"FINANCE_TICKET","", "", "","", "","",	"");
		
		//PROPERTY TAX PRE
		create(actionID.PROPERTY_TAX_PRE_SAVE,"PROPERTY_TAX_REQ","TSS1801", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_PRE_REQ_APPROVE,"PROPERTY_TAX_REQ","TSS1802", "", "","", "","",	"");
		// Tax approval cascades: the request record gets TSS1805, then SERVICE_PROPERTY_TAX is
		// searched by SERVICE_REQ_ID for PROPERTY_TAX_ID values. Each id returned is set to
		// FIN2001 in PROPERTY_TAX.
		create(actionID.PROPERTY_TAX_PRE_APPROVE,"PROPERTY_TAX_REQ","TSS1805", "PROPERTY_TAX","FIN2001", "SERVICE_PROPERTY_TAX", "SERVICE_REQ_ID", 	"PROPERTY_TAX_ID","");
		create(actionID.PROPERTY_TAX_PRE_REJECT,"PROPERTY_TAX_REQ","TSS1801", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_PRE_REQ_CANCEL,"PROPERTY_TAX_REQ","TSS1803", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_PRE_CANCEL,"PROPERTY_TAX_REQ","TSS1804", "", "","", "","",	"");
		
		//PROPERTY TAX SUBMIT
		create(actionID.PROPERTY_TAX_SUBMIT_SAVE,"PROPERTY_TAX_REQ","TSS1901", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_SUBMIT_REQ_APPROVE,"PROPERTY_TAX_REQ","TSS1902", "", "","", "","",	"");
		// Submit approval follows the same cascade as the pre step, but writes FIN2002 to the
		// linked PROPERTY_TAX rows.
		create(actionID.PROPERTY_TAX_SUBMIT_APPROVE,"PROPERTY_TAX_REQ","TSS1905", "PROPERTY_TAX","FIN2002", "SERVICE_PROPERTY_TAX", "SERVICE_REQ_ID", 	"PROPERTY_TAX_ID","");
		create(actionID.PROPERTY_TAX_SUBMIT_REJECT,"PROPERTY_TAX_REQ","TSS1901", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_SUBMIT_REQ_CANCEL,"PROPERTY_TAX_REQ","TSS1903", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_SUBMIT_CANCEL,"PROPERTY_TAX_REQ","TSS1904", "", "","", "","",	"");
		
		//PROPERTY TAX RECORD
		create(actionID.PROPERTY_TAX_RECORD_SAVE,"PROPERTY_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_RECORD_REQ_APPROVE,"PROPERTY_TAX_REQ","TSS2002", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_RECORD_APPROVE,"PROPERTY_TAX_REQ","TSS2005", "PROPERTY_TAX","FIN2003", "SERVICE_PROPERTY_TAX", "SERVICE_REQ_ID", 	"PROPERTY_TAX_ID","");
		create(actionID.PROPERTY_TAX_RECORD_REJECT,"PROPERTY_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_RECORD_REQ_CANCEL,"PROPERTY_TAX_REQ","TSS2003", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_RECORD_CANCEL,"PROPERTY_TAX_REQ","TSS2004", "", "","", "","",	"");
		
		// Adjust reuses the record-step codes TSS2001 to TSS2005 exactly. Only the cascaded
		// FIN2004 on approval tells an adjust apart from a record approval.
		create(actionID.PROPERTY_TAX_ADJUST_SAVE,"PROPERTY_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_ADJUST_REQ_APPROVE,"PROPERTY_TAX_REQ","TSS2002", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_ADJUST_APPROVE,"PROPERTY_TAX_REQ","TSS2005", "PROPERTY_TAX","FIN2004", "SERVICE_PROPERTY_TAX", "SERVICE_REQ_ID", 	"PROPERTY_TAX_ID","");
		create(actionID.PROPERTY_TAX_ADJUST_REJECT,"PROPERTY_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_ADJUST_REQ_CANCEL,"PROPERTY_TAX_REQ","TSS2003", "", "","", "","",	"");
		create(actionID.PROPERTY_TAX_ADJUST_CANCEL,"PROPERTY_TAX_REQ","TSS2004", "", "","", "","",	"");
		
		// local tax pre
		create(actionID.LOCAL_TAX_PRE_SAVE, 		"LOCAL_TAX_REQ","TSS1801", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_PRE_REQ_APPROVE, 	"LOCAL_TAX_REQ","TSS1802", "", "","", "","",	"");
		// Mirrors the property tax pre row with LOCAL_TAX, SERVICE_LOCAL_TAX and LOCAL_TAX_ID, and
		// FIN2101 as the linked status.
		create(actionID.LOCAL_TAX_PRE_APPROVE, 		"LOCAL_TAX_REQ","TSS1805", "LOCAL_TAX","FIN2101", "SERVICE_LOCAL_TAX", "SERVICE_REQ_ID", 	"LOCAL_TAX_ID","");
		create(actionID.LOCAL_TAX_PRE_REJECT, 		"LOCAL_TAX_REQ","TSS1801", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_PRE_REQ_CANCEL, 	"LOCAL_TAX_REQ","TSS1803", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_PRE_CANCEL, 		"LOCAL_TAX_REQ","TSS1804", "", "","", "","",	"");
		
		// local tax submit
		create(actionID.LOCAL_TAX_SUBMIT_SAVE, 		"LOCAL_TAX_REQ","TSS1901", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_SUBMIT_REQ_APPROVE, 	"LOCAL_TAX_REQ","TSS1902", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_SUBMIT_APPROVE, 		"LOCAL_TAX_REQ","TSS1905", "LOCAL_TAX","FIN2102", "SERVICE_LOCAL_TAX", "SERVICE_REQ_ID", 	"LOCAL_TAX_ID","");
		create(actionID.LOCAL_TAX_SUBMIT_REJECT, 		"LOCAL_TAX_REQ","TSS1901", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_SUBMIT_REQ_CANCEL, 	"LOCAL_TAX_REQ","TSS1903", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_SUBMIT_CANCEL, 		"LOCAL_TAX_REQ","TSS1904", "", "","", "","",	"");
		
		// local tax record
		create(actionID.LOCAL_TAX_RECORD_SAVE, 		"LOCAL_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_RECORD_REQ_APPROVE, 	"LOCAL_TAX_REQ","TSS2002", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_RECORD_APPROVE, 		"LOCAL_TAX_REQ","TSS2005", "LOCAL_TAX","FIN2103", "SERVICE_LOCAL_TAX", "SERVICE_REQ_ID", 	"LOCAL_TAX_ID","");
		create(actionID.LOCAL_TAX_RECORD_REJECT, 		"LOCAL_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_RECORD_REQ_CANCEL, 	"LOCAL_TAX_REQ","TSS2003", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_RECORD_CANCEL, 		"LOCAL_TAX_REQ","TSS2004", "", "","", "","",	"");
		
		// local tax adjust
		create(actionID.LOCAL_TAX_ADJUST_SAVE, 		"LOCAL_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_ADJUST_REQ_APPROVE, 	"LOCAL_TAX_REQ","TSS2002", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_ADJUST_APPROVE, 		"LOCAL_TAX_REQ","TSS2005", "LOCAL_TAX","FIN2104", "SERVICE_LOCAL_TAX", "SERVICE_REQ_ID", 	"LOCAL_TAX_ID","");
		create(actionID.LOCAL_TAX_ADJUST_REJECT, 		"LOCAL_TAX_REQ","TSS2001", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_ADJUST_REQ_CANCEL, 	"LOCAL_TAX_REQ","TSS2003", "", "","", "","",	"");
		create(actionID.LOCAL_TAX_ADJUST_CANCEL, 		"LOCAL_TAX_REQ","TSS2004", "", "","", "","",	"");
		
		//Finance Daily
		create(actionID.FINANCE_DAILY_REQ_FIN_APPROVE,"RECEIVE_INSTALLMENT","FIN0402", "", "","", "","",	"");
		// Approval by finance sets FIN0403, which is also where the accounting reject below sends
		// the record back.
		create(actionID.FINANCE_DAILY_FIN_APPROVE,"RECEIVE_INSTALLMENT","FIN0403", "", "","", "","",	"");
		create(actionID.FINANCE_DAILY_FIN_REJECT,"RECEIVE_INSTALLMENT","FIN0401", "", "","", "","",	"");
		
		create(actionID.FINANCE_DAILY_REQ_ACT_APPROVE,"RECEIVE_INSTALLMENT","FIN0404", "", "","", "","",	"");
		create(actionID.FINANCE_DAILY_ACT_APPROVE,"RECEIVE_INSTALLMENT","FIN0405", "", "","", "","",	"");
		create(actionID.FINANCE_DAILY_ACT_REJECT,"RECEIVE_INSTALLMENT","FIN0403", "", "","", "","",	"");

		// claim info
		create(actionID.CLAIM_INFO_SAVE, "STATUS_CLIAM_INFO","TSS2501", "", "","", "","",	"");
		// All claim rows write STATUS_CLIAM_INFO, spelled as here; the name must match the table
		// key EngineSave knows.
		create(actionID.CLAIM_INFO_APPROVE, "STATUS_CLIAM_INFO","TSS2503", "", "","", "","",	"");
		create(actionID.CLAIM_INFO_CHECKING, "STATUS_CLIAM_INFO","TSS2502", "", "","", "","",	"");
		create(actionID.CLAIM_INFO_REJECT, "STATUS_CLIAM_INFO","TSS2501", "", "","", "","",	"");

		// insurance info
		create(actionID.SERVICE_INSURE_SAVE, "STATUS_SERVICE_INSURE","TSS2201", "", "","", "","",	"");
		create(actionID.SERVICE_INSURE_APPROVE, "STATUS_SERVICE_INSURE","TSS2205", "", "","", "","",	"");
		create(actionID.SERVICE_INSURE_CHECKING, "STATUS_SERVICE_INSURE","TSS2202", "", "","", "","",	"");
		create(actionID.SERVICE_INSURE_REJECT, "STATUS_SERVICE_INSURE","TSS2201", "", "","", "","",	"");
		create(actionID.SERVICE_INSURE_FINISH, "STATUS_SERVICE_INSURE","TSS2206", "", "","", "","",	"");
		// Insurance cancel is a single step with TSS2203, with no request-cancel or
		// cancel-approval stage.
		create(actionID.SERVICE_INSURE_CANCEL, "STATUS_SERVICE_INSURE","TSS2203", "", "","", "","",	"");
		
		// The warehouse document row reuses SPP0102 in its own STATUS_WAREHOUSE_DOC table.
		create(actionID.SERVICE_WAREHOUSE_DOC, "STATUS_WAREHOUSE_DOC","SPP0102", "", "","", "","",	"");
	}
	
	/**
	 * Returns the shared detail map itself, not a copy, so a caller that edits the result changes
	 * the entry for every later update call. Before any constructor has run, actionHM is null and
	 * this call throws NullPointerException.
	 */
	public HashMap<String, String> get(String actionID){
		HashMap<String, String> action = UpdateWorkFlowAndStatus.actionHM.get(actionID);
		// An unknown id, including null, gives null; update treats that as nothing to do.
		if(action==null)return null;
		else return action;
	}
	
	/**
	 * Adds or overwrites one entry in the shared table. Called for an id that already exists, it
	 * keeps the same inner map and replaces all eight values, so the last call for an id wins.
	 */
	public void create(String actionID,
			String tableAct, String statusAct, 
			String tableMain, String statusMain,
			String tableMap, String mapKey, String mapFind, 
			String wfAction){
		
		// Reusing the existing inner map means callers holding a map from get see the new values
		// at once.
		HashMap<String, String> action = UpdateWorkFlowAndStatus.actionHM.get(actionID);
		if(action==null){
			action = new HashMap<String, String>();
			UpdateWorkFlowAndStatus.actionHM.put(actionID, action);
		}
		// All eight keys are written on every call, so readers never get null for a registered
		// action, only possibly an empty string.
		action.put(TABLE_ACTION,		tableAct);
		action.put(STATUS_ACTION,		statusAct);
		action.put(TABLE_MAIN,			tableMain);
		action.put(STATUS_MAIN,			statusMain);
		action.put(TABLE_MAPPING,		tableMap);
		action.put(MAPPING_KEY,			mapKey);
		action.put(MAPPING_FIND,		mapFind);
		action.put(WORKFLOW_ACTION,		wfAction);
	}
	
	/**
	 * Applies a registered action to every id in UNIQUE. The parameter must be a HashMap with
	 * ACTION, UNIQUE (String[]), COMMENT, ORGID (a numeric string), USERNAME and ACTION_TYPE.
	 * Failures inside the batch are rolled back, logged and rethrown to the caller.
	 */
	public void update(Object param) throws Exception{
		
		// EngineSave serves two roles here: it supplies the module id for the action table, and it
		// performs every status write in the loop below.
		EngineSave engine = new EngineSave();
		ActionStatusLogDAO dao = new ActionStatusLogDAOImpl();
		
		Connection conn = null;
		ObjectDAO objDao =new ObjectDAO();
		
		// The cast is unchecked; a map holding the wrong value types fails with ClassCastException
		// on the reads below, before any connection is opened.
		HashMap<String, Object> obj = (HashMap<String, Object>) param;
		
		String action 		=(String)	obj.get("ACTION");
		// A null UNIQUE array passes these reads but throws inside the try at ids.length. That
		// exception is rolled back, logged and rethrown.
		String[] ids		=(String[]) obj.get("UNIQUE"); 
		String comment 		=(String)	obj.get("COMMENT");
		// ORGID is parsed to int once per id inside the loop. A non-numeric value fails on the
		// first id, before any update, and the batch is rolled back.
		String orgId 		=(String)	obj.get("ORGID");
		String userName 	=(String)	obj.get("USERNAME");
		String actionType 	=(String)	obj.get("ACTION_TYPE");

		// An unregistered action skips everything below, with no log rows, no connection and no
		// exception, so callers cannot tell it from success.
		HashMap<String, String> updateDetail = get(action);
		if(updateDetail!=null){
			try{
				String tbAct = 		updateDetail.get(TABLE_ACTION);
				String stAct = 		updateDetail.get(STATUS_ACTION);
				String tbMain= 		updateDetail.get(TABLE_MAIN);
				String stMain = 	updateDetail.get(STATUS_MAIN);
				String tbMap = 		updateDetail.get(TABLE_MAPPING);
				String mapKey = 	updateDetail.get(MAPPING_KEY);
				String mapFind = 	updateDetail.get(MAPPING_FIND);
				String wfAction = 	updateDetail.get(WORKFLOW_ACTION);
				
				// The module id comes from EngineSave's description of the action table, and it
				// keys both the old-status lookup and the log rows. Failing here leaves conn null,
				// so the catch skips rollback.
				String module = engine.get(tbAct).get("TABLE_ID");
				// A single connection carries every insert and update for the batch, so the commit
				// in finally covers all ids together.
				conn = objDao.getConnection("jdbc/application");
				
				for(int i=0;i<ids.length;i++){
					
					logger.debug("####################### id no = "+ids[i]);
					
					// an empty action status means each record reverts to its own previous status
					String status = stAct;
					// This is the branch used by REJECT_CANCEL rows, whose action status is
					// registered as an empty string.
					if(Util.empty(status)) 
						status = dao.findOldStatus(ids[i], module, conn);
					// The log row is written before the status update and records the new status,
					// including one restored by findOldStatus.
					dao.insertLog(ids[i], comment, module, status, Integer.parseInt(orgId), userName, conn);
					
					// Writes the chosen status to the action table for this id; every id gets the
					// same status unless it was looked up per record.
					engine.update(tbAct, ids[i], status, conn);

					// Only entries with a main table cascade; for them the mapping table, key and
					// find field are all set in create().
					if(!Util.empty(tbMain)){
						// Record ids must be numeric for cascading actions: a non-numeric id
						// throws NumberFormatException here, after its own log row and status
						// update were issued, and the batch is then rolled back.
						int intId =  Integer.parseInt(ids[i]);
						// Returns the linked main-table ids for this record. A null or empty
						// result skips the inner loop, so records with no links are still
						// processed.
						Vector idMain = dao.findIDMainTable(tbMap, mapKey, mapFind, intId, conn);
						if(idMain!=null && idMain.size()>0){
							for(int j=0;j<idMain.size();j++){
							  // Every linked id gets the same fixed main status. String.valueOf
							  // converts whatever element type the Vector holds to the string id
							  // EngineSave.update takes.
							  engine.update(tbMain, String.valueOf(idMain.get(j)), stMain, conn);
							} 
						}
					}
				}
			}catch(Exception e){
				// Undoes the partial batch, then logs and rethrows the error.
				try{ if(conn!=null)conn.rollback();	}catch(SQLException ex){	ex.printStackTrace();}
				// Logged at fatal level before rethrowing, so the caller receives the original
				// exception after the rollback.
				logger.fatal("ERROR", e);
				throw e;
			}finally{
				// The finally block runs on success and after a caught failure, commits when a
				// connection was opened, then hands the connection back to ObjectDAO.
				try {
					if(conn!=null)conn.commit();
					objDao.closeConnection(conn);
				}catch(Exception e){
					// A failure while committing or closing is logged and rolled back but not
					// rethrown, so update returns normally in that case.
					try{ conn.rollback();	}catch(SQLException ex){	ex.printStackTrace();}
					logger.fatal("ERROR", e);
				}
			}
		}
	}
}
