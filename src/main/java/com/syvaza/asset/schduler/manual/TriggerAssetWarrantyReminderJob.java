/*
 * Sends warranty reminder mails for reminders of the asset-warranty type. Each reminder's schedule
 * rows give day offsets from the job's start time. For each offset the DAO returns warranty
 * records, which become one HTML table row each, with purchase order, asset details and the
 * effective and expiry dates. If any record is found, every email-content row of that reminder
 * gets the table in place of "[ass_data]" and is mailed. Any exception stops the remaining
 * reminders and surfaces as a JobExecutionException.
 */
package com.syvaza.asset.schduler.manual;

import com.syvaza.asset.schduler.constant.SchedulerConstant;
import com.syvaza.asset.schduler.dao.SchedulerDAOImpl;
import com.syvaza.asset.schduler.model.AssetWarrantyM;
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

public class TriggerAssetWarrantyReminderJob implements Job {

	/**
	 * Fixed at construction, so all schedule rows of one execution share a single reference point
	 * for their offsets.
	 */
	protected Date today = new Date();
	private Logger logger = Logger.getLogger(TriggerAssetWarrantyReminderJob.class);
	public Thread thread = null;

	public void execute(JobExecutionContext context)throws JobExecutionException {

		try { 
			System.out.println(">>>>>>>>>>>>>>> Start TriggerAssetWarrantyReminderJob ");
			logger.debug("....... Start ProcessTriggerJob.........");
			SchedulerDAOImpl dao = new SchedulerDAOImpl();
			SendMail sendMail = new SendMail();
			Vector<ServiceReminderM> vecSche = new Vector<ServiceReminderM>();
			// Restricts the run to TYPE_ASSET_WA reminders; with none, the loops are skipped and
			// no mail is sent.
			vecSche = dao.getServiceReminderSchedulerByType(SchedulerConstant.TYPE_ASSET_WA);
			int reminder_id = 0;
			ServiceReminderM modelSer = new ServiceReminderM();
			ReminderSchedulerM modelRemind = new ReminderSchedulerM();
			Vector<ReminderSchedulerM> vecRemind = new Vector<ReminderSchedulerM>();
			Vector<AssetWarrantyM> vecAsset = new Vector<AssetWarrantyM>();
			for (Iterator<ServiceReminderM> itSche = vecSche.iterator(); itSche
					.hasNext();) {
				modelSer = itSche.next();
				reminder_id =  modelSer.getReminder_id();
				// Every schedule row below belongs to this reminder and is matched against
				// warranty data separately.
				vecRemind = dao.getReminderSchedulerByID(reminder_id);
					for (Iterator<ReminderSchedulerM> itRemind = vecRemind
							.iterator(); itRemind.hasNext();) {
						String style = "<style type=\"text/css\">tr.head td { border-top:thin solid black;border-bottom:thin solid black; }"+
									   "tr.top td { border-top: thin solid black; }"+
									   "tr.bottom td { border-bottom: thin solid black; }"+
									   "tr.row td:first-child { border-left: thin solid black; }"+
									   "tr.row td:last-child { border-right: thin solid black; }"+
									   "tr.row td{ border-left: thin solid black; }</style>";
						// Starts a new table per schedule row; rows from one offset never leak
						// into the mail for another.
						String AssetHTML = "</br><table cellspacing=\"0\">"+
									   "<tr height=\"30\" class=\"head row\">"+
									   "<td >Purchase Order No.</td><td >Asset Code</td><td >Asset Name</td><td >Asset Description</td>"+
									   "<td >Brand Desc</td><td >Model Desc</td><td >Barcode</td><td >Serial No.</td><td >Effective Date</td>"+
									   "<td >Expired Date</td></tr>";
						// Set only inside the record loop, so it is true exactly when the warranty
						// query returned data.
						boolean check = false;
						modelRemind = itRemind.next();
						System.out.println("today " + today.toString());
						Calendar c = Calendar.getInstance(); 
						c.setTime(today); 
						// Adds sched_day whole days to the start time, e.g. a start of 10:00 on 1
						// March with 14 gives 10:00 on 15 March, which is then passed to the query
						// as a Timestamp.
						c.add(Calendar.DATE, modelRemind.getSched_day());
						Timestamp dateSche = new Timestamp(c.getTimeInMillis()); 
						System.out.println("set " + dateSche.toString());
						vecAsset = dao.getAssWarrantyMForCheckReminder(dateSche);
						for (Iterator<AssetWarrantyM> itModel = vecAsset.iterator(); itModel.hasNext();) {
							check = true;
							AssetWarrantyM modelAss = new AssetWarrantyM();
							modelAss = itModel.next();
							// Dates are printed using their own toString form, and nulls appear as
							// "null"; no HTML escaping is applied to any field.
							AssetHTML +="<tr height=\"30\" class=\"bottom row\">"+
									   "<td >" + modelAss.getPurchase_order_no()+"</td>"+
									   "<td >" + modelAss.getAsset_code()+"</td>"+
									   "<td >" + modelAss.getAsset_name()+"</td>"+
									   "<td >" + modelAss.getAsset_description()+"</td>"+
									   "<td >" + modelAss.getBrand_desc()+"</td>"+
									   "<td >" + modelAss.getModel_desc()+"</td>"+
									   "<td >" + modelAss.getBarcode()+"</td>"+
									   "<td >" + modelAss.getSerial_no()+"</td>"+
									   "<td >" + modelAss.getEffective_date()+"</td>"+
									   "<td >" + modelAss.getExpired_date()+"</td></tr>";
						}
						AssetHTML +="</table cellspacing></br>";
						if(check){
							System.out.println("Have Data Asset");
							ServiceEmailContentM modelEmail = new ServiceEmailContentM();
							Vector<ServiceEmailContentM> vecEmail = new Vector<ServiceEmailContentM>();
							// Keyed by the reminder, not the schedule row, so every schedule row
							// that finds warranties resends to the same set of email rows.
							vecEmail = dao.getServiceEmailContentByReminderID(reminder_id);
							for (Iterator<ServiceEmailContentM> itEmail = vecEmail.iterator(); itEmail.hasNext();) { 
								System.out.println("Send mail!!");
								modelEmail = itEmail.next();
								String content = "";
								content = modelEmail.getContent_detail();
											// Stylesheet and table are inserted together wherever
											// the marker appears; the rest of the template is kept
											// as stored.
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
			// The original exception is logged above with its stack trace, because the rethrown
			// one keeps only the message.
			throw new JobExecutionException(e.getMessage());
		}
	}
}
