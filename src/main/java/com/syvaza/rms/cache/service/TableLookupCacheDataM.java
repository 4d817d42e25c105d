package com.syvaza.rms.cache.service;

/**
 * A table lookup cache; ManualLookupCache only declares one.
 */
public class TableLookupCacheDataM {
}
