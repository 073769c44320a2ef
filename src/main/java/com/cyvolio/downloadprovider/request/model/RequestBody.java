/*
 * Optional POST payload parts; HttpClient2 writes chunks, then text, then file contents.
 */
package com.cyvolio.downloadprovider.request.model;

import java.util.List;

public final class RequestBody
{
    public String text;
    public String filePath;
    public List<byte[]> chunks;
}
