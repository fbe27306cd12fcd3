// Plain stand-in for the sticky-headers library's StickyHeaderLayoutManager, for this build.
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;

/** A vertical list; section headers scroll with their rows instead of sticking. */
public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public StickyHeaderLayoutManager() {
        // LinearLayoutManager does not use the context it is given.
        super(null);
    }
}
