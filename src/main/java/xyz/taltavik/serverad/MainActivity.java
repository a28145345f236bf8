/*
 * Runs the login screen where a user enters a server code and a user name, and pays out credit for
 * watched ads. The login button saves both fields to a private file and sends them through
 * RequestHttp.RequestCheckCode. When the Callback reports acceptance, a preloaded Google Mobile
 * Ads rewarded video is shown, and onRewarded then requests credit with the static responseCode
 * and responseUser. Closing the video shows an interstitial, whose listener re-enables the button
 * and reloads both ads so the cycle can repeat. Static fields expose this activity, its resources
 * and the login button so that mUnityAdsListener can update the same UI.
 */
package xyz.taltavik.serverad;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import xyz.taltavik.serverad.adslibs.AppConst;
import xyz.taltavik.serverad.adslibs.RequestHttp;
import xyz.taltavik.serverad.adslibs.mUnityAdsListener;

public class MainActivity extends AppCompatActivity implements RewardedVideoAdListener {
    /**
     * Set by RequestHttp when a code is accepted, and read when a finished video is credited.
     */
    public static String responseCode = null;
    /**
     * Paired with responseCode; both are sent in the credit requests made by onRewarded and by
     * mUnityAdsListener.onVideoCompleted.
     */
    public static String responseUser = null;
    public static String responseUserIp = null;
    /**
     * These static handles are reassigned on each onCreate, so they point at the most recently
     * created activity; mUnityAdsListener reaches the UI through them.
     */
    public static Context MainContext = null;
    public static Resources MainRes = null;
    public static MainActivity MainActiv = null;
    public static Button btnLogin = null;
    public static Button btnOfferwall = null;
    public static String android_id = null;
    private static  Boolean taskCreated = false;
    /**
     * Holds the result of AppConst.VerifySignature: 0 when a signing certificate's digest matches
     * the stored value, 1 otherwise.
     */
    public static int isValid = 0;

