/*
 * Pages through six help images: getCount limits positions to the helpImages array,
 * instantiateItem inflates help_item, puts that position's image in it, adds it to the container
 * and returns the view as the page key, and destroyItem removes that same view.
 */
package com.lanrilor.musicequalizer;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class HelpPagerAdapter extends PagerAdapter {
	int[] helpImages = {R.drawable.help1, R.drawable.help2, R.drawable.help3, R.drawable.help4, R.drawable.help5, R.drawable.help6};

	Context context;
	LayoutInflater inflater;

	public HelpPagerAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {
		return helpImages.length;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page's root view as its key.
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, final int position) {
		// attachToRoot is false, so inflate returns the item's root, which is added by hand below.
		// A position outside 0 to 5 would make the array lookup throw.
		View view = inflater.inflate(R.layout.help_item, container, false);
		((ImageView) view.findViewById(R.id.imageView)).setImageResource(helpImages[position]);
		container.addView(view);

		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
