/*
 * Shows a progress bar while a background task scales every animation frame listed in
 * AnimationData to the screen size and writes it, encoded with a stored key, under a gfx directory
 * on external storage. On API 23 and later the task starts only once write-storage permission is
 * granted. When the task ends it sets filesLoaded and calls startMainActivity, which initialises
 * ads. startInterstitialDialog then opens MenuActivity from an interstitial callback and finishes
 * this screen. onResume also calls startInterstitialDialog, so the flow resumes if the screen
 * returns after preparation has completed.
 */
package com.jalbeza.app.fluffy.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.camocode.android.ads.ActionAdListener;
import com.camocode.android.ads.AdsWrapper;
import com.camocode.android.common.LogoType;
import com.camocode.android.common.activities.BaseSplashScreenActivity;
import com.camocode.android.common.gfx.ScalingTool;
import com.camocode.android.common.gfx.ScalingUtilities;
import com.camocode.android.common.tools.BitmapTools;
import com.camocode.android.common.tools.ResourceManager;
import com.camocode.android.common.tools.Tools;
import com.camocode.android.crosspromo.AsyncHelper;
import com.jalbeza.app.fluffy.Const;
import com.jalbeza.app.fluffy.R;
import com.jalbeza.app.fluffy.helpers.AdHelper;
import com.jalbeza.app.fluffy.res.AnimationData;
import com.google.common.base.Charsets;
import com.google.common.hash.Hashing;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.SecretKey;

public class SplashActivity extends BaseSplashScreenActivity implements Const {

