/*
 * Builds select query text for every query configured for the requesting service and passes the
 * texts on as result data instead of running them. executeComponent reads the service name, the
 * raw parameters and a space-separated exclude list from the parameter interface. It then asks
 * JobTypeConfiguration for the service's QueryInformation list and stores one entry per query in
 * queryStringMap, keyed by alias. makeExecutionEndStateParameter wraps that map under
 * _moon_resultdata in the end-state parameter, so it only carries data after executeComponent has
 * run.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessInterface;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessSelectImpl;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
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

public class SincQueryStringFetchComponent extends SincComponentAbstract {

	/**
	 * Shared, mutable list stored in place of query text for excluded queries, so a value in
	 * queryStringMap is either a String or this same list instance.
	 */
	public static List EMPTY_DATA_RESULT = new ArrayList();
	
	private QueryOrganizerInterface queryOrganizer = new QueryOrganizerImplSelect();
	
	private DatabaseAccessInterface databaseAccessInterface;
	
	/**
	 * Alias or query ID mapped to the generated select text, rebuilt from scratch on each
	 * executeComponent call.
	 */
	private Map queryStringMap;

	private JobTypeConfiguration jobTypeConfiguration = JobTypeConfiguration.getInstance();

	/*서비스에 해당하는 QueryInformation 들을 가져와 QueryOrganizer 로 select query 를 만들고
	 * 그 query 문자열을 alias 별로 저장한다.
	 * (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentInterface#executeComponent()
	 */
	public void executeComponent() throws SincComponentExecutionException {
		successMsg = "주어진 정보로 원하는 데이터를 가져왔습니다.";
		
		String serviceName = (String)getParameterInParameterInterface("_moon_service");
		
		databaseAccessInterface = new DatabaseAccessSelectImpl();
		
		List queryInformation = jobTypeConfiguration.getQueryInformation(serviceName, "-1", "20", true);
		
		Map rawParameters = (Map)getParameterInParameterInterface("_moon_rawparameters");
		String excludeParameter = (String)getParameterInParameterInterface("_moon_exclude");
		
		String[] excludes = null;
		// With no exclude parameter an empty array is passed, so the list excludes nothing;
		// otherwise a value such as "a b" splits into {"a", "b"}.
		if(excludeParameter == null){			
			excludes = new String[0];
		}else{			
			excludes = excludeParameter.split(" ");
		}

		queryStringMap = new HashMap();
		for(Iterator queryInformationIterator = queryInformation.iterator(); 
				queryInformationIterator.hasNext();){
			QueryInformation information = (QueryInformation)queryInformationIterator.next();

			if(information != null){
				String aliase = information.getAliase();
				// Queries without an alias are keyed by their query ID; if two queries end up with
				// the same key, only the later one stays in the map.
				if(aliase == null){
					aliase = information.getQueryID();
				}
				
				//if the query isn't important to get the data return just empty list.
				if(information.isExcludingQuery(excludes)){
					queryStringMap.put(aliase, EMPTY_DATA_RESULT);
				}else{
					List query = queryOrganizer.getQuery(information, rawParameters);

					// Only the first query the organizer builds is kept; a null or empty list adds
					// no entry for this alias.
					if(query != null && query.size() > 0){
						QueryInterface qi = (QueryInterface)query.get(0);

						String queryText = qi.getQuery();

						if (qi != null){ 
							queryStringMap.put(aliase, queryText);
						}
					}
				}
			}
		}		
	}

	/*상태 변경을 위해 필요한 ParameterInterface 를 만들고 query 문자열들도 넣는다.
	 * 
	 */
	protected SincParameterInterface makeExecutionEndStateParameter(){
		
		//Making Map Object. It will be returned with configuration object. 
		Map map = new HashMap();
		// Null only when executeComponent has not run, and then the end state carries no result
		// data.
		if(queryStringMap != null){
			map.put("_moon_resultdata", queryStringMap);
		}
		
		return new ParameterStateOfDataFetchEnd(getParameterInterface(), map);
	}

}
