package com.evrovio;

public class GetSRSDetailsResponse {
}
