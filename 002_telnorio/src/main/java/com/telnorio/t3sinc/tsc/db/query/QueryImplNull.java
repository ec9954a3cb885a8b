/*
 * Placeholder query whose getters all return empty or neutral values: empty strings, zero paging,
 * not a select and no key map.
 */
package com.telnorio.t3sinc.tsc.db.query;

import java.util.Map;

public class QueryImplNull implements QueryInterface {
	public String getQuery() {
		return "";
	}
	public String getDatasource() {
		return "";
	}
	public String[] getIteratingColumn() {
		// "".split(" ") gives a one-element array holding an empty string, not an empty array.
		return "".split(" ");
	}
	public String[] getFixColumn() {
		return "".split(" ");
	}
	public boolean isIteratingQuery(){
		return false;
	}
	public int getPerPage() {
		return 0;
	}
	public int getPageNumber() {
		return 0;
	}
	public boolean isSelectQuery() {
		return false;
	}
	public Map getSequentialKeyColumn() {
		return null;
	}

}
