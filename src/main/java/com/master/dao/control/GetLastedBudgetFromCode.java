/*
 * Builds the next budget code for the current year. It asks BudgetDAO for the latest stored code
 * of that year, increments its numeric suffix and puts "T" and the two-digit year back in front.
 * processManual calls getCurrentYear and then genNextId. When no code exists yet for the year, the
 * suffix starts at 00000001.
 */
package com.master.dao.control;

import com.syvaza.dol.dao.BudgetDAO;
import com.syvaza.dol.dao.BudgetFactory;
import com.master.util.ManualInterface;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class GetLastedBudgetFromCode implements ManualInterface{
	private  static final transient Logger logger = Logger.getLogger(GetLastedBudgetFromCode.class);
	
	HttpServletRequest request;
	
	
	public String processManual(){
		BudgetDAO budgetDAO = BudgetFactory.getBudgetDAO();
		// The same two-digit year is used to query the DAO and to build the returned code, so the
		// result always carries the year that was queried.
		String thYear = this.getCurrentYear();
		String budgetFromCode = budgetDAO.getCurrentBudgetFromCode(thYear);
		
		if(budgetFromCode != null && !budgetFromCode.equals("")) 		
		{
				logger.debug(" budgetFromCode is not null ");
			    // skip the "T" prefix and the two-digit year
			    String strCurrentid = budgetFromCode.substring(3);
			    logger.debug("strCurrentid => "+strCurrentid);
			    
			    // Example: a stored code of T, the two year digits and 00000041 gives the suffix
			    // 00000041 and a next code ending in 00000042. A non-numeric suffix makes
			    // Integer.parseInt throw NumberFormatException out of processManual.
			    String nextId = this.genNextId(strCurrentid);
			    	String nextBudgetFromCode = "T"+thYear+nextId;
			    		
				return nextBudgetFromCode;
				
		}
		else
		{
			logger.debug(" budgetFromCode is null ");
			
		    	String nextBudgetFromCode = "T"+thYear+"00000001";
		    	return nextBudgetFromCode;
					
		}
		
	}
	
	
	public void setRequest(HttpServletRequest req)
	{
		request=req;
	}

	
	
	public String getCurrentYear()
	{
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		String strThYear =Integer.toString(year);
		logger.debug("strThYear => "+strThYear);
		
		logger.debug("strThYear.substring(2) => "+strThYear.substring(2));
		// For a four-digit year this drops the first two digits and keeps the last two.
		return strThYear.substring(2);
	}
	
	
	
	
	// increments the id and left-pads it with zeros to eight digits
	public String genNextId(String currentId)
	{		
		logger.debug("currentId => "+currentId);
		
		int intId = Integer.parseInt(currentId)+1;
        String strId = Integer.toString(intId);
        int strLength = strId.length();
        String strZero ="";
        // The loop adds (8 minus the digit count) zeros: 42 has two digits, i runs from 2 to 7,
        // and the six zeros give 00000042. A value of nine or more digits gets no padding.
        for(int i =strLength;i<=7;i++)
        {
        	strZero = strZero + "0";
        }
        
        String nextId = strZero+strId ;
       
        logger.debug("nextId => "+nextId);
		
        return nextId;
	}
	

}
