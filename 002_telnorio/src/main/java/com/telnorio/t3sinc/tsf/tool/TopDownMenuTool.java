/*
 * Parses a menu XML string with JDOM and returns the elements named menu directly under the root,
 * with their nested menus still attached as children. The main method feeds in a sample tree of
 * six groups and prints the name attribute of each group.
 */
package com.telnorio.t3sinc.tsf.tool;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class TopDownMenuTool {
	/**
	 * One builder is created per tool and reused on every parse.
	 */
	SAXBuilder saxBuilder = new SAXBuilder();
	
	public List getHeaderMenu(String menuXml) throws JDOMException, IOException {
		List headerMenus = new ArrayList();
		// getChildren looks only one level down, so leaf menus carrying a job attribute stay
		// inside their groups; malformed XML fails here with JDOMException.
		headerMenus.addAll(saxBuilder.build(new StringReader(menuXml)).getRootElement().getChildren("menu"));
		return headerMenus;
	}
	
	public static void main(String[] args) throws JDOMException, IOException {
		TopDownMenuTool tool = new TopDownMenuTool();
		
		// Each group element holds leaf menus with job and name attributes, and single quotes are
		// valid XML attribute delimiters.
		String menuXml = 
			  "<menus> "
			+ "<menu name='사용자관리(ADMIN)'> "
			+ "<menu job='super_company_list' name='COMPANY INFO' /> "
			+ "<menu job='super_group_list' name='GROUP INFO' /> "
			+ "<menu job='super_user_list' name='USER INFO' /> "
			+ "</menu> "
			+ "<menu name='게시판관리'> "
			+ "<menu job='moon_board_admin' name='게시판관리자' /> "
			+ "</menu> "
			+ "<menu name='커뮤니티'> "
			+ "<menu job='main' name='기본테이블' /> "
			+ "<menu job='moon_board_list' name='게시판테스트' /> "
			+ "</menu> "
			+ "<menu name='UI 설계서 (DF)'> "
			+ "<menu job='manage_so' name='수주관리' /> "
			+ "<menu job='mng_so_list' name='수주관리리스트' /> "
			+ "</menu> "
			+ "<menu name='SAMPLE'> "
			+ "<menu job='sample_list' name='샘플리스트' /> "
			+ "<menu job='sample_reg' name='샘플등록' /> "
			+ "<menu job='sample_mssql' name='샘플_MSSQL_LIST_condition' /> "
			+ "<menu job='sample_mssql2' name='샘플_MSSQL_LIST' /> "
			+ "<menu job='grid_list1' name='그리드리스트1' /> "
			+ "<menu job='grid_list2' name='그리드리스트2' /> "
			+ "<menu job='grid_list3' name='그리드리스트3' /> "
			+ "<menu job='ui_samle1' name='화면 샘플1' /> "
			+ "<menu job='ui_samle2' name='화면 샘플2' /> "
			+ "<menu job='ui_samle3' name='Chart 샘플' /> "
			+ "<menu job='ui_samle4' name='결과와차트1' /> "
			+ "<menu job='ui_samle5' name='결과와차트2' /> "
			+ "<menu job='ui_samle6' name='결과와차트3' /> "
			+ "</menu> "
			+ "<menu name='planUI'> "
			+ "<menu job='planned_order' name='Planned Order' /> "
			+ "</menu> "
			+ "</menus>";
		
		// For the sample this prints six lines, first the ADMIN group and last planUI.
		for (Iterator it = tool.getHeaderMenu(menuXml).iterator(); it.hasNext();) {
			System.out.println(((Element) it.next()).getAttributeValue("name"));
		}
	}
}
