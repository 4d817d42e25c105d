/*
 * Quartz job that emails lists of asset contracts due for a reminder. For each reminder configured
 * under TYPE_ASSET_CO, it reads that reminder's schedule rows. Each row's day offset is added to
 * today to get a target timestamp, and the contracts due then become rows of an HTML table. When
 * at least one contract is found, every email template of that reminder is sent with its
 * "[ass_data]" placeholder replaced by the styled table. Any exception stops the whole run and is
 * rethrown as a JobExecutionException.
 */
package com.syvaza.asset.schduler.manual;

import com.syvaza.asset.schduler.constant.SchedulerConstant;
import com.syvaza.asset.schduler.dao.SchedulerDAOImpl;
import com.syvaza.asset.schduler.model.AssetContractM;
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

public class TriggerAssetContractReminderJob  implements Job {

	/**
	 * Set when the instance is constructed, so every schedule offset in one run is measured from
	 * that same instant.
	 */
	protected Date today = new Date();
	private Logger logger = Logger.getLogger(TriggerAssetContractReminderJob.class);
	public java.lang.Thread thread = null;
	
	public TriggerAssetContractReminderJob() {
		
	}
	
	public void execute(JobExecutionContext context)
			throws JobExecutionException {
		
		try {
			System.out.println(">>>>>>>>>>>>>>> Start TriggerAssetContractReminderJob ");
			logger.debug("....... Start ProcessTriggerJob.........");

			SchedulerDAOImpl dao = new SchedulerDAOImpl();
			SendMail sendMail = new SendMail();
			Vector<ServiceReminderM> vecSche = new Vector<ServiceReminderM>();
			// The type comes from a non-final constant, so it is null unless it was assigned
			// first.
			vecSche = dao.getServiceReminderSchedulerByType(SchedulerConstant.TYPE_ASSET_CO);
			
			int reminder_id = 0;
			ServiceReminderM modelSer = new ServiceReminderM();
			ReminderSchedulerM modelRemind = new ReminderSchedulerM();
			Vector<ReminderSchedulerM> vecRemind = new Vector<ReminderSchedulerM>();
			Vector<AssetContractM> vecAsset =new Vector<AssetContractM>();
			
			Iterator<ServiceReminderM> itSche = vecSche.iterator();
			while(itSche.hasNext()){
				
				modelSer = itSche.next();
				reminder_id = modelSer.getReminder_id(); //reminder_id
				
				vecRemind =  dao.getReminderSchedulerByID(reminder_id);
				Iterator<ReminderSchedulerM> itRemind = vecRemind.iterator();
				
				while(itRemind.hasNext()){
					
					// Rebuilt for each schedule row and placed in front of the table only when it
					// is substituted into a template.
					String style = "<style type=\"text/css\">" +
							"tr.head td { border-top:thin solid black;border-bottom:thin solid black; }" +
							"tr.top td { border-top: thin solid black; }" +
							"tr.bottom td { border-bottom: thin solid black; }" +
							"tr.row td:first-child { border-left: thin solid black; }" +
							"tr.row td:last-child { border-right: thin solid black; }" +
							"tr.row td{ border-left: thin solid black; }" +
							"</style>";
					// Header row; one row per contract is appended below, and the table is closed
					// after the loop.
					String AssetHTML = "</br><table cellspacing=\"0\"><tr height=\"30\" class=\"head row\"><td >Document No.</td>" +
														"<td >Contract date</td>" +
														"<td >Start Date</td>" +
														"<td >End Date</td>" +
														"<td >Supplier Code</td>" +
														"<td >Supplier Name</td></tr>";
					
					// Stays false unless the query returns a contract, so no mail goes out for an
					// empty result.
					boolean check = false;
					modelRemind = itRemind.next();
					
					System.out.println("today " + today.toString());
					
					Calendar c = Calendar.getInstance(); 
					c.setTime(today); 
					// A sched_day of 7 gives the same clock time seven days ahead; a negative
					// value looks back.
					c.add(Calendar.DATE, modelRemind.getSched_day());
					
					Timestamp dateSche = new Timestamp(c.getTimeInMillis());
					
					System.out.println("set " + dateSche.toString());
					
					vecAsset =  dao.getAssetContractMForCheckReminder(dateSche);
					Iterator<AssetContractM> itModel = vecAsset.iterator();
					
					while(itModel.hasNext()){
						
						check = true;
						AssetContractM modelAss = new AssetContractM();
						modelAss = itModel.next();
						// Values are concatenated as returned, without HTML escaping; a null
						// getter result appears as the text "null".
						AssetHTML += "<tr height=\"30\" class=\"bottom row\"><td >" + modelAss.getDocument_no() + "</td>"+
								 	 "<td >"+modelAss.getContract_date()+"</td>"+
								 	 "<td >"+modelAss.getStart_date()+"</td>"+
								 	 "<td >"+modelAss.getEnd_date()+"</td>"+
								 	 "<td >"+modelAss.getSupplier_code() +"</td>"+
								 	 "<td >"+modelAss.getSupplier_name() +"</td>"+
								 	 "</tr>";
						
					}
					
					AssetHTML += "</table cellspacing></br>";
					
					if(check){
						System.out.println("Have Data Asset");
						ServiceEmailContentM modelEmail = new ServiceEmailContentM();
						Vector<ServiceEmailContentM> vecEmail = new Vector<ServiceEmailContentM>();
						
						// Templates are looked up by reminder id, so one message is sent per
						// template, each with the same table.
						vecEmail = dao.getServiceEmailContentByReminderID(reminder_id);
						Iterator<ServiceEmailContentM> itEmail = vecEmail.iterator();
						
						while(itEmail.hasNext()){
							System.out.println("Send mail!!");
							modelEmail = itEmail.next();
							String content = modelEmail.getContent_detail();
							// String.replace changes every occurrence; a template without the
							// placeholder is sent unchanged, and a null content throws and ends
							// the run.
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
			throw new JobExecutionException(e.getMessage());
		}
	}
}
