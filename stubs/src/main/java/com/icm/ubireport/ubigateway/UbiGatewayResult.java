// Stand-in for the report engine's server gateway (data side), com.icm.ubireport.ubigateway.UbiGatewayResult,
// which no registry serves. Only the member ReportDataAction calls: it runs each data set's query on
// its connection and hands the rows back as text.
package com.icm.ubireport.ubigateway;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

public class UbiGatewayResult {

	/**
	 * For data set i: a line "[sqlIds[i]]", then a line of the column labels and one line per row,
	 * values separated by tabs (null as empty). A data set of type "UDS" has no connection; its
	 * rows are the given query text itself. The URL, charset, type, id and location arguments are
	 * taken as the caller passes them and not needed here.
	 */
	public static BufferedReader getReportData(Connection[] conn, String[] dbTypes, String[] dbIds,
			String[] dbUrls, String[] dbCharsets, String[] types, String[] queries, String[] sqlIds,
			String[] dataSources, String reportLocation) throws SQLException {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < conn.length; i++) {
			text.append('[').append(sqlIds[i]).append("]\n");
			if ("UDS".equals(dbTypes[i])) {
				text.append(queries[i]).append('\n');
				continue;
			}
			Statement stmt = conn[i].createStatement();
			try {
				ResultSet rs = stmt.executeQuery(queries[i]);
				ResultSetMetaData meta = rs.getMetaData();
				int columns = meta.getColumnCount();
				for (int c = 1; c <= columns; c++) {
					text.append(meta.getColumnLabel(c)).append(c < columns ? '\t' : '\n');
				}
				while (rs.next()) {
					for (int c = 1; c <= columns; c++) {
						String value = rs.getString(c);
						text.append(value == null ? "" : value).append(c < columns ? '\t' : '\n');
					}
				}
			} finally {
				stmt.close();
			}
		}
		return new BufferedReader(new StringReader(text.toString()));
	}
}
