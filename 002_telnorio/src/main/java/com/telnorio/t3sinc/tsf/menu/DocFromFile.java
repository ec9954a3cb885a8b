/*
 * A DocCreator whose getDoc returns null and whose constructor does nothing.
 */
package com.telnorio.t3sinc.tsf.menu;

import org.jdom.Document;

public class DocFromFile extends DocCreator{
	
	
	
	DocFromFile(){
	}
	
	
	private void init()
	{
		
	}
	
	protected Document getDoc(){
		return null;
	}
}
