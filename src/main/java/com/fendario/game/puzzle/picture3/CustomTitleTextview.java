package com.fendario.game.puzzle.picture3;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always draws with fonts/title.ttf from assets; only the XML-inflation constructor
 * exists.
 */
public class CustomTitleTextview extends TextView {
	// region Fields
	private Context context;
	private String fontFileName;
	// endRegion Fields

	// region Constructors
	public CustomTitleTextview(Context context, AttributeSet attr) {
		super(context, attr);

		this.context = context;
		this.fontFileName = "title.ttf";

		loadFont();
	}
	// endRegion Constructors

	// region Private Methods
	private void loadFont() {
		// A new Typeface is loaded per view instance, so every title view reads the asset again.
		Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/" + this.fontFileName);
		this.setTypeface(tf);
	}
	// endRegion Private Methods

	// region Overriden Methods
	@Override
	public void setTypeface(Typeface tf) {
		super.setTypeface(tf);
	}
	// endRegion Overriden Methods
}
