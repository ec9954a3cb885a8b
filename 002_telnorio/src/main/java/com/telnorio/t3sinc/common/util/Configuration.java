package com.telnorio.t3sinc.common.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;

/**
 * Resolves configuration resources through the servlet context once one is set with
 * setServletContext, and through the class loader while the shared context is null.
 */
public abstract class Configuration {
	private static ServletContext context;

	public static void setServletContext(ServletContext context) {
		Configuration.context = context;
	}

	public static ServletContext getServletContext() {
		return context;
	}

	public static URL getConfigurationURL(String relativePath) {
		URL url = null;
		if (context != null){
			try {
				// relativePath is appended directly after "/WEB-INF", so it needs a leading '/';
				// "/conf/a.xml" becomes "/WEB-INF/conf/a.xml". The result is null when nothing is
				// mapped there.
				url = context.getResource("/WEB-INF" + relativePath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			// Without a servlet context, the path is looked up one level above the classpath root.
			url = Configuration.class.getResource("/../"+relativePath);
		}
		return url;
	}

	public static URL getDefaultConfigurationURL(String resourcePath) {
		URL url = null;
		if (context != null){
			try {
				// resourcePath is passed unchanged, so it must already be a context path that
				// starts with '/'.
				url = context.getResource(resourcePath);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			url = Configuration.class.getResource(resourcePath);
		}
		return url;
	}

	/**
	 * getConfigurationPath() 아래의 file object를 구한다.
	 * 
	 * @param fileName
	 *            file name
	 * @return getConfigurationPath() 안의 file object
	 */
	public static File getConfigurationFile(String fileName) {
		return new File(getConfigurationPath(),fileName);
	}

	/**
	 * 현재 디렉토리의 상위 디렉토리("../")를 반환한다.
	 * 
	 * @return "../" 디렉토리의 file object
	 */
	public static File getConfigurationPath() {
		// Relative to the JVM working directory, not to the web application.
		return new File("../","");
	}
	
	/**
	 * SINC Home 경로를 얻어 온다.
	 * 시스템 변수(t3sinc.home)가 설정되지 않으면 user.dir 경로를 반환한다.
	 * 시스템 변수(t3sinc.home)가 설정이 되면 설정된 path를 반환한다.
	 * 
	 * @return SINC Home 경로
	 */
	public static String geSincPath() {
		return System.getProperty("t3sinc.home",System.getProperty("user.dir"));
	}
	
	
	private static String getSincHomePath(String path) {
		// 경로 앞의 '/'를 제거한다.
		if (path.startsWith("/")) {
			path = path.substring(1);
		}
		String homePath = null;
		if (context == null){
			URL resource = Configuration.class.getResource("/../../WEB-INF");
			// Climbs three directories from WEB-INF before appending path. Without a WEB-INF above
			// the classpath, path is taken under geSincPath().
			if (resource == null) {
				return new File(geSincPath(), path).getPath();
			}
			homePath = resource.getPath() + "../../../"+path;
		} else{
			try {
				// path is taken under the web application root, whether or not it exists yet.
				homePath = context.getResource("/").getPath() + path;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		return homePath;
	}
	
	public static String getPath(String path) {
		// Only paths starting with '.' are resolved against the home path. All other paths,
		// including null and absolute ones, are returned unchanged.
		if(path == null || !path.startsWith(".")) {
			return path;
		}
		return getSincHomePath(path);
	}
}
