/*
 * Adapter for FoodActivity's list of recipe steps, where each step is a map holding an id and a
 * name. getView shows the step's picture, taken by id from a separate map of drawables, the step
 * text in the BYEKAN font, and a running step number. Both collections come from FoodActivity; the
 * adapter reads them by position and by id and never changes them.
 */
package com.calvivex.mazzeh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/**
 * Binds FoodActivity's recipe steps: each row shows the step's picture from the image map, keyed
 * by the step's id, and its name. Steps are numbered as in the share text: only named steps get a
 * number.
 */
public class RecipeBinderData extends BaseAdapter {

	static final String KEY_ID = "id";
	static final String KEY_NAME = "name";

	Typeface typeFace;
	List<HashMap<String, String>> recipeDataCollection;
	/**
	 * Keyed by step id; a step that has no entry gets a null drawable, which clears the image
	 * view.
	 */
	HashMap<String, Drawable> recipeImages;
	LayoutInflater inflater;
	ViewHolder holder;

	public RecipeBinderData(FoodActivity act,
			List<HashMap<String, String>> map, HashMap<String, Drawable> images) {
		recipeDataCollection = map;
		recipeImages = images;
		inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeFace = Typeface.createFromAsset(act.getAssets(), "BYEKAN.TTF");
	}

	@Override
	public int getCount() {
		return recipeDataCollection.size();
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
		if (convertView == null) {
			vi = inflater.inflate(R.layout.recipe, null);
			holder = new ViewHolder();
			holder.recipeImage = (ImageView) vi.findViewById(R.id.recipeImage);
			holder.recipeNumber = (TextView) vi.findViewById(R.id.recipeNumber);
			holder.recipeName = (TextView) vi.findViewById(R.id.recipeName);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		HashMap<String, String> step = recipeDataCollection.get(position);
		// The image lookup uses the step's id, not its position, so pictures stay with their steps
		// whatever the row order.
		holder.recipeImage.setImageDrawable(recipeImages.get(step.get(KEY_ID)));
		holder.recipeName.setText(step.get(KEY_NAME));
		holder.recipeName.setTypeface(typeFace);
		holder.recipeNumber.setTypeface(typeFace);

		// Counts the non-empty names from row 0 through this row, so steps with empty names are
		// skipped. For names "a", "", "b" the rows show "1:", "" and "2:", as FoodActivityTest
		// checks. Each call rescans from the start, so the work grows with the position.
		int number = 0;
		for (int i = 0; i <= position; i++) {
			if (!recipeDataCollection.get(i).get(KEY_NAME).equals("")) {
				number++;
			}
		}
		// A step with an empty name shows no number at all, and the steps after it are not shifted
		// by it.
		holder.recipeNumber.setText(step.get(KEY_NAME).equals("") ? "" : number + ":");
		return vi;
	}

	static class ViewHolder {
		ImageView recipeImage;
		TextView recipeNumber;
		TextView recipeName;
	}
}
