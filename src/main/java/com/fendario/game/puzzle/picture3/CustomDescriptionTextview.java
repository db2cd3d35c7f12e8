package com.fendario.game.puzzle.picture3;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that always draws with fonts/description.ttf from assets; it must be built from XML, as
 * it has only the attribute-set constructor.
 */
public class CustomDescriptionTextview extends TextView {
	// region Fields
	private Context context;
	private String fontFileName;
	// endRegion Fields

	// region Constructors
	public CustomDescriptionTextview(Context context, AttributeSet attr) {
		super(context, attr);

		this.context = context;
		this.fontFileName = "description.ttf";

		loadFont();
	}
	// endRegion Constructors

	// region Private Methods
	private void loadFont() {
		// The font is read from assets each time a view is created; a missing file makes the
		// constructor throw.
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
