/*
 * Lists status texts as numbered RecyclerView rows, each with copy and share buttons, all in one
 * typeface loaded in the constructor from the font_status string resource. Binding writes the row
 * number and text, and it stores the row position in the tags of both buttons. The button
 * listeners are created once per holder. They read that tag back to find the status in mDataList,
 * then either put the text on the system clipboard or start an ACTION_SEND intent carrying the
 * text plus the app link. A tap on the row container goes to the MyClickListener set through
 * setOnItemClickListener, which must be set before the first tap.
 */
package com.jalronex.bewafashayari.adapters;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalronex.bewafashayari.R;
import com.jalronex.bewafashayari.models.StatusModel;
import com.jalronex.bewafashayari.utils.Utility;

import java.util.ArrayList;

public class EnglishStatusAdapter extends RecyclerView.Adapter<EnglishStatusAdapter.ViewHolder> {
    private ArrayList<StatusModel.StatusBean> mDataList;
    private MyClickListener myClickListener;
    private Activity activity;
    private Typeface typeface;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.inf_status, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StatusModel.StatusBean mData = mDataList.get(position);
        // Numbers are 1-based: position 0 shows "1." and position 9 shows "10.".
        holder.tvIndex.setText(String.valueOf(position + 1) + ".");
        holder.tvName.setText(Utility.filterNullEmptyValue(mData.getStatus()));
        // The tag is rewritten on every bind, so a recycled holder's buttons point at the row the
        // holder now shows. The tag holds a boxed Integer that the click handlers unbox with an
        // (int) cast.
        holder.ivShare.setTag(position);
        holder.ivCopy.setTag(position);
        holder.tvName.setTypeface(typeface);
        holder.tvIndex.setTypeface(typeface);



    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mDataList != null) ? mDataList.size() : 0;
    }

    public EnglishStatusAdapter(Activity activity, ArrayList<StatusModel.StatusBean> mDataList) {
        this.mDataList = mDataList;
        this.activity = activity;
        typeface=Typeface.createFromAsset(activity.getAssets(),activity.getString(R.string.font_status));
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvName, tvIndex;
        public ImageView ivCopy, ivShare;
        public LinearLayout llParentView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.inf_status_tv_status);
            tvIndex = itemView.findViewById(R.id.inf_status_tv_index);
            ivCopy = itemView.findViewById(R.id.inf_status_iv_copy);
            ivShare = itemView.findViewById(R.id.inf_status_iv_share);
            llParentView = itemView.findViewById(R.id.inf_category_ll_parent);
            llParentView.setOnClickListener(this);
            ivCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    String text = mDataList.get(pos).getStatus();
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    // "status" is only the clip's user-visible label; the copied content is the
                    // status text itself.
                    ClipData clip = ClipData.newPlainText("status", text);
                    clipboard.setPrimaryClip(clip);
                    Utility.toast(activity, "Status Copied");
                }
            });
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    String text = mDataList.get(pos).getStatus();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // The message is the status followed by two line breaks, one space and the
                    // link returned by Utility.getAppUrl.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,text + "\n\n " + Utility.getAppUrl(activity));
                    sendIntent.setType("text/plain");
                    // The intent is not wrapped in a chooser, so the system resolves the target
                    // app itself. startActivity throws ActivityNotFoundException if no app accepts
                    // text/plain.
                    activity.startActivity(sendIntent);
                }
            });
        }

        @Override
        public void onClick(View v) {
            myClickListener.onItemClick(getAdapterPosition(), v);
        }

    }

    public void setOnItemClickListener(MyClickListener myClickListener) {
        this.myClickListener = myClickListener;
    }

    public interface MyClickListener {
        public void onItemClick(int position, View v);
    }

    /**
     * Returns the whole backing list regardless of position.
     */
    public ArrayList<StatusModel.StatusBean> getItemData(int position) {
        return mDataList;
    }

    public StatusModel.StatusBean getItem(int position) {
        return mDataList.get(position);
    }
}
