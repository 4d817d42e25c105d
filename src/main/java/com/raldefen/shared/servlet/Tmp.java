/*
 * Declares an empty class in the shared servlet package.
 */
package com.raldefen.shared.servlet;

public class Tmp {
}
