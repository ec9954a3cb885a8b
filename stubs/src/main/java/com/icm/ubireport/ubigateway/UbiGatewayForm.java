// Stand-in for the report engine's server gateway (form side), com.icm.ubireport.ubigateway.UbiGatewayForm,
// which no registry serves. Only the member ReportFormAction calls: it reads the named report form
// file(s) from the report location.
package com.icm.ubireport.ubigateway;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UbiGatewayForm {

	/**
	 * Reads the form file jrfFileName, followed by the common form file commonFileName when one is
	 * named, from the directory reportLocation. A file that isn't there throws an IOException.
	 */
	public static BufferedReader getJrfFileInfo(String jrfFileName, String commonFileName, String reportLocation) throws IOException {
		StringBuilder text = new StringBuilder(read(jrfFileName, reportLocation));
		if (commonFileName != null && !commonFileName.equals("")) {
			text.append(read(commonFileName, reportLocation));
		}
		return new BufferedReader(new StringReader(text.toString()));
	}

	private static String read(String fileName, String reportLocation) throws IOException {
		if (fileName == null || fileName.equals("")) {
			throw new IOException("no report form file named");
		}
		return new String(Files.readAllBytes(new File(reportLocation, fileName).toPath()), StandardCharsets.UTF_8);
	}
}
