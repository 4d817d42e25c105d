/*
 * Starts the reminder jobs when the web application loads this servlet, and stops them when it is
 * unloaded. init reads reminder/reminder.properties from the deployed application directory. It
 * copies the mail settings, cron expressions and type codes into static fields of
 * SchedulerConstant. It then registers five reminder job classes, each with its own cron trigger,
 * on the scheduler obtained from one StdSchedulerFactory. The static fields must be filled before
 * the triggers are built, because each CronTrigger reads its expression from them. destroy shuts
 * down the scheduler kept in the scheduler field.
 */
package com.syvaza.asset.schduler.servlet;

import com.syvaza.asset.schduler.constant.SchedulerConstant;
import com.syvaza.asset.schduler.manual.TriggerAssetContractReminderJob;
import com.syvaza.asset.schduler.manual.TriggerAssetMaReminderJob;
import com.syvaza.asset.schduler.manual.TriggerAssetReminderJob;
import com.syvaza.asset.schduler.manual.TriggerAssetWarrantyReminderJob;
import com.syvaza.asset.schduler.manual.TriggerServiceUsedReminderJob;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.log4j.Logger;
import org.quartz.CronTrigger;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerFactory;
import org.quartz.impl.StdSchedulerFactory;

/**
 * Overrides only init and destroy, so all of its work is driven by the servlet lifecycle rather
 * than by requests.
 */
public class SchedulerQuartz extends HttpServlet implements Servlet {
    private static Logger logger = Logger.getLogger(SchedulerQuartz.class);

    /**
     * Holds the scheduler started in init so destroy can shut it down; transient keeps it out of
     * the servlet's serialized state.
     */
    private transient Scheduler scheduler;

