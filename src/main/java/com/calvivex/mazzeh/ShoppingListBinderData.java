/*
 * Turns a list of string maps, each with a name, id and status, into shopping list rows for an
 * Android list view. getView reuses row views through a holder kept in each view's tag, draws the
 * name in a font loaded from the app assets, and styles the row as bought or pending from its
 * status. A tap on the remove icon asks the ShoppingList activity to delete the item by id, then
 * drops it from the list. A tap on the tick icon asks the activity to change the status and flips
 * the stored value. Both taps call notifyDataSetChanged so the rows are rebuilt from the updated
 * maps.
 */
package com.calvivex.mazzeh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

public class ShoppingListBinderData extends BaseAdapter {
	/**
	 * Each map is read by the keys below, and its status is compared with "1", so a map with no
	 * status throws a NullPointerException in getView.
	 */
	List<HashMap<String, String>> mazzehDataCollection; 
	LayoutInflater inflater;
	ImageView thumb_image;
	static final String KEY_NAME = "name";
	static final String KEY_ID="id";
	static final String KEY_STATUS="status";
	ShoppingList activity;
	ViewHolder holder;

    /**
     * Leaves every field null, so getCount or getView would throw if this adapter were used.
     */
    public ShoppingListBinderData() {

    }
    public ShoppingListBinderData(ShoppingList act, List<HashMap<String, String>> map) {
		mazzehDataCollection = map;
		inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		activity=act;
	}
    
	static class ViewHolder {
		TextView tvName;
		ImageView imageRemove;
		ImageView imageShopped;
	}     
	@Override
	public int getCount() { 
        return mazzehDataCollection.size();
	}

	@Override
	public Object getItem(int item) { 
        return null;
    }

	@Override
	public long getItemId(int item) { 
        return 0;
    }
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) { 
		Typeface typeFace = Typeface.createFromAsset(activity.getAssets(),"BYEKAN.TTF");
        
		View vi=convertView;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in a holder set as the tag. Otherwise the tag's holder is reused and
		// findViewById is not called again.
		if(convertView==null){
			vi = inflater.inflate(R.layout.shoppinglistitem, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) vi.findViewById(R.id.shoppingTitle);
			holder.imageRemove = (ImageView) vi.findViewById(R.id.remove);
			holder.imageShopped = (ImageView) vi.findViewById(R.id.shopped);
	        
			vi.setTag(holder);
		}
		else
		holder = (ViewHolder) vi.getTag();
		holder.tvName.setText(mazzehDataCollection.get(position).get(KEY_NAME));
		holder.tvName.setTypeface(typeFace);				

		// Final so both click listeners can pass this row's id to the activity.
		final String id=mazzehDataCollection.get(position).get(KEY_ID);
		holder.imageRemove.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				deleteFromShoppingList(id);
				// Removes the entry after the activity's delete, so getCount drops by one before
				// the list redraws.
				mazzehDataCollection.remove(position);
				notifyDataSetChanged();

			}
		});
		
		// status "1" means the item is already bought: strike it through and grey it out
		if (mazzehDataCollection.get(position).get(KEY_STATUS).equals("1")){
			holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.tvName.setTextColor(Color.parseColor("#c2c2c2"));
			String drawableName = "drawable/deletefull";
			int resID = vi.getContext().getApplicationContext().getResources().getIdentifier(drawableName ,   
			null,  vi.getContext().getApplicationContext().getPackageName());
			holder.imageRemove.setImageResource(resID);
			drawableName = "drawable/tickfull";
			resID = vi.getContext().getApplicationContext().getResources().getIdentifier(drawableName ,   
			null,  vi.getContext().getApplicationContext().getPackageName());
			holder.imageShopped.setImageResource(resID);
		}
		else{	
			String drawableName = "drawable/delete";
			// Clears only the strike-through bit and keeps the other paint flags, because a
			// recycled view may still carry it from a bought row.
			holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
			holder.tvName.setTextColor(Color.parseColor("#898989"));
			int resID = vi.getContext().getApplicationContext().getResources().getIdentifier(drawableName ,   
			null,  vi.getContext().getApplicationContext().getPackageName());
			holder.imageRemove.setImageResource(resID);
			drawableName = "drawable/tick";
			resID = vi.getContext().getApplicationContext().getResources().getIdentifier(drawableName ,   
			null,  vi.getContext().getApplicationContext().getPackageName());
			holder.imageShopped.setImageResource(resID);
		}
		
		
		holder.tvName.invalidate();
		holder.imageRemove.invalidate();
		holder.imageShopped.invalidate();
		
		holder.imageShopped.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the stored status between "1" and "0" and reports the new state to the
				// activity. The redraw from notifyDataSetChanged then restyles the row from that
				// status.
				if (mazzehDataCollection.get(position).get(KEY_STATUS).equals("1")){
					activity.changeStatusToDo(id);
					mazzehDataCollection.get(position).put(KEY_STATUS,"0");
					holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				else{
					activity.changeStatusToShopped(id);
					mazzehDataCollection.get(position).put(KEY_STATUS,"1");
					holder.tvName.setPaintFlags(holder.tvName.getPaintFlags() &(~ Paint.STRIKE_THRU_TEXT_FLAG));
				}
				holder.tvName.invalidate();
				notifyDataSetChanged();
			}
		});
		
		return vi;
	}
    private void deleteFromShoppingList(String id) {
		
		activity.deleteFromShoppingList(id);
	}
}
