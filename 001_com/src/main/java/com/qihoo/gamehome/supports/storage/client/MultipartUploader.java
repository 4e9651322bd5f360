/*
 * Moves files between local disk and the storage service through StorageClient's request methods.
 * loadFromFile uploads a file in fixed-size blocks: it hashes every block with SHA-1, asks with a
 * hasParts request which hashes the server holds, obtains an uploadId, posts only the missing
 * blocks under that id, then commits the ordered list of block sizes and hashes. saveToFile
 * downloads an object in 10 MiB range requests, appending each slice to the target file. Both
 * write to the inherited logMessage field and return an empty array rather than file content.
 */
package com.qihoo.gamehome.supports.storage.client;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.qihoo.gamehome.supports.storage.exception.StorageException;
import com.qihoo.gamehome.supports.crypto.DigestUtil;

public class MultipartUploader
  extends StorageClient
{
  public MultipartUploader(String keySpace, String accessKey, String secretKey, String host, boolean signInQuery, int timeout, int retryCount)
  {
    super(keySpace, accessKey, secretKey, host, signInQuery, timeout, retryCount);
  }
  
  /**
   * Reads the file at filepath block by block in two passes, hashing each block in both, and ends
   * by posting the commit under the key. Any IOException inside becomes a StorageException naming
   * key and path.
   */
  @Override
  public byte[] loadFromFile(String KEY, String filepath)
    throws StorageException
  {
    RandomAccessFile raf = null;
    try
    {
      raf = new RandomAccessFile(filepath, "r");
      long fileSize = raf.length();
      // Block size is timeout*1024 bytes, so timeout 4096 gives 4194304-byte blocks.
      int blockSize = this.timeout * 1024;
      // Ceiling division: a 10-byte file with 4-byte blocks gives 3 blocks, the last holding 10-8
      // = 2 bytes. An empty file gives 0 blocks and commits an empty parts list.
      int blockCount = (int)Math.ceil((float)fileSize / blockSize);
      List commitParts = new ArrayList();
      Map params = new HashMap();
      params.put("method", "hasParts");

      // ask the server which blocks it already holds
      String keylist_xml = "<hasParts><keylist>";
      for (int blockIdx = 0; blockIdx < blockCount; blockIdx++)
      {
        raf.seek((long)blockIdx * blockSize);
        // Only the last block is shorter, and offsets are computed in long so that large files do
        // not overflow int.
        long blocksize = blockIdx == blockCount - 1 ? fileSize - (long)blockSize * blockIdx : blockSize;
        byte[] data = new byte[(int)blocksize];
        raf.read(data);
        String bhash = DigestUtil.digestHex(data, "SHA-1").toLowerCase();
        keylist_xml = keylist_xml + "<key>" + bhash + "</key>";
      }
      keylist_xml = keylist_xml + "</keylist></hasParts>";

      List existList = new ArrayList();
      try
      {
        // The block hashes go in the request body, while params tags the call as hasParts.
        byte[] rs = sendPost("", keylist_xml.getBytes(), "hasParts", params);

        StringReader sr = new StringReader(new String(rs));
        InputSource is = new InputSource(sr);
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // keep the parser from resolving external entities where it supports that
        try
        {
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException e)
        {
          // parser without these features
        }
        Document doc = factory.newDocumentBuilder().parse(is);
        if (doc == null) {
          this.logMessage = "parse hasParts result xml error: Doc==null";
          throw new StorageException(this.logMessage);
        }
        Element rootElement = doc.getDocumentElement();
        // Expects the nesting root > keylist > exist > key. A missing element yields a null item
        // and a NullPointerException, which the catch below absorbs.
        Element keyListNode = (Element)rootElement.getElementsByTagName("keylist").item(0);
        Element existElements = (Element)keyListNode.getElementsByTagName("exist").item(0);
        NodeList keyNodes = existElements.getElementsByTagName("key");
        for (int i = 0; i < keyNodes.getLength(); i++) {
          existList.add(keyNodes.item(i).getFirstChild().getNodeValue());
        }
      }
      catch (Exception e)
      {
        String errstr = "k[" + KEY + "] hasParts Exception: " + e.getMessage();
      }
      params.clear();
      params.put("method", "applyUploadId");
      byte[] rs = sendGet("", "applyUploadId", params);
      String xml = new String(rs);
      // The uploadId is the text between the first <uploadId> and </uploadId>. A missing closing
      // tag (index -1), or one that does not come after the opening tag, aborts with a
      // StorageException.
      int uploadId_st = xml.indexOf("<uploadId>");
      int uploadId_ed = xml.indexOf("</uploadId>");
      if (uploadId_ed <= uploadId_st) {
        this.logMessage = "k[" + KEY + "] applyUploadId failed. xml: " + xml;
        throw new StorageException(this.logMessage);
      }
      String uploadId = xml.substring(uploadId_st + "<uploadId>".length(), uploadId_ed);

      params.clear();
      params.put("method", "uploadPart");
      params.put("uploadId", uploadId);
      // params now carries uploadId for every uploadPart post, and each block is posted with its
      // hash as the key.
      for (int blockIdx = 0; blockIdx < blockCount; blockIdx++)
      {
        raf.seek((long)blockIdx * blockSize);
        long blocksize = blockIdx == blockCount - 1 ? fileSize - (long)blockSize * blockIdx : blockSize;
        byte[] data = new byte[(int)blocksize];
        raf.read(data);
        String bhash = DigestUtil.digestHex(data, "SHA-1").toLowerCase();

        // Part info is recorded for every block, whether skipped or sent, so commitParts entry i
        // always matches block i in the commit.
        Map part_info = new HashMap();
        part_info.put("boffset", String.valueOf((long)blockSize * blockIdx));
        part_info.put("bsize", String.valueOf(blocksize));
        part_info.put("bhash", bhash);
        commitParts.add(part_info);

        // blocks the server already has are not sent again
        if ((existList != null) && (existList.contains(bhash))) {
          this.logMessage = "key=" + KEY + " idx=" + String.valueOf(blockIdx) + " bhash=" + bhash + " is exist. skip.";
        } else {
          sendPost(bhash, data, "uploadPart", params);
        }
      }
      // The commit gives the total fileSize, then every block in order with its index, size and
      // hash, e.g. <part index="0" size="4194304">hash</part>.
      String commit_xml = "<commit><fileSize>" + String.valueOf(fileSize) + "</fileSize><parts>";
      for (int blockIdx = 0; blockIdx < blockCount; blockIdx++)
      {
        Map part_info = (Map)commitParts.get(blockIdx);
        commit_xml = commit_xml + "<part index=\"" + String.valueOf(blockIdx) + "\" size=\"" + (String)part_info.get("bsize") + "\">" + (String)part_info.get("bhash") + "</part>";
      }
      commit_xml = commit_xml + "</parts></commit>";

      params.clear();
      params.put("method", "commit");
      params.put("uploadId", uploadId);

      sendPost(KEY, commit_xml.getBytes(), "commit", params);

      // The file content is not returned; reaching this line without an exception is the only sign
      // of success.
      byte[] result = new byte[0];return result;
    }
    catch (IOException e)
    {
      throw new StorageException("read file failed. key=" + KEY + " filepath=" + filepath);
    }
    finally
    {
      // A close failure throws from finally, which replaces any exception already propagating.
      if (raf != null) {
        try
        {
          raf.close();
        }
        catch (IOException e)
        {
          throw new StorageException("close file failed. key=" + KEY + " filepath=" + filepath);
        }
      }
    }
  }
  
  /**
   * Overwrites filepath with the object fetched slice by slice and returns an empty array. An
   * IOException while writing becomes a StorageException naming key and path.
   */
  @Override
  public byte[] saveToFile(String KEY, String filepath)
    throws StorageException
  {
    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(filepath);
      int range_start = 0;
      // 99 only has to exceed 0 so that the loop runs at least once; the first response replaces
      // it with the total size.
      int range_max = 99;
      Map params = new HashMap();
      params.put("method", "get");

      List range = new ArrayList();
      String[] range_parts = null;
      // fetch 10 MB slices until the total size from Content-Range is reached
      while (range_start < range_max)
      {
        range.clear();
        range.add(String.valueOf(range_start));
        // The range end is inclusive, so start 0 requests bytes 0..10485759.
        range.add(String.valueOf(range_start + 10485760 - 1));

        byte[] r = super.sendGetRange(KEY, "slice_get", params, range);
        fos.write(r);

        String content_range = encodeUrl("Content-Range");
        // The text after the first '-' must split on '/' into end and total. For a value like
        // bytes 0-10485759/25000000, the next start is 10485760 and the loop continues while the
        // start stays below 25000000.
        range_parts = content_range.substring(content_range.indexOf('-') + 1).split("/");
        if (range_parts.length != 2) {
          throw new StorageException("bad content-range. key=" + KEY + " content-range=" + content_range);
        }
        // parseInt limits offsets and the total to the int range. A larger value throws
        // NumberFormatException, which no catch here handles.
        range_start = Integer.parseInt(range_parts[0]) + 1;
        range_max = Integer.parseInt(range_parts[1]);
      }
      fos.flush();

      byte[] result = new byte[0];return result;
    }
    catch (IOException e)
    {
      this.logMessage = "write file failed. key=" + KEY + " filepath=" + filepath;
      throw new StorageException(this.logMessage);
    }
    finally
    {
      if (fos != null) {
        try
        {
          fos.close();
        }
        catch (IOException e)
        {
          throw new StorageException("close file failed. key=" + KEY + " filepath=" + filepath);
        }
      }
    }
  }
}
