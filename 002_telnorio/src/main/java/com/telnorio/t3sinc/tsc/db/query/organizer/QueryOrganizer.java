package com.telnorio.t3sinc.tsc.db.query.organizer;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;

import java.util.Map;

/**
 * <b>QueryOrganizer</b>;
 */
public interface QueryOrganizer {
    //   query 정보와 생성을 도와줄 Map 을 받아서 생성된 QueryInterface 를 반환한다.
    public QueryInterface getQuery(QueryInformation queryInformation, Map value) throws SincComponentExecutionException;


    //   단하나의 generic 한 QueryInterface 를 반환한다.
    public QueryInterface getQuery(QueryInformation queryInformation);


}
