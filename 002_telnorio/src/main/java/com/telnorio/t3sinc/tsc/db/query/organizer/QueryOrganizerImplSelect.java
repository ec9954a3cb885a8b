/*
 * Turns a stored select statement into a list of generated queries. The list is empty when the
 * statement is null or empty and otherwise holds the one query built by the inherited
 * getQueryInterfaceGenerated from the parameters.
 */
package com.telnorio.t3sinc.tsc.db.query.organizer;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryImplSelect;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryOrganizerImplSelect extends QueryOrganizerAbstract {

	public List getQuery(QueryInformation queryInfo, Map queryParams) throws SincComponentExecutionException {
		List queries = new ArrayList();
		QueryInterface unchangedQuery = getUnchangedQuery(queryInfo);
		if (unchangedQuery.getQuery() == null || unchangedQuery.getQuery().equals("")) {
			return queries;
		}
		queries.add(getQueryInterfaceGenerated(queryParams, unchangedQuery));
		return queries;
	}

	/**
	 * Doubles single quotes, turns each $ into \$, then turns the &nbsp;, &amp;, &lt; and &gt;
	 * entities back into characters. For example, O'Brien $5 &amp; becomes O''Brien \$5 &.
	 */
	protected String replaceSpecialCharacter(String query) {
		return query.replaceAll("'", "''").replaceAll("\\$", "\\\\\\$").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
	}

	protected QueryInterface getQueryInterface(String query, QueryInterface changedQuery) {
		return new QueryImplSelect(query, changedQuery);
	}
}
