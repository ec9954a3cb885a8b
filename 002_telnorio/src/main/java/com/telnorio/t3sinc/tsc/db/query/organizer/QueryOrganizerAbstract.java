/*
 * Turns a configured query into final SQL text for a request. The query object comes from
 * QueryConfiguration; its text is rendered by Velocity with the toolbox objects and the caller's
 * values, then bracketed optional conditions that still hold an unresolved ${...} are deleted
 * along with all remaining brackets, and finally leftover placeholders are reported and removed.
 * Subclasses supply value escaping and build the resulting query object from the processed text.
 */
package com.telnorio.t3sinc.tsc.db.query.organizer;

import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.db.query.QueryInformation;
import com.telnorio.t3sinc.tsc.db.query.QueryInterface;
import com.telnorio.t3sinc.tsc.db.query.configuration.QueryConfiguration;
import com.telnorio.t3sinc.tsf.configuration.ToolboxConfiguration;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.Velocity;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;

/**
 * <b>QueryOrganizerAbstract</b>;
 */
public abstract class QueryOrganizerAbstract implements QueryOrganizerInterface {

    /**
     * Obtained when an organizer is constructed, so the first organizer triggers loading of all
     * query files.
     */
    private QueryConfiguration queryConfiguration = QueryConfiguration.getInstance();

    private ToolboxConfiguration toolboxConfiguration = ToolboxConfiguration.getInstance();

    protected QueryInterface getUnchangedQuery(QueryInformation queryInformation) {
        return queryConfiguration.getQuery(queryInformation);
    }


    protected QueryInterface getQueryInterfaceGenerated(Map value, QueryInterface impl) throws SincComponentExecutionException {
        String query_str = impl.getQuery();

        // 값 맵에 질의 자체를 키로 한 대체 질의가 있으면 그것을 사용한다.
        if (query_str != null && value != null) {
            String temp_query_str = (String) value.get(query_str);
            if (temp_query_str != null) {
                query_str = temp_query_str;
            }
        }

        // Order matters: Velocity renders first, the bracket pass then drops optional conditions
        // whose placeholders stayed unresolved, and only afterwards are leftovers stripped, which
        // would otherwise erase what the bracket pass detects. value must be non-null here, since
        // the first pass iterates it.
        query_str = this.getQueryInterfaceSimplyChanged(query_str, value);
        query_str = this.getQueryInterfaceUncatchedConditionRemoved(query_str);
        query_str = this.getQueryInterfaceUnchangedItemChanged(query_str);

        return getQueryInterface(query_str, impl);

    }

    protected QueryInterface getQueryInterfaceGenerated(Map value, QueryInterface impl, String queryString) throws SincComponentExecutionException {
        // Same three passes, but on text given by the caller and with no substitute-query lookup;
        // impl is only handed on to getQueryInterface.
        String changedQueryStr = queryString;

        changedQueryStr = this.getQueryInterfaceSimplyChanged(changedQueryStr, value);
        changedQueryStr = this.getQueryInterfaceUncatchedConditionRemoved(changedQueryStr);
        changedQueryStr = this.getQueryInterfaceUnchangedItemChanged(changedQueryStr);
        return getQueryInterface(changedQueryStr, impl);
    }


    private String getQueryInterfaceSimplyChanged(String queryString, Map value) throws SincComponentExecutionException {
        Iterator iter = value.entrySet().iterator();
        return getReplacedQueryWithVelocity(queryString, iter);
    }

    /**
     * Replaces each ${key} with its escaped String value through String.replaceAll; null values
     * are skipped, and a non-String value for a placeholder that appears raises an exception
     * asking for a single value.
     */
    private String getReplacedQuerySimply(String queryString, Iterator iter) throws SincComponentExecutionException {

        String changedQueryString = queryString;
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object key = entry.getKey();
            Object keyv = entry.getValue();

            if (keyv == null) continue; //skip

            String temp = "${" + key.toString().trim() + "}";

            boolean hasTheItem = changedQueryString.indexOf(temp.trim()) != -1;

            if (hasTheItem) {
                String regex = "\\$\\{" + key.toString().trim() + "\\}";
                if (keyv instanceof String) {
                    if (keyv != null && keyv != "") {
                        String changedContents = keyv.toString();
                        changedContents = replaceSpecialCharacter(changedContents);
                        changedQueryString = changedQueryString.replaceAll(regex, changedContents);
                    }
                } else {
                    throw new SincComponentExecutionException("항목 " + key + "은(는) 하나만 전달되어야 합니다.", "");
                }
            }
        }

