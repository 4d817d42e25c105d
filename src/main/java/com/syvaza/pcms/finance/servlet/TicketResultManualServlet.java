/*
 * Sums ticket figures for the rows a form keeps in the session and returns them as a JSON array
 * string holding one object. setRequest must be called before processManual, which reads the
 * moduleID parameter and loads the MasterFormHandler stored under moduleID plus "_session". It
 * then walks the form's store action list three levels deep: list entry, table map, row map. Each
 * row adds its ticket range size, its TICKET_NUM and a received amount. The private helpers turn
 * the row's string fields into numbers, with null or blank giving zero.
 */
package com.syvaza.pcms.finance.servlet;

import com.master.form.MasterFormHandler;
import com.master.util.ManualInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

public class TicketResultManualServlet implements ManualInterface{

	private static final transient Logger	logger	= Logger.getLogger(TicketResultManualServlet.class);
	/**
	 * Set by setRequest; processManual uses it outside its try block, so a null here throws
	 * instead of returning an empty array.
	 */
	private HttpServletRequest request;


	public String processManual()
	{
		logger.debug("[processManual] Class initialized");
		String module_Session = "_session";
		String moduleID = request.getParameter("moduleID");
		logger.debug("[processManual] moduleID="+moduleID);

		int countBook = 0;
		int countTicket = 0;
		int countTicketNum = 0;
		int countTicketNet = 0;
		Double receiveAmt = 0.0;


		JSONObject jObj = new JSONObject();
		JSONArray jArr = new JSONArray();
		module_Session = moduleID+module_Session;
		
		try 
		{
			// A missing session attribute leaves masterForm null; the exception on the next line
			// is caught below, so the caller gets "[]".
			MasterFormHandler masterForm = (MasterFormHandler)request.getSession().getAttribute(module_Session);
			Vector<HashMap> vStore = masterForm.getStoreActionList();
			logger.debug("[processManual] Default storeActionList="+vStore);
			
			if(vStore.size()>0)
			{
				for(int i=0 ; i<vStore.size(); i++)
				{
					HashMap hStore = vStore.get(i);
					Iterator itr_1 = hStore.keySet().iterator();
					logger.debug("[processManual] Hash Lv1, result="+hStore);
					while(itr_1.hasNext())
					{
						String key_1 = (String)itr_1.next();
						HashMap table = (HashMap)hStore.get(key_1);
						logger.debug("[processManual] key_1="+key_1+", Hash Lv2, table="+table);
						
						Iterator itr_2 = table.keySet().iterator();
						while(itr_2.hasNext())
						{
							String key_2 = (String)itr_2.next();
							
							// These two entries of a table map are not rows; every other value is
							// cast to a row HashMap.
							if(!"MODULE_FIELD_KEY".equals(key_2) && !"KEY".equals(key_2))
							{
								HashMap hValue = (HashMap)table.get(key_2);
								logger.debug("[processManual] key_2="+key_2+", Hash Lv3, hValue="+hValue);
								
								// The range size uses only the digits of each value, e.g.
								// effective "A001" and expired "A051" give 51 - 1 = 50 tickets.
								int countTicketTemp = ((getTicketNoIntFormat(hValue, "TICKET_EXPIRED"))-(getTicketNoIntFormat(hValue, "TICKET_EFFECTIVE")));
								int countNum = getIntValueFromHash(hValue, "TICKET_NUM");
								Double ticketUnit = getDoubleValueFromHash(hValue, "TICKET_UNIT");
								
								countTicket = countTicket+countTicketTemp;
								countTicketNum = countTicketNum+countNum;
								// With 50 tickets, TICKET_NUM 5 and TICKET_UNIT 10, this row adds
								// (50 - 5) * 10 = 450.0; each row is priced at its own unit.
								receiveAmt = receiveAmt+((countTicketTemp-countNum)*ticketUnit);
								
							}
						}
					}
				}
				// Counts outer list entries, not rows; with an empty list all five figures stay
				// zero but are still returned.
				countBook = vStore.size();
				countTicketNet = countTicket-countTicketNum;
			}
			
			jObj.put("COUNT_BOOK", countBook);
			jObj.put("COUNT_TICKET", countTicket);
			jObj.put("COUNT_TICKET_NUM", countTicketNum);	
			jObj.put("COUNT_TICKET_NET", countTicketNet);
			jObj.put("RECEIVE_AMT", receiveAmt);			
			jArr.put(jObj);
			logger.debug("[processManual] result="+jObj);
			
		} 
		catch (Exception e)
		{
			logger.fatal(e.getMessage());
			e.printStackTrace();
		}
		// If anything threw before jArr.put, including a NumberFormatException from a helper, the
		// array is still empty and "[]" is returned.
		return jArr.toString();
	}

	public void setRequest(HttpServletRequest httpRequest) {
		this.request = httpRequest;
	}
	
	private int getIntValueFromHash(HashMap finalHash, String colNm)
	{
		String value = (String)finalHash.get(colNm);

		if(value !=null && !value.equals(""))
		{
			return Integer.parseInt(value);
		}
		
		else
		{
			return 0;
		}
	}
	
	private Double getDoubleValueFromHash(HashMap finalHash, String colNm)
	{
		String value = (String)finalHash.get(colNm);

		if(value !=null && !value.equals(""))
		{
			return Double.parseDouble(value);
		}
		
		else
		{
			return Double.valueOf(0);
		}
	}
	
	
	/**
	 * Drops every non-digit before parsing, so "TK-0012" gives 12; a value with no digits gives 0,
	 * and a digit run too large for an int throws.
	 */
	private int getTicketNoIntFormat(HashMap finalHash, String colNm)
	{
		String value = (String)finalHash.get(colNm);
		String strNumber ;

		if(value !=null && !value.equals(""))
		{
			strNumber = value.replaceAll("[^0-9]", "");
			
			if(strNumber != null && !"".equals(strNumber))
			{
				return Integer.parseInt(strNumber);
			}
			else{
				return 0;
			}
		}
		
		else
		{
			return 0;
		}
	}

}
