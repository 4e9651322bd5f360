package com.qihoo.gamehome.utils.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils
{
    /**
     * Creates the missing parent folders first; an existing file is overwritten.
     */
    public static FileOutputStream openOutputStream(File file) throws IOException
    {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs())
        {
            throw new IOException("cannot create folder " + parent);
        }
        return new FileOutputStream(file);
    }

    /**
     * Copies the stream into the file and closes the stream.
     */
    public static void copyToFile(InputStream ins, File file) throws IOException
    {
        StreamUtils.copyToFile(ins, file);
    }

    /**
     * Creates an empty file, with its parent folders, unless it exists already.
     */
    public static void createFile(File file) throws IOException
    {
        if (!file.exists())
        {
            openOutputStream(file).close();
        }
    }

    /**
     * Moves src onto dest, replacing dest; copies and deletes when a rename is not possible.
     */
    public static void moveFile(File src, File dest) throws IOException
    {
        if (!src.exists())
        {
            throw new IOException("no such file " + src);
        }
        if (dest.exists() && !dest.delete())
        {
            throw new IOException("cannot replace " + dest);
        }
        if (!src.renameTo(dest))
        {
            copyToFile(new FileInputStream(src), dest);
            src.delete();
        }
    }

    public static boolean delete(File file)
    {
        return file.delete();
    }
}
