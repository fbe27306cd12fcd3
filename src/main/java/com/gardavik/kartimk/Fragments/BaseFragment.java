/*
 * Base screen for fragments hosted by BaseActivity. It inflates a shared layout whose container
 * subclasses fill, copies toolbar views and menu items from the activity, and shows the activity
 * toolbar with the fragment container pushed below it. Search view events hide and restore the
 * screen title. EventBus notifications become either a ticket tab badge or, on a TicketFragment, a
 * call to invokeTicketFragment. Subclasses change behaviour through the empty hooks
 * setupViewOfFragment, backClick, clearFilter and invokeTicketFragment.
 */
package com.gardavik.kartimk.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ProgressBarCustomDialog;
import com.gardavik.kartimk.Listeners.INotificationHandling;
import com.gardavik.kartimk.Notifiers.NotificationNotifier;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Utilities.KartiMKApplication;
import com.gardavik.kartimk.Utilities.NotificationUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {

    public FrameLayout baseContainer;
    public SearchView searchView = null;
    public MenuItem itemSearch;
    public MenuItem itemShoppingCard;
    public MenuItem itemLocation;
    public TextView tvScreenTitle;
    public ImageView ivArrowToolbar;
    public ProgressBarCustomDialog progressBarDialog;
    /**
     * Holds this fragment so the notification callback's instanceof test sees the runtime subclass
     * rather than BaseFragment.
     */
    public BaseFragment baseFragment;
    /**
     * Holds the same activity as the private baseActivity field; this copy is open to subclasses.
     */
    public BaseActivity baseActivityContext;
    private BaseActivity baseActivity;
    private KartiMKApplication kartiMKApplication;

    private View rootView;

    /**
     * Every getActivity() result is cast to BaseActivity, so hosting this fragment in any other
     * activity throws ClassCastException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.base_fragment, container, false);
        baseContainer = rootView.findViewById(R.id.baseContainer);
        tvScreenTitle = ((BaseActivity) getActivity()).tvScreenTitle;
        ivArrowToolbar = ((BaseActivity) getActivity()).ivArrowToolbar;
        baseFragment = this;
        // The hook runs before baseActivityContext, kartiMKApplication, progressBarDialog and
        // baseActivity are assigned, so an override sees those as null; baseContainer,
        // tvScreenTitle and ivArrowToolbar are already set.
        setupViewOfFragment();
        baseActivityContext = (BaseActivity) getActivity();
        kartiMKApplication = ((KartiMKApplication) getActivity().getApplicationContext());
        progressBarDialog = new ProgressBarCustomDialog(getActivity());
        baseActivity = (BaseActivity) getActivity();

        // Pairs with the unregister in onDestroyView; EventBus rejects registering the same
        // subscriber twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * Empty hook where subclasses build their own content into baseContainer.
     */
    public void setupViewOfFragment() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        itemSearch = baseActivity.itemSearch;
        itemShoppingCard = baseActivity.itemShoppingCard;
        itemLocation = baseActivity.itemLocation;
        //SearchView
        searchView = baseActivity.searchView;
        // setupActionBar reads itemSearch, so the copies from the activity must be made first.
        setupActionBar();
    }

    /**
     * Example: an action bar size of 56dp on a display of density 2.0 gives a 112 px top margin;
     * if the theme attribute doesn't resolve, the margin stays 0.
     */
    public void setupActionBar() {
        ((BaseActivity) getActivity()).baseToolbar.setVisibility(View.VISIBLE);
        TypedValue typedValue = new TypedValue();
        int actionBarHeight = 0;
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());

        FrameLayout.LayoutParams layoutParams = ((FrameLayout.LayoutParams) ((BaseActivity) getActivity()).containerOfFragment.getLayoutParams());
        layoutParams.setMargins(0, actionBarHeight, 0, 0);
        ((BaseActivity) getActivity()).containerOfFragment.setLayoutParams(layoutParams);
        tvScreenTitle.setVisibility(View.VISIBLE);
        // The arrow starts hidden but still gets its listener, so a subclass that shows it reaches
        // backClick.
        ivArrowToolbar.setVisibility(View.GONE);
        ivArrowToolbar.setOnClickListener(ivArrowToolbarClickLitener);
        //SearchView
        searchView = (SearchView) itemSearch.getActionView();
        // Looks up the close button's id by its full resource name; if no view is found, the close
        // button keeps its default handling.
        int searchCloseButtonId = searchView.getContext().getResources()
                .getIdentifier("com.gardavik.kartimk:id/search_close_btn", null, null);
        ImageView closeButton = searchView.findViewById(searchCloseButtonId);
        if (closeButton != null)
            closeButton.setOnClickListener(clearFilterListener);
        searchView.setOnCloseListener(swCloseListener);
        searchView.setOnSearchClickListener(searchClickListener);
    }

    /**
     * Empty hook run when the toolbar arrow is clicked.
     */
    public void backClick() {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private View.OnClickListener ivArrowToolbarClickLitener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            backClick();
        }
    };

    /**
     * Returning false lets SearchView go on with its own close handling after the title is shown
     * again.
     */
    private SearchView.OnCloseListener swCloseListener = new SearchView.OnCloseListener() {
        @Override
        public boolean onClose() {
            tvScreenTitle.setVisibility(View.VISIBLE);
            return false;
        }
    };

    private View.OnClickListener clearFilterListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clears the text without submitting it, drops focus and collapses the view before the
            // subclass hook clearFilter runs.
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchView.setIconified(true);
            clearFilter();
        }
    };

    public void clearFilter() {
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            tvScreenTitle.setVisibility(View.GONE);
        }
    };

    /**
     * EventBus delivers on the posting thread by default, so the callback below moves to the UI
     * thread before touching views.
     */
    @Subscribe
    public void onNotification(NotificationNotifier notifier) {
        NotificationUtil notificationUtil = new NotificationUtil();
        notificationUtil.setHandling(new INotificationHandling() {

            @Override
            public void ticketsNotification(int item) {
                baseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A TicketFragment handles the count itself through invokeTicketFragment;
                        // any other screen puts the count on the activity's tickets tab.
                        if (!(baseFragment instanceof TicketFragment))
                            baseActivity.setTicketsTabNotification(item);
                        else invokeTicketFragment();
                    }
                });
            }
        });

        notificationUtil.handlingNotification();
    }

    public void invokeTicketFragment() {

    }
}
