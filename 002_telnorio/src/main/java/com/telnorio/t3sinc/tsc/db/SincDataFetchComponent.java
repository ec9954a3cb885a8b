/*
 * Runs every query configured for a service and gathers the rows for the next step.
 * executeComponent reads the service name, paging and exclusion list from the parameters and
 * fetches that service's list of QueryInformation. For each entry it builds SQL from the raw
 * request parameters and stores the rows of the first built query under the query's alias.
 * makeExecutionEndStateParameter afterwards wraps that map, plus any paging it adds, in the
 * end-state parameter.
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
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfDataFetchEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * SincDataFetchComponent는 T3Sinc Component로써 Database 모듈에게 하나의 요청(Service)를 해석하여
 * 그 요청에 해당하는 일들을 데이터베이스 단에서 처리하여 데이터를 읽어들여 Moon Parameter로 주는 역할을 한다.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SincDataFetchComponent extends SincComponentAbstract
{
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");
	
	// Shared list stored for every excluded query, so an excluded alias is present in the result
	// map with no rows.
	public static List EMPTY_DATA_RESULT = new ArrayList();

	private QueryOrganizerInterface queryOrganizer;
	
	private DatabaseAccessInterface databaseAccessInterface;
	
	private Map dataAccessResultMap;

	private JobTypeConfiguration jobTypeConfiguration;
	
	// Set only when both paging parameters are present; the supplied values are then passed to the
	// query lookup as strings.
	private boolean hasPageInfo;
	
	private boolean isAllSelect;
	
	public SincDataFetchComponent()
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
		String service = (String) getParameterInParameterInterface("_moon_service");
		String perPage = "20";
		String pageNumber="1";

		Object objectPerPage = getParameterInParameterInterface("_moon_perpage");
		Object objectPageNumber = getParameterInParameterInterface("_moon_pagenumber");
		// Both values must be present; with only one, the defaults "20" and "1" are used for the
		// query.
		hasPageInfo = ((objectPerPage == null) || (objectPageNumber == null))? false : true;
		
		if (hasPageInfo) {
			perPage = objectPerPage.toString();
			pageNumber = objectPageNumber.toString();
		}

		// True only for a supplied per-page of exactly "-1"; with no paging supplied the flag
		// stays false even though the defaults apply.
		isAllSelect = (hasPageInfo && objectPerPage.toString().equals("-1") ? true : false);

		databaseAccessInterface = new DatabaseAccessSelectImpl();
		
		List qiList = jobTypeConfiguration.getQueryInformation(service, perPage, pageNumber, true);
		
		Map rawParameters = (Map) getParameterInParameterInterface("_moon_rawparameters");
		String exclude = (String)getParameterInParameterInterface("_moon_exclude");
		String[] excludes = null;
		// Exclusions arrive as one string of names separated by single spaces, e.g. "q1 q2" gives
		// {"q1","q2"}; a missing value gives an empty array.
		if(exclude == null)
			excludes = new String[0];
		else
			excludes=exclude.split(" ");
		
		// Output Map은 aliase를 Key로 Result를, _moon_service_count를 Key로 Data Count를 갖게 된다.
		dataAccessResultMap = new HashMap();
		
		
		for (Iterator qiIter = qiList.iterator(); qiIter.hasNext();) {
			QueryInformation qi = (QueryInformation) qiIter.next();
				// 방어적 코딩을 해서 다항목 조회 중 null이 들어왔을 때 NullPointerException 방지한다.
				if (qi == null) 
					continue;
				
				// The key chosen here is used for both excluded and fetched rows; when two queries
				// share a key, the later one replaces the earlier entry.
				String aliase = qi.getAliase();
				//JobType에 Alias가 없는 경우는 아래와 같이 처리한다.
				if(aliase == null) 
					aliase = qi.getQueryID();
				
				if(qi.isExcludingQuery(excludes)){
					dataAccessResultMap.put(aliase, EMPTY_DATA_RESULT);
					continue;
				}
				
				List queries = queryOrganizer.getQuery(qi, rawParameters);
				
				// Only the first built query runs; a null or empty list leaves no entry for this
				// alias.
				if ((queries != null) && (queries.size() > 0)) {
					QueryInterface query =(QueryInterface)queries.get(0);
						if (logger.isLoggable(Level.CONFIG))
							logger.logp(Level.CONFIG, "SincDataFetchComponent",
									"executeComponent()", query.getQuery()
											+ "\r\n" + "DBMS : "
											+ query.getDatasource() + "\t"
											+ "PerPage : "
											+ query.getPerPage() + "\t"
											+ "pageNumber : "
											+ query.getPageNumber());
						if (logger.isLoggable(Level.INFO))
							logger.info(query.getQuery());
						QueryResultInterface queryResult = databaseAccessInterface
								.getSelectOperationResult(query);
						if (queryResult != null) {
								// _moon_service_count is overwritten for each query with a result,
								// so after queries A then B it holds B's count.
								dataAccessResultMap.put(aliase, queryResult.getQueryResult());
								dataAccessResultMap.put("_moon_service_count", queryResult.getQueryDataCount());
						}
				}
		}
	}

	@Override
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		// Example: per-page "-1" with page "3" gives _moon_pagenumber "1" and _moon_perpage "-1";
		// "10" with "2" adds no paging keys; missing paging adds "1" and "20".
		Map state = new HashMap();
		
		if(dataAccessResultMap != null)
			state.put("_moon_resultdata", dataAccessResultMap);
		
		if(!hasPageInfo){
			state.put("_moon_pagenumber","1");
			state.put("_moon_perpage", "20");
		}
		
		if(isAllSelect) {
			state.put("_moon_pagenumber","1");
			state.put("_moon_perpage", "-1");
		}
		
		return new ParameterStateOfDataFetchEnd(this.getParameterInterface(), state);
	}
}
