/*
 * Bottom-anchored picker that lists the shipping methods passed in the intent. Tapping a row
 * returns result code 2 with the event id and the chosen method's Id, then closes. The close
 * button ends the screen without setting a result.
 */
package com.gardavik.kartimk.Activities;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gardavik.kartimk.Adapter.ShippingMethodsAdapter;
import com.gardavik.kartimk.Models.ShippingMethodModel;
import com.gardavik.kartimk.R;

import java.util.ArrayList;

public class ShippingDialogActivity extends Activity {

    private static final String eventIdKey = "eventId";
    private static final String shippingMethodIdKey = "shippingMethodId";
    private static final String methodsKey = "methods";

    @Nullable @BindView(R.id.closeButton)
    Button closeButton;

    @Nullable @BindView(R.id.deliveryListView)
    ListView deliveryListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_shipping);
        ButterKnife.bind(this);

        // Full-width window, as tall as its content, pinned to the bottom with a transparent
        // background; touching outside does not close it.
        getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFinishOnTouchOutside(false);

        // The event id arrives as a String and is parsed here; a non-numeric value throws
        // NumberFormatException.
        final int eventId = Integer.valueOf((String) getIntent().getSerializableExtra(eventIdKey));

        // The caller must send the list as a Serializable ArrayList under the methods key; the
        // unchecked cast relies on that.
        final ArrayList<ShippingMethodModel> shippingMethods = (ArrayList<ShippingMethodModel>) getIntent().getSerializableExtra(methodsKey);

        // Replaces the view ButterKnife already bound with the same id.
        deliveryListView = findViewById(R.id.deliveryListView);
        deliveryListView.setAdapter(new ShippingMethodsAdapter(getApplicationContext(), shippingMethods));
        deliveryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                intent.putExtra(eventIdKey, eventId);
                // position indexes the same list given to the adapter, so it maps directly to the
                // tapped method.
                intent.putExtra(shippingMethodIdKey, shippingMethods.get(position).Id);
                // The caller must check for result code 2; the event id goes back as an int even
                // though it arrived as a String.
                setResult(2, intent);

                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set, so the caller receives RESULT_CANCELED.
                finish();
            }
        });
    }
}
