package com.telnorio.t3sinc.tsf.ctrler;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincSession;
import com.telnorio.t3sinc.tsc.SincComponentCreationException;
import com.telnorio.t3sinc.tsc.SincComponentCreatorAbstract;
import com.telnorio.t3sinc.tsc.SincComponentCreatorWithPool;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentInterface;
import com.telnorio.t3sinc.tsc.SincComponentReturnException;
import com.telnorio.t3sinc.tsc.configuration.ComponentConfigurationException;
import com.telnorio.t3sinc.tsf.configuration.RequestTypeConfiguration;
import com.telnorio.t3sinc.tsf.configuration.RequestTypeInvalidException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.db.ParameterStateOfExecutionStart;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.dbutils.DbUtils;

/**
 * <pre>
 * CentralControllerAbstract.java
 *   CentralControllerInterface의 공통 동작을 구현한 추상 클래스.
 * </pre>
 */
public abstract class CentralControllerAbstract implements
		CentralControllerInterface {

	/**
	 * This logger name is also used by CentralControllerForGeneralJob, so one logging
	 * configuration controls both classes.
	 */
	private static final Logger logger = Logger
			.getLogger("com.telnorio.t3sinc.tsf.controller");// 로그 message

	protected RequestTypeConfiguration requestTypeConfiguration = RequestTypeConfiguration
			.getInstance();
	/**
	 * Each controller has its own pooled creator. Components it creates must be handed back
	 * through doReturnComponents on this same creator.
	 */
	protected SincComponentCreatorAbstract componentCreator = new SincComponentCreatorWithPool();
	protected SincComponentInterface firstComponent;
	protected SincParameterInterface firstParameter;

	protected Map parameterMap;
	protected List requestTypeList;
	

	/**
	 * Being private, this constructor cannot be called by subclasses. They must use the Map
	 * constructor, which checks the request-type list.
	 */
	private CentralControllerAbstract() {
		super();
	}

	/**
	 * @param parameterMap
	 */
	public CentralControllerAbstract(Map parameterMap)
			throws RequestTypeInvalidException {
		super();
		this.parameterMap = parameterMap;

		if (logger.isLoggable(Level.CONFIG)) { // 입력 파라메터만 log 처리
			logger.logp(Level.CONFIG, "CentralControllerAbstract",
					"CentralControllerAbstract(Map)",
					"Parameter in CentralController : \r\n" + parameterMap);
		}

		// The key is removed, not just read. The request-type list therefore stays out of the
		// parameters built below, and the caller's map loses the key.
		requestTypeList = (List) parameterMap.remove("_moon_requesttype");// Parameter 분석에 의한 지정
		// A missing or empty list fails here, before firstParameter is created.
		if (requestTypeList == null || requestTypeList.size() == 0) {// 적정성
																	// Check
			if (logger.isLoggable(Level.WARNING)) {
				logger.logp(
								Level.WARNING,
								"CentralControllerAbstract",
								"CentralControllerAbstract()",
								"지정된 Request Type이 Null이거나 지정되지 않았습니다.");
			}
			throw new RequestTypeInvalidException(
					"지정된 Request Type이 Null이거나 지정되지 않았습니다.", "");
		} else {
			firstParameter = getFirstParameterObject(parameterMap);
		}
	}

	/**
	 * <pre>
	 * 메소드 설명 :
	 *         첫 번째 Component에 전달할 SincParameterInterface을 생성함.
	 * 입      력 : Map parameterMap - Servlet 파라메터(String[])을 변환시킨 Map
	 * 출      력 : ParameterStateOfExecutionStart
	 * </pre>
	 */
	private SincParameterInterface getFirstParameterObject(Map parameterMap) {
		Map _moonParameters = new HashMap();
		Map rawParameters = new HashMap();

		String parameterName;
		for (Iterator i = parameterMap.keySet().iterator(); i.hasNext();) {
			// A name containing "_moon_" anywhere, not only at the start, counts as a framework
			// parameter. For example, "x_moon_y" goes to _moonParameters.
			if ((parameterName = (String) i.next()).indexOf("_moon_") != -1) {
				_moonParameters.put(parameterName, parameterMap
						.get(parameterName));
			} else {
				// "_moon_" 이라는 글자를 하나도 포함할 수 없음!, request도 데이터로 들어가면...
				rawParameters.put(parameterName, parameterMap.get(parameterName));
			}
		}
		/**
		 * Servlet 파라메터에서 _moon_bla 형태의 이름을 갖는 데이터를Component에서 쉽게 참조하도록
		 * ParameterStateOfExecutionStart로 구현함.
		 */
		_moonParameters.put("_moon_rawparameters", rawParameters);
		// Framework parameters are stored at the top level. All other parameters sit in one nested
		// map under "_moon_rawparameters".
		return new ParameterStateOfExecutionStart(_moonParameters);
	}

	/**
	 * <pre>
	 * 메소드 설명 : 컴포넌트 chain 구성
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public abstract void doConfigureComponents()
			throws ComponentConfigurationException,
			SincComponentCreationException, SincComponentReturnException;

	/**
	 * 새 component를 생성하고, 주어진 component가 있으면 그 후행으로 연결함.
	 * 
	 * @param componentName
	 * @param descendantComponent
	 * @throws SincComponentCreationException
	 */
	protected SincComponentInterface getNewlyGeneratedComponentConfigured(
			String componentName, SincComponentInterface descendantComponent)
			throws SincComponentCreationException {
		SincComponentInterface component = componentCreator
				.create(componentName);
		// The new component becomes the descendant of the given one. Callers pass the returned
		// component back in, so the chain grows at its tail.
		if (descendantComponent != null) {
			descendantComponent.setDescendant(component);
		}

		return component;
	}

	/**
	 * <pre>
	 * 메소드 설명 : 컴포넌트 실행
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public void doExecutionComponents() throws SincComponentExecutionException {
		try {
			// firstComponent is set by doConfigureComponents. Calling this first dereferences
			// null.
			firstComponent.setParameterInterface(firstParameter);
			firstComponent.execute();
			try {
				// A commit failure fails the run; the catch below rolls back what is left.
				commitConnections(firstParameter);
			} catch (SQLException e) {
				throw new SincComponentExecutionException(
						"Connection을 commit하는 과정에서 오류가 있습니다.", e.getMessage(), e);
			}
		} catch (SincComponentExecutionException e1) {
			e1.printStackTrace();
			System.out.println(e1.getComponentExecutionTrace());
			try {
				// Connections are rolled back and closed before the wrapped exception is rethrown.
				rollbackConnections(firstParameter);
			} catch (SQLException e) {
			} // ignore..
			throw new SincComponentExecutionException(
					"Component를 실행하는 과정에서 오류가 있습니다.", e1.getMessage(), e1);
		} finally {
			try {
				// This runs after both success and failure. An exception thrown here replaces the
				// one from the catch block.
				this.doReturnComponents(firstComponent);
			} catch (SincComponentReturnException e2) {
				e2.printStackTrace();
				throw new SincComponentExecutionException(
						"Component를 돌려주는 과정에서 오류가 있습니다.", e2.getMessage(), e2);
			}
		}
	}

	/**
	 * <pre>
	 * 메소드 설명 : 컴포넌트 chain을 구성한 후 실행시킴
	 * 			   1) doConfigureComponents();
	 * 			   2) doExecutionComponents();
	 * 입      력 : void
	 * 출      력 : void
	 * </pre>
	 */
	public void doControllerOperation() throws SincComponentExecutionException,
			ComponentConfigurationException, SincComponentCreationException,
			SincComponentReturnException {
		// The order is required, because configuration is what sets firstComponent.
		this.doConfigureComponents();
		this.doExecutionComponents();
	}

	/**
	 * <pre>
	 * 메소드 설명 : component pool의 component를 반환시킴.
	 * 입	력 : void
	 * 출	력 : void
	 */
	protected void doReturnComponents(SincComponentInterface component)
			throws SincComponentReturnException {
		componentCreator.returnComponents(component);
	}

	/**
	 * component chain 자체를 출력함.
	 * 
	 */
	public void printComponentTrace() {
		logger.info(firstComponent.getComponentSequencetoString());
	}

	/**
	 * <pre>
	 * 메소드 설명 : session에 보관된 connection들을 rollback한 후 닫음.
	 * </pre>
	 */
	protected void rollbackConnections(SincParameterInterface firstParameter)
			throws SQLException {
		T3SincRequest request = (T3SincRequest) firstParameter
				.getParameterValue("_moon_request"); // firstParameter :
														// ParameterStateOfExecutionStart
		T3SincSession session = request.getSession();
		// Connections are shared through the session under "_moon_datasource_map". With no map,
		// nothing was opened and nothing is done.
		Map dataSourceMap = (Map) session.getValue("_moon_datasource_map");
		if (dataSourceMap == null)
			return;
		Iterator iterator = dataSourceMap.values().iterator();
		Connection con;

		while (iterator.hasNext()) {
			con = (Connection) iterator.next();
			// A connection that is already closed is skipped with a warning. If rollback throws,
			// the loop stops there and the map stays in the session.
			if (con.isClosed()) {
				logger.logp(Level.WARNING, "CentralControllerAbstract",
						"rollbackConnections() - connection 이미 끊임.",
						"rollbackConnections() - connection 이미 끊임.");
				continue;
			}
			con.rollback();
			DbUtils.closeQuietly(con);
		}
		// The map is dropped so that later requests in this session do not see the closed
		// connections.
		session.remove("_moon_datasource_map");
	}

	/**
	 * <pre>
	 * 메소드 설명 : session에 보관된 connection들을 commit한 후 닫음.
	 * </pre>
	 */
	protected void commitConnections(SincParameterInterface firstParameter)
			throws SQLException {
		T3SincRequest request = (T3SincRequest) firstParameter
				.getParameterValue("_moon_request");
		T3SincSession session = request.getSession();
		Map dataSourceMap = (Map) session.getValue("_moon_datasource_map");
		if (dataSourceMap == null)
			return;
		Iterator iterator = dataSourceMap.values().iterator();
		Connection con;

		while (iterator.hasNext()) {
			con = (Connection) iterator.next();
			if (con.isClosed()) {
				logger.logp(Level.WARNING, "CentralControllerAbstract",
						"commitConnections() - 이미 끊임.",
						"commitConnections() - 이미 끊임.");
				continue;
			}
			con.commit();
			DbUtils.closeQuietly(con);
		}
		session.remove("_moon_datasource_map");
	}

}
