/*
 * Fills a six-sheet HSSF workbook read from templatePath with budget, tracking and actual data,
 * then writes it to xlsPath. writeExcel walks the same ordered QuickBudgetM list once per sheet.
 * It starts a cost-center header, a project header or a spacer row whenever the cost center or
 * project code changes, and copies cell styles from rows 16 to 18. Totals are Excel formulas built
 * by appending "+column row" references, so each header sums the rows beneath it. Later sheets
 * read Quick_Budget and Actual cells by row number, which works because every sheet lays out its
 * rows in the same sequence.
 */
package com.syvaza.asset.jexcel.manual;

import com.syvaza.asset.jexcel.model.ActualM;
import com.syvaza.asset.jexcel.model.QuickBudgetM;
import com.syvaza.asset.jexcel.model.TrackingM;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFConditionalFormattingRule;
import org.apache.poi.hssf.usermodel.HSSFFontFormatting;
import org.apache.poi.hssf.usermodel.HSSFPatternFormatting;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Keeps only the lookup tables built in the constructor. writeExcel reads them and never changes
 * them, so one instance can fill several workbooks one after another.
 */
public class POIExcelWriter {
	/**
	 * Zero-based row indexes. Row 15 is each sheet's total row, which formulas address as row 16
	 * because Excel numbers rows from 1.
	 */
	static final int ROW_COST_SUM		= 	15;
	/**
	 * Row 16 is where writing starts and also the style source for cost-center headers. The first
	 * header is written over it, and later headers copy their styles from that first header.
	 */
	static final int ROW_COST_DATA		= 	16;
	/**
	 * Style source for project headers; the first project header is written on row 17 itself.
	 */
	static final int ROW_HEAD_DATA		= 	17;
	/**
	 * Style source for detail rows; the first detail row is written on row 18, and later detail
	 * rows copy their styles from it.
	 */
	static final int ROW_DATA			= 	18;
	
	/**
	 * monthNames supplies the month text written into the effective-month and receive-month cells.
	 * month_name supplies the month strings compared inside the project-view and branch-view
	 * formulas. Both hold January to December at indexes 0 to 11.
	 */
	String[] monthNames = null;
	String[] month_name = null;
	/**
	 * Maps v_project_type_name to the label written in column E of each Quick_Budget detail row,
	 * which is the column the monthly formulas test for "Yearly".
	 */
	HashMap<String,String> frequency = null;
	/**
	 * Names other than Opex and Capex have no entry, so frequency.get returns null for them. In
	 * the formulas, any column E value other than Yearly takes the monthly branch.
	 */
	public POIExcelWriter(){
		frequency 	= 	new HashMap<String,String>();
		monthNames 	= 	monthName();
		month_name 	= 	monthName();
		
		frequency.put("Opex","Monthly");
		frequency.put("Capex","Yearly");
      
	}
	
	/**
	 * Adds a drop-down list validation to one column, from row index 1 through rownum. iCount 0
	 * offers Monthly and Yearly; any other value offers the twelve month names. In this file it is
	 * called with 1, once per detail row and input block. Each call adds its own validation, so
	 * the later ranges overlap the earlier ones.
	 */
	static void addDayChooserConstraint2Cell(Sheet sheet, int rownum, int columnIndex, int iCount) {
		String[] name = null;
		if (iCount == 0)
		    name = projectType();
		else
			name = monthName();
	    DataValidationHelper dvHelper = sheet.getDataValidationHelper();
	    DataValidationConstraint dvConstraint = dvHelper.createExplicitListConstraint(name);
	    // The arguments are first row, last row, first column and last column, all zero-based.
	    // rownum 20 with columnIndex 8 covers I2:I21, so row 0 is left out.
	    CellRangeAddressList addressList = new CellRangeAddressList(1, rownum, columnIndex, columnIndex);
	    DataValidation validation = dvHelper.createValidation(dvConstraint, addressList);
	    // Makes Excel show an error when a typed value is not one of the list entries.
	    validation.setShowErrorBox(true);
	    sheet.addValidationData(validation);
	}
	
	/**
	 * Same two strings as the values of the frequency map.
	 */
	static String[] projectType(){
		String[] projectType = {"Monthly","Yearly"};
		return projectType;
	}
	
	/**
	 * Builds a new array on each call, so the two month fields never share one array. The index is
	 * the month number minus 1.
	 */
	static String[] monthName(){
		String[] monthName = {"January","February","March","April","May","June","July","August","September","October","November","December"};
		return monthName;
	}
	
