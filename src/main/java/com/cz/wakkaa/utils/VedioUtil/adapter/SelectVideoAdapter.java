/*
 * Shows groups of videos as rows in a list-style adapter, where each map key is a group name and
 * its list holds that group's videos. Each row shows the first video's thumbnail (loaded with
 * Glide), the key as the name, and the list size as the count. Both getItem and getView turn a
 * position into a key through the key set's array order, so rows line up with the data only while
 * the map's iteration order stays stable between calls.
 */
package com.cz.wakkaa.utils.VedioUtil.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cz.wakkaa.R;
import com.cz.wakkaa.utils.VedioUtil.bean.VideoItemBean;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SelectVideoAdapter extends BaseAdapter {

    /**
     * Each key becomes one row, so getCount is the number of keys, not the number of videos.
     */
    Map<String, List<VideoItemBean>> allList;


    private Context context;

    public SelectVideoAdapter(Context context, Map<String, List<VideoItemBean>> allList) {
        this.context = context;
        this.allList = allList;
    }

    public Map<String, List<VideoItemBean>> getAllList() {
        return allList;
    }

    public void setAllList(Map<String, List<VideoItemBean>> allList) {
        this.allList = allList;
    }


    private int selected = 0;


    public void setSelected(int i) {
        this.selected = i;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return allList.size();
    }

    @Override
    public Object getItem(int position) {
        // Uses the same keySet().toArray() order as getView, so the list returned here belongs to
        // the row drawn at that position.
        return allList.get(allList.keySet().toArray()[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // A new row is inflated only when there is no recycled view; a reused row has its
            // image and both texts overwritten below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_photo_dialog, parent, false);
        }
        ImageView img = convertView.findViewById(R.id.img1);
        TextView nameText = convertView.findViewById(R.id.text1);
        TextView countText = convertView.findViewById(R.id.text2);

        Object[] array = allList.keySet().toArray();
        String key = (String) array[position];
        // The thumbnail comes from the group's first item, so every list in the map needs at least
        // one video or get(0) throws.
        Glide.with(context)
                .load(Uri.fromFile(new File(allList.get(key).get(0).getPath())))
                .into(img);


        nameText.setText(key);
        // Prepending "" makes this the CharSequence overload; setText(int) would treat the count
        // as a string resource id.
        countText.setText("" + allList.get(key).size());
        return convertView;

    }


}
