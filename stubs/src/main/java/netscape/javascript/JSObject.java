package netscape.javascript;

import java.applet.Applet;
import java.util.Arrays;

/**
 * Stand-in for the browser's script bridge (the page's JavaScript window that the Java plug-in
 * hands to applets; the JDK's jdk.jsobject module has the type but no getWindow). The window
 * prints each call, function name and arguments, to standard output. Build and start use
 * --limit-modules (see README) so that this class is seen instead of the JDK module.
 */
public class JSObject {

	/**
	 * Returns the window of the page that embeds the applet.
	 */
	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	/**
	 * Calls a function of the page: prints its name and arguments.
	 */
	public Object call(String methodName, Object[] args) {
		System.out.println("JSObject.call " + methodName + Arrays.toString(args));
		return null;
	}
}
