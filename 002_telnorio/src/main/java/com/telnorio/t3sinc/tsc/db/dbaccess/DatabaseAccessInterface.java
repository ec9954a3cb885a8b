/*
 * Contract for database access strategies. One method runs a select and returns a result
 * structure, one applies a list of change queries, and one runs a key query and returns key names
 * mapped to values.
 */
package com.telnorio.t3sinc.tsc.db.dbaccess;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.QueryResultInterface;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.List;
import java.util.Map;

public interface DatabaseAccessInterface {
	public QueryResultInterface getSelectOperationResult(QueryInterface query) throws SincComponentExecutionException;
	
	public void doChangeOperation(List queries, SincParameterInterface rawParameters) throws SincComponentExecutionException;
	
	public Map getSequentialKeys(QueryInterface skcdQuery) throws SincComponentExecutionException;
}
