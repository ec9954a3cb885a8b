/*
 * Wraps a configured query in Oracle SQL that numbers its rows with ROWNUM as MOON_ROWNUM and
 * cross-joins a one-row count as MOON_COUNT, so every returned row also carries the total; when a
 * page size is given, the outer WHERE keeps only that page's rows.
 */
package com.telnorio.t3sinc.tsc.db.query;

/**
 * <b>QueryStrategyOracle</b><br> ; 오라클에 대한 실제 생성 질의를 반환한다.
 */

public class QueryStrategyOracle implements QueryStrategyInterface {

    /* (non-Javadoc)
     * @see com.telnorio.t3sinc.tsc.db.query.QueryStrategyInterface#getStrategicResult(com.telnorio.t3sinc.tsc.db.query.QueryInterface)
     */
    public String getStrategicResult(QueryInterface query) {
        // A page size of -1 means no paging; page numbers start at 1, since CEIL of any row number
        // is at least 1.
        int perPageCount = query.getPerPage();
        int nowPageNumber = query.getPageNumber();
        String originalQuery = query.getQuery();

        StringBuffer strategicResult = new StringBuffer();

        // perPageCount 가 -1 이면 페이지와 관계없이 전체 결과를 생성한다.
        if (perPageCount == -1) {
            strategicResult.append("SELECT * FROM ( SELECT A.*, ROWNUM MOON_ROWNUM FROM (");
            strategicResult.append(originalQuery);
            strategicResult.append(") A )");
            strategicResult.append(", ( SELECT count(1) MOON_COUNT FROM (");
            strategicResult.append(originalQuery);
            strategicResult.append(") B)");
        } else {
            strategicResult.append("SELECT * FROM ( SELECT A.*, ROWNUM MOON_ROWNUM FROM (");
            strategicResult.append(originalQuery);
            strategicResult.append(") A )");
            strategicResult.append(", ( SELECT count(1) MOON_COUNT FROM (");
            strategicResult.append(originalQuery);
            // With 10 per page and page 3, rows 21 to 30 pass: CEIL(21/10) and CEIL(30/10) are 3,
            // while CEIL(31/10) is 4.
            strategicResult.append(") B ) WHERE CEIL(MOON_ROWNUM/");
            strategicResult.append(perPageCount);
            strategicResult.append(") = ");
            strategicResult.append(nowPageNumber);
        }
        return strategicResult.toString();
    }

    /* (non-Javadoc)
     * @see com.telnorio.t3sinc.tsc.db.query.QueryStrategyInterface#isNeedingResultsetPaging()
     */
    public boolean isNeedingResultsetPaging() {
        // False because the generated SQL already limits the rows to the requested page.
        return false;
    }

}
