/*
 * Base for request analyzers. Subclasses collect raw request parameters and pass them to
 * getMiscInformationParameterMap. That method runs a permission check for the requested service,
 * then layers on job configuration and "_user_" session attributes. It also copies three display
 * keys into the session. The request, its existing session and the job type configuration
 * singleton are shared with subclasses.
 */
package com.telnorio.t3sinc.tsf.analysis.http;

import com.telnorio.t3sinc.T3SincException;
import com.telnorio.t3sinc.tsf.analysis.SincRequestAnalyzerInterface;
import com.telnorio.t3sinc.tsf.broker.http.T3SincHttpRequest;
import com.telnorio.t3sinc.tsf.broker.http.T3SincHttpSession;
import com.telnorio.t3sinc.tsf.configuration.JobTypeConfiguration;
import com.telnorio.t3sinc.tsf.ctrler.SincPermissionChecker;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public abstract class SincRequestAnalyzerAbstract implements SincRequestAnalyzerInterface {

	protected HttpServletRequest request;
	protected HttpSession session;
	protected JobTypeConfiguration jobTypeConfiguration;

	public SincRequestAnalyzerAbstract(HttpServletRequest request){
		this.request = request;
		// No session is created here. The later methods use this session directly, so one must
		// already exist.
		this.session = request.getSession(false);
		this.jobTypeConfiguration = JobTypeConfiguration.getInstance();
	}

	protected Map getMiscInformationParameterMap(Map parameterMap) throws T3SincException{
		Map miscParameterMap = new HashMap();

		// make a new Map to return ...
		miscParameterMap.putAll(parameterMap);
		// Later putAll calls overwrite earlier keys, so job keys replace same-named request keys.
		// User attributes already present in parameterMap are excluded, so request values win for
		// those keys.
		miscParameterMap.putAll(getJobConfigurationInformation(parameterMap));
		miscParameterMap.putAll(getUserBasicInformationFromSession(parameterMap));

		// HttpSession Setting ...
		setSessionAttributesFromParameterMap(parameterMap);

		return miscParameterMap;
	}

	private void setSessionAttributesFromParameterMap(Map parameterMap){
		// Each key keeps its current session value unless the request supplied a non-null one.
		session.setAttribute("_moon_skin"	 , (parameterMap.get("_moon_skin") == null)			  ? session.getAttribute("_moon_skin")	  : parameterMap.get("_moon_skin"));
		session.setAttribute("_moon_template", (parameterMap.get("_moon_template") == null)      ? session.getAttribute("_moon_template") : parameterMap.get("_moon_template"));
		session.setAttribute("_moon_menu"	 , (parameterMap.get("_moon_menu") == null)   		  ? session.getAttribute("_moon_menu")	  : parameterMap.get("_moon_menu"));
	}

	private Map getUserBasicInformationFromSession(Map parameterMap){
		Map returningMap = new HashMap();
		Enumeration attributeNames = session.getAttributeNames();

		while(attributeNames.hasMoreElements()){
			Object attributeNameObject = attributeNames.nextElement();
			if (attributeNameObject != null){
				if(attributeNameObject.toString().startsWith("_user_")){
					// A "_user_" attribute is copied only when the request did not already supply
					// that key.
					if(!parameterMap.containsKey(attributeNameObject)){
						returningMap.put(attributeNameObject, session.getAttribute(attributeNameObject.toString()));
					}
				}
			}
		}

		return returningMap;
	}

	private Map getJobConfigurationInformation(Map parameterMap) throws T3SincException{
		Map returningMap = new HashMap();
		String serviceName = (String)parameterMap.get("_moon_service");

		String userID = "";
		// The user id comes from the session if present, otherwise from a request attribute.
		if (session.getAttribute("_user_id") != null){
			userID = (String)session.getAttribute("_user_id");
        }else{
        	userID = (String)request.getAttribute("_user_id");
        }

        // authorization for one service
		if(!SincPermissionChecker.checkPermission(
				userID,
				serviceName,
				parameterMap,
				new T3SincHttpRequest(request),
				new T3SincHttpSession(session))){
			// A failed check aborts building the whole map, so the caller gets no parameters.
			throw new T3SincException("FAIL to pass a PERMISSION CHECK", "Look up the log.");
		}

        // construct a predefined job information and add these one
		returningMap.put("_moon_serviceque"  , jobTypeConfiguration.getJobListQue(serviceName));
		returningMap.put("_moon_requesttype" , jobTypeConfiguration.getRequestTypeList(serviceName));
		// The conditional-job entry is added only for services configured as conditional.
		if(jobTypeConfiguration.isConditionalJob(serviceName))
			returningMap.put("_moon_conditionaljob"	, jobTypeConfiguration.getConditionalJob(serviceName));

		return returningMap;
	}

}
