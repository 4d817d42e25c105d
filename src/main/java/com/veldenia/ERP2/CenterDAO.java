/*
 * Interface that CenterClass calls, through CenterImpl, to get a next code for a given table.
 */
package com.veldenia.ERP2;

public interface CenterDAO 
{
	String GenNextCode(String NextCode, String TableName) throws Exception;
	String GenNextNum (String NextCode, String TableName) throws Exception;
	
}
