/*
 * Shows chat messages in a RecyclerView using the list held by the service passed in, which must
 * be a Chat, and scrolls to the last entry on construction. Each entry's isActive flag picks one
 * of two view types. Both types inflate the same layout, but only the inactive type gets its label
 * bound.
 */
package com.cyvaren.yuzbirokey;

import android.app.Service;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int selectedIndex = 0;
    private String filter = "";
public List<LabelHolder> messages;
    int lastIndex;
private final int plainViewType =0;
private final int textViewType =1;

    /**
     * The Chat's messages list is shared rather than copied, so later changes appear after a
     * notify call; a Service that is not a Chat fails the cast.
     */
    public MessageAdapter(RecyclerView recyclerView, Service service ) {
        messages = ((Chat)service).messages;
        recyclerView.scrollToPosition( messages.size() -1 );
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Active entries use plainViewType and all others textViewType.
        return ( messages.get(position).isActive() ? plainViewType : textViewType );
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder  holder = null;
        System.out.println("" + lastIndex);
        if (viewType == plainViewType ) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_biz, parent, false);
            holder = new PlainViewHolder(v);
        }
        else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mesaj_biz, parent, false);
            holder = new TextMessageViewHolder(v);
            }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Plain holders are left as inflated; only text holders show the label.
        if ( holder instanceof TextMessageViewHolder ) {
            ((TextMessageViewHolder) holder).messageText.setText("" + messages.get(position).getLabel());

        }


    }

    /**
     * Replaces the shared list with the given one and redraws every row.
     */
    public void setMessages( ArrayList<LabelHolder> messages ) {
        this.messages = messages;
        notifyDataSetChanged();
    }


    public class PlainViewHolder extends RecyclerView.ViewHolder {

        public PlainViewHolder(View itemView ) {
            super(itemView);


        }
    }

    public class TextMessageViewHolder extends RecyclerView.ViewHolder {
        public TextView messageText;

        public TextMessageViewHolder(View itemView ) {
            super(itemView);

            messageText = (TextView) itemView.findViewById( R.id.ara_bar_aciklama);

        }
    }
}
