/*
 * Turns the menu Document from DocCreator's "db" source into a script for a MenuBar with one
 * MenuButton per top-level element and pulldown Menu objects beneath. Declarations and items go
 * into menuSub, and the button lines and the final write go into menuBar. getMenu runs init and
 * returns menuSub before menuBar, so each a variable exists before a MenuButton uses it. menu_sub1
 * fills a top-level menu, and menu_sub2 fills a submenu one level down.
 */
package com.telnorio.t3sinc.tsf.menu;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class PersonMenu extends MenuCreator{
	private static final Logger logger = Logger.getLogger(PersonMenu.class);
	
	final String DOCUMENT_TYPE ="db";
	
	StringBuffer menuBar = new StringBuffer();
	StringBuffer menuSub = new StringBuffer();
	Document doc = null;
	
	public PersonMenu(){
	}
	
	private void init(){
		doc = DocCreator.factory(DOCUMENT_TYPE).getDoc();
		setMenu(doc);
	}
	private void setMenu(Document doc){
		menuSub.append("var menuBar = new MenuBar(); \r");
		
		Element el = doc.getRootElement();
		List children = el.getChildren();
		
		for(int i=0; i<children.size();i++)
		{
			Element children_el = (Element)children.get(i);
			String name = children_el.getAttributeValue("name");
			
			menuBar.append("menuBar.add(new MenuButton('"+escapeScriptString(name)+"', a"+i+" )); \r");
			
			if(children_el.getChildren().size() > 0){
				menu_sub1(children_el, "a"+i);
			}else{
				menuSub.append("var a"+i+" = new Menu(); \r");
			}
		}		
		menuBar.append("menuBar.write();");
	}
	
	private void menu_sub1(Element parent_el, String subMenu_String)
	{
		List children = parent_el.getChildren();
		menuSub.append("var "+subMenu_String+" = new Menu(); \r");
		
		for(int i=0; i<children.size();i++)
		{
			Element children_el = (Element)children.get(i);
			String name = children_el.getAttributeValue("name");
    		String url = children_el.getAttributeValue("url");
    		url = scriptNullCheck(url);
    		String icon = children_el.getAttributeValue("icon"); 
    		icon = scriptNullCheck(icon);
			
    		// A child with children of its own gets its b Menu as the fourth MenuItem argument,
    		// and menu_sub2 then adds the grandchildren to it.
    		if(children_el.getChildren().size() > 0){
		    	menuSub.append("var b"+i+" = new Menu(); \r");
		    	menuSub.append(subMenu_String+".add(new MenuItem('"+escapeScriptString(name)+"', "+url+", "+icon+" , b"+i+" ) ); \r");
		    	menu_sub2(children_el, "b"+i);
			}else{
		    	menuSub.append("var b"+i+" = new Menu(); \r");
				menuSub.append(subMenu_String+".add(new MenuItem('"+escapeScriptString(name)+"', "+url+", "+icon+") ); \r");
			}
		}
	}
	private void menu_sub2(Element parent_el, String subMenu_String)
	{
		List children = parent_el.getChildren();
		for(int i=0; i<children.size();i++)
		{
			Element children_el = (Element)children.get(i);
			String name = children_el.getAttributeValue("name");
    		String url = children_el.getAttributeValue("url");
    		url = scriptNullCheck(url);
    		String icon = children_el.getAttributeValue("icon"); 
    		icon = scriptNullCheck(icon);
    		// Grandchildren get only name, url and icon; anything below them is not written.
    		menuSub.append(subMenu_String+".add(new MenuItem('"+escapeScriptString(name)+"', "+url+", "+icon+") ); \r");			
		}
	}	
	
	protected String getMenu(){
		// Each call appends to both buffers again, so call it once per instance.
		init();
		return menuSub.toString()+menuBar.toString();
	}	

	private String scriptNullCheck(String msg)
	{
		if(msg == null || msg.equals("")){
			msg = "null";
		}else{
			msg = "'"+escapeScriptString(msg)+"'";
		}
		return msg;
	}
	
	public static void main(String[] args){
		PersonMenu person = new PersonMenu();
		logger.info(person.getMenu());
	}
}
