/*
 * Turns the menu Document from DocCreator's "db" source into a browser script that builds and
 * writes a three-level WebFXTree named tree. getMenu runs init, which loads the document. setMenu
 * writes the top-level items a0, a1 and so on, menu_sub1 writes their children as b items, and
 * menu_sub2 writes the grandchildren as c items. Each new item takes its parent's variable name as
 * its parent argument. Deeper levels are not written, and all text is escaped by
 * escapeScriptString before quoting.
 */
package com.telnorio.t3sinc.tsf.menu;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class GroupMenu extends MenuCreator{
	private static final Logger logger = Logger.getLogger(GroupMenu.class);
	
	final String DOCUMENT_TYPE ="db";
	final String TREE_MENU_NAME = "메뉴";	
	final String TREE_MENU_TYPE = "classic";
	
	/**
	 * Filled by setMenu and both sub methods in document order; it is never cleared.
	 */
	StringBuffer menuScript = new StringBuffer();
	Document doc = null;
	
	public GroupMenu(){
	}
	
	private void init(){
		doc = DocCreator.factory(DOCUMENT_TYPE).getDoc();
		setMenu(doc);
	}
	
	private void setMenu(Document doc){
		
		menuScript.append("if (document.getElementById) { \r");
		menuScript.append("\tvar tree = new WebFXTree('"+TREE_MENU_NAME+"', null, '"+TREE_MENU_TYPE+"'); \r");
		menuScript.append("\ttree.target='mainFrame'; \r");

		Element el = doc.getRootElement();
		List children = el.getChildren();
		
		for(int i=0; i<children.size();i++)
		{
			Element children_el = (Element)children.get(i);
			String name = children_el.getAttributeValue("name");

			// Top-level items are always written with a null link; only the elements below them
			// carry a url.
			menuScript.append("\tvar a"+i+" = new WebFXTreeItem('"+escapeScriptString(name)+"', null, tree); \r");
			menuScript.append("\ta"+i+".target = 'mainFrame'; \r");

			if(children_el.getChildren().size() > 0){
				menu_sub1(children_el, "a"+i);
			}
		}		
		menuScript.append("\tdocument.write(tree); \r");
		menuScript.append("}");
	}
	private void menu_sub1(Element parent_el, String subMenu_String)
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
    		String openIcon = children_el.getAttributeValue("openicon");
    		openIcon = scriptNullCheck(openIcon);

	    	// The arguments are name, url, parent variable, icon and open icon; url and both icons
	    	// come from scriptNullCheck as a quoted string or null.
	    	menuScript.append("	var b"+i+" = new WebFXTreeItem('"+escapeScriptString(name)+"', "+url+", "+subMenu_String+", "+icon+", "+openIcon+"); \r");
	    	menuScript.append("	b"+i+".target = 'mainFrame'; \r");
	    	
	    	if(children_el.getChildren().size() > 0){
	    		menu_sub2(children_el, "b"+i);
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
    		String openIcon = children_el.getAttributeValue("openicon");
    		openIcon = scriptNullCheck(openIcon);

	    	// Third-level items are numbered from zero again under each parent, so the first
	    	// grandchild of every b item is c0.
	    	menuScript.append("	var c"+i+" = new WebFXTreeItem('"+escapeScriptString(name)+"', "+url+", "+subMenu_String+", "+icon+", "+openIcon+"); \r");
	    	menuScript.append("	c"+i+".target = 'mainFrame'; \r");
		}
	}	
	
	/**
	 * Null or empty becomes the script literal null. Otherwise the text is escaped and quoted, e.g.
	 * /x.do becomes '/x.do'.
	 */
	private String scriptNullCheck(String msg)
	{
		if(msg == null || msg.equals("")){
			msg = "null";
		}else{
			msg = "'"+escapeScriptString(msg)+"'";
		}
		return msg;
	}
	protected String getMenu(){
		// A second call on the same instance appends the whole script to menuScript again.
		init();
		return menuScript.toString();
	}
	
	public static void main(String[] args){
		GroupMenu group = new GroupMenu();
		logger.info(group.getMenu());
	}
}
