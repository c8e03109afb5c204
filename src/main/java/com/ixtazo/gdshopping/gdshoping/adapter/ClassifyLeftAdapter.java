/*
 * Shows the first-level category list. Each row's text is tagged TYPE_LAYOUT with its position and
 * wired to an outside onClickListener, and the entry's isSelect flag marks the highlighted row.
 */
package com.ixtazo.gdshopping.gdshoping.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtazo.gdshopping.gdshoping.R;
import com.ixtazo.gdshopping.gdshoping.bean.ClassifyLeftBean;
import com.ixtazo.gdshopping.gdshoping.utils.Utils;
import com.ixtazo.gdshopping.gdshoping.utils.ViewType;
import com.ixtazo.gdshopping.gdshoping.viewHolder.ClassifyLeftViewHolder;

import java.util.List;

public class ClassifyLeftAdapter extends RecyclerView.Adapter<ClassifyLeftViewHolder> {

    public List<ClassifyLeftBean.DataBean.Fenleilevel1Bean> mDataList;

    public View.OnClickListener onClickListener;

    /**
     * Replaces the list reference without notifying the view, so the caller must refresh the
     * adapter afterwards for the change to appear.
     */
    public void setDatas(List<ClassifyLeftBean.DataBean.Fenleilevel1Bean> mList) {
        mDataList = mList;
    }

    @Override
    public ClassifyLeftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //布局
        View classifyLeftView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_for_classify_left, parent, false);
        //ViewHolder
        ClassifyLeftViewHolder mHolder = new ClassifyLeftViewHolder(classifyLeftView);

        return mHolder;
    }

    @Override
    public void onBindViewHolder(ClassifyLeftViewHolder holder, int position) {
        // Sets selected on every bind, true or false, so a recycled row never keeps the previous
        // row's highlight.
        if (mDataList.get(position).isSelect) {
            holder.ll_classify_left.setSelected(true);
        } else {
            holder.ll_classify_left.setSelected(false);
        }

        holder.tv_classify_left_text.setText(mDataList.get(position).name);
        //设置类型和position
        Utils.setViewTypeForTag(holder.tv_classify_left_text, ViewType.TYPE_LAYOUT);
        // Only the text view is tagged and given the listener, so the shared listener gets taps on
        // the text only.
        Utils.setPositionForTag(holder.tv_classify_left_text, position);

        //点击事件
        holder.tv_classify_left_text.setOnClickListener(onClickListener);
    }

    @Override
    public int getItemCount() {
        // Reports zero until setDatas supplies a list.
        return mDataList == null ? 0 : mDataList.size();
    }
}
