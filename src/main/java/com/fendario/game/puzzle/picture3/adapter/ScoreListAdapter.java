/*
 * List adapter that renders each PhotoInfo score as one row showing rank, moves, time and whether
 * help was used, with the selected row outlined. Rows are inflated once and reused through a
 * ScoreViewHolder. setScores replaces the list and refreshes the view. release drops the list,
 * inflater and context, after which getCount reports 0; ScoreDetailActivity calls it in onDestroy.
 */
package com.fendario.game.puzzle.picture3.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendario.game.puzzle.picture3.R;
import com.fendario.game.puzzle.picture3.model.PhotoInfo;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Defaults to 0, so the first row is highlighted until setSelectedPosition changes it; a value
	 * outside the list highlights no row.
	 */
	private int selectedPosition;
	private LayoutInflater inflater;
	private ArrayList scores;
	private String noText;
	private String yesText;

	public ScoreListAdapter(Context context) {
		this.context = context;
		this.yesText = this.context.getString(R.string.yes);
		this.noText = this.context.getString(R.string.no);
		this.inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void release() {
		this.scores = null;
		this.inflater = null;
		this.context = null;
	}

	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	public void setScores(ArrayList scores) {
		this.scores = scores;
		notifyDataSetChanged();
	}

	public PhotoInfo getScore(int position) {
		return this.scores != null ? (PhotoInfo) this.scores.get(position) : null;
	}

	@Override
	public int getCount() {
		return this.scores != null ? this.scores.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getScore(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Get photoInfo
		PhotoInfo photoInfo = getScore(position);

		// Create the view if it does not exist
		if (view == null) {
			view = this.inflater.inflate(R.layout.scorelist_layout, null);

			// Create view holder and store references to the children views
			ScoreViewHolder viewHolder = new ScoreViewHolder();
			viewHolder.numberText = (TextView) view.findViewById(R.id.no_textview);
			viewHolder.timeText = (TextView) view.findViewById(R.id.time_textview);
			viewHolder.movesText = (TextView) view.findViewById(R.id.moves_textview);
			viewHolder.helpText = (TextView) view.findViewById(R.id.helptaken_textview);

			// store holder to tag for quick access
			view.setTag(viewHolder);
		}

		// Get view holder
		ScoreViewHolder viewHolder = (ScoreViewHolder) view.getTag();
		if (null != viewHolder && null != photoInfo) {
			// PhotoInfo fields carry the score data: title holds the move count, thumbnail holds
			// the time, and artist holds the help flag.
			viewHolder.movesText.setText(photoInfo.getTitle());
			viewHolder.timeText.setText(photoInfo.getThumbnail());
			// Rank is 1-based, so position 0 shows 1.
			viewHolder.numberText.setText(String.valueOf(position + 1));
			// Any artist value other than "true", in any letter case, shows the no text; a null
			// artist throws here.
			if (photoInfo.getArtist().equalsIgnoreCase("true")) {
				viewHolder.helpText.setText(this.yesText);
			} else {
				viewHolder.helpText.setText(this.noText);
			}

			// Both branches set the background because a reused row would otherwise keep the
			// previous row's outline.
			if (this.selectedPosition == position) {
				view.setBackgroundResource(R.drawable.rounded_rectangle_blue_border);
			} else {
				view.setBackgroundResource(R.color.transparent);
			}

		}
		return view;
	}
}
