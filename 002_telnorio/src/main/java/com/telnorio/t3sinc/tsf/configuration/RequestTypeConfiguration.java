/*
 * Loads the request type configuration XML once into a shared singleton and answers component
 * lookups through a JXPath context over it.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import java.util.Iterator;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;

public final class RequestTypeConfiguration {
    
    private Container reqConfiguration = null;

    private JXPathContext reqContext;
    
    private static RequestTypeConfiguration instance;
    
    private RequestTypeConfiguration() {
        doInitializeConfiguration();
    }

    private void doInitializeConfiguration() {
        reqConfiguration = new DocumentContainer(Configuration.getConfigurationURL("/conf/sinc/fixed/request_type_configuration.xml"));
        reqContext = JXPathContext.newContext(reqConfiguration);        
    }

    public synchronized Iterator getComponents(String key) {
        // Yields each component node under the request_type whose key attribute equals the given
        // key; an unknown key gives an empty iterator.
        return reqContext.iterate("request_types/request_type[@key=\'" + key + "\']/components/component");
    }
    
    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized RequestTypeConfiguration getInstance(){
        if(instance == null){
            instance = new RequestTypeConfiguration();
        }
        return instance;
    }
}
