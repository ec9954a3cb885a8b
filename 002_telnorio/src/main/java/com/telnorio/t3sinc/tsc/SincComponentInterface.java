package com.telnorio.t3sinc.tsc;

import com.telnorio.t3sinc.tsf.param.SincParameterInterface;

/**
 * <p>모든 SincComponent의 부모 interface</p>
 *
 *
 */
public interface SincComponentInterface {
	
	/**
	 * <p>Component의 작업을 수행하는 실제 로직이 구현된 메소드</p>
*	<p>Component의 동작중 오류가 발생할 경우 SincComponentExecutionException을 발생시킨다.</p>
 *   
*	@throws SincComponentExecutionException if any.    
 */
	public void execute() throws SincComponentExecutionException;

	/**
	 * <p>자신과 연결된 하위 Component로 SincComponentInterface Type의 Object를 Setting한다.</p> 
 * 
 * @param descendant
 */
	public void setDescendant(SincComponentInterface descendant);
	
/**
 * <p>자신과 연결된 하위 Component 객체의 Reference를 Return한다.</p>
 * 
 * @return
 */
	public SincComponentInterface getDescendant();

/**
 * 	<p>해당 Component의 설정 정보를 가진 SincParameterInterface를 Setting한다.</p>
 * @see com.telnorio.t3sinc.tsf.param.SincParameterInterface 
 * @param parameterInterface
 */
	public void setParameterInterface(SincParameterInterface parameterInterface);
	
	/**
	 * <p>자신과 연결된 하위 Component들의 서열관계를 문자열로 리턴한다.</p>
	 * @return
	 */
	public String getComponentSequencetoString();
}
