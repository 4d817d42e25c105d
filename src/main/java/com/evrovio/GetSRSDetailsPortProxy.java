package com.evrovio;

public class GetSRSDetailsPortProxy {
}
