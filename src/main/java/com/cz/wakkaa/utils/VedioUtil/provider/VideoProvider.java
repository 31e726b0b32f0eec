/*
 * Reads every video on external storage through MediaStore, newest first, into VideoItemBean
 * objects.
 */
package com.cz.wakkaa.utils.VedioUtil.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地视频(MediaStore)
 */
public class VideoProvider {

    private Context context;

    public VideoProvider(Context context) {
        this.context = context;
    }

    public List<VideoItemBean> getList() {
        List<VideoItemBean> list = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.BUCKET_DISPLAY_NAME};
        // No selection, so every video row is returned, sorted by DATE_ADDED descending.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            // query returns null when the provider is unavailable, and an empty list is returned
            // then.
            return list;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 path, 1 duration, 2 album.
            list.add(new VideoItemBean(cursor.getString(0), cursor.getLong(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }
}
