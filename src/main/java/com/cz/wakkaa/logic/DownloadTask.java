/*
 * Streams the resource at url into the file at filePath on a background task, reporting progress
 * after each chunk is written. It returns the path wrapped in an InfoResult.
 */
package com.cz.wakkaa.logic;

import com.cz.wakkaa.base.InfoResult;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import library.common.framework.logic.net.IProgress;
import library.common.framework.task.Task;

/**
 * @Title: DownloadTask
 * @Description: (下载文件到 filePath，通过 IProgress 报告进度)
 */
public class DownloadTask extends Task<InfoResult<String>> {
    private String url;
    private String filePath;
    private IProgress progress;

    public DownloadTask(int id, Object target, String url, String filePath, IProgress progress) {
        super(id, target);
        this.url = url;
        this.filePath = filePath;
        this.progress = progress;
    }

    @Override
    public InfoResult<String> doInBackground() throws Exception {
        URLConnection connection = new URL(url).openConnection();
        // getContentLength returns -1 when the server sends no length, so the total passed to
        // onProgress can be -1.
        long total = connection.getContentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        int count;
        // Both streams are closed even if a read or write throws; the exception then propagates
        // out of doInBackground.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(filePath)) {
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
                current += count;
                // progress must be non-null, because it is called once per chunk. For example, a
                // 20000-byte body read in full 8192-byte chunks reports 8192, 16384, then 20000.
                progress.onProgress(current, total);
            }
        }
        // The path is paired with "0", the same code the upload task in HomeWebActivity sets when
        // it succeeds.
        return new InfoResult<>(filePath, "0");
    }
}
