/*
 * Shows a static info screen: the fragment_info layout is inflated and added to the base
 * container, and the screen title is set from a string resource.
 */
package com.gardavik.kartimk.Fragments;

import android.view.View;
import android.widget.FrameLayout;

import com.gardavik.kartimk.R;

public class InfoFragment extends BaseFragment
{

    public View infoFragment;
    private String fragmentTitle;


    /**
     * setup View of Fragment
     */
    @Override
    public void setupViewOfFragment()
    {
        super.setupViewOfFragment();
        // The title is read here during view setup because setupActionBar uses it afterwards.
        fragmentTitle = getResources().getString(R.string.fragmentInfo);
        infoFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_info, null, false);
        infoFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(infoFragment);
    }

    //setup Action Bar
    @Override
    public void setupActionBar()
    {
        super.setupActionBar();
        tvScreenTitle.setText(fragmentTitle);
    }
}
