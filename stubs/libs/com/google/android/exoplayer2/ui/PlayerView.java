/*
 * Stand-in for ExoPlayer 2's UI module (com.google.android.exoplayer2.ui, not served here): the
 * view a player shows in. The stand-in player has no picture, so the view shows the player's state
 * as text ("buffering", "playing", "paused", "ended", "idle"), following its onPlayerStateChanged.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private final TextView stateText;
    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        stateText = new TextView(context);
        stateText.setGravity(Gravity.CENTER);
        stateText.setTextColor(android.graphics.Color.WHITE);
        addView(stateText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Unlike ExoPlayer's PlayerView, where setPlayer takes null to detach and removes its listener
     * from the previous player, this stub calls addListener on each player it is given and fails
     * on null.
     */
    public void setPlayer(Player player) {
        this.player = player;
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                showState(playWhenReady, playbackState);
            }
        });
        showState(player.getPlayWhenReady(), player.getPlaybackState());
    }

    public Player getPlayer() {
        return player;
    }

    private void showState(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                stateText.setText("buffering");
                break;
            case Player.STATE_READY:
                stateText.setText(playWhenReady ? "playing" : "paused");
                break;
            case Player.STATE_ENDED:
                stateText.setText("ended");
                break;
            default:
                stateText.setText("idle");
                break;
        }
    }
}
