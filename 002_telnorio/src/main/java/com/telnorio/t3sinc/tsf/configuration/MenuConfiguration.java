/*
 * Keeps one parsed menu tree from the menu configuration XML and derives per-user documents from
 * it. getMenuInformation splits a list of id pairs into menu keys and favorite keys.
 * getMenuDocument marks matching leaves and their ancestors on a cloned tree and prunes the rest,
 * while getFavoriteDocument copies matching leaves into a new flat document. doAddMenuDocument
 * edits the shared tree in place by rebuilding its Boards group, so later derived documents
 * include those entries until reInit parses the file again. Leaves are matched on their job
 * attribute.
 */
package com.telnorio.t3sinc.tsf.configuration;

import com.telnorio.t3sinc.common.util.Configuration;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

public class MenuConfiguration {

    private static final Logger logger = Logger.getLogger(MenuConfiguration.class.getName());

    /**
     * Created lazily by getInstance; every caller shares this one instance and its menuDocument.
     */
    private static MenuConfiguration instance;

    private SAXBuilder saxBuilder;

    /**
     * Shared parsed tree; getMenuDocument and getFavoriteDocument work on clones of it, while
     * doAddMenuDocument and reInit change or replace it.
     */
    private Document menuDocument;

    private XMLOutputter xmlOutputter;

    /**
     * Name of the group element that doAddMenuDocument rebuilds, and the parent attribute given to
     * each entry placed in that group.
     */
    private final String community = "Boards";

    private Element addedMenuRootElement;

    /**
     * Holds the same list object last passed to getMenuInformation, not a copy, and is null until
     * that method is called.
     */
    private List usableMenuIds;

