/*
 * Lazily built singleton that loads one component-type XML document from the configuration
 * location and answers lookups on it through JXPath. Each lookup finds the component element whose
 * key attribute equals the given name, and returns the text of its class or factory child as a
 * String, or null when the value is null.
 */
package com.telnorio.t3sinc.tsc.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.apache.commons.jxpath.xml.DocumentContainer;

public final class ComponentTypeConfiguration 
{
	private Container componentConfiguration = null;
	private JXPathContext componentContext ;
	
	private static ComponentTypeConfiguration instance ;

	private ComponentTypeConfiguration()
	{
		doInitializeConfiguration();
	}
	/**
	 * Synchronized on the class, so concurrent first calls build the instance and load the
	 * document only once.
	 */
	public static synchronized ComponentTypeConfiguration getInstance()
	{
		if(instance == null)
			instance = new ComponentTypeConfiguration();
		return instance;
	}
	private void doInitializeConfiguration()
	{
		componentConfiguration = new DocumentContainer(Configuration.getConfigurationURL("/conf/sinc/fixed/component_type_configuration.xml"));
		componentContext = JXPathContext.newContext(componentConfiguration);
	}
	/**
	 * Synchronized on the instance, so only one lookup at a time uses the shared JXPath context.
	 */
	public synchronized String getComponentClass(String componentName)
	{
		Object obj = componentContext.getValue("components/component[@key='"+componentName+"']"+"/class");
		return (obj==null)?null:obj.toString();
	}
	public synchronized String getComponentFactory(String componentName)
	{
		Object obj = componentContext.getValue("components/component[@key='"+componentName+"']"+"/factory");
		return (obj==null)?null:obj.toString();
	}
}
