/*
 * Adapter that draws the search result rows from the activity's list of maps. Each row shows the
 * name in the asset font, an icon resource named by the map, the map's background color and a
 * heart. Tapping the heart adds or removes the id through SearchActivity, rewrites the map's flag
 * and calls notifyDataSetChanged, which redraws the heart.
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

public class SearchBinderData extends BaseAdapter {

	static final String KEY_TAG = "mazzehdata"; // parent node
	static final String KEY_NAME = "name";
	static final String KEY_ID = "id";
	static final String KEY_COLOR = "color";
	static final String KEY_ICON = "icon";
	static final String KEY_FAVORITE = "favorite";

	SearchActivity activity;
	/**
	 * The activity's own list, shared rather than copied, so flag toggles here are seen by its
	 * item click handler.
	 */
	List<HashMap<String, String>> mazzehDataCollection;
	ImageView thumb_image;
	LayoutInflater inflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row currently being bound.
	 */
	ViewHolder holder;
	
	/**
	 * Leaves the collection and inflater unset; getCount and getView rely on the two-argument
	 * constructor.
	 */
	public SearchBinderData() {
		super();
	}

	public SearchBinderData(SearchActivity act,
			List<HashMap<String, String>> map) {
		mazzehDataCollection = map;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity = act;
	}

	@Override
	public int getCount() {
		return mazzehDataCollection.size();
	}

	/**
	 * Returns null for every position, and getItemId returns 0; rows are reached by position in
	 * mazzehDataCollection instead.
	 */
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
		
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(), "BYEKAN.TTF");
		
		View vi = convertView;

		// A row is inflated only when no recycled view is given; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {

			vi = inflater.inflate(R.layout.second_list_row, null);
			holder = new ViewHolder();
			holder.tvName = (TextView)vi.findViewById(R.id.tvName);
			holder.frameLayout = (FrameLayout)vi.findViewById(R.id.list_image);
			holder.favoriteImage = (ImageView)vi.findViewById(R.id.favoriteImage);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder)vi.getTag();
		}

		holder.tvName.setText(mazzehDataCollection.get(position).get(KEY_NAME));
		
		holder.tvName.setTypeface(typeFace);
		
		// The icon value names a drawable: an icon of "soup" gives "drawable/soup", resolved by
		// getIdentifier in the application package.
		String uri = "drawable/"	+ mazzehDataCollection.get(position).get(KEY_ICON);		

		int imageResource = vi.getContext().getApplicationContext().getResources().getIdentifier(uri, null, vi.getContext().getApplicationContext().getPackageName());

		Drawable image = vi.getContext().getResources().getDrawable(imageResource);

		holder.frameLayout.setBackgroundDrawable(image);

		// The color text must be in a form Color.parseColor accepts, such as "#RRGGBB", or binding
		// throws IllegalArgumentException.
		vi.setBackgroundColor(Color.parseColor(mazzehDataCollection.get(position).get(KEY_COLOR)));
				
		final String id = mazzehDataCollection.get(position).get(KEY_ID);
		
		String uriFavorite = "drawable/heart";		
		// Captured when the row is bound; the click handler decides from this value, and
		// notifyDataSetChanged rebinds the row with the updated one.
		final String favorite = mazzehDataCollection.get(position).get(KEY_FAVORITE);
		
		if (favorite.equals("1"))
		{
			uriFavorite = "drawable/heartfull";
		}

		int favoriteResource = vi.getContext().getApplicationContext().getResources().getIdentifier(uriFavorite, null, vi.getContext().getApplicationContext().getPackageName());
		Drawable favoriteDrawable = vi.getContext().getResources().getDrawable(favoriteResource);
		holder.favoriteImage.setImageDrawable(favoriteDrawable);

		holder.favoriteImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// "0" adds the id; any other value removes it.
				if (favorite.equals("0"))
				{
					activity.addToFavorite(id);
					mazzehDataCollection.get(position).put(KEY_FAVORITE, "1");	
				}
				else
				{
					activity.deleteFromFavorite(id);
					mazzehDataCollection.get(position).put(KEY_FAVORITE, "0");	
				}
				notifyDataSetChanged();		
			}
		});
		
		holder.favoriteImage.invalidate();
		
		return vi;
	}

	static class ViewHolder {
		TextView tvName;
		FrameLayout frameLayout;
		ImageView favoriteImage;
	}
	
}
