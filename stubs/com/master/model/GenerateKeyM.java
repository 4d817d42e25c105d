// Stand-in for the EAF form framework's generate key model (how a running key is formed: prefix, zero-padded number, postfix): only the members this project calls.
package com.master.model;

import java.io.Serializable;

public class GenerateKeyM implements Serializable {
	private String prefix;
	private int length;
	private String postfix;

	public String getPrefix() {
		return prefix;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public String getPostfix() {
		return postfix;
	}

	public void setPostfix(String postfix) {
		this.postfix = postfix;
	}
}
