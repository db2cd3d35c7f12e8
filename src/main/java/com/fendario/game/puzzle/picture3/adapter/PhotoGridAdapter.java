/*
 * Grid adapter that shows each item as a square thumbnail sized so the configured number of
 * columns fills the screen width. The constructor computes the cell size once. getView inflates a
 * cell with a PhotoViewHolder on first use and reuses it afterwards. It decodes a bitmap for the
 * item's Integer, sampled to the cell size, and shows the app icon when decoding returns null.
 */
package com.fendario.game.puzzle.picture3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.util.GameUtils;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList items;
	private RelativeLayout.LayoutParams itemLayoutParams;
	private int itemWidth = 0;
	private int itemHeight = 0;
	private int screenWidth = 0;
	private float spacing = 0;
	private int columnCount = 0;
	private float padding = 0;

	public PhotoGridAdapter(Context context) {
		this.context = context;
		this.inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		screenWidth = GameUtils.getScreenWidth(this.context);
		columnCount = this.context.getResources().getInteger(R.integer.grid_columns);
		spacing = this.context.getResources().getDimension(R.dimen.grid_view_spacing);
		padding = this.context.getResources().getDimension(R.dimen.grid_view_padding);

		// The width left after the gaps between columns and the padding on both sides is split
		// evenly. For example, a 1080px screen with 3 columns, 8px spacing and 10px padding gives
		// (1080 - (16 + 20)) / 3 = 348px, truncated by the int cast.
		itemWidth = (int) ((screenWidth - ((columnCount - 1) * spacing * 1.0 + 2 * padding * 1.0)) / columnCount);
		itemHeight = itemWidth;

		this.itemLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
	}

	public Integer getItemAt(int position) {
		// A position outside the list throws IndexOutOfBoundsException, and an item that is not an
		// Integer throws ClassCastException.
		return this.items != null ? (Integer) this.items.get(position) : null;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Create the view if it does not exist
		if (view == null) {
			view = this.inflater.inflate(R.layout.favorite_gridview_item, null);

			// Create view holder and store references to the children views
			PhotoViewHolder viewHolder = new PhotoViewHolder();
			viewHolder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail_imageview);
			// A single LayoutParams instance is applied to every thumbnail.
			viewHolder.thumbnail.setLayoutParams(itemLayoutParams);

			// store holder to tag for quick access
			view.setTag(viewHolder);
		}

		// Get current item
		Integer item = getItemAt(position);
		PhotoViewHolder viewHolder = (PhotoViewHolder) view.getTag();
		Bitmap bm = GameUtils.decodeSampledBitmap(this.context, item, itemWidth, itemHeight);
		if (bm != null) {
			viewHolder.thumbnail.setImageBitmap(bm);
		} else {
			viewHolder.thumbnail.setImageResource(R.drawable.app_icon);
		}

		return view;
	}
}
