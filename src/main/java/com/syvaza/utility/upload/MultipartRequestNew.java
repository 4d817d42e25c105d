package com.syvaza.utility.upload;

public class MultipartRequestNew {
}
