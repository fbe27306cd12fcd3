/*
 * Shows tickets in a tab host of nested fragments and picks the tabs from login state and the
 * stored anonymous tickets. setupViewOfFragment inflates the layout, prepares the storage helpers
 * and requests tickets for the device's Firebase instance token. The response is written to the
 * anonymous ticket file and also passed to the anonymous tab in a Bundle. setupView then chooses
 * one of three tab layouts. invokeTicketFragment clears notifications, the container and the tabs,
 * then fetches again; onDestroyView nulls the tab host so that late callbacks can see the view is
 * gone.
 */
package com.gardavik.kartimk.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.gardavik.kartimk.Activities.BaseActivity;
import com.gardavik.kartimk.Activities.ProgressBarCustomDialog;
import com.gardavik.kartimk.Fragments.NestedFragment.TicketAnonymousFragment;
import com.gardavik.kartimk.Fragments.NestedFragment.TicketSingedFragment;
import com.gardavik.kartimk.Models.CustomError;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.Models.GroupTicket;
import com.gardavik.kartimk.Models.Input.GetTicketsForTokenInput;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IResponseCallback;
import com.gardavik.kartimk.Services.TicketsService;
import com.gardavik.kartimk.Storage.FileUtil;
import com.gardavik.kartimk.Storage.TicketHandler;
import com.gardavik.kartimk.Utilities.NotificationUtil;
import com.gardavik.kartimk.Utilities.Util;

public class TicketFragment extends BaseFragment {
    private View ticketFragment;
    private String fragmentTitle;
    /**
     * Tab tags that FragmentTabHost uses to identify each tab; the visible labels come from string
     * resources.
     */
    private static String ANONYMOUS_TAB = "Anonymous tickets";
    private static String MY_TICKETS_TAB = "My tickets";
    /**
     * Bundle key under which the fetched GroupTicket is passed to TicketAnonymousFragment.
     */
    private final static String objectGroupTicket = "GroupTicket";
    private FileUtil fileUtil;
    private TicketHandler ticketHandler;
    private String fileAnonymous;
    private ProgressBarCustomDialog progressBarCustomDialog;
    public GroupTicket groupTicket = new GroupTicket();
    /**
     * Null until the first successful fetch, so an anonymous tab built after an error receives no
     * arguments.
     */
    Bundle args;

    @Nullable
    @BindView(R.id.tabHostTickets)
    FragmentTabHost tabHostTickets;

    @Override
    public void setupViewOfFragment() {
        super.setupViewOfFragment();
        reCreateView();
        progressBarCustomDialog = new ProgressBarCustomDialog(getContext());
        fragmentTitle = getResources().getString(R.string.fragmentTicket);
        fileAnonymous = getResources().getString(R.string.fileAnonymous);
        fileUtil = new FileUtil(getContext());
        ticketHandler = new TicketHandler(getContext());
        ((BaseActivity) getContext()).clearTicketsTabNotification();
        getTicketsForToken();
    }

    private void reCreateView() {
        ticketFragment = getActivity().getLayoutInflater().inflate(R.layout.fragment_ticket, null, false);
        ticketFragment.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        baseContainer.addView(ticketFragment);
        ButterKnife.bind(this, ticketFragment);
        // setup must run before any addTab; tab content goes into tabContentTickets through the
        // child fragment manager.
        tabHostTickets.setup(getActivity(), getChildFragmentManager(), R.id.tabContentTickets);
    }

    private void setupView() {
        createFilesIfNotExsist();
        // A user who is not logged in gets only the anonymous tab. A logged-in user with an empty
        // stored anonymous list gets only the signed tab. Otherwise both tabs are added and the
        // host is made visible.
        if (!Util.isCustomerLogin()) {
            setupAnonymous();
        } else {
            if (ticketHandler.getStoredTicket(fileAnonymous).size() == 0) {
                setupSingedTab();
            } else {
                setupNestedTabHost();
            }
        }
    }