    /**
     * onBackPressed clears any callbacks pending on this handler before leaving.
     */
    Handler handler = new Handler();
    /**
     * Matched in onRequestPermissionsResult to tell this permission request apart from any the
     * base class handles.
     */
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @InjectView(R.id.splashBackground)
    RelativeLayout splashBackground;
    TextView progressBarText;
    @InjectView(R.id.imageViewCMLogo)
    ImageView imageViewCMLogo;
    LinearLayout layoutProgressBar;
    ProgressBar progressBar;
    /**
     * Counts processed frames; it is incremented only in onProgressUpdate on the UI thread.
     */
    AtomicInteger imagesPrepared = new AtomicInteger(0);
    int totalImages = 0;
    /**
     * Set only when the preparation task ends, and it gates startMainActivity.
     */
    boolean filesLoaded;
    /**
     * Becomes true once ads are initialised, so later calls to startInterstitialDialog, for
     * example from onResume, show the interstitial.
     */
    private boolean isInterstitialDialogReady;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "GTM-XXXXXX", R.raw.gtm_default_container, LogoType.MAIN);
        ButterKnife.inject(this);
        progressBar = findViewById(R.id.progressBar);
        progressBarText = findViewById(R.id.progressBarText);
        layoutProgressBar = findViewById(R.id.layoutProgressBar);
        // Both the total and the bar maximum equal the frame count, because the task publishes one
        // step per frame: 40 frames give a bar that ends at 40/40.
        totalImages = AnimationData.fluffyAnims.size();
        progressBar.setMax(AnimationData.fluffyAnims.size());


        layoutProgressBar.setVisibility(View.VISIBLE);

        filesLoaded = false;
        // Called after the progress views are looked up, since the task's onPreExecute writes to
        // progressBarText.
        initFiles();
        imageViewCMLogo.setVisibility(View.GONE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // an interrupted request delivers empty result arrays
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Starts the same task on the same frame list that initFiles starts when the
                    // permission is already held.
                    AsyncHelper.executeAsyncTask(new PrepareFilesTask(), AnimationData.fluffyAnims);

                } else {
                    // Permission Denied
                    Toast.makeText(this, "Cannot play without permission.", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initFiles() {
        // Runtime permission checks exist only from API 23; earlier versions grant permissions at
        // install time, so the task starts directly.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
            } else {
                AsyncHelper.executeAsyncTask(new PrepareFilesTask(), AnimationData.fluffyAnims);
            }
        } else {
            AsyncHelper.executeAsyncTask(new PrepareFilesTask(), AnimationData.fluffyAnims);
        }
    }

    private void startInterstitialDialog() {
        if (isInterstitialDialogReady) {
            splashBackground.setVisibility(View.GONE);
            AdsWrapper.loadInterstitialWithActionWithDialog(this, null, SPLASH_TIMEOUT, new ActionAdListener() {
                @Override
                public void startAction() {
                    // MenuActivity is started and this activity finished inside the ad callback,
                    // so going back from the menu does not return here.
                    Intent i = new Intent(SplashActivity.this, MenuActivity.class);
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    @Override
    protected void startMainActivity() {
        // A call made before the files are prepared is ignored; onPostExecute calls this again
        // once filesLoaded is true.
        if (filesLoaded) {
            AdHelper.initAds(this);
            isInterstitialDialogReady = true;
            startInterstitialDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        AdsWrapper.onStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AdsWrapper.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdsWrapper.onResume(this);
        startInterstitialDialog();
    }

    @Override
    protected void onPause() {
        AdsWrapper.onPause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AdsWrapper.onDestroy(this);
        super.onDestroy();
    }

    private class PrepareFilesTask extends AsyncTask<List<AnimationData.FluffyAnim>, Integer, Long> {
        @Override
        protected Long doInBackground(List<AnimationData.FluffyAnim>... params) {
            ScalingTool.Dimension dimension = ScalingTool.getScreenDimension(getApplicationContext());
            final SecretKey key = Tools.getSecretKeyFromSharedPref(getApplicationContext(), "fluffy_encrypt_key");
            final String fingerPrint = createMD5Hash(key);
            final String storedFingerPrint = ResourceManager.getKeyFingerPrint("gfx");
            // A missing or changed fingerprint means the files on disk do not match the current
            // key, so the directory is emptied and the new fingerprint stored, and every frame is
            // written again.
            if (storedFingerPrint == null || !fingerPrint.equals(storedFingerPrint)) {
                // Clear the directory
                ResourceManager.clearResourceDirectory("gfx");
                ResourceManager.writeKeyFingerPrint("gfx", fingerPrint);
            }
            // The density flag is false here, so the frames keep their own file names.
            scaleAndEncode(dimension, key, false, params[0]);
            return 0L;
        }

        private String createMD5Hash(final SecretKey key) {
            // The fingerprint is the hex form of the MD5 hash of the key's string form, encoded as
            // UTF-8.
            return Hashing.md5().newHasher().putString(key.toString(), Charsets.UTF_8).hash()
                    .toString();
        }

        private void scaleAndEncode(ScalingTool.Dimension dimension, SecretKey key, boolean density, List<AnimationData.FluffyAnim> fluffyAnims) {
            try {
                AssetManager am = getAssets();
                for (AnimationData.FluffyAnim anim : fluffyAnims) {
                    String filePath = anim.getDir();
                    // An alias, when set, replaces the directory both for reading the asset and
                    // for building the output path.
                    if (anim.getDirAlias() != null) {
                        filePath = anim.getDirAlias();
                    }
                    String fileName = anim.getFileName();
                    Log.i("talkingfluffy", "filePath: " + filePath + "/" + fileName);

                    // Frames already present in gfx are skipped, but progress is still published
                    // for them so the counter reaches the total.
                    if (!ResourceManager.isFrameResized("gfx", filePath, fileName)) {
                        try {
                            InputStream frameStream = am.open(filePath + "/" + fileName);
                            Bitmap bitmap = BitmapFactory.decodeStream(frameStream);
                            frameStream.close();
                            Bitmap scaledBitmap = ScalingUtilities.createScaledBitmap(bitmap, dimension.width, dimension.height, ScalingUtilities.ScalingLogic.CROP);
                            // Save the file
                            String internalDir = Environment.getExternalStorageDirectory().getPath();
                            File dir = new File(internalDir, "gfx/" + filePath);
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            String path = dir.getAbsolutePath() + "/" + fileName;
                            if (density) {
                                path = dir.getAbsolutePath() + "/small" + fileName;
                                Log.i("talkingfluffy", "path: " + path);
                            }
                            // The last three characters of the file name are passed as the format,
                            // for example "png" for "idle_01.png".
                            BitmapTools.encodeBitmap(scaledBitmap, path, key, fileName.substring(fileName.length() - 3));
                            // Both bitmaps are recycled after encoding to free their pixel memory
                            // before the next frame.
                            scaledBitmap.recycle();
                            bitmap.recycle();
                            Log.i("talkingfluffy", "Recycyle " + filePath + "/" + fileName + ".......");
                        } catch (IOException e) {
                            // An IOException affects only this frame, and the loop continues with
                            // the next one.
                            Log.e("talkingfluffy", "IOException", e);
                        }
                    }
                    publishProgress();

                }
            } catch (Exception e) {
                // Any other exception stops processing of the remaining frames; the task still
                // returns, and onPostExecute runs.
                Log.e("talkingfluffy", "Failed to scale resources", e);
            }
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Each publishProgress call adds exactly one; the progress argument is empty and is
            // not read.
            int value = imagesPrepared.incrementAndGet();
            progressBar.setProgress(value);
            progressBarText.setText(getString(R.string.preapring_resources) + " " + value + "/" + progressBar.getMax());
        }

        @Override
        protected void onPreExecute() {
            // Shows the starting count, normally 0 out of the total, before the first frame is
            // processed.
            progressBarText.setText(getString(R.string.preapring_resources) + " " + imagesPrepared.get() + "/" + progressBar.getMax());
        }

        @Override
        protected void onPostExecute(Long result) {
            // Runs on the UI thread after doInBackground returns, hiding the progress views and
            // letting startMainActivity proceed.
            layoutProgressBar.setVisibility(View.GONE);
            filesLoaded = true;
            startMainActivity();
        }
    }
}
