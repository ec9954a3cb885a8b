/*
 * Streams a stored file back to the client as an attachment download. executeComponent reads the
 * request, the response and the raw parameter map from the parameter interface. It resolves the
 * file from its path and name parameters and refuses any file outside the upload and Excel
 * template folders. It then writes the download headers and copies the bytes to the response. The
 * file is deleted afterwards only when the copy finished and the delete flag is set.
 */
package com.telnorio.t3sinc.tsc.filedownload;

import com.telnorio.t3sinc.T3SincRequest;
import com.telnorio.t3sinc.T3SincResponse;
import com.telnorio.t3sinc.tsc.SincComponentAbstract;
import com.telnorio.t3sinc.tsc.SincComponentExecutionException;
import com.telnorio.t3sinc.tsc.excel.configuration.ExcelConfiguration;
import com.telnorio.t3sinc.tsf.configuration.CommonConfiguration;
import com.telnorio.t3sinc.tsf.param.SincParameterInterface;
import com.telnorio.t3sinc.tsf.param.filedownload.ParameterStateOfFileDownloadEnd;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class SincFileDownloadComponent extends SincComponentAbstract
{
    /**
     * Set at the start of each executeComponent call, and kept by the pooled instance until the
     * next call overwrites them.
     */
    T3SincRequest request;
    T3SincResponse response;
    
    public void executeComponent() throws SincComponentExecutionException
    {
        request = (T3SincRequest)getParameterInParameterInterface("_moon_request");
        response = (T3SincResponse)getParameterInParameterInterface("_moon_response");
        Map rawParameter = (Map) getParameterInParameterInterface("_moon_rawparameters");
        String delete = (String) rawParameter.get("_moon_file_delete");
        String originalName = (String) rawParameter.get("_moon_file_originalname");
        File file = getFile(rawParameter);
        // Headers are set before the body is written, because transport closes the response output
        // stream once the copy ends.
        setHeader(response, file, originalName);
        
        try
        {
            transport(new FileInputStream(file), response.getOutputStream(), request, response);
            
            // Reached only when transport returned without an exception, and only for the exact,
            // case-sensitive value "true"; any other value, or no flag at all, keeps the file.
            if (delete != null && delete.equals("true"))
                file.delete();
        }
        catch (FileNotFoundException e)
        {
            throw new SincComponentExecutionException(e.getMessage(), originalName, e);
        }
        catch (IOException e)
        {
            throw new SincComponentExecutionException(e.getMessage(), originalName, e);
        }
    }
    
    protected SincParameterInterface makeExecutionEndStateParameter()
    {
        return new ParameterStateOfFileDownloadEnd(getParameterInterface());
    }
    
    private File getFile(Map rawParameter) throws SincComponentExecutionException
    {
        String filePath = (String)rawParameter.get("_moon_file_path");
        String fileName = (String)rawParameter.get("_moon_filename");
        File file = new File(filePath, fileName);
        // only files of the upload folder or the Excel template folder are sent
        if (!isInFolder(file, CommonConfiguration.getInstance().getUploadPath()) && !isInFolder(file, (String)ExcelConfiguration.getInstance().getExcelTemplatePath()))
            throw new SincComponentExecutionException("The file is outside the download folders.", fileName);
        return file;
    }
    
    private void setHeader(T3SincResponse response, File file, String originalName)
    {
        response.setHeader("Content-Type", "application/octet-stream");
        response.setHeader("Content-Disposition", new StringBuffer().append("attachment; filename=").append(getEuckrFrom8859(originalName)).append(";").toString());
        // The header value is the on-disk size from file.length(), written as a decimal string.
        response.setHeader("Content-Length", new StringBuffer().append("").append(file.length()).toString());
    }
    
    /**
     * Copies in chunks of up to 2048 bytes until read returns -1, then closes both buffered
     * wrappers, which flushes the output and closes the underlying file and response streams.
     */
    private void transport(InputStream in, OutputStream out, T3SincRequest request, T3SincResponse response) throws IOException
    {
        BufferedInputStream bi = null;
        BufferedOutputStream bo = null;
        int count = 0;
        
        try
        {
            bi = new BufferedInputStream(in);
            bo = new BufferedOutputStream(out);
            byte[] buffer = new byte[2048];            
            
            while ((count = bi.read(buffer)) != -1)
            {
                bo.write(buffer, 0, count);
            }
        }
        finally
        {
            bo.close();
            bi.close();            
        }
    }
    
    /**
     * Encodes the name as MS949 bytes and turns each byte into one ISO-8859-1 character, so the
     * header string carries the raw MS949 bytes; one Korean syllable, two bytes in MS949, becomes
     * two characters. Null gives null, and if a charset is unsupported the name is used unchanged.
     */
    private String getEuckrFrom8859(String text) 
    {
        String src = "MS949";
        String dst = "ISO-8859-1";
        String sReturn = null;
        if (text == null) {
            return null;
        }
        try {
            sReturn = new String(text.getBytes(src), dst);
        } catch (UnsupportedEncodingException e) {
            sReturn = new String(text);
        }
        return sReturn;
    }
}
