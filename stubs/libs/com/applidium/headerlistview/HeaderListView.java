// Plain stand-in for the HeaderListView library's HeaderListView, for this build.
package com.applidium.headerlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A frame holding one full-size ListView that shows a SectionAdapter. Section headers scroll with
 * their rows instead of sticking.
 */
public class HeaderListView extends FrameLayout {
    private final ListView listView;
    private AbsListView.OnScrollListener scrollListener;

    public HeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Passed on only while rows are on screen.
                if (scrollListener != null && view.getChildCount() > 0) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
        addView(listView);
    }

    public void setAdapter(SectionAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public ListView getListView() {
        return listView;
    }
}
