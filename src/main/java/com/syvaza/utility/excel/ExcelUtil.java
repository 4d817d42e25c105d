package com.syvaza.utility.excel;

public class ExcelUtil {
}
