/*
 * Robolectric tests that drive the real MainActivity through its views, menu, dialogs and
 * lifecycle. They cover playback, the seek bar, looping, playlist mode, favorites that persist,
 * sharing, system sounds, rating, notifications, ads and the back button. setUp resets the
 * activity's statics and gives the shadow media player a fixed length before each start, so every
 * test begins from the same state. Helpers tap a row's view by adapter position and then run the
 * main looper, and they read drawables back through the resource id each was created from. Time
 * moves only through idle, so countdowns and track ends happen at points the test chooses.
 */
package com.soltania.aghani_hindiya;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltania.aghani_hindiya.config.AdConfig;
import com.soltania.aghani_hindiya.model.Ringtone;
import com.soltania.aghani_hindiya.util.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test for each thing the app does, run through the real MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final int DURATION = 2000; //Every sound lasts 2 s under the host's player

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        //The app keeps these in statics, which outlive one test within the host's process
        MainActivity.playlistMode = false;
        // These statics are looked up by name through reflection, so renaming either field in
        // MainActivity breaks setUp at run time rather than at compile time.
        setStatic("adCounter", 0);
        setStatic("currentRingtone", null);
        //A device's codec would tell the player the sound's length
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        // Started last, after the statics are reset and the media info provider is set, so the
        // first player the activity creates already reports the 2000 ms length.
        activity = start();
    }

    private static void setStatic(String name, Object value) throws Exception {
        Field field = MainActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    private MainActivity start() {
        // setup() drives the activity through create, start, postCreate, resume and visible.
        // idle(0) then runs any main-thread work posted during those steps, such as the list's
        // first layout.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(0);
        return controller.get();
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due up to then.
     * idle(0) runs only what is already due; idle(DURATION + 50) lets a 2000 ms sound reach its
     * end.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.rvRingtones);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so this
        // throws unless the row is on screen. This is why the restart test scrolls before it uses
        // row 3 or row 0.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int position, int id) {
        row(position).findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int resId(ImageView view) {
        // Compares drawables by the resource id they were loaded from, instead of by pixels. Only
        // drawables made from a resource have such an id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int backgroundId(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    private static String toast() {
        // The app's toasts use a custom view with tv_toast, so the text is read from that view. If
        // no toast was shown, getLatestToast gives null and this throws.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private Dialog settingsDialog(int position) {
        tap(position, R.id.ibSettings);
        return ShadowDialog.getLatestDialog();
    }

    private int notifications() {
        return shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size();
    }

    @Test
    public void startOpensTheListWithTitlesAndFavouriteMarks() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        splash.findViewById(R.id.btnStart).performClick();
        // Only the started intent is checked here. The MainActivity under test is the one setUp
        // started, not one launched from this splash.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        assertEquals("Ringtones", text(R.id.tvTitle));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rvRingtones)).getAdapter().getItemCount());
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            titles[i] = ((TextView) row(i).findViewById(R.id.tvRingtoneTitle)).getText().toString();
            assertEquals(R.drawable.ic_not_favorite, resId(row(i).findViewById(R.id.ivFavorite)));
        }
        assertArrayEquals(new String[]{"Morning Raga", "Song 2", "Evening Song", "Night Melody"}, titles);
    }

    @Test
    public void playShowsSeekBarAndCountdownSwitchesAndStops() {
        tap(0, R.id.ibPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.containerSB).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibRepeat).getVisibility());
        // The seek bar's maximum is taken from the player's duration, which the media info
        // provider in setUp sets to 2000.
        assertEquals(DURATION, ((android.widget.SeekBar) activity.findViewById(R.id.sbTime)).getMax());
        assertEquals(R.drawable.ic_stop, backgroundId(row(0).findViewById(R.id.ibPlayer)));
        idle(100);
        // 100 ms of clock is enough for the countdown prefix to replace the plain title.
        assertEquals("(1s) Morning Raga", text(R.id.tvTitle));

        // Tapping a second row switches playback in one step. The first row's icon goes back to
        // play, and only idle(0) has run, so the title has no countdown yet.
        tap(1, R.id.ibPlayer);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertEquals(R.drawable.ic_play, backgroundId(row(0).findViewById(R.id.ibPlayer)));
        assertEquals(R.drawable.ic_stop, backgroundId(row(1).findViewById(R.id.ibPlayer)));
        assertEquals("Song 2", text(R.id.tvTitle));

        // Tapping the playing row again stops playback and clears the mediaPlayer field, not just
        // pauses it.
        tap(1, R.id.ibPlayer);
        assertNull(activity.mediaPlayer);
        assertEquals("Ringtones", text(R.id.tvTitle));
        assertEquals(View.GONE, activity.findViewById(R.id.containerSB).getVisibility());
        assertEquals(R.drawable.ic_play, backgroundId(row(1).findViewById(R.id.ibPlayer)));
    }

    @Test
    public void touchingTheSeekBarMovesPlayback() {
        tap(0, R.id.ibPlayer);
        android.widget.SeekBar seekBar = activity.findViewById(R.id.sbTime);
        seekBar.setProgress(1500);
        long now = SystemClock.uptimeMillis();
        // The progress is set first and the seek happens only when the bar sees a touch. The test
        // therefore dispatches an ACTION_DOWN after setProgress and expects the player at 1500 ms.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle(0);
        assertEquals(1500, activity.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void repeatTogglesLooping() {
        tap(0, R.id.ibPlayer);
        View repeat = activity.findViewById(R.id.ibRepeat);

        repeat.performClick();
        assertTrue(activity.mediaPlayer.isLooping());
        assertEquals(activity.getString(R.string.repeat_ringtone), toast());
        assertEquals(R.drawable.ic_repeat_black_24dp, backgroundId(repeat));
        // Runs 500 ms past the sound's 2000 ms end; with looping on, the player must still be
        // playing.
        idle(DURATION + 500);
        assertTrue(activity.mediaPlayer.isPlaying());

        repeat.performClick();
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(activity.getString(R.string.not_repeat_ringtone), toast());
        assertEquals(R.drawable.ic_repeat_one_black_24dp, backgroundId(repeat));
    }

    @Test
    public void playlistPlaysTheNextRowsUntilTheLastAndBackLeavesTheMode() {
        tap(2, R.id.ibPlayer);
        activity.findViewById(R.id.ibRepeat).performClick(); //Repeat on: the mode turns it off
        // Entering the mode through the options menu must clear the looping that was just switched
        // on and hide the repeat button.
        shadowOf(activity).clickMenuItem(R.id.action_playlist);
        assertTrue(MainActivity.playlistMode);
        assertFalse(activity.mediaPlayer.isLooping());
        assertEquals(View.GONE, activity.findViewById(R.id.ibRepeat).getVisibility());

        // Pausing sends the activity to the background, where a notification for the playing row
        // appears. It is counted again after the track changes, to show it is still one.
        controller.pause(); //The notification stays across tracks in the mode
        assertEquals(1, notifications());
        // Lets row 2's sound end, after which row 3 starts. endsWith is used because a countdown
        // prefix may come before the title.
        idle(DURATION + 50);
        assertTrue(activity.mediaPlayer.isPlaying());
        assertTrue(text(R.id.tvTitle).endsWith("Night Melody"));
        assertEquals(R.drawable.ic_stop, backgroundId(row(3).findViewById(R.id.ibPlayer)));
        assertEquals(R.drawable.ic_play, backgroundId(row(2).findViewById(R.id.ibPlayer)));
        assertEquals(1, notifications());

        // Row 3 is the last of four rows, so its end stops playback instead of wrapping to row 0.
        // The title resets and the notification is removed.
        idle(DURATION + 50); //The last row ends: playback stops
        assertFalse(activity.mediaPlayer.isPlaying());
        assertEquals("Ringtones", text(R.id.tvTitle));
        assertEquals(0, notifications());

        controller.resume();
        // In playlist mode, back leaves the mode with a toast instead of finishing the activity;
        // compare the back test at the end.
        activity.onBackPressed();
        assertFalse(MainActivity.playlistMode);
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.not_playlist_ringtone), toast());
        assertEquals(View.GONE, activity.findViewById(R.id.ibRepeat).getVisibility()); //Nothing to repeat
    }

    /**
     * The short screen lets only some rows fit, so a restored scroll position shows up as a first
     * visible row above 0.
     */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void favouritesAndLastPositionOutliveARestart() {
        row(1).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.add_to_favorite), toast());
        assertEquals(R.drawable.ic_favorite, resId(row(1).findViewById(R.id.ivFavorite)));
        ((RecyclerView) activity.findViewById(R.id.rvRingtones)).scrollToPosition(3);
        idle(0);
        // Row 3 is played after scrolling to it, and the check after the restart expects the list
        // to reopen away from the top.
        tap(3, R.id.ibPlayer);
        // The full teardown ends this activity. start() builds a new one, which must read the
        // favorites and position back from the preferences; these persist within the test.
        controller.pause().stop().destroy();

        activity = start();
        RecyclerView list = activity.findViewById(R.id.rvRingtones);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Checked as > 0 rather than == 3 because the list cannot scroll past its end; with four
        // rows on a short screen, the first visible row may be earlier than 3.
        assertTrue(layout.findFirstVisibleItemPosition() > 0);

        // Scrolls back so rows 0 and 1 are laid out before row() reads them.
        list.scrollToPosition(0);
        idle(0);
        assertEquals(R.drawable.ic_favorite, resId(row(1).findViewById(R.id.ivFavorite)));
        assertEquals(R.drawable.ic_not_favorite, resId(row(0).findViewById(R.id.ivFavorite)));
        row(1).performClick();
        idle(0);
        assertEquals(activity.getString(R.string.remove_from_favorite), toast());
        assertEquals(R.drawable.ic_not_favorite, resId(row(1).findViewById(R.id.ivFavorite)));
    }

    @Test
    public void commentDialogShowsCommentAndPictureOrLogo() {
        tap(0, R.id.ibComment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Morning Raga", ((TextView) dialog.findViewById(R.id.tvDialogTitle)).getText().toString());
        TextView comment = dialog.findViewById(R.id.tvDialogContent);
        assertEquals(View.VISIBLE, comment.getVisibility());
        assertEquals("A calm tune for the morning.", comment.getText().toString());
        // A BitmapDrawable means the picture under assets was decoded and set as a bitmap, rather
        // than the logo resource being used.
        assertTrue(((ImageView) dialog.findViewById(R.id.ivRingtone)).getDrawable() instanceof BitmapDrawable);
        dialog.findViewById(R.id.bExit).performClick();
        assertFalse(dialog.isShowing());

        tap(3, R.id.ibComment); //No comment
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogContent).getVisibility());
        tap(2, R.id.ibComment); //No picture
        assertEquals(R.drawable.logo, resId(ShadowDialog.getLatestDialog().findViewById(R.id.ivRingtone)));
    }

    @Test
    public void imageLoaderShowsTheFallbackWhenThePictureIsMissing() {
        ImageView view = new ImageView(activity);
        // The missing file makes the assets open fail, so the error drawable is shown. The scale
        // type is applied before any load, so it holds on failure too.
        ImageLoader.with(activity).load("file:///android_asset/images/missing.png").error(R.drawable.default_ringtone).centerCrop().into(view);
        assertEquals(R.drawable.default_ringtone, resId(view));
        assertEquals(ImageView.ScaleType.CENTER_CROP, view.getScaleType());
    }

    @Test
    public void shareAsksForStorageThenCopiesTheSoundAndOpensTheChooser() throws Exception {
        Dialog dialog = settingsDialog(0);
        // Without the storage permission, the first tap only requests it and copies nothing.
        dialog.findViewById(R.id.bShare).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        File copy = new File(Environment.getExternalStorageDirectory(), "com.soltania.aghani_hindiya/audio/morning.mp3");
        assertFalse(copy.exists());
        // Clears earlier starts so that the next started activity read below is the chooser from
        // the second tap.
        shadowOf(activity).clearNextStartedActivities();

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dialog.findViewById(R.id.bShare).performClick();
        // The shared copy must match the raw resource byte for byte.
        assertArrayEquals(rawBytes("morning"), Files.readAllBytes(copy.toPath()));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(copy), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Finds the raw resource by name. getIdentifier gives 0 for an unknown name, and
     * openRawResource then throws Resources.NotFoundException.
     */
    private byte[] rawBytes(String name) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(
                activity.getResources().getIdentifier("raw/" + name, null, activity.getPackageName()))) {
            return in.readAllBytes();
        }
    }

    @Test
    public void setAsSystemSoundNeedsWriteSettingsThenRegistersTheCopy() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // WRITE_SETTINGS is granted through an app-op. MODE_ERRORED denies it, so the tap must
        // show the last_permission dialog and no toast.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        settingsDialog(0).findViewById(R.id.ibRingtone).performClick();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.last_permission), message.getText().toString());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Each row holds a button id, the folder suffix after the package name, the MediaStore
        // flag column that must be true, and the success message.
        Object[][] buttons = {
                {R.id.ibRingtone, "_ringtones", MediaStore.Audio.Media.IS_RINGTONE, R.string.default_ringtone_set_successfully},
                {R.id.ibNotification, "_notifications", MediaStore.Audio.Media.IS_NOTIFICATION, R.string.default_notification_set_successfully},
                {R.id.ibAlarm, "_alarms", MediaStore.Audio.Media.IS_ALARM, R.string.default_alarm_set_successfully}};
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
        for (Object[] button : buttons) {
            settingsDialog(1).findViewById((Integer) button[0]).performClick();
            // For example, row 1's ringtone copy is expected at <external
            // storage>/com.soltania.aghani_hindiya_ringtones/chime. The file name is the raw
            // resource name, with no extension.
            File copy = new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + button[1] + "/chime");
            assertArrayEquals(rawBytes("chime"), Files.readAllBytes(copy.toPath()));
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
            ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
            assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
            assertEquals(Boolean.TRUE, row.getAsBoolean((String) button[2]));
            // Exactly five values: the data path, title, size and type, plus only the flag for
            // this sound type, so the other two flags must be absent.
            assertEquals(5, row.size()); //Only this type's flag beside path, title, size and type
            assertEquals(activity.getString((Integer) button[3]), toast());
        }

        //A copy that fails leaves no empty file, registers nothing and says so
        Field list = MainActivity.class.getDeclaredField("ringtones");
        list.setAccessible(true);
        ((List<Ringtone>) list.get(activity)).get(2).setFileName("absent");
        // The insert count is taken before the tap, so the check after it shows that no row was
        // added.
        int inserts = shadowOf(activity.getContentResolver()).getInsertStatements().size();
        settingsDialog(2).findViewById(R.id.ibRingtone).performClick();
        assertFalse(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "_ringtones/absent").exists());
        assertEquals(inserts, shadowOf(activity.getContentResolver()).getInsertStatements().size());
        assertEquals(activity.getString(R.string.error), toast());
    }

    /**
     * The media store as the app's target SDK (23) had it, which takes the path the app gives;
     * the host's own media store refuses paths, as later ones do.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * Accepts every call. Only insert returns a value, a Uri with "1" appended, so the app
         * receives a non-null Uri.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void voteOpensTheStoreOrShowsTheError() {
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Do you like Aghani Hindiya? Rate it in the store.",
                ((TextView) dialog.findViewById(R.id.tvDialogContent)).getText().toString());
        assertTrue(((ImageView) dialog.findViewById(R.id.ivStars)).getDrawable() instanceof AnimationDrawable);
        // No app resolves the store intent yet, so the right button shows the error toast and
        // closes the dialog.
        dialog.findViewById(R.id.btnRight).performClick();
        assertEquals(activity.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.soltania.aghani_hindiya"));
        // Gives the store intent a resolver, so the same button now starts an activity with that
        // Uri.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, new ResolveInfo());
        activity.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnRight).performClick();
        assertEquals(store.getData(), shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.fab).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLeft).performClick();
        // The left button only closes the dialog and starts nothing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void notificationOnlyWhileASoundPlays() {
        // With nothing playing, pausing must not post a notification.
        controller.pause();
        assertEquals(0, notifications());
        controller.resume();

        tap(0, R.id.ibPlayer);
        controller.pause();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Playing Morning Raga: tap to go back",
                shadowOf(manager).getAllNotifications().get(0).extras.getString("android.text"));
        controller.resume();
        // Stopping the sound while resumed leaves no notification.
        tap(0, R.id.ibPlayer);
        assertEquals(0, notifications());
    }

    @Test
    public void bannerLoadsAndInterstitialShowsOnTheConfiguredTaps() {
        View ads = activity.findViewById(R.id.containerAds);
        assertEquals(View.VISIBLE, ads.getVisibility());
        // The banner is added as the container's single child.
        assertEquals(1, ((android.view.ViewGroup) ads).getChildCount());

        int shown = 0;
        // Taps run up to the second configured count. With {3, 10, 20, 35, 50}, taps 1 to 10 must
        // show the interstitial on exactly taps 3 and 10, so shown ends at 2.
        for (int count = 1; count <= AdConfig.INTERSTITIAL_CLICKS[1]; count++) {
            tap(0, R.id.ibPlayer);
            Dialog latest = ShadowDialog.getLatestDialog();
            boolean adShowing = latest != null && latest.isShowing();
            assertEquals("tap " + count, Arrays.asList(AdConfig.INTERSTITIAL_CLICKS).contains(count), adShowing);
            if (adShowing) {
                shown++;
                latest.dismiss(); //Closing it loads the next one
                idle(0);
            }
        }
        assertEquals(2, shown);
    }

    @Test
    public void backStopsPlaybackAndReturnsToTheSplash() {
        tap(0, R.id.ibPlayer);
        activity.onBackPressed();
        // Back while playing releases the player, finishes the activity and starts the splash
        // again.
        assertNull(activity.mediaPlayer);
        assertTrue(activity.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
