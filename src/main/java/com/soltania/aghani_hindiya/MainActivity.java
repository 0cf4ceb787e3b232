/*
 * Shows a list of bundled audio clips built from string-array resources, plays one at a time
 * through a MediaPlayer, and lets the user mark favorites, share a clip or make it the default
 * ringtone, alarm or notification sound. Row taps arrive through the adapter's two listener
 * callbacks, and onItemClick picks playback, a details dialog or a sound-options dialog by the id
 * of the tapped view. Playback state is shared across methods through currentRingtone,
 * mediaPlayer, the handler-driven progressUpdater and the position saved in FavoritesStore.
 * stopPlayback has to run before startPlayback, because startPlayback only builds a player when
 * mediaPlayer is null. In playlist mode the completion listener moves on to the next row until the
 * list ends, and a banner and an interstitial ad are requested in onCreate.
 */
package com.soltania.aghani_hindiya;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltania.aghani_hindiya.adapter.RingtoneAdapter;
import com.soltania.aghani_hindiya.config.AdConfig;
import com.soltania.aghani_hindiya.model.Ringtone;
import com.soltania.aghani_hindiya.util.FavoritesStore;
import com.soltania.aghani_hindiya.util.ImageLoader;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class MainActivity extends AppCompatActivity implements RingtoneAdapter.ItemActionListener, RingtoneAdapter.FavoriteListener {

    //--------------------------------------- GLOBALS VARS ----------------------------------------

    public MediaPlayer mediaPlayer = new MediaPlayer();         //Player object
    /**
     * Static, so it outlives any one instance of the activity. Set on each play tap and on each
     * playlist step, and cleared to null by the completion listener when a track ends. The repeat
     * button, the notification text and the title countdown all read it.
     */
    private static Ringtone currentRingtone; //Object representing the ringtone that must be played
    /**
     * When true, the completion listener starts the next row, the repeat button stays hidden, and
     * stopPlayback leaves the notification in place.
     */
    public static boolean playlistMode = false;                 //Playlist mode indicator
    public static ArrayList<?> pendingItems = new ArrayList<>();//Pending items
    /**
     * Used here for two values: the favorites string of comma-wrapped file names, and the list
     * position of the last played row. That position drives playlist advancing and the scroll
     * restored in onCreate.
     */
    private FavoritesStore favoritesStore;                      //Favorites store
    private MenuItem playlistMenuItem;                          //Playlist menu item
    private RingtoneAdapter ringtoneAdapter;                    //Ringtone adapter
    private TextView titleView;                                 //Title text view
    private Toolbar toolbar;                                    //Toolbar
    private RecyclerView ringtoneRecycler,                      //RecyclerView list
                            appsRecycler;                       //RecyclerView apps of the developer
    /**
     * Kept as a field so the list can be scrolled to the saved position on start and after each
     * playlist step.
     */
    private LinearLayoutManager layoutManager;                  //Layout manager
    /**
     * Its max is set to the track duration in milliseconds, so its progress is a position in
     * milliseconds that can be passed straight to seekTo.
     */
    private SeekBar seekBar;                                    //SeekBar
    private ImageButton repeatButton;                           //Repeat button
    private InterstitialAd interstitialAd;                      //Interstitial ad
    private AdView adView;                                      //Banner ad
    private NotificationManager notificationManager;            //Notification manager
    private RelativeLayout seekContainer,                       //Seekbar container
                            appsContainer;                      //Layout of apps

    //Runnable for updating the progress for the seekbar
    private Runnable progressUpdater;

    /**
     * Built with no Looper argument, so it binds to the thread that constructs the activity, the
     * main thread, and the progress ticks run there and may touch views.
     */
    private Handler handler = new Handler();

    /**
     * Replaced in onCreate by loadRingtones. The same list object is handed to the adapter, so
     * flag changes made on its items show once notifyDataSetChanged is called.
     */
    private ArrayList<Ringtone> ringtones = new ArrayList<>(); //List of ringtones

    //Number of item clicks, used to show the interstitial ad
    private static int adCounter = 0;

    static {
        // Runs once when the class loads, before any instance inflates its layout, and turns on
        // AppCompat support for vector drawable resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    //--------------------------------------- GLOBALS VARS ----------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById call below depends on this layout having been set first.
        setContentView(R.layout.activity_main);

        // Starts the ads SDK. The completion callback is empty, so the banner and interstitial
        // requests below are sent without waiting for it.
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //Initialize favorites store
        favoritesStore = new FavoritesStore(this);

        //Initializing all the views of this activity
        appsContainer = findViewById(R.id.containerApps);
        appsRecycler = findViewById(R.id.rvApps);
        repeatButton = findViewById(R.id.ibRepeat);
        seekContainer = findViewById(R.id.containerSB);
        seekBar = findViewById(R.id.sbTime);
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tvTitle);
        ringtoneRecycler = findViewById(R.id.rvRingtones);
        FloatingActionButton fab = findViewById(R.id.fab);

        //Assigning a listener on the FloatingActionButton
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Initialization a dialog
                final Dialog dialog = new Dialog(MainActivity.this);
                // Must be called before the dialog's setContentView, because a window feature
                // cannot be requested once content has been set.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so back presses and outside taps do nothing here and only the
                // two buttons close the dialog.
                dialog.setCancelable(false);
                // A transparent window background lets the layout's own shape show without the
                // default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.dialog_vote);

                //Getting the widgets ready
                TextView tvDialog = dialog.findViewById(R.id.tvDialogContent);
                Button btnLeft = dialog.findViewById(R.id.btnLeft);
                Button btnRight = dialog.findViewById(R.id.btnRight);
                ImageView ivStars = dialog.findViewById(R.id.ivStars);

                ivStars.setImageResource(R.drawable.stars_list);

                // The cast holds only because stars_list, set just above, is an animation
                // drawable. The animation is started from onShow, once the dialog window is on
                // screen.
                final AnimationDrawable frameAnimation =
                        (AnimationDrawable) ivStars.getDrawable();

                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        frameAnimation.start();
                    }
                });

                // vote_message is a format string whose placeholder is filled with the app name.
                tvDialog.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));

                btnLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btnRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        //Creating the intent for calling the Store to allow voting
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.soltania.aghani_hindiya");

                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

                        // Checks that some activity can handle the view intent before starting it,
                        // since startActivity with no match throws ActivityNotFoundException. When
                        // nothing matches, an error toast is shown instead.
                        if (getPackageManager().queryIntentActivities(goToMarket, 0).size() > 0) {
                            startActivity(goToMarket);
                        } else {
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }

                        // Runs on both paths, so the dialog closes whether or not the store page
                        // opened.
                        dialog.dismiss();
                    }
                });

                //Show the dialog
                dialog.show();
            }
        });

        //Assigning a listener on the repeat button
        repeatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Mark the currently playing ringtone as repeated (or not)
                if (currentRingtone.isRepeat()) {
                    currentRingtone.setRepeat(false);
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                    mediaPlayer.setLooping(false);
                    showCustomToast(getResources().getString(R.string.not_repeat_ringtone), null);
                } else {
                    currentRingtone.setRepeat(true);
                    showCustomToast(getResources().getString(R.string.repeat_ringtone), null);
                    repeatButton.setBackgroundResource(R.drawable.ic_repeat_black_24dp);
                    mediaPlayer.setLooping(true);
                }

                //Refresh the view
                ringtoneAdapter.notifyDataSetChanged();
            }
        });

        //Setting the title to the toolbar
        titleView.setText(getString(R.string.label_main));
        // Makes the toolbar the action bar, so onCreateOptionsMenu inflates the menu into it.
        // playlistMenuItem is only assigned once that has happened.
        setSupportActionBar(toolbar);

        //Get the list of ringtones
        ringtones = loadRingtones(this);

        //Initialize the RecyclerView list
        ringtoneRecycler.setHasFixedSize(false);
        // The adapter shares the ringtones list, and this activity is registered below for both
        // the item and the favorite callbacks.
        ringtoneAdapter = new RingtoneAdapter(ringtones, this);
        ringtoneRecycler.setAdapter(ringtoneAdapter);
        ringtoneAdapter.setOnItemActionListener(this);
        ringtoneAdapter.setOnFavoriteListener(this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ringtoneRecycler.setLayoutManager(layoutManager);
        // Restores the scroll to the row last played, as saved by favoritesStore.setPosition on
        // each play tap and on each playlist step.
        layoutManager.scrollToPosition(favoritesStore.getPosition());

        //Assigning a listener to the seekBar
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Seeks only while the player is playing, using the bar's progress at the moment
                // of the touch. Returning false lets the SeekBar still handle the touch itself, so
                // the thumb keeps moving.
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) v;
                    int playPosition = sb.getProgress();
                    mediaPlayer.seekTo(playPosition);
                }
                return false;
            }
        });

        //Initialize the Interstitial Ad and request the ad
        loadInterstitialAd();

        //Load ads
        RelativeLayout adContainer = findViewById(R.id.containerAds);
        // The banner is created in code with a fixed BANNER size and added to the container from
        // the layout.
        adView = new AdView(this);
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        adContainer.addView(adView);

        AdRequest adRequest;

        // Non-personalized ads are asked for through the npa extra only when the user is in the
        // EEA or the location is unknown and the stored consent is NON_PERSONALIZED. In every
        // other case a plain request is sent.
        if (ConsentInformation.getInstance(this).isRequestLocationInEeaOrUnknown() &&
                (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED)
                ) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();

        } else {
            adRequest = new AdRequest.Builder()
                    .build();
        }

        adView.loadAd(adRequest);

        // The container's visibility follows the banner's outcome: it is hidden when loading fails
        // and shown when an ad loads or opens.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                adContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //Initialize the menu item
        playlistMenuItem = menu.findItem(R.id.action_playlist);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //Launch the playlist mode when the user click on the menu item
        if (id == R.id.action_playlist) {
            // Turning playlist mode off shows the repeat button again only if a ringtone is still
            // marked playing. Turning it on clears repeat on the ringtone and the player and hides
            // the button, because a looping player never reaches the completion callback that
            // playlist advancing depends on.
            if (playlistMode) {
                playlistMode = false;
                repeatButton.setVisibility(currentRingtone != null && currentRingtone.isPlaying() ? View.VISIBLE : View.GONE);
                playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.not_playlist_ringtone), Toast.LENGTH_SHORT).show();
            } else {
                playlistMode = true;
                repeatButton.setBackgroundResource(R.drawable.ic_repeat_one_black_24dp);
                repeatButton.setVisibility(View.GONE);

                if (mediaPlayer != null && currentRingtone != null) {
                    currentRingtone.setRepeat(false);
                    mediaPlayer.setLooping(false);
                }

                playlistMenuItem.setIcon(R.drawable.ic_playlist_stop_black_32dp);
                Toast.makeText(MainActivity.this, getResources().getString(R.string.playlist_ringtone), Toast.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch(requestCode) {

            // Request code 1 is the one passed to requestPermissions by checkStoragePermission.
            case 1:

                if(grantResults.length > 0){
                    int result = grantResults[0];
                }
        }
    }

    @Override
    public void onBackPressed() {
        //Disable the playlist mode
        if (playlistMode) {
            // A first back press in playlist mode only leaves that mode. A back press outside it
            // stops playback, opens SplashActivity and finishes this activity.
            playlistMode = false;
            repeatButton.setVisibility(currentRingtone != null && currentRingtone.isPlaying() ? View.VISIBLE : View.GONE);
            playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
            showCustomToast(getResources().getString(R.string.not_playlist_ringtone), null);
        } else {
            stopPlayback();
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        // stopPlayback skips the player when no ringtone is current, as after a finished track.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        // Pausing the banner before super.onPause mirrors onResume, which resumes it after
        // super.onResume.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();

        //Show a notification if the Ringtone is playing
        if (currentRingtone != null) {
            // Posted only when a ringtone is set and the player is really playing, so leaving the
            // screen during playback leaves a way back to it.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                //Creating the intent used when the notification is clicked
                Intent toMain = getIntent().setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The launch intent is reused with CLEAR_TOP and SINGLE_TOP, so a tap brings back
                // the existing activity instead of stacking another one. CANCEL_CURRENT replaces
                // any earlier pending intent that used request code 0.
                PendingIntent pi = PendingIntent.getActivity(this, 0, toMain, PendingIntent.FLAG_CANCEL_CURRENT);

                //Text of the notification
                String titleFullText = (playlistMode) ? getString(R.string.notification_back_to_playlist)
                        : String.format(getString(R.string.notification_back_to_piste), currentRingtone.getTitle());

                //Setting the style of the notification
                NotificationCompat.Style s = new NotificationCompat.BigTextStyle();

                // setAutoCancel removes the notification once it is tapped, and setWhen(0) sets
                // its timestamp to zero.
                Notification nb = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(getString(R.string.app_name))
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentText(titleFullText)
                        .setStyle(s)
                        .setContentIntent(pi)
                        .setTicker(titleFullText)
                        .build();

                //Show the notification
                notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
                // The same fixed id is used by stopPlayback and by the completion listener to
                // cancel this notification.
                notificationManager.notify(830481303, nb);
            }
        }
    }

    //Private methods are down there

    //--------------------------------------- INTERACTION METHODS ---------------------------------

    /**
     * Manage the click on every item in the RecyclerView
     * @param position The position of the ringtone
     * @param v The RecyclerView's item
     */
    @Override
    public void onItemClick(final int position, View v) {

        //Used for the Interstitial Ad
        showAdIfDue();

        // The interstitial counter has already advanced for every tap, whatever control was hit.
        // The tapped view's id picks the action: the player button toggles playback, the comment
        // button opens details, and the settings button opens the sound options.
        if (ringtones.get(position) != null) {
            if (v.getId() == R.id.ibPlayer) {
                // Order matters: currentRingtone is set before stopPlayback, so stopPlayback acts
                // on it and releases the player. That leaves mediaPlayer null for startPlayback to
                // rebuild.
                currentRingtone = ringtones.get(position);
                // Saved so that the playlist can advance from this row and the scroll can be
                // restored on the next start.
                favoritesStore.setPosition(position);
                stopPlayback();

                // isPlaying is the row's flag, not the player's state. Tapping a row already
                // marked playing stops it, while tapping any other row starts that row.
                if (currentRingtone.isPlaying()) {
                    currentRingtone.setPlaying(false);
                    titleView.setText(getString(R.string.label_main));
                    repeatButton.setVisibility(View.GONE);
                } else {
                    repeatButton.setVisibility(View.VISIBLE);
                    currentRingtone.setPlaying(true);
                    titleView.setText(currentRingtone.getTitle());
                    startPlayback();

                    int imageId = (currentRingtone.isRepeat()) ? R.drawable.ic_repeat_black_24dp : R.drawable.ic_repeat_one_black_24dp;
                    repeatButton.setBackgroundResource(imageId);

                    // In playlist mode the repeat button stays hidden, because looping would stop
                    // the completion callback from moving to the next row.
                    if (playlistMode) {
                        repeatButton.setVisibility(View.GONE);
                        playlistMenuItem.setIcon(R.drawable.ic_playlist_stop_black_32dp);
                    } else {
                        playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
                    }
                }

                //Make sure to switch off the play mark for each other rows in the RecyclerView
                for (int i = 0; i < ringtones.size(); i++)
                {
                    // Clears repeat on every row, and the playing flag and duration on all other
                    // rows, so after the loop at most one row is shown as playing.
                    ringtones.get(i).setRepeat(false);

                    if (i != position)
                    {
                        ringtones.get(i).setPlaying(false);
                        ringtones.get(i).setDuration(0);
                    }
                }

                ringtoneAdapter.notifyDataSetChanged();
            }
            else if (v.getId() == R.id.ibComment)
            {
                //Initialization a dialog
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_comment);

                final Button bExit = dialog.findViewById(R.id.bExit);
                final TextView tvDialog = dialog.findViewById(R.id.tvDialogTitle);
                TextView tvComment = dialog.findViewById(R.id.tvDialogContent);
                // Filled below from assets/images using the ringtone's image name, with
                // default_ringtone shown if loading fails. A ringtone whose image is null or empty
                // shows the logo instead.
                final ImageView imgView = dialog.findViewById(R.id.ivRingtone);

                tvDialog.setText(ringtones.get(position).getTitle());

                // The comment view is hidden when the ringtone's comment is null or empty.
                if (ringtones.get(position).getComment() != null && !ringtones.get(position).getComment().equals(""))
                    tvComment.setText(ringtones.get(position).getComment());
                else tvComment.setVisibility(View.GONE);

                //Load the image
                ((ringtones.get(position).getImage() != null && !ringtones.get(position).getImage().equals(""))
                        ? ImageLoader.with(MainActivity.this)
                        .load("file:///android_asset/images/" + ringtones.get(position).getImage())
                        .error(R.drawable.default_ringtone)
                        : ImageLoader.with(MainActivity.this).load(R.drawable.logo))
                        .centerCrop().into(imgView);

                //Close the dialog when click on the button at the bottom
                bExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Unlike the vote dialog, this one can be closed by back or by an outside tap.
                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Show the dialog
                dialog.show();
            }
            else if (v.getId() == R.id.ibSettings)
            {
                //Initialization a dialog
                final Dialog dialog = new Dialog(MainActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_settings);

                //Initializing the buttons, names & other widgets
                Button bExit = dialog.findViewById(R.id.bExit);
                Button bShare = dialog.findViewById(R.id.bShare);

                TextView tvDialog = dialog.findViewById(R.id.tvDialogTitle);

                ImageButton ibRingtone = dialog.findViewById(R.id.ibRingtone);
                ImageButton ibNotification = dialog.findViewById(R.id.ibNotification);
                ImageButton ibAlarm = dialog.findViewById(R.id.ibAlarm);

                ImageView ivImage = dialog.findViewById(R.id.ivRingtone);

                tvDialog.setText(ringtones.get(position).getTitle());

                //Load the image
                ((ringtones.get(position).getImage() != null && !ringtones.get(position).getImage().equals(""))
                        ? ImageLoader.with(MainActivity.this)
                        .load("file:///android_asset/images/" + ringtones.get(position).getImage())
                        .error(R.drawable.default_ringtone)
                        : ImageLoader.with(MainActivity.this).load(R.drawable.logo))
                        .centerCrop().into(ivImage);

                //Close the dialog when click on the button at the bottom
                bExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                //Share the sound
                bShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // When the permission is missing, checkStoragePermission starts the
                        // request and this tap does nothing more, so the user has to tap again
                        // after granting it.
                        if (checkStoragePermission()) {

                            InputStream input = null;
                            OutputStream output = null;

                            try {
                                // The raw resource id is looked up by file name. getIdentifier
                                // returns 0 when nothing matches, which makes openRawResource
                                // throw NotFoundException, and that is caught below.
                                input = getResources().openRawResource(getResources().getIdentifier("raw/" + ringtones.get(position).getFileName(), null, getPackageName()));

                                File f = Environment.getExternalStorageDirectory();
                                // The copy goes to an audio folder under a package-named directory
                                // at the root of external storage, named after the file with .mp3
                                // added.
                                File dir = new File(f.getAbsolutePath() + "/com.soltania.aghani_hindiya/audio/");
                                dir.mkdirs();
                                File outFile = new File(dir, ringtones.get(position).getFileName() + ".mp3");
                                output = new FileOutputStream(outFile);
                                // Copies in 1024-byte chunks until read returns -1 at the end of
                                // the stream.
                                byte[] buffer = new byte[1024];
                                int read;

                                while ((read = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, read);
                                }

                                // The shared stream is a file URI that points at the copy just
                                // written.
                                Uri uri = Uri.fromFile(outFile);

                                //Sharing the file through the Intent
                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                shareIntent.setType("audio/*");
                                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));

                            } catch (IOException | Resources.NotFoundException e) {
                                // Both an I/O failure and a missing resource end in the same error
                                // toast, and nothing is shared.
                                e.printStackTrace();
                                Toast.makeText(MainActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            } finally {
                                // Each stream is closed in its own try, so a failure closing one
                                // does not skip closing the other.
                                if (input != null) {
                                    try {
                                        input.close();
                                    } catch (IOException e) {
                                        // Nothing to do
                                    }
                                }
                                if (output != null) {
                                    try {
                                        output.close();
                                    } catch (IOException e) {
                                        // Nothing to do
                                    }
                                }
                            }
                        }
                    }
                });

                //Set sound as a ringtone
                ibRingtone.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Both permissions have to be held already. Each failing check starts its
                        // own request or dialog and returns false, and && stops at the first
                        // failure, so the sound is not applied on this tap.
                        if (checkStoragePermission() && checkWriteSettingsPermission()) {
                            // The flag order is ringtone, alarm, notification, so only the
                            // ringtone flag is set here.
                            boolean applied = applyAsSystemSound(true, false, false, ringtones.get(position));

                            showCustomToast(getResources().getString(applied ? R.string.default_ringtone_set_successfully : R.string.error), null);
                        }
                    }
                });

                //Set sound as a notification
                ibNotification.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (checkStoragePermission() && checkWriteSettingsPermission()) {
                            // Only the third flag, notification, is set here.
                            boolean applied = applyAsSystemSound(false, false, true, ringtones.get(position));

                            showCustomToast(getResources().getString(applied ? R.string.default_notification_set_successfully : R.string.error), null);
                        }
                    }
                });

                //Set sound as an alarm
                ibAlarm.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (checkStoragePermission() && checkWriteSettingsPermission()) {
                            // Only the second flag, alarm, is set here.
                            boolean applied = applyAsSystemSound(false, true, false, ringtones.get(position));

                            showCustomToast(getResources().getString(applied ? R.string.default_alarm_set_successfully : R.string.error), null);
                        }
                    }
                });

                dialog.setCancelable(true);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                //Show the dialog
                dialog.show();
            }
        }
    }

    @Override
    public void onFavoriteClick(int position, View v) {
        if (ringtones.get(position) != null) {
            // Only taps on the row container toggle the favorite, and the store and the row flag
            // are changed together.
            if (v.getId() == R.id.containerRingtone) {

                //Add the ringtone to favorites in the favorites store
                if (ringtones.get(position).isFavorite()) {
                    // Favorites are file names each between commas; replace removes this name only.
                    favoritesStore.setFavorites(favoritesStore.getFavorites().replace("," + ringtones.get(position).getFileName() + ",", ""));
                    ringtones.get(position).setFavorite(false);
                    showCustomToast(getString(R.string.remove_from_favorite), null);
                } else {
                    // Appends the name wrapped in commas. For example, the store ",a," becomes
                    // ",a,,b," when b is added, and removing a later replaces ",a," to leave
                    // ",b,".
                    favoritesStore.setFavorites(favoritesStore.getFavorites() + "," + ringtones.get(position).getFileName() + ",");
                    ringtones.get(position).setFavorite(true);
                    showCustomToast(getString(R.string.add_to_favorite), null);
                }

                //Refresh the view
                ringtoneAdapter.notifyDataSetChanged();
            }
        }
    }

    //--------------------------------------- INTERACTION METHODS ---------------------------------

    //--------------------------------------- PRIVATE METHODS -------------------------------------

    private void stopPlayback() {
        // Does nothing when no ringtone is current. Otherwise it clears the ringtone's repeat
        // flag, resets the seek UI and duration, stops, releases and nulls the player so
        // startPlayback will build a new one, and removes the pending progress tick.
        if (currentRingtone != null) {

            currentRingtone.setRepeat(false);

            //if the user is not in playlist mode, remove the notification
            if (notificationManager != null && !playlistMode) {
                // In playlist mode the notification is kept, since playback is about to continue
                // with the next row.
                notificationManager.cancel(830481303);
            }

            if (mediaPlayer != null) {
                seekBar.setProgress(0);
                seekContainer.setVisibility(View.GONE);
                currentRingtone.setDuration(0);
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            // Removing the last posted tick ends the updateProgress chain, which would otherwise
            // keep reading mediaPlayer after it has been set to null.
            handler.removeCallbacks(progressUpdater);
        }
    }

    /**
     * From Android M on, writing system settings is a special permission that cannot be granted
     * through the runtime permission dialog, so the user is sent to the system screen instead. The
     * method returns false at once, so the caller's action does not run on this tap.
     */
    private boolean checkWriteSettingsPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                !Settings.System.canWrite(this.getApplicationContext())) {

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.last_permission))

                    // Specifying a listener allows you to take an action before dismissing the dialog.
                    // The dialog is automatically dismissed when a dialog button is clicked.
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            startActivity(intent);
                            Intent permIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            // The package URI opens the write-settings page for this app
                            // specifically.
                            permIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(permIntent);
                        }
                    })


                    // A null listener allows the button to dismiss the dialog and take no further action.
                    .setNegativeButton("Cancel", null)
                    .create()
                    .show();

            return false;
        }
        return true;
    }

    private boolean checkStoragePermission() {
        // Returns false while the request is pending, and the result comes back to
        // onRequestPermissionsResult with request code 1.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

            return false;
        }
        return true;
    }

    /**
     * Inflates custom_toast, sets its text, and shows the image only when a drawable is passed.
     * Every caller in this class passes null, so the image is always hidden here.
     */
    private void showCustomToast(String text, Drawable drawable) {
        LayoutInflater inflater = getLayoutInflater();

        View layout = inflater.inflate(R.layout.custom_toast, null);
        TextView toastText = layout.findViewById(R.id.tv_toast);
        ImageView toastImage = layout.findViewById(R.id.iv_toast);
        toastText.setText(text);

        if (drawable != null) {
            toastImage.setImageDrawable(drawable);
        } else {
            toastImage.setVisibility(View.GONE);
        }

        Toast toast = new Toast(this);
        // Shown centred on screen with the long duration.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Builds one Ringtone for each entry in ringtones_files. The titles, images and comments
     * arrays are used only when their length equals the files array, so a length mismatch drops
     * every entry of that array, not only the extra ones.
     */
    private ArrayList<Ringtone> loadRingtones(Context context) {
        ArrayList<Ringtone> dataList = new ArrayList<>();
        Resources res = getResources();
        String[] ringtonesFiles = res.getStringArray(R.array.ringtones_files);
        String[] ringtonesTitles = res.getStringArray(R.array.ringtones_titles);
        String[] ringtonesImages = res.getStringArray(R.array.ringtones_images);
        String[] ringtonesComments = res.getStringArray(R.array.ringtones_comments);

        for (int i = 0; i < ringtonesFiles.length ; i++) {
            Ringtone rc = new Ringtone();
            rc.setFileName(ringtonesFiles[i]);

            // Favorites are one string of file names, each between commas.
            if (favoritesStore.getFavorites().contains("," + rc.getFileName() + ",")) {
                rc.setFavorite(true);
            } else {
                rc.setFavorite(false);
            }

            //Use the given title, or a numbered default name if there is none
            if (ringtonesFiles.length == ringtonesTitles.length &&
                    ringtonesTitles[i] != null &&
                    !ringtonesTitles[i].equals("")) {
                rc.setTitle(ringtonesTitles[i]);
            } else {
                // Numbering is one-based: the entry at index 2 gets the default name followed by "
                // 3".
                rc.setTitle(context.getString(R.string.name_song_if_null) + " " + (i + 1));
            }

            // A ringtone left without an image falls back to the logo in both dialogs, which test
            // the image for null or empty.
            if (ringtonesFiles.length == ringtonesImages.length &&
                    ringtonesImages[i] != null &&
                    !ringtonesImages[i].equals(""))
                rc.setImage(ringtonesImages[i]);

            //Set the comment if one is given
            if (ringtonesFiles.length == ringtonesComments.length &&
                    ringtonesComments[i] != null &&
                    !ringtonesComments[i].equals(""))
                rc.setComment(ringtonesComments[i]);

            dataList.add(rc);
        }

        return dataList;
    }

    /**
     * Keeps at most one loaded interstitial in the field. On a load failure the field is cleared
     * and a new load starts at once. After the ad is shown the field is cleared, so showAdIfDue
     * skips until a new load finishes, and that load starts when the ad is dismissed or fails to
     * show.
     */
    private void loadInterstitialAd() {
        InterstitialAd.load(this, "YOUR_INTERSTITIAL_AD_UNIT_ID", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                interstitialAd = null;
                loadInterstitialAd();
            }

            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        loadInterstitialAd();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared as soon as the ad is shown, so the same ad object is never shown
                        // twice.
                        interstitialAd = null;
                    }
                });
            }
        });
    }

    /**
     * Acts only when mediaPlayer is null, which stopPlayback ensures whenever a ringtone is
     * current. It opens the raw resource named by the current ringtone's file name, prepares the
     * player, sets the row's duration and the seek bar max in milliseconds, then starts playback
     * and the progress ticks.
     */
    private void startPlayback() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();

            try {
                //Preparing player for playing sound
                AssetFileDescriptor afd = getResources().openRawResourceFd(getResources().getIdentifier("raw/" + currentRingtone.getFileName(), null, getPackageName()));
                // The offset and length are needed because a raw resource is stored inside the
                // package file, and the descriptor points into that file rather than at a separate
                // one.
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // prepare is synchronous, so the duration read on the next lines is already known.
                mediaPlayer.prepare();
                // The descriptor can be closed once setDataSource has returned.
                afd.close();

                currentRingtone.setDuration(mediaPlayer.getDuration());
                seekContainer.setVisibility(View.VISIBLE);
                seekBar.setMax(mediaPlayer.getDuration());
                mediaPlayer.start();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any failure other than IllegalStateException, such as a missing resource, is
                // shown to the user as a toast with the exception message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    seekBar.setSecondaryProgress(percent);
                }
            });

            // Resets the row and the UI, cancels the notification outside playlist mode, and
            // clears currentRingtone. In playlist mode, with a next row, it plays saved position +
            // 1 the same way onItemClick does: from saved position 4 in a 10-row list it plays row
            // 5 and saves 5, while at position 9 the list has ended and the notification is
            // cancelled.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    seekBar.setProgress(0);
                    seekContainer.setVisibility(View.GONE);
                    currentRingtone.setDuration(0);
                    currentRingtone.setPlaying(false);
                    ringtoneAdapter.notifyDataSetChanged();
                    titleView.setText(getString(R.string.label_main));

                    if (notificationManager != null && !playlistMode) {
                        notificationManager.cancel(830481303);
                    }

                    repeatButton.setVisibility(View.GONE);
                    currentRingtone = null;

                    //Continue in playlist mode
                    if (playlistMode && favoritesStore.getPosition() + 1 < ringtones.size()) {

                        currentRingtone = ringtones.get(favoritesStore.getPosition() + 1);

                        if (currentRingtone != null) {
                            favoritesStore.setPosition(favoritesStore.getPosition() + 1);
                            // stopPlayback releases the finished player and sets mediaPlayer to
                            // null, which startPlayback needs in order to build the next one. In
                            // playlist mode it leaves the notification alone.
                            stopPlayback();
                            repeatButton.setVisibility(View.VISIBLE);
                            currentRingtone.setPlaying(true);
                            titleView.setText(currentRingtone.getTitle());
                            startPlayback();

                            int imageId = (currentRingtone.isRepeat()) ? R.drawable.ic_repeat_black_24dp : R.drawable.ic_repeat_one_black_24dp;
                            repeatButton.setBackgroundResource(imageId);

                            if (playlistMode) {
                                repeatButton.setVisibility(View.GONE);
                                playlistMenuItem.setIcon(R.drawable.ic_playlist_stop_black_32dp);
                            } else {
                                playlistMenuItem.setIcon(R.drawable.ic_playlist_play_black_32dp);
                            }

                            //Make sure to switch off the play mark for each other rows in the RecyclerView
                            for (int i = 0; i < ringtones.size(); i++) {
                                if (i != favoritesStore.getPosition()) {
                                    ringtones.get(i).setPlaying(false);
                                    ringtones.get(i).setDuration(0);
                                }
                            }

                            ringtoneAdapter.notifyDataSetChanged();
                            // Keeps the newly playing row in view.
                            layoutManager.scrollToPosition(favoritesStore.getPosition());
                        }
                    } else {
                        if (notificationManager != null) {
                            notificationManager.cancel(830481303);
                        }
                    }
                }
            });

            // Starts the tick chain that moves the seek bar and counts down in the title.
            updateProgress();
        }
    }

    /**
     * Posts a tick every 100 ms while the player plays. Each tick first calls updateProgress again
     * to set the bar and post the next tick, then shows the whole seconds left in the title when
     * more than 999 ms remain. For example, duration 30000 and position 12500 leave 17500 ms,
     * shown as "(17s)". Once the player is no longer playing, nothing is posted and the chain
     * ends.
     */
    private void updateProgress() {
        if (mediaPlayer.isPlaying()) {
            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    updateProgress();

                    if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration() &&
                            mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() > 999) {
                        titleView.setText("(" + (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000 + "s) " + currentRingtone.getTitle());
                    }
                }
            };

            seekBar.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(progressUpdater, 100);
        }
    }

    /**
     * Copies a raw ringtone to storage, registers it in MediaStore and makes it the default sound
     * of one type. Callers set exactly one flag; the three if-chains below test the flags in
     * different orders, which only agree while that holds. With no flag set, the folder is the
     * bare package name and the type is TYPE_ALL. Returns false, keeping no copy, when the copy
     * fails.
     */
    private boolean applyAsSystemSound(boolean ringtoneCheck, boolean alarmCheck, boolean notificationCheck, Ringtone ringtone) {
        // A null ringtone also returns false, without touching storage.
        if (null != ringtone) {

            String dir = getPackageName();

            if (ringtoneCheck) {
                dir = getPackageName() + "_ringtones";
            } else if (alarmCheck) {
                dir = getPackageName() + "_alarms";
            } else if (notificationCheck) {
                dir = getPackageName() + "_notifications";
            }

            File destination;

            // Uses a folder at the root of external storage when that storage is mounted, and
            // otherwise the app's own cache directory.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                destination = new File(Environment.getExternalStorageDirectory() , dir);
            } else {
                destination = this.getCacheDir();
            }

            if (!destination.exists()) {
                destination.mkdirs();
            }

            File fileDestination = new File(destination, ringtone.getFileName());

            // An existing file is reused as it is, so a copy made by an earlier call is not
            // written again.
            if (!fileDestination.exists()) {

                try {
                    // A failure here is only logged. Opening the output stream below then either
                    // creates the file or throws, and that ends in the catch that returns false.
                    fileDestination.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try (InputStream in = getResources().openRawResource(getResources().getIdentifier("raw/" + ringtone.getFileName(), null, getPackageName()));
                     OutputStream out = new FileOutputStream(fileDestination)) {

                    byte[] buff = new byte[1024];
                    int len;
                    // Copies in 1024-byte chunks until read returns 0 or -1.
                    while ((len = in.read(buff)) > 0) {
                        out.write(buff, 0, len);
                    }
                    out.flush();

                } catch (Exception ignored) {
                    fileDestination.delete();
                    return false;
                }
            }

            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE"));
            // Picks the audio table URI for the storage volume that holds the file's path.
            Uri newUri = MediaStore.Audio.Media.getContentUriForPath(fileDestination.getAbsolutePath());

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, fileDestination.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, ringtone.getFileName());
            values.put(MediaStore.MediaColumns.SIZE, fileDestination.length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");

            if (ringtoneCheck) {
                values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtoneCheck);
            } else if (notificationCheck) {
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notificationCheck);
            } else if (alarmCheck) {
                values.put(MediaStore.Audio.Media.IS_ALARM, alarmCheck);
            }

            // Deletes any existing row for the same path first, so repeated calls leave one fresh
            // row instead of duplicates.
            getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + " = ?", new String[]{fileDestination.getAbsolutePath()});

            final Uri uri = getContentResolver().insert(newUri, values);
            // For example, with only alarmCheck set, the folder suffix is _alarms and the type is
            // TYPE_ALARM.
            final int type = notificationCheck ? RingtoneManager.TYPE_NOTIFICATION : alarmCheck ? RingtoneManager.TYPE_ALARM : ringtoneCheck ? RingtoneManager.TYPE_RINGTONE : RingtoneManager.TYPE_ALL;

            // Makes the inserted row the system default for the chosen type. This needs the
            // write-settings permission that every caller checks first.
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            return true;
        }
        return false;
    }

    /**
     * adCounter is static, so the count goes on across activity instances in the same process. It
     * grows on every row tap, even while no ad is loaded, and the interstitial is shown only when
     * an ad is loaded and the list built from AdConfig.INTERSTITIAL_CLICKS contains the new count.
     */
    private void showAdIfDue() {
        adCounter++;
        if (interstitialAd != null) {
            if (Arrays.asList(AdConfig.INTERSTITIAL_CLICKS).contains(adCounter)) {
                interstitialAd.show(MainActivity.this);
            }
        }
    }

    //--------------------------------------- PRIVATE METHODS -------------------------------------
}
