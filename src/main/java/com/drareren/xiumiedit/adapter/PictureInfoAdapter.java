/*
 * Renders rows of title and description text, reading each map item by the keys "title" and "des".
 * A map without one of these keys passes null to setText.
 */
package com.drareren.xiumiedit.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.drareren.xiumiedit.R;

import java.util.HashMap;
import java.util.List;

public class PictureInfoAdapter extends BaseQuickAdapter<HashMap<String, String>, BaseViewHolder> {

    public PictureInfoAdapter(List<HashMap<String, String>> list) {
        super(R.layout.item_picture_info, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, HashMap<String, String> item) {

        helper.setText(R.id.tv_item_picture_info_title, item.get("title"));
        helper.setText(R.id.tv_item_picture_info_des, item.get("des"));

    }
}
