/*
 * Renders the menu and favourites Documents found in the parameters under _moon_menus and
 * _moon_favorites into JavaScript blocks. One block builds a tree with WebFXTree and
 * WebFXTreeItem, the other with WebFXTree1 and WebFXTreeItem1. executeComponent produces both
 * scripts and must run before makeExecutionEndStateParameter, which puts them into a fresh result
 * data map together with the incoming _moon_resultdata. Each tree goes three levels below its
 * root, with items named a{i}, b{i} and c{i}. Each attribute value is escaped before it enters a
 * script literal.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.MenuConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.menus.ParameterStateOfMenuScriptGenerationEnd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * 파라미터로 받은 메뉴/즐겨찾기 문서로 트리 스크립트를 만드는 컴포넌트.
 */

public class SincMenuScriptGenerationComponent extends SincComponentAbstract
{
	final String DOCUMENT_TYPE = "db";

	final String TREE_MENU_NAME = "Menu";

	final String TREE_MENU_TYPE = "classic";

	private String personalMenuScript;

	private String personalFavoriteScript;

	private MenuConfiguration configuration = MenuConfiguration.getInstance();

	public void executeComponent() throws SincComponentExecutionException
	{
		// Both parameters must hold non-null Documents, since the render methods read their root
		// element straight away.
		personalMenuScript = getMenuString((Document) getParameterInParameterInterface("_moon_menus"));
		personalFavoriteScript = getFavoriteMenuString((Document) getParameterInParameterInterface("_moon_favorites"));
	}

	/**
	 * makeExecutionEndStateParameter : 생성한 스크립트와 ResultData를 담은 종료 상태 Parameter를 만든다.
	 * 
	 * @return SincParameterInterface
	 */
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		Map resultData = (Map) getParameterInParameterInterface("_moon_resultdata");
		Map parameterMap = new HashMap();

		Map resultDataMap = new HashMap();

		// The scripts go in first and the incoming result data is copied over them, so an incoming
		// _moon_menus or _moon_favorites entry replaces the generated script.
		if (personalMenuScript != null)
		{
			resultDataMap.put("_moon_menus", personalMenuScript);
		}

		if (personalFavoriteScript != null)
		{
			resultDataMap.put("_moon_favorites", personalFavoriteScript);
		}

		//--- ResultData넣어주기 ---//
		if (resultData != null)
		{
			// The incoming map is copied whole, menus included; it is only read here, never
			// changed.
			resultDataMap.putAll(resultData);
		}

		parameterMap.put("_moon_resultdata", resultDataMap);