    public void init() throws ServletException {
        System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<< init Scheduler >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        FileInputStream fis = null;
        File f = null;
        // getRealPath resolves the path inside the deployed web application, so the properties
        // file must ship under reminder/ in the web root.
        String configPath = getServletContext().getRealPath("/" + "reminder" + "/" + "reminder.properties");
        f = new File(configPath);
        try {
            fis = new FileInputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Properties configUrlProp = new Properties();

        try {
            configUrlProp.load(fis);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Properties.getProperty returns null for a key that is absent from the file, which leaves
        // the matching constant null.
        SchedulerConstant.MAIL_HOST = configUrlProp.getProperty("MAIL_HOST");
        SchedulerConstant.MAIL_USERNAME = configUrlProp.getProperty("MAIL_USERNAME");
        SchedulerConstant.MAIL_PASSWORD = configUrlProp.getProperty("MAIL_PASSWORD");
        SchedulerConstant.SOCKET_PORT = configUrlProp.getProperty("SOCKET_PORT");
        SchedulerConstant.AUTH = configUrlProp.getProperty("AUTH");
        SchedulerConstant.PORT = configUrlProp.getProperty("PORT");

        // MA
        SchedulerConstant.CON_ASSET_MA = configUrlProp.getProperty("CON_ASSET_MA");
        // asset
        SchedulerConstant.CON_ASSET = configUrlProp.getProperty("CON_ASSET");
        // WA
        SchedulerConstant.CON_ASSET_WA = configUrlProp.getProperty("CON_ASSET_WA");
        // CO
        SchedulerConstant.CON_ASSET_CO = configUrlProp.getProperty("CON_ASSET_CO");

        // SU
        SchedulerConstant.CON_ASSET_SU = configUrlProp.getProperty("CON_ASSET_SU");

        SchedulerConstant.TYPE_ASSET_MA = configUrlProp.getProperty("TYPE_ASSET_MA");
        SchedulerConstant.TYPE_ASSET = configUrlProp.getProperty("TYPE_ASSET");
        SchedulerConstant.TYPE_ASSET_CO = configUrlProp.getProperty("TYPE_ASSET_CO");
        SchedulerConstant.TYPE_ASSET_SU = configUrlProp.getProperty("TYPE_ASSET_SU");
        SchedulerConstant.TYPE_ASSET_WA = configUrlProp.getProperty("TYPE_ASSET_WA");

        try {
            System.out.println("Logger IS Status        :          " + logger);
            logger.info("BEGIN SchedulerQuartz");

            logger.debug("init Scheduler TriggerAssetMaReminderJob");

            // Without arguments, StdSchedulerFactory configures itself from quartz.properties or
            // the Quartz defaults. Later getScheduler calls on the same factory return the already
            // created scheduler of that name, so sched2 to sched5 below refer to the instance
            // stored in scheduler.
            SchedulerFactory schedFact = new StdSchedulerFactory();
            Scheduler sched = schedFact.getScheduler();
            scheduler = sched;
            // Removing any job already registered under this name and group lets scheduleJob
            // succeed instead of failing with an already-exists error, for example when a
            // persistent job store still holds the job.
            sched.deleteJob("myTriggerAssetMaReminderJob", "jobTriggerAssetMaReminderJob");

            // Get current time
            long ctime = System.currentTimeMillis();

            JobDetail jDetail = new JobDetail("myTriggerAssetMaReminderJob", "jobTriggerAssetMaReminderJob", TriggerAssetMaReminderJob.class);
            // The cron expression is parsed here. A null or malformed CON_ASSET_MA throws, the
            // catch at the end logs it, and none of the later jobs get registered.
            CronTrigger ctrigger = new CronTrigger("cronProcessTriggerAssetMaReminderJob", "groupTriggerAssetMaReminderJob", SchedulerConstant.CON_ASSET_MA);
            sched.scheduleJob(jDetail, ctrigger);
            // Starting the scheduler here means this first trigger can already fire while the
            // remaining jobs are still being added.
            sched.start();

            logger.debug("init Scheduler TriggerAssetContractReminderJob");
            Scheduler sched2 = schedFact.getScheduler();
            sched2.deleteJob("myTriggerAssetContractReminderJob", "jobTriggerAssetContractReminderJob");

            JobDetail jDetail2 = new JobDetail("myTriggerAssetContractReminderJob", "jobTriggerAssetContractReminderJob", TriggerAssetContractReminderJob.class);
            CronTrigger ctrigger2 = new CronTrigger("cronProcessTriggerAssetContractReminderJob", "groupTriggerJob", SchedulerConstant.CON_ASSET_CO);
            sched2.scheduleJob(jDetail2, ctrigger2);
            sched2.start();

            logger.debug("init Scheduler TriggerAssetReminderJob");
            Scheduler sched3 = schedFact.getScheduler();
            sched3.deleteJob("myTriggerAssetReminderJob", "jobTriggerAssetReminderJob");

            JobDetail jDetail3 = new JobDetail("myTriggerAssetReminderJob", "jobTriggerAssetReminderJob", TriggerAssetReminderJob.class);
            CronTrigger ctrigger3 = new CronTrigger("cronProcessTriggerAssetReminderJob", "groupTriggerAssetReminderJob", SchedulerConstant.CON_ASSET);
            sched3.scheduleJob(jDetail3, ctrigger3);
            sched3.start();

            logger.debug("init Scheduler TriggerAssetWarrantyReminderJob");
            Scheduler sched4 = schedFact.getScheduler();
            sched4.deleteJob("myTriggerAssetWarrantyReminderJob", "jobTriggerAssetWarrantyReminderJob");

            JobDetail jDetail4 = new JobDetail("myTriggerAssetWarrantyReminderJob", "jobTriggerAssetWarrantyReminderJob", TriggerAssetWarrantyReminderJob.class);
            CronTrigger ctrigger4 = new CronTrigger("cronProcessTriggerAssetWarrantyReminderJob", "groupTriggerAssetWarrantyReminderJob", SchedulerConstant.CON_ASSET_WA);
            sched4.scheduleJob(jDetail4, ctrigger4);
            sched4.start();
            
            logger.debug("init Scheduler TriggerServiceUsedReminderJob");
            Scheduler sched5 = schedFact.getScheduler();
            sched5.deleteJob("myTriggerServiceUsedReminderJob", "jobTriggerServiceUsedReminderJob");

            JobDetail jDetail5 = new JobDetail("myTriggerServiceUsedReminderJob", "jobTriggerServiceUsedReminderJob", TriggerServiceUsedReminderJob.class);
            CronTrigger ctrigger5 = new CronTrigger("cronProcessTriggerServiceUsedReminderJob", "groupTriggerServiceUsedReminderJob", SchedulerConstant.CON_ASSET_SU);
            sched5.scheduleJob(jDetail5, ctrigger5);
            sched5.start();

            logger.info("Finish SchedulerQuartz");
        } catch (Exception e) {
            // Any failure ends registration at that point; jobs scheduled before it stay
            // registered on the running scheduler.
            e.printStackTrace();
        }
    }

    /**
     * Shuts down the scheduler started in init() so its worker threads end with the application.
     */
    public void destroy() {
        // The null check covers an init that failed before a scheduler was obtained.
        if (scheduler != null) {
            try {
                // Passing true waits for running jobs to finish, so container shutdown blocks
                // until they end.
                scheduler.shutdown(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the field turns a repeated destroy call into a no-op.
            scheduler = null;
        }
        super.destroy();
    }
}