        return changedQueryString;
    }

    private String getReplacedQueryWithVelocity(String queryString, Iterator iterator) throws SincComponentExecutionException {

        final VelocityContext context = new VelocityContext();

        // Each call creates fresh tool instances; a class that cannot be instantiated is printed
        // and left out of the context, so references to it stay unresolved.
        Map toolboxes = toolboxConfiguration.getTools();
        for (Object o : toolboxes.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            String key = (String) entry.getKey();
            Class classObject = (Class) entry.getValue();
            try {
                context.put(key, classObject.newInstance());
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            Object keyv = entry.getValue();

            String temp = "${" + key.toString().trim() + "}";

            // Null or empty values are not put into the context, so Velocity leaves ${key} as
            // literal text and the bracket pass can drop the condition around it.
            if (keyv == null || keyv.equals("")) continue; //skip

            String changedContents = keyv.toString();
            if (changedContents != null && changedContents != "") {
                changedContents = replaceSpecialCharacter(changedContents);
            }
            // Values go in after the tools, so a value whose key equals a tool name replaces that
            // tool for this rendering.
            context.put(key.toString(), changedContents);

        }
        final StringWriter writer = new StringWriter();
        final StringReader reader = new StringReader(queryString);

        // Any Velocity failure is rethrown as SincComponentExecutionException carrying the
        // unrendered query text.
        try {
            Velocity.evaluate(context, writer, "logSQLGen", reader);
        } catch (ParseErrorException e) {
            throw new SincComponentExecutionException(e.getMessage(), queryString, e);
        } catch (MethodInvocationException e) {
            throw new SincComponentExecutionException(e.getMessage(), queryString, e);
        } catch (ResourceNotFoundException e) {
            throw new SincComponentExecutionException(e.getMessage(), queryString, e);
        } catch (IOException e) {
            throw new SincComponentExecutionException(e.getMessage(), queryString, e);
        }
        return writer.toString();
    }

    private List getUnreplacedQueryItem(String changedQueryString) {
        List unreplacedItemList = new ArrayList();
        // The character class matches one $ or {, so in ${a} the match starts at $, the group
        // takes {a, and group() returns the whole ${a}.
        String regexp = "[\\$\\{]([^\\}]+)[\\}]";
        Pattern pat = Pattern.compile(regexp);
        Matcher matcher = pat.matcher(changedQueryString);

        String itemName;
        while (matcher.find()) {
            itemName = matcher.group();
            if (itemName != null) unreplacedItemList.add(itemName);
        }

        return unreplacedItemList;
    }

    private String getQueryInterfaceUncatchedConditionRemoved(String sql) throws SincComponentExecutionException {
        return removeUncatchedItemCondition(sql);
    }

    //[을 포함하는 패턴에 들어있는 item을 검사하여 제거한다.
    private String removeUncatchedItemCondition(String s) throws SincComponentExecutionException {
        // Matches a [ ... ] group whose text has a $ or { followed later by }: [AND NAME =
        // '${name}'] is removed when name was not supplied, while [AND NAME = 'Kim'] survives and
        // only loses its brackets in removeConditionalMark.
        String regex = "[\\[]([^\\[\\]]+)[\\$\\{]([^\\[\\]]+)[\\}]([^\\[\\]]*)[\\]]";

        String removed = s.replaceAll(regex, "");
        return removeConditionalMark(removed);
    }

    //sql의 완료된 표현식 앞,뒤에 붙어있는 [] 를 제거한다.
    private String removeConditionalMark(String s) {
        // Removes every bracket in the text, including any that belonged to the SQL itself or to a
        // substituted value.
        String unmarked = s.replaceAll("\\[", "");
        unmarked = unmarked.replaceAll("\\]", "");
        return unmarked;
    }

    private boolean contains(String changedQueryString, String regex) {
        return Pattern.compile(regex).matcher(changedQueryString).find();
    }

    private void doWarningUnreplacedQueryItem(String changedQueryString) {
        List unreplacedItem = getUnreplacedQueryItem(changedQueryString);
        if (unreplacedItem != null && unreplacedItem.size() > 0) {
            int noLen = unreplacedItem.size();
            for (int i = 0; i < noLen; i++) {
                System.out.println("경고 : 항목 " + unreplacedItem.get(i) + " 이 바뀌지 않은채로 남아있습니다. \r\n 이 항목에 대한 정보가 제공되지 않은 경우 발생합니다. ");
            }
        }
    }

    private String getQueryInterfaceUnchangedItemChanged(String queryString) {

        String changedQueryString = queryString;

        String regex = "[\\$\\{]([^\\}]+)[\\}]";

        // Placeholders outside brackets reach this point; each is reported on standard output and
        // replaced with nothing, so ORDER BY ${sort} with no sort becomes ORDER BY followed by a
        // space.
        if (contains(changedQueryString, regex)) {

            doWarningUnreplacedQueryItem(queryString);

            changedQueryString = changedQueryString.replaceAll(regex, "");
        }
        return changedQueryString;
    }

    public abstract List getQuery(QueryInformation queryInformation, Map value) throws SincComponentExecutionException;

    /**
     * Subclass hooks: getQueryInterface receives the processed text together with the configured
     * query object, and replaceSpecialCharacter escapes each value before it enters the query.
     */
    protected abstract QueryInterface getQueryInterface(String queryString, QueryInterface impl);

    protected abstract String replaceSpecialCharacter(String s);
}
