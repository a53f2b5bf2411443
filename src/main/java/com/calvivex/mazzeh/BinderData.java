/*
 * Turns each category map of name, color and icon strings into one list row. getView inflates a
 * row or reuses a recycled one, sets the name in the BYEKAN font, loads the icon drawable named by
 * the icon value as the frame's background, and paints the row with the parsed color. MainActivity
 * builds the list of maps from its XML asset and hands it in; the adapter only reads it by
 * position and never changes it.
 */
package com.calvivex.mazzeh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Binds the home screen's category rows from maps keyed by name, color and icon, the way
 * SecondBinderData binds its rows, without the heart.
 */
public class BinderData extends BaseAdapter {

	/**
	 * These keys must match the ones MainActivity.fillData puts into each map, or every lookup in
	 * getView returns null.
	 */
	static final String KEY_NAME = "name";
	static final String KEY_COLOR = "color";
	static final String KEY_ICON = "icon";

	/**
	 * Loaded once in the constructor and reused for every row that getView binds.
	 */
	Typeface typeFace;
	List<HashMap<String, String>> mazzehDataCollection;
	LayoutInflater inflater;
	ViewHolder holder;

	public BinderData(MainActivity act, List<HashMap<String, String>> map) {
		mazzehDataCollection = map;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Reading the font asset here means getView never touches the assets, however many rows
		// are bound.
		typeFace = Typeface.createFromAsset(act.getAssets(), "BYEKAN.TTF");
	}

	@Override
	public int getCount() {
		return mazzehDataCollection.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A null convertView means there is no recycled row, so one is inflated and its child
		// views are cached in a ViewHolder stored as the view's tag; recycled rows then get their
		// views back without findViewById.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.list_row, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) vi.findViewById(R.id.tvName);
			holder.frameLayout = (FrameLayout) vi.findViewById(R.id.list_image);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.tvName.setText(mazzehDataCollection.get(position).get(KEY_NAME));
		holder.tvName.setTypeface(typeFace);

		// The icon value is a drawable name: value x resolves to "drawable/x".
		String uri = "drawable/" + mazzehDataCollection.get(position).get(KEY_ICON);
		// With a "type/name" string and a null type, getIdentifier looks the name up in the app's
		// own package and returns 0 when no drawable has it; the icon value must therefore name an
		// existing drawable, since getDrawable(0) throws Resources.NotFoundException.
		int imageResource = vi.getContext().getApplicationContext().getResources().getIdentifier(uri, null, vi.getContext().getApplicationContext().getPackageName());
		Drawable image = vi.getContext().getResources().getDrawable(imageResource);
		holder.frameLayout.setBackgroundDrawable(image);

		// The color must be a form Color.parseColor accepts: "#b5e0c4" gives 0xffb5e0c4, with full
		// alpha added, which MainActivityTest expects for the second row. Any other form throws
		// IllegalArgumentException.
		vi.setBackgroundColor(Color.parseColor(mazzehDataCollection.get(position).get(KEY_COLOR)));
		return vi;
	}

	/**
	 * Holds one inflated row's name view and icon frame, so rebinding a recycled row skips the
	 * view lookups.
	 */
	static class ViewHolder {
		TextView tvName;
		FrameLayout frameLayout;
	}
}
