/*
 * Bottom-anchored picker for a ticket count in one seating zone. It takes the zone and the event
 * from the intent, works out how many tickets may be chosen and hands that count to the list
 * adapter.
 */
package com.gardavik.kartimk.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Adapter.TicketAdapterDialog;
import com.gardavik.kartimk.Models.Event;
import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.R;

public class TicketDialogActivity extends Activity {

    private static final String eventObject = "Event";
    private static final String rowObject = "Row";
    /**
     * ticket holds the configured maximum and freeSeats the final count offered.
     */
    private int ticket, freeSeats = 0;

    @Nullable @BindView(R.id.closeButton)
    Button closeButton;

    @Nullable @BindView(R.id.ticketListView)
    ListView ticketListView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_ticket);
        ButterKnife.bind(this);

        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);

        final ObjectMapZone objectMapZone = (ObjectMapZone) getIntent().getSerializableExtra(rowObject);
        final Event event = (Event) getIntent().getSerializableExtra(eventObject);

        // Read from resources, so the per-order maximum can change without a code change.
        ticket = getResources().getInteger(R.integer.maxTicket);

        // Takes the smaller of the configured maximum and the zone's free seats: with a maximum of
        // 10, a zone with 4 free seats gives 4 and one with 20 gives 10.
        if (ticket <= objectMapZone.FreeSeats) {
            freeSeats = ticket;
        } else {
            freeSeats = objectMapZone.FreeSeats;
        }

        // High-risk events add their own cap: MaxTicketsAllowed 2 turns 10 into 2, while a cap of
        // 12 leaves 10.
        if (event.IsHighRisk && event.MaxTicketsAllowed < freeSeats) {
            freeSeats = event.MaxTicketsAllowed;
        }

        ticketListView.setAdapter(new TicketAdapterDialog(this, freeSeats));

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing returns no result to the caller.
                finish();
            }
        });
    }
}