    private InterstitialAd mInterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The mode must be set before mUnityAdsListener.InitAds at the end of onCreate, because
        // InitAds turns on Unity Ads debug and test mode only in sandbox mode.
        AppConst.SetModeProduction();
        MainActiv = this;
        MainContext = getApplicationContext();
        MainRes = getResources();
        isValid = AppConst.VerifySignature(MainContext);
        android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.ic_launcher);

        btnLogin = findViewById(R.id.btnLogin);
        // MainContext must already be set here, because loadText opens the saved file through it
        // to refill the code and user fields.
        loadText();
        // The button stays disabled until an ad reports it is ready, through
        // onRewardedVideoAdLoaded, the interstitial listener or Unity's onFetchCompleted.
        btnLogin.setEnabled(false);
        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Disabled while the check is pending, so a second tap cannot start another
                // request until the callback re-enables it.
                btnLogin.setEnabled(false);
                String []data =  getTrimmedStrings();
                String code = data[0];
                String userName = data[1];
                // Only the code is required; an empty user name is still saved and sent.
                if (!code.isEmpty() ) {
                    // Saved before the request, so the fields are restored on the next launch
                    // whatever the check returns.
                    saveText(code, userName);
                    RequestHttp.RequestCheckCode(code, userName, new Callback() {
                        @Override
                        public void onRequestCode(Boolean response) {
                            btnLogin.setEnabled(true);
                            // A rejected code gets no further handling here; the button is simply
                            // left enabled.
                            if (response) {
                                if (mRewardedVideoAd.isLoaded()) {
                                    mRewardedVideoAd.show();
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.unityads_failedToast, Toast.LENGTH_LONG).show();
                                    btnLogin.setEnabled(true);
                                     loadRewardedVideoAd();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(getApplicationContext(), "Preencha o c\u00f3digo do servidor!", Toast.LENGTH_LONG).show();
                    btnLogin.setEnabled(true);
                }
            }
        });

        Button btnToSite = findViewById(R.id.btnToSite);
        btnToSite.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.URL_SITE));
                startActivity(browserIntent);
            }
        });

        Button btnToSite1 = findViewById(R.id.btnToSite1);
        btnToSite1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.URL_SITE2));
                startActivity(browserIntent);
            }
        });
        Button btnToSite2 = findViewById(R.id.btnToSite2);
        btnToSite2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConst.URL_SITE1));
                startActivity(browserIntent);
            }
        });
        // Initialized with the app id from resources before the interstitial, rewarded and banner
        // requests below.
        MobileAds.initialize(this, getString(R.string.app_id_admob));
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        loadRewardedVideoAd();
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        adView.loadAd(adRequest);
        // Unity Ads is started last, with this activity; its listener also writes to btnLogin,
        // which is already assigned by this point.
        mUnityAdsListener.InitAds(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Chartboost.onStart(this);

    }

    @Override
    public void onResume() {
        // The rewarded ad follows the activity lifecycle, being paused, resumed and destroyed with
        // it, next to the matching Chartboost calls.
        mRewardedVideoAd.resume(this);
        super.onResume();
        Chartboost.onResume(this);

    }
    @Override
    public void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
        Chartboost.onPause(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        Chartboost.onStop(this);
    }

    @Override
    public void onDestroy() {
        mRewardedVideoAd.destroy(this);
        super.onDestroy();
        Chartboost.onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        if (!Chartboost.onBackPressed()) {
            // No Chartboost view consumed the back press
            super.onBackPressed();
        }
    }
    /**
     * Called after a reward, after a failed load, when login finds no video ready and on every
     * interstitial event, so a new video is requested after each use or failure.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_video_admob_unit_id),
                new AdRequest.Builder().build());
    }


    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Credit uses the code and user held in the static fields; the empty third argument is
        // where the Unity Ads path passes its item key.
        RequestHttp.RequestCredito(responseCode, responseUser, "");
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // Requests a new video right away after a failed load.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // One of the places where the button gets the ready label and becomes usable again.
        btnLogin.setText(MainRes.getString(R.string.unityads_prepared));
        btnLogin.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Closing the video leads into an interstitial when one is loaded; otherwise nothing more
        // happens here.
        showInterstitial();
    }

    /**
     * Implemented by the login click handler and passed to RequestHttp.RequestCheckCode; the
     * accepted flag decides whether the rewarded video is shown.
     */
    public interface Callback {
        void onRequestCode(Boolean accepted);
    }
    /**
     * Builds an interstitial bound to this activity. Each of its listener events (opened, closed,
     * failed to load) resets the login button to the ready label and requests a new interstitial
     * and a new rewarded video. The listener reloads whatever mInterstitialAd holds, so the
     * returned object must be stored in that field, as onCreate and ReloadInterstitial do.
     */
    public InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_admob_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                btnLogin.setText(MainRes.getString(R.string.unityads_prepared));
                btnLogin.setEnabled(true);
                loadInterstitial();
                loadRewardedVideoAd();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                btnLogin.setText(MainRes.getString(R.string.unityads_prepared));
                btnLogin.setEnabled(true);
                loadInterstitial();
                loadRewardedVideoAd();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                btnLogin.setText(MainRes.getString(R.string.unityads_prepared));
                btnLogin.setEnabled(true);
                loadInterstitial();
                loadRewardedVideoAd();
            }
        });
        return interstitialAd;
    }

    /**
     * Does nothing when no interstitial exists or none has finished loading.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Replaces the current interstitial with a fresh instance, with a new listener, and starts
     * loading it.
     */
    public void ReloadInterstitial() {
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }

    /**
     * Loads into the field, so mInterstitialAd must be assigned before this is called.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Overwrites savedCode.txt in app-private storage with the code and the user name on two
     * lines, for example "AB12\nbob"; any write error is ignored. loadText reads the same layout
     * back.
     */
    private void saveText(String code, String userName) {
        try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(MainContext.openFileOutput("savedCode.txt", MODE_PRIVATE))) {
            outputStreamWriter.write(code);
            outputStreamWriter.write("\n");
            outputStreamWriter.write(userName);
        }
        catch (IOException e) {
        }
    }

    /**
     * Reads the first line into the code field and the second into the user field. A missing file
     * leaves both fields as laid out, and a file with a single line gives null for the user name.
     */
    private void loadText() {
        try {
            InputStream inputStream = MainContext.openFileInput("savedCode.txt");
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String cod = bufferedReader.readLine();
                String usr = bufferedReader.readLine();
                inputStream.close();
                EditText Cod = findViewById(R.id.code);
                EditText Username = findViewById(R.id.username);
                Cod.setText(cod, TextView.BufferType.EDITABLE);
                Username.setText(usr, TextView.BufferType.EDITABLE);
            }
        }
        catch (FileNotFoundException e) {

        } catch (IOException e) {

        }
    }

    /**
     * Returns {code, user} with the surrounding whitespace removed, so " AB12 " becomes "AB12". A
     * code made only of spaces becomes empty, and the login handler rejects it.
     */
    public String[] getTrimmedStrings() {
        EditText Codigo = findViewById(R.id.code);
        EditText Username = findViewById(R.id.username);
        String code = Codigo.getText().toString().trim();
        String user = Username.getText().toString().trim();
        return new String[] {code, user};
    }
}
