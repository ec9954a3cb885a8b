/*
 * Holds objects in a synchronized Vector and returns them first in, first out: push and pushAll
 * append at the end, and pop takes from the front.
 */
package com.telnorio.t3sinc.common.util;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

public final class SincInformationQue {
	private List informList;

	public SincInformationQue() {
		this.informList = new Vector();
		return;
	}

	public void pushAll(Collection args) {
		this.informList.addAll(args);
		return;
	}

	public void push(Object args) {
		this.informList.add(args);
		return;
	}

	/**
	 * Throws when the queue is empty, so call empty() first.
	 */
	public Object pop() {
		return this.informList.remove(0);
	}

	public boolean empty() {
		return this.informList.isEmpty();
	}

	public String toString() {
		return this.informList.toString();
	}

	public boolean contains(String key) {
		return this.informList.contains(key);
	}
}
