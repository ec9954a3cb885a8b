/*
 * Rereads the menu configuration, adds the names from the optional dynamic_menus lists to the
 * menus list in the result data, and looks up the menu documents for the combined list, without
 * rendering any script. executeComponent sets resultDataMap and menuDocumentMap, and
 * makeExecutionEndStateParameter reads both, so it has to run second. The end state carries the
 * result data without menus, plus each entry of the document map as its own parameter.
 */
package com.telnorio.t3sinc.tsc.menus;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.MenuConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.menus.ParameterStateOfBasicMenuFetchEnd;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jdom.JDOMException;

/**
 * resultdata의 menus와 dynamic_menus로 메뉴 문서를 조회하는 컴포넌트. 스크립트는 생성하지 않는다.
 */

public class SincBasicMenuFetchComponent extends SincComponentAbstract
{

	private Map menuDocumentMap;

	private Map resultDataMap;

	private MenuConfiguration configuration = MenuConfiguration.getInstance();

	public SincBasicMenuFetchComponent()
	{
		super();
	}

	public void executeComponent() throws SincComponentExecutionException
	{

		//--- 메뉴 정보를 다시 읽도록 해서 설정을 다시 읽는다. ---//
		try
		{
			// Runs on every execution; a JDOM parse or I/O failure is only printed to stderr, and
			// the lookup below still runs.
			configuration.reInit();
		} catch (JDOMException e)
		{
			System.err.println("Error : Menu Configuration parse Failed");
		} catch (IOException e)
		{
			System.err.println("Error : Menu Configuration parse Failed");
		}

		resultDataMap = (Map) getParameterInParameterInterface("_moon_resultdata");

		List menus = (List) resultDataMap.get("menus");

		//--- dynamic_menus 목록을 메뉴 문서로 추가하고, 각 항목의 첫 값을 menus 목록에도 넣는다. ---//
		List dynamicMenus = new ArrayList();

		// When there is no dynamic_menus entry the empty list stays, so no document is added and
		// menus is looked up as received.
		Object dynamicMenusObject = resultDataMap.get("dynamic_menus");
		if (dynamicMenusObject != null)
		{
			dynamicMenus = (List) dynamicMenusObject;
		}

		try
		{
			configuration.doAddMenuDocument(dynamicMenus);
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		for (Iterator iter = dynamicMenus.iterator(); iter.hasNext();)
		{
			// Each dynamic entry is a list whose first item is a menu name; it is appended to
			// menus as the pair [name, ""], e.g. ["X", ...] adds ["X", ""].
			List dynamicMenu = (List) iter.next();
			List menuEntry = new ArrayList();
			menuEntry.add((String) dynamicMenu.get(0));
			menuEntry.add("");
			menus.add(menuEntry);
		}

		menuDocumentMap = configuration.getMenuInformation(menus);
	}

	protected SincParameterInterface makeExecutionEndStateParameter()
	{
		Map parameterMap = new HashMap();
		Map newResultDataMap = new HashMap();

		//--- ResultData넣어주기 (menus 항목은 제거한다) ---//
		if (resultDataMap != null)
		{
			// menus is removed before the copy, so _moon_resultdata in the end state holds every
			// other result-data entry.
			resultDataMap.remove("menus");
			newResultDataMap.putAll(resultDataMap);
		}
		parameterMap.put("_moon_resultdata", newResultDataMap);
		parameterMap.putAll(menuDocumentMap);

		return new ParameterStateOfBasicMenuFetchEnd(getParameterInterface(), parameterMap);
	}

}
