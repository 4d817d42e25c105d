package com.veldenia.report;

public class CreateJasperReport {
}
