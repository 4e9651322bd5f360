/*
 * Helpers that close streams without throwing, copy an input stream to another stream or to a
 * file, and read a stream fully into a byte array. copyToFile builds on copyStreamSize, which
 * builds on copyStream.
 */
package com.qihoo.gamehome.utils.storage;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{
    public static void closeQuietly(final InputStream ios)
    {
        // The cast selects the Closeable overload; without it, the call would resolve to this same
        // method and recurse forever.
        closeQuietly((Closeable) ios);
    }

    public static void closeQuietly(final OutputStream ios)
    {
        closeQuietly((Closeable) ios);
    }

    public static void closeQuietly(final Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            } catch (final IOException e)
            {
                // Errors on close are ignored
            }
        }
    }

    public static void copyToFile(InputStream ins, File file) throws IOException
    {
        try
        {
            // If opening the file throws, the outer finally still closes ins.
            final FileOutputStream fos = FileUtils.openOutputStream(file);
            try
            {
                copyStreamSize(ins, fos);
            } finally
            {
                StreamUtils.closeQuietly(fos);
            }
        } finally
        {
            StreamUtils.closeQuietly(ins);
        }
    }

    public static int copyStreamSize(InputStream is, OutputStream os) throws IOException
    {
        final long size = copyStream(is, os);
        // A byte count above Integer.MAX_VALUE is reported as -1 rather than a wrapped negative
        // number; the data is still copied in full.
        if (size > Integer.MAX_VALUE)
        {
            return -1;
        }
        return (int) size;
    }

    public static long copyStream(InputStream is, OutputStream os) throws IOException
    {
        byte[] b = new byte[4096];
        long size = 0;
        int n = 0;
        while (-1 != (n = is.read(b)))
        {
            os.write(b, 0, n);
            size += n;
        }
        return size;
    }

    public static byte[] readBytes(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int nRead;
        // Reads one byte per call until -1 and leaves inputStream open for the caller to close.
        while ((nRead = inputStream.read()) != -1)
        {
            byteBuffer.write(nRead);
        }
        byte[] bytes = byteBuffer.toByteArray();
        byteBuffer.close();
        return bytes;
    }
}
