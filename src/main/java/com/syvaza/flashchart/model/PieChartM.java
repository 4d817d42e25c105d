/*
 * Declares a pie chart model with no fields or methods.
 */
package com.syvaza.flashchart.model;

public class PieChartM {
}
