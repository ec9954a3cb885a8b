/*
 * Holds a select statement together with its data source, paging values and an optional map of
 * sequential key columns. Without paging arguments, both paging values are -1. The copy
 * constructor takes the data source, paging and key map from another query, so a rewritten SQL
 * string keeps the original's settings. The query always reports itself as a select and never as
 * iterating.
 */
package com.telnorio.t3sinc.tsc.db.query;

import java.util.Map;

/**
 * Select 쿼리를 실행할 수 있는 쿼리 객체를 생성한다.
 */
public class QueryImplSelect implements QueryInterface {

	private String query;
	private String datasource;
	private String aliase;
	private int perPage;
	private int pageNumber;
	private Map sequentialKeys;

	public QueryImplSelect(String query, String datasource) {
		this.query = query;
		this.datasource = datasource;
		this.perPage = -1;
		this.pageNumber = -1;
	}
	
	/**
	 * query2 must not be null; its values are read once, so later changes to query2 do not show
	 * here.
	 */
	public QueryImplSelect(String query, QueryInterface query2) {
		this.query = query;
		this.datasource = query2.getDatasource();
		this.perPage = query2.getPerPage();
		this.pageNumber = query2.getPageNumber();
		this.sequentialKeys = query2.getSequentialKeyColumn();
	}


	/**
	 * Delegates first so the -1 defaults are set, then overrides them with the given paging.
	 */
	public QueryImplSelect(String query, String datasource, int perPage, int pageNumber) {
		this(query, datasource);
		this.perPage = perPage;
		this.pageNumber = pageNumber;
	}


	/**
	 * 순차 키 컬럼 정보를 가진 Select Query를 생성한다.
	 *
	 * @param query Select 쿼리 String
	 * @param datasource Select 쿼리를 실행할 Datasource
	 * @param sequentialKeys 순차 키 컬럼 정보
	 */
	public QueryImplSelect(String query, String datasource, Map sequentialKeys) {
		// Paging stays at -1 from the delegated constructor.
		this(query, datasource);
		this.sequentialKeys = sequentialKeys;
	}


	public String getQuery() {
		return query;
	}

	/**
	 * Lists each field on its own CRLF-ended line; a missing key map prints as "null".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Query : ");
		sb.append(getQuery());
		sb.append("\r\n");
		sb.append("Datasource : ");
		sb.append(getDatasource());
		sb.append("\r\n");
		sb.append("PerPage : ");
		sb.append(getPerPage());

		sb.append("\r\n");
		sb.append("PageNumber : ");
		sb.append(getPageNumber());
		
		
		sb.append("\r\n");
		sb.append("sequentialKeys : ");
		sb.append(getSequentialKeyColumn());
		sb.append("\r\n");

		return sb.toString();
	}

	public String getDatasource() {
		return datasource;
	}

	/**
	 * Interative Query를 사용할 컬럼 명칭들
	 */
	public String[] getIteratingColumn() {
		// Returns an empty array, while QueryImplUpdate returns null when it has no columns.
		return new String[0];
	}

	public String[] getFixColumn() {
		return new String[0];
	}

	public boolean isIteratingQuery() {
		return false;
	}

	public int getPerPage() {
		return perPage;
	}

	public int getPageNumber() {
		return pageNumber;
	}

	public boolean isSelectQuery() {
		// IS_SELECT_QUERY is true.
		return IS_SELECT_QUERY;
	}

	public Map getSequentialKeyColumn() {
		return sequentialKeys;
	}
}
