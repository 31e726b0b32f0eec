/*
 * Binds each video item into a grid cell. BaseQuickAdapter calls convert for every bound item. For
 * each item, convert writes the duration as HH:MM:SS and sizes the thumbnail as a square a quarter
 * of the screen wide. It then loads the thumbnail with Glide from the item's local file path.
 */
package com.cz.wakkaa.utils.VedioUtil.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.utils.DeviceInfoUtils;
import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class VideoSelectAdapter extends BaseQuickAdapter<VideoItemBean, BaseViewHolder> {

    public VideoSelectAdapter(int layoutResId, List<VideoItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoItemBean item) {
        long duration = item.getDuration();
        // Each field subtracts the larger units already counted. For example, 3,725,000 ms gives 1
        // hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as "01:02:05". Hours above
        // 99 print more than two digits.
        String durationText = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
        helper.setText(R.id.text_duration, durationText);
        ImageView thumbnail = helper.getView(R.id.simpleDraweeView);
        // Integer division drops any remainder. For example, a screen 1080 px wide gives (1080 -
        // 4) / 4 = 269 px per side.
        int width = (DeviceInfoUtils.getScreenWidth(getContext()) - 4) / 4;
        // New RelativeLayout params assume the thumbnail's parent is a RelativeLayout, and they
        // replace any layout rules set for it in XML.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, width);
        thumbnail.setLayoutParams(params);
        // The path is turned into a file Uri, so it must be a local file path rather than a URL.
        Glide.with(getContext())
                .load(Uri.fromFile(new File(item.getPath())))
                .into(thumbnail);
    }
}
