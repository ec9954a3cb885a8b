package com.telnorio.t3sinc.common.util.http;

import com.telnorio.t3sinc.common.util.Configuration;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletContext;

/**
 *	<p>Sinc에 대한 설정 정보에 대한 정보를 담고 있는 추상 클래스</p>
 *
 *
 *
 */
public abstract class HttpConfiguration extends Configuration {


	/**
	 * The context is static, so the most recently constructed instance decides which web
	 * application every static lookup in this class resolves against.
	 */
	private static ServletContext context;

	/**
	 *	<p>HttpConfiguration의 생성자.</p>
	 *
	 * @param sc
	 */	
	public HttpConfiguration(ServletContext sc) {
		HttpConfiguration.context = sc;
	}
	
	
	/**
	 * <p>Configuration 파일에 대한 URL을 Return한다.</p>
	 * @param configFileName
	 * @return
	 */
	public static URL getConfigurationURL(String configFileName) {
		URL url = null;
		try {
			
			// The name is always resolved under /WEB-INF/ of the stored context. A malformed name
			// is printed and null is returned.
			url = context.getResource("/WEB-INF/" + configFileName); 
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		return url;

	}
	
	/**
	 * <p>Configuration 파일이 위치한 Path에 대한 File 객체를 Return 시킨다.</p>
	 * @param configFileName
	 * @return
	 */
	public static File getConfigurationFile(String configFileName) {
		return new File(HttpConfiguration.getConfigurationPath(), 
				configFileName);
	}

	/**
	 * <p>Sinc의 설정 파일들이 있는 경로를 Return한다.</p>
	 * @return
	 */
	public static File getConfigurationPath() {
		// This path is relative to the process working directory, not to the web application.
		return new File("../", "");		
	}
	
	/**
	 * <p>Sinc가 설치된 Path를 반환한다.</p>
	 * Sinc가 설치된 path는 jvm 실행인자(t3sinc.home)로 지정하며, 지정되지 않은 경우 user.dir을 사용한다.
	 * 
	 * @return String
	 */	
	public static String geSincPath(){		
		// The t3sinc.home JVM property wins over user.dir when both are set.
		return System.getProperty("t3sinc.home", System.getProperty("user.dir"));
	}

	// WEB-INF 리소스 위치를 기준으로 상위 경로에 path를 붙여 반환한다.
	private static String getSincHomePath(String path) {
		if(path.startsWith("/")) {
			// Both "/conf/a.xml" and "conf/a.xml" become "conf/a.xml", so they give the same
			// result.
			path = path.substring(1);
		}

		URL url = HttpConfiguration.class.getResource("/../../WEB-INF");
		
		// Three levels are climbed from that location before the given path is appended. Without
		// a WEB-INF above the classpath, the path is taken under geSincPath().
		if(url == null) {
			return new File(geSincPath(), path).getPath();
		}
		return url.getPath() + "../../../" + path;
	}

	public static String getPath(String path) {
		// Paths beginning with "." are resolved against the Sinc home. Any other path, null
		// included, is returned unchanged.
		if(path != null && path.startsWith(".")) {
			return getSincHomePath(path);
			
		}else {
			return path;
		}
	}

}
