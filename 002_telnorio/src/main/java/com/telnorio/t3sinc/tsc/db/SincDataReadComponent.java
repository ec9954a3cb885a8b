/*
 * Component whose execution only sets its success message and whose end-state parameter is null.
 * It holds a fixed job name and a fixed query string set in the constructor, and a private helper
 * wraps that query string in a one-element list and returns its iterator, ignoring the service
 * argument.
 */
package com.telnorio.t3sinc.tsc.db;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.util.ArrayList;
import java.util.Iterator;

public class SincDataReadComponent extends SincComponentAbstract
{
	private String jobName;
	private String query;
	
	public SincDataReadComponent()
	{
		this.jobName = "b_plan_month";
		this.query = "b_plan_month";
	}

	/* (non-Javadoc)
	 * @see com.telnorio.t3sinc.tsc.SincComponentAbstract#executeComponent()
	 */
	@Override
	public void executeComponent()
	{
		successMsg = "주어진 정보로 원하는 데이터를 가져왔습니다.";
	}

	private Iterator getQueries(String service)
	{
		ArrayList l = new ArrayList();
		l.add(query);
		return l.iterator();
	}
	private String getJobName()
	{
		return this.jobName;
	}

	@Override
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		return null;
	}
}
