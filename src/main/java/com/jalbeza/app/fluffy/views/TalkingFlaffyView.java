/*
 * Runs a full-screen character view that swaps animated scenes by number, plays voice clips from
 * assets and steers a background recorder on a single-thread executor. runAnimationNo() is the
 * hub: touch handlers, media completion callbacks and recorder callbacks all end by choosing a new
 * scene number there, and each switch recycles the old scene and stops any playing clip. The
 * current number in currentAnimation, the one shared MediaPlayer and the cap actor are state that
 * every path reads and changes. Many decisions split on Tools.isHourBetween(SLEEP_START_HOUR,
 * SLEEP_END_HOUR), so the same event leads to day scenes or to sleeping scenes. The host must call
 * setActivity() and setActivityServices(), then resume() and pause() in step with its own
 * lifecycle, and destroy() at the end.
 */
package com.jalbeza.app.fluffy.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.common.gtm.analytics.EventTrackingWrapper;
import com.camocode.android.common.tools.Tools;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.Sound;
import com.jalbeza.app.fluffy.activities.FlaffysActivity;
import com.jalbeza.app.fluffy.listeners.ActivityServices;
import com.jalbeza.app.fluffy.res.SoundData;
import com.jalbeza.app.fluffy.scenes.AfterEatScene;
import com.jalbeza.app.fluffy.scenes.BaseScene;
import com.jalbeza.app.fluffy.scenes.MainScene;
import com.jalbeza.app.fluffy.scenes.MainSceneStatic;
import com.jalbeza.app.fluffy.scenes.RecordingScene;
import com.jalbeza.app.fluffy.scenes.SimpleScene;
import com.jalbeza.app.fluffy.scenes.SimpleSceneStatic;
import com.jalbeza.app.fluffy.scenes.actors.StaticActor;
import com.jalbeza.app.fluffy.tools.FluffyRecorder;
import com.jalbeza.app.fluffy.tools.FluffyRecorderListener;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Custom view that runs the animated scenes, plays the voice clips and drives the background
 * recorder. The scene is chosen by a number in runAnimationNo(), and many branches depend on
 * whether Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR) holds (the branch tracked as
 * "Night").
 */
public class TalkingFlaffyView extends View implements MediaPlayer.OnCompletionListener, GestureDetector.OnGestureListener, Const, FluffyRecorderListener, AnimationListener {

    // State
    boolean viewPaused = true;
    /**
     * Number of the scene last passed to runAnimationNo(); touch, back and completion logic
     * compare against it. Numbers run from 0 to 14, plus 18, 98, 99 and 115.
     */
    public int currentAnimation = 0;
    // Painters
    private Paint paint = new Paint();
    // Premium mode
    private boolean isPremium = false;
    // Application context
    protected Context context;
    // fluffyRecorder thread
    private Future currentRecordingThread = null;
    /**
     * Recorder task that is running now, or null after cancelThreadRecording(); pause and resume
     * calls are ignored while it is null.
     */
    FluffyRecorder fluffyRecorder;
    /**
     * A single worker thread, so a newly submitted recorder waits in the queue until the previous
     * one has returned.
     */
    private ExecutorService recordingExecutor;
    ActivityServices activityServices;
    // Scene handlers
    BaseScene baseScene = null;
    /**
     * Cap overlay shared by scenes; runAnimationNo() hands it to every new scene numbered 0 to 5
     * or 98.
     */
    StaticActor capActor = null;

    /**
     * One player is reused for every clip. stopPlaying() releases it and sets it to null, so the
     * next play builds a fresh one.
     */
    MediaPlayer mPlayer = null;
    private Activity mActivity;
    // Animation buttons rects
    private Rect rAnim3, rAnim4, rAnim5, rAnim6, rInApp;
    // Display width and height
    private int screenWidth, screenHeight;
    /**
     * Gets each touch event after the petting checks in onTouchEvent() and calls back into the
     * OnGestureListener methods below.
     */
    private GestureDetectorCompat gestureDetectorCompat;

    /**
     * Each of the three constructors stores the context before calling initApplication(), which
     * needs it to read preferences and the display size.
     */
    public TalkingFlaffyView(Context context) {
        super(context);
        this.context = context;
        initApplication();
    }

