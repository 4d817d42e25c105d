/*
 * Servlet that, on POST with functionName GenNextCode, passes the code and table parameters to
 * CenterImpl.GenNextCode and writes the returned string as one line. Any other or missing
 * functionName, or an exception from the call, which is only printed, yields an empty line. GET
 * requests do nothing and return an empty body.
 */
package com.veldenia.ERP2;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class CenterClass extends HttpServlet{
	Logger logger = Logger.getLogger(this.getClass());
    private static final long serialVersionUID = 1L;     
   
    
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
    logger.debug(
            "----[CenterClass]----");
    String functionName = request.getParameter("functionName");
    String resultStr = "";
    if (functionName != null && !"".equalsIgnoreCase(functionName)) 
    {
    	if (functionName.equalsIgnoreCase("GenNextCode")) {
		 String code = request.getParameter("code");
		 logger.debug("[CenterClass] - code = "+ code);
		 String table = request.getParameter("table");
		 logger.debug("[CenterClass] - table = "+ table);
		 CenterDAO CenterDAO = new CenterImpl();
		 try {
		 	resultStr = CenterDAO.GenNextCode(code, table);
		 	logger.debug("[CenterClass] - resultStr = "+ resultStr);
		    } catch (Exception e) {
			e.printStackTrace();
		    }
		}
    }
    PrintWriter objOut = null;
    objOut = response.getWriter();
    objOut.println(resultStr);

}

}
