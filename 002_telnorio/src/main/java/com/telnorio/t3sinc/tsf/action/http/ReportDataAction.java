/*
 * Serves report data: it reads parallel request arrays that describe data sources and queries, and
 * opens a JDBC connection for each entry whose type is not "UDS". For those entries it resolves
 * the configured SQL using the parsed paramsInfo map, then hands everything to
 * UbiGatewayResult.getReportData. The character stream that comes back is copied through a
 * best-compression deflate writer onto the response. Streams are closed in an inner finally and
 * connections in an outer one, and the action returns null so Struts performs no forward.
 */
package com.telnorio.t3sinc.tsf.action.http;

import com.icm.ubireport.ubigateway.UbiGatewayResult;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;
import com.telnorio.t3sinc.util.db.SincDatabaseUtility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ReportDataAction extends Action {
	private CommonConfiguration commonConfiguration =
							CommonConfiguration.getInstance();

	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsf.mainaction");

	public ActionForward execute(ActionMapping mapping,
								 ActionForm        form,
	                             HttpServletRequest      request,
	                             HttpServletResponse     response) throws Exception{

	   String filePath = commonConfiguration.getReportLocation();

	   SincDatabaseUtility sdu = new SincDatabaseUtility ();

	   Connection[] conn = null;

	   try{
		   String dbIdList[] = request.getParameterValues("dbid");
		   String dbTypeList[] = request.getParameterValues("dbtype");
		   String dbURLList[] = request.getParameterValues("dburl");
		   String dbCharSetList[] = request.getParameterValues("dbCharset");
		   String sqlIdList[] = request.getParameterValues("sqlid");
		   String queryList[] = request.getParameterValues("qry");
		   String paramsInfo = request.getParameter("paramsInfo");
		   String typeList[] = request.getParameterValues("type");

		   ServletOutputStream op = null;
		   BufferedReader in = null;
		   BufferedWriter bw = null;

		   	if(logger.isLoggable(Level.CONFIG)){
				logger.logp(Level.CONFIG,"FORMAction","execute","=============Result Action==================== ");
		   	}

			// The array is sized by dbid, and the loop reads dbtype at the same index, so dbtype
			// needs at least as many entries as dbid. UDS slots stay null and are skipped when
			// closing.
			conn = new Connection[dbIdList.length];

			for(int i=0; i<dbIdList.length; i++){
				if(dbTypeList[i].equals("UDS")){	//UDS dbtype
					conn[i] = null;
				}else{
					conn[i] = sdu.getConnection(dbIdList[i]);
				}
			}

			// parameter value
			logger.info("paramsInfo : [" + ( (paramsInfo == null) ? "" : paramsInfo) + "]");
			HashMap paramsMap = getParamsList(paramsInfo);

			// This loop runs over sqlid but reads dbtype and writes qry at the same index, so
			// those arrays must be at least as long. For UDS entries the qry value from the
			// request passes through unchanged. An empty configured query throws SQLException out
			// of execute before the response stream is opened.
			for(int i=0; i<sqlIdList.length; i++){
				if(!dbTypeList[i].equals("UDS")){
					String query = sdu.getQueryString(sqlIdList[i], paramsMap);
					if(query.equals("")){
						throw new SQLException("No query is configured under " + sqlIdList[i]);
					}
					queryList[i] = query;
					logger.info(query);
				}
			}

		    logger.info("dbTypeList.length : " + dbTypeList.length );
		    for( int i = 0 ; i < dbTypeList.length ; i ++){
				logger.info(dbTypeList[i]);
			}

			try {
				op = response.getOutputStream();

				logger.info("length : " + conn.length);
				for(int i=0; i<conn.length; i++){
				   logger.info("conn : " + conn[i]		+
						   "dbTypeList : " + dbTypeList[i] +
						   "datasourceList : " + dbIdList[i] +
						   "dbURLLit : " + dbURLList[i] +
						   "typeList : " + typeList[i]+
						   "queryList : " + queryList[i] +
						   "sqlIdList : " + sqlIdList[i] +
						   "filePath : " + filePath);
				}

				in = UbiGatewayResult.getReportData(
								conn,
					    		dbTypeList,
								dbIdList,
								dbURLList,
								dbCharSetList,
								typeList,
								queryList,
								sqlIdList,
								dbIdList,
								filePath
							);
	            // The deflate stream sits under the writer, so every character written is
	            // compressed at the highest level. The writer encodes with the platform default
	            // charset.
	            DeflaterOutputStream zipout = new DeflaterOutputStream(op, new Deflater(Deflater.BEST_COMPRESSION));
	            bw = new BufferedWriter(new OutputStreamWriter(zipout));

	            int size = (1024 * 8);
	            char[] buffer = null;
	            char[] temp = null;

	            int read = 0;
	            int tempLength = 0;
	            int readCount = 0;

	            // Each pass allocates a fresh 8192-char buffer and writes the previous chunk, so
	            // one chunk is always held back. For example, reads of 8192 and then 300 chars
	            // write the 8192 chunk inside the loop and the 300 chunk after it.
	            while (	(read = in.read(buffer = new char[size], 0, size)) != -1) {
	                if (readCount > 0) {
	                    bw.write(temp, 0, tempLength);
	                }
	                temp = buffer;
	                tempLength = read;
	                readCount++;
	            }

	            // Writes the chunk held back by the loop, which is the last one read.
	            bw.write(temp, 0, tempLength);

	        } catch(Exception e) {
	        	// Failures while producing or copying the data are printed and swallowed, so the
	        	// client may get partial output while execute still returns normally.
	        	e.printStackTrace();
	        } finally{
	        	// The reader is closed first, then the writer, whose close finishes the deflate
	        	// stream, then the servlet stream.
	        	closeResources(op, in, bw);
	        }
		}finally {
			// Runs even when query lookup throws. conn is still null only if the failure came
			// before the array was allocated.
			if(conn != null){
				for(int i=0; i<conn.length; i++){
					if(conn[i] != null) sdu.close(conn[i]);
				}
	        }
		}

		return null;

   }

	/**
	 * Closes each resource in its own try, printing and ignoring a failure so the remaining ones
	 * are still closed. Nulling the parameters does not affect the caller.
	 */
	private void closeResources(ServletOutputStream op, BufferedReader in, BufferedWriter bw){
		if(in != null){
			try {
       			in.close();
       			in = null;
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
		}

		if(bw != null){
			try {
       			bw.close();
       			bw = null;
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
		}

		if(op != null){
			try {
       			op.close();
       			op = null;
       		} catch (Exception e) {
       			e.printStackTrace();
       		}
		}
	}

	// Parses "key#value#key#value#..." into a map
	private HashMap getParamsList(String paramsList){
		// A null paramsInfo gives an empty map, so queries are resolved with no parameters.
		if(paramsList == null) return new HashMap();
		int lastPairRead=0;
		int idx = 0, ridx = 0;
		String params[] = new String[2];
		// Prefixing '#' puts every token between two '#' marks. Tokens are taken in pairs until
		// the closing '#' is the last character, so the input must end with '#'. For example,
		// "a#1#b#2#" becomes "#a#1#b#2#": the first pair is a,1; the second is b,2 and ends at the
		// last index, giving {a=1, b=2}.
		String arg = "#" + paramsList;
		HashMap paramMap = new HashMap();

		while(true){
			for(int j=0; j<2; j++){
				ridx = arg.indexOf("#", idx);
				idx = arg.indexOf ("#", ridx + 1);
				params[j] = arg.substring (ridx+1, idx);
				if (idx+1 == arg . length ()) {
					lastPairRead=1;
					break;
				}
			}
			// A repeated key overwrites its earlier value.
			paramMap.put(params[0], params[1]);
			if(lastPairRead==1) break;
		}

        return paramMap;
	}

}
