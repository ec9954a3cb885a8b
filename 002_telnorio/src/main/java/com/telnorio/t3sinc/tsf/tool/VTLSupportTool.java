/*
 * Reports, through the static Velocity engine, whether a named template can be found.
 */
package com.telnorio.t3sinc.tsf.tool;

import org.apache.velocity.app.Velocity;

public class VTLSupportTool {
	public boolean exists(String templateName) {
		
		return Velocity.templateExists(templateName);
	}
}
