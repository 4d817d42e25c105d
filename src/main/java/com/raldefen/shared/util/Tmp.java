/*
 * Declares an empty class in the shared util package.
 */
package com.raldefen.shared.util;

public class Tmp {
}
