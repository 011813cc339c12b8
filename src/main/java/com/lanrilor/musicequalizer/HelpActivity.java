/*
 * Sets activity_help as the content and gives its pager a HelpPagerAdapter built on this activity,
 * which supplies the pages.
 */
package com.lanrilor.musicequalizer;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

/**
 * The help screen: pages through the six help images.
 */
public class HelpActivity extends Wrapper {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new HelpPagerAdapter(this));
	}
}
