package com.evrovio;

public class SetSRSCommentsPortProxy {
}