		return new ParameterStateOfMenuScriptGenerationEnd(getParameterInterface(), parameterMap);
	}

	/**
	 * 메뉴 스크립트를 획득하기 위한 메소드.
	 * 
	 * @param menuDocument Document
	 * @return String
	 */
	private String getMenuString(Document menuDocument)
	{
		StringBuffer menuScript = new StringBuffer();
		menuScript.append("if (document.getElementById) { \r");
		menuScript.append("\tvar tree = ");
		menuScript.append("new WebFXTree('Menu', null, '" + TREE_MENU_TYPE + "'); \r");
		menuScript.append("\ttree.target='mainFrame'; \r");

		List children = menuDocument.getRootElement().getChildren();

		for (int i = 0; i < children.size(); i++)
		{
			Element element = (Element) children.get(i);
			String el1_name = escapeScriptString(element.getAttributeValue("name"));
			// Top menu items here carry their url, so a top item with no url renders as new
			// WebFXTreeItem('Home', null, tree), and one with url main.jsp as new
			// WebFXTreeItem('Home', 'main.jsp', tree).
			String el1_url = scriptNullCheck(element.getAttributeValue("url"));
			menuScript.append("\tvar a" + i + " = ");
			menuScript.append("new WebFXTreeItem('" + el1_name + "', " + el1_url + ", tree); \r");
			menuScript.append("\ta" + i + ".target = 'mainFrame'; \r");

			if (element.getChildren().size() > 0)
			{
				menuScript.append(getMenuSub1(element, "a" + i));
			}
		}

		menuScript.append("\tdocument.write(tree); \r");
		menuScript.append("}");

		return menuScript.toString();
	}

	/**
	 * Names restart at b0 under each top item and are declared again. Each bN is used as parent
	 * for its c items right after its declaration, so every child is attached to the right item.
	 */
	private String getMenuSub1(Element element, String prefix)
	{
		StringBuffer menuScript = new StringBuffer();

		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Element el_sub = (Element) children.get(i);
			String el_sub_name = escapeScriptString(el_sub.getAttributeValue("name"));
			String el_sub_url = this.scriptNullCheck(el_sub.getAttributeValue("url"));
			String el_sub_icon = this.scriptNullCheck(el_sub.getAttributeValue("icon"));
			String el_sub_openicon = this.scriptNullCheck(el_sub.getAttributeValue("openicon"));
			String strPrefix = "b";
			menuScript.append("\tvar " + strPrefix + i + " = ");
			menuScript.append("new WebFXTreeItem('" + el_sub_name + "', " + el_sub_url + ", " + prefix + ", " + el_sub_icon + ", "
					+ el_sub_openicon + "); \r");
			menuScript.append("\t" + strPrefix + i + ".target = 'mainFrame'; \r");

			if (el_sub.getChildren().size() > 0)
			{
				menuScript.append(getMenuSub2(el_sub, strPrefix + i));
			}
		}

		return menuScript.toString();
	}

	/**
	 * Deepest menu level: the children of c items are not written, so nothing below the third
	 * level appears in the script.
	 */
	private String getMenuSub2(Element element, String prefix)
	{
		StringBuffer returnValue = new StringBuffer();

		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Element el_sub = (Element) children.get(i);
			String el_sub_name = escapeScriptString(el_sub.getAttributeValue("name"));
			String el_sub_url = this.scriptNullCheck(el_sub.getAttributeValue("url"));
			String el_sub_icon = this.scriptNullCheck(el_sub.getAttributeValue("icon"));
			String el_sub_openicon = this.scriptNullCheck(el_sub.getAttributeValue("openicon"));

			String strPrefix = "c";
			returnValue.append("\tvar " + strPrefix + i + " = ");
			returnValue.append("new WebFXTreeItem('" + el_sub_name + "', " + el_sub_url + ", " + prefix + ", " + el_sub_icon + ", "
					+ el_sub_openicon + "); \r");
			returnValue.append("\t" + strPrefix + i + ".target = 'mainFrame'; \r");
		}
		return returnValue.toString();
	}

	private String getFavoriteMenuString(Document menuDocument)
	{
		StringBuffer favoriteScript = new StringBuffer();
		favoriteScript.append("if (document.getElementById) { \r");
		favoriteScript.append("\tvar tree1 = ");
		favoriteScript.append("new WebFXTree1('Menu', null, '" + TREE_MENU_TYPE + "'); \r");
		favoriteScript.append("\ttree1.target='mainFrame'; \r");

		List children = menuDocument.getRootElement().getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Element element = (Element) children.get(i);
			String el1_name = escapeScriptString(element.getAttributeValue("name"));
			// Favourite top items take url, icon and openicon. When both icons are missing this
			// gives, e.g., new WebFXTreeItem1('Mail', 'mail.jsp', tree1, null, null).
			String el1_icon = this.scriptNullCheck(element.getAttributeValue("icon"));
			String el1_openicon = this.scriptNullCheck(element.getAttributeValue("openicon"));
			String el1_url = this.scriptNullCheck(element.getAttributeValue("url"));

			favoriteScript.append("\tvar a" + i + " = ");
			favoriteScript.append("new WebFXTreeItem1('" + el1_name + "', " + el1_url + ", tree1, " + el1_icon
					+ ", " + el1_openicon + "); \r");
			favoriteScript.append("\ta" + i + ".target = 'mainFrame'; \r");
			if (element.getChildren().size() > 0)
			{
				favoriteScript.append(getFavoriteSub1(element, "a" + i));
			}
		}

		favoriteScript.append("\tdocument.write(tree1); \r");
		favoriteScript.append("}");

		return favoriteScript.toString();
	}

	/**
	 * Writes the children of one favourite top item as b0, b1, ... under the given parent
	 * variable, and goes one level further only for children that have their own children.
	 */
	private String getFavoriteSub1(Element element, String prefix)
	{
		StringBuffer returnValue = new StringBuffer();
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Element el_sub = (Element) children.get(i);
			String el_sub_name = escapeScriptString(el_sub.getAttributeValue("name"));
			String el_sub_url = this.scriptNullCheck(el_sub.getAttributeValue("url"));
			String el_sub_icon = this.scriptNullCheck(el_sub.getAttributeValue("icon"));
			String el_sub_openicon = this.scriptNullCheck(el_sub.getAttributeValue("openicon"));
			String strPrefix = "b";
			returnValue.append("\tvar " + strPrefix + i + " = ");
			returnValue.append("new WebFXTreeItem1('" + el_sub_name + "', " + el_sub_url + ", " + prefix + ", " + el_sub_icon + ", "
					+ el_sub_openicon + "); \r");
			returnValue.append("\t" + strPrefix + i + ".target = 'mainFrame'; \r");
			if (el_sub.getChildren().size() > 0)
			{
				returnValue.append(getFavoriteSub2(el_sub, strPrefix + i));
			}
		}
		return returnValue.toString();
	}

	/**
	 * Deepest favourites level; items here get no children in the script, whatever the document
	 * holds.
	 */
	private String getFavoriteSub2(Element element, String prefix)
	{
		StringBuffer returnValue = new StringBuffer();
		List children = element.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Element el_sub = (Element) children.get(i);
			String el_sub_name = escapeScriptString(el_sub.getAttributeValue("name"));
			String el_sub_url = this.scriptNullCheck(el_sub.getAttributeValue("url"));
			String el_sub_icon = this.scriptNullCheck(el_sub.getAttributeValue("icon"));
			String el_sub_openicon = this.scriptNullCheck(el_sub.getAttributeValue("openicon"));
			String strPrefix = "c";
			returnValue.append("\tvar " + strPrefix + i + " = ");
			returnValue.append("new WebFXTreeItem1('" + el_sub_name + "', " + el_sub_url + ", " + prefix + ", " + el_sub_icon + ", "
					+ el_sub_openicon + "); \r");
			returnValue.append("\t" + strPrefix + i + ".target = 'mainFrame'; \r");
		}
		return returnValue.toString();
	}

	/**
	 * Null or empty gives the bare literal null; any other text is escaped and wrapped in single
	 * quotes, so icon.gif gives 'icon.gif'.
	 */
	private String scriptNullCheck(String value)
	{
		String returnValue = null;
		if ((value == null) || value.equals(""))
		{
			returnValue = "null";
		} else
		{
			returnValue = "'" + escapeScriptString(value) + "'";
		}
		return returnValue;
	}

	private String escapeScriptString(String value)
	{
		if (value == null)
		{
			return null;
		}
		StringBuffer escaped = new StringBuffer(value.length());
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			switch (c)
			{
				case '\\':
					escaped.append("\\\\");
					break;
				case '\'':
					escaped.append("\\'");
					break;
				case '"':
					escaped.append("\\\"");
					break;
				case '\n':
					escaped.append("\\n");
					break;
				case '\r':
					escaped.append("\\r");
					break;
				default:
					if (c < 0x20 || c == '<' || c == '>' || c == '&' || c == 0x2028 || c == 0x2029)
					{
						String hex = Integer.toHexString(c);
						escaped.append("\\u");
						for (int k = hex.length(); k < 4; k++)
						{
							escaped.append('0');
						}
						escaped.append(hex);
					} else
					{
						escaped.append(c);
					}
			}
		}
		return escaped.toString();
	}
}
