/*
 * Struts action that runs a request through configured components. execute sets the request
 * encoding, remembers the container type and checks the license until one check passes. It then
 * stores the request locale in the session and builds the initial parameter map from a request
 * analyzer plus the HTTP broker's request and response. A controller configures and runs the
 * components with that map, and the forward name is chosen from which templates exist and which
 * menu parameters are present. The license flag and container type are static, so all instances
 * share them.
 */
package com.telnorio.t3sinc.tsf.action.http;

import com.telnorio.license.LicenseChecker;
import com.telnorio.license.LicenseException;
import com.telnorio.t3sinc.T3SincException;
import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.tsc.SincComponentCreationException;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.SincComponentReturnException;
import com.telnorio.t3sinc.tsc.configuration.ComponentConfigurationException;
import com.telnorio.t3sinc.tsf.analysis.http.SincRequestAnalyzerCreator;
import com.telnorio.t3sinc.tsf.analysis.http.SincRequestAnalyzerCreatorAbstract;
import com.telnorio.t3sinc.tsf.broker.T3SincBroker;
import com.telnorio.t3sinc.tsf.broker.http.T3SincHttpBroker;
import com.telnorio.t3sinc.tsf.configuration.RequestTypeInvalidException;
import com.telnorio.t3sinc.tsf.ctrler.CentralControllerCreator;
import com.telnorio.t3sinc.tsf.ctrler.CentralControllerInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.velocity.app.Velocity;

public class MainAction extends Action {
	private static final Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsf.mainaction");
	private SincRequestAnalyzerCreatorAbstract requestAnalyzerCreator;
	private CentralControllerCreator controllerCreator;
	/**
	 * Static and set to true once a check passes, after which execute runs no further checks.
	 */
	private static boolean licensePassing = false;
	/**
	 * Taken from the first request whose _moon_container parameter is non-null; later values are
	 * ignored.
	 */
	private static String containerType = null;
	
