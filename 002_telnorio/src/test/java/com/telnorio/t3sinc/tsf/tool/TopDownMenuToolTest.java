/*
 * Checks that getHeaderMenu parses a menus XML string and returns its top-level menu elements in
 * document order, each still holding its nested menu children.
 */
package com.telnorio.t3sinc.tsf.tool;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.jdom.Element;
import org.junit.Test;

public class TopDownMenuToolTest {

	@Test
	public void headerMenusAreTheTopLevelMenus() throws Exception {
		List headers = new TopDownMenuTool().getHeaderMenu(
				"<menus><menu name='Admin'><menu job='user_list' name='Users'/><menu job='group_list' name='Groups'/></menu>"
				+ "<menu name='Board'><menu job='board_list' name='List'/></menu></menus>");

		assertEquals(2, headers.size());
		assertEquals("Admin", ((Element) headers.get(0)).getAttributeValue("name"));
		// The nested menus are not returned as headers, yet they stay attached under Admin.
		assertEquals(2, ((Element) headers.get(0)).getChildren("menu").size());
		assertEquals("Board", ((Element) headers.get(1)).getAttributeValue("name"));
	}
}
