/*
 * Loads an applet class by name, feeds it parameters from a properties file and acts as both its
 * stub and its context, then shows it in a frame built on the event thread. Parameter names are
 * lowercased when stored and when looked up, so they match without regard to case. Document
 * requests and status text are printed to standard output instead of being shown, which lets a
 * caller capture them.
 */
package demo;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does an applet viewer's part for one applet: java demo.AppletHost APPLET_CLASS [PARAMETERS_FILE].
 * The parameters file holds name=value lines (names without case, as in an applet tag; width and
 * height size the window). Document and code base are the working directory, which holds images/.
 */
@SuppressWarnings({"deprecation", "removal", "unchecked"})
public final class AppletHost
	implements AppletStub, AppletContext
{
	private final Applet applet;
	private final Properties parameters = new Properties();
	private final URL base;

	private AppletHost( Applet applet, Properties params ) throws Exception
	{
		this.applet = applet;
		Enumeration names = params.propertyNames();
		while( names.hasMoreElements() ) {
			String name = (String) names.nextElement();
			// Names that differ only in case collapse into one entry; whichever is enumerated last
			// wins.
			parameters.setProperty( name.toLowerCase(), params.getProperty(name) );
		}
		// An existing directory gets a trailing slash from toURI, so relative URLs such as
		// images/x.png resolve inside it.
		base = new File( "." ).getCanonicalFile().toURI().toURL();
	}

	public static void main( String[] args ) throws Exception
	{
		if( args.length == 0 ) {
			System.err.println( "usage: java demo.AppletHost APPLET_CLASS [PARAMETERS_FILE]" );
			// Exit code 2 when no applet class is given.
			System.exit( 2 );
		}
		open( args[0], args.length > 1 ? args[1] : null );
	}

	/**
	 * Creates the applet, calls init() and start() and shows it in a frame; returns the applet.
	 */
	public static Applet open( final String className, String parametersFile ) throws Exception
	{
		Properties params = new Properties();
		if( parametersFile != null ) {
			// Read through a UTF-8 Reader, so non-ASCII values keep their characters.
			Reader in = new InputStreamReader( new FileInputStream(parametersFile), "UTF-8" );
			try {
				params.load( in );
			} finally {
				in.close();
			}
		}
		final Applet applet = (Applet) Class.forName( className ).getDeclaredConstructor().newInstance();
		final AppletHost host = new AppletHost( applet, params );
		// The stub is set before init so the applet can read its parameters there.
		applet.setStub( host );
		// Waited for, so open returns only after init and start have run.
		SwingUtilities.invokeAndWait( new Runnable() {
			public void run()
			{
				JFrame frame = new JFrame( className );
				frame.setDefaultCloseOperation( JFrame.DISPOSE_ON_CLOSE );
				frame.addWindowListener( new WindowAdapter() {
					public void windowClosing( WindowEvent e )
					{
						// Stops, then destroys the applet as the window closes; DISPOSE_ON_CLOSE
						// then removes the frame.
						applet.stop();
						applet.destroy();
					}
				} );
				// Set before pack so the frame fits it; missing width or height fall back to 720
				// by 510, and a non-numeric value throws NumberFormatException.
				applet.setPreferredSize( new Dimension(host.size("width", 720), host.size("height", 510)) );
				frame.getContentPane().add( applet );
				applet.init();
				frame.pack();
				frame.setVisible( true );
				applet.start();
			}
		} );
		return applet;
	}

	private int size( String name, int dflt )
	{
		String v = getParameter( name );
		return v == null ? dflt : Integer.parseInt( v.trim() );
	}

	// AppletStub

	public boolean isActive()
	{
		return applet.isShowing();
	}

	public URL getDocumentBase()
	{
		return base;
	}

	public URL getCodeBase()
	{
		return base;
	}

	public String getParameter( String name )
	{
		return parameters.getProperty( name.toLowerCase() );
	}

	public AppletContext getAppletContext()
	{
		return this;
	}

	public void appletResize( int width, int height )
	{
		applet.setSize( width, height );
	}

	// AppletContext

	public Image getImage( URL url )
	{
		return Toolkit.getDefaultToolkit().createImage( url );
	}

	public AudioClip getAudioClip( URL url )
	{
		return null;
	}

	public Applet getApplet( String name )
	{
		return null;
	}

	public Enumeration getApplets()
	{
		return Collections.enumeration( Collections.singleton(applet) );
	}

	public void showDocument( URL url )
	{
		// Printed rather than opened, so output captured from standard output holds each request.
		System.out.println( "showDocument " + url );
	}

	public void showDocument( URL url, String target )
	{
		System.out.println( "showDocument " + url + " " + target );
	}

	public void showStatus( String status )
	{
		System.out.println( "status " + status );
	}

	public void setStream( String key, InputStream stream )
	{
	}

	public InputStream getStream( String key )
	{
		return null;
	}

	public Iterator getStreamKeys()
	{
		return Collections.EMPTY_LIST.iterator();
	}
}
