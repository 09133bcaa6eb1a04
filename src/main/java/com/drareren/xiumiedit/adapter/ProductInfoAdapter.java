/*
 * Binds ProductVideoInfo items to rows showing the title, the formatted file size and a Glide
 * thumbnail. The duration label is visible only for video items.
 */
package com.drareren.xiumiedit.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drareren.xiumiedit.R;
import com.drareren.xiumiedit.entity.ProductVideoInfo;
import com.drareren.xiumiedit.util.FileUtils;
import com.drareren.xiumiedit.util.ThisUtils;

public class ProductInfoAdapter extends BaseQuickAdapter<ProductVideoInfo, BaseViewHolder> {
    public ProductInfoAdapter() {
        super(R.layout.item_product);
    }

    @Override
    protected void convert(BaseViewHolder helper, ProductVideoInfo item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setVisible(R.id.tv_duration, item.isVideo());
        // The duration text is set even while the label is hidden, so non-video items still pass
        // through getDurationTime.
        helper.setText(R.id.tv_duration, ThisUtils.getDurationTime(item.getDuration()));
        helper.setText(R.id.tvSize, FileUtils.convertFileSize(item.getSize()));
        Glide.with(getContext()).load(item.getPath()).into((ImageView) helper.getView(R.id.imageView));
    }
}
