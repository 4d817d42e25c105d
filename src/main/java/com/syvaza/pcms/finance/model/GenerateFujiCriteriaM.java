/*
 * Declares a public class with no fields or methods, so its instances carry no state.
 */
package com.syvaza.pcms.finance.model;

public class GenerateFujiCriteriaM {

}
