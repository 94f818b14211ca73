/*
 * Displays one lineup player as a home or away pin showing the shirt number. The side must be
 * fixed at construction, because initialize picks the layout and the pin background from mIsHome.
 * Only the two-argument constructor sets it; every other constructor builds a home pin.
 * setPlayerDatas stores the player for getPlayer and writes the number into the pin.
 */
package com.galvimex.andbotafogo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvimex.andbotafogo.R;
import com.galvimex.gsm.bo.LineupPlayer;

import java.util.Random;

public class PlayerPosItemView extends RelativeLayout {
    private LineupPlayer mPlayer;
    private TextView mPosition;
    private boolean mIsHome = true;

    public PlayerPosItemView(Context context) {
        super(context);
        initialize(context);
    }

    public PlayerPosItemView(Context context, boolean isHome) {
        super(context);
        mIsHome = isHome;
        initialize(context);
    }

    public PlayerPosItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PlayerPosItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (mIsHome) {
            view = inflater.inflate(R.layout.custom_player_pos_item_view, this);
        } else {
            view = inflater.inflate(R.layout.custom_player_pos_item_view_away, this);
        }

        mPosition = (TextView) view.findViewById(R.id.position);
        mPosition.setBackgroundResource(mIsHome ? R.drawable.lineups_home_pin : R.drawable.lineups_away_pin);

        // Setting a listener, even an empty one, makes the view clickable, so it consumes taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    public void hideName() {
    }

    public void showName() {
    }

    public void startFadeIn() {
    }

    /**
     * p must be non-null, since it is dereferenced right away.
     */
    public void setPlayerDatas(LineupPlayer p) {
        mPlayer = p;

        // A new random number is drawn on every call for a player without a shirt number, so the
        // same player can show different numbers across calls.
        if (!TextUtils.isEmpty(mPlayer.shirtNumber)) {
            mPosition.setText(mPlayer.shirtNumber);
        } else {
            // no shirt number known: show a random one between 1 and 11
            mPosition.setText("" + (new Random().nextInt(11) + 1));
        }
    }

    public LineupPlayer getPlayer() {
        return mPlayer;
    }
}
