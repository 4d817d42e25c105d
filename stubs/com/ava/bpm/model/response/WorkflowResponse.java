// Stand-in for the BPM workflow engine's WorkflowResponse: only the members this project calls.
package com.ava.bpm.model.response;

/** The engine's answer: result code "00" for success, otherwise a code and its description. */
public class WorkflowResponse {
	private final String resultCode;
	private final String resultDesc;

	public WorkflowResponse(String resultCode, String resultDesc) {
		this.resultCode = resultCode;
		this.resultDesc = resultDesc;
	}

	public String getResultCode() { return resultCode; }
	public String getResultDesc() { return resultDesc; }
}
