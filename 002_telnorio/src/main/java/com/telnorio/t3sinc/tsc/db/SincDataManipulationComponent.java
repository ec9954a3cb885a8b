/*
 * Performs the insert, update and delete work of a service. executeComponent reads the service's
 * QueryInformation list from JobTypeConfiguration and sorts it by datasource. It expands each
 * entry into one or more change queries built from the raw request parameters, logs them, and
 * hands the whole list to the update access object in one call, together with the parameter
 * interface. The end state carries only the parameter interface, with no result data.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessInterface;
import com.telnorio.t3sinc.tsc.db.dbaccess.DatabaseAccessUpdateImpl;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerImplUpdate;
import com.telnorio.t3sinc.tsc.db.query.organizer.QueryOrganizerInterface;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfDataManipulationEnd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * SincDataManipulationComponent는 T3SINC Component로써 Change Data에 대한 처리를 수행한다.
 * 실제 데이터를 Insert/Update/Delete등의 Database Manipulation을 수행한다.
 * DB Access에 대한 정보는 JobTypeConfiguration으로 부터 읽어들인다.
 */
@SuppressWarnings("rawtypes")
public class SincDataManipulationComponent extends SincComponentAbstract
{
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");
	
	private QueryOrganizerInterface queryOrganizer;
	
	private DatabaseAccessInterface databaseAccessInterface;
	
	private Map dataAccessResultMap;

	private JobTypeConfiguration jobTypeConfiguration;
	
	/**
	 * Stateless comparator, created once per instance and reused across pooled executions.
	 */
	private DatasourceComparator comparator;

	public SincDataManipulationComponent()
	{
		queryOrganizer = new QueryOrganizerImplUpdate();
		jobTypeConfiguration = JobTypeConfiguration.getInstance();
		// Set once here rather than per execution, so a pooled instance keeps the same message for
		// every run.
		successMsg = "주어진 정보로 해당 Data 정보를 Insert/update/delete 했습니다.";
		comparator = new DatasourceComparator();
	}
	/* (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentAbstract#executeComponent()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void executeComponent() throws SincComponentExecutionException
	{
		String service = (String) getParameterInParameterInterface("_moon_service");
		databaseAccessInterface = new DatabaseAccessUpdateImpl();
		
		List qiList = jobTypeConfiguration.getQueryInformation(service);
		// Sorting groups entries that share a datasource; Collections.sort is stable, so such
		// entries keep their configured order. Example: datasources B, A, B become A, B, B.
		Collections.sort(qiList, comparator);
		List qiResults = new ArrayList();
		Map rawParameters = (Map) getParameterInParameterInterface("_moon_rawparameters");
		
		dataAccessResultMap = new HashMap();
		
		for(Iterator qiIter = qiList.iterator();qiIter.hasNext();) {
			QueryInformation qi = (QueryInformation)qiIter.next();
			// 방어적 코딩을 해서 다항목 조회 중 null이 들어왔을 때 NullPointerException 방지한다.
			if (qi == null) continue;
			qi.getQueryID();
			qi.getDatasource();
			
			// Each QueryInformation may yield several queries; they are appended in sorted order,
			// and that order is what is passed on below.
			qiResults.addAll(queryOrganizer.getQuery(qi, rawParameters));
		}
		
		for(Iterator i = qiResults.iterator(); i.hasNext(); ) {
			QueryInterface qi = (QueryInterface)i.next();
			logger.info(qi.getQuery());
		}
		
		databaseAccessInterface.doChangeOperation(qiResults, this.getParameterInterface());
	}


	/* (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentAbstract#makeExecutionEndStateParameter()
	 */
	@Override
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		return new ParameterStateOfDataManipulationEnd(this.getParameterInterface());
	}
	/**
	 * Orders QueryInformation by datasource.
	 * */
	private class DatasourceComparator implements Comparator{
		/**
		 * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second. 
		 * */
		public int compare(Object o1, Object o2) {
			// Both entries and their datasources must be non-null, or this comparison throws
			// NullPointerException; entries are ordered by the natural ordering of their
			// datasource values.
			QueryInformation qi1 = (QueryInformation)o1;
			QueryInformation qi2 = (QueryInformation)o2;

			return qi1.getDatasource().compareTo(qi2.getDatasource());
		}
	}
}
