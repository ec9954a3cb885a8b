/*
 * Saves the files of a multipart upload into the configured upload folder and records where they
 * went as extra raw parameters. executeComponent sorts the uploaded FileItem list by field name
 * and names each file from the configured naming rule. It checks that the file stays inside the
 * upload folder, writes it, and collects the path, original name, stored name and size for each
 * field. doFileParameterRegister flushes each field's group into a copy of the raw parameter map.
 * makeExecutionEndStateParameter must run after executeComponent, since it hands that map on.
 */
package com.telnorio.t3sinc.tsc.fileupload;

import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.fileupload.ParameterStateOfFileUploadEnd;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.fileupload.FileItem;
import org.apache.log4j.Logger;

public class SincFileUploadComponent extends SincComponentAbstract
{
    private static final Logger logger = Logger.getLogger(SincFileUploadComponent.class);
    private CommonConfiguration commonConfiguration = CommonConfiguration.getInstance();
    /**
     * Copy of the incoming raw parameters plus the file keys added here; null when the call had no
     * uploads, in which case no raw parameter output is produced.
     */
    private Map fileRawParameters;
    private FileItemComparator comparator = new FileItemComparator();
    /**
     * Static, so every instance shares it; each date getter resets it to the current time before
     * reading any field.
     */
    private static Calendar calendar = Calendar.getInstance();
   
    public void executeComponent() throws SincComponentExecutionException
    {
        Object uploadFiles = getParameterInParameterInterface("_moon_upload_files");
        fileRawParameters = null;
        
        if (uploadFiles == null)
            return;
                
        // raw paramter
        fileRawParameters = new HashMap();
        Map rawParameter = (Map) getParameterInParameterInterface("_moon_rawparameters");
        fileRawParameters.putAll(rawParameter);

        // file parameter
        List fileRawParameterPaths = new ArrayList();
        List fileRawParameterOriginalNames = new ArrayList();
        List fileRawParameterNames = new ArrayList();
        List fileRawParameterSizes = new ArrayList();
        
        List list = (List) uploadFiles;
        
        // Sorting groups the items of one field together, which the loop relies on: a group is
        // flushed the first time a different field name appears. Collections.sort reorders the
        // list from the parameter interface in place.
        Collections.sort(list, comparator);
        
        String fieldName;
        String fileName;
        String originalFileName;
        
        String uploadPath = commonConfiguration.getUploadPath();
        // With this start value, the first item with a non-empty field name triggers a flush of
        // the still-empty lists, which registers nothing.
        String previousFieldName = "";
        long size;
        
        for (Iterator i = list.iterator(); (i.hasNext());)
        {
            try
            {
                FileItem fileItem = (FileItem) i.next();
                fieldName = fileItem.getFieldName();
                fileName = fileItem.getName();
                size = fileItem.getSize();
                originalFileName = getOriginalFileName(fileName);
                
                // For fields a, a, b, both a files are registered as arrays when b arrives; the
                // last group is registered after the loop ends.
                if (!fieldName.equals(previousFieldName))
                {
                    doFileParameterRegister(fileRawParameterPaths, fileRawParameterOriginalNames, fileRawParameterNames, fileRawParameterSizes, previousFieldName);
                    fileRawParameterPaths = new ArrayList();
                    fileRawParameterOriginalNames = new ArrayList();
                    fileRawParameterNames = new ArrayList();
                    fileRawParameterSizes = new ArrayList();
                }
                
                // Skipped after the group check, so a nameless item adds no entries and leaves
                // previousFieldName unchanged.
                if (fileName == null || fileName.equals(""))
                    continue;
                
                String newName = getNewFileName(fileName, rawParameter);
                File file = new File(uploadPath, newName);
                if (!isInFolder(file, uploadPath))
                    throw new SincComponentExecutionException("The file name leads out of the upload folder.", newName);
                // Missing parent folders are created first, then an empty file, which
                // FileItem.write then fills.
                if (!file.exists())
                {
                    doParentPathMake(file.getParentFile());
                    file.createNewFile();
                }
                
                fileItem.write(file);
                fileRawParameterPaths.add(uploadPath);
                fileRawParameterOriginalNames.add(originalFileName);
                fileRawParameterNames.add(newName);
                fileRawParameterSizes.add(Long.toString(size));
                previousFieldName = fieldName;
            }
            catch(Exception e)
            {
                // Any failure, the folder check included, ends the loop with the original message;
                // files written earlier stay on disk and the current group is not registered.
                throw new SincComponentExecutionException(e.getMessage(), "", e);
            }
        }
        doFileParameterRegister(fileRawParameterPaths, fileRawParameterOriginalNames, fileRawParameterNames, fileRawParameterSizes, previousFieldName);
    }

