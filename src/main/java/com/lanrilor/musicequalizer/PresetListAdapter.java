/*
 * Supplies a fixed list of eleven preset rows, Normal through Custom, and highlights one of them.
 * setSelectedIndex stores the highlighted row and calls notifyDataSetChanged, so the host redraws.
 * getView then gives that row the clicked background and the drawable variant ending in c, and
 * gives every other row the plain background and plain drawable. getItem and getItemId carry no
 * data; a row is identified by the position tag set on its view.
 */
package com.lanrilor.musicequalizer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public final class PresetListAdapter extends BaseAdapter {

	/**
	 * Row position of the highlighted preset; it starts on the first row, Normal.
	 */
	int selectedIndex = 0;

	final void setSelectedIndex(int index) {
		selectedIndex = index;
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		// Matches the cases 0 to 10 handled by both switches in getView.
		return 11;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	private Context context;

	public PresetListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public final View getView(int index, View view, ViewGroup parent) {
		// A recycled view is reused as is. The cast requires the adapter to have been built with a
		// MainActivity context, otherwise it throws ClassCastException.
		if (view == null)
			view = ((MainActivity) context).getLayoutInflater().inflate(R.layout.item_layout, parent, false);

		ImageView icon = (ImageView) view.findViewById(R.id.source);
		TextView tv = (TextView) view.findViewById(R.id.text);
		// The tag holds the row position, so code handling the row can read back which preset it
		// shows.
		view.setTag(index);
		if (selectedIndex == index) {
			icon.setBackgroundResource(R.drawable.button_bg_click);
			switch (index) {
			case 0:
				tv.setText("Normal");
				icon.setImageResource(R.drawable.normalc);
				break;
			case 1:
				tv.setText("Classical");
				icon.setImageResource(R.drawable.classicalc);
				break;
			case 2:
				tv.setText("Dance");
				icon.setImageResource(R.drawable.dancec);
				break;
			case 3:
				tv.setText("Flat");
				icon.setImageResource(R.drawable.flatc);
				break;
			case 4:
				tv.setText("Folk");
				icon.setImageResource(R.drawable.folkc);
				break;
			case 5:
				tv.setText("HeavyMetal");
				// Only the highlighted HeavyMetal row sets a text size, and because rows are
				// recycled that size stays on the view when it is reused for another row.
				tv.setTextSize(16);
				icon.setImageResource(R.drawable.heavymetalc);
				break;

			case 6:
				tv.setText("HipHop");
				icon.setImageResource(R.drawable.hiphopc);
				break;
			case 7:
				tv.setText("Jazz");
				icon.setImageResource(R.drawable.jazzc);
				break;
			case 8:
				tv.setText("Pop");
				icon.setImageResource(R.drawable.popc);
				break;
			case 9:
				tv.setText("Rock");
				icon.setImageResource(R.drawable.rockc);
				break;
			case 10:
				tv.setText("Custom");
				icon.setImageResource(R.drawable.customc);
				break;
			}
		} else {
			// For rows that are not highlighted, case 5 uses the drawable named heavy rather than
			// heavymetal.
			icon.setBackgroundResource(R.drawable.button_bg);
			switch (index) {
			case 0:
				tv.setText("Normal");
				icon.setImageResource(R.drawable.normal);
				break;
			case 1:
				tv.setText("Classical");
				icon.setImageResource(R.drawable.classical);
				break;
			case 2:
				tv.setText("Dance");
				icon.setImageResource(R.drawable.dance);
				break;
			case 3:
				tv.setText("Flat");
				icon.setImageResource(R.drawable.flat);
				break;
			case 4:
				tv.setText("Folk");
				icon.setImageResource(R.drawable.folk);
				break;
			case 5:
				tv.setText("HeavyMetal");
				icon.setImageResource(R.drawable.heavy);
				break;
			case 6:
				tv.setText("HipHop");
				icon.setImageResource(R.drawable.hiphop);
				break;
			case 7:
				tv.setText("Jazz");
				icon.setImageResource(R.drawable.jazz);
				break;
			case 8:
				tv.setText("Pop");
				icon.setImageResource(R.drawable.pop);
				break;
			case 9:
				tv.setText("Rock");
				icon.setImageResource(R.drawable.rock);
				break;
			case 10:
				tv.setText("Custom");
				icon.setImageResource(R.drawable.custom);
				break;
			}
		}
		return view;
	}
}
