/*
 * Answers a manual request by returning the values of one column from module table data read
 * through EAFManual. setRequest must be called first, because processManual and both helpers read
 * every input from the stored request. processManual reads the TYPE parameter: ONE returns the
 * column value from the single row that findTableModuleOne gives, MANY joins the non-empty column
 * values of the rows from getTableModuleMany with commas, and any other TYPE returns an empty
 * string. Failures are not thrown but returned as text starting with 'error :'.
 */
package com.syvaza.pcms.common.util;

import com.syvaza.pcms.application.servlet.ApplicationCalculate;
import com.syvaza.util.EAFManual;
import com.syvaza.util.Util;
import com.master.util.ManualInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

public class ReturnAssetCode implements ManualInterface
{
	static Logger logger = Logger.getLogger(ApplicationCalculate.class);
	private HttpServletRequest request;

	public String processManual()
	{

		try
		{
			String AssetCode = "";
			logger.debug("------- AssetCode Test ----- ");

			// A missing TYPE parameter makes this line throw, which the catch below turns into an
			// error string.
			String type = request.getParameter("TYPE").toString();
			logger.debug("------- AssetCode Test Begin TYPE ----- " + type);

			if (type.equals("ONE"))
			{
				logger.debug("------- AssetCode Test TYPE ----- " + type);
				AssetCode = getParameterFromEntity();
			}

			if (type.equals("MANY"))
			{
				logger.debug("------- AssetCode Test TYPE ----- " + type);
				AssetCode = getParameter();
			}

			return AssetCode;
			
		}
		
		catch (Exception e)
		{
			// Every exception from either helper ends here, including those from absent
			// MANY_MODULE_NAME, MODULE_TABLE_NAME or COLUNM_NAME parameters, whose toString calls
			// fail on null.
			logger.fatal("ERROR", e);
			return "error :" + e.getMessage();
		}

	}
/////////////// Begin ONE Entity
	private String getParameterFromEntity() throws Exception
	{

		HashMap condition = new HashMap();
		String gis_code = "";

		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");

		condition.put("MANY_MODULE_NAME", request.getParameter("MANY_MODULE_NAME"));
		condition.put("MODULE_TABLE_NAME", request.getParameter("MODULE_TABLE_NAME"));
		condition.put("COLUNM_NAME", request.getParameter("COLUNM_NAME"));
			
		String module_name = condition.get("MANY_MODULE_NAME").toString();
		String module_table = condition.get("MODULE_TABLE_NAME").toString();
		String column_name = condition.get("COLUNM_NAME").toString();

		logger.debug("AC MODULE_NAME :" + module_name);
		logger.debug("AC TABLE_NAME :" + module_table);
		logger.debug("AC COLUNM_NAME :" + column_name);
			
		HashMap PROJECT_ASSET = EAFManual.findTableModuleOne(request, module_name, module_table);

		logger.debug("PROJECT_ASSET :" + PROJECT_ASSET);
		
		// The column value is used only when present; otherwise gis_code stays empty. The cast
		// requires a String value, and any other type throws to processManual.
		if(PROJECT_ASSET.get(column_name) != "" && PROJECT_ASSET.get(column_name) != null){
			gis_code = (String) PROJECT_ASSET.get(column_name) ;
				
				
				}
				logger.debug("gis_code :" + gis_code);
				return gis_code;
	}

/////////////// Begin Many Entity
	private String getParameter() throws Exception
	{

		HashMap condition = new HashMap();
		condition.put("MANY_MODULE_NAME", request.getParameter("MANY_MODULE_NAME"));
		condition.put("MODULE_TABLE_NAME", request.getParameter("MODULE_TABLE_NAME"));
		condition.put("COLUNM_NAME", request.getParameter("COLUNM_NAME"));

		logger.debug("Start Get ASSET_CODE ");

		String AssetCode = "";

		ArrayList<String> process = new ArrayList<String>();
		process.add("INSERT");
		process.add("UPDATE");

		String module_name = condition.get("MANY_MODULE_NAME").toString();
		String module_table = condition.get("MODULE_TABLE_NAME").toString();
		String column_name = condition.get("COLUNM_NAME").toString();

		logger.debug("AC MODULE_NAME :" + module_name);
		logger.debug("AC TABLE_NAME :" + module_table);
		logger.debug("AC COLUNM_NAME :" + column_name);

		// INSERT and UPDATE are passed as the process names for the lookup.
		Vector<HashMap> PROJECT_ASSET = EAFManual.getTableModuleMany(request, module_name, module_table, process);
		logger.debug("PROJECT_ASSET " + PROJECT_ASSET);
		
		if (!Util.empty(PROJECT_ASSET))
		{
			for (int i = 0; i < PROJECT_ASSET.size(); i++)
			{
				logger.debug("PROJECT_ASSET table: " + PROJECT_ASSET.get(i));
				HashMap rowData = PROJECT_ASSET.get(i);

				logger.debug("rowData: " + rowData);
			// Null and empty values are skipped and the rest joined with commas, the first without
			// a leading comma; rows holding A1, an empty value and B2 give A1,B2.
			if (!"".equals(rowData.get(column_name)) && rowData.get(column_name) != null)
			{
				if (AssetCode.isEmpty())
					AssetCode = AssetCode + rowData.get(column_name);
				else
					AssetCode = AssetCode + "," + rowData.get(column_name);
			}
			logger.debug("rowData AssetCode: " + AssetCode);
			}
		}

		logger.debug("Return AssetCode = " + AssetCode);

		return AssetCode;

	}

	/**
	 * Stores the request that processManual reads; calling processManual before this fails on the
	 * null request and returns an error string.
	 */
	@Override
	public void setRequest(HttpServletRequest arg0)
	{
		request = arg0;

	}

}