    /**
     * Passes fileRawParameters on as the _moon_rawparameters output only when uploads were
     * handled, and lists _moon_upload_files as a key to delete.
     */
    protected SincParameterInterface makeExecutionEndStateParameter()
    {
        Map componentOutputParameter = new HashMap();
        logger.info(fileRawParameters);
        if (fileRawParameters != null)
            componentOutputParameter.put("_moon_rawparameters", fileRawParameters);
        
        List deleteParameterKeys = new ArrayList();
        deleteParameterKeys.add("_moon_upload_files");
        
        return new ParameterStateOfFileUploadEnd(getParameterInterface(), deleteParameterKeys, componentOutputParameter);
    }
    
    /**
     * Adds the keys <field>_path, _oname, _name and _size: two or more files give String arrays in
     * upload order, one file gives plain Strings, and an empty group adds nothing. For example,
     * field attach with one 120-byte file yields attach_size = "120".
     */
    private void doFileParameterRegister(List fileRawParameterPaths, List fileRawParameterOriginalNames, List fileRawParameterNames, List fileRawParameterSizes, String previousFieldName)
    {
        if (fileRawParameterNames.size() > 1)//같은 필드명으로 업로드된 파일이 2개 이상
        {
            fileRawParameters.put(previousFieldName + "_path", toStringArray(fileRawParameterPaths));
            fileRawParameters.put(previousFieldName + "_oname", toStringArray(fileRawParameterOriginalNames));
            fileRawParameters.put(previousFieldName + "_name", toStringArray(fileRawParameterNames));
            fileRawParameters.put(previousFieldName + "_size", toStringArray(fileRawParameterSizes));
        }
        else if (fileRawParameterNames.size() == 1)//같은 필드명으로 업로드된 파일이 1개
        {
            fileRawParameters.put(previousFieldName + "_path", fileRawParameterPaths.get(0));
            fileRawParameters.put(previousFieldName + "_oname", fileRawParameterOriginalNames.get(0));
            fileRawParameters.put(previousFieldName + "_name", fileRawParameterNames.get(0));
            fileRawParameters.put(previousFieldName + "_size", fileRawParameterSizes.get(0));
        }
    }
    
    /**
     * Recurses up to the first existing ancestor, then creates each missing folder on the way back
     * down, the topmost one first.
     */
    private void doParentPathMake(File parentFile) throws IOException
    {
        // uploadPath 기준으로 depth가 맞지 않더라도 딸려 들어가서 만들어짐.
        logger.info(parentFile.getAbsolutePath());
        File dir = parentFile.getParentFile();
        if (parentFile.exists())
            return;
        else
        {
            doParentPathMake(dir);
            dir.mkdir();
            parentFile.mkdir();
        }
    }
    
    private String[] toStringArray(List aList)
    {
        String[] sa = new String[aList.size()];
        
        for (int i = 0, s = aList.size(); i < s; i++)
        {
            sa[i] = aList.get(i).toString();
        }
        
        return sa;
    }
    
    /**
     * Replaces tokens such as {name_body}, {name_ext}, {time}, {yearmonth}, {date}, {year},
     * {month} and {day} in the naming rule. Take the rule
     * {yearmonth}/{name_body}_{time}.{name_ext} and the upload C:\docs\report.v2.pdf: the result
     * is a year-month folder holding report_ followed by 17 digits and then .v2.pdf.
     * quoteReplacement keeps $ and \ in names literal.
     */
    private String getNewFileName(String aFileName, Map rawParameter)
    {
        String namingRule = commonConfiguration.getNamingRule();
        String originalName = getFileNameBody(aFileName);
        String extension = getFileNameExt(aFileName);
        String newName = namingRule;
        
        newName = newName.replaceAll("[//{]name_body[//}]", Matcher.quoteReplacement(originalName));
        newName = newName.replaceAll("[//{]name_ext[//}]", Matcher.quoteReplacement(extension));
        newName = newName.replaceAll("[//{]time[//}]", getPresentTime());
        newName = newName.replaceAll("[//{]yearmonth[//}]", getPresentYearMonth());
        newName = newName.replaceAll("[//{]date[//}]", getPresentDate());
        newName = newName.replaceAll("[//{]year[//}]", getPresentYear());
        newName = newName.replaceAll("[//{]month[//}]", getPresentMonth());
        newName = newName.replaceAll("[//{]day[//}]", getPresentDay());
                
        String filePathPrefix = "filepath_";
        String parameterKey;
        String parameterValue;
        int indexStart = 0;
        
        // replace each {filepath_<key>} with the raw parameter value of <key>
        while ((indexStart = newName.indexOf("{" + filePathPrefix, indexStart)) != -1)
        {
            // The key is the text between "{filepath_" and the next "}"; {filepath_dept} with raw
            // parameter dept=sales becomes sales. The search restarts at the same index because
            // the replacement removes the token just found.
            int indexEnd = newName.indexOf("}", indexStart);
            parameterKey = newName.substring(indexStart + filePathPrefix.length() + 1, indexEnd);
            parameterValue = (String) rawParameter.get(parameterKey);
            newName = newName.replaceAll("[//{]" + filePathPrefix + parameterKey + "[//}]", Matcher.quoteReplacement(parameterValue));
        }
                
        return newName;
    }
        
