package com.syvaza.finance.dao;

import com.syvaza.finace.ServiceReceiveAble;

import java.util.ArrayList;

/**
 * Contract for writing receivable data. Each method takes the whole list and inserts one row per
 * element.
 */
public interface FinanceDAO {
	//----  Table : RECEIVABLE Save Function
	public void saveRecivable(ArrayList<ServiceReceiveAble> alReceiveAble);
	
	//---- Table : RECEIVE ITEM Save Function
	public void saveRecivableItem(ArrayList<ServiceReceiveAble> alReceiveAble);
}
