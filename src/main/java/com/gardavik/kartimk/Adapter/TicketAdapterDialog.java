/*
 * Shows the numbers 1 through freeSeats as rows. Tapping a row hands that number back to the
 * calling activity and closes it. The context must be an Activity, since the click casts it to
 * one. The number travels in the "numTicket" extra with result code 3, which the caller has to
 * match when it reads the result.
 */
package com.gardavik.kartimk.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gardavik.kartimk.R;

public class TicketAdapterDialog extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Extra key under which the chosen count is returned to the caller.
     */
    private static final String numTicket = "numTicket";
    private int freeSeats;


    public TicketAdapterDialog(Context context, int freeSeats){
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.freeSeats = freeSeats;
    }
    @Override
    public int getCount() {
        // One row per free seat; zero seats gives an empty list.
        return freeSeats;
    }

    @Override
    public Object getItem(int position) {
        // The item is just its index, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if(convertView==null){
            convertView = inflater.inflate(R.layout.item_ticket_row, null);
            viewHolder = new ViewHolder();
            viewHolder.ticketTextView = convertView.findViewById(R.id.ticketTextView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        // Rows are shown 1-based, so position 0 reads "1".
        viewHolder.ticketTextView.setText(String.valueOf(position+1));
                // Reattached on every bind, so a recycled row reports the position it currently
                // shows and not the one it was created for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Sends the same 1-based number the row displays.
                        intent.putExtra(numTicket, position+1);
                        ((Activity)context).setResult(3, intent);
                        ((Activity)context).finish();
                    }
                });

        return convertView;
    }

    static class ViewHolder{
        TextView ticketTextView;
    }
}
