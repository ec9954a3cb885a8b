/*
 * Struts exception handler that copies the service parameter into a request attribute. It stores
 * the exception, its message and, when available, its detail in the session, then forwards to
 * main_errorpage.
 */
package com.telnorio.t3sinc.tsf.action.http;

import com.telnorio.t3sinc.T3SincException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

public class MainExceptionHandler extends ExceptionHandler {
	
	public MainExceptionHandler() {
		super();
	}
	
	public ActionForward execute(Exception ex,
			ExceptionConfig ae,
			ActionMapping mapping,
			ActionForm formInstance,
			HttpServletRequest request,
			HttpServletResponse response)
	
			throws ServletException {
		request.setAttribute("_moon_service", request.getParameter("_moon_service"));
		
		try {
			// getMethod throws NoSuchMethodException when no matching getExceptionDetail exists,
			// and the cast throws for exceptions that are not T3SincException; in either case the
			// catch stores an empty detail.
			if(ex.getClass().getMethod("getExceptionDetail",ex.getClass().getClasses())!=null) {
				request.getSession().setAttribute("_moon_exception_detail",((T3SincException)ex).getExceptionDetail());
			}
		}
		catch(Exception e) {
			request.getSession().setAttribute("_moon_exception_detail", "");
		}
				
		request.getSession().setAttribute("_moon_exception_message", ex.getMessage());
		request.getSession().setAttribute("_moon_exception", ex);
		
		return mapping.findForward("main_errorpage");
	}
}
