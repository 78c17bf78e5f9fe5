/*
 * Runs the puzzle screen. onCreate wires a PuzzleView to a row of buttons that call into it, and
 * the view calls back through ActivityServices when a puzzle is finished or needs another
 * orientation. The index of the current puzzle lives in FluffyApplication rather than in the
 * activity: setActivityOrientation stores it there before changing orientation, and onCreate reads
 * it back to restore the same puzzle. Button handlers report each action to event tracking before
 * acting.
 */
package com.jalbeza.app.fluffy.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.application.FluffyApplication;
import com.jalbeza.app.fluffy.listeners.ActivityServices;
import com.jalbeza.app.fluffy.views.PuzzleView;

public class PuzzleActivity extends BaseActivity implements ActivityServices
{

    /**
     * The view that draws the puzzle; every button handler forwards its action to it.
     */
    PuzzleView puzzleView;
    /**
     * Shown only after finishPuzzle, and hidden again once the next picture is loaded.
     */
    ImageButton buttonPuzzleNextAlterFinish;

    /**
     * Left empty, so menu type changes have no effect on this screen.
     */
    @Override
    public void updateButtonsVisibilty(MenuType type)
    {
    }

    // puzzle is finished, show the blinking "next" button
    @Override
    public void finishPuzzle()
    {
        EventTrackingWrapper.sendEventFunctionality("puzzleFinished", "");
        buttonPuzzleNextAlterFinish.setVisibility(View.VISIBLE);
        // Fading alpha from 1 to 0 over 500 ms, then reversing and repeating forever, makes the
        // button blink: one full off-and-on cycle takes 1000 ms until clearAnimation stops it.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        buttonPuzzleNextAlterFinish.startAnimation(anim);
    }

    @Override
    public void setActivityOrientation(int orientation, int current)
    {
        Log.d("talkingfluffy","Set current puzzle to " + current);
        ((FluffyApplication)getApplicationContext()).setCurrentPuzzle(current);

        setRequestedOrientation(orientation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);
        puzzleView = findViewById(R.id.puzzleView);
        puzzleView.setActivityServices(this);

        // An index of 0 leaves the view with whatever puzzle it sets up itself. Any other stored
        // index, such as one saved just before a rotation, is reloaded.
        if(((FluffyApplication)getApplicationContext()).getCurrentPuzzle()!=0)
        {
            puzzleView.resetPuzzle(((FluffyApplication)getApplicationContext()).getCurrentPuzzle());
        }

        ImageButton buttonRestart = findViewById(R.id.buttonPuzzleReset);

        // onTouch fires for every touch event (down, move, up); only the press resets the puzzle.
        // Returning false leaves the event to the button's own handling.
        buttonRestart.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    EventTrackingWrapper.sendEventFunctionality("puzzleReset", "");
                    // Reads the index from the application each time, so a reset restarts
                    // whichever puzzle is current, not the one shown at creation.
                    PuzzleActivity.this.puzzleView.resetPuzzle(((FluffyApplication)getApplicationContext()).getCurrentPuzzle());
                }
                return false;
            }
        });

        buttonPuzzleNextAlterFinish = findViewById(R.id.buttonPuzzleNextAlterFinish);
        // hide
        buttonPuzzleNextAlterFinish.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Moving on goes through the interstitial loader. Hiding the button and advancing
                // happen only in startAction, when AdsWrapper invokes it.
                AdsWrapper.loadInterstitialWithAction(PuzzleActivity.this, new ActionAdListener()
                {
                    @Override
                    public void startAction()
                    {
                        // Stops the endless blink before hiding the button; otherwise the
                        // animation stays attached to the view.
                        buttonPuzzleNextAlterFinish.clearAnimation();
                        buttonPuzzleNextAlterFinish.setVisibility(View.GONE);
                        puzzleView.nextPicture();

                    }
                });
            }

        });

        ImageButton buttonShow = findViewById(R.id.buttonPuzzleShowPicture);
        buttonShow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTrackingWrapper.sendEventFunctionality("puzzleView", "");
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View layout = null;
                // Portrait uses its own layout; landscape and any other orientation value fall
                // through to the landscape layout.
                switch (getResources().getConfiguration().orientation)
                {
                    case Configuration.ORIENTATION_PORTRAIT:
                        layout = inflater.inflate(R.layout.puzzle_show_picture,
                                findViewById(R.id.root));
                        break;
                    case Configuration.ORIENTATION_LANDSCAPE:
                    default:
                        layout = inflater.inflate(R.layout.puzzle_show_picture_landscape,
                                findViewById(R.id.root));
                        break;
                }

                ImageView image = layout.findViewById(R.id.puzzleImageView);
                // Shows the full picture the puzzle is built from, taken from the view.
                image.setImageBitmap(puzzleView.getBitmapPuzzle());
                Button buttonOK = layout.findViewById(R.id.buttonDialogPuzzleOK);

                AlertDialog.Builder builder = new AlertDialog.Builder(PuzzleActivity.this);
                builder.setView(layout);

                // The dialog is created before the OK listener is set, so the listener can capture
                // it and dismiss it.
                AlertDialog alertDialog = builder.create();
                buttonOK.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show();

            }        });

        ImageButton buttonPrev = findViewById(R.id.buttonPuzzlePrev);
        buttonPrev.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTrackingWrapper.sendEventFunctionality("puzzlePrev", "");
                PuzzleActivity.this.puzzleView.prevPicture();
            }

        });

        ImageButton buttonNext = findViewById(R.id.buttonPuzzleNext);
        buttonNext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTrackingWrapper.sendEventFunctionality("puzzleNext", "");
                PuzzleActivity.this.puzzleView.nextPicture();
            }

        });

        ImageButton buttonSettings = findViewById(R.id.buttonPuzzleSettings);

        buttonSettings.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EventTrackingWrapper.sendEventFunctionality("puzzleSettings","");
                AlertDialog.Builder builder = new AlertDialog.Builder(PuzzleActivity.this);
                builder.setTitle(getString(R.string.puzzle_level));
                // The position passed to the click handler follows this array order (0 easy, 1
                // medium, 2 hard) and goes straight to setLevel.
                String[] items = new String[]{getString(R.string.puzzle_level_easy), getString(R.string.puzzle_level_medium), getString(R.string.puzzle_level_hard)};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PuzzleActivity.this.puzzleView.setLevel(which);
                        dialog.dismiss();
                    } });
                builder.show();
            }
        });



    }


}
