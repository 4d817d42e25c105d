/*
 * Declares an empty class in the shared model package.
 */
package com.raldefen.shared.model;

public class Tmp {
}
