package com.veldenia.ERP;

import java.util.HashMap;
import java.util.Vector;

/**
 * Report lookups; loadReport takes a search text, a page number and size, and the report group id.
 */
public abstract interface ReportDAO
{
  public abstract Vector loadReportGroup()
    throws Exception;
  
  public abstract HashMap loadReport(String value, int pageNumber, int showSize, String groupID)
    throws Exception;
  
  public abstract HashMap loadReportPath(String reportId)
    throws Exception;
}
