/*
 * Binds MediaModel items to home rows, with the name as the title and the path loaded into the
 * image by Glide with no placeholder. The adapter starts with no list, so data is supplied through
 * the base adapter.
 */
package com.drareren.xiumiedit.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drareren.xiumiedit.R;
import com.drareren.xiumiedit.entity.MediaModel;

public class HomeAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {
    public HomeAdapter() {
        super(R.layout.item_home);
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        helper.setText(R.id.tvTitle, item.getName());
        Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.getView(R.id.imageView));
    }
}
