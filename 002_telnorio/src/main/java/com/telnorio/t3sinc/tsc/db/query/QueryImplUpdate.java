package com.telnorio.t3sinc.tsc.db.query;

import java.util.Map;

/**
 * Iterating and fixed columns are kept as space-separated strings. Every constructor replaces null
 * with "", so these strings are never null.
 */
public class QueryImplUpdate implements QueryInterface {
	private String query;
	private String datasource;
	private String iterator;
	private String fixColms;

	/**
	 * 일반 Update Query를 생성한다.
	 *
	 * @param query Update 쿼리 String
	 * @param datasource Update 쿼리를 실행할 Datasource
	 */
	public QueryImplUpdate(String query, String datasource) {
		this.query = query;
		this.datasource = datasource;
		this.iterator = "";
		this.fixColms = "";
	}

	/**
	 * Iteration을 사용하는 Update Query를 생성한다.
	 *
	 * @param query Update 쿼리 String
	 * @param datasource Update 쿼리를 실행할 Datasource
	 * @param iteratingColumns 스페이스로 연결되는 Iteration Query를 사용하는 Column 목록 (Null이면 빈 문자열로 설정)
	 * @param fixColumns 스페이스로 연결되는 고정되는 Column 목록 (Null이면 빈 문자열로 설정)
	 */
	public QueryImplUpdate(String query, String datasource, String iteratingColumns, String fixColumns) {
		this.query = query;
		this.datasource = datasource;
		this.iterator = iteratingColumns==null ? "" : iteratingColumns;
		this.fixColms = fixColumns==null ? "" : fixColumns;
	}
	
	
	/**
	 * Column settings are copied only from another QueryImplUpdate. Any other kind of query yields
	 * no iterating or fixed columns.
	 */
	public QueryImplUpdate(String query, QueryInterface query2) {
		this.query = query;
		this.datasource = query2.getDatasource();
		if(query2 instanceof QueryImplUpdate){
			QueryImplUpdate updateQuery = (QueryImplUpdate) query2;
			this.iterator = updateQuery.getRawIteratingColumn();
			this.fixColms = updateQuery.getRawFixColumn();
		}else{
			this.iterator = "";
			this.fixColms = "";
		}
	
	}

	public String getQuery() {
		return query;
	}

	/**
	 * Unlike QueryImplSelect.toString, no line break follows the last field.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Query : ");
		sb.append(getQuery());
		sb.append("\r\n");
		sb.append("Datasource : ");
		sb.append(getDatasource());
		sb.append("\r\n");
		sb.append("iterator : ");
		sb.append(getRawIteratingColumn());
		sb.append("\r\n");
		sb.append("fixColms : ");
		sb.append(getRawFixColumn());
		
		return sb.toString();
	}
	public String getDatasource() {
		return datasource;
	}

	/**
	 * Interative Query를 사용할 컬럼 명칭들
	 *
	 * @return 컬럼이 없으면 null
	 */
	public String[] getIteratingColumn() {
		// An empty string gives null. Otherwise the string is split on single spaces: "A B" gives
		// {"A", "B"}, while "A  B" gives {"A", "", "B"}.
		return iterator.equals("") ? null : iterator.split(" ");
	}

	private String getRawIteratingColumn(){
		return iterator;
	}
	
	public String[] getFixColumn() {
		return fixColms.equals("") ? null : fixColms.split(" ");
	}
	
	
	private String getRawFixColumn() {
		return fixColms;
	}
	
	/**
	 * True exactly when getIteratingColumn returns a non-null array.
	 */
	public boolean isIteratingQuery() {
		return getRawIteratingColumn() != null && !getRawIteratingColumn().equals("");
	}

	/**
	 * Update queries never page. -1 is the same no-paging value that QueryImplSelect uses.
	 */
	public int getPerPage() {
		return -1;
	}

	public int getPageNumber() {
		return -1;
	}

	public boolean isSelectQuery() {
		return false;
	}

	public Map getSequentialKeyColumn() {
		return null;
	}
}
