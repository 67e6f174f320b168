package app_package.app_utils.callback_iface;

import android.view.View;

/**
 * Tells a screen which row (and which view in it) was tapped, with that row's data.
 */
public interface OnItemClickListener<T> {
    void onItemClick(View view, int position, int viewType, T data);
}