    /**
     * Drops any directory part and rejoins body and extension, so C:\docs\report.v2.pdf gives
     * report.v2.pdf, while a trailing dot is lost: "notes." gives "notes".
     */
    private String getOriginalFileName(String aFileName)
    {
        String fileExt = getFileNameExt(aFileName);
        String dot = ".";
        if (fileExt.equals(""))
            dot = "";
        
        return new StringBuffer().append(getFileNameBody(aFileName)).append(dot).append(fileExt).toString();
    }
    
    private String getFileNameBody(String aFileName)
    { 
        String fileName = getFileName(aFileName);
        // The first dot splits the name, so archive.tar.gz has body archive and extension tar.gz.
        int dotIndex = fileName.indexOf(".");
        if (dotIndex == -1)
            return fileName; 
        
        return fileName.substring(0, dotIndex);
    }
    
    private String getFileNameExt(String aFileName)
    {
        String fileName = getFileName(aFileName);
        int dotIndex = fileName.indexOf(".");
        if (dotIndex == -1)
            return "";

        return fileName.substring(dotIndex + 1, fileName.length());
    }
    
    private String getFileName(String aFileName)
    {
        // Keeps the text after whichever of / or \ comes later; with neither, the index is -1 and
        // the whole name is kept.
        int separatorIndex = Math.max(aFileName.lastIndexOf("/"), aFileName.lastIndexOf("\\"));    
        return aFileName.substring(separatorIndex + 1, aFileName.length());
    }
    
    private String getPresentYearMonth()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR));
        
        // Calendar.MONTH counts from 0, hence the +1 before padding to two digits.
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10)
            sb.append("0");
        sb.append(month);
        
        return sb.toString();
    }
    
    private String getPresentDate()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10)
            sb.append("0");
        sb.append(month);
        
        int date = calendar.get(Calendar.DATE);
        if (date < 10)
            sb.append("0");
        sb.append(date);
        
        return sb.toString();
    }
    
    private String getPresentYear()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR));
        
        return sb.toString();
    }
    
    private String getPresentMonth()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10)
            sb.append("0");
        sb.append(month);
        
        return sb.toString();
    }
    
    private String getPresentDay()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        
        int date = calendar.get(Calendar.DATE);
        if (date < 10)
            sb.append("0");
        sb.append(date);
        
        return sb.toString();
    }
    
    /**
     * Yields year, then month, day, 24-hour hour, minute and second each padded to two digits,
     * then milliseconds padded to three, so 7 ms becomes 007 and 45 ms becomes 045. Each token
     * getter reads the clock separately.
     */
    private String getPresentTime()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuffer sb = new StringBuffer();
        sb.append(calendar.get(Calendar.YEAR));
        
        int month = calendar.get(Calendar.MONTH) + 1;
        if (month < 10)
            sb.append("0");
        sb.append(month);
        
        int date = calendar.get(Calendar.DATE);
        if (date < 10)
            sb.append("0");
        sb.append(date);
        
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10)
            sb.append("0");
        sb.append(hour);
        
        int min = calendar.get(Calendar.MINUTE);
        if (min < 10)
            sb.append("0");
        sb.append(min);
        
        int sec = calendar.get(Calendar.SECOND);
        if (sec < 10)
            sb.append("0");
        sb.append(sec);
        
        int ms = calendar.get(Calendar.MILLISECOND);
        if (ms < 10)
            sb.append("00");
        else if(ms < 100)
            sb.append("0"); 
        sb.append(ms);
        
        return sb.toString();
    }
   
    /**
     * Compares field names only; items within one field keep their relative order because
     * Collections.sort is stable.
     */
    private class FileItemComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            FileItem fi1 = (FileItem)o1;
            FileItem fi2 = (FileItem)o2;
            
            return fi1.getFieldName().compareTo(fi2.getFieldName());
        }
    }
}
