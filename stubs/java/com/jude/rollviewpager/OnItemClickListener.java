package com.jude.rollviewpager;

/**
 * Stand-in for RollPagerView's page tap listener, written from the app's callers.
 */
public interface OnItemClickListener {

    void onItemClick(int position);
}