	public MainAction() {}
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)	throws T3SincException, SecurityException, FileNotFoundException, IOException {
		
		// Must run before any parameter is read, or the container may already have decoded the
		// body with another charset.
		request.setCharacterEncoding("MS949");
		
		containerType = containerType != null ? containerType : request.getParameter("_moon_container");
		// The servlet context is passed to Configuration only for WEBLOGIC, matched
		// case-insensitively.
		if("WEBLOGIC".equalsIgnoreCase(containerType)) {
			Configuration.setServletContext(getServlet().getServletContext());
		}

		if(!licensePassing) {
			LicenseChecker lc = new LicenseChecker();
			try {
				licensePassing = lc.checkLicense();
			}
			catch (LicenseException e) {
				e.printStackTrace();
			}	
			
			// A LicenseException is printed and leaves the flag false, so it ends in the same
			// T3SincException as a failed check.
			if(!licensePassing) throw new T3SincException("LICENSE CHECK FAILED","LICENSE CHECK FAILED!");
		}
		
		setLocaleKey(request);
		
		doComponentsExecution(getFirstParameter(request, response));
		return mapping.findForward(getSuitableForward(request));
	}

	private void setLocaleKey(HttpServletRequest request) {
		Locale locale = getLocale(request);
		// getSession(true) creates a session if none exists, and the locale is stored under the
		// Struts locale key.
		request.getSession(true).setAttribute("org.apache.struts.action.LOCALE", locale);
	}

	private void doPrintingRequestAttributes(HttpServletRequest request) {
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "MainAction", "doPrintingRequestAttributes(HttpServletRequest)", "Request Attributesn : ");
		}
		Object attrName = null;
		// Each attribute is logged at CONFIG when that level is enabled and logged again at INFO.
		for (Enumeration enumer = request.getAttributeNames(); enumer.hasMoreElements();) {
			attrName = enumer.nextElement();
			if(logger.isLoggable(Level.CONFIG)) {
				logger.logp(Level.CONFIG, "MainAction", "doPrintingRequestAttributes(HttpServletRequest)", attrName + " -> " + request.getAttribute(attrName.toString())); 
			}
			logger.info(attrName + " -> " + request.getAttribute(attrName.toString()));
		}
	}

	private String getSuitableForward(HttpServletRequest request) {
		StringBuffer templatePath = new StringBuffer();
		// Builds path/target.jsp from request attributes; a null attribute appears as the text
		// null.
		templatePath.append(request.getAttribute("_moon_path"));
		templatePath.append("/");
		templatePath.append(request.getAttribute("_moon_target"));
		templatePath.append(".jsp");
		StringBuffer forward = new StringBuffer();
		String extensionForward = "extension";
		String basicForward = "basic";
		forward.append("service_");
		if (Velocity.templateExists(templatePath.toString()))
			forward.append(extensionForward);
		else {
			// Drops the four characters of .jsp and tries path/target.vm instead. The forward
			// becomes service_basic whether or not that template exists; its absence is only
			// logged for targets other than left_template.
			String vmTemplate = templatePath.delete(templatePath.length() - 4, templatePath.length()).append(".vm").toString();
			if (!Velocity.templateExists(vmTemplate)) {
				if (request.getAttribute("_moon_target") != null && !request.getAttribute("_moon_target").equals("left_template"))
					if(logger.isLoggable(Level.WARNING)) {
						logger.logp(Level.WARNING, "MainAction", "getSuitableForward(HttpServletRequest)", vmTemplate + " \ud30c\uc77c\uc774 \uc874\uc7ac\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4.");
					}
			}
			forward.append(basicForward);
		}
		String start = request.getParameter("_moon_start");
		String menu = request.getParameter("_moon_menu");
		String topMenu = request.getParameter("_moon_top_menu");
		// Menu takes precedence over top menu, and _main is added only when neither is set and
		// _moon_start is empty. For example, an absent .jsp with _moon_top_menu=x gives
		// service_basic_top_menu, while a non-empty _moon_start alone gives service_basic.
		if (menu != null && !menu.equals(""))
			forward.append("_menu");
		else if (topMenu != null && !topMenu.equals(""))
			forward.append("_top_menu");
		else if (start == null || start.equals(""))
			forward.append("_main");
		
		if(logger.isLoggable(Level.CONFIG)) {
			logger.logp(Level.CONFIG, "MainAction", "getSuitableForward(HttpServletRequest)", "FORWARD : " + forward.toString());
		}
		return forward.toString();
	}

	void doComponentsExecution(Map firstParameterMap) throws RequestTypeInvalidException, SincComponentExecutionException,
			ComponentConfigurationException, SincComponentCreationException, SincComponentReturnException {
		// A new creator is made on each call, and the components must be configured before they
		// are executed.
		controllerCreator = new CentralControllerCreator();
		CentralControllerInterface centralController = controllerCreator.getController(firstParameterMap);
		centralController.doConfigureComponents();
		centralController.doExecutionComponents();
	}

	Map getFirstParameter(HttpServletRequest request, HttpServletResponse response) throws T3SincException {
		requestAnalyzerCreator = new SincRequestAnalyzerCreator();
		T3SincBroker broker = new T3SincHttpBroker(request, response);
		Map parameterMap = requestAnalyzerCreator.getRequestAnalyzer(request).getInitialParameterMap();
		// The analyzer's initial map is extended in place with the broker's request and response
		// under _moon_request and _moon_response.
		parameterMap.put("_moon_request", broker.getRequest());
		parameterMap.put("_moon_response", broker.getResponse());
		return parameterMap;
	}

	private void doLogConfigurationSetting() throws SecurityException, FileNotFoundException, IOException {
		LogManager logManager = LogManager.getLogManager();
		// Loads logging.properties from the resource path and replaces the LogManager
		// configuration with it; a missing resource leaves logPropUrl null, so getFile throws.
		URL logPropUrl = this.getClass().getResource("/../conf/sinc/logs/logging.properties");
		FileInputStream fis = new FileInputStream(new File(logPropUrl.getFile()));
		logManager.readConfiguration(fis);
		fis.close();
	}
	
}
