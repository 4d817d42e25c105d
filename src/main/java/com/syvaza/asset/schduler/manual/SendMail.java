package com.syvaza.asset.schduler.manual;

public class SendMail {
}
