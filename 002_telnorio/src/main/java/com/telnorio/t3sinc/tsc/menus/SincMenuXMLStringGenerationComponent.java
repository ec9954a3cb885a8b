/*
 * Serializes the menu and favorites JDOM documents found in the parameter interface into XML
 * strings and passes them on in an end-state parameter. executeComponent must run first, because
 * it fills the two string fields that makeExecutionEndStateParameter later reads. That method
 * merges the strings with any existing result data under the result-data key. Two private helpers
 * strip from an element tree every attribute except name, job and description, matched
 * case-insensitively.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.menus.ParameterStateOfMenuXMLStringGenerationEnd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class SincMenuXMLStringGenerationComponent extends SincComponentAbstract {
	
	/**
	 * Set by executeComponent and read by makeExecutionEndStateParameter.
	 */
	private String personalMenuXMLString;
	private String personalFavoriteXMLString;
	
	/**
	 * Makes the personal menu and favorite xml strings.
	 */
	public void executeComponent() throws SincComponentExecutionException {
		
		Document menuDocument = (Document)getParameterInParameterInterface("_moon_menus");
		// A null document makes getMenuXMLString throw a NullPointerException, since it
		// dereferences the document before serializing it.
		personalMenuXMLString = getMenuXMLString(menuDocument);
		
		Document favoriteDocument = (Document)getParameterInParameterInterface("_moon_favorites");
		personalFavoriteXMLString = getMenuXMLString(favoriteDocument);
			
		

	}
	
	/**
	 * Builds the end state parameter carrying the personal menu and favorite xml strings.
	 */
	protected SincParameterInterface makeExecutionEndStateParameter() {
		Map resultDataMap = (Map)getParameterInParameterInterface("_moon_resultdata");
		
		Map resultColumnParameterMap = new HashMap();
		Map parameterMap = new HashMap();
				
		// Null strings are left out of the map rather than stored as null values.
		if (personalMenuXMLString != null) {
			parameterMap.put("_moon_menus", personalMenuXMLString);			
		}				
		if (personalFavoriteXMLString != null) {
			parameterMap.put("_moon_favorites", personalFavoriteXMLString);			
		}
		
		// Existing result data is copied in last, so any _moon_menus or _moon_favorites entry
		// already there replaces the newly generated string.
		if(resultDataMap != null) {
			parameterMap.putAll(resultDataMap);
		}
		
		resultColumnParameterMap.put("_moon_resultdata", parameterMap);
				
		// Only the favorites key is passed as a key to remove; the menus key is not in the list.
		List removeKeyList = new ArrayList();
		removeKeyList.add("_moon_favorites");
				
		
						
		return new ParameterStateOfMenuXMLStringGenerationEnd(getParameterInterface(), removeKeyList, resultColumnParameterMap);		
	}
	
	/**
	 * This method is to get a menu xml string.
	 * @param document - an xml document.
	 */
	private String getMenuXMLString(Document document) {
		Element rootElement = document.getRootElement();		
							
		XMLOutputter xmlOutputter = new XMLOutputter();						
		
		// The default XMLOutputter serializes the whole document, not only the root element.
		return xmlOutputter.outputString(document);
	}
	
	/**
	 * Clears the element's disallowed attributes first, then recurses depth-first into each child
	 * element; it returns true in every case.
	 */
	private boolean removeElementAttributesRecursively(Element element) {
		removeMyElementAttributes(element);
		List childList = element.getChildren();
		for(Iterator itrChild = childList.iterator();itrChild.hasNext();) {
			Element childElement = (Element)itrChild.next();
			if(childElement != null) {
				removeElementAttributesRecursively(childElement);
			}
		}		
		return true;
	}
	
	private boolean removeMyElementAttributes(Element element) {
		List atts = element.getAttributes();
	    
		for(Iterator itrAtt = atts.iterator();itrAtt.hasNext();) {
			Attribute attribute = (Attribute)itrAtt.next();
			String attributeName = attribute.getName();
			
			//preserve name, job and description attribute.
			//possible to preserve other attribute modifying below condition.
			if(!(attributeName.equalsIgnoreCase("name")
					|| attributeName.equalsIgnoreCase("job")
					|| attributeName.equalsIgnoreCase("description"))) {
				// Removing through the iterator rather than the list avoids a
				// ConcurrentModificationException during the loop; for example, attributes id,
				// Name and url reduce to Name.
				itrAtt.remove();
			}			
		}
		return true;
	}
}
