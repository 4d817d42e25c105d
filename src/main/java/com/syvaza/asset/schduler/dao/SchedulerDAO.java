/*
 * Defines the reads the reminder jobs need, in the order they use them. First come reminder
 * configurations by type, then the schedule rows for each reminder id. Next come the records due
 * at a computed timestamp, and last the email templates for the reminder id. Each result is
 * returned as a Vector of model objects.
 */
package com.syvaza.asset.schduler.dao;

import com.syvaza.asset.schduler.model.AssetContractM;
import com.syvaza.asset.schduler.model.AssetM;
import com.syvaza.asset.schduler.model.AssetMaM;
import com.syvaza.asset.schduler.model.AssetWarrantyM;
import com.syvaza.asset.schduler.model.ReminderSchedulerM;
import com.syvaza.asset.schduler.model.ServiceEmailContentM;
import com.syvaza.asset.schduler.model.ServiceReminderM;
import com.syvaza.asset.schduler.model.ServiceUsedM;

import java.sql.Timestamp;
import java.util.Vector;

public interface SchedulerDAO {
	Vector<ServiceReminderM> getServiceReminderSchedulerByType(String type) ;
	
	/**
	 * The id is the reminder_id taken from a ServiceReminderM; each returned row supplies a day
	 * offset.
	 */
	Vector<ReminderSchedulerM> getReminderSchedulerByID(int id);
	
	Vector<ServiceEmailContentM> getServiceEmailContentByReminderID(int id);
	
	/**
	 * The jobs pass today moved forward by a schedule's day offset, keeping the current time of
	 * day.
	 */
	Vector<AssetContractM> getAssetContractMForCheckReminder(Timestamp timestamp);
	
	Vector<AssetM> getAssetMForCheckReminder(Timestamp timestamp);
	
	Vector<AssetMaM> getAssMaMForCheckReminder(Timestamp timestamp);
	
	Vector<AssetWarrantyM> getAssWarrantyMForCheckReminder(Timestamp timestamp);
	
	Vector<ServiceUsedM> getServiceUsedMForCheckReminder(Timestamp timestamp);
	
	/**
	 * quotedAssetCodes is a ready-made, comma-separated list of quoted SQL literals, not a single code.
	 */
	Vector<AssetMaM> getAssMaMForShowData(String quotedAssetCodes);
	
}
