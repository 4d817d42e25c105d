/*
 * Declares an empty class with no fields or methods.
 */
package com.veldenia.ERP2;

public class StockReceiptM {
}