	/**
	 * Writes the workbook and returns true, or false when the year string is null or the template
	 * cannot be read or the output cannot be written. Parameter keys
	 * read: v_project_type, v_bu_type, v_year, v_xyear (number of years) and v_project_type_name.
	 * v_year and v_xyear must parse as integers; otherwise NumberFormatException ends the method.
	 */
	public boolean writeExcel(String templatePath,String xlsPath,HashMap<String, QuickBudgetM> hashmap, Vector<QuickBudgetM> vecRow, HashMap<String, TrackingM> trackingHash,HashMap<String, ActualM> actualHash, HashMap<String, String> parameter) {

		// If the template cannot be opened, the exception is printed and execution continues with
		// in still null into the POIFSFileSystem constructor below.
		InputStream in = null;
		try {
			in 	= new FileInputStream(templatePath);
		} catch (FileNotFoundException e) {
			System.out.println("File not found in the specified path.");
			e.printStackTrace();
		}

		// Scratch references reused by all six sheet sections. row is the row styles are copied
		// from, row1 is the row being filled, cellDef or cellMain is the source cell, and cell is
		// the cell being written.
		POIFSFileSystem 	fs 				= null;
		HSSFRow 			row 			= null;
		HSSFRow 			row1 			= null;
		HSSFCell 			cell			= null;
		HSSFCell			cellDef 		= null;
		HSSFSheet 			worksheet 		= null;
		HSSFWorkbook 		workbook 		= null;

		// One try block covers every sheet and the file write. Only IOException is caught, so
		// runtime exceptions reach the caller instead of producing a return value; an example is
		// NumberFormatException from the year parameters.
		try {
			fs		 		=	new POIFSFileSystem(in);
			workbook	 	=	new HSSFWorkbook(fs);

			// SHEET 1 QUICK TEMPLATE
			worksheet 		=	workbook.getSheetAt(0);
			
			// Shared by the conditional-format rules written for the Actual and Comparison sheets
			// near the end.
			HSSFConditionalFormattingRule my_rule = null;
			// Filled only while the first year block of Quick_Budget is written, with one entry
			// per cost center in list order. costBranchCount gets the detail-row count of that
			// cost center's last project, and costProjectCount gets its number of projects. The
			// branch view reads both back by position.
			List costBranchCount = new ArrayList();
			List costProjectCount  = new ArrayList();
			
			// Input blocks per detail row. Block i occupies columns 6+6i to 11+6i, so the four
			// blocks end at column 29.
			int number_loop		=	4;
			// Columns per year: fixed columns 0 to 5 plus four blocks of six gives 30, so year n
			// is written at a column offset of 30n.
			int index_per_year	=	30;
			int index_loopCol	=	6;
			
			// loop counts years. index is the year block being written; it advances once per year
			// on both paths below, so it stays equal to loop.
			int loop = 0;
			int index = 0;
			// Next zero-based row to write. Every cost-center, project, detail and spacer row
			// advances it by one.
			int currentRow = ROW_COST_DATA;
			// Rows of the open cost-center header and project header. Their formula cells collect
			// references to the rows written under them.
			int rowHeadCostCenter	=	0;
			int rowHeadProject		=	0;
			// Row 5 is the year header row. Column 6 of each block ends up as the sum of the
			// amount column of every cost-center header.
			int rowHeadSheet		=	5;
			// Per-cost-center counters, updated only in the first year block.
			int countCostCenter		=	0;
			int countProject		=	0;
			int countBranch			=	0;
			
			
			/* write param */	
			row					=	worksheet.getRow(9);
			// Row 9 (Excel row 10) keeps the request parameters in columns A to D as text. This
			// includes v_year and v_xyear, which are parsed as numbers below.
			cell 				=	row.createCell(0);

			cell.setCellValue(parameter.get("v_project_type"));
			cell				=	row.createCell(1);
			cell.setCellValue(parameter.get("v_bu_type"));
			cell				=	row.createCell(2);
			cell.setCellValue(parameter.get("v_year"));
			cell				=	row.createCell(3);
			cell.setCellValue(parameter.get("v_xyear"));
			
			// Price of the open project, held as text. Each detail row with a price uplift
			// overwrites it. The last value is written to the project header's column F when the
			// project closes, and then it is reset to "0".
			String priceBudget		=	"0";
			System.out.println("write Budget");
			// Years run from v_year for v_xyear years: v_year Y with v_xyear 3 gives blocks for Y,
			// Y+1 and Y+2. A v_xyear of 0 or less writes no Quick_Budget block.
			int yearLoop 	=	Integer.parseInt(parameter.get("v_year"));
			int yearXLoop 	=	Integer.parseInt(parameter.get("v_xyear"));
			String year		=	null;
			for(;loop < yearXLoop; loop = loop + 1 ) {
				year = String.valueOf(yearLoop + loop);
				if(year == null) {
					System.out.println("data empty can't write excel");
					return false;
				}
				
				// Every year walks the same vecRow, so the rows of year n fall on exactly the row
				// numbers written for the first year.
				Vector<QuickBudgetM> vec 		=   vecRow;

				if(index==0){
					countProject	=	0;
				}
				
				System.out.println(new StringBuilder("Print year:").append(year).toString());
				// Year header for the block. With index 1, the year number goes to column 32, and
				// the cells copied from columns 5 and 6 go to columns 35 and 36.
				row						=	worksheet.getRow(5);
				// Copies the widths of columns 0 to 29 to this block's columns; for index 0 each
				// width is set to itself.
				for( int x = 0; x < index_per_year; x++){
					worksheet.setColumnWidth(x+(index_per_year*index),worksheet.getColumnWidth(x));	
				}
				cellDef					= 	row.getCell(2);
				cell 					=	row.createCell((2+(index_per_year*index)));
				cell.setCellStyle(cellDef.getCellStyle());
				cell.setCellType(cellDef.getCellType());
				cell.setCellValue(Integer.parseInt(year));
				cellDef					= 	row.getCell(5);
				cell 					=	row.createCell(5+(index_per_year*index));
				cell.setCellStyle(cellDef.getCellStyle());
				cell.setCellType(cellDef.getCellType());
				cell.setCellValue(cellDef.getStringCellValue());
				// Column 6 of the year header starts as the formula 0. The first cost-center
				// header below replaces it with a reference, and later cost centers append to it.
				cellDef					= 	row.getCell(6);
				cell 					=	row.createCell(6+(index_per_year*index));
				cell.setCellStyle(cellDef.getCellStyle());
				cell.setCellType(cellDef.getCellType());
				cell.setCellValue(0.0);
				cell.setCellFormula("0");
				
				// Copies the row 6 column labels from block 0 into this block, starting at column
				// 1.
				row							=	worksheet.getRow(6);	
				for( int x = 1; x < index_per_year; x++){
					cellDef			=	row.getCell(x);
					cell 			=	row.createCell(x+(index_per_year*index));
					cell.setCellStyle(cellDef.getCellStyle());
					cell.setCellType(cellDef.getCellType());
					cell.setCellValue(cellDef.getStringCellValue());
				}
				// Merges columns 1 and 2 of row 6 in this block, for example columns 31 and 32 for
				// index 1.
				worksheet.addMergedRegion(new Region(6,(short) (1+(index_per_year*index)),6,(short) (1+(index_per_year*index)+1)));
				if( vec != null ){
					Iterator<QuickBudgetM> it		=	vec.iterator();
					QuickBudgetM model				=	null;
					String cost_center 				=	"";
					String pro_code 				= 	"";
					String spending_id 				= 	null;
					// Each year restarts at row 16, so its cells land beside the first year's
					// cells on the same rows.
					currentRow						=	ROW_COST_DATA;
					while( it.hasNext() ){
						model						=	it.next();
						QuickBudgetM valueM			= 	new QuickBudgetM();
						// The key for block 1 of this row joins year, cost center, project plan
						// id, branch id and "1" with no separators. Its entry supplies the struct
						// org id and the price uplift. With no entry, valueM stays an empty
						// QuickBudgetM.
						if( hashmap != null && hashmap.get(new StringBuilder(String.valueOf(year.toString())).append(model.getCostCenter().toString()).append(model.getProjectPlanId().toString()).append(model.getBranchId().toString()).append("1").toString()) != null ){
							valueM						=	hashmap.get(new StringBuilder(String.valueOf(year)).append(model.getCostCenter()).append(model.getProjectPlanId()).append(model.getBranchId()).append("1").toString());
						}

						// Reference test against the literal assigned above. It holds only for the
						// first row, before cost_center is set from the model at the bottom of the
						// loop.
						if ( cost_center == "" ){

							pro_code 					= 	"";

							// Counts are taken only in block 0, since later years walk identical
							// rows.
							if( index == 0 ){
								countCostCenter++;
								countProject	=	0;
								countBranch 	=	0;
							}
							
							rowHeadCostCenter			=	currentRow;
							// Style source row 16 is fetched before the target row. In the first
							// year createRow builds the target; in later years the row already
							// exists and only this block's cells are added.
							row							=	worksheet.getRow(ROW_COST_DATA);
							if( loop == 0 ) {
								row1 					=	worksheet.createRow(currentRow);
							}else {
								row1 					= 	worksheet.getRow(currentRow);
							}
							cellDef						=	row.getCell(0);
							cell 						= 	row1.createCell((0+(index_per_year*index)));
							
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(model.getCostCenter());
							cellDef						=	worksheet.getRow(16).getCell(1);
							cell 						= 	row1.createCell(1+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
							// The remaining block columns 2 to 29 get style and type only.
							for( int a = 2; a < index_per_year; a++) {
								cellDef					= 	row.getCell(a);
								cell 					= 	row1.createCell(a+(index_per_year*index));
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							// Column 6 of the block's year header starts as a reference to this
							// header's column at 7+30n, the block 0 amount. With index 0 and the
							// header on row 16, that is H17.
							cell						= 	worksheet.getRow(rowHeadSheet).getCell(6+(index_per_year*index));
							cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((7+(index_per_year*index))))).append(String.valueOf(currentRow + 1)).toString());
							// Sheet total row 15: block 0 reuses the existing cells and later
							// blocks create their own. All of them take style and type from block
							// 0.
							row							=	worksheet.getRow(ROW_COST_SUM);
							for( int a = 1; a < index_per_year; a++){
								cellDef					=	row.getCell(a);
								if(index==0){
									cell				= 	row.getCell(a+(index_per_year*index));
								}else{
									cell 				= 	row.createCell(a+(index_per_year*index));
								}
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							
							// These are the columns that carry totals. Block 0 totals price, unit
							// and amount (5, 6, 7); blocks 1 to 3 total only unit and amount, for
							// example columns 18 and 19 for block 2. Each total-row cell starts as
							// a reference to the same column of this header.
							for( int i = 0; i < number_loop; i++ ){
								int start	=	6;
								if(i==0){ start = 5;}
								for( int x = start;  x < 8; x++){
									cell	= worksheet.getRow(ROW_COST_SUM).getCell((x+(i*index_loopCol)+(index_per_year*index)));
									cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((x+(i*index_loopCol)+(index_per_year*index))))).append(String.valueOf(currentRow + 1)).toString());
								}
							}
							
							currentRow++;
						
						}else if ( !cost_center.equals(model.getCostCenter()) ){
							// Double.valueOf needs priceBudget to be numeric text, so the price
							// uplift's toString must parse as a double.
							cell 						= worksheet.getRow(rowHeadProject).getCell(5+(index_per_year*index));
							cell.setCellValue(Double.valueOf(priceBudget).doubleValue());
							priceBudget					=   "0";
							// Grouping starts one row below the project header, so the header
							// stays visible when the group is collapsed.
							worksheet.groupRow((rowHeadProject+1),currentRow-1);
							pro_code 					= 	"";
							
							// Stores the finished cost center's counts before the counters restart
							// for the next one.
							if(index==0){
								countCostCenter++;
								costBranchCount.add(countBranch);
								costProjectCount.add(countProject);
								System.out.println(new StringBuilder("CostCenter:").append(cost_center).append(" countProject:").append(countProject).append(" countBranch:").append(countBranch).append("Lenght:").append(costProjectCount.size()).toString());
								countProject	=	0;
								countBranch 	=	0;
							}
							// Spacer row: every block column from 1 to 29 takes the style of
							// column 1 of the row just above.
							row							=	worksheet.getRow(currentRow-1);
							if( loop == 0 ) {
								row1 					=	worksheet.createRow(currentRow);
							}else{
								row1 					= 	worksheet.getRow(currentRow);
							}
							cellDef						=   row.getCell(1);
							for( int x = 0; x < index_per_year-1; x++) {
								cell 					= 	row1.createCell(1+x+(index_per_year*index));
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							currentRow++;
							rowHeadCostCenter			=	currentRow;
							// The new cost-center header is built the same way as the first one.
							row							=	worksheet.getRow(ROW_COST_DATA);
							if( loop == 0 ) {
								row1 					=	worksheet.createRow(currentRow);
							}else {
								row1 					= 	worksheet.getRow(currentRow);
							}
							cellDef						=	row.getCell(0);
							cell 						= 	row1.createCell((0+(index_per_year*index)));
							
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(model.getCostCenter());
							cellDef						=	worksheet.getRow(16).getCell(1);
							cell 						= 	row1.createCell(1+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
							for( int a = 2; a < index_per_year; a++) {
								cellDef					= 	row.getCell(a);
								cell 					= 	row1.createCell(a+(index_per_year*index));
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							cell						= 	worksheet.getRow(rowHeadSheet).getCell(6+(index_per_year*index));
							// Appends this header's amount cell to the year header sum. With one
							// project of two branches under the first cost center, the rows are:
							// header 16, project 17, details 18 and 19, spacer 20, and this header
							// 21. The formula therefore becomes H17+H22.
							cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((7+(index_per_year*index)))+String.valueOf(currentRow + 1));
							
							// Appends this header to each total-row column, continuing the
							// formulas that the first header started.
							for( int i = 0; i < number_loop; i++ ){
								int start	=	6;
								if(i==0){ start = 5;}
								for( int x = start;  x < 8; x++){
									cell	= worksheet.getRow(ROW_COST_SUM).getCell((x+(i*index_loopCol)+(index_per_year*index)));
									cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((x+(i*index_loopCol)+(index_per_year*index)))+String.valueOf(currentRow + 1));
								}
							}
							currentRow++;
						}
						
						// First project of a cost center: pro_code was just set to the literal "",
						// so the reference test holds.
						if( pro_code == "" ){
							spending_id 				= 	model.getSpendingPlanId();
							if( index == 0 ){
								countProject++;
								countBranch 	=	0;
							}
							// Project header row: column A holds the project plan id, B the
							// spending plan id, and C "code - name".
							rowHeadProject				=	currentRow;
							row							=	worksheet.getRow(ROW_HEAD_DATA);
							if( loop == 0 ) {
								row1 					=	worksheet.createRow(currentRow);
							}else {
								row1 					= 	worksheet.getRow(currentRow);
							}							
							cellDef						= 	row.getCell(0);
							cell 						= 	row1.createCell(0+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(model.getProjectPlanId());
							cellDef						=   row.getCell(1);
							cell 						= 	row1.createCell(1+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(model.getSpendingPlanId());
							cellDef						=   row.getCell(2);
							cell 						= 	row1.createCell(2+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
							for( int a = 3; a < index_per_year; a++) {
								cellDef					=	row.getCell(a);
								cell 					=	row1.createCell(a+(index_per_year*index));
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							// The cost-center header's total columns start as references to this
							// project header. Block 0 cells are read for their style before
							// createCell replaces them, so index 0 keeps the original styling.
							for( int i = 0; i < number_loop; i++ ){
								int start	=	6;
								if(i==0){ start = 5;}
								for( int x = start; x < 8; x++){
									cellDef	=  worksheet.getRow(rowHeadCostCenter).getCell((x+(i*index_loopCol)));
									cell 	= 	worksheet.getRow(rowHeadCostCenter).createCell((x+(i*index_loopCol)+(index_per_year*index)));
									cell.setCellStyle(cellDef.getCellStyle());
									cell.setCellType(cellDef.getCellType());
									cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((x+(i*index_loopCol)+(index_per_year*index))))).append(String.valueOf(currentRow + 1)).toString());
								}
							}
							currentRow++;
							
						}else if ( !pro_code.equals(model.getProjectPlanCode()) ){
							cell 						= worksheet.getRow(rowHeadProject).getCell(5+(index_per_year*index));
							cell.setCellValue(Double.valueOf(priceBudget).doubleValue());
							priceBudget					=   "0";
							worksheet.groupRow((rowHeadProject+1),currentRow-1);
							spending_id 				= 	model.getSpendingPlanId();
							if( index == 0 ){
								countProject++;
								countBranch 	=	0;
							}
							row							=	worksheet.getRow(currentRow-1);
							if( loop == 0 ) {
								row1 					=	worksheet.createRow(currentRow);
							}else{
								row1 					= 	worksheet.getRow(currentRow);
							}
							cellDef						=   row.getCell(1);
							for( int x = 0; x < index_per_year-1; x++) {
								cell 					= 	row1.createCell(1+x+(index_per_year*index));
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							currentRow++;
							rowHeadProject		=	currentRow;
							row							=	worksheet.getRow(ROW_HEAD_DATA);
							if( loop == 0 ) {
								row1 					=	worksheet.createRow(currentRow);
							}else {
								row1 					= 	worksheet.getRow(currentRow);
							}							
							cellDef						= 	row.getCell(0);
							cell 						= 	row1.createCell(0+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(model.getProjectPlanId());
							cellDef						=   row.getCell(1);
							cell 						= 	row1.createCell(1+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(model.getSpendingPlanId());
							cellDef						=   row.getCell(2);
							cell 						= 	row1.createCell(2+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
							for( int a = 3; a < index_per_year; a++) {
								cellDef					=	row.getCell(a);
								cell 					=	row1.createCell(a+(index_per_year*index));
								cell.setCellStyle(cellDef.getCellStyle());
								cell.setCellType(cellDef.getCellType());
							}
							// Appends the new project header to the cost-center header's total
							// columns.
							for( int i = 0; i < number_loop; i++ ){
								int start	=	6;
								if(i==0){ start = 5;}
								for( int x = start; x < 8; x++){
									cell	= worksheet.getRow(rowHeadCostCenter).getCell((x+(i*index_loopCol)+(index_per_year*index)));
									cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((x+(i*index_loopCol)+(index_per_year*index)))+String.valueOf(currentRow + 1));
								}
							}
							currentRow++;
						}
						// countBranch counts the detail rows of the open project. The value stored
						// per cost center is the one from its last project.
						if(index==0){ countBranch++; }
						// Detail row, one per list entry, styled from row 18.
						row							=	worksheet.getRow(ROW_DATA);
						if(loop == 0){
							row1								=	worksheet.createRow(currentRow);
						}else {
							row1								= 	worksheet.getRow(currentRow);	
						}
						cellDef				=   row.getCell(0);
						cell 				= 	row1.createCell(0+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
						cell.setCellValue(model.getBranchId());
						cellDef				=   row.getCell(1);
						cell 				= 	row1.createCell(1+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
						// Column B joins the block 1 entry's struct org id and the action plan id
						// with a hyphen.
						cell.setCellValue(new StringBuilder(String.valueOf(valueM.getStructOrgId())).append("-").append(model.getActionPlanId()).toString());
						cellDef				=   row.getCell(2);
						cell 				= 	row1.createCell(2+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
						cell.setCellValue(new StringBuilder(String.valueOf(model.getBranchCode())).append("-").append(model.getBranchName()).toString());
						// Column D gets style and type but no value.
						cellDef				=   row.getCell(3);
						cell 				= 	row1.createCell(3+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
						cellDef				=   row.getCell(4);
						cell 				= 	row1.createCell(4+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
						// Column E gets the frequency label for the whole run, the same on every
						// row.
						cell.setCellValue(frequency.get(parameter.get("v_project_type_name")));
						cellDef					=   row.getCell(5);
						cell 					= 	row1.createCell(5+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
						// Column F refers to the project header's column F, so every branch shows
						// the project price. A header on row index 17 gives F18.
						cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((5+(index_per_year*index))))).append(String.valueOf(rowHeadProject + 1)).toString());
						// Over the project's detail rows, priceBudget ends up holding the last
						// non-null price uplift.
						if(valueM.getPriceUplift()!=null){
							priceBudget	=   valueM.getPriceUplift().toString();
						}
						
						// One pass per input block; block i uses the key ending in i+1. When a
						// block has no entry, valueM keeps the previous block's entry or the empty
						// model.
						for(int i = 0; i < number_loop; i++) {
							if( hashmap.get(new StringBuilder(String.valueOf(year.toString())).append(model.getCostCenter().toString()).append(model.getProjectPlanId().toString()).append(model.getBranchId().toString()).append(Integer.toString(i+1)).toString()) != null ){
								valueM					=	hashmap.get(new StringBuilder(String.valueOf(year)).append(model.getCostCenter()).append(model.getProjectPlanId()).append(model.getBranchId()).append(Integer.toString(i+1)).toString());
							}
							cellDef					=   row.getCell(6+(i*index_loopCol) );
							cell 					= 	row1.createCell(6+(i*index_loopCol)+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							// Only block 0 gets the unit. Blocks 1 to 3 start at 0 whatever their
							// entry holds.
							if( valueM.getUnit() != null && i==0 ){
								cell.setCellValue(valueM.getUnit().intValue());
							}else{
								cell.setCellValue(0.0);
							}
							cellDef					=   row.getCell(7+(i*index_loopCol) );
							cell 					= 	row1.createCell((7+(i*index_loopCol)+(index_per_year*index)));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							// Amount = price × unit on the same row. Block 1 of year 0 on row
							// index 19 gets F20*M20.
							cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((5+(index_per_year*index))))).append(String.valueOf(currentRow + 1)).append("*").append(CellReference.convertNumToColString((6+(i*index_loopCol)+(index_per_year*index)))).append(String.valueOf(currentRow + 1)).toString());
							// The project header's unit and amount cells for this block collect
							// the detail row. On the project's first detail row, pro_code still
							// holds the previous project's code (or ""), so a fresh reference is
							// set; later rows append "+ref". The blank policy creates the cell if
							// the header lacks it.
							cell					=	worksheet.getRow(rowHeadProject).getCell((6+(i*index_loopCol)+(index_per_year*index)), Row.CREATE_NULL_AS_BLANK);
							if ( pro_code.equals(model.getProjectPlanCode())){
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((6+(i*index_loopCol)+(index_per_year*index)))+String.valueOf(currentRow + 1));
							}else {
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((6+(i*index_loopCol)+(index_per_year*index))))).append(String.valueOf(currentRow + 1)).toString());
							}
							cell					= worksheet.getRow(rowHeadProject).getCell((7+(i*index_loopCol)+(index_per_year*index)), Row.CREATE_NULL_AS_BLANK);
							if ( pro_code.equals(model.getProjectPlanCode())){
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((7+(i*index_loopCol)+(index_per_year*index)))+String.valueOf(currentRow + 1));
							}else {
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((7+(i*index_loopCol)+(index_per_year*index))))).append(String.valueOf(currentRow + 1)).toString());
							}
							
							// Column 8+6i holds the effective month as text, limited by a
							// month-name list.
							cellDef					=   row.getCell(8+(i*index_loopCol) );
							cell 					= 	row1.createCell((8+(i*index_loopCol))+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							addDayChooserConstraint2Cell(worksheet,currentRow, (8+(i*index_loopCol)+(index_per_year*index)), 1);
							// Only block 0 is filled. Month number 1 to 12 maps to index 0 to 11,
							// so 3 gives March. Values outside 1 to 12 throw
							// ArrayIndexOutOfBoundsException.
							if( valueM.getEffectiveMonth() != null && i==0 ){
								cell.setCellValue(monthNames[valueM.getEffectiveMonth().intValue()-1]);
							}
							
							// Column 9+6i holds the receive month, the column the project-view and
							// branch-view formulas match against month names (J for block 0).
							cellDef					=   row.getCell(9+(i*index_loopCol) );
							cell 					= 	row1.createCell((9+(i*index_loopCol))+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							addDayChooserConstraint2Cell(worksheet,currentRow, (9+(i*index_loopCol)+(index_per_year*index)), 1);
							if( valueM.getExpectReceive() != null && i==0 ){
								cell.setCellValue(monthNames[valueM.getExpectReceive().intValue()-1]);
							}
							
							cellDef					=   row.getCell(10+(i*index_loopCol) );
							cell 					= 	row1.createCell((10+(i*index_loopCol))+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							// The MA month arrives as text and is parsed with Integer.parseInt, so
							// non-numeric text throws NumberFormatException.
							if( valueM.getMaMonth() != null && i==0 ){
								cell.setCellValue(Integer.parseInt(valueM.getMaMonth()));
							}else{
								cell.setCellValue(0.0);
							}
							
							
							cellDef					=   row.getCell(11+(i*index_loopCol) );
							cell 					= 	row1.createCell((11+(i*index_loopCol))+(index_per_year*index));
							cell.setCellStyle(cellDef.getCellStyle());
							cell.setCellType(cellDef.getCellType());
							// Column 11+6i holds the getAllocateBgId value for block 0, and empty
							// text otherwise.
							if( valueM.getAllocateBgId() != null && i==0 ){
								cell.setCellValue(valueM.getAllocateBgId());
							}else{
								cell.setCellValue("");
							}
						}
						// The codes are updated only after the row is written. This delay lets the
						// tests above and the header formulas recognise the first row of a new
						// project or cost center.
						currentRow++;
						if ( !pro_code.equals(model.getProjectPlanCode()) ){
							pro_code 						=	model.getProjectPlanCode();
							
						}
						if ( !cost_center.equals(model.getCostCenter()) ){
							cost_center 					=	model.getCostCenter();
						}
					}
					// The last cost center never sees a change, so its counts are stored here.
					if(index==0){
						costBranchCount.add(countBranch);
						costProjectCount.add(countProject);
						System.out.println(new StringBuilder("CostCenter:").append(cost_center).append(" countProject:").append(countProject).append("Lenght:").append(costProjectCount.size()).toString());
					}
					// Closes the last project the same way a change does: price, group, then
					// spacer.
					cell 						=	worksheet.getRow(rowHeadProject).getCell(5+(index_per_year*index));
					if( priceBudget != null ){
						cell.setCellValue(Double.valueOf(priceBudget).doubleValue());
					}else{
						cell.setCellValue(0.0);
					}
					priceBudget					=   "0";
					
					worksheet.groupRow((rowHeadProject+1),currentRow-1);
					row							=	worksheet.getRow(currentRow-1);
					if( loop == 0 ) {
						row1 					=	worksheet.createRow(currentRow);
					}else{
						row1 					= 	worksheet.getRow(currentRow);
					}
					cellDef						=   row.getCell(1);
					for( int x = 0; x < index_per_year-1; x++) {
						cell 					= 	row1.createCell(1+x+(index_per_year*index));
						cell.setCellStyle(cellDef.getCellStyle());
						cell.setCellType(cellDef.getCellType());
					}
					currentRow++;
					index++;
				}else{
					
					// With no rows only the year header is written, and the next year still moves
					// to the next block.
					index++;
				}
				
			}
			
