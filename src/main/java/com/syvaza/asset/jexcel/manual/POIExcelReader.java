/*
 * Reads legacy .xls budget and tracking workbooks with Apache POI and turns their rows into
 * QuickBudgetM and TrackingM records, and checks a workbook before import. The two readers walk
 * the same layout: a year cell on row 5, then from row 16 a cost center row, project head rows and
 * the branch rows under each project, with a blank row closing a project. The budget reader and
 * the two checks repeat that walk once for each of the years given by the v_xyear parameter,
 * shifting every column right by 12 per year. Cell text comes from getExelData, and whole-number
 * checks come from isNumeric. Each call opens the file itself; only the fixed month and frequency
 * tables are shared across calls.
 */
package com.syvaza.asset.jexcel.manual;

import com.syvaza.asset.jexcel.model.QuickBudgetM;
import com.syvaza.asset.jexcel.model.TrackingM;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Holds no per-workbook state, so one instance can read or check several files in turn.
 */
public class POIExcelReader{

	/**
	 * Used only by isNumeric for debug messages; other progress goes to standard output.
	 */
	private static Logger logger = Logger.getLogger(POIExcelReader.class);
	
	/**
	 * Zero-based sheet row indexes as POI counts them: row 16 is the first cost center row, and
	 * ROW_HEAD_DATA, one below it, is where checkImportExcel starts reading project heads.
	 */
	final static int ROW_COST_DATA = 16;
	final static int ROW_HEAD_DATA = 17;
	final static int ROW_DATA = 18;
	/**
	 * Month names in calendar order; a month text becomes its 1-based position here, so January
	 * maps to 1 and December to 12.
	 */
	String[] monthNames = monthName();
	String[] month_name;
	/**
	 * Maps the frequency text a budget row holds in column 4 to the value stored on the record;
	 * any other text maps to null through get.
	 */
	HashMap<String, String> frequency = new HashMap<String, String>();
	/**
	 * The two keys are the same texts projectType supplies for the drop-down list.
	 */
	public POIExcelReader() {
		frequency.put("Monthly", "Opex");
		frequency.put("Yearly", "Capex");
	}
	/**
	 * Adds a drop-down list to one column, from row 1 through rowNumber inclusive (zero-based), so
	 * row 0 stays free for a heading. Type 0 offers the two project types and any other value
	 * offers the twelve month names; the error box rejects text that is not in the list.
	 */
	static void addDayChooserConstraint2Cell(Sheet sheet,int rowNumber, int columnNumber,int type){
		String[] name;
		if(type == 0){
			name	= projectType();
		}else{
			
			name = monthName();                  	
		}
	    DataValidationHelper dvHelper = sheet.getDataValidationHelper();
	    DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(name);
	    CellRangeAddressList addressList = new CellRangeAddressList(1, rowNumber, columnNumber, columnNumber);
	    DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
	    validation.setShowErrorBox(true);
	    sheet.addValidationData(validation);
	}
	/**
	 * Returns a new array on each call, so a caller may change it without affecting later calls.
	 */
	static String[] projectType(){
		String[] projectType = {"Monthly","Yearly"};
		return projectType;
	}
	static String[] monthName(){
		String[] monthName = {"January","February","March","April","May","June","July","August","September","October","November","December"};
		return monthName;
	}
	/**
	 * Reads the first sheet into one QuickBudgetM per filled column group of each branch row, for
	 * each of the v_xyear years placed side by side. Year n, counted from 0, uses columns shifted
	 * right by 12*n, so the year cell for n=1 is in column 14. A missing file yields an empty
	 * vector, and a missing or non-numeric v_xyear throws NumberFormatException from parseInt.
	 */
	@SuppressWarnings("unused")
	public Vector<QuickBudgetM> readBudgetExcel(String  xlsPath,HashMap<String, String> parameter){
		Vector<QuickBudgetM> budgetVec = new Vector<QuickBudgetM>();
		InputStream inp = null;
		try {
			inp = new FileInputStream(xlsPath);
		} catch (FileNotFoundException e) {
			System.out.println("File not found in the specified path.");
			e.printStackTrace();
			return budgetVec;
		}
		POIFSFileSystem fs = null;
		try {
			fs = new POIFSFileSystem(inp);
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet worksheet = wb.getSheetAt(0);
			// Width in columns of one year block; it is reset on each pass but never changes.
			int index_per_year = 12;
			int index = 0;
			
			boolean checkRowCostCenter = true;
			boolean checkRowProject = true;
			boolean checkRowBranch = true;
			boolean parseYear = false;
			
			int currentRow = 0;
			String costCenter=null,
					suggestYear=null,
					spendingPlanId=null,
					projectPlanId=null,
					projectPlanCode=null,
					projectPlanName=null,
					priceUplift=null;
			HSSFRow row;
			HSSFCell cell;
			String[] temp=null;
			String monthTemp=null;
			String tempString = null;
			System.out.println("Start Reading Excel Budget");
			int loopYear = Integer.parseInt(parameter.get("v_xyear"));
			System.out.println("LoopYear:"+loopYear);
			for(index = 0;index < loopYear;index++){
				index_per_year = 12;
				parseYear = true;
				// The do-while runs once because parseYear is set to true before it; its only job
				// is to read this pass's year cell.
				currentRow = 5;
				do{	
					suggestYear = null;
					row = worksheet.getRow(currentRow);
					if(row != null)
					{
						cell = row.getCell(2+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
						if(cell != null)
						{
							// A numeric year cell reads as "2024.0", so splitting on the dot and
							// keeping the first part leaves "2024".
							temp = getExelData(cell).split("\\.");
							System.out.println("size:"+temp.length);
							System.out.println("data"+temp.toString());
							suggestYear = temp[0];
							System.out.println("Year:"+suggestYear);
						
						}else{
							// A blank year cell ends the whole read at once and returns the
							// records of the earlier years.
							return budgetVec;
						}
					}else{
						// A missing row 5 leaves the year null, which stops the year loop below.
						suggestYear = null;
						break;
					}
				}while(parseYear == false);
				
				if(suggestYear == null)
				{	
					System.out.println("null Year break");
					break;
				}
				//Read Cost Center
				currentRow = ROW_COST_DATA;
				// Each year starts again at the first cost center row, because the year blocks sit
				// side by side rather than one below another.
				checkRowCostCenter = true;
				//Loop Cost Center
				while(checkRowCostCenter)
				{
					//Check Cost Center is Null
					row = worksheet.getRow(currentRow);
					if(row != null)
					{
						// A blank first cell here ends the year. It is the same cell the project
						// loop stopped on, so the blank row after the last project closes both
						// loops.
						cell = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
						if(cell != null)
						{//Cost Center
							// Kept for every record built until the next cost center row.
							costCenter = getExelData(cell);
							//Loop
							//Read Head Project Data
							currentRow++;
							
							checkRowProject = true;
							while(checkRowProject){
								//check if Project is null
								row = worksheet.getRow(currentRow);
								if(row != null)
								{
									HSSFCell cell1 = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
									if(cell1 != null)
									{//Head Project ID
										
										//head project id
										projectPlanId = getExelData(cell1);
										
										//spending plan id
										cell1 = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
										if(cell1 != null){
											// When column 1 or 2 is blank, spendingPlanId,
											// projectPlanCode and projectPlanName keep the values
											// from the previous project head.
											spendingPlanId = getExelData(cell1);
										}
										//code - name
										cell1 = row.getCell(2+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
										if(cell1 != null){
											// The text is expected as "code - name" with spaces
											// around the dash; for "P01 - Network" the code is
											// "P01" and the name is "Network".
											temp = getExelData(cell1).split(" - ");
											projectPlanCode = temp[0];
											projectPlanName = temp[1];
										}
										//Price Uplift
										priceUplift="0";
										// priceUplift was reset to "0" for this project, so a
										// blank column 5 gives a zero uplift and every total under
										// this project comes out as zero.
										row = worksheet.getRow(currentRow);
										if(row != null){
											cell1 = row.getCell(5+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
											if(cell1 != null){
												priceUplift = getExelData(cell1);
											}
										}
										//Read Head Branch
										currentRow++;
										
										checkRowBranch = true;
										while(checkRowBranch)
										{
											// Gathers the fields shared by this row's column
											// groups; it serves as a template and is never added
											// to the result itself.
											QuickBudgetM model = new QuickBudgetM();
											//branch id
											
											row = worksheet.getRow(currentRow);
											if(row != null)
											{
												cell1 = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
												if(cell1 != null){
													tempString = getExelData(cell1);
													if(tempString != null && (!tempString.equals("")) )
													{	//an empty id ends the branch rows of this project
													//set the fields common to the project
														model.setBudgetYear(BigDecimal.valueOf(Integer.valueOf(parameter.get("v_year"))));
														model.setSuggestYear(BigDecimal.valueOf(Integer.valueOf(suggestYear)));
														model.setSpendingPlanId(spendingPlanId);
														model.setProjectPlanId(projectPlanId);
														model.setProjectPlanCode(projectPlanCode);
														model.setProjectPlanName(projectPlanName);
														// A non-numeric uplift text throws
														// NumberFormatException here, which the IOException
														// handler below does not catch.
														model.setPriceUplift(BigDecimal.valueOf(Double.parseDouble(priceUplift)));
														//set var to model
														//branch id
														model.setBranchId(getExelData(cell1));
														//struc - action
														cell1 = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															// The text is split on every dash, so "S10-A3" gives
															// struct org "S10" and action plan "A3"; only the
															// first two pieces are kept.
															temp = getExelData(cell1).split("-");
															model.setStructOrgId(temp[0]);
															model.setActionPlanId(temp[1]);
														}
														//code - name
														cell1 = row.getCell(2+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															// Split on a bare dash, unlike the project head's "
															// - ", so "B01-Main" gives code "B01" and name
															// "Main".
															temp = getExelData(cell1).split("-");
															model.setBranchCode(temp[0]);
															model.setBranchName(temp[1]);
														}
														
														//one record per column group (4 groups of 6 columns)
														boolean addVec;
														// Group i covers columns 6+6i to 11+6i of the year
														// block: volume, total, effective month, expected
														// receive month, MA month and allocate id. For i=2
														// in year 0 that is columns 18 to 23.
														int query_index = 6;
														for(int i = 0;i < 4;i++)
														{	
															addVec =true;
															//init model per multi Row
															QuickBudgetM modelMass = new QuickBudgetM();
															modelMass.setStructOrgId(model.getStructOrgId());
															modelMass.setActionPlanId(model.getActionPlanId());
															modelMass.setCostCenter(costCenter);
															modelMass.setBudgetYear(model.getBudgetYear());
															modelMass.setSuggestYear(model.getSuggestYear());
															modelMass.setSpendingPlanId(model.getSpendingPlanId());
															modelMass.setProjectPlanId(model.getProjectPlanId());
															modelMass.setProjectPlanCode(model.getProjectPlanCode());
															modelMass.setProjectPlanName(model.getProjectPlanName());
															modelMass.setPriceUplift(model.getPriceUplift());
															//set var to model
															//branch id
															modelMass.setBranchId(model.getBranchId());
															modelMass.setBranchCode(model.getBranchCode());
															modelMass.setBranchName(model.getBranchName());
															//frequency
															cell1 = row.getCell(4+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
															if(cell1 != null){
																modelMass.setFrequency(frequency.get(getExelData(cell1)));
															
																//vol 
																cell1 = row.getCell(6+ (i * query_index)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																// A record is added only when frequency, volume,
																// effective month and expected receive month are all
																// present; total, MA month and allocate id may be
																// blank.
																if (cell1 != null){
																	modelMass.setUnit(BigDecimal.valueOf(Double.parseDouble(getExelData(cell1))));
																	//total
																	cell1 = row.getCell(7+(i * query_index)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																	// The total cell is only tested for presence. Its
																	// value is ignored and the total is computed as
																	// volume times uplift, so a volume of 4 with an
																	// uplift of 1500.0 gives 6000.0.
																	if(cell1 != null){
																		//total = unit * price uplift
																		modelMass.setTotal(BigDecimal.valueOf(modelMass.getUnit().doubleValue() * modelMass.getPriceUplift().doubleValue()));
																	}
																	//effective month	
																	cell1 = row.getCell(8+(i * query_index)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																	if(cell1 != null){
																		monthTemp = getExelData(cell1);
																		for(int m =0;m < monthNames.length;m++)
																		{
																			// The cell text is used as a regular expression
																			// against each month name, so "March" gives 3. Text
																			// that matches no name leaves the month unset, and
																			// the record is still added.
																			if(monthNames[m].matches(monthTemp))
																			{
																				modelMass.setEffectiveMonth(BigDecimal.valueOf(m+1));
																				break;
																			}
																		}	
																		//expect receive
																		cell1 = row.getCell(9+(i * query_index)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																		if(cell1 != null){
																			monthTemp = getExelData(cell1);
																			for(int m =0;m < monthNames.length;m++)
																			{
																				// Same month lookup as the effective month, giving 1
																				// to 12 by position.
																				if(monthNames[m].matches(monthTemp))
																				{
																					modelMass.setExpectReceive(BigDecimal.valueOf(m+1));
																					break;
																				}
																			}
																			//ma month
																			cell1 = row.getCell(10+(i * query_index)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																			if(cell1 != null){
																				// The MA month is stored as the raw cell text, not
																				// converted to a month number.
																				modelMass.setMaMonth(getExelData(cell1));
																				
																			}
																			//Allocate id;
																			cell1 = row.getCell(11+(i * query_index)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																			if(cell1 != null){
																				modelMass.setAllocateBgId(getExelData(cell1));
																			}
																			
																			
																		}else{
																			addVec = false;
																		}																	
																	}else{
																		addVec = false;
																	}
																}else{
																	addVec = false;
																}
															}else{
																addVec = false;
															}
															// Groups whose required cells are blank are skipped
															// silently, so a branch row can produce anywhere
															// from zero to four records.
															if(addVec)
															{
																budgetVec.add(modelMass);
																printModelBudget(modelMass);	
															}
															
														}
													
														//Loop
														currentRow++;
														// After a filled branch row, the branch loop moves
														// on to the next row.
														continue;
													}else{
														
														// The closing row is skipped and the row after it is
														// peeked at: if its column 1 starts with "Cost
														// Center", the project loop stops so that the cost
														// center loop reads that row; otherwise that row is
														// read as the next project head.
														System.out.println("end branch1");
														currentRow++;
														
														//check if the next row starts a new cost center
														checkRowBranch = false;
														row = worksheet.getRow(currentRow);
														if(row != null){
															cell1 = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
															if(cell1 != null){
																tempString = getExelData(cell1);
																System.out.println("check String:"+tempString);
																if(tempString.matches("Cost Center(.*)")){
																	checkRowProject = false;
																}
															}
														}
														
														continue;
													}
												}else{
													// A blank column 0 closes the project in the same
													// way as an empty id.
													System.out.println("end branch2");
													currentRow++;
													
													//check if the next row starts a new cost center
													checkRowBranch = false;
													row = worksheet.getRow(currentRow);
													if(row != null){
														cell1 = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															tempString = getExelData(cell1);
															System.out.println("check String:"+tempString);
															if(tempString.matches("Cost Center(.*)")){
																checkRowProject = false;
															}
														}
													}
													
													continue;
												}
												
											}else{
												// A missing row also closes the project and runs the
												// same peek.
												System.out.println("end branch3");
												currentRow++;
												
												//check if the next row starts a new cost center
												checkRowBranch = false;
												row = worksheet.getRow(currentRow);
												if(row != null){
													cell1 = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
													if(cell1 != null){
														tempString = getExelData(cell1);
														System.out.println("check String:"+tempString);
														if(tempString.matches("Cost Center(.*)")){
															checkRowProject = false;
														}
													}
												}
												
												
												continue;
											}
										} 
										// Returns to the project loop, which reads the row the
										// branch loop left currentRow on.
										continue;
									}else{
		
										// A blank column 0 where a project head is expected ends
										// the project loop; the cost center loop then reads the
										// same blank cell and ends the year.
										checkRowProject=false;
										continue;
									}
								
								}else{
									checkRowProject=false;
									continue;
								}
								
							}
							//Loop
							continue;
						}else{
							checkRowCostCenter = false;
							continue;
						}
					}else{
						// A missing row ends this year's pass at once.
						break;
					}
				}
						
			}
			
		} catch (IOException e) {
			// A read error is printed, and the records collected so far are returned.
			e.printStackTrace();
		}
		return budgetVec;
		
	}
	/////////////////////////// Read Tracking Excel ////////////////////////////	
	@SuppressWarnings("unused")
	public Vector<TrackingM> readTrackingExcel(String  xlsPath,HashMap<String, String> parameter){
	
		// Reads the fourth sheet (index 3) into one TrackingM per branch row. It uses the same
		// cost center, project head and branch row walk as readBudgetExcel, but for a single year
		// with no column shift, and it does not read the parameter map. A missing file yields an
		// empty vector.
		Vector<TrackingM> trackingVec = new Vector<TrackingM>();
		InputStream inp = null;
	
		try {
			inp = new FileInputStream(xlsPath);
		} catch (FileNotFoundException e) {
			System.out.println("File not found in the specified path.");
			e.printStackTrace();
			return trackingVec;
		}
		POIFSFileSystem fs = null;
		try {
			fs = new POIFSFileSystem(inp);
			HSSFWorkbook wb = new HSSFWorkbook(fs);
			HSSFSheet worksheet = wb.getSheetAt(3);
			
			boolean checkRowCostCenter = true;
			boolean checkRowProject = true;
			boolean checkRowBranch = true;
			boolean parseYear = false;
			
			int currentRow = 0;
			String costCenter=null,
					budgetYear=null,
					spendingPlanId=null,
					projectPlanId=null,
					projectPlanCode=null,
					projectPlanName=null;
			
			HSSFRow row;
			HSSFCell cell;
			String[] temp=null;
			String tempString = null;
			System.out.println("Start Reading Excel Tracking");
			

			
				
				// Unlike in the budget reader, a blank or missing year cell does not stop the
				// read; the records then carry a null budget year.
				parseYear = true;
				currentRow = 5;
				do{	
					budgetYear = null;
					row = worksheet.getRow(currentRow);
					if(row != null)
					{
						cell = row.getCell(2,Row.RETURN_BLANK_AS_NULL);
						if(cell != null)
						{
							budgetYear = getExelData(cell);
							temp = getExelData(cell).split("\\.");
							// A numeric "2024.0" becomes "2024", and it is kept as text rather
							// than as a number.
							budgetYear = temp[0];
							System.out.println("BudgetYear:"+budgetYear);
						
						}else{
							budgetYear = null;
							break;
						}
					}else{
						budgetYear = null;
						break;
					}
				}while(parseYear == false);
				
				//Read Cost Center
				currentRow = ROW_COST_DATA;
				checkRowCostCenter = true;
				//Loop Cost Center
				while(checkRowCostCenter)
				{
					//Check Cost Center is Null
					row = worksheet.getRow(currentRow);
					if(row != null)
					{
						cell = row.getCell(0,Row.RETURN_BLANK_AS_NULL);
						if(cell != null)
						{//Cost Center
							costCenter = getExelData(cell);
							//Loop
							//Read Head Project Data
							currentRow++;
							
							checkRowProject = true;
							while(checkRowProject){
								//check if Project is null
								row = worksheet.getRow(currentRow);
								if(row != null)
								{
									HSSFCell cell1 = row.getCell(0,Row.RETURN_BLANK_AS_NULL);
									if(cell1 != null)
									{//Head Project ID
										
										//head project id
										projectPlanId = getExelData(cell1);
										
										//spending plan id
										cell1 = row.getCell(1,Row.RETURN_BLANK_AS_NULL);
										if(cell1 != null){
											spendingPlanId = getExelData(cell1);
										}
										//code - name
										cell1 = row.getCell(2,Row.RETURN_BLANK_AS_NULL);
										if(cell1 != null){
											// Expects "code - name" with spaces around the dash,
											// as in the budget reader; blank cells keep the
											// previous project's values.
											temp = getExelData(cell1).split(" - ");
											projectPlanCode = temp[0];
											projectPlanName = temp[1];
										}
										
										//Read Head Branch
										currentRow++;
										
										checkRowBranch = true;
										while(checkRowBranch)
										{
											TrackingM model = new TrackingM();
											//branch id
											
											row = worksheet.getRow(currentRow);
											if(row != null)
											{
												cell1 = row.getCell(0,Row.RETURN_BLANK_AS_NULL);
												if(cell1 != null){
													tempString = getExelData(cell1);
													if(tempString != null && (!tempString.equals("")) )
													{	//an empty id ends the branch rows of this project
													//set the fields common to the project
														model.setBudgetYear(budgetYear);
														model.setCostCenter(costCenter);
														model.setSpendingPlanId(spendingPlanId);
														model.setProjectPlanId(projectPlanId);
														model.setProjectPlanCode(projectPlanCode);
														model.setProjectPlanName(projectPlanName);
														//set var to model
														//branch id
														model.setBranchId(getExelData(cell1));
														//struc - action
														cell1 = row.getCell(1,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															// Split on every dash; "S10-A3" gives "S10" and
															// "A3".
															temp = getExelData(cell1).split("-");
															model.setStructOrgId(temp[0]);
															model.setActionPlanId(temp[1]);
														}
														//code - name
														cell1 = row.getCell(2,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															temp = getExelData(cell1).split("-");
															model.setBranchCode(temp[0]);
															model.setBranchName(temp[1]);
														}
														//pr assetno
														cell1 = row.getCell(3,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															// Columns 3 to 11 are stored as the text getExelData
															// returns, so a numeric amount of 1500 is kept as
															// "1500.0"; blank cells leave their field unset.
															model.setPrAssetNo(getExelData(cell1));
														}
														//pr amount
														cell1 = row.getCell(4,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setPrAmount(getExelData(cell1));
														}
														//po assetno
														cell1 = row.getCell(5,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setPoAssetNo(getExelData(cell1));
														}
														//po amount
														cell1 = row.getCell(6,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setPoAmount(getExelData(cell1));
														}
														//delivery no
														cell1 = row.getCell(7,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setDeliveryNo(getExelData(cell1));
														}
														//delivery amount
														cell1 = row.getCell(8,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setDeliveryAmount(getExelData(cell1));
														}
														//inv no
														cell1 = row.getCell(9,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setInvNo(getExelData(cell1));
														}
														//inv amount
														cell1 = row.getCell(10,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setInvAmount(getExelData(cell1));
														}
														//allocate id
														cell1 = row.getCell(11,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															model.setAllocateBgId(getExelData(cell1));
														}
														
														// Each filled branch row makes exactly one record,
														// unlike the budget reader's four column groups.
														trackingVec.add(model);
														printModelTracking(model);
														currentRow++;
														continue;
													}else{
														
														// Skips the closing row and peeks at the next one
														// for a "Cost Center" label in column 1, as in the
														// budget reader.
														System.out.println("end branch1");
														currentRow++;
														
														//check if the next row starts a new cost center
														checkRowBranch = false;
														row = worksheet.getRow(currentRow);
														if(row != null){
															cell1 = row.getCell(1,Row.RETURN_BLANK_AS_NULL);
															if(cell1 != null){
																tempString = getExelData(cell1);
																System.out.println("check String:"+tempString);
																if(tempString.matches("Cost Center(.*)")){
																	checkRowProject = false;
																}
															}
														}
														
														continue;
													}
												}else{
													System.out.println("end branch2");
													currentRow++;
													
													//check if the next row starts a new cost center
													checkRowBranch = false;
													row = worksheet.getRow(currentRow);
													if(row != null){
														cell1 = row.getCell(1,Row.RETURN_BLANK_AS_NULL);
														if(cell1 != null){
															tempString = getExelData(cell1);
															System.out.println("check String:"+tempString);
															if(tempString.matches("Cost Center(.*)")){
																checkRowProject = false;
															}
														}
													}
													
													continue;
												}
												
											}else{
												System.out.println("end branch3");
												currentRow++;
												
												//check if the next row starts a new cost center
												checkRowBranch = false;
												row = worksheet.getRow(currentRow);
												if(row != null){
													cell1 = row.getCell(1,Row.RETURN_BLANK_AS_NULL);
													if(cell1 != null){
														tempString = getExelData(cell1);
														System.out.println("check String:"+tempString);
														if(tempString.matches("Cost Center(.*)")){
															checkRowProject = false;
														}
													}
												}
												
												continue;
											}
										} 
										continue;
									}else{
		
										checkRowProject=false;
										continue;
									}
								
								}else{
									checkRowProject=false;
									continue;
								}
								
							}
							//Loop
							continue;
						}else{
							// A blank column 0 ends the read, because the project loop stopped on
							// this same cell.
							checkRowCostCenter = false;
							continue;
						}
					}else{
						break;
					}
				}
						
		
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return trackingVec;
		
	}
	public String checkImportParameterExcel(String  xlsPath,HashMap<String, String> parameter){
		
		// Returns "" when the workbook matches. Otherwise it returns a comma-separated list of the
		// header fields that differ, such as "Budget Type, Start Year", or "incorrect" when a
		// volume cell fails isNumeric, which replaces any list built before it.
		String error="";
		InputStream inp = null;
		try {
			inp = new FileInputStream(xlsPath);
		} catch (FileNotFoundException e) {
			System.out.println("File not found in the specified path.");
			e.printStackTrace();
		}
		POIFSFileSystem fs = null;
	
		try {
				fs = new POIFSFileSystem(inp);
				HSSFWorkbook wb = new HSSFWorkbook(fs);
				HSSFSheet worksheet = wb.getSheetAt(0);
				HSSFRow row;
				HSSFCell cell;
				// Row 9 holds the four import settings in columns 0 to 3; each is read as text and
				// compared with v_project_type, v_bu_type, v_year and v_xyear in that order.
				row = worksheet.getRow(9);
				cell = row.getCell(0);
				String project_type = cell.getStringCellValue();
				cell = row.getCell(1);
				String bu_type = cell.getStringCellValue();
				cell = row.getCell(2);
				String year = cell.getStringCellValue();
				cell = row.getCell(3);
				String xyear = cell.getStringCellValue();
				if (!project_type.equals(parameter.get("v_project_type"))){
					// error == "" holds only while nothing has been appended, since error starts
					// as that same literal and each append makes a new string; it decides whether
					// a comma goes first.
					if(error == ""){
						error +="Budget Type";
					}else{
						error += ", Budget Type";
					}
				}
				if(!bu_type.equals(parameter.get("v_bu_type"))){
					if(error == ""){
						error +="Business Type";
					}else{
						error += ", Business Type";
					}
				}
				if(!year.equals(parameter.get("v_year"))){
					if(error == ""){
						error +="Start Year";
					}else{
						error += ", Start Year";
					}
				}
				if(!xyear.equals(parameter.get("v_xyear"))){
					if(error == ""){
						error +="No. of Year";
					}else{
						error += ", No. of Year";
					}
				}
				
				boolean checkRowCostCenter = true;
				boolean checkRowProject = true;
				boolean checkRowBranch = true;
				boolean parseYear = false;
				String suggestYear=null;
				String[] temp=null;
				String tempString = null;
				int index_per_year = 12;
				int index = 0;
				int currentRow = 0;
				System.out.println("Start check unit Excel Budget");
				// The scan below follows the year blocks and row walk of readBudgetExcel but
				// builds no records.
				int loopYear = Integer.parseInt(parameter.get("v_xyear"));
				for(index = 0;index < loopYear ;index++){
					index_per_year = 12;
					parseYear = true;
					currentRow = 5;
					do{	
						
						suggestYear = null;
						row = worksheet.getRow(currentRow);
						if(row != null)
						{
							cell = row.getCell(2+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);	
							if(cell != null)
							{
								temp = getExelData(cell).split("\\.");
								System.out.println("size:"+temp.length);
								System.out.println("data"+temp.toString());
								suggestYear = temp[0];
								System.out.println("Year:"+suggestYear);
							
							}else{
								// A blank year cell ends the check and returns what has been found
								// so far.
								return error;
							}
						}else{
							suggestYear = null;
							parseYear = false;
							break;
						}
					}while(parseYear == false);
					
					if(suggestYear == null)
					{	
						System.out.println("null Year break");
						break;
					}
					//Read Cost Center
					currentRow = ROW_COST_DATA;
					checkRowCostCenter = true;
					//Loop Cost Center
					while(checkRowCostCenter)
					{
						//Check Cost Center is Null
						row = worksheet.getRow(currentRow);
						if(row != null)
						{
							cell = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
							if(cell != null)
							{//Cost Center
								// The cost center value is only logged here.
								System.out.println("CostCenter:"+getExelData(cell));
								//Loop
								//Read Head Project Data
								currentRow++;
								
								checkRowProject = true;
								while(checkRowProject){
									//check if Project is null
									row = worksheet.getRow(currentRow);
									if(row != null)
									{
										cell = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
										if(cell != null)
										{
											// The project head is only logged; its uplift is not
											// checked by this method.
											System.out.println("Project:"+getExelData(cell));
											//Read Head Branch
											currentRow++;
											
											checkRowBranch = true;
											while(checkRowBranch)
											{
												row = worksheet.getRow(currentRow);
												if(row != null)
												{
													cell = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
													if(cell != null){
														tempString = getExelData(cell);
														if(tempString != null && (!tempString.equals("")) )
														{	
															//an empty id ends the branch rows of this project
															//unit
															for(int i = 0;i < 4;i++)
															{
																// Only the volume cell of each of the four column
																// groups is checked. A whole number stored as
																// numeric reads as "4.0" and passes, while "4.5"
																// sets the result to "incorrect"; the scan carries
																// on after a failure.
																cell = row.getCell(6+ (i * 6)+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																if(cell != null){
																	if(isNumeric(getExelData(cell))==false){
																		error = "incorrect";
																	}
																}
															}
															//Loop
															currentRow++;
															continue;
														}else{
															
															// Skips the closing row and peeks for a "Cost
															// Center" label, as in the readers.
															System.out.println("end branch1");
															currentRow++;
															
															//check if the next row starts a new cost center
															checkRowBranch = false;
															row = worksheet.getRow(currentRow);
															if(row != null){
																cell = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
																if(cell != null){
																	tempString = getExelData(cell);
																	System.out.println("check String:"+tempString);
																	if(tempString.matches("Cost Center(.*)")){
																		checkRowProject = false;
																	}
																}
															}
															
															continue;
														}
													}else{
														System.out.println("end branch2");
														currentRow++;
														
														//check if the next row starts a new cost center
														checkRowBranch = false;
														row = worksheet.getRow(currentRow);
														if(row != null){
															cell = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
															if(cell != null){
																tempString = getExelData(cell);
																System.out.println("check String:"+tempString+" result:"+tempString.matches("Cost Center(.*)"));
																if(tempString.matches("Cost Center(.*)")){
																	System.out.println("skip to cost center");
																	checkRowProject = false;
																}
															}
														}
														
														continue;
													}
													
												}else{
													// A missing row closes the project in the same way,
													// without logging.
													currentRow++;
													
													//check if the next row starts a new cost center
													checkRowBranch = false;
													row = worksheet.getRow(currentRow);
													if(row != null){
														cell = row.getCell(1+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
														if(cell != null){
															tempString = getExelData(cell);
															if(tempString.matches("Cost Center(.*)")){
																checkRowProject = false;
															}
														}
													}
													
													
													continue;
												}
											} 
											continue;
										}else{
			
											// A blank column 0 where a project head is expected
											// ends the project loop and then the year.
											checkRowProject=false;
											continue;
										}
									
									}else{
										checkRowProject=false;
										continue;
									}
									
								}
								//Loop
								continue;
							}else{
								checkRowCostCenter = false;
								continue;
							}
						}else{
							break;
						}
					}
				}
		
	
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return error;
		
	}
	/**
	 * Returns false only when a price uplift cell in column 5 of a branch row holds a value that
	 * isNumeric rejects, or the price uplift in column 5 of a project head row does not parse as a
	 * number, or when the file is not found or cannot be read. Every other ending, including a
	 * missing year cell, counts as passing. The
	 * header cells are read but not compared.
	 */
	public boolean checkImportExcel(String  xlsPath,HashMap<String, String> parameter){
		// result stays false and is returned only on the failure exits; the normal end returns
		// true directly.
		boolean result = false ;
		InputStream inp = null;
		try {
			inp = new FileInputStream(xlsPath);
		} catch (FileNotFoundException e) {
			System.out.println("File not found in the specified path.");
			e.printStackTrace();
			return result;
		}
		POIFSFileSystem fs = null;
	
		try {
				fs = new POIFSFileSystem(inp);
				HSSFWorkbook wb = new HSSFWorkbook(fs);
				HSSFSheet worksheet = wb.getSheetAt(0);
				HSSFRow row;
				HSSFCell cell;
				row = worksheet.getRow(9);
				cell = row.getCell(0);
				String project_type = cell.getStringCellValue();
				cell = row.getCell(1);
				String bu_type = cell.getStringCellValue();
				cell = row.getCell(2);
				String year = cell.getStringCellValue();
				cell = row.getCell(3);
				String xyear = cell.getStringCellValue();
				boolean checkRowProject = true;
				
				boolean parseYear = false;
				
				String suggestYear=null;
				String[] temp=null;
				String monthTemp=null;
				String tempString = null;
				int index_per_year = 12;
				int index = 0;
				int currentRow = 0;
				
				System.out.println("Start check unit Excel Budget");
				int loopYear = Integer.parseInt(parameter.get("v_xyear"));
				// Each year block is checked with its columns shifted right by 12 per year, as in
				// readBudgetExcel.
				for(index = 0;index < loopYear ;index++){
					
					index_per_year = 12;
					parseYear = true;
					currentRow = 5;
					
					do{	
						
						suggestYear = null;
						row = worksheet.getRow(currentRow);
						if(row != null)
						{
							cell = row.getCell(2+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);	
							if(cell != null)
							{
								temp = getExelData(cell).split("\\.");
								System.out.println("size:"+temp.length);
								System.out.println("data"+temp.toString());
								suggestYear = temp[0];
								System.out.println("Year:"+suggestYear);
							
							}else{
								// A blank year cell ends the check as passed, without looking at
								// any later year.
								return true;
							}
						}else{
							suggestYear = null;
							parseYear = false;
							break;
						}
					}while(parseYear == false);
					
					if(suggestYear == null)
					{	
						System.out.println("null Year break");
						break;
					}
					
					//Read  Project
					currentRow = ROW_HEAD_DATA;
					// Project heads are read from row 17 with no cost center row before them, so
					// each later row that starts with a filled column 0 is also taken as a project
					// head.
					checkRowProject = true;
					
					//Read Head Project Data
				
					while(checkRowProject){
							//check if Project is null
						
						row = worksheet.getRow(currentRow);
						if(row != null)
						{
							cell = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
							if(cell != null)
							{
								// The head's uplift only needs to parse as a double, so "1.5"
								// passes, while branch rows must pass the stricter isNumeric on
								// the same column.
								cell = row.getCell(5+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
								if(cell != null){
									try{
										Double.parseDouble(getExelData(cell));
									}catch(NumberFormatException nfe){
										return false;
									}
								}
								currentRow++;
								boolean checkRowBranch = true;
								while(checkRowBranch)
								{
									new QuickBudgetM();
									//branch id
									row = worksheet.getRow(currentRow);
									if(row != null)
									{
										cell = row.getCell(0+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
										if(cell != null)
										{
											tempString = getExelData(cell);
											if(tempString != null && (!tempString.equals("")) )
											{
												cell = row.getCell(5+(index_per_year*index),Row.RETURN_BLANK_AS_NULL);
												if(cell != null){
													// For example, a branch value of 3 stored as a
													// number reads "3.0" and passes, while 3.5 fails the
													// whole check.
													if(isNumeric(getExelData(cell))==false){
														return false;
													}
												}
												//Loop
												currentRow++;
											}else{
												
												// An empty id, a blank cell or a missing row ends
												// the branch rows; that row is skipped, and the next
												// one is checked as a project head.
												currentRow++;
												break;
											}
										}else{
											currentRow++;
											break;
										}
									}else{
										currentRow++;
										break;
									}
								} 
								continue;
							}else{
								// A blank column 0 where a project head is expected ends this
								// year's check.
								checkRowProject=false;
								break;
							}
						}else{
							checkRowProject=false;
							break;
						}
				
					}
				}
	
		} catch (IOException e) {
			e.printStackTrace();
			// A read error counts as failing, unlike in the other methods, which go on to return
			// their partial result.
			return result;
		}
		return true;
		
	}
	//////////////////////////////function/////////////////
	private static String getExelData(HSSFCell cell){
		// Converts a cell to text by its type. A numeric 2024 gives "2024.0", and a numeric
		// 12345678 gives "1.2345678E7", since Double.toString switches to E notation from 10^7.
		// Text cells give their string and boolean cells give "true" or "false"; other types, such
		// as formulas or errors, give null.
		String result = null;
			if (cell. getCellType() == HSSFCell.CELL_TYPE_NUMERIC) {
				result = Double.toString(cell.getNumericCellValue());
	        } 
			else if (cell. getCellType() == HSSFCell.CELL_TYPE_STRING) {
				result = cell.getRichStringCellValue().toString();
	        } 
			else if (cell. getCellType() == HSSFCell.CELL_TYPE_BOOLEAN) {
				result = String.valueOf(cell.getBooleanCellValue());
	        }
		return result;
	}
	
	/**
	 * Writes one budget record to standard output on a single line for tracing; the first three
	 * labels have no separator before them.
	 */
	private void printModelBudget(QuickBudgetM model){
		System.out.print("Costcenter:"+model.getCostCenter()+
				"AllocateID:"+model.getAllocateBgId()+
				"MA:"+model.getMaMonth()+
				"Year:"+model.getSuggestYear()+
				"|Pid:"+model.getProjectPlanId()+
				"|Pcode:"+model.getProjectPlanCode()+
				"|Pname:"+model.getProjectPlanName()+
				"|Bid:"+model.getBranchId()+
				"|Bcode:"+model.getBranchCode()+
				"|Bname:"+model.getBranchName()+
				"|frequency:"+model.getFrequency()+
				"|unit:"+model.getUnit()+
				"|price:"+model.getPriceUplift()+
				"|total:"+model.getTotal()+
				"|eff:"+model.getEffectiveMonth()+
				"|exp:"+model.getExpectReceive());
		System.out.println();
	}
	/**
	 * Same single-line trace for a tracking record; amounts are not printed, only the document
	 * numbers.
	 */
	private void printModelTracking(TrackingM model){
		System.out.print("Costcenter:"+model.getCostCenter()+
				"AllocateID:"+model.getAllocateBgId()+
				"Year:"+model.getBudgetYear()+
				"|Pid:"+model.getProjectPlanId()+
				"|Pcode:"+model.getProjectPlanCode()+
				"|Pname:"+model.getProjectPlanName()+
				"|Bid:"+model.getBranchId()+
				"|Bcode:"+model.getBranchCode()+
				"|Bname:"+model.getBranchName()+
				"|prno:"+model.getPrAssetNo()+
				"|pono:"+model.getPoAssetNo()+
				"|devno:"+model.getDeliveryNo()+
				"|invno:"+model.getInvNo());
		System.out.println();
	}
	/**
	 * Accepts only text shaped like "digits.digits" whose part after the dot parses to zero and
	 * whose part before it is a non-negative int. For example, "5.0" passes, while "5.5", "-3.0"
	 * and "abc" fail. Text with no dot, such as "5", also fails.
	 */
	private static boolean isNumeric(String str){
		String first =null;
		String last =null;
		try{
			// With no dot, indexOf returns -1 and substring(0,-1) throws
			// StringIndexOutOfBoundsException, which is caught below as a failure.
			first = str.substring(0,str.indexOf("."));
			last = str.substring(str.indexOf(".")+1);
			logger.debug("frist:"+first+" last:"+last);
			// The fraction may hold any number of zeros, so "5.00" passes. E notation such as
			// "1.2345678E7" fails here, because "2345678E7" is not an int.
			if(Integer.parseInt(last) > 0){
				System.out.println("not Integer:"+str);
				return false;
			}
		}
		catch(NumberFormatException nfe){
			logger.debug("Format Numeric incorrect:"+first);
			return false;
		}
		catch(StringIndexOutOfBoundsException e){
			logger.debug("Format Numeric incorrect:"+str);
			return false;
		}
		try{
			// An empty whole part, as in ".0", and a whole part outside int range both throw
			// NumberFormatException and fail.
			int d = Integer.parseInt(first); 
			if(d < 0){
				logger.debug("Numeric incorrect:"+first+" cast to :"+d);
				return false;
			}else{
				return true;
			}
		}
		catch(NumberFormatException nfe){
			logger.debug("Numeric incorrect:"+first);
			return false;
		}
	}
}
