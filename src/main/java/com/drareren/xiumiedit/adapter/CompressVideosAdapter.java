/*
 * Binds MediaModel items to a three-column grid of video cells: a Glide thumbnail, the name, the
 * formatted duration and an optional tip label. The cell height is worked out on the first bind
 * and cached for every later one. getArrayListData returns a new list holding the current items.
 */
package com.drareren.xiumiedit.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.drareren.xiumiedit.R;
import com.drareren.xiumiedit.entity.MediaModel;
import com.drareren.xiumiedit.util.ThisUtils;
import com.drareren.xiumiedit.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class CompressVideosAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    private int itemHeight = 0;

    public CompressVideosAdapter(List<MediaModel> list) {
        super(R.layout.item_compress_videos, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        if (itemHeight == 0) {
            // Screen width minus the 65dp margin, split three ways. For example, a 1080px screen
            // with 195px from dip2px gives (1080 - 195) / 3 = 295px. This runs only on the first
            // bind, so a later width change is not picked up.
            itemHeight = (QMUIDisplayHelper.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 65)) / 3;
        }
        ImageView ivItem1 = helper.getView(R.id.iv_item1);
        ivItem1.getLayoutParams().height = itemHeight;
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.img_default).into(ivItem1);
        helper.setText(R.id.tv_item1, item.getName());

        helper.setText(R.id.tv_item2, ThisUtils.getDurationTime(item.getDuration()));

        // Null or empty tips hide the label, so a reused row never keeps the tip of an earlier
        // item.
        if (TextUtils.isEmpty(item.getTip())) {
            helper.setVisible(R.id.tv_item3, false);
        } else {
            helper.setVisible(R.id.tv_item3, true);
            helper.setText(R.id.tv_item3, item.getTip());
        }
    }

    public ArrayList<MediaModel> getArrayListData() {
        return new ArrayList<>(getData());
    }
}
