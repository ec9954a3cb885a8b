package com.telnorio.t3sinc.tsf.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VTLSupportToolTest {

	/** Velocity's default loader reads templates from the working directory (002_telnorio under the build). */
	@Test
	public void answersWhetherTheTemplateExists() {
		VTLSupportTool vtl = new VTLSupportTool();

		assertTrue(vtl.exists("src/main/webapp/WEB-INF/views/service.jsp"));
		assertFalse(vtl.exists("src/main/webapp/WEB-INF/views/missing.jsp"));
	}
}
