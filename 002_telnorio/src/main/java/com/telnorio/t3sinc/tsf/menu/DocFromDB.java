/*
 * Builds a JDOM menu tree from a fixed list of rows held in code; each row is six strings: name,
 * parent, url, icon, open icon and separator. The constructor runs init, which passes getData's
 * rows to setDoc; an exception there is printed, and the document is left as far as it got. setDoc
 * sets a root menus element and turns each row into a menu element with the six values as
 * attributes. A row goes under the root when its parent is empty, otherwise under the first menu
 * element already carrying that name. getDoc returns this one document.
 */
package com.telnorio.t3sinc.tsf.menu;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jdom.xpath.XPath;

public class DocFromDB extends DocCreator{
	
	
	/**
	 * final fixes only the reference; setDoc fills the content once, from the constructor.
	 */
	final Document doc = new Document();
	
	
	DocFromDB(){
		init();
	}
	
	
	private void init()
	{		
		try {
			Collection c = getData();
			setDoc(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	private void setDoc(Collection c) throws JDOMException{
		
		Element root = new Element("menus");
		doc.setRootElement(root);
		// Rows are handled in list order, so a child row must follow its parent row: the lookup
		// only finds elements added earlier.
		for(int i=0;i<c.size();i++)
		{
			// The casts need c to be an ArrayList of lists with at least six String entries;
			// anything else throws, and init prints the exception.
			ArrayList ar = (ArrayList)((ArrayList)c).get(i);
			String name = (String)ar.get(0);
			String parent = (String)ar.get(1);
			String url = (String)ar.get(2);
			String icon = (String)ar.get(3);
			String openIcon = (String)ar.get(4);
			String separator = (String)ar.get(5);//separator 사용안함
			
			Element row = new Element("menu").setAttribute("name", name)
				.setAttribute("parent", parent)
				.setAttribute("url", url)
				.setAttribute("icon", icon)
				.setAttribute("openicon", openIcon)
				.setAttribute("separator", separator);
			
			// 부모 메뉴가 있으면 이미 추가된 부모 요소 아래에 붙인다
			if(parent != null && !parent.equals(""))
			{
				// The query searches the whole document, so when two menus share a name the child
				// goes under the first one in document order.
				XPath xpath = XPath.newInstance("//menu[@name='"+parent+"']");
				Object obj = xpath.selectSingleNode(doc);
				// A row whose parent name matches no element is left out of the tree without an
				// error.
				if(obj!=null){
					((Element)obj).addContent(row);
				}
			}
			else
			{
				// An empty parent, as on the top-level rows, puts the menu directly under the root
				// element.
				root.addContent(row);
			}
		}
	}
	protected Document getDoc(){
		return doc;
	}
	/**
	 * Lists rows parents first: each top-level entry, with an empty parent, comes before its
	 * children. For example, 생산관리 comes before 월별생산계획, which comes before 매월 and 전월, giving three
	 * levels. Unused url, icon and open icon fields are empty strings, never null.
	 */
	private Collection getData() throws Exception
	{
		ArrayList<ArrayList> rtn = new ArrayList<ArrayList>();

		ArrayList tmp = new ArrayList();
		tmp.add("자재관리");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("발주관리");
		tmp.add("자재관리");
		tmp.add("/service.do?_moon_service=main_table02&_moon_perpage=20&_moon_pagenumber=1");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("납품관리");
		tmp.add("자재관리");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("월납품-검수현황");
		tmp.add("납품관리");
		tmp.add("/service.do?_moon_service=moon_test_2&site_code=P010&project_code=test&oem_code=C0077");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		rtn.add(tmp);

		tmp = new ArrayList();
		tmp.add("일납품-검수현황");
		tmp.add("납품관리");
		tmp.add("/service.do?_moon_service=moon_test_3&site_code=P010&project_code=test&oem_code=C0077");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("생산관리");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("월별생산계획");
		tmp.add("생산관리");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		rtn.add(tmp);

		tmp = new ArrayList();
		tmp.add("주간생산계획");
		tmp.add("생산관리");
		tmp.add("http://www.empas.com");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("매월");
		tmp.add("월별생산계획");
		tmp.add("http://www.jtop.org");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("전월");
		tmp.add("월별생산계획");
		tmp.add("http://www.sportsseoul.com");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);

		tmp = new ArrayList();
		tmp.add("개발관리");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("개발일정관리");
		tmp.add("개발관리");
		tmp.add("http://www.daum.net");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);
		
		tmp = new ArrayList();
		tmp.add("개발테스트");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");
		tmp.add("");		
		rtn.add(tmp);

			tmp = new ArrayList();
			tmp.add("기본테이블");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=main");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
		
			tmp = new ArrayList();
			tmp.add("Paging테이블");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=main_table02");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
			
			tmp = new ArrayList();
			tmp.add("AddressBook");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=addressbook");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
			
			tmp = new ArrayList();
			tmp.add("게시판테스트");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=moon_board_list&_board_id=1");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);

			tmp = new ArrayList();
			tmp.add("COMPANY INFO");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=company_list");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);

			tmp = new ArrayList();
			tmp.add("GROUP INFO");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=group_list&_board_id=1");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
			
			tmp = new ArrayList();
			tmp.add("USER INFO");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=user_list");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
			
			tmp = new ArrayList();
			tmp.add("게시판관리자");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=moon_board_admin");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
			
			tmp = new ArrayList();
			tmp.add("게시판테스트2");
			tmp.add("개발테스트");
			tmp.add("/service.do?_moon_service=moon_board_list&_board_id=test");
			tmp.add("");
			tmp.add("");
			tmp.add("");		
			rtn.add(tmp);
		
			
		return rtn;		
	}
	
	
	/**
	 * Prints the built document as indented XML in EUC-KR to standard output, showing the tree
	 * shape.
	 */
	public static void main(String[] args){
		DocFromDB docFromDB = new DocFromDB();
		Format format = Format.getPrettyFormat();
		format.setEncoding("EUC-KR");
		XMLOutputter outputter = new XMLOutputter(format);
		try {
			outputter.output(docFromDB.getDoc(), System.out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
		
}
