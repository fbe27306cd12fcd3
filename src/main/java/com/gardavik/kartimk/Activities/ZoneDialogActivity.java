/*
 * Shows a list of map zones pinned to the bottom of the screen and returns the zone the user taps
 * to the caller. On a fresh start the zones are read as a JSON array from a private preferences
 * file, which readPrefs then wipes. After that, the list survives recreation only through the
 * bundle that onSaveInstanceState fills. Tapping a row returns the zone with result code 2. The
 * close button finishes without setting any result.
 */
package com.gardavik.kartimk.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gardavik.kartimk.Adapter.ZoneAdapter;
import com.gardavik.kartimk.Models.ObjectMapZone;
import com.gardavik.kartimk.R;

import java.util.ArrayList;
import java.util.Arrays;

public class ZoneDialogActivity extends Activity {
    private static final String zoneSharedPreference = "ZonePreference";
    /**
     * The same key names the JSON entry in preferences and the list in the saved-state bundle.
     */
    private static final String keyMapZones = "mapZones";
    private static final String zoneObject = "Object";
    private SharedPreferences prefs;
    private ArrayList<ObjectMapZone> mapZones;

    @Nullable
    @BindView(R.id.closeButton)
    Button closeButton;

    @Nullable
    @BindView(R.id.zoneListView)
    ListView zoneListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_zone);
        ButterKnife.bind(this);
        // The window fills the width, takes the height of its content, sits at the bottom and has
        // a transparent background, so it looks like a sheet over the screen beneath it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside the window do not close it; only a row tap or the close button does.
        this.setFinishOnTouchOutside(false);

        prefs = getSharedPreferences(zoneSharedPreference, MODE_PRIVATE);

        // The stored zones are read once; a recreated picker takes them from its saved state.
        mapZones = savedInstanceState == null ? readPrefs()
                : (ArrayList<ObjectMapZone>) savedInstanceState.getSerializable(keyMapZones);

        zoneListView.setAdapter(new ZoneAdapter(this, mapZones));

        zoneListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                Intent intent = new Intent();
                // position indexes mapZones directly, which is the same list object the adapter
                // displays, so the row and the returned zone always match.
                intent.putExtra(zoneObject, mapZones.get(position));
                // The zone goes back under the "Object" extra with result code 2; leaving through
                // the close button keeps the default canceled result and sends no extra.
                setResult(2, intent);
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the list matters because readPrefs has already cleared the preferences, so a
        // recreated activity could not read the zones from there again.
        outState.putSerializable(keyMapZones, mapZones);
    }

    // Reads the zones handed over through preferences, then clears them.
    private ArrayList<ObjectMapZone> readPrefs() {
        Gson gson = new Gson();
        String object = prefs.getString(keyMapZones, null);
        ObjectMapZone[] zones = gson.fromJson(object, ObjectMapZone[].class);
        // clear() removes every key in this preferences file, not only mapZones, and commit()
        // writes synchronously, so the handed-over zones can be read only once.
        prefs.edit().clear().commit();
        return new ArrayList<>(Arrays.asList(zones));
    }


}
