/*
 * Expands a stored update template into a list of statement objects. For non-iterating queries,
 * getQuery splits the inherited template text on semicolons and generates each part on its own.
 * For iterating queries, it builds one parameter map per row, merges the fix column values into
 * each, and generates one statement per map. The two protected hooks at the end supply update-side
 * escaping and wrap results as QueryImplUpdate.
 */
package com.telnorio.t3sinc.tsc.db.query.organizer;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryImplUpdate;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.configuration.QueryConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class QueryOrganizerImplUpdate extends QueryOrganizerAbstract {
	private static final Logger logger = Logger.getLogger(QueryOrganizerImplUpdate.class.getName());
	private QueryConfiguration queryConfiguration;

	public List getQuery(QueryInformation queryInfo, Map queryParams) throws SincComponentExecutionException {
		List queries = new ArrayList();
		QueryInterface changedQuery = getUnchangedQuery(queryInfo);
		if (changedQuery.isIteratingQuery()) {
			queries = getIteratingQuery(changedQuery, queryParams);
		}
		else {
			// Each semicolon-separated part becomes its own update object and is generated with
			// the full parameter map.
			QueryInterface[] queryInterface = getSplitQueryObject(changedQuery);
			for (int i = 0; i < queryInterface.length; i++) {
				changedQuery = getQueryInterfaceGenerated(queryParams, queryInterface[i]);
				queries.add(changedQuery);
			}
		}
		return queries;
	}

	private QueryInterface[] getSplitQueryObject(QueryInterface queryInterface) {
		String queries = queryInterface.getQuery();
		String[] _queries;
		// Null text gives an empty array and so an empty list. "A;B;" gives two parts, since split
		// drops trailing empty strings.
		if (queries == null) {
			_queries = new String[0];
		}
		else {
			_queries = queries.split(";");
		}
		QueryInterface queriesObject[] = new QueryInterface[_queries.length];
		for (int j = 0, qLength = _queries.length; j < qLength; j++) {
			queriesObject[j] = new QueryImplUpdate(_queries[j], queryInterface);
		}
		
		return queriesObject;
	}

	/**
	 * If the parameter map has an entry keyed by the template text itself, that String replaces
	 * the SQL for every row and the three-argument generator is used. Otherwise the stored
	 * template is generated against each row map.
	 */
	private List getIteratingQuery(QueryInterface queryInterface, Map queryParams) throws SincComponentExecutionException {
		List changedQueries = new ArrayList();
		String tempSql;
		boolean exist = false;
		if ((tempSql = queryInterface.getQuery()) != null && queryParams != null) {
			String sql = (String) queryParams.get(tempSql);
			if (sql != null) {
				tempSql = sql;
				exist = true;
			}
		}
		Map fixColumnMap = doConfigureFixItems(queryInterface, queryParams);
		List iteratingMapList = doConfigureIteratingItems(queryInterface, queryParams);
		for (int i = 0, linkSize = iteratingMapList.size(); i < linkSize; i++) {
			Map queryParam = (Map) iteratingMapList.get(i);
			// Fix values are added after the row values, so a name listed as both fix and
			// iterating takes the fix value.
			queryParam.putAll(fixColumnMap);
			QueryInterface changedQuery;
			if (exist == true) {
				changedQuery = getQueryInterfaceGenerated(queryParam, queryInterface, tempSql);
			}
			else {
				changedQuery = getQueryInterfaceGenerated(queryParam, queryInterface);
			}
			changedQueries.add(changedQuery);
		}
		return changedQueries;
	}

	/**
	 * Builds one map per row of the first iterating column. With columns A and B, A = {"1","","3"}
	 * and B = {"x","y","z"} give rows {A=1,B=x} and {A=3,B=z}; the empty middle entry is skipped.
	 */
	private List doConfigureIteratingItems(QueryInterface changedQuery, Map queryParams) throws SincComponentExecutionException {
		List params = new ArrayList();
		String[] iteratingColumns = changedQuery.getIteratingColumn();
		if (iteratingColumns == null) {
			return params;
		}
		if (queryParams != null && iteratingColumns.length > 0) {
			Object obj = queryParams.get(iteratingColumns[0]);
			// A String value starting with dynamic_iterator replaces the column list with that
			// value split on spaces, and its first token becomes the first iterating column.
			if (obj != null && obj.getClass().equals(String.class) && obj.toString().startsWith("dynamic_iterator")) {
				String dynamicColumns = (String) queryParams.get(iteratingColumns[0]);
				if (dynamicColumns != null) {
					iteratingColumns = dynamicColumns.equals("") ? null : dynamicColumns.split(" ");
				}
			}
		}
		String firstIteratingColumn = iteratingColumns[0];
		Object object = queryParams.get(firstIteratingColumn);
		// A missing first column gives an empty list, so no statements are produced.
		if (object == null) {
			return params;
		}
		else {
			int columnSize = 0;
			String[] firstParamValues = null;
			if (object.getClass().equals(String.class)) {
				firstParamValues = new String[1];
				firstParamValues[0] = object.toString();
			}
			else {
				firstParamValues = (String[]) object;
			}
			columnSize = firstParamValues.length;
			for (int i = 0; i < columnSize; i++) {
				if (firstParamValues[i] == null || firstParamValues[i].equals("")) {
					continue;
				}
				Map paramMap = new HashMap();
				paramMap.put(firstIteratingColumn, firstParamValues[i]);
				for (int j = 0, iterationColumnLength = iteratingColumns.length; j < iterationColumnLength; j++) {
					String columnName = iteratingColumns[j];
					Object value = queryParams.get(columnName);
					if (value == null) {
						throw new SincComponentExecutionException("iterator로 정의된 항목의 정보가 전달되지 않았습니다. : " + iteratingColumns[j] + " vs. " + firstIteratingColumn, "");
					}
					else if (columnSize == 1 && value instanceof String) {
						paramMap.put(columnName, (String) value);
					}
					else {
						String[] values = (String[]) value;
						if (values.length < columnSize) {
							throw new SincComponentExecutionException("iterator로 정의된 항목의 갯수가 기준 Item의 수보다 작은 수의 정보가 전달되었습니다. : " + columnName + " -> " + values.length + " vs. " + firstIteratingColumn + "->" + columnSize, "");
						}
						else {
							paramMap.put(columnName, values[i]);
						}
					}
				}
				params.add(paramMap);
			}
		}
		return params;
	}

	/**
	 * Every fix column must be present and hold a single String; a missing value and a
	 * multi-valued one each throw, with different messages.
	 */
	private Map doConfigureFixItems(QueryInterface changedQuery, Map queryParams) throws SincComponentExecutionException {
		Map params = new HashMap();
		String[] fixColumns = changedQuery.getFixColumn();
		if (fixColumns != null) {
			for (int i = 0; i < fixColumns.length; i++) {
				Object obj = queryParams.get(fixColumns[i]);
				if (obj == null) {
					throw new SincComponentExecutionException("Fix로 정의된 항목 " + fixColumns[i] + "가 전달되지 않았습니다.", "");
				}
				else if (obj instanceof String) {
					params.put(fixColumns[i], obj);
				}
				else {
					throw new SincComponentExecutionException("Fix로 정의된 항목 " + fixColumns[i] + "은(는) 하나만 전달되어야 합니다.", "");
				}
			}
		}
		return params;
	}

	/**
	 * Doubles single quotes, turns each `$` into `\$` so the text reads literally as a regex
	 * replacement, and decodes &nbsp;, &amp;, &lt; and &gt;. Because &amp; is decoded before &lt;,
	 * "&amp;lt;" becomes "&lt;" and then "<".
	 */
	protected String replaceSpecialCharacter(String query) {
		return query.replaceAll("'", "''").replaceAll("\\$", "\\\\\\$").replaceAll("&nbsp;", " ").replaceAll("&amp;", "&").replaceAll("&lt;", "<").replaceAll("&gt;", ">");
	}

	/**
	 * Results on the update side are always QueryImplUpdate, built from the new text and the
	 * source query.
	 */
	protected QueryInterface getQueryInterface(String query, QueryInterface changedQuery) {
		return new QueryImplUpdate(query, changedQuery);
	}
}
