/*
 * Defines the callback that reports the id of a clicked slide menu item.
 */
package com.calvivex.mazzeh;

public interface SlideMenuInterface {
 
                public interface OnSlideMenuItemClickListener {
                                void onSlideMenuItemClick(int itemId);
                }
}
