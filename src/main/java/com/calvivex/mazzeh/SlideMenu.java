/*
 * A frame layout that hosts a slide-in menu built from a menu resource. init must run before show,
 * hide or setHeaderImage and before the list is used: it stores the listener and the slide
 * duration, inflates the menu items into a Menu, inflates the slidemenu layout into this view, and
 * wires the overlay and list clicks. show makes the view visible and animates the mainSlide panel
 * in from the right; hide only makes the view gone, with no animation.
 */
package com.calvivex.mazzeh;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * The slide menu a screen's layout holds as R.id.slideMenu. init lists the items (id, title,
 * icon) of a menu resource; show slides the menu in over the screen; tapping an item hides the
 * menu and hands the item's id to the listener; tapping outside the menu hides it.
 */
public class SlideMenu extends FrameLayout {

	private SlideMenuInterface.OnSlideMenuItemClickListener callback;
	private Menu menu;
	private Typeface font;
	private int slideDuration;

	/**
	 * Only the XML-inflation constructor exists, so the menu is declared in a layout and set up
	 * later through init.
	 */
	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Activity act, int menuResource,
			SlideMenuInterface.OnSlideMenuItemClickListener cb, int slideDuration) {
		this.callback = cb;
		this.slideDuration = slideDuration;
		// PopupMenu gives a Menu that the activity's MenuInflater fills from the resource.
		menu = new PopupMenu(act, this).getMenu();
		act.getMenuInflater().inflate(menuResource, menu);

		// With attachToRoot set to true, the layout's views become children of this frame, so the
		// findViewById calls below find them; the whole view then stays gone until show.
		LayoutInflater.from(act).inflate(R.layout.slidemenu, this, true);
		setVisibility(View.GONE);

		findViewById(R.id.overlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		ListView listView = (ListView) findViewById(R.id.menu_listview);
		listView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// The adapter reads menu on every call, so the rows always reflect the items
				// inflated in init.
				return menu.size();
			}

			@Override
			public Object getItem(int position) {
				return menu.getItem(position);
			}

			@Override
			public long getItemId(int position) {
				return menu.getItem(position).getItemId();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView;
				if (row == null) {
					row = LayoutInflater.from(parent.getContext()).inflate(
							R.layout.slidemenu_listitem, parent, false);
				}
				MenuItem item = menu.getItem(position);
				((ImageView) row.findViewById(R.id.menu_icon)).setImageDrawable(item.getIcon());
				TextView label = (TextView) row.findViewById(R.id.menu_label);
				label.setText(item.getTitle());
				// font is read each time a row is bound, so setFont affects only rows bound after
				// it is called; without it, rows keep the layout's typeface.
				if (font != null) {
					label.setTypeface(font);
				}
				return row;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The menu hides first, then the listener receives the item's resource id, not its
				// row position, so callers switch on R.id values.
				hide();
				callback.onSlideMenuItemClick(menu.getItem(position).getItemId());
			}
		});
	}

	/**
	 * Only valid after init, because the header view exists only once init has inflated the
	 * layout.
	 */
	public void setHeaderImage(Drawable d) {
		((ImageView) findViewById(R.id.menu_header)).setImageDrawable(d);
	}

	public void setFont(Typeface font) {
		this.font = font;
	}

	public void show() {
		setVisibility(View.VISIBLE);
		// Slides from one full panel width to the right (fromX is 1.0 of its own width) back to
		// its laid-out position, with Y unchanged, over slideDuration ms: MainActivity's 700 gives
		// a 0.7 s slide.
		Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0);
		slideIn.setDuration(slideDuration);
		findViewById(R.id.mainSlide).startAnimation(slideIn);
	}

	public void hide() {
		setVisibility(View.GONE);
	}
}
