/*
 * Runs a conditional data fetch. executeComponent reads a ConditionalJob from the parameters and
 * asks JobTypeConfiguration for that job's conditional query on the job's datasource. The select
 * organizer builds SQL from the raw request parameters, and the first built query is executed.
 * makeExecutionEndStateParameter later reads the result map and the paging flag that
 * executeComponent set, so the two must be called in that order for the end state to reflect the
 * current run.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessInterface;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessSelectImpl;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerImplSelect;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerInterface;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.ctrler.job.ConditionalJob;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfConditionalDataFetchEnd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs the single conditional query of the job given in _moon_conditionaljob and stores its rows
 * under the query ID, with default paging.
 */
@SuppressWarnings("rawtypes")
public class SincConditionalDataFetchComponent extends SincComponentAbstract
{
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");
	
	private QueryOrganizerInterface queryOrganizer;
	
	private DatabaseAccessInterface databaseAccessInterface;
	
	/**
	 * Maps query ID to rows; it is rebuilt on each execution before any query runs, so rows from
	 * an earlier pooled run are not reused.
	 */
	private Map dataAccessResultMap;

	private JobTypeConfiguration jobTypeConfiguration;
	
	/**
	 * True only when both _moon_perpage and _moon_pagenumber were supplied; it decides whether the
	 * end state adds default paging.
	 */
	private boolean hasPageInfo;
	
	public SincConditionalDataFetchComponent()
	{
		queryOrganizer = new QueryOrganizerImplSelect();
		jobTypeConfiguration = JobTypeConfiguration.getInstance();
	}
	/* (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentAbstract#executeComponent()
	 */
	@Override
	public void executeComponent() throws SincComponentExecutionException
	{
		
		successMsg = "주어진 정보로 원하는 데이터를 가져왔습니다.";
		
		/** IN Parameter Settings*/
		ConditionalJob conditionalJob = (ConditionalJob) getParameterInParameterInterface("_moon_conditionaljob");
		
		String jobName = conditionalJob.getConditionJob();
		conditionalJob.getConditionQueryId();
		String dbms = conditionalJob.getDatasource();
		
		// 조건조회는 default 페이지 정보를 사용한다.
		String perPage = "20";
		String pageNumber = "1";
		hasPageInfo = getParameterInParameterInterface("_moon_perpage") != null && getParameterInParameterInterface("_moon_pagenumber") != null;
		
		databaseAccessInterface = new DatabaseAccessSelectImpl();
		
		Map rawParameters = (Map) getParameterInParameterInterface("_moon_rawparameters");
		
		// Output Map은 queryID를 Key로 Result를 Value로 갖게 된다.
		dataAccessResultMap = new HashMap();
		
		// The lookup uses the job name, not a query ID; the key for the result is taken from the
		// returned QueryInformation.
		QueryInformation qi = jobTypeConfiguration.getConditionalQueryInformation(jobName, perPage, pageNumber ,dbms, true);
		
		List queries = queryOrganizer.getQuery(qi, rawParameters);

		// Only the first built query is executed; if the organizer returns null or an empty list,
		// the map stays empty and the end state still carries it.
		if ((queries != null) && (queries.size() > 0)) {
			QueryInterface query = (QueryInterface) queries.get(0);
			if (logger.isLoggable(Level.INFO)) {
				logger.info(query.getQuery());
			}
			QueryResultInterface queryResult = databaseAccessInterface.getSelectOperationResult(query);
			// A null result adds no entry, so a caller sees no key for the query ID rather than an
			// empty list.
			if (queryResult != null) {

				if (logger.isLoggable(Level.INFO)) {
					logger.info("SincConditionalDataFetchComponent queryID : "+qi.getQueryID());
				}
				
				dataAccessResultMap.put(qi.getQueryID(), queryResult
						.getQueryResult());
			}
		}

	}
	/**
	 * Currently unused; always returns null.
	 */
	private QueryInformation getConditionQueryInformation(String service, String perPage, String pageNumber, String dbms, boolean param) {
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		// Example: with only _moon_perpage supplied, hasPageInfo is false, and the state gets
		// _moon_pagenumber "1" and _moon_perpage "20".
		Map state = new HashMap();
		
		if(dataAccessResultMap != null)
			state.put("_moon_resultdata", dataAccessResultMap);
		// The requested paging, when given, is handed on to the jobs that follow.
		if(!hasPageInfo)
		{
			state.put("_moon_pagenumber","1");
			state.put("_moon_perpage", "20");
		}
		
		return new ParameterStateOfConditionalDataFetchEnd(this.getParameterInterface(), state);
	}
}
