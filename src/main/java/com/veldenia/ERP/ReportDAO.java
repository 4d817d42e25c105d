package com.veldenia.ERP;

import java.util.HashMap;
import java.util.Vector;

/**
 * Report lookups; loadReport takes two integer bounds and a filter string.
 */
public abstract interface ReportDAO
{
  public abstract Vector loadReportGroup()
    throws Exception;
  
  public abstract HashMap loadReport(String reportGroupId, int firstNumber, int secondNumber, String filter)
    throws Exception;
  
  public abstract HashMap loadReportPath(String reportId)
    throws Exception;
}
