/*
 * Turns the menu Document from DocCreator's "db" source into a browser script that builds and
 * writes a two-level WebFXTree. getMenu runs init, which loads the document and passes it to
 * setMenu. setMenu writes one tree item per top-level element, and menu_sub1 writes one item per
 * direct child; grandchildren are not written. Text from the document goes through
 * escapeScriptString before it is put inside quotes.
 */
package com.telnorio.t3sinc.tsf.menu;

import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;

public class BookmarkMenu extends MenuCreator{
	private static final Logger logger = Logger.getLogger(BookmarkMenu.class);
	
	final String DOCUMENT_TYPE ="db";
	final String TREE_MENU_NAME = "메뉴";	
	final String TREE_MENU_TYPE = "classic";
	
	/**
	 * Shared by setMenu and menu_sub1 and never cleared.
	 */
	StringBuffer menuScript = new StringBuffer();
	Document doc = null;
	
	public BookmarkMenu(){
	}
	
	private void init(){
		doc = DocCreator.factory(DOCUMENT_TYPE).getDoc();
		setMenu(doc);
	}
	
	private void setMenu(Document doc){
		
		menuScript.append("if (document.getElementById) { \r");
		menuScript.append("\tvar bookmark = new WebFXTree('"+TREE_MENU_NAME+"', null, '"+TREE_MENU_TYPE+"'); \r");
		menuScript.append("\tbookmark.target='mainFrame'; \r");

		Element el = doc.getRootElement();
		List children = el.getChildren();
		
		for(int i=0; i<children.size();i++)
		{
			Element children_el = (Element)children.get(i);
			String name = children_el.getAttributeValue("name");

			// Top-level items are named a0, a1 and so on by index; that name becomes the parent
			// argument for the children written by menu_sub1.
			menuScript.append("\tvar a"+i+" = new WebFXTreeItem('"+escapeScriptString(name)+"', null, bookmark); \r");
			menuScript.append("\ta"+i+".target = 'mainFrame'; \r");
			
			if(children_el.getChildren().size() > 0){
				menu_sub1(children_el, "a"+i);
			}	
		}
		menuScript.append("\tdocument.write(bookmark); \r");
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

	    	// url, icon and openIcon come back from scriptNullCheck already quoted or as null, so
	    	// they go into the script unquoted.
	    	menuScript.append("	var b"+i+" = new WebFXTreeItem('"+escapeScriptString(name)+"', "+url+", "+subMenu_String+", "+icon+", "+openIcon+"); \r");
	    	menuScript.append("	b"+i+".target = 'mainFrame'; \r");    		
		}
	}
	/**
	 * Null or empty becomes the script literal null. Anything else is escaped and quoted, e.g. /x.do
	 * becomes '/x.do'.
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
		// Each call appends another full script to menuScript, so a second call on one instance
		// returns the script twice.
		init();
		return menuScript.toString();
	}
	
	public static void main(String[] args){
		BookmarkMenu bookmark = new BookmarkMenu();
		logger.info(bookmark.getMenu());
	}
}
