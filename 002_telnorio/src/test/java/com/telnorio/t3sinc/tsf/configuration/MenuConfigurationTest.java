package com.telnorio.t3sinc.tsf.configuration;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.telnorio.t3sinc.common.util.Configuration;

import java.util.ArrayList;

import org.jdom.Element;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

public class MenuConfigurationTest {
	private MenuConfiguration menus;

	/** The shared menu configuration, read afresh from the shipped menu file. */
	@Before
	public void shippedMenus() throws Exception {
		Configuration.setServletContext(new MockServletContext("src/main/webapp", new FileSystemResourceLoader()));
		menus = MenuConfiguration.getInstance();
		menus.reInit();
	}

	@After
	public void restore() throws Exception {
		menus.reInit();
		Configuration.setServletContext(null);
	}

	/** Boards added once and then none: the user's menu is built without the emptied Boards group. */
	@Test
	public void noBoardsLeavesNoBoardsGroup() throws Exception {
		menus.doAddMenuDocument(asList(asList("board_list", "B01", "News", "")));
		menus.doAddMenuDocument(new ArrayList());

		Element root = menus.getMenuDocument(asList("sample", "B01")).getRootElement();
		assertEquals(1, root.getChildren().size());
		assertEquals("Sample", ((Element) root.getChildren().get(0)).getAttributeValue("name"));
	}
}
