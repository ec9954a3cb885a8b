/*
 * Generates key values for a service by running its sequential-key queries and merging the
 * returned values into the request's raw parameters. executeComponent builds one select per
 * QueryInformation with QueryOrganizerImplSelect, runs it through DatabaseAccessKeyOperationImpl
 * and collects every key/value pair in sequentialKeyMap. makeExecutionEndStateParameter then adds
 * those pairs to the _moon_rawparameters map and passes that map on in the end-state parameter, so
 * executeComponent must run first.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessInterface;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessKeyOperationImpl;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerImplSelect;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerInterface;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfSequentialKeyFetchEnd;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SincSequentialKeyFetchComponent extends SincComponentAbstract {

	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");
	
	private QueryOrganizerInterface queryOrganizer = new QueryOrganizerImplSelect();
	
	private DatabaseAccessInterface databaseAccessInterface;

	private JobTypeConfiguration jobTypeConfiguration = JobTypeConfiguration.getInstance();
	
	/**
	 * Key name mapped to generated value, rebuilt on each executeComponent call.
	 */
	private Map sequentialKeyMap;	

	/*서비스의 sequential key 정보로 query 를 만들어 실행하고 얻은 key 값들을 모은다.
	 * 
	 */
	public void executeComponent() throws SincComponentExecutionException{
		successMsg = "적절한 Key값을 생성했습니다.";
		
		String serviceName = (String)getParameterInParameterInterface("_moon_service");
	
		sequentialKeyMap = new HashMap();
	
		Map rawParameters = (Map)getParameterInParameterInterface("_moon_rawparameters");
		
		databaseAccessInterface = new DatabaseAccessKeyOperationImpl();
		
		List queryInformation = jobTypeConfiguration.getSequentialKeyInformation(serviceName);

		// Each query's key map is merged with putAll, so when two queries return the same key
		// name, the later query's value wins.
		for(Iterator queryInformationIterator = queryInformation.iterator(); 
		queryInformationIterator.hasNext();){
			QueryInformation information = (QueryInformation)queryInformationIterator.next();
			
			if(information != null){
				List query = queryOrganizer.getQuery(information, rawParameters);

				// Only the first organized query is run; null or empty organizer output
				// contributes no keys.
				if(query != null && query.size() > 0){
					QueryInterface qi = (QueryInterface)query.get(0);
				
					logger.info(qi.toString());
					sequentialKeyMap.putAll(databaseAccessInterface.getSequentialKeys(qi));
				}
			}
		}	
	}

	/*상태 변경을 위해 필요한 ParameterInterface 를 만들고 SequentialKeyData들도 넣는다.
	 * 
	 */
	protected SincParameterInterface makeExecutionEndStateParameter(){
		
		//Making Map Object. It will be returned with configuration object. 
		Map map = new HashMap();
		
		Map rawParameters = 
			(Map)getParameterInParameterInterface("_moon_rawparameters");
		
		// Needs a prior executeComponent call, because putAll with a null sequentialKeyMap throws
		// NullPointerException. Generated keys overwrite raw parameters of the same name; for
		// example, a raw seq=0 becomes seq=17 when the key query returned 17.
		rawParameters.putAll(sequentialKeyMap);
		
		map.put("_moon_rawparameters", rawParameters);
		
		return new ParameterStateOfSequentialKeyFetchEnd(getParameterInterface(), map);
	}

}
