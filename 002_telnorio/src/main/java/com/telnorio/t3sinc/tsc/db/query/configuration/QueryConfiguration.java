/*
 * Reads every .xml file under the /conf/queries configuration directory once, on first
 * getInstance, and moves the children of each later file's root under the first parsed file's root
 * so all queries sit in one JDOM document. A JXPath context over that document then serves lookups
 * by query id: getQuery reads the query text and its paging, key, iterator and fix attributes and
 * builds a select, update or null query object from them.
 */
package com.telnorio.t3sinc.tsc.db.query.configuration;

import com.telnorio.t3sinc.common.util.Configuration;
import com.telnorio.t3sinc.tsc.db.query.QueryImplNull;
import com.telnorio.t3sinc.tsc.db.query.QueryImplSelect;
import com.telnorio.t3sinc.tsc.db.query.QueryImplUpdate;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.jxpath.Container;
import org.apache.commons.jxpath.JXPathContext;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * <b>QueryConfiguration</b> ; Query XML 단위로 구성된 query 정보를 읽어 QueryImpl 생성을 담당
 */
public final class QueryConfiguration {

    private Container componentConfiguration = null;

    /**
     * Set once at the end of construction and read by every getQuery call; its paths start at the
     * document root, so the first file's root element must be named queries for any lookup to
     * match.
     */
    private JXPathContext componentContext;

    private final static Logger logger = Logger.getLogger("com.telnorio.t3sinc.tsf.controller");

    private static QueryConfiguration instance;

    /**
     * QueryConfiguration
     */
    private QueryConfiguration() {
        doInitializeConfiguration();
    }

    /**
     * @return QueryConfiguration
     */
    public static QueryConfiguration getInstance() {
        if (instance == null) {
            instance = new QueryConfiguration();
        }
        return instance;
    }

    /**
     * doInitializeConfiguration 는 queries 정보를 담고있는 문서들을
     * Document 와 JXPath 로 다루기 위한 준비과정이다.
     */
    private void doInitializeConfiguration() {
        Element aggregatedQueryElements = null;
        Document aggregatedQueryDocument = null;

        URL queriesURL = Configuration.getConfigurationURL("/conf/queries");

        // File(URI) accepts only file: URIs, so the query directory must resolve to a plain
        // directory on disk.
        File basefile = new File(URI.create(queriesURL.toString()));
        // File.list gives no fixed order, so the listing decides which file supplies the base root
        // and the order of merged queries.
        String[] fileNames = basefile.list();
        int i = 0;
        for (int j = 0; j < fileNames.length; j++) {
            String fileName = fileNames[j];

            if (fileName != null && fileName != "") {
                // Takes the last four characters, so a.xml yields .xml, while names of four
                // characters or fewer are compared whole; the check is case-sensitive, so .XML
                // files are skipped.
                String fileExtension = (fileName.length() > 4 ? fileName.substring(fileName.length() - 4) : fileName);

                if (fileExtension.equals(".xml")) {

                    if (logger.isLoggable(Level.CONFIG))
                        logger.logp(Level.CONFIG, "QueryConfiguration", "QueryConfiguration", "doInitializeConfiguration : \r\n" + fileName);

                    try {

                        SAXBuilder builder = new SAXBuilder(false);

                        Document component = builder.build(Configuration.getConfigurationURL("/conf/queries/" + fileName));

                        Element component_element = component.getRootElement();

                        if (i == 0) {
                            aggregatedQueryElements = component_element;
                            aggregatedQueryDocument = component;
                        } else {

                            // 첫 문서의 루트로 자식 element 들을 옮긴다. 옮길 때마다 목록이 줄어들므로 항상 0번을 꺼낸다.
                            List aggregatedElementList = component_element.getChildren();
                            int listSize = aggregatedElementList.size();
                            for (int k = 0; k < listSize; k++) {
                                Element subElement = (Element) aggregatedElementList.get(0);
                                // JDOM will not add an element that still has a parent, so each
                                // child is detached from its own document before it joins the base
                                // root.
                                component_element.removeContent(subElement);
                                aggregatedQueryElements.addContent(subElement);
                            }
                        }
                    } catch (JDOMException e) {
                        logger.warning("doInitializeConfiguration()" + e);
                        logger.warning("doInitializeConfiguration()" + e);
                    } catch (IOException e) {
                        logger.warning("doInitializeConfiguration()" + e);
                        logger.warning("doInitializeConfiguration()" + e);
                    }
                    i++;
                }
            }
        }

        componentContext = JXPathContext.newContext(aggregatedQueryElements.getDocument());
    }

    /**
     * getQuery 는  등록된 query element 를 검색하여 검색결과를 반환하며, 검색결과가 없을시에는 QueryImplNull 인터페이스를 반환한다.
     *
     * @param queryInformation -
     * @return QueryInterface
     */
    public synchronized QueryInterface getQuery(QueryInformation queryInformation) {
        QueryInterface queryimpl = null;
        String id = queryInformation.getQueryID();

        // getValue returns the string value of the first matching node, so with duplicate ids the
        // base file's query wins, and merged ones follow listing order.
        if (componentContext.getValue("queries/query[@id='" + id + "']") != null) {
            if (queryInformation.isSelectQuery()) {
                int perPageCount = -1;
                int nowPageNumber = -1;

                // Only the exact string true enables paging; the request's page size and number
                // are then parsed and throw NumberFormatException if absent or not numeric,
                // otherwise both stay -1, which QueryStrategyOracle treats as no paging.
                if ("true".equals(componentContext.getValue("queries/query[@id='" + id + "']/@paging"))) {
                    perPageCount = Integer.parseInt(queryInformation.getPerPage());
                    nowPageNumber = Integer.parseInt(queryInformation.getPageNumber());
                }

                Object keyobj = componentContext.getValue("queries/query[@id='" + id + "']/@key");
                if (keyobj != null) {
                    Map keymap = new HashMap();
                    // The key attribute holds space-separated name=value pairs: key="A=1 B=2"
                    // gives {A=1, B=2}; a pair without = fails on index 1, and a repeated name
                    // keeps its last value. Paging values are not passed in this branch.
                    String[] keyarr = keyobj.toString().split(" ");

                    for (String key : keyarr) {
                        String[] keyvalarr = key.split("=");
                        keymap.put(keyvalarr[0], keyvalarr[1]);
                    }
                    queryimpl = new QueryImplSelect(componentContext.getValue("queries/query[@id='" + id + "']").toString(), queryInformation.getDatasource(), keymap);
                } else {
                    queryimpl = new QueryImplSelect(componentContext.getValue("queries/query[@id='" + id + "']").toString(), queryInformation.getDatasource(), perPageCount, nowPageNumber);
                }
            } else {
                Object iterator_obj = componentContext.getValue("queries/query[@id='" + id + "']/@iterator");
                Object fix_obj = componentContext.getValue("queries/query[@id='" + id + "']/@fix");

                // Missing iterator or fix attributes become empty strings so QueryImplUpdate
                // receives non-null text.
                if (iterator_obj == null)
                    iterator_obj = "";
                if (fix_obj == null)
                    fix_obj = "";

                queryimpl = new QueryImplUpdate(componentContext.getValue("queries/query[@id='" + id + "']").toString(), queryInformation.getDatasource(), iterator_obj.toString(), fix_obj.toString());
            }
        } else {
            // An unknown id yields a QueryImplNull rather than null.
            queryimpl = new QueryImplNull();
        }
        return queryimpl;
    }
}