    /**
     * Parse and read failures are logged, not thrown, so getInstance still returns an instance;
     * menuDocument then stays unset.
     */
    private MenuConfiguration() {
        try {
            doInitialize();
        } catch (JDOMException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, "MenuConfiguration", "MenuConfiguration()", "Error : Menu Configuration parse Failed");
            }
        } catch (IOException e) {
            if (logger.isLoggable(Level.SEVERE)) {
                logger.logp(Level.SEVERE, "MenuConfiguration", "MenuConfiguration()", "Error : Menu Configuration File Not Found");
            }
        }
    }

    /**
     * The first call reads and parses the configuration file; later calls reuse that tree.
     */
    public static MenuConfiguration getInstance() {
        if (instance == null) {
            instance = new MenuConfiguration();
        }
        return instance;
    }

    private void doInitialize() throws JDOMException, IOException {
        saxBuilder = new SAXBuilder();
        xmlOutputter = new XMLOutputter();
        menuDocument = saxBuilder.build(Configuration.getConfigurationURL("/conf/sinc/menu_configuration.xml"));
    }
    
    /**
     * Re-reads the file into a new tree, dropping any Boards entries added by doAddMenuDocument;
     * unlike the constructor, it lets parse and read errors reach the caller.
     */
    public void reInit() throws JDOMException, IOException {
    	saxBuilder = new SAXBuilder();
        xmlOutputter = new XMLOutputter();
        menuDocument = saxBuilder.build(Configuration.getConfigurationURL("/conf/sinc/menu_configuration.xml"));
    }

    /**
     * Each entry is a list of at least four items: service name, board id, menu name, description.
     * Null items become empty strings. An empty list removes an existing Boards group, since its
     * entries are cleared and none are added.
     */
    public void doAddMenuDocument(List list) throws UnsupportedEncodingException {
        // Works on the shared tree itself, so the added entries show up in every later
        // getMenuDocument and getFavoriteDocument result.
        Element rootElement = menuDocument.getRootElement();
        Element parentElement = doMakeParentElement(rootElement);

        // Detaching the group and re-adding it at the end leaves it as the last root child. For a
        // newly built group the removal does nothing.
        rootElement.removeContent(parentElement);
        if (list.size() > 0) {
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                List info = (List) iterator.next();
                String serviceName = new String();
                String boardId = new String();
                String menuName = new String();
                String description = new String();
                if (info.get(0) != null) {
                    serviceName = (String) info.get(0);
                }
                if (info.get(1) != null) {
                    boardId = (String) info.get(1);
                }
                if (info.get(2) != null) {
                    menuName = (String) info.get(2);
                }
                if (info.get(3) != null) {
                    description = (String) info.get(3);
                }

                // For example, service name "bbs" and board id "7" give
                // "service.do?_moon_service=bbs&_board_id=7"; a null item leaves its part of the
                // URL empty.
                String url = new StringBuffer().append("service.do?_moon_service=").append(serviceName).append("&_board_id=").append(boardId).toString();

                Element menuElement = new Element("menu");
                // The board id becomes the job attribute, which is the key that markMatchedElement
                // and getMatchedElement match leaves on.
                menuElement.setAttribute("job", boardId);
                menuElement.setAttribute("name", menuName);
                menuElement.setAttribute("parent", community);
                menuElement.setAttribute("description", description);
                menuElement.setAttribute("url", url);
                menuElement.setAttribute("icon", "");
                menuElement.setAttribute("openicon", "");
                menuElement.setAttribute("separator", "");

                parentElement.addContent(menuElement);

            }
            rootElement.addContent(parentElement);
        }
    }

    /**
     * Looks only at the root's direct children and compares names ignoring case. A group that is
     * found is emptied of all content but keeps its own attributes; otherwise a new detached group
     * with empty attributes is returned.
     */
    private Element doMakeParentElement(Element rootElement) {
        List children = rootElement.getChildren();
        Element parentElement = new Element("menu");
        parentElement.setAttribute("name", community);
        parentElement.setAttribute("parent", "");
        parentElement.setAttribute("url", "");
        parentElement.setAttribute("icon", "");
        parentElement.setAttribute("openicon", "");
        parentElement.setAttribute("separator", "");
        for (Iterator iterator = children.iterator(); iterator.hasNext(); ) {
            Element element = (Element) iterator.next();
            if (element.getAttributeValue("name").equalsIgnoreCase(community)) {
                element.removeContent();
                parentElement = element;
                break;
            }
        }
        return parentElement;
    }

    public Map getMenuInformation(List menuInformationList) {
        if (logger.isLoggable(Level.INFO)) {
            logger.info(new StringBuffer().append("menuInformationList ").append(menuInformationList).toString());
        }
        usableMenuIds = menuInformationList;
        Map menuInformationMap = new HashMap();
        List menuList = new ArrayList();
        List favoritesList = new ArrayList();
        for (Iterator it = menuInformationList.iterator(); it.hasNext(); ) {

            // Each entry is read by position: item 0, when present and non-null, is a menu key,
            // and item 1 is a favorite key, both taken through toString. For example, ["A01",
            // null] adds A01 to the menus only.
            List temp = (List) it.next();

            if (temp.size() > 0) {
                Object obj = temp.get(0);
                if (obj != null) {
                    menuList.add(obj.toString());
                }
            }
            if (temp.size() > 1) {
                Object obj = temp.get(1);
                if (obj != null) {
                    favoritesList.add(obj.toString());
                }
            }
        }

        if (logger.isLoggable(Level.FINE)) {
            logger.logp(Level.FINE, "MenuConfiguration", "getMenuInformation(List)", new StringBuffer().append("menuList : \r\n").append(menuList).toString());
        }

        menuInformationMap.put("_moon_menus", getMenuDocument(menuList));
        menuInformationMap.put("_moon_favorites", getFavoriteDocument(favoritesList));

        return menuInformationMap;
    }

    public Document getMenuDocument(List menuList) {
        // The clone keeps the marking and pruning below off the shared tree.
        Document menuDocument = (Document) this.menuDocument.clone();
        Element rootElement = menuDocument.getRootElement();
        // Each key marks only the first matching leaf in document order; a key with no match
        // leaves nothing marked.
        for (Iterator it = menuList.iterator(); it.hasNext(); ) {
            String menuKey = (String) it.next();
            markMatchedElement(menuKey, rootElement);
        }
        // Drops every child not reached by a marked path, so a group survives only if some leaf
        // under it matched.
        removeUnmarkedElement(rootElement);
        return menuDocument;
    }

    public Document getFavoriteDocument(List favoriteList) {
        // getMatchedElement does not change the tree, but the leaf it finds still belongs to this
        // copy.
        Document menuDocument = (Document) this.menuDocument.clone();
        Element rootElement = menuDocument.getRootElement();
        Element parentElement = new Element("menus");
        Document favoriteDocument = new Document(parentElement);

        // The output follows the order of the favorite list; unmatched keys are skipped, and
        // repeated keys give repeated entries.
        for (Iterator it = favoriteList.iterator(); it.hasNext(); ) {
            String favoriteKey = (String) it.next();
            Element favoriteElement = getMatchedElement(favoriteKey, rootElement);
            if (favoriteElement != null) {
                // JDOM refuses to add an element that already has a parent, so the leaf is copied
                // before it goes under the new root. Clearing parent puts each favorite at top
                // level.
                Element favoriteElementClone = (Element) favoriteElement.clone();
                favoriteElementClone.setAttribute("parent", "");
                parentElement.addContent(favoriteElementClone);
            }
        }
        return favoriteDocument;
    }

    /**
     * Returns the live root of the shared tree, so changes made through it reach every later
     * derived document.
     */
    public Element getRootElement() {
        return menuDocument.getRootElement();
    }

    public void removeUnmarkedElement(Element element) {
        // getChildren returns JDOM's live list, so it.remove() detaches the child from the tree.
        // Example: root > A(select) > [x(select), y]; A stays and loses its marker, x stays, and y
        // is removed.
        for (Iterator it = element.getChildren().iterator(); it.hasNext(); ) {
          Element child = (Element) it.next();
          Attribute a = child.getAttribute("select");
          if (a != null && a.getValue().equals("true")) {
            removeUnmarkedElement(child);
            child.removeAttribute("select");
          } else {
            it.remove();
          }
        }
      }

    /**
     * Marks the first leaf whose job matches the key, and each of its ancestors,
     * with select="true" and returns that leaf, or null when none matches.
     */
    public Element markMatchedElement(String menuKey, Element parentElement) {

        Element retElement = null;
        List children = parentElement.getChildren();

        if (children.size() == 0) {
            // A node with no child elements is treated as a leaf and must carry a job attribute.
            String jobString = parentElement.getAttribute("job").getValue();
            if (menuKey.equals(jobString)) {
                parentElement.setAttribute(new Attribute("select", "true"));
                retElement = parentElement;
            }
        } else {
            for (Iterator it = children.iterator(); it.hasNext(); ) {

                Element childElement = (Element) it.next();

                Element returnElement = markMatchedElement(menuKey, childElement);
                if (returnElement == null) {
                    continue;
                } else {
                    // An ancestor is marked only after a descendant matched, which builds the
                    // select path that removeUnmarkedElement later keeps.
                    parentElement.setAttribute(new Attribute("select", "true"));
                    retElement = returnElement;
                    // Stopping here keeps the first match; later siblings are not searched for the
                    // same key.
                    break;
                }
            }
        }
        return retElement;
    }
    
    private void setSelectAttribute(Element parentElement){
    	
    }

    /**
     * Returns the first leaf whose job matches the key, or null when none matches.
     */
    public Element getMatchedElement(String menuKey, Element parentElement) {

        Element retElement = null;
        List children = parentElement.getChildren();

        // Same leaf test as markMatchedElement, but nothing is written to the tree.
        if (children.size() == 0) {
            String jobString = parentElement.getAttribute("job").getValue();
            if (menuKey.equals(jobString)) {
                retElement = parentElement;
            }
        } else {
            for (Iterator it = children.iterator(); it.hasNext(); ) {

                Element returnElement = getMatchedElement(menuKey, (Element) it.next());
                if (returnElement == null) {
                    continue;
                } else {
                    retElement = returnElement;
                    break;
                }
            }
        }
        return retElement;
    }

    /**
     * Adds the matching leaf and then its ancestors, innermost first, to the given list.
     */
    public List getMatchedElementChain(String menuKey, Element parentElement, List matchedMenuChainList) {

        // Callers pass an empty list, because the size check after each child call counts any
        // entry as a match, so a non-empty list would add this node after its first child. For
        // example, with leaf x under A under root, a search for x returns [x, A, root].
        List chainList = parentElement.getChildren();

        if (chainList.size() == 0) {
            String jobString = parentElement.getAttribute("job").getValue();
            if (menuKey.equals(jobString)) {
                matchedMenuChainList.add(parentElement);
            }
        } else {
            for (Iterator it = chainList.iterator(); it.hasNext(); ) {

                matchedMenuChainList = getMatchedElementChain(menuKey, (Element) it.next(), matchedMenuChainList);

                if (matchedMenuChainList.size() == 0) {
                    continue;
                } else {
                    matchedMenuChainList.add(parentElement);
                    break;
                }
            }
        }

        return matchedMenuChainList;
    }

    /*
     * Returns the menu id list given to the last getMenuInformation call.
     */
    public List getUsableMenuIds() {
        return this.usableMenuIds;
    }

}
