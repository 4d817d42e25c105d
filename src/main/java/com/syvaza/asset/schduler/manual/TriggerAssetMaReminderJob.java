/*
 * Quartz job that emails maintenance-due assets for reminders configured under TYPE_ASSET_MA. For
 * each schedule row of a reminder, it adds the row's day offset to today to get a target timestamp
 * and fetches the maintenance records for that timestamp. A record counts as due when the whole
 * days between its start_ma and the target divide evenly by its ma_period. The due asset codes are
 * joined into a quoted, comma-separated list, and a second query turns them into display rows for
 * an HTML table. The table replaces "[ass_data]" in every template of the reminder, and one mail
 * is sent per template. Any exception ends the run as a JobExecutionException.
 */
package com.syvaza.asset.schduler.manual;

import com.syvaza.asset.schduler.constant.SchedulerConstant;
import com.syvaza.asset.schduler.dao.SchedulerDAOImpl;
import com.syvaza.asset.schduler.model.AssetMaM;
import com.syvaza.asset.schduler.model.ReminderSchedulerM;
import com.syvaza.asset.schduler.model.ServiceEmailContentM;
import com.syvaza.asset.schduler.model.ServiceReminderM;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class TriggerAssetMaReminderJob  implements Job {

	/**
	 * Fixed at construction, so all offsets in one run share the same starting instant.
	 */
	protected Date today = new Date();
	private Logger logger = Logger.getLogger(TriggerAssetMaReminderJob.class);
	public java.lang.Thread thread = null;
	
	public TriggerAssetMaReminderJob() {
		
	}
	
	/**
	 * Wraps the value in single quotes and doubles any quote inside, so O'Neil becomes 'O''Neil';
	 * String.valueOf turns null into the text 'null'.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
	
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		
		try {
			System.out.println(">>>>>>>>>>>>>>> Start TriggerAssetMaReminderJob ");
			logger.debug("....... Start ProcessTriggerJob.........");

			SchedulerDAOImpl dao = new SchedulerDAOImpl();
			SendMail sendMail = new SendMail();
			Vector<ServiceReminderM> vecSche = new Vector<ServiceReminderM>();
			vecSche = dao.getServiceReminderSchedulerByType(SchedulerConstant.TYPE_ASSET_MA);
			
			int reminder_id = 0;
			ServiceReminderM modelSer = new ServiceReminderM();
			ReminderSchedulerM modelRemind = new ReminderSchedulerM();
			Vector<ReminderSchedulerM> vecRemind = new Vector<ReminderSchedulerM>();
			Vector<AssetMaM> vecAsset =new Vector<AssetMaM>();
			// Reassigned for every schedule row; the day difference below is measured against it.
			Timestamp dateSche = null;
			
			Iterator<ServiceReminderM> itSche = vecSche.iterator();
			while(itSche.hasNext()){
				
				modelSer = itSche.next();
				reminder_id = modelSer.getReminder_id(); //reminder_id
				
				vecRemind =  dao.getReminderSchedulerByID(reminder_id);
				Iterator<ReminderSchedulerM> itRemind = vecRemind.iterator();
				// Replaced only when due codes are found; check is set only while iterating a
				// fresh result, so rows from an earlier schedule are never added to the table.
				Vector<AssetMaM> vecAssetMA = new Vector<AssetMaM>();
				while(itRemind.hasNext()){
					
					String style = "<style type=\"text/css\">" +
							"tr.head td { border-top:thin solid black;border-bottom:thin solid black; }" +
							"tr.top td { border-top: thin solid black; }" +
							"tr.bottom td { border-bottom: thin solid black; }" +
							"tr.row td:first-child { border-left: thin solid black; }" +
							"tr.row td:last-child { border-right: thin solid black; }" +
							"tr.row td{ border-left: thin solid black; }" +
							"</style>";
					
					String AssetHTML = "</br><table cellspacing=\"0\"><tr height=\"30\" class=\"head row\"><td >Asset Code</td>" +
														"<td >Asset Name</td>" +
														"<td >Asset Description</td>" +
														"<td >Brand Desc</td>" +
														"<td >Model Desc</td>" +
														"<td >Barcode</td>" +
														"<td >Serial No.</td>" +
														"<td >Period</td>" +
														"<td >Supplier Code</td>" +
														"<td >Supplier Name</td></tr>";
					
					boolean check = false;
					modelRemind = itRemind.next();
					
					System.out.println("today " + today.toString());
					
					Calendar c = Calendar.getInstance(); 
					c.setTime(today); 
					c.add(Calendar.DATE, modelRemind.getSched_day());
					
					 dateSche = new Timestamp(c.getTimeInMillis());
					
					System.out.println("set " + dateSche.toString());
					
					vecAsset =  dao.getAssMaMForCheckReminder(dateSche);//ดูก่อนว่าวันนี้เป็น ma ของรายการไหนบ้าง
					
					Iterator<AssetMaM> itModel = vecAsset.iterator();
					// Null marks that no code has matched yet, so the first code goes in without a
					// leading comma.
					String assetMaIncase = null;
					while(itModel.hasNext()){
						
						AssetMaM modelAss = new AssetMaM();
						modelAss = itModel.next();
						
						int period = modelAss.getMa_period();
						Timestamp startMa = modelAss.getStart_ma();
						
						//getDiffrentDay
						int diffInDays = (int)((startMa.getTime() - dateSche.getTime()) / (1000 * 60 * 60 * 24));
						
						boolean checkMa = false;
						// With a period of 30, a difference of -60 or 60 matches and 45 does not;
						// a period of 0 throws ArithmeticException, which ends the run.
						if((diffInDays%period)==0){
							checkMa = true;
						}
						
						if(checkMa){//ma
							if(assetMaIncase == null){
								assetMaIncase = toSqlLiteral(modelAss.getAsset_code());
							}else{
								assetMaIncase += ","+ toSqlLiteral(modelAss.getAsset_code());
							}
						}
					}
					
					System.out.println(assetMaIncase);
					
					
					
					//check type asset_ma นี้
					if(assetMaIncase!=null){
						// Receives the quoted list built above and returns the full display rows
						// for those asset codes.
						vecAssetMA = dao.getAssMaMForShowData(assetMaIncase);
						
						itModel = vecAssetMA.iterator();
						while(itModel.hasNext()){
							
							// Set only for rows returned by the display query, so mail waits on
							// that result, not on the due check alone.
							check = true;
							AssetMaM modelAss = new AssetMaM();
							modelAss = itModel.next();
							AssetHTML += "<tr height=\"30\" class=\"bottom row\"><td >" + modelAss.getAsset_code() + "</td>"+
							 		 	"<td >"+modelAss.getAsset_name()+"</td>"+
							 		 	"<td >"+modelAss.getAsset_description()+"</td>"+
							 		 	"<td >"+modelAss.getBrand_desc()+"</td>"+
							 		 	"<td >"+modelAss.getModel_desc()+"</td>"+
							 		 	"<td >"+modelAss.getBarcode()+"</td>"+
							 		 	"<td >"+modelAss.getSerial_no()+"</td>"+
							 		 	"<td >"+modelAss.getMa_period()+"</td>"+
							 		 	"<td >"+modelAss.getSupplier_code() +"</td>"+
							 		 	"<td >"+modelAss.getSupplier_name() +"</td></tr>";
						}
					}
					
					// Closed even when no rows were added, but the table is used only when check
					// is true.
					AssetHTML += "</table cellspacing></br>";
					
					if(check){
						System.out.println("Have Data Asset");
						ServiceEmailContentM modelEmail = new ServiceEmailContentM();
						Vector<ServiceEmailContentM> vecEmail = new Vector<ServiceEmailContentM>();
						
						// Templates are looked up by the reminder id, so each template of the
						// reminder gets the same table.
						vecEmail = dao.getServiceEmailContentByReminderID(reminder_id);
						Iterator<ServiceEmailContentM> itEmail = vecEmail.iterator();
						
						while(itEmail.hasNext()){
							System.out.println("Send mail!!");
							modelEmail = itEmail.next();
							String content = modelEmail.getContent_detail();
							// Every "[ass_data]" occurrence is replaced; a null template body
							// throws and ends the run.
							content = content.replace("[ass_data]", (style+AssetHTML));
							System.out.println(content);
							
							sendMail.sendMail(modelEmail.getMail_from(), modelEmail.getMail_to(), modelEmail.getMail_cc(), modelEmail.getSubject(), content);
						}

					}
				}
				
			}
			logger.debug("....... Finish ProcessTriggerJob.........");
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error message : ", e);
			// Only the message is kept, not the cause, and the reminders not yet processed are
			// skipped.
			throw new JobExecutionException(e.getMessage());
		}
	}
}
