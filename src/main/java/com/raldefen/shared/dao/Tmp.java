/*
 * Declares an empty class in the shared dao package.
 */
package com.raldefen.shared.dao;

public class Tmp {
}
