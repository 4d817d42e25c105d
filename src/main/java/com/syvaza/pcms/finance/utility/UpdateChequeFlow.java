/*
 * Holds a static table that maps each cheque action id to its module and to the main, sub and
 * installment status codes that go with it. The first instance to be constructed creates the table
 * and fills it through create(); later instances leave it as it is. The static get looks an action
 * up. An instance must therefore be constructed before get is called, or actionHM is still null.
 */
package com.syvaza.pcms.finance.utility;

import java.util.HashMap;

public class UpdateChequeFlow 
{
	
	/**
	 * Shared by all instances. Keys are action ids; values are maps keyed by the ACTION_ID,
	 * MODULE, MAIN_STATUS, SUB_STATUS and INSTALLMENT_STATUS constants.
	 */
	public static HashMap<String,HashMap<String, String>> actionHM=null;
	
	public static final String ACTION_ID = "ACTION_ID";
	public static final String MODULE = "MODULE";
	public static final String MAPPING_TABLE = "MAPPING_TABLE";
	public static final String MAIN_STATUS = "MAIN_STATUS";
	public static final String SUB_STATUS = "SUB_STATUS";
	public static final String INSTALLMENT_STATUS = "INSTALLMENT_STATUS";
	
	public UpdateChequeFlow(){
		if(actionHM==null){
			actionHM = new HashMap<String,HashMap<String, String>>();
			create();
		}
	}
	
	/**
	 * Inner classes used only as holders of the module and action id strings passed to create.
	 */
	public class module
	{
		public static final String DEPOSIT = "DEPOSIT";
		public static final String RESPONSE_DEPOSIT = "RESPONSE_DEPOSIT";
		public static final String RECEIVE_INSTALLMENT = "RECEIVE_INSTALLMENT";
	}
	
	public class actionID
	{
		public static final String CHEQUE_DEPOSIT_SAVE = "CHEQUE_DEPOSIT_SAVE";
		public static final String CHEQUE_DEPOSIT_REQ_APPROVE = "CHEQUE_DEPOSIT_REQ_APPROVE";
		public static final String CHEQUE_DEPOSIT_APPROVE = "CHEQUE_DEPOSIT_APPROVE";
		public static final String CHEQUE_DEPOSIT_REJECT = "CHEQUE_DEPOSIT_REJECT";
		public static final String CHEQUE_DEPOSIT_CANCEL = "CHEQUE_DEPOSIT_CANCEL";
		public static final String CHEQUE_DEPOSIT_SUCCESS = "CHEQUE_DEPOSIT_SUCCESS";
		
		public static final String RESPONSE_DEPOSIT_SAVE = "RESPONSE_DEPOSIT_SAVE";
		public static final String RESPONSE_DEPOSIT_REQ_APPROVE = "RESPONSE_DEPOSIT_REQ_APPROVE";
		public static final String RESPONSE_DEPOSIT_APPROVE = "RESPONSE_DEPOSIT_APPROVE";
		public static final String RESPONSE_DEPOSIT_REJECT = "RESPONSE_DEPOSIT_REJECT";
		public static final String RESPONSE_DEPOSIT_CANCEL = "RESPONSE_DEPOSIT_CANCEL";
		public static final String RESPONSE_DEPOSIT_SUCCESS = "RESPONSE_DEPOSIT_SUCCESS";
		
		public static final String RECEIVE_INSTALLMENT_RETURN = "RECEIVE_INSTALLMENT_RETURN";
	}
	
	/**
	 * A blank string means the action carries no code for that status. CHEQUE_DEPOSIT_SUCCESS and
	 * RESPONSE_DEPOSIT_SUCCESS are not registered here, so get returns null for them.
	 */
	public void create(){
		//Deposit
		create(	actionID.CHEQUE_DEPOSIT_SAVE,			module.DEPOSIT,		"FIN0501",	"FIN1201", 	"FIN0903");
		create(	actionID.CHEQUE_DEPOSIT_REQ_APPROVE,	module.DEPOSIT,		"FIN0502",	"", 		"");
		create(	actionID.CHEQUE_DEPOSIT_APPROVE,		module.DEPOSIT,		"FIN0503",	"FIN1202", 	"");
		create(	actionID.CHEQUE_DEPOSIT_REJECT,			module.DEPOSIT,		"FIN0501",	"", 		"");
		create(	actionID.CHEQUE_DEPOSIT_CANCEL,			module.DEPOSIT,		"FIN0506",	"FIN1201", 	"FIN0901");
		//Response Deposit
		create(	actionID.RESPONSE_DEPOSIT_SAVE,			module.RESPONSE_DEPOSIT,	"FIN1301",	"", "");
		create(	actionID.RESPONSE_DEPOSIT_REQ_APPROVE,	module.RESPONSE_DEPOSIT,	"FIN1302",	"", "");
		create(	actionID.RESPONSE_DEPOSIT_APPROVE,		module.RESPONSE_DEPOSIT,	"FIN1303",	"", "");
		create(	actionID.RESPONSE_DEPOSIT_REJECT,		module.RESPONSE_DEPOSIT,	"FIN1301",	"", "");
		create(	actionID.RESPONSE_DEPOSIT_CANCEL,		module.RESPONSE_DEPOSIT,	"FIN1306",	"FIN1202", "FIN0903");
		//Receive Installment
		create(	actionID.RECEIVE_INSTALLMENT_RETURN,	module.RECEIVE_INSTALLMENT,	"",	"FIN1205", "");
		
	}
	
	/**
	 * Creates the entry for actionID on first use and otherwise overwrites its five fields, so
	 * registering an id twice keeps the later values.
	 */
	public void create( String actionID, String module ,String mainStatus, String subStatus, String installmentStatus ){
		HashMap<String, String> action = actionHM.get( actionID );
		if( action == null ){
			action = new HashMap<String, String>();
			actionHM.put(actionID, action);
		}
		action.put( ACTION_ID, actionID );
		action.put( MODULE, module);
		action.put( MAIN_STATUS, mainStatus );
		action.put( SUB_STATUS, subStatus );
		action.put( INSTALLMENT_STATUS, installmentStatus );
	}
	
	/**
	 * Returns the stored map itself, so a caller's changes affect later lookups. For example,
	 * CHEQUE_DEPOSIT_APPROVE gives MAIN_STATUS FIN0503, SUB_STATUS FIN1202 and a blank
	 * INSTALLMENT_STATUS, and an unknown id gives null.
	 */
	public static HashMap<String, String> get( String actionID ){
		HashMap<String, String> action = actionHM.get( actionID );
		return ( action == null )?null: action;
	}
}
