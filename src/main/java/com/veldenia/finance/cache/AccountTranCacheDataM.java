package com.veldenia.finance.cache;

import com.veldenia.finance.model.ManualLookupCacheDataM;

/**
 * The account transaction lookup (METABCACHE row AccountTranCacheDataM): code, name and the
 * transaction's sequence, as its SQL selects them.
 */
public class AccountTranCacheDataM extends ManualLookupCacheDataM {
}
