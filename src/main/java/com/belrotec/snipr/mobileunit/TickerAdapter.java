/*
 * Binds a list of Message objects into RecyclerView cards that show a licence, a read time and a
 * small image loaded through Glide, and opens a dialog with both images when a card is tapped.
 * RecyclerView calls onCreateViewHolder to inflate item layouts wrapped in MyViewHolder, then
 * onBindViewHolder to fill them from mMessageList by position. The click listener set during
 * binding builds a Dialog and passes its views to setDataToView, which reads the same list again,
 * so the list given to the constructor is state that both paths index.
 */
package com.belrotec.snipr.mobileunit;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class TickerAdapter extends RecyclerView.Adapter<TickerAdapter.MyViewHolder> {
    /**
     * Held by reference, not copied; callers that change this list must notify the adapter, since
     * getItemCount and both binding paths read it directly.
     */
    private ArrayList<Message> mMessageList;
    /**
     * Reassigned on each card tap, so it only refers to the most recently opened dialog.
     */
    private Dialog dialog;
    private Context mContext;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
    }
    public TickerAdapter(ArrayList<Message> messageList, Context context) {
        this.mContext = context;
        this.mMessageList = messageList;
    }

    @Override
    public int getItemCount() {
        return mMessageList.size();
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // passed only so the layout params resolve against it.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Message mMessage = mMessageList.get(position);
        // The " : " suffix separates licence from read time on the card; the dialog shows the
        // licence without it.
        holder.licence.setText(mMessage.getLicence() + " : ");
        holder.readtime.setText(mMessage.getReadtime());
        RequestManager glide = Glide.with(mContext);
        RequestOptions  requestOptions = new RequestOptions();
        glide.load(mMessage.getImagepath());
        requestOptions.placeholder(R.mipmap.ic_launcher);
        glide.setDefaultRequestOptions(requestOptions);
        // Defaults are set on the RequestManager before this load so that this request picks them
        // up.
        glide.load(mMessage.getSmallimagepath()).into(holder.smallImageView);
        // Tapping a card opens a dialog with the full details of the message
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new Dialog(mContext);
                dialog.setContentView(R.layout.dialog_layout);
                // The title uses the position captured at bind time, e.g. the third item reads
                // "Position 2".
                dialog.setTitle("Position "+position);
                dialog.setCancelable(true);

                TextView licence_view= dialog.findViewById(R.id.licence);
                TextView readtime_view= dialog.findViewById(R.id.readtime);
                ImageView image_view= dialog.findViewById(R.id.image);
                ImageView bigimage_view= dialog.findViewById(R.id.bigimage);

                // position was captured at bind time and is read again from mMessageList here, so
                // the list must not change unless the adapter is notified and the item is rebound.
                setDataToView(licence_view, readtime_view, image_view, bigimage_view, position);

                dialog.show();
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView licence, readtime;
        public ImageView smallImageView;
        private CardView cardView;

        public MyViewHolder(View view) {
            super(view);
            licence = view.findViewById(R.id.listview_item_licence);
            readtime = view.findViewById(R.id.listview_item_short_readtime);
            smallImageView = view.findViewById(R.id.listview_smallimage);
            cardView = itemView.findViewById(R.id.card_view);
        }
    }

    private void setDataToView(TextView licence_view, TextView readtime_view, ImageView image_view, ImageView bigimage_view, int position)
    {
        Message mMessage = mMessageList.get(position);
        licence_view.setText(mMessage.getLicence());
        readtime_view.setText(mMessage.getReadtime());
        RequestManager glide = Glide.with(mContext);
        RequestOptions  requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher);
        glide.setDefaultRequestOptions(requestOptions);
        // The dialog loads both the small and the full image, after the launcher placeholder is
        // set as the default on the line above.
        glide.load(mMessageList.get(position).getSmallimagepath()).into(image_view);
        glide.load(mMessageList.get(position).getImagepath()).into(bigimage_view);
    }
}
