/*
 * Downloads one byte range of a URL into the matching region of a local file on its own thread.
 * run sends a Range request for startPosition to endPosition, seeks the file to startPosition and
 * copies reads of up to 1024 bytes until it passes the range end or the stream ends. The caller
 * polls isFinished, isError and getDownloadSize. finished turns true both on success and on an
 * IOException, so check isError to tell them apart.
 */
package com.dalnovio.mapview;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

public class FileDownloadThread extends Thread {

    private static final int BUFFER_SIZE = 1024;

    private URL url;
    private File file;
    private boolean finished = false;
    private int startPosition;
    private int curPosition;
    private int endPosition;
    private int downloadSize = 0;
    private boolean error = false;

    public FileDownloadThread(URL url, File file, int startPosition, int endPosition) {
        this.url = url;
        this.file = file;
        this.startPosition = startPosition;
        this.curPosition = startPosition;
        this.endPosition = endPosition;
    }

    @Override
    public void run() {
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        byte[] buf = new byte[BUFFER_SIZE];

        try {
            URLConnection con = url.openConnection();
            con.setConnectTimeout(10000);//设置链接的超时时间 这里是10秒
            con.setReadTimeout(100000);//设置读取数据的超时时间  读取较多数据的时候需要时间长
            con.setAllowUserInteraction(true);//设置此URLConnection允许用户交互作用  true：允许  false：不允许
            // HTTP range ends are inclusive, so start 0 and end 1023 ask for 1024 bytes.
            con.setRequestProperty("Range", "bytes=" + startPosition + "-" + endPosition);//设置指定连接的一个一般请求头字段值
            raf = new RandomAccessFile(file, "rw");
            // Mode "rw" creates the file if it is missing, and the seek puts this thread's bytes
            // at their own offset.
            raf.seek(startPosition);

            bis = new BufferedInputStream(con.getInputStream());
            // The loop also stops early when read returns -1, for example when the server sends
            // fewer bytes than requested.
            while (curPosition <= endPosition) {
                int len = bis.read(buf, 0, BUFFER_SIZE);
                if (len != -1) {
                    raf.write(buf, 0, len);
                    curPosition += len;
                    if (curPosition > endPosition) {
                        // Counts only the bytes up to the inclusive end: with curPosition 1000,
                        // end 1023 and len 1024, curPosition becomes 2024 and the count grows by
                        // 1024 - 1001 + 1 = 24.
                        downloadSize += len - (curPosition - endPosition) + 1;
                    } else {
                        downloadSize += len;
                    }
                } else {
                    break;
                }
            }

            this.finished = true;
            bis.close();
            raf.close();

        } catch (IOException e) {
            e.printStackTrace();
            // Also marks the thread finished so a polling caller stops waiting; downloadSize keeps
            // whatever was counted before the failure.
            this.finished = true;
            this.setError(true);
        }

    }

    public boolean isFinished() {
        return finished;
    }

    public int getDownloadSize() {
        return downloadSize;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
