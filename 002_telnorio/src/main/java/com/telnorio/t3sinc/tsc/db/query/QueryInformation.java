/*
 * Describes one configured query: its ID, data source, optional alias, paging values kept as
 * strings, and whether it is a select. Constructors without paging set both paging values to "-1"
 * and mark the query as not a select. Constructors that take paging replace an empty page number
 * with "-1" but store perPage as given. isExcludingQuery tells whether this query's ID appears in
 * a list of IDs.
 */
package com.telnorio.t3sinc.tsc.db.query;

/**
 * 쿼리 ID, Datasource, 페이징 정보를 보관한다.
 */
public class QueryInformation {
	private String queryID;
	private String datasource;
	private String perPage;
	private String pageNumber;
	private String aliase;
	private boolean isSelectQuery;
	
	
	public boolean isSelectQuery() {
		return isSelectQuery;
	}
	public String getAliase() {
		return aliase;
	}

	public String getPageNumber() {
		return pageNumber;
	}

	public String getPerPage() {
		return perPage;
	}

	public String getDatasource() {
		return datasource;
	}

	public String getQueryID() {
		return this.queryID;
	}

	/**
	 * A null array excludes nothing and null entries are skipped; the match is exact and
	 * case-sensitive. Example: ID "q2" against {"q1", null, "q2"} gives true, and against {"Q2"}
	 * gives false.
	 */
	public boolean isExcludingQuery(String[] queries) {
		if (queries == null) {
			return false;
		} else {
			for (int q_index = 0; q_index < queries.length; q_index++) {
				if ((queries[q_index] != null) && (queries[q_index].equals(this.getQueryID()))) {
					return true;
				}
			}
			return false;
		}
	}

	public QueryInformation(String queryID, String datasource) {
		super();
		this.queryID = queryID;
		this.datasource = datasource;
		this.perPage = "-1";
		this.pageNumber = "-1";
		this.isSelectQuery = false;
	}
	
	/**
	 * The alias comes second here, ahead of the data source, as it does in the six-argument
	 * constructor.
	 */
	public QueryInformation(String queryID, String aliase, String datasource) {
		super();
		this.queryID = queryID;
		this.datasource = datasource;
		this.aliase = aliase;
		this.perPage = "-1";
		this.pageNumber = "-1";
		this.isSelectQuery = false;
	}
	
	public QueryInformation(String queryID, String datasource, boolean isSelectQuery) {
		super();
		this.queryID = queryID;
		this.datasource = datasource;
		this.perPage = "-1";
		this.pageNumber = "-1";
		this.isSelectQuery = isSelectQuery;
	}
	
	public QueryInformation(String queryID, String datasource, String perPage, String pageNumber, boolean isSelectQuery) {
		super();
		this.queryID = queryID;
		this.datasource = datasource;
		this.perPage = perPage;
		// pageNumber must not be null, since equals is called on it; an empty perPage is stored
		// unchanged.
		if(pageNumber.equals("")) {
			this.pageNumber = "-1";
		} else {
			this.pageNumber = pageNumber;
		}
		this.isSelectQuery = isSelectQuery;
	}
	
	public QueryInformation(String queryID, String aliase, String datasource, String perPage, String pageNumber, boolean isSelectQuery) {
		super();
		this.queryID = queryID;
		this.datasource = datasource;
		this.perPage = perPage;
		// Same rule as the five-argument constructor: "" becomes "-1" and any other text,
		// including non-numeric text, is kept.
		if(pageNumber.equals("")) {
			this.pageNumber = "-1";
		} else {
			this.pageNumber = pageNumber;
		}
		this.isSelectQuery = isSelectQuery;
		this.aliase = aliase;
	}
}
