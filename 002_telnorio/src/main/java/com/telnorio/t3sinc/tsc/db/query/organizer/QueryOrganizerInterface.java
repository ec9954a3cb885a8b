/*
 * Contract that turns a query descriptor and a parameter map into a list of generated queries,
 * failing with SincComponentExecutionException.
 */
package com.telnorio.t3sinc.tsc.db.query.organizer;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;

import java.util.List;
import java.util.Map;

public interface QueryOrganizerInterface {
	List getQuery(QueryInformation queryInfo, Map queryParams) throws SincComponentExecutionException;
}
