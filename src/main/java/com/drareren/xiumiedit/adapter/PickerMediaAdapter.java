/*
 * Shows media in a three-column grid and lets the user toggle items in a selection list capped at
 * selectMax, which is 9 by default. A tap removes a selected item or adds an unselected one,
 * reports the new count to the Listener and rebinds that cell. The check icon's drawable level is
 * 2 when the item is selected and 1 otherwise. A selection list passed in is used directly, so the
 * caller sees every change, and getSelectData returns that same list.
 */
package com.drareren.xiumiedit.adapter;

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

public class PickerMediaAdapter extends BaseQuickAdapter<MediaModel, BaseViewHolder> {

    /**
     * Kept by reference when one is given, otherwise a new empty list. contains and remove decide
     * membership, so matching follows MediaModel.equals.
     */
    private final ArrayList<MediaModel> selectData;
    private int itemHeight = 0;
    private int selectMax = 9;
    private Listener mListener;

    public PickerMediaAdapter(List<MediaModel> list, ArrayList<MediaModel> selectData) {
        super(R.layout.item_picker_media, list);

        if (selectData != null) {
            this.selectData = selectData;
        } else {
            this.selectData = new ArrayList<>();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaModel item) {
        if (itemHeight == 0) {
            // Screen width minus 24dp, split into three columns, worked out once on the first
            // bind.
            itemHeight = (QMUIDisplayHelper.getScreenWidth(getContext()) - Utils.dip2px(getContext(), 24)) / 3;
        }
        ImageView ivItem1 = helper.getView(R.id.iv_item1);
        ivItem1.getLayoutParams().height = itemHeight;
        Glide.with(getContext()).load(item.getPath()).placeholder(R.mipmap.iv_audio_large).into(ivItem1);

        ImageView ivItem2 = helper.getView(R.id.iv_item2);
        if (selectData.contains(item)) {
            ivItem2.getDrawable().setLevel(2);
        } else {
            ivItem2.getDrawable().setLevel(1);
        }

        // Zero duration hides the duration label, and a row reused for a timed item shows it again.
        if (item.getDuration() == 0) {
            helper.setVisible(R.id.tv_item1, false);
        } else {
            helper.setVisible(R.id.tv_item1, true);
            helper.setText(R.id.tv_item1, ThisUtils.getDurationTime(item.getDuration()));
        }

        helper.itemView.setOnClickListener(v -> {
            if (selectData.contains(item)) {
                selectData.remove(item);
            } else {
                // At the cap with a listener set, isMaxSize is called and the tap ends there, with
                // no count update and no redraw. With no listener, the item is not added and the
                // cell is still rebound.
                if (selectData.size() >= selectMax) {
                    if (mListener != null) {
                        mListener.isMaxSize();
                        return;
                    }
                } else {
                    selectData.add(item);
                }
            }
            if (mListener != null) {
                mListener.updateSelectData(selectData.size());
            }
            // The item captured by this click is looked up in the current data, so the right cell
            // is refreshed even if positions have shifted since binding.
            notifyItemChanged(getItemPosition(item));
        });
    }

    /**
     * A cap lower than the current selection size removes nothing. It only blocks further
     * additions.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }

    public ArrayList<MediaModel> getSelectData() {
        return selectData;
    }

    public interface Listener {
        void updateSelectData(int selectSize);

        void isMaxSize();
    }
}