    public TalkingFlaffyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initApplication();
    }

    public TalkingFlaffyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initApplication();
    }

    /**
     * Reads the premium and first-run flags, sets up the executor and the gesture detector, and
     * takes an initial screen size. In the daytime it also starts scene 0. In the sleep hours it
     * starts no scene here, so baseScene stays null until resume() picks one.
     */
    private void initApplication() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read only once here; proccessTap() uses this cached value to choose between offering the
        // purchase and showing the already-owned toast.
        isPremium = sharedPrefs.getBoolean(context.getString(R.string.productIdRemoveAds), false);
        boolean isFirst = sharedPrefs.getBoolean(context.getString(R.string.isFirstRun), true);

        recordingExecutor = Executors.newSingleThreadExecutor();
        // Init paint
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(128, 128, 255, 255));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(10f);

        gestureDetectorCompat =
                new GestureDetectorCompat(getContext(), this);


        // Recover screen size
        DisplayMetrics metrics = new DisplayMetrics();
        // Full display size, used until onSizeChanged() supplies the real view size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        if (!Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
            runAnimationNo(0);
            pauseThreadRecording();
            Log.d("talkingfluffy", "Init view: " + isFirst);
            if (isFirst == true) {
                // The flag is written synchronously with commit(), so a view created later finds
                // it false and never plays the greeting again.
                sharedPrefs.edit().putBoolean(context.getString(R.string.isFirstRun), false).commit();

                postDelayed(new Runnable(){ public void run() {
                    // The greeting plays only if no other scene has replaced scene 0 during the
                    // delay.
                    if (currentAnimation == 0) {


                        runAnimationNo(3);
                        pauseThreadRecording();

                        int rand = new Random().nextInt(100);
                        // Picks one of three greeting clips: nextInt(100) % 3 gives 0 to 2, and
                        // adding 23 gives 23 to 25. For example, 57 % 3 = 0 gives dzwiek23.mp3.
                        rand = (rand % 3) + 23;

                        String talk = "dzwiek" + rand + ".mp3";
                        playSoundLang(talk, false);
                    }
                }
                }, INIT_SOUND_DELAY);
            }


        }

    }

    /**
     * Applies the cap saved under "cap". A stored name other than "none1.png" ends up set as the
     * cap, while a missing value or "none1.png" clears it through setCap(null).
     */
    private void addCapFromSharedPref() {

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        String cap = sharedPrefs.getString("cap", null);
        if (cap != null && !cap.isEmpty()) {
            setCap(cap);
        }
        if (cap != null && !cap.equals("none1.png")) {
            setCap(cap);
        } else {

            setCap(null);
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped when the view is wider than tall, so every hit rectangle is
        // laid out as for portrait.
        screenWidth = w;
        screenHeight = h;
        //make always portrait mode
        if (screenWidth > screenHeight) {
            screenWidth = h;
            screenHeight = w;
        }

        // Each touch region is a fixed fraction of the portrait size. For example, on a 1080 x
        // 1920 view rAnim4 becomes (10, 1004, 1069, 1536), the band that onTouchEvent() uses for
        // petting.
        rAnim3 = new Rect(
                (int) (screenWidth * 0.131),
                (int) (screenHeight * 0.321),
                (int) (screenWidth * 0.533),
                (int) (screenHeight * 0.473));

        rAnim4 = new Rect(
                (int) (screenWidth * 0.01),
                (int) (screenHeight * 0.523),
                (int) (screenWidth * 0.99),
                (int) (screenHeight * 0.8));

        rAnim5 = new Rect(
                (int) (screenWidth * 0.037),
                (int) (screenHeight * 0.111),
                (int) (screenWidth * 0.265),
                (int) (screenHeight * 0.232));

        rAnim6 = new Rect(
                (int) (screenWidth * 0.029),
                (int) (screenHeight * 0.768),
                (int) (screenWidth * 0.27),
                (int) (screenHeight * 0.888));


        // Purchase hotspot on the left edge, acted on only while scene 10 is showing.
        rInApp = new Rect(
                0,
                (int) (screenHeight * 0.428),
                (int) (screenWidth * 0.266),
                (int) (screenHeight * 0.805));

        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //control animation
        baseScene.tick();
        //draw animation
        baseScene.draw(canvas);

        invalidate();
    }

    /**
     * Stops any clip and shuts the executor down. shutdown() takes no new recordings but lets a
     * task already submitted run to its end.
     */
    public void destroy() {
        stopPlaying();
        recordingExecutor.shutdown();

    }

    /**
     * Releases the player and cancels the recorder. Setting viewPaused to true lets the next
     * resume() rebuild everything.
     */
    public void pause() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        Log.i("talkingfluffy", "VIEW: pause");
        viewPaused = true;


        cancelThreadRecording();

    }

    public void resume() {
        Log.i("talkingfluffy", "---------- resume()");

        // Runs its work only after a pause, including the first call, since viewPaused starts as
        // true.
        if (viewPaused == true) {
            Log.i("talkingfluffy", "viewPaused");
            // Cancels any old recorder, submits a fresh one and pauses it at once, so recording
            // exists but stays idle until a scene such as 1 or 7 resumes it.
            cancelThreadRecording();
            startThreadRecording();
            pauseThreadRecording();
            viewPaused = false;
            try {
                // Blocks the calling thread for 200 ms before choosing the scene.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {

                runAnimationNo(6);
            } else {
                runAnimationNo(0);
                addCapFromSharedPref();
            }


        }
    }

    /**
     * Returns false in the idle scene (number below 1) and in the sleep scene 6, leaving the back
     * press to the caller. Any other scene shows an interstitial, then returns to scene 0 with the
     * full menu, and the press counts as handled. mActivity must be a FlaffysActivity for the cast
     * to succeed.
     */
    public boolean onBackPressed() {
        Log.i("talkingfluffy", "onBackPressed");
        if (currentAnimation < 1 || currentAnimation == 6) {
            return false;
        } else {
            AdsWrapper.loadInterstitialWithAction(mActivity, new ActionAdListener() {
                @Override
                public void startAction() {
                    runAnimationNo(0);
                    ((FlaffysActivity)mActivity).updateButtonsVisibilty(ActivityServices.MenuType.FULL);

                }
            });
        }
        return true;
    }

    /**
     * A null name recycles and removes the cap. The same file name keeps the existing actor, and a
     * different name recycles the old actor before loading the new one from "caps". In every case
     * baseScene must already exist, because the result is passed to it.
     */
    public void setCap(String cap) {
        Log.i("talkingfluffy", "setCap" + cap);
        if (cap == null) {
            if (capActor != null) {
                capActor.recycle();
            }
            capActor = null;
            baseScene.setCapActor(capActor);

        } else {
            if (capActor == null) {
                capActor = new StaticActor(context, null, screenWidth, screenHeight, "caps", cap);

            } else {
                if (!capActor.getFilname().equals(cap)) {
                    capActor.recycle();
                    capActor = new StaticActor(context, null, screenWidth, screenHeight, "caps", cap);
                }
            }
            baseScene.setCapActor(capActor);
        }
    }


    @Override
    public void animationEnded() {
        baseScene = new AfterEatScene(context, screenWidth, screenHeight, this, "anim3", new Sound("dzwiek15.mp3", false));
        baseScene.setCapActor(capActor);

    }

    @Override
    public void playSoundListener(Sound s) {
        String file = s.getSound();
        playSoundLang(file, s.isLooping());

    }

    @Override
    public void runAnimationNo(int animationNo) {
        Log.i("talkingfluffy", "runAnimationNo:" + animationNo);
        currentAnimation = animationNo;
        if (baseScene != null) {
            baseScene.recycle();
        }
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                stopPlaying();
            }
        }
        switch (animationNo) {
            case 0:
                // At night, scene 0 becomes the sleep scene: the recursive call sets
                // currentAnimation to 6, so the cap check at the end of the outer call sees 6 and
                // attaches no cap.
                if (!Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
                    baseScene = new MainScene(context, screenWidth, screenHeight, this, "anim1", null);
                    baseScene.setRecordingVisible(false);
                    pauseThreadRecording();
                } else {
                    runAnimationNo(6);

                }
                break;
            case 1:
                // Run recording scene
                baseScene = new RecordingScene(context, screenWidth, screenHeight, this, null);
                resumeThreadRecording();
                break;
            case 2:
                baseScene = new MainScene(context, screenWidth, screenHeight, this, "anim1", null);
                baseScene.setRecordingVisible(true);
                // Cancels and resubmits the recorder, so this scene always starts a new recording
                // task, and it shows the recording indicator.
                cancelThreadRecording();

                startThreadRecording();
                break;
            case 3:
                // Run playing scene
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim3", null);
                break;
            case 4:
                // Run petting scene
                if (capActor != null) {
                    baseScene = new SimpleSceneStatic(context, screenWidth, screenHeight, this, "anim4", "48.jpg", new Sound("dzwiek5.mp3", false));
                } else {
                    baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim4", new Sound("dzwiek5.mp3", false));
                }
                break;
            case 5:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim5", null);
                baseScene.setOnlyOnce(true);
                break;
            case 6://Start fall asleep
                // Sleep scene: the sleep clip loops, and recording is paused.
                baseScene = new MainScene(context, screenWidth, screenHeight, this, "anim6", new Sound("dzwiek6.mp3", true));
                pauseThreadRecording();
                break;
            case 7:

                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim7", null);
                resumeThreadRecording();
                break;
            case 8://After in night

                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim8", null);
                break;
            case 9:


                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim9", new Sound("dzwiek16.mp3", false));
                break;
            case 10:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim10", new Sound("dzwiek17.mp3", false));
                break;
            case 11:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim11", new Sound("dzwiek18.mp3", false));
                break;
            case 12:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim12", new Sound("dzwiek19.mp3", false));
                break;
            case 13:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim13", new Sound("dzwiek20.mp3", false));
                break;
            case 14:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim14", new Sound("dzwiek21.mp3", false));
                break;
            case 18:
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim8", new Sound("dzwiek11.mp3", false));
                break;
            case 99:
                baseScene = new SimpleSceneStatic(context, screenWidth, screenHeight, this, "anim7", "56.jpg", null);
                break;
            case 98:
                baseScene = new MainSceneStatic(context, screenWidth, screenHeight, this, "anim1", "1.jpg", null);
                break;
            case 115:
                // Random sound between dzwiek12 and dzwiek13
                int rand = new Random().nextInt(2);
                rand += 12;
                String soundRand = "dzwiek" + rand + ".mp3";
                baseScene = new SimpleScene(context, screenWidth, screenHeight, this, "anim8", new Sound(soundRand, false));
                break;
        }
        // Only day scenes 0 to 5 and the static scene 98 wear the cap; night scenes and the
        // numbered talk scenes do not.
        if ((currentAnimation >= 0 && currentAnimation <= 5) || (currentAnimation == 98)) {

            if (baseScene != null) {
                baseScene.setCapActor(capActor);
            }
        }




    }

    /**
     * When an earlier task exists, get() blocks until it has finished. A new recorder is created
     * and submitted only if there was none or the finished task returned null. If get() fails, the
     * error is logged and no new recorder starts.
     */
    private void startThreadRecording() {
        Log.i("talkingfluffy", "+++++++++++++++++++++++++++++ startThreadRecording");
        try {
            if (currentRecordingThread == null || currentRecordingThread.get() == null) {
                Log.i("talkingfluffy", "new threadExecutor");
                fluffyRecorder = new FluffyRecorder(this);

                currentRecordingThread = recordingExecutor.submit(fluffyRecorder);
            }
        } catch (InterruptedException e) {
            Log.e("talkingfluffy", "InterruptedException in recording", e);
        } catch (ExecutionException e) {
            Log.e("talkingfluffy", "ExecutionException in recording", e);
        }


    }

    /**
     * Pause, resume and cancel all act on the recorder object rather than the Future. They do
     * nothing before the first startThreadRecording() and after a cancel.
     */
    public void pauseThreadRecording() {
        Log.i("talkingfluffy", "+++++++++++++++++++++++++++++ pauseThreadRecording");
        if (fluffyRecorder != null) {
            fluffyRecorder.pause();
        }


    }

    public void resumeThreadRecording() {
        Log.i("talkingfluffy", "+++++++++++++++++++++++++++++ resumeThreadRecording");
        if (fluffyRecorder != null) {
            Log.i("talkingfluffy", "cd");
            fluffyRecorder.resume();
        }
    }

    /**
     * Clears both references, so the next startThreadRecording() skips the blocking get() and
     * submits a new recorder.
     */
    public void cancelThreadRecording() {
        Log.i("talkingfluffy", "+++++++++++++++++++++++++++++ cancelThreadRecording");
        if (currentRecordingThread != null && fluffyRecorder != null) {
            fluffyRecorder.cancel();
            fluffyRecorder = null;
            currentRecordingThread = null;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int X = (int) event.getX();
        int Y = (int) event.getY();

        // Petting only works in the daytime. Pressing or sliding into rAnim4 from scene 0 starts
        // scene 4, and lifting inside the band or sliding out of it while in scene 4 returns to
        // scene 0.
        if (!Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {

            if (rAnim4.contains(X, Y) && currentAnimation == 0 && event.getAction() == MotionEvent.ACTION_DOWN) {
                runAnimationNo(4);
            }
            if (rAnim4.contains(X, Y) && currentAnimation == 4 && event.getAction() == MotionEvent.ACTION_UP) {
                runAnimationNo(0);
            }
            if (!rAnim4.contains(X, Y) && currentAnimation == 4 && event.getAction() == MotionEvent.ACTION_MOVE) {
                runAnimationNo(0);
            }
            if (rAnim4.contains(X, Y) && currentAnimation == 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
                runAnimationNo(4);
            }


        }
        // Every event also reaches the gesture detector, whatever happened above.
        return gestureDetectorCompat.onTouchEvent(event);
    }

    /**
     * Of these checks only the rInApp one acts. In scene 10 a press there opens the remove-ads
     * purchase through activityServices, or tells a premium user the item is already owned.
     */
    private void proccessTap(int X, int Y, int action) {
        if (rAnim3.contains(X, Y) && currentAnimation == 0 && action == MotionEvent.ACTION_DOWN) {
        }
        if (rAnim4.contains(X, Y) && currentAnimation == 0 && action == MotionEvent.ACTION_DOWN) {
        }
        if (rAnim5.contains(X, Y) && currentAnimation == 0 && action == MotionEvent.ACTION_DOWN) {
        }
        if (rAnim6.contains(X, Y) && currentAnimation == 0 && action == MotionEvent.ACTION_DOWN) {
        }

        if (rInApp.contains(X, Y) && currentAnimation == 10 && action == MotionEvent.ACTION_DOWN) {

            if (!isPremium) {
                activityServices.removeAds();
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.arleady_owned), Toast.LENGTH_LONG).show();
            }
        }
    }



    @Override
    public boolean onDown(MotionEvent e) {
        // Runs the hotspot check on the press. Returning true marks the event as handled.
        proccessTap((int) e.getX(), (int) e.getY(), e.getAction());
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("talkingfluffy", "onSingleTapUp");
        if (baseScene != null) {
            // A completed single tap is passed to the current scene, which decides what it means.
            baseScene.touch(e);
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (activityServices != null) {

            activityServices.updateButtonsVisibilty(ActivityServices.MenuType.FULL);
        }
        Log.i("talkingfluffy", "onCompletion");
        stopPlaying();

        if (currentAnimation > 8) {
            AdsWrapper.loadInterstitialWithAction(mActivity, new ActionAdListener() {
                @Override
                public void startAction() {
                    runAnimationNo(0);

                }
            });
        } else {
            runAnimationNo(0);
        }
    }

    public void setActivityServices(ActivityServices services) {
        this.activityServices = services;
    }


    @Override
    public void recordStarted() {
        // At night the looping sleep clip is stopped so it does not play while recording.
        if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
            stopPlaying();
        }

    }

    @Override
    public void recordComplete() {
        if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
            runAnimationNo(6);

        } else {

            runAnimationNo(0);
        }

    }


    @Override
    public void newSoundLoaded() {
        if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {

            runAnimationNo(8);
            EventTrackingWrapper.sendEventFunctionality("PlayingRecordedSound", "Night");
        } else {

            runAnimationNo(3);
            EventTrackingWrapper.sendEventFunctionality("PlayingRecordedSound", "Day");
        }
    }

    @Override
    public void tooShort() {
        // A recording that is too short hides the indicator and resumes listening. At night the
        // looping sleep clip is started again first.
        baseScene.setRecordingVisible(false);
        if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {
            stopPlaying();
            playSoundLang("dzwiek6.mp3", true);
        }
        resumeThreadRecording();
    }

    /**
     * Used by the night completion listener in playComplete() to return to sleeping with recording
     * paused.
     */
    void runBeforeSleepContinueAnim() {
        runAnimationNo(6);
        pauseThreadRecording();
    }

    void runBeforeContinueAnim() {
        runAnimationNo(0);
    }

    @Override
    public void playComplete() {
        if (Tools.isHourBetween(SLEEP_START_HOUR, SLEEP_END_HOUR)) {

            runAnimationNo(99);
            // Wait a bit till scene run and then start sound
            postDelayed(new Runnable(){ public void run() { MediaPlayer.OnCompletionListener o = new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    Log.i("talkingfluffy", "onCompletion in night listener");
                    stopPlaying();
                    runBeforeSleepContinueAnim();
                }
            };
                runAnimationNo(8);

                int rand = new Random().nextInt(100);
                // nextInt(100) % 4 + 7 picks one of dzwiek7 to dzwiek10; for example, 42 % 4 = 2
                // gives dzwiek9.mp3.
                rand = (rand % 4) + 7;
                String talk = "dzwiek" + rand + ".mp3";
                playSoundWithListenerLang(talk, false, o);
            }
            }, PAUSE_SOUND_DELAY);
        } else {
            runAnimationNo(98);
            postDelayed(new Runnable(){ public void run() {
                MediaPlayer.OnCompletionListener o = new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer mp) {
                        Log.i("talkingfluffy", "onCompletion in day listener");
                        stopPlaying();
                        runBeforeContinueAnim();
                    }
                };
                runAnimationNo(3);

                int rand = new Random().nextInt(100);
                // Same pick shifted to dzwiek1 to dzwiek4; for example, 42 % 4 = 2 gives
                // dzwiek3.mp3.
                rand = (rand % 4) + 1;
                String talk = "dzwiek" + rand + ".mp3";
                playSoundWithListenerLang(talk, false, o);
            }
            }, PAUSE_SOUND_DELAY);
        }




    }
    /**
     * Like playSound(), but after preparing it replaces the completion listener with the one
     * passed in, so the default onCompletion() does not run for this clip.
     */
    public void playSoundWithListener(String mSound, boolean looping, MediaPlayer.OnCompletionListener listener) {
        // Start playing
        Log.i("talkingfluffy", "playSoundWithListener: "+mSound);

        try {

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnCompletionListener(this);
            }

            AssetFileDescriptor afd = context.getAssets().openFd(mSound);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare() is synchronous, so the clip is ready before start(). Any failure to open
            // or prepare is logged, and nothing plays.
            mPlayer.prepare();
            mPlayer.setOnCompletionListener(listener);
            mPlayer.setVolume(1.0f, 1.0f);

            mPlayer.setLooping(looping);
            mPlayer.start();

        } catch (Exception e) {

            Log.e("talkingfluffy", "Failed to play sound", e);
        }
        // Recording is paused after every play attempt, including failed ones.
        pauseThreadRecording();
    }

    private void playSoundWithListenerLang(String sound, boolean looping, MediaPlayer.OnCompletionListener listener){
        String path = getSoundPath(sound);
        playSoundWithListener(path, looping, listener);
    }
    private void playSoundLang(String sound, boolean looping){
        Log.i("talkingfluffy", "playSoundLang - sound:"+sound);
        String path = getSoundPath(sound);
        playSound(path, looping);
    }
    /**
     * Looks for the clip in a folder named after the device language when SoundData lists both
     * that language and the clip. For example, language "de" with dzwiek5.mp3 gives
     * "sound-de/dzwiek5.mp3" in that case, and "sound/dzwiek5.mp3" otherwise.
     */
    private String getSoundPath(String sound){
        String lang = Locale.getDefault().getLanguage();
        Log.i("talkingfluffy", "playSoundLang - lang:"+lang);
        String langPrefix = "sound";
        if (SoundData.isLangAvailable(lang) && SoundData.hasLangSound(sound)) {
            langPrefix += "-" + lang;
            Log.i("talkingfluffy", "playSoundLang - set lang sound:"+lang);
        }
        String soundPath = langPrefix + "/" + sound;
        Log.i("talkingfluffy", "playSoundLang soundPath:"+soundPath+", lang:"+lang);

        return soundPath;
    }

    /**
     * Plays an asset clip on the shared player. A player created here gets this view as its
     * completion listener, so a clip that ends sends the view back to scene 0 through
     * onCompletion().
     */
    public void playSound(String mSound, boolean looping) {
        // Start playing
        Log.i("talkingfluffy", "playSound: "+mSound);

        try {

            if (mPlayer == null) {
                mPlayer = new MediaPlayer();
                mPlayer.setOnCompletionListener(this);
            }


            AssetFileDescriptor afd = context.getAssets().openFd(mSound);
            mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());

            afd.close();
            mPlayer.prepare();
            mPlayer.setVolume(1.0f, 1.0f);
            mPlayer.setLooping(looping);
            mPlayer.start();

        } catch (Exception e) {

            Log.e("talkingfluffy", "Failed to play sound", e);
        }
        pauseThreadRecording();
    }

    /**
     * Releasing and clearing the player means the next play starts with a new one and its default
     * listener. The call is harmless when nothing is playing.
     */
    private void stopPlaying() {
        // Stop playing
        Log.i("talkingfluffy", "stopPlaying");
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }




    /**
     * Used for the interstitial ads and for the menu update in onBackPressed(); it must be set
     * before either runs.
     */
    public void setActivity(Activity activity) {
        mActivity=activity;

    }
}
