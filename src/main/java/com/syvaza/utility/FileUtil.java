package com.syvaza.utility;

public class FileUtil {
}
