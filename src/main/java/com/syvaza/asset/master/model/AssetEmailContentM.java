package com.syvaza.asset.master.model;

import com.syvaza.asset.schduler.model.ServiceEmailContentM;

/** A mail template row of the asset pages: the same fields as the reminder jobs' template (ServiceEmailContentM). */
public class AssetEmailContentM extends ServiceEmailContentM {
}
