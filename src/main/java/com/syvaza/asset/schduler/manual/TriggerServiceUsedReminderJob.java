/*
 * Emails lists of service-used records for reminders of the service-used type. For each reminder,
 * every schedule row's day offset is added to the job's start time. The shifted time goes to the
 * DAO, which returns the service records for that offset. Those records become HTML table rows
 * with request codes, officer details and start and finish date and time. Only when at least one
 * record is returned does each of the reminder's email-content rows get that table swapped in for
 * "[ass_data]" and sent. The first exception aborts the remaining work and is rethrown as a
 * JobExecutionException.
 */
package com.syvaza.asset.schduler.manual;

import com.syvaza.asset.schduler.constant.SchedulerConstant;
import com.syvaza.asset.schduler.dao.SchedulerDAOImpl;
import com.syvaza.asset.schduler.model.ReminderSchedulerM;
import com.syvaza.asset.schduler.model.ServiceEmailContentM;
import com.syvaza.asset.schduler.model.ServiceReminderM;
import com.syvaza.asset.schduler.model.ServiceUsedM;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

public class TriggerServiceUsedReminderJob implements Job {

	/**
	 * Taken once per instance, so every offset in a run is counted from the same instant.
	 */
	protected Date today = new Date();
	private Logger logger = Logger.getLogger(TriggerServiceUsedReminderJob.class);
	public Thread thread = null;

	public void execute(JobExecutionContext context)throws JobExecutionException {

		try {
			System.out.println(">>>>>>>>>>>>>>> Start TriggerServiceUsedReminderJob ");
			logger.debug("....... Start ProcessTriggerJob.........");
			SchedulerDAOImpl dao = new SchedulerDAOImpl();
			SendMail sendMail = new SendMail();
			Vector<ServiceReminderM> vecSche = new Vector<ServiceReminderM>();
			// Picks only TYPE_ASSET_SU reminders; an empty list means the run finishes having sent
			// nothing.
			vecSche = dao.getServiceReminderSchedulerByType(SchedulerConstant.TYPE_ASSET_SU);
			int reminder_id = 0;
			ServiceReminderM modelSer = new ServiceReminderM();
			ReminderSchedulerM modelRemind = new ReminderSchedulerM();
			Vector<ReminderSchedulerM> vecRemind = new Vector<ReminderSchedulerM>();
			Vector<ServiceUsedM> vecAsset = new Vector<ServiceUsedM>();
			for (Iterator<ServiceReminderM> itSche = vecSche.iterator(); itSche.hasNext();) {
				modelSer = itSche.next();
				reminder_id =  modelSer.getReminder_id();
				// Loaded per reminder; its rows are the separate offsets at which this reminder
				// can fire mail.
				vecRemind = dao.getReminderSchedulerByID(reminder_id);
					for (Iterator<ReminderSchedulerM> itRemind = vecRemind.iterator(); itRemind.hasNext();) {
						String style = "<style type=\"text/css\">tr.head td { border-top:thin solid black;border-bottom:thin solid black; }"+
									   "tr.top td { border-top: thin solid black; }"+
									   "tr.bottom td { border-bottom: thin solid black; }"+
									   "tr.row td:first-child { border-left: thin solid black; }"+
									   "tr.row td:last-child { border-right: thin solid black; }"+
									   "tr.row td{ border-left: thin solid black; }</style>";
						// Reset for each schedule row, so each mail holds only the records found
						// for that row's offset.
						String AssetHTML = "</br><table cellspacing=\"0\">"+
									   "<tr height=\"30\" class=\"head row\">"+
									   "<td >Service Req Code</td><td >Reference Srs Code</td><td >Officer Code</td>"+
									   "<td >Officer Name</td><td >Officer Last Name</td><td >Start Date</td><td >Start Time</td>"+
									   "<td >Finish Date</td><td >Finish Time</td></tr>";
						// Becomes true on the first returned record; without any, the mail block
						// below is skipped.
						boolean check = false;
						modelRemind = itRemind.next();
						System.out.println("today " + today.toString());
						Calendar c = Calendar.getInstance(); 
						c.setTime(today); 
						// Offsets are whole days on the calendar, e.g. a start on 28 December with
						// 5 gives 2 January of the next year at the same time.
						c.add(Calendar.DATE, modelRemind.getSched_day());
						Timestamp dateSche = new Timestamp(c.getTimeInMillis()); 
						System.out.println("set " + dateSche.toString());
						vecAsset = dao.getServiceUsedMForCheckReminder(dateSche);
						for (Iterator<ServiceUsedM> itModel = vecAsset.iterator(); itModel.hasNext();) {
							check = true;
							ServiceUsedM modelAss = new ServiceUsedM();
							modelAss = itModel.next();
							// Each record adds one row of nine cells in the header's order; values
							// are not escaped, and nulls print as "null".
							AssetHTML +="<tr height=\"30\" class=\"bottom row\">"+
									   "<td >" + modelAss.getService_req_code()+"</td>"+
									   "<td >" + modelAss.getReference_srs_code()+"</td>"+
									   "<td >" + modelAss.getOffice_code()+"</td>"+
									   "<td >" + modelAss.getOffice_name()+"</td>"+
									   "<td >" + modelAss.getOffice_last_name()+"</td>"+
									   "<td >" + modelAss.getStart_date()+"</td>"+
									   "<td >" + modelAss.getStart_time()+"</td>"+
									   "<td >" + modelAss.getFinised_date()+"</td>"+
									   "<td >" + modelAss.getFinised_time()+"</td></tr>";
						}
						AssetHTML +="</table cellspacing></br>";
						if(check){
							System.out.println("Have Data Asset");
							ServiceEmailContentM modelEmail = new ServiceEmailContentM();
							Vector<ServiceEmailContentM> vecEmail = new Vector<ServiceEmailContentM>();
							// Uses the reminder id from the outer loop, so all schedule rows of a
							// reminder share one recipient list and template set.
							vecEmail = dao.getServiceEmailContentByReminderID(reminder_id);
							for (Iterator<ServiceEmailContentM> itEmail = vecEmail.iterator(); itEmail.hasNext();) { 
								System.out.println("Send mail!!");
								modelEmail = itEmail.next();
								String content = "";
								content = modelEmail.getContent_detail();
											// Every "[ass_data]" marker is replaced; a template
											// lacking it goes out without the table.
											content = content.replace("[ass_data]", style+AssetHTML);
											System.out.println(content);
											// Send mail
											sendMail.sendMail(modelEmail.getMail_from(), modelEmail.getMail_to(), modelEmail.getMail_cc(), modelEmail.getSubject(), content);
							}
						}
				}
			}
			logger.debug("....... Finish ProcessTriggerJob.........");
		} catch (Exception e) {
			e.printStackTrace();
			logger.error("Error message : ", e);
			// Stops the job with the message only; mails already sent in this run are not rolled
			// back.
			throw new JobExecutionException(e.getMessage());
		}
	}
}
