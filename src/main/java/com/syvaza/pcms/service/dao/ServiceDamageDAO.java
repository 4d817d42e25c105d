/*
 * Declares a lookup that returns named string fields for an asset code and may throw any
 * exception.
 */
package com.syvaza.pcms.service.dao;

import java.util.HashMap;

public abstract interface ServiceDamageDAO
{
  public abstract HashMap<String, String> getServiceDamageHtmlFiels(String assetCode)
    throws Exception;
}
