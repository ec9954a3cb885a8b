package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *	<p>모든 SincComponent들의 추상 클래스. 
*	각각의 SincComponent들은 SincComponentAbstract를 상속받아 
*	executeComponent() 메소드를 구현한다.</p>
 *
 *
 *
 */
public abstract class SincComponentAbstract
		implements SincComponentInterface {

	private final static Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsc.component");
	/**
	 * Components form a singly linked chain. execute() runs the successor from inside this call,
	 * so the whole chain completes before the first execute() returns.
	 */
	private SincComponentInterface descendant;
	protected String successMsg;

	/**
	 * <p>자신과 연결된 하위 Component로 SincComponentInterface Type의 Object를 Setting한다.</p>
	 * 
	 * @param descendant
	 */
	public void setDescendant(SincComponentInterface descendant) {
		logger.info("descendant = [" + descendant + "]");
		this.descendant = descendant;
	}

	/**
	 * <p>자신과 연결된 하위 Component 객체의 Reference를 Return한다.</p> 
	 * @return
	 */
	public SincComponentInterface getDescendant() {
		return this.descendant;
	}

	
	private SincParameterInterface parameterInterface;
	
	/**
	 * <p>Component를 실행시킨다.</p> 실행 결과(성공 메시지 또는 오류 메시지)를 
	 * _moon_componenttrace 목록에 기록한다. 실행 중 오류가 발생하면 
	 * SincComponentExecutionException을 throwing한다. 정상적으로 수행된 경우에는 
	 * makeExecutionEndStateParameter()로 생성한 SincParameterInterface를 하위 Component에 
	 * setParameterInterface하고 하위 Component의 execute() 메소드를 수행한다. 
	 * 하위 Component가 없을 경우는 바로 종료된다.
	 * @see com.telnorio.t3sinc.tsf.param.SincParameterInterface
	 */

	public void execute() throws SincComponentExecutionException {
		// The guard means the parameter map string is only built when CONFIG logging is enabled.
		if (logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "SincComponentAbstract", "execute()",
					"Parameter in " + this.getClass().getName() + parameterInterface.getParameterMap());
		}
		
		// setParameterInterface() must be called before execute(). The trace list comes from the
		// incoming parameters and is appended to in place.
		List componentTrace = (List) parameterInterface.getParameterValue("_moon_componenttrace");
		
		try {
			
			executeComponent();			
			// If a subclass never sets successMsg, null is appended here.
			componentTrace.add(getSuccessMessage());
			
		} catch (SincComponentExecutionException ce) {
			ce.printStackTrace();
			
			componentTrace.add(this.getClass() + " Component 를 실행하는 도중 오류가 발생했습니다. \r\n : " + ce.getMessage());
			// The message and detail are kept, but the trace list is not attached. Because this
			// throws, no descendant runs after a failure.
			throw new SincComponentExecutionException(ce.getMessage(), ce.getExceptionDetail(), ce);
		
		} catch (UnsupportedEncodingException e) {
			// An encoding failure adds no trace entry and does not stop the chain. End-state
			// parameters are still built and passed to the descendant.
			e.printStackTrace();
		}
		
		// This is built only after executeComponent() has returned, so it can carry that result.
		SincParameterInterface spi = makeExecutionEndStateParameter();
		
		
		// The last component in the chain has no descendant, so the chain ends here.
		if(this.descendant != null) {
			descendant.setParameterInterface(spi);
			descendant.execute();
		}
	}
	
	public abstract void executeComponent() 
			throws SincComponentExecutionException, UnsupportedEncodingException;
		
	/**
	 * 	<p>현재 Component의 실행 결과를 SincParameterInterface 객체에 Setting 
	 * 한다. Component의 실행에 따라 Component별로 구현할 영역이며, 
	 * SincParameterInterface 내에 실행 결과를 Setting한다.</p> 
	 * @see com.telnorio.t3sinc.tsf.param.SincParameterInterface
	 * @return
	 */
	protected abstract SincParameterInterface makeExecutionEndStateParameter();
	
	
	/**
	 * <p>SincComponent가 실행후 리턴하는 Message String을 get한다. 
	 * 리턴타입은 특성상 String으로 정한다. Subclass의 constructor에서 초기화하며, 초기화 
	 * 하지 않을 경우, runtime 시점에 null로 처리된다.</p>

	 * @return
	 */
	protected String getSuccessMessage() {
		return this.successMsg;
	}
	
	/**
	 * 	<p>해당 Component의 설정 정보를 가진 SincParameterInterface
	 * 를 Setting한다.</p> 
	 * @see com.telnorio.t3sinc.tsf.param.SincParameterInterface
	 * @param parameterInterface
	 */
	public void setParameterInterface(SincParameterInterface parameterInterface) {
		this.parameterInterface = parameterInterface;		
	}
	
	
	/**
	 * 	<p>SincParameterInterface에서 실제 Parameter의 값을 끄집어 내주는 메소드. 
	 * key값에 해당하는 value의 값을 get하여 return시킨다.</p> 
	
	 * @param key
	 * @return
	 */
	protected Object getParameterInParameterInterface(Object key) {
		return this.parameterInterface.getParameterValue(key);
	}
	
	protected SincParameterInterface getParameterInterface( ) {
		return this.parameterInterface;
	}
	
	/**
	 * Whether the file's real path lies inside folder, links and ".." resolved.
	 */
	protected boolean isInFolder(File file, String folder) throws SincComponentExecutionException {
		try {
			return file.getCanonicalPath().startsWith(new File(folder).getCanonicalPath() + File.separator);
		} catch (IOException e) {
			throw new SincComponentExecutionException(e.getMessage(), folder, e);
		}
	}
	
	
	/**
	 * The result has one class name per line, joined with CRLF, from this component to the end of
	 * the chain. For example, a chain of A then B gives "class A\r\nclass B\r\n".
	 */
	public String getComponentSequencetoString() {

		StringBuffer sequence = new StringBuffer();
		sequence.append(this.getClass().toString());
		sequence.append("\r\n");		
		if(descendant != null)
			sequence.append(descendant.getComponentSequencetoString());
		
		return sequence.toString();
	}
}
