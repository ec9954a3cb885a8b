/*
 * Looks up the menu and favourites documents for the menus list in the result data and turns each
 * into a JavaScript block that builds a WebFX tree in the page. executeComponent fills
 * resultDataMap and the two script fields, and makeExecutionEndStateParameter reads them
 * afterwards, putting the scripts into a new result data map under _moon_menus and
 * _moon_favorites. Each tree is written three levels below its root: top items a{i}, their
 * children b{i} and grandchildren c{i}, each level by its own method. Every attribute value goes
 * through escapeScriptString, directly or via scriptNullCheck, before it is placed in a script
 * literal.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.MenuConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.menus.ParameterStateOfMenuEnd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;

/**
 * resultdata의 menus로 메뉴 문서를 조회하고 메뉴/즐겨찾기 트리 스크립트를 만드는 컴포넌트.
 */

public class SincMenuComponent extends SincComponentAbstract
{
	final String DOCUMENT_TYPE = "db";

	final String TREE_MENU_NAME = "Menu";

	final String TREE_MENU_TYPE = "classic";

	/**
	 * Written only when result data is present; while it is null, makeExecutionEndStateParameter
	 * leaves _moon_menus out of the result data.
	 */
	private String personalMenuScript;

	private String personalFavoriteScript;

	private Map resultDataMap;

	public void executeComponent() throws SincComponentExecutionException
	{
		Object resultData = getParameterInParameterInterface("_moon_resultdata");

		MenuConfiguration menuConfiguration = MenuConfiguration.getInstance();

		// Without result data the method returns before any lookup, so neither script field is
		// written on this run.
		if (resultData == null)
		{
			return;
		}

		resultDataMap = (Map) resultData;

		// The lookup result is read for Documents under _moon_menus and _moon_favorites, and each
		// is rendered into its own script.
		Map menuDocumentMap = menuConfiguration.getMenuInformation((List) resultDataMap.get("menus"));

		personalMenuScript = getMenuString((Document) menuDocumentMap.get("_moon_menus"));
		personalFavoriteScript = getFavoriteMenuString((Document) menuDocumentMap.get("_moon_favorites"));
	}

	/**
	 * makeExecutionEndStateParameter : 생성한 스크립트와 ResultData를 담은 종료 상태 Parameter를 만든다.
	 * 
	 * @return SincParameterInterface
	 */
	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		Map parameterMap = new HashMap();
		Map newResultDataMap = new HashMap();

		// The scripts go in first and the result data is copied after them, so a result-data entry
		// with the same key replaces the generated script.
		if (personalMenuScript != null)
		{
			newResultDataMap.put("_moon_menus", personalMenuScript);
		}

		if (personalFavoriteScript != null)
		{
			newResultDataMap.put("_moon_favorites", personalFavoriteScript);
		}

		//--- ResultData넣어주기 ---//
		if (resultDataMap != null)
		{
			// menus is removed before the copy, so the end state carries every other result-data
			// entry and no menu list.
			resultDataMap.remove("menus");
			newResultDataMap.putAll(resultDataMap);
		}

		parameterMap.put("_moon_resultdata", newResultDataMap);

		return new ParameterStateOfMenuEnd(getParameterInterface(), parameterMap);
	}

	/**
	 * 메뉴 문서로 Web에서 사용 가능한 Script를 만들어내는 메서드.
	 * 
	 * @param menuDocument
	 *            메뉴문서
	 * @return Script String
	 */
	private String getMenuString(Document menuDocument)
	{
		StringBuffer menuScript = new StringBuffer();
		// For one top item A with a child B whose url is x.jsp, the output is: if
		// (document.getElementById) { var tree = new WebFXTree('Menu', null, 'classic');
		// tree.target='mainFrame'; var a0 = new WebFXTreeItem('A', null, tree); a0.target =
		// 'mainFrame'; var b0 = new WebFXTreeItem('B', 'x.jsp', a0, null, null); b0.target =
		// 'mainFrame'; document.write(tree); }, with each statement indented by a tab and ended by
		// a carriage return.
		menuScript.append("if (document.getElementById) { \r");
		menuScript.append("\tvar tree = ");
		menuScript.append("new WebFXTree('Menu', null, '" + TREE_MENU_TYPE + "'); \r");
		menuScript.append("\ttree.target='mainFrame'; \r");

		List children = menuDocument.getRootElement().getChildren();

		for (int i = 0; i < children.size(); i++)
		{
			Element element = (Element) children.get(i);
			String el1_name = escapeScriptString(element.getAttributeValue("name"));
			menuScript.append("\tvar a" + i + " = ");
			// In this tree, top items always get a null url and hang from tree; a missing name
			// attribute is concatenated as the text null inside the quotes.
			menuScript.append("new WebFXTreeItem('" + el1_name + "', " + "null, tree); \r");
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
	 * Names restart at b0 under each top item, so the same JavaScript variable is declared again.
	 * This works because each bN is used as parent for its c items right after it is declared,
	 * before the next sibling reuses the name.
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
	 * Last level: children of c items are not visited, so the tree goes no deeper than three
	 * levels below its root.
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

	/**
	 * Favorites tree. It has the same layout as the menu tree, but uses WebFXTree1 and
	 * WebFXTreeItem1 and the variable tree1. Its top items, the favourites, carry their url.
	 */
	private String getFavoriteMenuString(Document menuDocument)
	{
		StringBuffer menuScript = new StringBuffer();
		menuScript.append("if (document.getElementById) { \r");
		menuScript.append("\tvar tree1 = ");
		menuScript.append("new WebFXTree1('Menu', null, '" + TREE_MENU_TYPE + "'); \r");
		menuScript.append("\ttree1.target='mainFrame'; \r");

		List children = menuDocument.getRootElement().getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			Element element = (Element) children.get(i);
			String el1_name = escapeScriptString(element.getAttributeValue("name"));
			String el1_url = scriptNullCheck(element.getAttributeValue("url"));
			menuScript.append("\tvar a" + i + " = ");
			menuScript.append("new WebFXTreeItem1('" + el1_name + "', " + el1_url + ", tree1); \r");
			menuScript.append("\ta" + i + ".target = 'mainFrame'; \r");
			if (element.getChildren().size() > 0)
			{
				menuScript.append(getFavoriteSub1(element, "a" + i));
			}
		}

		menuScript.append("\tdocument.write(tree1); \r");
		menuScript.append("}");

		return menuScript.toString();
	}

	/**
	 * Same layout as getMenuSub1, but with WebFXTreeItem1; each child gets url, icon and openicon,
	 * and only children that have children of their own call getFavoriteSub2.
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
	 * Deepest favourites level; the children of these items are not emitted.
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
	 * 메뉴 스크립트를 만들시 널값인지를 체크하기 위한 메소드
	 * 
	 * @param value String
	 * @return String
	 */
	private String scriptNullCheck(String value)
	{
		// Null or empty gives the bare literal null, so the JavaScript sees no value; any other
		// text becomes the escaped value in single quotes, e.g. a.jsp gives 'a.jsp' and O'Neil
		// gives 'O\'Neil'.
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
