/*
 * Emails asset lists for each reminder of the asset type. For every reminder it loads the
 * reminder's schedule rows, moves the job's start time by each row's day offset, and asks the DAO
 * for assets matching that moment. It renders those assets as an HTML table. When at least one
 * asset comes back, each email-content row of the reminder has its "[ass_data]" placeholder
 * replaced by stylesheet plus table, and the result is sent through SendMail. All work sits in one
 * try block, so the first failure ends the run and is rethrown to Quartz.
 */
package com.syvaza.asset.schduler.manual;

import com.syvaza.asset.schduler.constant.SchedulerConstant;
import com.syvaza.asset.schduler.dao.SchedulerDAOImpl;
import com.syvaza.asset.schduler.model.AssetM;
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

public class TriggerAssetReminderJob implements Job {

	/**
	 * Set when the job instance is created, so every offset in one run is measured from the same
	 * moment, not from when each loop reaches it.
	 */
	protected Date today = new Date();
	private Logger logger = Logger.getLogger(TriggerAssetReminderJob.class);
	public Thread thread = null;

	public void execute(JobExecutionContext context)throws JobExecutionException {

		try {
			System.out.println(">>>>>>>>>>>>>>> Start TriggerAssetReminderJob ");
			logger.debug("....... Start ProcessTriggerJob.........");
			SchedulerDAOImpl dao = new SchedulerDAOImpl();
			SendMail sendMail = new SendMail();
			Vector<ServiceReminderM> vecSche = new Vector<ServiceReminderM>();
			// Only TYPE_ASSET reminders are handled here; an empty result ends the run without
			// sending anything.
			vecSche = dao.getServiceReminderSchedulerByType(SchedulerConstant.TYPE_ASSET);
			int reminder_id = 0;
			ServiceReminderM modelSer = new ServiceReminderM();
			ReminderSchedulerM modelRemind = new ReminderSchedulerM();
			Vector<ReminderSchedulerM> vecRemind = new Vector<ReminderSchedulerM>();
			Vector<AssetM> vecAsset = new Vector<AssetM>();
			for (Iterator<ServiceReminderM> itSche = vecSche.iterator(); itSche
					.hasNext();) {
				modelSer = itSche.next();
				reminder_id =  modelSer.getReminder_id();
				// A reminder can own several schedule rows; each is handled on its own and can
				// trigger its own round of mails.
				vecRemind = dao.getReminderSchedulerByID(reminder_id);
					for (Iterator<ReminderSchedulerM> itRemind = vecRemind
							.iterator(); itRemind.hasNext();) {
						// Rebuilt for each schedule row, so every mail carries the full stylesheet
						// and a fresh table starting at the header row.
						String style = "<style type=\"text/css\">tr.head td { border-top:thin solid black;border-bottom:thin solid black; }"+
									   "tr.top td { border-top: thin solid black; }"+
									   "tr.bottom td { border-bottom: thin solid black; }"+
									   "tr.row td:first-child { border-left: thin solid black; }"+
									   "tr.row td:last-child { border-right: thin solid black; }"+
									   "tr.row td{ border-left: thin solid black; }</style>";
						String AssetHTML = "</br><table cellspacing=\"0\">"+
									   "<tr height=\"30\" class=\"head row\">"+
									   "<td >Asset Code</td><td >Asset Name</td><td >Asset Description</td>"+
									   "<td >Brand Desc</td><td >Model Desc</td><td >Barcode</td><td >Serial No.</td><td >Branch Name</td></tr>";
						// Stays false unless the asset query returns at least one row, so empty
						// tables are never mailed.
						boolean check = false;
						modelRemind = itRemind.next();
						System.out.println("today " + today.toString());
						Calendar c = Calendar.getInstance(); 
						c.setTime(today); 
						// Calendar.add rolls months and years over, e.g. 30 January plus a
						// sched_day of 3 gives 2 February at the same time of day; a negative
						// offset moves back.
						c.add(Calendar.DATE, modelRemind.getSched_day());
						Timestamp dateSche = new Timestamp(c.getTimeInMillis()); 
						System.out.println("set " + dateSche.toString());
						vecAsset = dao.getAssetMForCheckReminder(dateSche);
						for (Iterator<AssetM> itModel = vecAsset.iterator(); itModel.hasNext();) {
							check = true;
							AssetM modelAss = new AssetM();
							modelAss = itModel.next();
							// Values are concatenated as returned, so a null getter shows as the
							// text "null" in its cell.
							AssetHTML +="<tr height=\"30\" class=\"bottom row\">"+
									   "<td >" + modelAss.getAsset_code()+"</td>"+
									   "<td >" + modelAss.getAsset_name()+"</td>"+
									   "<td >" + modelAss.getAsset_description()+"</td>"+
									   "<td >" + modelAss.getBrand_desc()+"</td>"+
									   "<td >" + modelAss.getModel_desc()+"</td>"+
									   "<td >" + modelAss.getBarcode()+"</td>"+
									   "<td >" + modelAss.getSerial_no()+"</td>"+
									   "<td >" + modelAss.getBranch_name()+"</td></tr>";
						}
						AssetHTML +="</table cellspacing></br>";
						if(check){
							System.out.println("Have Data Asset");
							ServiceEmailContentM modelEmail = new ServiceEmailContentM();
							Vector<ServiceEmailContentM> vecEmail = new Vector<ServiceEmailContentM>();
							// Recipients and templates come from the outer reminder's id, so a
							// reminder with two schedule rows that both find assets and three
							// email rows sends six mails.
							vecEmail = dao.getServiceEmailContentByReminderID(reminder_id);
							for (Iterator<ServiceEmailContentM> itEmail = vecEmail.iterator(); itEmail.hasNext();) { 
								System.out.println("Send mail!!");
								modelEmail = itEmail.next();
								String content = "";
								content = modelEmail.getContent_detail();
											// String.replace swaps every literal occurrence of the
											// placeholder; a template without it is sent
											// unchanged, and a null template throws and aborts the
											// run.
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
			// Only the message is passed on, so Quartz gets no cause; mails sent before the
			// failure stay sent.
			throw new JobExecutionException(e.getMessage());
		}
	}
}
