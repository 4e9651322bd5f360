/*
 * One download task: transfer settings persisted by DownloadDatabase, plus an AppBase item that
 * holds the status, byte counts, paths and key. Byte updates feed a speed estimate formatted as
 * text, and a few helpers read the active network and report a status code.
 */
package com.qihoo.gamehome.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.qihoo.gamehome.model.AppBase;
import com.qihoo.gamehome.utils.AppUtils;
import com.qihoo.gamehome.utils.storage.ExternalStorage;

import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadInfo
{
    /**
     * Stored as mid in both tables; it ties the downloads row to its downloadsapp row.
     */
    public int taskId;

    public int fuzz;

    public int destination;

    public int visibility;

    public int control;

    public int numFailed;

    public int retryAfter;

    public int redirectCount;

    public boolean noIntegrity;

    public long createTime;

    public String hint;

    public String mimeType;

    public String className;

    public String extras;

    public String cookies;

    public String userAgent;

    public String referer;

    public String eTag;

    public String auditionUrl;

    public String format;

    /**
     * Status, byte counts, paths and the key are all read through this object, so nearly every
     * method here needs it non-null.
     */
    public AppBase item;

    public AtomicBoolean busy = new AtomicBoolean(false);

    /**
     * Time of the previous speed sample; zero until the first one.
     */
    private long lastTime;

    /**
     * Byte count of the previous speed sample; zero means none yet.
     */
    private long lastBytes;

    public long startTime;

    private String speed;

    /**
     * Destination is 0 when external storage is ready and 1 otherwise; loadTasks overwrites it
     * from the stored row.
     */
    public DownloadInfo()
    {
        this.createTime = System.currentTimeMillis();

        this.startTime = System.currentTimeMillis();

        if (ExternalStorage.isExternalStorageReady())
        {
            this.destination = 0;
        }
        else
        {
            this.destination = 1;
        }
    }

    public boolean isStopped()
    {
        return DownloadStatus.isWarningCode(getStatus()) || 190 == getStatus();
    }

    public void cancel()
    {
        // A task already at 493 keeps that status; any other status becomes 190.
        if (this.getStatus() != 493)
        {
            setStatus(190);
        }
    }

    /**
     * The package name serves as both the map key and the category key.
     */
    public String getKey()
    {
        return this.item.getPackageName();
    }

    public String getCategoryKey()
    {
        return this.item.getPackageName();
    }

    public void setStatus(int status)
    {
        this.item.setState(status);
    }

    public int getStatus()
    {
        return this.item.getState();
    }

    public void updateCurrentBytes(Context ctx, long currentBytes)
    {
        // Only a changed count triggers a speed update, so repeated identical reports leave the
        // last speed text in place.
        if (currentBytes != this.item.getVersionCode())
        {
            this.item.setVersionCode(currentBytes);

            updateSpeed(ctx);
        }
    }

    public String getSpeed()
    {
        return this.speed;
    }

    private void updateSpeed(Context ctx)
    {
        long now = System.currentTimeMillis();
        long lastTime = this.lastTime;
        long currentBytes = this.getCurrentBytes();
        // On the first sample lastBytes is replaced by the current count, so the first speed comes
        // out as zero bytes per second.
        if (lastBytes == 0)
        {
            lastBytes = this.getCurrentBytes();
        }
        this.speed = this.calculateSpeed(ctx, now, currentBytes, lastTime, lastBytes);

        this.lastTime = now;
        lastBytes = currentBytes;
    }

    /**
     * Bytes per second from the change since the last sample. For example, 400000 to 600000 bytes
     * over 2000 ms gives 200000 / 2000 * 1000 = 100000, then formatted with "/s". A drop in bytes
     * clamps to 0, and a non-positive time gap falls back to a 1000 ms divisor.
     */
    private String calculateSpeed(Context ctx, long now, long currentBytes, long lastTime, long lastBytes)
    {
        long timeDiff = now - lastTime;
        long bytesDiff = currentBytes - (lastBytes > 0 ? lastBytes : currentBytes);
        if (timeDiff <= 0)
            timeDiff = System.currentTimeMillis() - now;
        double speedDouble = (bytesDiff > 0 ? bytesDiff : 0) / (double) (timeDiff > 0 ? timeDiff : 1000) * 1000;
        long speedLong = (long) (speedDouble > 0 ? speedDouble : 0);

        return AppUtils.formatFileSize(ctx, speedLong) + "/s";
    }

    public long getCurrentBytes()
    {
        return this.item.getVersionCode();
    }

    public void setTotalBytes(long totalBytes)
    {
        this.item.setUpdateLength(totalBytes);
    }

    public long getTotalBytes()
    {
        return this.item.getUpdateLength();
    }

    public String getDownloadPath()
    {
        return this.item.getDownloadUrl();
    }

    public String getMarketId()
    {
        return this.item.getScreenshots();
    }

    public String getName()
    {
        return this.item.getLocalPath();
    }

    public String getSavedPath()
    {
        return this.item.getDescription();
    }

    /**
     * The database is written only when a non-empty new path differs, ignoring case, from a
     * previous path that wasn't null; the item field is set in every case.
     */
    public void setSavedPath(Context ctx, String savedPath)
    {
        String origSavedPath = this.item.getDescription();
        this.item.setDescription(savedPath);

        if (!TextUtils.isEmpty(savedPath) && (origSavedPath != null) && (!origSavedPath.equalsIgnoreCase(savedPath)))
        {
            DownloadDatabase.getInstance(ctx).updateTask(this);
        }
    }

    public String getIconPath()
    {
        return this.item.getSignature();
    }

    @Override
    public String toString()
    {
        return "";
    }

    /**
     * Returns 2 when no active network is found and 1 otherwise.
     */
    public int checkNetwork(Context ctx)
    {
        int code = 0;

        Integer networkType = this.getActiveNetworkType(ctx);
        if (networkType == null)
        {
            code = 2;
        }
        else
        {
            code = 1;
        }
        return code;
    }

    public Integer getActiveNetworkType(Context ctx)
    {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null)
        {
            return null;
        }
        else
        {
            NetworkInfo info = cm.getActiveNetworkInfo();

            return info == null ? null : info.getType();
        }
    }

    /**
     * Status 6 leaves the switch and returns the message after it; any other unlisted status
     * returns the generic text.
     */
    public String getNetworkErrorMessage(int status)
    {
        switch (status)
        {
            default:
                return "unknown error with network connectivity";

            case 2:
                return "no network connection available";

            case 3:
                return "download size exceeds limit for mobile network";

            case 4:
                return "download size exceeds recommended limit for mobile network";

            case 5:
                return "download cannot use the current network connection because it is roaming";

            case 6:
        }
        return "download was requested to not use the current network type";
    }

    /**
     * True only for destinations 1, 2 and 3; destination 0 gives false.
     */
    public boolean isReady()
    {
        return (destination == 1) ||
                (destination == 3) ||
                (destination == 2);
    }
}
