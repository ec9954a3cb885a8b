package com.telnorio.t3sinc.tsc.db.query;

import java.util.Map;

/**
 * 실행할 쿼리와 그 실행 정보를 나타낸다.
 */
public interface QueryInterface {

	/**
	 * Named values for results of isSelectQuery.
	 */
	public static final boolean IS_SELECT_QUERY = true;
	public static final boolean IS_UPDATE_QUERY = false;

	public String getQuery();

	public String getDatasource();

	/**
	 * QueryImplSelect and QueryImplUpdate use -1 for no paging. QueryImplNull returns 0.
	 */
	public int getPerPage();

	public int getPageNumber();

	/**
	 * Interative Query를 사용할 컬럼 명칭들
	 */
	public String[] getIteratingColumn();

	/**
	 * 고정될 컬럼 명칭들
	 */
	public String[] getFixColumn();

	/**
	 * 쿼리 종류를 반환한다.
	 * 
	 * @return Iteration Query이면 true
	 */
	public boolean isIteratingQuery();

	public boolean isSelectQuery();

	public Map getSequentialKeyColumn();

}