			// Sheet 2 Quick Budget Project View
			System.out.println("write Budget Project view");
			// Project view: one sheet for the first year only. It is laid out row for row like
			// Quick_Budget, so each detail row's formulas can read Quick_Budget at their own row
			// number.
			worksheet 		=	workbook.getSheetAt(1);
			
			loop			=	0;
			yearLoop 		=	Integer.parseInt(parameter.get("v_year"));
			yearXLoop 		=	Integer.parseInt(parameter.get("v_xyear"));
			year			=	null;
			
			// only the first year is written
			if(loop < yearXLoop) {
				year = String.valueOf(yearLoop + loop);
				Vector<QuickBudgetM> vec 		=   vecRow;
				if( vec != null ){
					Iterator<QuickBudgetM> it	=	vec.iterator();
					QuickBudgetM model			=   null;
					String cost_center 			=	"";
					String pro_code 			= 	"";
					
					// The counters restart here; the Quick_Budget counts kept earlier are not
					// touched.
					index						=	0;
					currentRow					=	ROW_COST_DATA;
					rowHeadProject			= 0;
					rowHeadSheet			= 15;
					
					//Write header
					row							=	worksheet.getRow(5);
					// Row 5 column C gets the year as a number.
					HSSFCell cellMain			= 	row.getCell(2);
					cell 						= 	row.createCell(2);
					
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(Integer.parseInt(year));
					while( it.hasNext() ){
						model					=	it.next();
						// The first cost-center header is written into the existing row 16 without
						// createRow, and column A gets the project plan id.
						if ( cost_center == "" ){
							pro_code 			= 	"";
							rowHeadCostCenter	=	currentRow;
							row					=	worksheet.getRow(currentRow);
							cellMain			=	row.getCell(0);
							cell 				= 	row.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(model.getProjectPlanId());
							cellMain			=	row.getCell(1);
							cell 				= 	row.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
							for( int a = 2; a < 17; a++) {
								cellMain		= 	row.getCell(a);
								
								cell 			= 	row.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							// Thirteen total columns, E to Q (4 to 16): the twelve months plus the
							// year total. Each cell in row 15 starts as a reference to this
							// header.
							for( int m = 0; m < 13; m++) {
								cell			= 	worksheet.getRow(15).getCell(4+m);								
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4+m)))).append(String.valueOf(currentRow + 1)).toString());
							}
							
							
							currentRow++;
						}else if ( !cost_center.equals(model.getCostCenter()) ){
							worksheet.groupRow((rowHeadProject+1),currentRow-1);
							pro_code 			= 	"";
							row					=	worksheet.getRow(currentRow-1);
							row1				=	worksheet.createRow(currentRow);
							
							cellMain			= 	row.getCell(1);
							for( int a = 1; a < 17; a++) {
								
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							currentRow++;
							rowHeadCostCenter		=	currentRow;
							
							row						=	worksheet.getRow(16);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(0);
							cell 					= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(model.getProjectPlanId());
							cellMain				= 	row.getCell(1);
							cell 					= 	row1.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
														
							for( int a = 2; a < 17; a++) {
								cellMain		= 	row.getCell(a);
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							for( int m = 0; m < 13; m++) {
								cell			= 	worksheet.getRow(15).getCell(4+m);
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4+m))+String.valueOf(currentRow + 1));
							}
							
							currentRow++;
						}
						// Project header styled from row 17. Columns E to Q of the cost-center
						// header refer to it.
						if ( pro_code == "" ){
							rowHeadProject			=	currentRow;
							row						=	worksheet.getRow(17);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(0);
							cell 					= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(model.getProjectPlanId());
							cellMain				= 	row.getCell(1);
							cell 					= 	row1.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cellMain				= 	row.getCell(2);
							cell 					= 	row1.createCell(2);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
							
							for( int a = 3; a < 17; a++) {
								cellMain		= 	row.getCell(a);
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							for( int m = 0; m < 13; m++) {
								cell			= 	worksheet.getRow(rowHeadCostCenter).getCell(4+m);
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4+m)))).append(String.valueOf(currentRow + 1)).toString());
							}
							currentRow++;
						}else if ( !pro_code.equals(model.getProjectPlanCode()) ){
							worksheet.groupRow((rowHeadProject+1),currentRow-1);
							row						=	worksheet.getRow(currentRow-1);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain					= 	row.getCell(1);
							for( int a = 1; a < 17; a++) {
							
								cell 					= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							currentRow++;
							rowHeadProject			=	currentRow;
							row						=	worksheet.getRow(17);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(0);
							cell 					= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(model.getProjectPlanId());
							cellMain				= 	row.getCell(1);
							cell 					= 	row1.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cellMain				= 	row.getCell(2);
							cell 					= 	row1.createCell(2);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
							
							for( int a = 3; a < 17; a++) {
								cellMain		= 	row.getCell(a);
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							for( int m = 0; m < 13; m++) {
								cell			= 	worksheet.getRow(rowHeadCostCenter).getCell(4+m);
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4+m))+String.valueOf(currentRow + 1));
							}
							currentRow++;
						}
						
						
						// Detail row styled from row 18: column A holds the branch id, and C the
						// branch code and name.
						row							=	worksheet.getRow(18);
						row1						=	worksheet.createRow(currentRow);
						
						cellMain					= 	row.getCell(0);
						cell 						= 	row1.createCell(0);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(model.getBranchId());
						cellMain					= 	row.getCell(1);
						cell 						= 	row1.createCell(1);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						
						cellMain					= 	row.getCell(2);
						cell 						= 	row1.createCell(2);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(new StringBuilder(String.valueOf(model.getBranchCode())).append("-").append(model.getBranchName()).toString());
						
						cellMain					= 	row.getCell(3);
						cell 						= 	row1.createCell(3);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						
						// The month cells start at 0 and get formulas in the next loop. Meanwhile,
						// the project header's month columns collect a reference to this row:
						// fresh on the project's first detail row and appended after.
						for( int m = 0; m < 12; m++) {
							cellMain			= 	row.getCell(4+m);
							cell 				= 	row1.createCell(4+m);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(0.00);
							cell	=	worksheet.getRow(rowHeadProject).getCell((4+m), Row.CREATE_NULL_AS_BLANK);
							
							if( pro_code.equals(model.getProjectPlanCode()) ){
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4+m))+String.valueOf(currentRow + 1));
							}else {
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4+m)))).append(String.valueOf(currentRow + 1)).toString());
							}
						}
						
						// Column Q (16) of the project header sums the detail rows' year totals
						// the same way.
						cell	= worksheet.getRow(rowHeadProject).getCell((16), Row.CREATE_NULL_AS_BLANK);
						if( pro_code.equals(model.getProjectPlanCode()) ){
							cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((16))+String.valueOf(currentRow + 1));
						}else {
							cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((16)))).append(String.valueOf(currentRow + 1)).toString());
						}
						
						for( int m = 0; m < 12; m++) {
							cellMain			= 	row.getCell(4+m);
							cell 				= 	row1.createCell(4+m);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							
							// monthly amount taken from the four Quick_Budget input blocks
							String formula		=	"";
							// Month m's formula adds one term per Quick_Budget input block:
							// IF(E="Yearly", IF(receive = month m, amount, 0), IF(OR(receive =
							// January … month m), amount, 0)). The receive and amount columns are
							// J/H, P/N, V/T and AB/Z, which is columns 9 and 7 plus 6 per block,
							// all on this same row number.
							formula = "IF(Quick_Budget!E"+String.valueOf(currentRow + 1)+"="+"\"Yearly\""+",IF(Quick_Budget!J"+String.valueOf(currentRow + 1)+"="+"\""+month_name[m]+"\""+",Quick_Budget!H"+String.valueOf(currentRow + 1)+",0),IF(OR(";
							// The OR lists January through month m, so a monthly row shows its
							// amount in the receive month and every month after. With receive
							// March and amount 100, a monthly row gives 0, 0, 100, 100 … 100,
							// while a yearly row gives 100 in March only.
							for( int a = 0; a <= m; a++){
								if(a==0){
									formula	= formula+"Quick_Budget!J"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}else{
									formula = formula+",Quick_Budget!J"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}
							}
							
							formula = formula+"),Quick_Budget!H"+String.valueOf(currentRow + 1)+",0))";
							formula = formula+"+"+"IF(Quick_Budget!E"+String.valueOf(currentRow + 1)+"="+"\"Yearly\""+",IF(Quick_Budget!P"+String.valueOf(currentRow + 1)+"="+"\""+month_name[m]+"\""+",Quick_Budget!N"+String.valueOf(currentRow + 1)+",0),IF(OR(";
							for( int a = 0; a <= m; a++){
								if(a==0){
									formula	= formula+"Quick_Budget!P"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}else{
									formula = formula+",Quick_Budget!P"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}
							}
							formula = formula+"),Quick_Budget!N"+String.valueOf(currentRow + 1)+",0))";
							formula = formula+"+"+"IF(Quick_Budget!E"+String.valueOf(currentRow + 1)+"="+"\"Yearly\""+",IF(Quick_Budget!V"+String.valueOf(currentRow + 1)+"="+"\""+month_name[m]+"\""+",Quick_Budget!T"+String.valueOf(currentRow + 1)+",0),IF(OR(";
							for( int a = 0; a <= m; a++){
								if(a==0){
									formula	= formula+"Quick_Budget!V"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}else{
									formula = formula+",Quick_Budget!V"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}
							}
							formula = formula+"),Quick_Budget!T"+String.valueOf(currentRow + 1)+",0))";
							formula = formula+"+"+"IF(Quick_Budget!E"+String.valueOf(currentRow + 1)+"="+"\"Yearly\""+",IF(Quick_Budget!AB"+String.valueOf(currentRow + 1)+"="+"\""+month_name[m]+"\""+",Quick_Budget!Z"+String.valueOf(currentRow + 1)+",0),IF(OR(";
							for( int a = 0; a <= m; a++){
								if(a==0){
									formula	= formula+"Quick_Budget!AB"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}else{
									formula = formula+",Quick_Budget!AB"+String.valueOf(currentRow + 1)+"="+"\""+month_name[a]+"\"";
								}
							}
							formula = formula+"),Quick_Budget!Z"+String.valueOf(currentRow + 1)+",0))";
							// December's formula holds four OR lists of twelve tests each.
							cell.setCellFormula(formula);
						}
						cellMain					= 	row.getCell(16);
						cell 						= 	row1.createCell(16);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						// Column Q sums this row's twelve month columns, E to P.
						cell.setCellFormula(new StringBuilder("SUM(").append("E").append(String.valueOf(currentRow + 1)).append(":").append("P").append(String.valueOf(currentRow + 1)).append(")").toString());
						
						currentRow++;
						if ( !pro_code.equals(model.getProjectPlanCode()) ){
							pro_code 			=	model.getProjectPlanCode();
						}
						if ( !cost_center.equals(model.getCostCenter()) ){
							cost_center 		=	model.getCostCenter();
						}
					}
					// Closes the last project: groups its rows and adds a spacer across columns 1
					// to 16. index is 0 here, so it adds no offset.
					worksheet.groupRow((rowHeadProject+1),currentRow-1);
					row							=	worksheet.getRow(currentRow-1);
					row1						=	worksheet.createRow(currentRow);
					
					cellMain					= 	row.getCell(1);
					for( int a = 0; a < 16; a++){
						cell 					= 	row1.createCell((1+a+index));
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					
					index++;
				}
			

			}
					
					
					
			// Sheet 3 Quick Budget Branch View
			System.out.println("write Budget Branch view");
			// Branch view, first year only. Entries are regrouped by branch inside each cost
			// center, with one detail row per project. Its rows no longer match Quick_Budget, so
			// the formulas compute the Quick_Budget row from the counts kept earlier.
			worksheet 		=	workbook.getSheetAt(2);
			
			loop			=	0;
			yearLoop 		=	Integer.parseInt(parameter.get("v_year"));
			yearXLoop 		=	Integer.parseInt(parameter.get("v_xyear"));
			year			=	null;
			
			// only the first year is written
			if(loop < yearXLoop) {
				year = String.valueOf(yearLoop + loop);
				Vector<QuickBudgetM> vec 		=   vecRow;
				if( vec != null ){
					Iterator<QuickBudgetM> it	=	vec.iterator();
					QuickBudgetM model			=   null;
					String cost_center 			=	"";
					String pro_code 			= 	"";
					String branch_id 			= 	"";
					
					index						=	0;
					currentRow					=	ROW_COST_DATA;
					rowHeadProject			= 0;
					rowHeadSheet			= 15;
					
					// vecRowIndex is the position in vecRow. itemIndex is the row count of the earlier
					// cost centers in vecRow; lastIndex is the number of Quick_Budget rows they take.
					int vecRowIndex			=	0;
					int lastIndex			=	0;
					int itemIndex			=	0;
					// Entries taken for the current cost center (branches × projects). It is added
					// to itemIndex when the next cost center starts.
					int countIndex			=	0;
					
					//Write header
					row							=	worksheet.getRow(5);
					HSSFCell cellMain			= 	row.getCell(2);
					cell 						= 	row.createCell(2);
					
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(Integer.parseInt(year));
					
					System.out.println(new StringBuilder(">>>>>>>>>>>>>>>>>>Costcenter:").append(countCostCenter).toString());
					// countCostCenter comes from the Quick_Budget pass. It stays 0 when that pass
					// wrote no rows, and then this loop does nothing.
					for( int c = 0; c < countCostCenter; c++ ){
						// lastIndex advances by the previous cost center's Quick_Budget rows
						// before its counts are replaced. Each project takes a header, countBranch
						// detail rows and a spacer, and the cost center adds one header. So 2
						// projects of 3 branches add 2×5+1 = 11.
						if( c > 0 ){
							lastIndex			=	lastIndex + countProject*(2+countBranch) + 1;
						}
						// The raw lists hold boxed ints, which are read back through toString and
						// parseInt.
						countBranch				=	Integer.parseInt(costBranchCount.get(c).toString());
						countProject			=	Integer.parseInt(costProjectCount.get(c).toString());
						System.out.println(new StringBuilder("countBranch:").append(countBranch).append("countProject:").append(countProject).toString());
						branch_id 				= 	"";
						pro_code 				= 	"";
						cost_center 			=	"";
						itemIndex				=	itemIndex + countIndex;
						countIndex				=	0;
						// Branches are in the outer loop and projects in the inner one, so the
						// output rows come grouped by branch.
						for( int b = 0; b < countBranch; b++){
							for( int p = 0; p < countProject; p++){
								countIndex++;
								
								// Picks row b + p*countBranch + itemIndex. This assumes each
								// project in a cost center lists the same branches in the same
								// order. For example, with 3 branches, branch 1 of project 2 is
								// entry 1 + 6 = 7.
								vecRowIndex			=	b+(p*countBranch)+itemIndex;
								model				=	vec.get(vecRowIndex);
								// cost_center is reset for every c, so the first entry of each
								// cost center takes this branch and writes a header whose column A
								// holds the branch id.
								if ( cost_center == "" ){
									branch_id	=	""; 
									
									rowHeadCostCenter	=	currentRow;
									
									row				=	worksheet.getRow(ROW_COST_DATA);
									row1			=	worksheet.createRow(currentRow);
									
									cellMain		= 	row.getCell(0);
									cell 			= 	row1.createCell(0);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(model.getBranchId());
									cellMain		= 	row.getCell(1);
									cell 			= 	row1.createCell(1);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
																
									for( int a = 2; a < 17; a++) {
										cellMain	= 	row.getCell(a);
										cell 		= 	row1.createCell(a);
										cell.setCellStyle(cellMain.getCellStyle());
										cell.setCellType(cellMain.getCellType());
									}
									
									// Row 15's columns E to Q start as references to this header.
									for( int m = 0; m < 13; m++) {
										cell		= 	worksheet.getRow(15).getCell(4+m);
										cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4+m)))).append(String.valueOf(currentRow + 1)).toString());
									}
									
									currentRow++;
								}else if ( !cost_center.equals(model.getCostCenter()) ){
									worksheet.groupRow((rowHeadProject+1),currentRow-1);
									branch_id 		=	""; 
									row				=	worksheet.getRow(currentRow-1);
									row1			=	worksheet.createRow(currentRow);
									
									cellMain		= 	row.getCell(1);
									for( int a = 0; a < 16; a++) {
										
										cell 		= 	row1.createCell(1+a);
										cell.setCellStyle(cellMain.getCellStyle());
										cell.setCellType(cellMain.getCellType());
									}
									
									currentRow++;
									rowHeadCostCenter	=	currentRow;
									
									row				=	worksheet.getRow(16);
									row1			=	worksheet.createRow(currentRow);
									
									cellMain		= 	row.getCell(0);
									cell 			= 	row1.createCell(0);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(model.getBranchId());
									cellMain		= 	row.getCell(1);
									cell 			= 	row1.createCell(1);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
																
									for( int a = 2; a < 17; a++) {
										cellMain	= 	row.getCell(a);
										cell 		= 	row1.createCell(a);
										cell.setCellStyle(cellMain.getCellStyle());
										cell.setCellType(cellMain.getCellType());
									}
									
									for( int m = 0; m < 13; m++) {
										cell		= 	worksheet.getRow(15).getCell(4+m);
										cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4+m))+String.valueOf(currentRow + 1));
									}
									currentRow++;
								}
								
								
								// branch_id is reset with each cost center, so the first entry
								// opens a branch header styled from row 17. Column A gets the
								// branch id and column C the branch code and name.
								if ( branch_id == "" ){
									rowHeadProject	=	currentRow;
									row						=	worksheet.getRow(17);
									row1					=	worksheet.createRow(currentRow);
									
									cellMain				= 	row.getCell(0);
									cell 					= 	row1.createCell(0);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(model.getBranchId());
									cellMain				= 	row.getCell(1);
									cell 					= 	row1.createCell(1);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cellMain				= 	row.getCell(2);
									cell 					= 	row1.createCell(2);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(new StringBuilder(String.valueOf(model.getBranchCode())).append("-").append(model.getBranchName()).toString());
									
									for( int a = 0; a < 14; a++) {
										cellMain	= 	row.getCell(3+a);
										cell 		= 	row1.createCell(3+a);
										cell.setCellStyle(cellMain.getCellStyle());
										cell.setCellType(cellMain.getCellType());
									}
									
									// The cost-center header's columns E to Q start as references
									// to this branch header.
									for( int m = 0; m < 13; m++) {
										cell		= 	worksheet.getRow(rowHeadCostCenter).getCell(4+m);
										cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4+m)))).append(String.valueOf(currentRow + 1)).toString());
									}
									currentRow++;
								}else if( !branch_id.equals(model.getBranchId()) ){
									worksheet.groupRow((rowHeadProject+1),currentRow-1);
									row						=	worksheet.getRow(currentRow-1);
									row1					=	worksheet.createRow(currentRow);
									
									cellMain					= 	row.getCell(1);
									for( int a = 0; a < 16; a++) {
									
										cell 					= 	row1.createCell(1+a);
										cell.setCellStyle(cellMain.getCellStyle());
										cell.setCellType(cellMain.getCellType());
									}
									
									currentRow++;
									rowHeadProject			=	currentRow;
									row						=	worksheet.getRow(17);
									row1					=	worksheet.createRow(currentRow);
									
									cellMain				= 	row.getCell(0);
									cell 					= 	row1.createCell(0);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(model.getBranchId());
									cellMain				= 	row.getCell(1);
									cell 					= 	row1.createCell(1);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cellMain				= 	row.getCell(2);
									cell 					= 	row1.createCell(2);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(new StringBuilder(String.valueOf(model.getBranchCode())).append("-").append(model.getBranchName()).toString());
									
									for( int a = 0; a < 14; a++) {
										cellMain	= 	row.getCell(3+a);
										cell 		= 	row1.createCell(3+a);
										cell.setCellStyle(cellMain.getCellStyle());
										cell.setCellType(cellMain.getCellType());
									}
									
									for( int m = 0; m < 13; m++) {
										cell		= 	worksheet.getRow(rowHeadCostCenter).getCell(4+m);
										cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4+m))+String.valueOf(currentRow + 1));
									}
									currentRow++;
								}
								
								
								// One detail row per project: column A holds the project plan id,
								// and C the project code and name.
								row							=	worksheet.getRow(ROW_DATA);
								row1						=	worksheet.createRow(currentRow);
								
								cellMain					= 	row.getCell(0);
								cell 						= 	row1.createCell(0);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
								cell.setCellValue(model.getProjectPlanId());
								cellMain					= 	row.getCell(1);
								cell 						= 	row1.createCell(1);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
								
								cellMain					= 	row.getCell(2);
								cell 						= 	row1.createCell(2);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
								cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
								
								cellMain					= 	row.getCell(3);
								cell 						= 	row1.createCell(3);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
								
								for( int m = 0; m < 12; m++) {
									cellMain			= 	row.getCell(4+m);
									cell 				= 	row1.createCell(4+m);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									cell.setCellValue(0.00);
									
									// The branch header's month and total columns collect this
									// row: fresh on the branch's first project and appended after.
									cell	=	worksheet.getRow(rowHeadProject).getCell((4+m), Row.CREATE_NULL_AS_BLANK);
									
									if( branch_id.equals(model.getBranchId()) ){
										cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4+m))+String.valueOf(currentRow + 1));
									}else {
										cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4+m)))).append(String.valueOf(currentRow + 1)).toString());
									}
								}
								
								cell	= worksheet.getRow(rowHeadProject).getCell((16), Row.CREATE_NULL_AS_BLANK);
								if( branch_id.equals(model.getBranchId()) ){
									cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((16))+String.valueOf(currentRow + 1));
								}else {
									cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((16)))).append(String.valueOf(currentRow + 1)).toString());
								}
								
								for( int m = 0; m < 12; m++) {
									cellMain			= 	row.getCell(4+m);
									cell 				= 	row1.createCell(4+m);
									cell.setCellStyle(cellMain.getCellStyle());
									cell.setCellType(cellMain.getCellType());
									
									// monthly amount taken from the matching Quick_Budget row
									String formula		=	"";
									// Same monthly formula as the project view, but aimed at
									// Quick_Budget row 18+b+1+(2+countBranch)×p+lastIndex
									// (1-based). In the first cost center with 3 branches, branch
									// 1 of project 1 gives 18+1+1+5+0 = 25. That layout has the
									// header at 17, project headers at 18 and 23, and details at
									// 19 to 21 and 24 to 26.
									formula = "IF(Quick_Budget!E"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\"Yearly\""+",IF(Quick_Budget!J"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[m]+"\""+",Quick_Budget!H"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0),IF(OR(";
									for( int a = 0; a <= m; a++){
										if(a==0){
											formula	= formula+"Quick_Budget!J"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}else{
											formula = formula+",Quick_Budget!J"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}
									}
									
									formula = formula+"),Quick_Budget!H"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0))";
									formula = formula+"+"+"IF(Quick_Budget!E"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\"Yearly\""+",IF(Quick_Budget!P"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[m]+"\""+",Quick_Budget!N"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0),IF(OR(";
									for( int a = 0; a <= m; a++){
										if(a==0){
											formula	= formula+"Quick_Budget!P"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}else{
											formula = formula+",Quick_Budget!P"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}
									}
									formula = formula+"),Quick_Budget!N"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0))";
									formula = formula+"+"+"IF(Quick_Budget!E"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\"Yearly\""+",IF(Quick_Budget!V"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[m]+"\""+",Quick_Budget!T"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0),IF(OR(";
									for( int a = 0; a <= m; a++){
										if(a==0){
											formula	= formula+"Quick_Budget!V"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}else{
											formula = formula+",Quick_Budget!V"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}
									}
									formula = formula+"),Quick_Budget!T"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0))";
									formula = formula+"+"+"IF(Quick_Budget!E"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\"Yearly\""+",IF(Quick_Budget!AB"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[m]+"\""+",Quick_Budget!Z"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0),IF(OR(";
									for( int a = 0; a <= m; a++){
										if(a==0){
											formula	= formula+"Quick_Budget!AB"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}else{
											formula = formula+",Quick_Budget!AB"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+"="+"\""+month_name[a]+"\"";
										}
									}
									formula = formula+"),Quick_Budget!Z"+String.valueOf(18+b+1+(2+countBranch)*p+lastIndex)+",0))";
									cell.setCellFormula(formula);
								}
								cellMain					= 	row.getCell(16);
								cell 						= 	row1.createCell(16);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
								// Column Q sums this row's months, E to P.
								cell.setCellFormula(new StringBuilder("SUM(").append("E").append(String.valueOf(currentRow + 1)).append(":").append("P").append(String.valueOf(currentRow + 1)).append(")").toString());
								
								currentRow++;
								// branch_id is updated after the row, so the next project of the
								// same branch appends to the header formulas.
								if ( !branch_id.equals(model.getBranchId()) ){
									branch_id 	=	model.getBranchId();
								}
								if ( !cost_center.equals(model.getCostCenter()) ){
									cost_center 	=	model.getCostCenter();
								}
							}
							
						}
					}
						
					// Closes the last branch: groups it and adds a spacer across columns 1 to 16.
					worksheet.groupRow((rowHeadProject+1),currentRow-1);
					row					=	worksheet.getRow(currentRow-1);
					row1				=	worksheet.createRow(currentRow);
					
					cellMain			= 	row.getCell(1);
					for( int a = 0; a < 16; a++){
						cell 			= 	row1.createCell((1+a+index));
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					
					index++;
				}
			

			}

			//SHEET 4 TRACKING
			System.out.println("write Tracking");
			// Tracking: one detail row per list entry in a single block of twelve columns, grouped
			// by cost center and project like Quick_Budget.
			worksheet 		=	workbook.getSheetAt(3);
			row						=	worksheet.getRow(5);
			HSSFCell cellMain		= 	row.getCell(2);
			cell 					= 	row.createCell(2);
			
			cell.setCellStyle(cellMain.getCellStyle());
			cell.setCellType(cellMain.getCellType());
			// year still holds the first year set in the branch-view section. If that section did
			// not run, year is null and Integer.parseInt throws NumberFormatException.
			cell.setCellValue(Integer.parseInt(year));
			
			
			Vector<QuickBudgetM> vec 		=   vecRow;
			Iterator<QuickBudgetM> it	=	vec.iterator();
			QuickBudgetM model			=   null;
			
			String cost_center 			=	"";
			String pro_code 			= 	"";
			String spending_id 			= 	null;
			index						=	0;
			currentRow					=	ROW_COST_DATA;
			rowHeadProject 				= 0;
			rowHeadSheet 				= 15;
			// Tracking rows use twelve columns, A to L.
			int rowLenght				=	12;
			while( it.hasNext() ){
				model						=	it.next();
				TrackingM valueM			= 	new TrackingM();
				// The key has no year or block number: it joins cost center, project plan id and
				// branch id with no separators. With no entry, valueM stays an empty TrackingM.
				if( trackingHash != null && trackingHash.get(new StringBuilder(String.valueOf(model.getCostCenter().toString())).append(model.getProjectPlanId().toString()).append(model.getBranchId().toString()).toString()) != null ){
					valueM					=	trackingHash.get(new StringBuilder(String.valueOf(model.getCostCenter())).append(model.getProjectPlanId()).append(model.getBranchId()).toString());
				}

				// First row: a cost-center header styled from row 16, with the cost center in
				// column A.
				if ( cost_center == "" ){

					pro_code 					= 	"";
					spending_id 				= 	model.getSpendingPlanId();
					
					rowHeadCostCenter			=	currentRow;
					row							=	worksheet.getRow(16);
					row1						=	worksheet.createRow(currentRow);
					
					cellMain					= 	row.getCell(0);
					cell 						= 	row1.createCell(0);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(model.getCostCenter());
					cellMain					= 	row.getCell(1);
					cell 						= 	row1.createCell(1);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
					for( int a = 2; a < rowLenght; a++) {
						cellMain				= 	row.getCell(a);
						cell 					= 	row1.createCell(a);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					cell						= 	worksheet.getRow(15).getCell(4);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4)))).append(String.valueOf(currentRow + 1)).toString());
					cell						= 	worksheet.getRow(15).getCell(6);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((6)))).append(String.valueOf(currentRow + 1)).toString());
					cell						= 	worksheet.getRow(15).getCell(8);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((8)))).append(String.valueOf(currentRow + 1)).toString());
					cell						= 	worksheet.getRow(15).getCell(10);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((10)))).append(String.valueOf(currentRow + 1)).toString());
					
					currentRow++;
				}else if ( !cost_center.equals(model.getCostCenter()) ){
					worksheet.groupRow((rowHeadProject+1),currentRow-1);
					
					spending_id 		= 	model.getSpendingPlanId();
					pro_code 			= 	"";
					row					=	worksheet.getRow(16);
					row1				=	worksheet.createRow(currentRow);
					
					cellMain						= 	row.getCell(1);
					for( int a = 1; a < rowLenght; a++) {
						
						cell 					= 	row1.createCell(a);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					
					currentRow++;
					rowHeadCostCenter			=	currentRow;
					row							=	worksheet.getRow(14);
					row1						=	worksheet.createRow(currentRow);
					
					cellMain					= 	row.getCell(0);
					cell 						= 	row1.createCell(0);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(model.getCostCenter());
					cellMain					= 	row.getCell(1);
					cell 						= 	row1.createCell(1);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(new StringBuilder("Cost Center ").append(model.getCostCenter()).toString());
												
					for( int a = 2; a < rowLenght; a++) {
						cellMain				= 	row.getCell(a);
						cell 					= 	row1.createCell(a);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					cell						= 	worksheet.getRow(15).getCell(4);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4))+String.valueOf(currentRow + 1));
					cell						= 	worksheet.getRow(15).getCell(6);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((6))+String.valueOf(currentRow + 1));
					cell						= 	worksheet.getRow(15).getCell(8);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((8))+String.valueOf(currentRow + 1));
					cell						= 	worksheet.getRow(15).getCell(10);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((10))+String.valueOf(currentRow + 1));
					
					currentRow++;
				}
				// Project header styled from row 17: column A holds the project plan id, B the
				// spending plan id, and C the code and name. The cost-center header's four amount
				// columns refer to it.
				if ( pro_code == "" ){
					spending_id 					= 	model.getSpendingPlanId();
					rowHeadProject					=	currentRow;
					row								=	worksheet.getRow(17);
					row1							=	worksheet.createRow(currentRow);
					
					cellMain						= 	row.getCell(0);
					cell 							= 	row1.createCell(0);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(model.getProjectPlanId());
					cellMain						= 	row.getCell(1);
					cell 							= 	row1.createCell(1);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(model.getSpendingPlanId());
					cellMain						= 	row.getCell(2);
					cell 							= 	row1.createCell(2);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
					for( int a = 3; a < rowLenght; a++) {
						cellMain					= 	row.getCell(a);
						cell 						= 	row1.createCell(a);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(4);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4)))).append(String.valueOf(currentRow + 1)).toString());
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(6);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((6)))).append(String.valueOf(currentRow + 1)).toString());
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(8);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((8)))).append(String.valueOf(currentRow + 1)).toString());
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(10);
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((10)))).append(String.valueOf(currentRow + 1)).toString());
					
					currentRow++;
				}else if ( !pro_code.equals(model.getProjectPlanCode()) ){
					worksheet.groupRow((rowHeadProject+1),currentRow-1);
					
					spending_id 					= 	model.getSpendingPlanId();
					row								=	worksheet.getRow(currentRow-1);
					row1							=	worksheet.createRow(currentRow);
					
					cellMain						= 	row.getCell(1);
					for( int a = 1; a < rowLenght; a++) {
						
						cell 						= 	row1.createCell(a);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					
					currentRow++;
					rowHeadProject				=	currentRow;
					row							=	worksheet.getRow(17);
					row1						=	worksheet.createRow(currentRow);
					
					cellMain					= 	row.getCell(0);
					cell 						= 	row1.createCell(0);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(model.getProjectPlanId());
					cellMain					= 	row.getCell(1);
					cell 						= 	row1.createCell(1);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(model.getSpendingPlanId());
					cellMain					= 	row.getCell(2);
					cell 						= 	row1.createCell(2);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(new StringBuilder(String.valueOf(model.getProjectPlanCode())).append(" - ").append(model.getProjectPlanName()).toString());
									
					for( int a = 3; a < rowLenght; a++) {
						cellMain				= 	row.getCell(a);
						cell 					= 	row1.createCell(a);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
					}
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(4);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4))+String.valueOf(currentRow + 1));
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(6);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((6))+String.valueOf(currentRow + 1));
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(8);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((8))+String.valueOf(currentRow + 1));
					cell						= 	worksheet.getRow(rowHeadCostCenter).getCell(10);
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((10))+String.valueOf(currentRow + 1));
					
					currentRow++;
				}

				// Detail row styled from row 18. Columns A to C identify the branch, and B joins
				// the tracking entry's struct org id with the action plan id.
				row							=	worksheet.getRow(18);
				row1						=	worksheet.createRow(currentRow);
				
				cellMain					= 	row.getCell(0);
				cell 						= 	row1.createCell(0);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(model.getBranchId());
				
				cellMain					= 	row.getCell(1);
				cell 						= 	row1.createCell(1);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(new StringBuilder(String.valueOf(valueM.getStructOrgId())).append("-").append(model.getActionPlanId()).toString());
				
				cellMain					= 	row.getCell(2);
				cell 						= 	row1.createCell(2);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(new StringBuilder(String.valueOf(model.getBranchCode())).append("-").append(model.getBranchName()).toString());

				for( int m = 3; m < rowLenght; m++) {
					cellMain				= 	row.getCell(m);
					cell 					= 	row1.createCell(m);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(0.00);
				}

				cellMain					= 	row.getCell(3);
				cell 						= 	row1.createCell(3);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(valueM.getPrAssetNo());
				cellMain					= 	row.getCell(4);
				cell 						= 	row1.createCell(4);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				// A null amount becomes 0. The project header's matching column collects this row:
				// fresh on the project's first detail row and appended after.
				if( valueM.getPrAmount() != null ){
					cell.setCellValue(valueM.getPrAmount());
				}else{
					cell.setCellValue(0.00);
				}
				
				cell	=	worksheet.getRow(rowHeadProject).getCell(4, Row.CREATE_NULL_AS_BLANK);
				if( pro_code.equals(model.getProjectPlanCode()) ){
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((4))+String.valueOf(currentRow + 1));
				}else {
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((4)))).append(String.valueOf(currentRow + 1)).toString());
				}
				
				cellMain					= 	row.getCell(5);
				cell 						= 	row1.createCell(5);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(valueM.getPoAssetNo());
				cellMain					= 	row.getCell(6);
				cell 						= 	row1.createCell(6);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				if( valueM.getPoAmount() != null ){
					cell.setCellValue(valueM.getPoAmount());
				}else{
					cell.setCellValue(0.00);
				}
				
				cell	=	worksheet.getRow(rowHeadProject).getCell(6, Row.CREATE_NULL_AS_BLANK);
				if( pro_code.equals(model.getProjectPlanCode()) ){
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((6))+String.valueOf(currentRow + 1));
				}else {
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((6)))).append(String.valueOf(currentRow + 1)).toString());
				}
				
				cellMain					= 	row.getCell(7);
				cell 						= 	row1.createCell(7);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(valueM.getDeliveryNo());
				cellMain					= 	row.getCell(8);
				cell 						= 	row1.createCell(8);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				if( valueM.getDeliveryAmount() != null ){
					cell.setCellValue(valueM.getDeliveryAmount());
				}else{
					cell.setCellValue(0.00);
				}
				
				cell			=	worksheet.getRow(rowHeadProject).getCell(8, Row.CREATE_NULL_AS_BLANK);
				if( pro_code.equals(model.getProjectPlanCode()) ){
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((8))+String.valueOf(currentRow + 1));
				}else {
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((8)))).append(String.valueOf(currentRow + 1)).toString());
				}
										
				cellMain					= 	row.getCell(9);
				cell 						= 	row1.createCell(9);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(valueM.getInvNo());
				cellMain					= 	row.getCell(10);
				cell 						= 	row1.createCell(10);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				if( valueM.getInvAmount() != null ){
					cell.setCellValue(valueM.getInvAmount());
				}else{
					cell.setCellValue(0.00);
				}
				
				cell	=	worksheet.getRow(rowHeadProject).getCell(10, Row.CREATE_NULL_AS_BLANK);
				if( pro_code.equals(model.getProjectPlanCode()) ){
					cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((10))+String.valueOf(currentRow + 1));
				}else {
					cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((10)))).append(String.valueOf(currentRow + 1)).toString());
				}
				
				cellMain					= 	row.getCell(11);
				cell 						= 	row1.createCell(11);
				cell.setCellStyle(cellMain.getCellStyle());				
				// Column L holds the getAllocateBgId value, or empty text. Only the style is
				// copied here, not the cell type.
				if( valueM.getAllocateBgId() != null ){
					cell.setCellValue(valueM.getAllocateBgId());
				}else{
					cell.setCellValue("");
				}
				
				// The codes are updated after the row, as in the other sheets.
				currentRow++;
				if ( !pro_code.equals(model.getProjectPlanCode()) ){
					pro_code 	=	model.getProjectPlanCode();
				}
				if ( !cost_center.equals(model.getCostCenter()) ){
					cost_center 	=	model.getCostCenter();
				}
				
			}
			// Closes the last project and adds a spacer across columns 1 to 11.
			worksheet.groupRow((rowHeadProject+1),currentRow-1);
			row							=	worksheet.getRow(currentRow-1);
			row1						=	worksheet.createRow(currentRow);
			
			cellMain					= 	row.getCell(1);
			for( int a = 1; a < rowLenght; a++){
				cell 					= 	row1.createCell((a+index));
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
			}
			
				currentRow++;
				
							
					System.out.println("write Actual");
					// SHEET 5 ACTUAL
					worksheet 		=	workbook.getSheetAt(4);
					// Actual sheet: one detail row per entry with quantity, actual and twelve
					// monthly actuals. It is grouped like Quick_Budget, so its column R lines up
					// with the Comparison sheet's references.
					row				=	worksheet.getRow(5);
					cellMain		= 	row.getCell(2);
					cell 			= 	row.createCell(2);
					
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					// As on the Comparison sheet, the year goes in as text here; the first four
					// sheets write it as a number.
					cell.setCellValue(year);
					
					vec 		=   vecRow;
					it			=	vec.iterator();
					QuickBudgetM modelA				=   null;
					cost_center 					=	"";
					pro_code 						= 	"";
					spending_id 					= 	null;
					index							=	0;
					currentRow						=	ROW_COST_DATA;
					rowHeadProject					= 	0;
					rowHeadSheet					= 	15;
					// rowIndex is 19, so header rows copy styles for columns 2 to 18. Totals cover
					// columns F to R (5 to 17): the twelve months and the year total.
					int rowIndex					=	19;
					while( it.hasNext() ){
						modelA						=	it.next();
						ActualM valueM				= 	new ActualM();
						// Same key as the tracking lookup. With no entry, valueM stays an empty
						// ActualM.
						if( actualHash != null && actualHash.get(new StringBuilder(String.valueOf(modelA.getCostCenter().toString())).append(modelA.getProjectPlanId().toString()).append(modelA.getBranchId().toString()).toString())!= null ){
							valueM					=	actualHash.get(new StringBuilder(String.valueOf(modelA.getCostCenter())).append(modelA.getProjectPlanId()).append(modelA.getBranchId()).toString());
						}

						if ( cost_center == "" ){
							System.out.println(new StringBuilder("CostCenter:").append(modelA.getCostCenter()).toString());
							pro_code 					= 	"";
							
							rowHeadCostCenter			=	currentRow;
							// First row: the header goes into the existing row 16 through getRow,
							// with no createRow, and takes its styles from that same row.
							row							=	worksheet.getRow(16);
							row1						=	worksheet.getRow(currentRow);
							
							cellMain					= 	row.getCell(0);
							cell 						= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(modelA.getCostCenter());
							cellMain					= 	row.getCell(1);
							cell 						= 	row1.createCell(1+(index_per_year*index));
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder("Cost Center ").append(modelA.getCostCenter()).toString());
							for( int a = 2; a < rowIndex; a++) {
								cellMain		= 	row.getCell(a);
								
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							// Row 15's totals for columns F to R start as references to this
							// header.
							for( int m = 5; m < rowIndex-1; m++) {
								cell	= worksheet.getRow(rowHeadSheet).getCell(m);								
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m)))).append(String.valueOf(currentRow + 1)).toString());
							}
							//Varianance Input
							for( int m = 5; m < 17; m++) {
								// Columns AF to AQ of row 15 (31 to 42, month column + 26) get new
								// numeric formula cells. Each refers to the same column of this
								// header and is styled like row 15 column S.
								cell	= worksheet.getRow(rowHeadSheet).createCell(m+26);
								cell.setCellStyle(worksheet.getRow(rowHeadSheet).getCell(18).getCellStyle());
								cell.setCellType(cellMain.CELL_TYPE_NUMERIC);								
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m+26)))).append(String.valueOf(currentRow + 1)).toString());
							}
							
							currentRow++;
						}else if ( !cost_center.equals(modelA.getCostCenter()) ){
							worksheet.groupRow((rowHeadProject+1),currentRow-1);
							System.out.println(new StringBuilder("CostCenter:").append(modelA.getCostCenter()).toString());
							pro_code 		= 	"";
							row				=	worksheet.getRow(currentRow-1);
							row1			=	worksheet.createRow(currentRow);
							
							cellMain		= 	row.getCell(1);
							for( int a = 0; a < 17; a++) {
								
								cell 		= 	row1.createCell(1+a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							currentRow++;
							rowHeadCostCenter		=	currentRow;
							row						=	worksheet.getRow(16);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(0);
							cell 					= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(modelA.getCostCenter());
							cellMain				= 	row.getCell(1);
							cell 					= 	row1.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder("Cost Center ").append(modelA.getCostCenter()).toString());
							for( int a = 2; a < rowIndex; a++) {
								cellMain		= 	row.getCell(a);
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}

							for( int m = 5; m < rowIndex-1; m++) {
								cell	= worksheet.getRow(rowHeadSheet).getCell(m);
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1));
							}
							//Varianance Input
							for( int m = 5; m < 17; m++) {
								cell	= worksheet.getRow(rowHeadSheet).getCell(m+26);
								cell.setCellStyle(worksheet.getRow(rowHeadSheet).getCell(18).getCellStyle());
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m+26))+String.valueOf(currentRow + 1));
							}
							currentRow++;
						}
						
						
						// Project header from row 17: column A holds the project plan id, and C
						// the code and name. The cost-center header's F to R and AF to AQ refer to
						// it.
						if ( pro_code == "" ){
							System.out.println(new StringBuilder("project:").append(modelA.getProjectPlanCode()).append(" - ").append(modelA.getProjectPlanName()).toString());

							rowHeadProject			=	currentRow;
							row						=	worksheet.getRow(17);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(0);
							cell 					= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(modelA.getProjectPlanId());
							cellMain				= 	row.getCell(1);
							cell 					= 	row1.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cellMain				= 	row.getCell(2);
							cell 					= 	row1.createCell(2);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder(String.valueOf(modelA.getProjectPlanCode())).append(" - ").append(modelA.getProjectPlanName()).toString());
														
							for( int a = 3; a < rowIndex;a++) {
								cellMain		= 	row.getCell(a);
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							for( int m = 5; m < rowIndex-1; m++) {
								cell	= worksheet.getRow(rowHeadCostCenter).getCell(m);
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m)))).append(String.valueOf(currentRow + 1)).toString());
							}
							//Varianance Input
							for( int m = 5; m < 17; m++) {
								// Creates the AF to AQ cells on the cost-center header when it
								// opens its first project.
								cell	= worksheet.getRow(rowHeadCostCenter).createCell(m+26);
								cell.setCellStyle(worksheet.getRow(rowHeadCostCenter).getCell(18).getCellStyle());
								cell.setCellType(cellMain.CELL_TYPE_NUMERIC);								
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m+26)))).append(String.valueOf(currentRow + 1)).toString());
							}
							currentRow++;
						}else if ( !pro_code.equals(modelA.getProjectPlanCode()) ){
							System.out.println(new StringBuilder("project:").append(modelA.getProjectPlanCode()).append(" - ").append(modelA.getProjectPlanName()).toString());

							worksheet.groupRow((rowHeadProject+1),currentRow-1);
							row						=	worksheet.getRow(currentRow-1);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(1);
							for( int a = 0; a < 17; a++) {
							
								cell 				= 	row1.createCell(1+a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							currentRow++;
							rowHeadProject			=	currentRow;
							row						=	worksheet.getRow(17);
							row1					=	worksheet.createRow(currentRow);
							
							cellMain				= 	row.getCell(0);
							cell 					= 	row1.createCell(0);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(modelA.getProjectPlanId());
							cellMain				= 	row.getCell(1);
							cell 					= 	row1.createCell(1);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cellMain				= 	row.getCell(2);
							cell 					= 	row1.createCell(2);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellValue(new StringBuilder(String.valueOf(modelA.getProjectPlanCode())).append(" - ").append(modelA.getProjectPlanName()).toString());
														
							for( int a = 3; a < rowIndex;a++) {
								cellMain		= 	row.getCell(a);
								cell 			= 	row1.createCell(a);
								cell.setCellStyle(cellMain.getCellStyle());
								cell.setCellType(cellMain.getCellType());
							}
							
							for( int m = 5; m < rowIndex-1; m++) {
								cell	= worksheet.getRow(rowHeadCostCenter).getCell(m);
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1));
							}
							
							//Varianance Input 
							for( int m = 5; m < 17; m++) {
								cell	= worksheet.getRow(rowHeadCostCenter).getCell(m+26);
								cell.setCellStyle(worksheet.getRow(rowHeadCostCenter).getCell(18).getCellStyle());
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m+26))+String.valueOf(currentRow + 1));
							}
							currentRow++;
						}
						
						
						// Detail row from row 18: column A holds the branch id, and C the branch
						// code and name.
						row						=	worksheet.getRow(ROW_DATA);
						row1					=	worksheet.createRow(currentRow);
						
						cellMain					= 	row.getCell(0);
						cell 						= 	row1.createCell(0);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(modelA.getBranchId());
						cellMain					= 	row.getCell(1);
						cell 						= 	row1.createCell(1);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cellMain					= 	row.getCell(2);
						cell 						= 	row1.createCell(2);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(new StringBuilder(String.valueOf(modelA.getBranchCode())).append("-").append(modelA.getBranchName()).toString());
						cellMain					= 	row.getCell(3);
						cell 						= 	row1.createCell(3);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						
						// Columns F to R start as numeric 0, and the project header collects each
						// of them. Columns F to Q are then replaced by the monthly actuals below,
						// and R by the row total.
						for( int m = 5; m < rowIndex-1; m++) {
							cellMain					= 	row.getCell(m);
							cell 						= 	row1.createCell(m);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
							cell.setCellType(cellMain.CELL_TYPE_NUMERIC);
							cell.setCellValue(0);
							
							cell	=	worksheet.getRow(rowHeadProject).getCell(m, Row.CREATE_NULL_AS_BLANK);
							if( pro_code.equals(modelA.getProjectPlanCode()) ){
								cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1));
							}else {
								cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m)))).append(String.valueOf(currentRow + 1)).toString());
							}
						}
						
						//Quantity
						cellMain					= 	row.getCell(3);
						// Column D holds the quantity and column E the actual, each 0 when absent.
						cell 						= 	row1.createCell(3);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getQuantity() != null ){
							cell.setCellValue(valueM.getQuantity().doubleValue());
						}else{
							cell.setCellValue((double) 0);
						}
						
						//Actual
						cellMain					= 	row.getCell(4);
						cell 						= 	row1.createCell(4);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						if( valueM.getActual() != null ){
							cell.setCellValue(valueM.getActual().doubleValue());
						}else{
							cell.setCellValue((double) 0);
						}
						
						//JAN Actual
						cellMain					= 	row.getCell(5);
						// Columns F to Q hold the January to December actuals in order.
						cell 						= 	row1.createCell(5);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						if( valueM.getJanActual() != null ){
							cell.setCellValue(valueM.getJanActual().doubleValue());
						}else{
							cell.setCellValue((double) 0);
						}
						
						//FEB Actual
						cellMain					= 	row.getCell(6);
						cell 						= 	row1.createCell(6);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						if( valueM.getFebActual() != null ){
							cell.setCellValue(valueM.getFebActual().doubleValue());
						}else{
							cell.setCellValue((double) 0);
						}
						//MAR Actual
						cellMain					= 	row.getCell(7);
						cell 						= 	row1.createCell(7);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getMarActual() != null ){
							cell.setCellValue(valueM.getMarActual().doubleValue());							
						}
						//APR Actual
						cellMain					= 	row.getCell(8);
						cell 						= 	row1.createCell(8);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getAprActual() != null ){
							cell.setCellValue(valueM.getAprActual().doubleValue());
						}else{
							cell.setCellValue((double) 0);
						}
						//MAY Actual
						cellMain					= 	row.getCell(9);
						cell 						= 	row1.createCell(9);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getMayActual() != null ){
							cell.setCellValue(valueM.getMayActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						
						//JUN Actual
						cellMain					= 	row.getCell(10);
						cell 						= 	row1.createCell(10);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getJunActual() != null ){
							cell.setCellValue(valueM.getJunActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						
						//JUL Actual
						cellMain					= 	row.getCell(11);
						cell 						= 	row1.createCell(11);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getJulActual() != null ){
							cell.setCellValue(valueM.getJulActual().doubleValue());
						}else{
							cell.setCellValue((double) 0);
						}
						
						//AUG Actual
						cellMain					= 	row.getCell(12);
						cell 						= 	row1.createCell(12);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getAugActual() != null ){
							cell.setCellValue(valueM.getAugActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						
						//SEP Actual
						cellMain					= 	row.getCell(13);
						cell 						= 	row1.createCell(13);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getSepActual() != null ){
							cell.setCellValue(valueM.getSepActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						//OCT Actual
						cellMain					= 	row.getCell(14);
						cell 						= 	row1.createCell(14);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getOctActual() != null ){
							cell.setCellValue(valueM.getOctActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						
						//NOV Actual
						cellMain					= 	row.getCell(15);
						cell 						= 	row1.createCell(15);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getNovActual() != null ){
							cell.setCellValue(valueM.getNovActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						
						//DEC Actual
						cellMain					= 	row.getCell(16);
						cell 						= 	row1.createCell(16);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());						
						if( valueM.getDecActual() != null ){
							cell.setCellValue(valueM.getDecActual().doubleValue());							
						}else{
							cell.setCellValue((double) 0);
						}
						
						cellMain					= 	row.getCell(17);
						cell 						= 	row1.createCell(17);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						// Column R sums the twelve months, F to Q.
						cell.setCellFormula(new StringBuilder("SUM(").append("F").append(String.valueOf(currentRow + 1)).append(":").append("Q").append(String.valueOf(currentRow + 1)).append(")").toString());
						
						currentRow++;
						if ( !pro_code.equals(modelA.getProjectPlanCode()) ){
							pro_code 	=	modelA.getProjectPlanCode();
						}
						if ( !cost_center.equals(modelA.getCostCenter()) ){
							cost_center 	=	modelA.getCostCenter();
						}
					}
					// Closes the last project and adds a spacer across columns 1 to 17.
					worksheet.groupRow((rowHeadProject+1),currentRow-1);
					row							=	worksheet.getRow(currentRow-1);
					row1						=	worksheet.createRow(currentRow);
				
					cellMain					= 	row.getCell(1);
					for( int a = 1; a < rowIndex-1; a++){
					cell 					= 	row1.createCell((a+index));
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					}
				
				
					currentRow++;
				
					//Conditional Input Varianance
					HSSFSheetConditionalFormatting my_cond_format_layer ;
					// For each month column F to Q, a rule on the single cell in Excel row 15
					// turns its text white on red when the variance cell of that column, on the
					// row about to be written, is above 0. At currentRow 39, the January rule
					// tests F40>0.
					for( int i = 0; i < 12; i++ ){
						my_cond_format_layer	= worksheet.getSheetConditionalFormatting();
						my_rule	=	my_cond_format_layer.createConditionalFormattingRule(new StringBuilder(String.valueOf(CellReference.convertNumToColString((5+i)))).append(String.valueOf(currentRow + 1)).append(">0").toString());
						HSSFFontFormatting my_rule_pattern = my_rule.createFontFormatting();
				        my_rule_pattern.setFontColorIndex(IndexedColors.WHITE.getIndex());
				        HSSFPatternFormatting my_rule_cell = my_rule.createPatternFormatting();
				        my_rule_cell.setFillBackgroundColor(IndexedColors.RED.getIndex());
						CellRangeAddress[] my_data_range = { CellRangeAddress.valueOf(new StringBuilder(String.valueOf(CellReference.convertNumToColString((5+i)))).append("15:").append(CellReference.convertNumToColString((5+i))).append("15").toString()) };
				        my_cond_format_layer.addConditionalFormatting(my_data_range, my_rule);
					}
				
					//ADD Variance Input MONTH
					
					
					row1						=	worksheet.createRow(currentRow);
					// Variance row: each month column F to Q gets the actual total on Excel row 16
					// minus the budget row written next. When this row is index 39, column F gets
					// F16-F41.
					for( int m = 5; m < 17; m++) {
						cell 	= row1.createCell(m);
						cell.setCellStyle(worksheet.getRow(rowHeadSheet).getCell(18).getCellStyle());
						cell.setCellType(cellMain.CELL_TYPE_NUMERIC);								
						
						// Input VARIANCE MONTH
						cell.setCellFormula(CellReference.convertNumToColString((m))+"16"+"-"+CellReference.convertNumToColString((m))+(currentRow+2));
						
						// Row 14 (Excel row 15) labels the month. It is empty when the actual
						// total is 0; otherwise it shows Over Budget for a positive variance and
						// Under Budget for zero or negative.
						cell	= worksheet.getRow(14).getCell((m));
						cell.setCellFormula("IF("+CellReference.convertNumToColString((m))+"16"+"=0,\"\",IF("+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1)+">0,\"Over Budget\",\"Under Budget\"))");
					}
					currentRow++;
					// monthly budget totals from the project view sheet
					row1						=	worksheet.createRow(currentRow);
					// Budget row: month m comes from the project view's total row at column E+m
					// and is placed in column F+m. January reads E16 of that sheet into column F.
					for( int m = 0; m < 12; m++) {
						
						cell 	= row1.createCell(5+m);
						cell.setCellStyle(worksheet.getRow(rowHeadSheet).getCell(18).getCellStyle());
						cell.setCellType(cellMain.CELL_TYPE_NUMERIC);								
						cell.setCellFormula("'Budget_By_Month(Project_View)'!"+CellReference.convertNumToColString((4+m))+"16");
						
					}
					currentRow++;
					
					
			
		// SHEET 6 COMPARISON
		
		System.out.println("write Comparison");
		// Comparison: one row per entry with budget, actual and their difference. It is grouped
		// like Quick_Budget, so each detail row can read Quick_Budget and Actual at its own row
		// number.
		worksheet 		=	workbook.getSheetAt(5);
		int loop2		=	0;
			
		yearLoop 		=	Integer.parseInt(parameter.get("v_year"));
		yearXLoop 		=	Integer.parseInt(parameter.get("v_xyear"));
		year			=	null;
		
		// only the first year is written
		if(loop2 < yearXLoop) {
			year = String.valueOf(yearLoop + loop2);
			vec 		=   vecRow;
			if( vec != null ){
				Iterator<QuickBudgetM> itComparison	=	vec.iterator();
				QuickBudgetM modelComparison 		=   null;
				cost_center 		=	"";
				pro_code 			= 	"";
				index		=	0;
				currentRow	=	ROW_COST_DATA;
				rowHeadProject		= 0;
				rowHeadSheet		= 15;
				
				row						=	worksheet.getRow(5);
				cellMain			= 	row.getCell(2);
				cell 				= 	row.createCell(2);
				
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
				cell.setCellValue(year);
				// rowIndex is 7: columns 0 to 6, with totals in E to G.
				rowIndex			=	7;
				while( itComparison.hasNext() ){

					modelComparison								=	itComparison.next();
					if ( cost_center == "" ){
						pro_code 			= 	"";
						rowHeadCostCenter	=	currentRow;
						row					=	worksheet.getRow(16);
						row1				=	worksheet.createRow(currentRow);
						
						cellMain			= 	row.getCell(0);
						cell 				= 	row1.createCell(0);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(modelComparison.getCostCenter());
						cellMain			= 	row.getCell(1);
						cell 				= 	row1.createCell(1);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(new StringBuilder("Cost Center ").append(modelComparison.getCostCenter()).toString());
						for( int a = 2; a < rowIndex; a++) {
							cellMain		= 	row.getCell(a);
							
							cell 			= 	row1.createCell(a);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
						}
						
						for( int m = 4; m < rowIndex; m++) {
							cell	= worksheet.getRow(rowHeadSheet).getCell(m);								
							cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m)))).append(String.valueOf(currentRow + 1)).toString());
						}
						currentRow++;
					}else if ( !cost_center.equals(modelComparison.getCostCenter()) ){
						pro_code 		= 	"";
						worksheet.groupRow((rowHeadProject+1),currentRow-1);
						row				=	worksheet.getRow(17);
						row1			=	worksheet.createRow(currentRow);
						
						cellMain		= 	row.getCell(1);
						for( int a = 1; a < rowIndex; a++) {
							
							cell 		= 	row1.createCell(a);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
						}
						
						currentRow++;
						rowHeadCostCenter	=	currentRow;
						
						row				=	worksheet.getRow(16);
						row1			=	worksheet.createRow(currentRow);
						
						cellMain		= 	row.getCell(0);
						cell 			= 	row1.createCell(0);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(modelComparison.getCostCenter());
						cellMain		= 	row.getCell(1);
						cell 			= 	row1.createCell(1);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(new StringBuilder("Cost Center ").append(modelComparison.getCostCenter()).toString());
						for( int a = 2; a < rowIndex; a++) {
							cellMain			= 	row.getCell(a);
							cell 				= 	row1.createCell(a);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
						}
						
						for( int m = 4; m < rowIndex; m++) {
							cell		= worksheet.getRow(rowHeadSheet).getCell(m);
							cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1));
						}
						currentRow++;
					}
					// Project header from row 17. The cost-center header's columns E to G refer to
					// it.
					if ( pro_code == "" ){
						rowHeadProject		=	currentRow;
						row					=	worksheet.getRow(17);
						row1				=	worksheet.createRow(currentRow);
						
						cellMain			= 	row.getCell(0);
						cell 				= 	row1.createCell(0);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(modelComparison.getProjectPlanId());
						cellMain			= 	row.getCell(1);
						cell 				= 	row1.createCell(1);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cellMain			= 	row.getCell(2);
						cell 				= 	row1.createCell(2);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(new StringBuilder(String.valueOf(modelComparison.getProjectPlanCode())).append(" - ").append(modelComparison.getProjectPlanName()).toString());
						
						for( int a = 3; a < rowIndex; a++) {
							cellMain		= 	row.getCell(a);
							cell 			= 	row1.createCell(a);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
						}
						
						for( int m = 4; m < rowIndex; m++) {
							cell	= worksheet.getRow(rowHeadCostCenter).getCell(m);
							cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m)))).append(String.valueOf(currentRow + 1)).toString());
						}
						currentRow++;
					}else if ( !pro_code.equals(modelComparison.getProjectPlanCode()) ){

						// The project changed: group, write a spacer styled from row 17, write the
						// new header, and append it to the cost-center totals.
						worksheet.groupRow((rowHeadProject+1),currentRow-1);
						
						row				=	worksheet.getRow(17);
						row1			=	worksheet.createRow(currentRow);
						
						cellMain		= 	row.getCell(1);
						for( int a = 0; a < 6; a++) {
							
							cell 		= 	row1.createCell(1+a);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
						}
						
						currentRow++;
						rowHeadProject	=	currentRow;
						
						row				=	worksheet.getRow(17);
						row1			=	worksheet.createRow(currentRow);
						
						cellMain		= 	row.getCell(0);
						cell 			= 	row1.createCell(0);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(modelComparison.getProjectPlanId());
						cellMain		= 	row.getCell(1);
						cell 			= 	row1.createCell(1);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cellMain		= 	row.getCell(2);
						cell 			= 	row1.createCell(2);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellValue(new StringBuilder(String.valueOf(modelComparison.getProjectPlanCode())).append(" - ").append(modelComparison.getProjectPlanName()).toString());
						
						for( int a = 3; a < rowIndex; a++) {
							cellMain			= 	row.getCell(a);
							cell 				= 	row1.createCell(a);
							cell.setCellStyle(cellMain.getCellStyle());
							cell.setCellType(cellMain.getCellType());
						}
						
						for( int m = 4; m < rowIndex; m++) {
							cell 		= worksheet.getRow(rowHeadCostCenter).getCell(m);
							cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1));
						}
						currentRow++;
					}
					

					row							=	worksheet.getRow(18);
					row1						=	worksheet.createRow(currentRow);
					
					cellMain					= 	row.getCell(0);
					cell 						= 	row1.createCell(0);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(modelComparison.getBranchId());
					
					cellMain					= 	row.getCell(1);
					cell 						= 	row1.createCell(1);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					
					cellMain					= 	row.getCell(2);
					cell 						= 	row1.createCell(2);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());
					cell.setCellValue(new StringBuilder(String.valueOf(modelComparison.getBranchCode())).append("-").append(modelComparison.getBranchName()).toString());

					cellMain					= 	row.getCell(3);
					cell 						= 	row1.createCell(3);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());

					// Columns E to G start at 0 and the project header collects them. All three
					// are then replaced by formulas below.
					for( int m = 4; m < rowIndex; m++) {
						cellMain				= 	row.getCell(m);
						cell 					= 	row1.createCell(m);
						cell.setCellStyle(cellMain.getCellStyle());
						cell.setCellType(cellMain.getCellType());
						cell.setCellType(cellMain.CELL_TYPE_NUMERIC);
						cell.setCellValue(0);
						
						cell	=	worksheet.getRow(rowHeadProject).getCell(m, Row.CREATE_NULL_AS_BLANK);
						
						if( pro_code.equals(modelComparison.getProjectPlanCode()) ){
							cell.setCellFormula(cell.getCellFormula()+"+"+CellReference.convertNumToColString((m))+String.valueOf(currentRow + 1));
						}else {
							cell.setCellFormula(new StringBuilder(String.valueOf(CellReference.convertNumToColString((m)))).append(String.valueOf(currentRow + 1)).toString());
						}
					}
					
					
					//Master Budget
					cellMain					= 	row.getCell(4);
					// Budget comes from Quick_Budget column H, the first year's block 0 amount, on
					// the same row number.
					cell 						= 	row1.createCell(4);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());											
					cell.setCellFormula("'Quick_Budget'!"+"H"+String.valueOf(currentRow + 1));
					
					//Master Actual
					cellMain					= 	row.getCell(5);
					// Actual comes from the Actual sheet's column R, the row's year total.
					cell 						= 	row1.createCell(5);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());											
					cell.setCellFormula("'Actual'!"+"R"+String.valueOf(currentRow + 1));
					
					
					//Variance
					cellMain					= 	row.getCell(6);
					cell 						= 	row1.createCell(6);
					cell.setCellStyle(cellMain.getCellStyle());
					cell.setCellType(cellMain.getCellType());																
					// Variance is actual minus budget, so budget 100 with actual 120 gives 20.
					cell.setCellFormula(new StringBuilder("F").append(String.valueOf(currentRow + 1)).append("-").append("E").append(String.valueOf(currentRow + 1)).toString());
					
					
					currentRow++;
					if ( !pro_code.equals(modelComparison.getProjectPlanCode()) ){
						pro_code 	=	modelComparison.getProjectPlanCode();
					}
					if ( !cost_center.equals(modelComparison.getCostCenter()) ){
						cost_center 	=	modelComparison.getCostCenter();
					}
				}
				// Closes the last project's group. Its spacer row is added after the formatting
				// rules.
				worksheet.groupRow((rowHeadProject+1),currentRow-1);
				
				// variance below zero in green
				my_cond_format_layer = worksheet.getSheetConditionalFormatting();
				// A variance below 0 shows in green and one above 0 in red. Cells equal to 0 match
				// neither rule.
				my_rule = my_cond_format_layer.createConditionalFormattingRule(ComparisonOperator.LT, "0");
				 
	            HSSFFontFormatting my_rule_pattern = my_rule.createFontFormatting();
	            my_rule_pattern.setFontColorIndex(IndexedColors.GREEN.getIndex());
	            // The range runs from G15 (Excel numbering) to Excel row currentRow+1, which is
	            // the spacer row about to be created.
	            CellRangeAddress[] my_data_range = { CellRangeAddress.valueOf("G15:G"+String.valueOf(currentRow + 1)) };
	            my_cond_format_layer.addConditionalFormatting(my_data_range, my_rule);
				
				
	            // variance above zero in red
	            my_cond_format_layer = worksheet.getSheetConditionalFormatting();
				my_rule = my_cond_format_layer.createConditionalFormattingRule(ComparisonOperator.GT, "0");
				 
	            my_rule_pattern = my_rule.createFontFormatting();
	            my_rule_pattern.setFontColorIndex(IndexedColors.RED.getIndex());
	            CellRangeAddress[] my_data_range2 = { CellRangeAddress.valueOf("G15:G"+String.valueOf(currentRow + 1)) };

	            my_cond_format_layer.addConditionalFormatting(my_data_range2, my_rule);

				
			row							=	worksheet.getRow(currentRow-1);
			row1						=	worksheet.createRow(currentRow);
			
			cellMain					= 	row.getCell(1);
			for( int a = 1; a < rowIndex; a++){
				cell 					= 	row1.createCell(a);
				cell.setCellStyle(cellMain.getCellStyle());
				cell.setCellType(cellMain.getCellType());
			}
			
				
				index++;
			}
		

		}
		// Opens the saved file on the first sheet, whatever tab the template had selected.
		workbook.setDisplayedTab((short) 0);
		workbook.setFirstVisibleTab(0);
		workbook.setActiveSheet(0);
		workbook.setSelectedTab(0);
		// The output file is created only here, after all six sheets are filled. An IOException
		// while writing returns false through the catch below.
		FileOutputStream fileOut 	=	new FileOutputStream(xlsPath);
		workbook.write(fileOut);
		fileOut.flush();
		fileOut.close();
		

	} catch (IOException e) {
		// Only IOException lands here: the stack trace is printed and false is returned.
		e.printStackTrace();
		return false;
	}
	
        // Reached only when the workbook has been written.
        return true;
	}
	
}
