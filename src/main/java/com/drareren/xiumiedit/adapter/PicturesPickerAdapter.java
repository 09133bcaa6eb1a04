/*
 * Shows pictures as square cells a third of the screen wide and marks at most one as checked by
 * showing an overlay view. updateCheck moves the mark by notifying both the old and the new
 * position. Each rebind then compares the item's position with mCheckPosition.
 */
package com.drareren.xiumiedit.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.drareren.xiumiedit.R;
import com.drareren.xiumiedit.entity.PictureModel;

import java.util.List;

public class PicturesPickerAdapter extends BaseQuickAdapter<PictureModel, BaseViewHolder> {

    /**
     * -1 means no picture is checked.
     */
    private int mCheckPosition = -1;

    public PicturesPickerAdapter(List<PictureModel> list) {
        super(R.layout.item_pictures_picker, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, PictureModel item) {

        ImageView ivItem = helper.getView(R.id.iv_item);
        View viewItemCheck = helper.getView(R.id.fl_item);

        int itemWidth = QMUIDisplayHelper.getScreenWidth(getContext()) / 3;

        ViewGroup.LayoutParams lp = ivItem.getLayoutParams();
        lp.width = itemWidth;
        lp.height = itemWidth;
        ivItem.setLayoutParams(lp);
        // The overlay gets the same LayoutParams object as the image, so both are squares of the
        // same size. For example, a 1080px screen gives 360px sides.
        viewItemCheck.setLayoutParams(lp);

        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.img_default).into(ivItem);


        if (getItemPosition(item) == mCheckPosition) {
            viewItemCheck.setVisibility(View.VISIBLE);
        } else {
            viewItemCheck.setVisibility(View.GONE);
        }

    }

    public void updateCheck(int checkPosition) {
        // Both the previous cell and the new cell are rebound, so the old overlay hides and the
        // new one shows.
        notifyItemChanged(mCheckPosition);
        mCheckPosition = checkPosition;
        notifyItemChanged(checkPosition);
    }

    public int getCheckPosition() {
        return mCheckPosition;
    }
}
