/*
 * Picks the Document source by type key: "file" gives DocFromFile, "db" gives DocFromDB, any other
 * key throws RuntimeException.
 */
package com.telnorio.t3sinc.tsf.menu;

import org.jdom.Document;

public abstract class DocCreator {
	
	protected static DocCreator factory(String type)
	{
		if(type.equals("file"))
		{
			return new DocFromFile();
		}
		else if(type.equals("db"))
		{
			return new DocFromDB();
		}
		else
		{
			throw new RuntimeException("Bad type creation: " + type);
		}
	}
	
	protected abstract Document getDoc();

}
