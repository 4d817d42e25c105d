/*
 * Declares an empty class with no fields or methods.
 */
package com.veldenia.SendToVendor;

public class EmailToVendor{
}
