/*
 * Draws a team's lineup as name pins placed over a soccer-field layout. setData clears old pins at
 * once but adds the new ones in a posted task, which can read the pins container's size after the
 * view has been laid out. Player coordinates are in a fixed field space: 100 units wide, and 90
 * units tall for the home team or 140 for the away team. The posted task turns the container size
 * into pixel scale factors that addPlayerPos uses to set each pin's margins, mirrored for the away
 * side. Pin size and vertical offset are read once in initialize.
 */
package com.galvimex.andbotafogo.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.gsm.bo.LineupPlayer;

import java.util.List;

public class LineupSoccerFieldView extends RelativeLayout {
	private final static float WIDTH_FOOTBALL_FIELD = 100;
	private final static float HEIGHT_FOOTBALL_FIELD = 90;
	private final static float HEIGHT_FOOTBALL_FIELD_FOR_AWAY_TEAM = 140;

	private RelativeLayout mPinsContainer;

	private int mPinWidth;
	private int mPinHeight;
	private int mOffsetY;
	private float mScaleX;
	private float mScaleY;
	private float mScaleYAway;

	private Context mContext;

	public LineupSoccerFieldView(Context context) {
		super(context);
		mContext = context;
		initialize(context);
	}

	public LineupSoccerFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initialize(context);
	}

	public LineupSoccerFieldView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initialize(context);
	}

	@SuppressLint("NewApi")
	public void setData(final List<LineupPlayer> players, final boolean isHome, final boolean isBotafogo) {
		mPinsContainer.removeAllViews();
		post(new Runnable() {
			@Override
			public void run() {
				int paddingLeft = mPinsContainer.getPaddingLeft();
				int paddingRight = mPinsContainer.getPaddingRight();
				int paddingTop = mPinsContainer.getPaddingTop();
				int paddingBottom = mPinsContainer.getPaddingBottom();

				// Example: a 420 px wide container with 10 px padding on each side gives (420 -
				// 20) / 100 = 4 px per field unit.
				mScaleX = ((float) mPinsContainer.getWidth() - paddingLeft - paddingRight) / WIDTH_FOOTBALL_FIELD;
				mScaleY = ((float) mPinsContainer.getHeight() - paddingTop - paddingBottom) / HEIGHT_FOOTBALL_FIELD;
				// The away side uses the taller 140-unit space, so the same height gives a smaller
				// vertical scale: 280 px of content gives 2 px per unit instead of about 3.1.
				mScaleYAway = ((float) mPinsContainer.getHeight() - paddingTop - paddingBottom) / HEIGHT_FOOTBALL_FIELD_FOR_AWAY_TEAM;

				// A null list adds no pins, and players without a position are skipped.
				if (players != null) {
					for (LineupPlayer player : players) {
						if (player.hasPosition()) {
							addPlayerPos(player, isHome);
						}
					}
				}
				// Requests a redraw and a new layout pass so the margins of the newly added pins
				// take effect.
				invalidate();
				requestLayout();
			}
		});
	}

	private void initialize(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.custom_soccer_field_view, this);

		mPinsContainer = (RelativeLayout) findViewById(R.id.pins_container);

		// Every pin is centred using the home pin drawable's intrinsic size, whichever side it
		// belongs to.
		Drawable d = context.getResources().getDrawable(R.drawable.lineups_home_pin);
		mPinWidth = d.getIntrinsicWidth();
		mPinHeight = d.getIntrinsicHeight();
		mOffsetY = context.getResources().getDimensionPixelOffset(R.dimen.match_lineup_player_offsetY);
	}

	private void addPlayerPos(LineupPlayer player, boolean isHome) {
		// The axes are crossed: the player's positionY becomes the horizontal coordinate and
		// positionX the vertical one.
		int xPos = player.positionY.position;
		int yPos = player.positionX.position;
		int x, y;

		if (isHome) {
			// Example at 4 px per unit: xPos 25 lands at 100 px before centring.
			x = Math.round(xPos * mScaleX);
			y = Math.round(yPos * mScaleY) + mOffsetY;
		} else {
			// Away pins are mirrored on both axes and shifted up by mOffsetY instead of down.
			// Example: with 4 px per unit horizontally and 2 px vertically, xPos 25 and yPos 40
			// give x = 75 * 4 = 300 and y = 100 * 2 = 200, minus the offset.
			x = Math.round((WIDTH_FOOTBALL_FIELD - xPos) * mScaleX);
			y = Math.round((HEIGHT_FOOTBALL_FIELD_FOR_AWAY_TEAM - yPos) * mScaleYAway) - mOffsetY;
		}
		// Subtracting half the pin size makes the computed point the pin's centre instead of its
		// top-left corner.
		x -= (mPinWidth / 2);
		y -= (mPinHeight / 2);

		RelativeLayout.LayoutParams position = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		position.leftMargin = x;
		position.topMargin = y;
		View pin = getPin(player, isHome);
		// Ids follow insertion order, 0 for the first pin, 1 for the next, and so on, because the
		// count is read before addView.
		pin.setId(mPinsContainer.getChildCount());
		
		mPinsContainer.addView(pin, position);
	}

	private View getPin(LineupPlayer player, boolean isHome) {
		View view = inflate(mContext, R.layout.lineups_player_pin, null);
		TextView playerNameTextView = (TextView) view.findViewById(R.id.playerNameLineups);
		// Each space becomes a line break, so a two-word name is stacked on two lines.
		String personLongName = player.personName.replace(" ", "\n");
		playerNameTextView.setText(personLongName);
		return view;
	}
}
