/*
 * Feeds a ListView with ticket rows from a growing list. getView reuses rows through a tagged
 * holder, fills the texts from a TicketCompact, and wires two buttons. Each button disables both,
 * waits about five seconds while its progress bar shows, then opens a BarcodeDialog for that
 * ticket, as a QR code or as EAN-13. The EAN-13 path first checks the ticket number's last digit
 * against checkSum of the digits before it and shows a toast instead when they differ.
 */
package com.gardavik.kartimk.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.gardavik.kartimk.Activities.BarcodeDialog;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.Util;

import java.util.ArrayList;

public class TicketAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Only ever grows; no method here removes or replaces entries.
     */
    private ArrayList<TicketCompact> ticketCompacts = new ArrayList<>();

    public TicketAdapter(Context context){
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Appends after any tickets already shown, so a repeated call with the same list shows
     * duplicates; notifyDataSetChanged redraws the list.
     */
    public void addTicket(ArrayList<TicketCompact> items){
        ticketCompacts.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ticketCompacts.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketCompacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;

        // A new row is inflated and its views looked up once; the holder is kept in the tag so
        // recycled rows skip the findViewById calls.
        if(convertView==null){
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.list_row_ticket, null, false);
            viewHolder.titleTextView = view.findViewById(R.id.titleTextView);
            viewHolder.locationTextView = view.findViewById(R.id.locationTextView);
            viewHolder.hourTextView = view.findViewById(R.id.hourTextView);
            viewHolder.dateSmallTextView = view.findViewById(R.id.dateTextView);
            viewHolder.zoneTextView = view.findViewById(R.id.zoneTextView);
            viewHolder.rowTextView = view.findViewById(R.id.rowTextView);
            viewHolder.seatTextView = view.findViewById(R.id.seatTextView);
            viewHolder.priceTextView = view.findViewById(R.id.priceTextView);
            viewHolder.qrCode = view.findViewById(R.id.qrcodeButton);
            viewHolder.barCodeEAN13 = view.findViewById(R.id.barcodeButton);
            viewHolder.progressBarQRCode = view.findViewById(R.id.progressBarQRCode);
            viewHolder.progressBarEAN13 = view.findViewById(R.id.progressBarEan13);
            viewHolder.tvCustomerName = view.findViewById(R.id.textViewCustomerName);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
            view = convertView;
        }

        final TicketCompact ticket = ticketCompacts.get(position);

        viewHolder.titleTextView.setText(ticket.EventCompact.NameSecond);
        viewHolder.locationTextView.setText(ticket.EventCompact.Object.NameSecond);
        viewHolder.hourTextView.setText(ticket.EventCompact.Time);
        viewHolder.dateSmallTextView.setText(ticket.EventCompact.DateSmall);
        viewHolder.zoneTextView.setText(ticket.Zone.NameSecond);
        // Non-numbered tickets show "/" in both the row and seat columns.
        if(ticket.IsNumerated) {
            viewHolder.rowTextView.setText(ticket.Row);
            viewHolder.seatTextView.setText(String.valueOf(ticket.Seat));
        }else {
            viewHolder.rowTextView.setText("/");
            viewHolder.seatTextView.setText("/");
        }
        if(ticket.IsExtraTicket){
            viewHolder.priceTextView.setText(R.string.extra);
        }else{
            // The cast drops any fraction, so a price of 350.75 is shown as "350" inside the mkd
            // format string.
            viewHolder.priceTextView.setText(String.format(mContext.getString(R.string.mkd), String.valueOf((int)ticket.Price)));
        }
        viewHolder.tvCustomerName.setText(ticket.Customer);
        // Final copy so the click listeners and runnables can reach this row's views.
        final ViewHolder holder = viewHolder;
        viewHolder.qrCode.setOnClickListener(new View.OnClickListener() {

            // Each getView call attaches a fresh listener, so its handler and counter belong to
            // that binding of the row only.
            Handler handler;
            int checkCount = 5000;

            @Override
            public void onClick(View view) {
                handler = new Handler();
                // Both code buttons are disabled so a second countdown cannot start on this row
                // until one finishes.
                holder.qrCode.setClickable(false);
                holder.barCodeEAN13.setClickable(false);
             Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        holder.progressBarQRCode.setVisibility(View.VISIBLE);
                        holder.qrCode.setVisibility(View.GONE);
                        // Trace: the first run comes 1 s after the click and takes 5000 to 4000;
                        // runs at 3000, 2000, 1000 repost, and the fifth run reaches 0, so the
                        // dialog opens about 5 s after the tap.
                        checkCount = checkCount - 1000;
                        if(checkCount > 0){
                            handler.postDelayed(this, 1000);
                        }else {
                            holder.progressBarQRCode.setVisibility(View.GONE);
                            holder.qrCode.setVisibility(View.VISIBLE);
                            holder.barCodeEAN13.setClickable(true);
                            // Uses the position captured when the row was bound, not whatever the
                            // list holds at that index when the tap happened.
                            new BarcodeDialog(mContext, ticketCompacts.get(position), BarcodeFormat.QR_CODE).show();
                            holder.qrCode.setClickable(true);
                            // Reset so the next tap on this same listener counts down from five
                            // seconds again.
                            checkCount = 5000;
                        }
                    }
                };
                                handler.postDelayed(runnable, 1000);
            }
        });
        viewHolder.barCodeEAN13.setOnClickListener(new View.OnClickListener() {

            Handler handler;
            int checkCount = 5000;

            @Override
            public void onClick(View view) {
                handler = new Handler();
                holder.barCodeEAN13.setClickable(false);
                holder.qrCode.setClickable(false);
                Runnable runnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        holder.progressBarEAN13.setVisibility(View.VISIBLE);
                        holder.barCodeEAN13.setVisibility(View.GONE);
                        checkCount = checkCount - 1000;
                        if(checkCount > 0){
                            handler.postDelayed(this, 1000);
                        }else {
                            holder.progressBarEAN13.setVisibility(View.GONE);
                            holder.barCodeEAN13.setVisibility(View.VISIBLE);
                            // The ticket number's last character is taken as the check digit and
                            // the rest as the data digits.
                            String result = ticketCompacts.get(position).TicketNumber;
                            holder.qrCode.setClickable(true);
                            // Integer.valueOf and checkSum throw NumberFormatException if the
                            // number holds a non-digit character.
                            if(Integer.valueOf(result.substring(result.length()-1,result.length())) == checkSum(result.substring(0,result.length()-1))){
                        new BarcodeDialog(mContext, ticketCompacts.get(position), BarcodeFormat.EAN_13).show();
                                holder.barCodeEAN13.setClickable(true);
                                checkCount = 5000;
                            }else {
                                Util.createToastMessage(mContext, mContext.getString(R.string.invalid_bar_cod));
                                // Both outcomes re-enable this button and reset the counter, so
                                // the user can try again.
                                holder.barCodeEAN13.setClickable(true);
                                checkCount = 5000;
                            }
                        }
                    }
                };
handler.postDelayed(runnable, 1000);
                 }
        });


        return view;
    }

    /**
     * Weights digits 1, 3, 1, 3… from the left, sums them and returns the amount needed to reach
     * the next multiple of ten. Example "123": 1·1 + 2·3 + 3·1 = 10, so 10 − 0 = 10, which becomes
     * 0; "12": 1 + 6 = 7, giving 3.
     */
    public int checkSum(String result){
        int a = 0;
        for(int i = 0; i<result.length(); i++){
            int num = Integer.parseInt(""+result.charAt(i));
            a+=num * (i%2==0?1:3);
        }

        // A sum already divisible by 10 gives 10 here, which is mapped to 0 so the result is
        // always a single digit.
        int a2 = 10 - a %10;
        if(a2 == 10) a2=0;
        return a2;
    }

    class ViewHolder {
        public TextView titleTextView;
        public TextView locationTextView;
        public TextView hourTextView;
        public TextView dateSmallTextView;
        public TextView zoneTextView;
        public TextView rowTextView;
        public TextView seatTextView;
        public TextView priceTextView;
        public Button barCodeEAN13;
        public Button qrCode;
        public ProgressBar progressBarEAN13;
        public ProgressBar progressBarQRCode;
        public TextView tvCustomerName;
    }
}
