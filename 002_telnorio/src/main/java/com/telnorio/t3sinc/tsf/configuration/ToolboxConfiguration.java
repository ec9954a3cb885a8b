/*
 * Reads the Velocity toolbox XML once and builds a map from each tool key to the class named for
 * it, which getTools hands out. Each key is resolved with a second JXPath query for that tool's
 * class value, and the class is then loaded with Class.forName.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;
import org.apache.log4j.Logger;

public final class ToolboxConfiguration {

    private static final Logger logger = Logger.getLogger(ToolboxConfiguration.class);

    private static ToolboxConfiguration instance;
 
    private Container toolboxConfiguration;
    
    private JXPathContext toolboxContext;
    
    private Map toolMap;
    
    private ToolboxConfiguration () {
    	doInitializeConfiguration();
    }
    
    public static ToolboxConfiguration getInstance() {
        if ( instance == null ) {
            instance = new ToolboxConfiguration();
        }
        return instance;
    }

    private void  doInitializeConfiguration() {
        toolboxConfiguration = new DocumentContainer(Configuration.getConfigurationURL("/conf/velocity/toolbox.xml"));
        toolboxContext = JXPathContext.newContext( toolboxConfiguration );
        
        toolMap = configureToolMap();
    }
    
    private Map configureToolMap() {
    	Map tm = new HashMap();
    	
        // A key equal to params is skipped, and a key whose class cannot be loaded is logged and
        // left out, so the map holds only tools whose class loaded.
        for(Iterator it = toolboxContext.iterate("toolbox/tool/key"); it.hasNext();) {
            try {
                String key = (String)it.next();
                
                if (("params").equals(key)) {
                    continue ;
                }
                
                tm.put(key, Class.forName(getClassName(key).toString()));
            } catch (ClassNotFoundException e) {
                logger.error(e);
            }
        }
    	
    	return tm;
    }
    
    private Object getClassName(String key) {
        // If several tool elements share a key, JXPath getValue returns the class of the first
        // match.
        return toolboxContext.getValue( new StringBuffer().append("toolbox/tool[key=\'").
        		append(key).append("\']/class").toString() );                                        
    }

    public Map getTools() {
    	// The constructor already builds toolMap, so this branch runs only when the map is null.
    	if (toolMap == null) {
    		toolMap = configureToolMap();
    	} 
    	// Returns the map itself, so a change made by one caller is seen by every other caller.
    	return toolMap;
    }
}
