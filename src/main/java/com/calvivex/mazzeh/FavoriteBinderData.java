/*
 * Turns a list of string maps into list rows, each showing a name in a bundled font, an icon and a
 * background color looked up from map values, and a heart toggle. Tapping the heart calls back
 * into the owning activity to add or remove the entry, edits the list, and refreshes the rows. The
 * constructor stores the given list itself rather than a copy, so the activity and adapter share
 * its edits.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class FavoriteBinderData extends BaseAdapter {
	static final String KEY_TAG = "mazzehdata";
	static final String KEY_NAME = "name";
	static final String KEY_ICON = "icon";
	static final String KEY_COLOR = "color";
	static final String KEY_FAVORITE = "favorite";
	static final String KEY_ID = "id";
	FavoriteActivity activity;
	ViewHolder holder;
	ImageView thumb_image;
	/**
	 * Each map is read for name, icon, color, favorite and id strings; favorite is compared
	 * against "1" and "0" below.
	 */
	List<HashMap<String, String>> mazzehDataCollection;
	LayoutInflater inflater;

	public FavoriteBinderData() {
	}

	public FavoriteBinderData(FavoriteActivity act, List<HashMap<String, String>> map) {
		mazzehDataCollection = map;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = act;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The font is loaded from assets again on every row bind.
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "BYEKAN.TTF");
		View vi = convertView;
		// With no recycled row, inflate one and cache its child views in a ViewHolder tag so later
		// reuse skips findViewById.
		if (convertView == null) {
			vi = inflater.inflate(R.layout.second_list_row, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) vi.findViewById(R.id.tvName);
			holder.frameLayout = (FrameLayout) vi.findViewById(R.id.list_image);
			holder.favoriteImage = (ImageView) vi.findViewById(R.id.favoriteImage);
			vi.setTag(holder);
		} else
			holder = (ViewHolder) vi.getTag();
		holder.tvName.setText(mazzehDataCollection.get(position).get(KEY_NAME));
		holder.tvName.setTypeface(typeFace);
		final String uri = "drawable/" + mazzehDataCollection.get(position).get(KEY_ICON);
		// Resolves a name such as "drawable/<icon>" to a resource id in the app's package;
		// getIdentifier returns 0 when nothing matches.
		int imageResource = vi.getContext().getApplicationContext().getResources().getIdentifier(uri, null, vi.getContext().getApplicationContext().getPackageName());
		Drawable image = vi.getContext().getResources().getDrawable(imageResource);
		holder.frameLayout.setBackgroundDrawable(image);
		// Color.parseColor accepts forms like "#RRGGBB" and throws IllegalArgumentException on
		// anything it cannot parse.
		vi.setBackgroundColor(Color.parseColor(mazzehDataCollection.get(position).get(KEY_COLOR)));
		final String id = mazzehDataCollection.get(position).get(KEY_ID);
		String uriFavorite = "drawable/heart";
		final String favorite = mazzehDataCollection.get(position).get(KEY_FAVORITE);
		// Any value other than "1" keeps the empty heart.
		if (favorite.equals("1"))
			uriFavorite = "drawable/" + "heartfull";

		int favoriteResource = vi.getContext().getApplicationContext().getResources().getIdentifier(uriFavorite, null, vi.getContext().getApplicationContext().getPackageName());
		Drawable favoriteDrawable = vi.getContext().getResources().getDrawable(favoriteResource);
		holder.favoriteImage.setImageDrawable(favoriteDrawable);
		holder.favoriteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// favorite and position are captured at bind time. "0" adds the entry and marks
				// the row "1"; any other value deletes it and removes the row, shifting later rows
				// up by one.
				if (favorite.equals("0")) {
					activity.addToFavorite(id);
					mazzehDataCollection.get(position).put(KEY_FAVORITE, "1");
				} else {
					activity.deleteFromFavorite(id);
					mazzehDataCollection.remove(position);
				}
				// Makes the list rebind, so the filled heart or the removed row shows.
				notifyDataSetChanged();
			}
		});
		holder.favoriteImage.invalidate();

		return vi;
	}

	static class ViewHolder {
		TextView tvName;
		ImageView favoriteImage;
		FrameLayout frameLayout;
	}

}
