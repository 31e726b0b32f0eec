/*
 * Binds a pageable list of messages and picks a layout by message type. Text messages get a text
 * layout, while image and video messages share one image layout. Every row shows the sender's
 * circular avatar and nick, followed by a role label fixed when the adapter is built. The holder's
 * view type then picks which payload field is drawn.
 */
package com.cz.wakkaa.ui.live.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cz.wakkaa.R;
import com.cz.wakkaa.api.live.bean.Sender;
import com.cz.wakkaa.api.live.bean.VLiveMsg;
import com.cz.wakkaa.utils.DisplayUtils;

import java.util.List;

import library.common.framework.image.ImageLoaderFactory;

public class TeacherMsgAdapter extends BaseMultiItemQuickAdapter<VLiveMsg, BaseViewHolder> implements LoadMoreModule {
    /**
     * 0 labels every sender "管理员" (administrator); any other value labels them "学员" (student).
     */
    private int role;

    public TeacherMsgAdapter(List<VLiveMsg> data, int role) {
        super(data);
        this.role = role;
        // 1: text, 2: image, 3: video
        addItemType(VLiveMsg.MSG_TYPE_TEXT, R.layout.item_answer_text);
        addItemType(VLiveMsg.MSG_TYPE_IMG, R.layout.item_answer_img);
        // Video shares the image layout, so its branch in convert draws into answer_content_img
        // too.
        addItemType(VLiveMsg.MSG_TYPE_VIDEO, R.layout.item_answer_img);

    }

    @Override
    protected void convert(BaseViewHolder helper, VLiveMsg item) {
        Sender teacher = item.sender;
        ImageLoaderFactory.createDefault().displayCircle(getContext(), (ImageView) helper.getView(R.id.answer_avatar), teacher.avatar, R.drawable.avatar_default, R.drawable.avatar_default);
        // The label comes from the adapter's role rather than from the message, so all rows show
        // the same label.
        helper.setText(R.id.answer_name, teacher.nick + "（" + (role == 0 ? "管理员" : "学员") + "）");
        // A view type other than the three registered ones leaves only the avatar and the name
        // set.
        switch (helper.getItemViewType()) {
            case VLiveMsg.MSG_TYPE_TEXT:
                helper.setText(R.id.answer_content, item.payload.text);
                break;
            case VLiveMsg.MSG_TYPE_IMG:
                // Corners are rounded by 8 dp converted to pixels, with the default avatar as both
                // placeholder and error image.
                ImageLoaderFactory.createDefault().displayRoundedCorners(getContext(), (ImageView) helper.getView(R.id.answer_content_img), item.payload.img, DisplayUtils.dp2px(8), R.drawable.avatar_default, R.drawable.avatar_default);
                break;

            case VLiveMsg.MSG_TYPE_VIDEO:
                // Differs from the image branch only in loading payload.video instead of
                // payload.img.
                ImageLoaderFactory.createDefault().displayRoundedCorners(getContext(), (ImageView) helper.getView(R.id.answer_content_img), item.payload.video, DisplayUtils.dp2px(8), R.drawable.avatar_default, R.drawable.avatar_default);
                break;
        }
    }
}
