/*
 * Declares an empty class with no fields or methods.
 */
package com.syvaza.pcms.logic;

public class ServiceRequestLogic {
	
}
