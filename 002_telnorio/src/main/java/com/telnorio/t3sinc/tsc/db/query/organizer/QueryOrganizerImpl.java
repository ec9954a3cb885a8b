/*
 * Builds runnable SQL from a stored query template by replacing `${name}` placeholders with values
 * from the caller's parameter map. getQuery looks the template up in the shared
 * QueryConfiguration. Select and plain update queries get one substitution pass. Iterating queries
 * are repeated once per row of the iterating column values and joined with semicolons. After
 * substitution, square-bracketed optional blocks that still hold a placeholder are dropped and the
 * remaining brackets are stripped. Any placeholders that are still left are logged at SEVERE.
 */
package com.telnorio.t3sinc.tsc.db.query.organizer;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryImplSelect;
import com.telnorio.t3sinc.tsc.db.query.QueryImplUpdate;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.configuration.QueryConfiguration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QueryOrganizerImpl implements QueryOrganizer {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.db");
	/**
	 * Configuration lookup taken once per instance; every getQuery call reads its templates from
	 * it.
	 */
	private QueryConfiguration queryConfiguration = QueryConfiguration.getInstance();

	private QueryInterface getUnchangedQuery(QueryInformation queryIdentifier) {
		return queryConfiguration.getQuery(queryIdentifier);
	}

	/**
	 * Returns the template as stored, with no substitution and no bracket handling.
	 */
	public QueryInterface getQuery(QueryInformation queryInfo) {
		return getUnchangedQuery(queryInfo);
	}

	public QueryInterface getQuery(QueryInformation queryInfo, Map queryParams) throws SincComponentExecutionException {
		QueryInterface changedQuery = getUnchangedQuery(queryInfo);
		// A missing or empty template is returned as is, so callers can get null back.
		if (changedQuery == null || changedQuery.getQuery().equals("")) {
			return changedQuery;
		}
		else {
			// Select is tested first, so a query flagged as both select and iterating still gets a
			// single substitution pass.
			if (changedQuery.isSelectQuery()) {
				changedQuery = getPlainModifiedQuery(queryParams, changedQuery);
			}
			else if (changedQuery.isIteratingQuery()) {
				changedQuery = getIteratingQuery(changedQuery, queryParams);
			}else{
				changedQuery = getPlainModifiedQuery(queryParams, changedQuery);
			}
		}
		return changedQuery;
	}

	/**
	 * Order matters: placeholders are filled before optional blocks are removed, so a block is
	 * kept only when its placeholder got a value. The warning pass then reports what neither step
	 * used.
	 */
	private QueryInterface getPlainModifiedQuery(Map queryParams, QueryInterface changedQuery) throws SincComponentExecutionException {
		changedQuery = changeSQL(changedQuery, queryParams);
		changedQuery = removeUncatchedItemCondition(changedQuery);
		doWarningUnreplacedQueryItem(changedQuery);
		return changedQuery;
	}
	
	/**
	 * Builds one statement per row of iterating values. Fix values are loaded once into
	 * fixColumnMap, and each row overwrites the iterating keys in that same map. With iterating
	 * columns A and B, A = {"1","2"} and B = {"x","y"} fill the template with A=1,B=x and then
	 * A=2,B=y, giving "...;...;". The result is always a QueryImplUpdate.
	 */
	private QueryInterface getIteratingQuery(QueryInterface changedQuery, Map queryParams) throws SincComponentExecutionException {
		StringBuffer iteratingQuery = new StringBuffer();
		String tempSql = changedQuery.getQuery();
		Map fixColumnMap = doConfigureFixItems(changedQuery, queryParams);

		QueryInterface iteratingChangedQuery = null;
		String[] iteratingColumns = changedQuery.getIteratingColumn();
		if (iteratingColumns !=null) {
			String firstIteratingColumn = iteratingColumns[0];
			Object object = queryParams.get(firstIteratingColumn);
			if (object == null) {
				// No value for the first iterating column gives an empty update query, not an
				// exception.
				return new QueryImplUpdate("", changedQuery);
			}
			else {
				int columnSize = 0;
				String[] firstParamValues = null;
				// A lone String counts as one row; any other value is cast to String[].
				if (object.getClass().equals(String.class)) {
					firstParamValues = new String[1];
					firstParamValues[0] = object.toString();
				}
				else {
					firstParamValues = (String[]) object;
				}
				columnSize = firstParamValues.length;
				// All iterating columns are checked before any SQL is built. Each must be present,
				// and must be a String when the first column is single-valued, or a String[] of
				// the same length otherwise.
				for (int i = 0; i < iteratingColumns.length; i++) {
					Object val = queryParams.get(iteratingColumns[i]);
					if (val == null)
						throw new SincComponentExecutionException("iterator로 정의된 항목의 정보가 전달되지 않았습니다. : " + iteratingColumns[i] + " vs. " + firstIteratingColumn, "");
					else {
						if (columnSize == 1) {
							if (!val.getClass().equals(String.class))
								throw new SincComponentExecutionException("iterator로 정의된 항목의 갯수가 일치하지 않습니다. : " + iteratingColumns[i] + " vs. " + firstIteratingColumn, "");
						}
						else {
							if (val.getClass().equals(String.class))
								throw new SincComponentExecutionException("iterator로 정의된 항목의 갯수가 일치하지 않습니다. : " + iteratingColumns[i] + " vs. " + firstIteratingColumn, "");
							else if (columnSize != ((String[]) val).length) {
								throw new SincComponentExecutionException("iterator로 정의된 항목의 갯수가 일치하지 않습니다. : " + iteratingColumns[i] + " vs. " + firstIteratingColumn, "");
							}
						}
					}
				}

				for (int i = 0; i < columnSize; i++) {
					String value = null;
					for (int j = 0; j < iteratingColumns.length; j++) {
						// Single-row values are plain Strings, so they are read directly instead
						// of indexed.
						if (columnSize == 1) {
							value = (String) queryParams.get(iteratingColumns[j]);
						}
						else {
							value = ((String[]) queryParams.get(iteratingColumns[j]))[i];
						}
						fixColumnMap.put(iteratingColumns[j], value);
					}
					String changedQueryWithoutCondition = getReplacedQuery(tempSql, fixColumnMap.entrySet().iterator());
					changedQueryWithoutCondition = removeUncatchedItemCondition(changedQueryWithoutCondition);
					// A row is appended only if no placeholder survives. Otherwise it is skipped
					// and its leftovers are logged, so the output can hold fewer statements than
					// there are rows.
					if (!contains(changedQueryWithoutCondition, "[\\$\\{](.+)[\\}]")) {
						iteratingQuery.append(changedQueryWithoutCondition);
						iteratingQuery.append(";");
					}
					else {
						doWarningUnreplacedQueryItem(changedQueryWithoutCondition);
					}
				}
				iteratingChangedQuery = new QueryImplUpdate(iteratingQuery.toString(), changedQuery);
			}
		}else {
			// With no iterating columns the result is an empty update query.
			iteratingChangedQuery = new QueryImplUpdate(iteratingQuery.toString(), changedQuery);
		}
		return iteratingChangedQuery;
	}

	/**
	 * Copies each fix column's value from the parameters. Any value that is not a String,
	 * including a missing one, throws.
	 */
	private Map doConfigureFixItems(QueryInterface changedQuery, Map queryParams) throws SincComponentExecutionException {
		Map params = new HashMap();
		String[] fixColumns = changedQuery.getFixColumn();
		if (fixColumns != null) {
			for (int i = 0; i < fixColumns.length; i++) {
				String key = fixColumns[i];
				Object value = queryParams.get(key);
				if (value instanceof String) {
					params.put(key, value);
					continue;
				}
				else {
					throw new SincComponentExecutionException("Fix로 정의된 항목 " + key + "은(는) 하나만 전달되어야 합니다.", "");
				}
			}
		}
		return params;
	}

	/**
	 * Keeps the query kind: the substituted text is wrapped as a select or update object to match
	 * the input.
	 */
	private QueryInterface changeSQL(QueryInterface queryInterface, Map params) throws SincComponentExecutionException {
		QueryInterface changedQuery = null;
		String _changedSql = getReplacedQuery(queryInterface.getQuery(), params.entrySet().iterator());
		if (queryInterface.isSelectQuery()) {
			changedQuery = new QueryImplSelect(_changedSql, queryInterface);
		}
		else {
			changedQuery = new QueryImplUpdate(_changedSql, queryInterface);
		}
		return changedQuery;
	}

	private QueryInterface removeUncatchedItemCondition(QueryInterface changedQuery) throws SincComponentExecutionException {

		String sql = removeUncatchedItemCondition(changedQuery.getQuery());

		QueryInterface change = null;
		if (changedQuery.isSelectQuery()) {
			change = new QueryImplSelect(sql, changedQuery);
		}
		else {
			change = new QueryImplUpdate(sql, changedQuery);
		}
		return change;
	}

	private String removeUncatchedItemCondition(String sql) throws SincComponentExecutionException {
		// drops optional [ ... ${item} ... ] blocks whose item is still unreplaced
		sql = sql.replaceAll("[\\[]([^\\[\\]]+)[\\$\\{]([^\\[\\]]+)[\\}]([^\\[\\]]*)[\\]]", "");
		// Every remaining square bracket is stripped afterwards, including any that are part of
		// the SQL itself.
		return removeConditionalMark(sql);
	}

	private void doWarningUnreplacedQueryItem(QueryInterface queryInterface) {
		doWarningUnreplacedQueryItem(queryInterface.getQuery());
	}

	private void doWarningUnreplacedQueryItem(String sql) {
		String strings[] = getUnreplacedQueryItem(sql);
		if (strings != null && strings.length > 0) {
			for (int i = 0, strLength = strings.length; i < strLength; i++) {
				if (logger.isLoggable(Level.SEVERE)) {
					logger.logp(Level.SEVERE, "QueryOrganizerImpl", "doWarningUnreplacedQueryItem(String)", "항목 " + strings[i] + " 이 바뀌지 않은채로 남아있습니다. " + "/n/r 이 항목에 대한 정보가 제공되지 않은 경우 발생합니다. ");
				}
			}
		}
	}

	/**
	 * The greedy .+ lets one match run from a `$` or `{` to the last `}` on that line, so several
	 * placeholders on one line can come back as one item. Returns null, not an empty array, when
	 * nothing matches.
	 */
	private String[] getUnreplacedQueryItem(String sql) {
		Pattern p = Pattern.compile("[\\$\\{](.+)[\\}]");

		Matcher m = p.matcher(sql);
		List unreplacedItem = new ArrayList();
		while (m.find()) {
			unreplacedItem.add(m.group());
		}
		return (unreplacedItem.size() < 1) ? null : (String[]) unreplacedItem.toArray(new String[unreplacedItem.size()]);
	}

	/**
	 * Fills every occurrence of `${key}`, with the key trimmed, for each non-null value. Values
	 * have single quotes doubled and go through quoteReplacement so `$` and backslash stay
	 * literal; for example, name = O'Neil turns '${name}' into 'O''Neil'. A non-String value
	 * throws only if its placeholder appears in the SQL. Null values are skipped and leave the
	 * placeholder in place.
	 */
	private String getReplacedQuery(String sql, Iterator entries) throws SincComponentExecutionException {
		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			Object k = entry.getKey();
			Object v = entry.getValue();
			if (v == null) {
				continue;
			}
			else {
				String key = "${" + k.toString().trim() + "}";
				String keyRegex = "\\$\\{" + k.toString().trim() + "\\}";
				if (sql.indexOf(key.toString().trim()) != -1) {
					if (v instanceof String) {
						sql = sql.replaceAll(keyRegex, Matcher.quoteReplacement(escapeQuote(v.toString())));
					}
					else {
						throw new SincComponentExecutionException("항목 " + k + "은(는) 하나만 전달되어야 합니다.", "");
					}
				}
			}
		}
		return sql;
	}

	private String escapeQuote(String value) {
		return value.replace("'", "''");
	}

	private String removeConditionalMark(String sql) {
		return sql.replaceAll("\\[", "").replaceAll("\\]", "");
	}

	/**
	 * True when splitting leaves more than one piece. A match at the very end leaves one piece
	 * once trailing empties are dropped, and so gives false.
	 */
	private boolean contains(String sql, String reg) {
		String[] split = sql.split(reg);
		return split.length > 1 ? true : false;
	}
}