    private void getTicketsForToken() {
        progressBarCustomDialog.show();
        TicketsService ticketsService = new TicketsService();
        // The request sends fixed string arguments plus the current Firebase instance token.
        ticketsService.getTicketsForToken(new GetTicketsForTokenInput("1", "10", "true", FirebaseInstanceId.getInstance().getToken()), new IResponseCallback() {
            @Override
            public void onSuccess(Object object) {
                progressBarCustomDialog.dismiss();
                groupTicket = (GroupTicket) object;
                args = new Bundle();
                args.putSerializable(objectGroupTicket, groupTicket);
                // Tickets are stored before the view check, so the file is updated even when no
                // view remains to show them.
                ticketHandler.storeTicket(fileAnonymous, groupTicket.tickets);
                // The view was destroyed while the request ran; its next creation fetches again.
                if (tabHostTickets == null) {
                    return;
                }
                // An empty container means invokeTicketFragment removed the views, so the layout
                // is inflated and bound again before any tabs are added.
                if (baseContainer.getChildCount() == 0) {
                    reCreateView();
                }
                setupView();
                tabHostTickets.setCurrentTab(0);

            }

            @Override
            public void onError(CustomError customError) {
                progressBarCustomDialog.dismiss();
                // On error the tabs are still built from the stored anonymous file, and the
                // anonymous tab gets whatever args the last success left.
                if (tabHostTickets == null) {
                    return;
                }
                if (baseContainer.getChildCount() == 0) {
                    reCreateView();
                }
                setupView();
            }
        });
    }

    private void setupSingedTab() {
        tabHostTickets.addTab(tabHostTickets.newTabSpec(MY_TICKETS_TAB).setIndicator(getTabIndicator(R.string.my_tickets_tab)),
                TicketSingedFragment.class, null);
        // The single-tab layouts set the host to GONE, while setupNestedTabHost makes it VISIBLE.
        tabHostTickets.setVisibility(View.GONE);
        tabHostTickets.setCurrentTab(0);
    }

    private void setupAnonymous() {
        tabHostTickets.addTab(tabHostTickets.newTabSpec(ANONYMOUS_TAB).setIndicator(getTabIndicator(R.string.anonymous_tab)),
                TicketAnonymousFragment.class, args);
        tabHostTickets.setVisibility(View.GONE);
        tabHostTickets.setCurrentTab(0);
    }

    private void setupNestedTabHost() {
        tabHostTickets.addTab(tabHostTickets.newTabSpec(MY_TICKETS_TAB).setIndicator(getTabIndicator(R.string.my_tickets_tab)),
                TicketSingedFragment.class, null);
        tabHostTickets.addTab(tabHostTickets.newTabSpec(ANONYMOUS_TAB).setIndicator(getTabIndicator(R.string.anonymous_tab)),
                TicketAnonymousFragment.class, args);
        tabHostTickets.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        tvScreenTitle.setText(fragmentTitle);
    }

    private View getTabIndicator(int res) {
        View tab = LayoutInflater.from(getContext()).inflate(R.layout.nested_tab, null, false);
        TextView tv = tab.findViewById(R.id.textView);
        tv.setText(res);
        return tab;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume returns to the first tab.
        tabHostTickets.setCurrentTab(0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fetch callbacks check for this null and skip building tabs.
        tabHostTickets = null;
    }

    private void createFilesIfNotExsist() {
        fileUtil.createFileAnonymousIfNotExsist();
        if (Util.isCustomerLogin()) {
            Customer customer = Util.getCustomer();
            // The signed-ticket file name is the fileSinged format string filled in with the
            // logged-in customer's user name.
            fileUtil.createFileSingedIfNotExsist(String.format(getResources().getString(R.string.fileSinged), customer.UserName));

        }
    }

    @Override
    public void invokeTicketFragment() {
        super.invokeTicketFragment();
        NotificationUtil notificationUtil = new NotificationUtil();
        notificationUtil.clearTicketNotifications();
        // Emptying baseContainer makes the fetch callback inflate the layout again, and clearing
        // the tabs keeps the new fetch from adding duplicates.
        baseContainer.removeAllViews();
        tabHostTickets.clearAllTabs();
        getTicketsForToken();

    }
}
