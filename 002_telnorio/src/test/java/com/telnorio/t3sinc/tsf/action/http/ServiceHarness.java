package com.telnorio.t3sinc.tsf.action.http;

import com.telnorio.t3sinc.common.util.Configuration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletContext;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Runs a request the way MainAction does behind its license check: the request analyzer, the
 * broker and the controller (getFirstParameter, doComponentsExecution), with a servlet context
 * over src/main/webapp so the shipped configuration is read. One harness is one user session.
 */
public class ServiceHarness {
	static final File WEBAPP = new File("src/main/webapp").getAbsoluteFile();

	static {
		Configuration.setServletContext(proxy(ServletContext.class, (name, args) -> {
			if (!name.equals("getResource") && !name.equals("getRealPath")) return null;
			File file = new File(WEBAPP, (String) args[0]);
			if (!file.exists()) return null;
			try {
				return name.equals("getRealPath") ? file.getPath() : file.toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalStateException(e);
			}
		}));
	}

	public final Map<String, Object> session = new HashMap<>();
	/** Request attributes of the last run (what the view gets). */
	public Map<String, Object> attributes;
	/** Response body and headers of the last run. */
	public ByteArrayOutputStream out;
	public Map<String, String> headers;
	/** Set both for a multipart run; they hold for the next run only. */
	public String contentType;
	public byte[] body;

	/** Runs a job; nameValues alternate name and value (a String or a String[]). */
	public Map<String, Object> run(String service, Object... nameValues) throws Exception {
		Map<String, String[]> parameters = new HashMap<>();
		parameters.put("_moon_service", new String[] { service });
		for (int i = 0; i < nameValues.length; i += 2) {
			Object v = nameValues[i + 1];
			parameters.put((String) nameValues[i], v instanceof String[] ? (String[]) v : new String[] { (String) v });
		}
		attributes = new HashMap<>();
		out = new ByteArrayOutputStream();
		headers = new HashMap<>();
		String type = contentType;
		byte[] content = body == null ? new byte[0] : body;
		contentType = null;
		body = null;
		HttpSession httpSession = proxy(HttpSession.class, (name, args) -> {
			switch (name) {
			case "getAttribute": case "getValue": return session.get(args[0]);
			case "setAttribute": case "putValue": return session.put((String) args[0], args[1]);
			case "removeAttribute": case "removeValue": return session.remove(args[0]);
			case "getAttributeNames": return Collections.enumeration(new HashMap<>(session).keySet());
			case "getId": return "harness";
			default: return null;
			}
		});
		ByteArrayInputStream in = new ByteArrayInputStream(content);
		HttpServletRequest request = proxy(HttpServletRequest.class, (name, args) -> {
			switch (name) {
			case "getSession": return httpSession;
			case "getParameter": return parameters.containsKey(args[0]) ? parameters.get(args[0])[0] : null;
			case "getParameterValues": return parameters.get(args[0]);
			case "getParameterMap": return parameters;
			case "getParameterNames": return Collections.enumeration(parameters.keySet());
			case "getAttribute": return attributes.get(args[0]);
			case "setAttribute": return attributes.put((String) args[0], args[1]);
			case "removeAttribute": return attributes.remove(args[0]);
			case "getAttributeNames": return Collections.enumeration(new HashMap<>(attributes).keySet());
			case "getMethod": return "POST";
			case "getCharacterEncoding": return "MS949";
			case "getContentType": return type;
			case "getContentLength": return content.length;
			case "getContentLengthLong": return (long) content.length;
			case "getHeader": return "Content-Length".equalsIgnoreCase((String) args[0]) ? String.valueOf(content.length) : null;
			case "getInputStream": return new ServletInputStream() {
				public int read() { return in.read(); }
				public int read(byte[] b, int off, int len) { return in.read(b, off, len); }
				public boolean isFinished() { return in.available() == 0; }
				public boolean isReady() { return true; }
				public void setReadListener(ReadListener listener) {}
			};
			default: return null;
			}
		});
		ServletOutputStream stream = new ServletOutputStream() {
			public void write(int b) { out.write(b); }
			public boolean isReady() { return true; }
			public void setWriteListener(WriteListener listener) {}
		};
		HttpServletResponse response = proxy(HttpServletResponse.class, (name, args) -> {
			switch (name) {
			case "getOutputStream": return stream;
			case "setHeader": case "addHeader": return headers.put((String) args[0], (String) args[1]);
			case "setContentType": return headers.put("Content-Type", (String) args[0]);
			case "reset": out.reset(); headers.clear(); return null;
			default: return null;
			}
		});
		MainAction action = new MainAction();
		action.doComponentsExecution(action.getFirstParameter(request, response));
		return attributes;
	}

	interface Handler {
		Object handle(String method, Object[] args) throws Exception;
	}

	@SuppressWarnings("unchecked")
	static <T> T proxy(Class<T> type, Handler handler) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (p, m, args) -> {
			if (m.getName().equals("toString")) return type.getSimpleName();
			Object r = handler.handle(m.getName(), args == null ? new Object[0] : args);
			if (r != null || !m.getReturnType().isPrimitive()) return m.getReturnType() == void.class ? null : r;
			return m.getReturnType() == boolean.class ? (Object) false : m.getReturnType() == long.class ? (Object) 0L : (Object) 0;
		});
	}
}
