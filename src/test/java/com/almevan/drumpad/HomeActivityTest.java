/*
 * Drives HomeActivity through Robolectric, taps its pad and set buttons, then reads the activity's
 * private MediaPlayer fields by reflection to check each player's shadow state. The class-level
 * tables line up by index: PADS[i] must play the field PLAYERS[i], loaded from SOUNDS[set][i], and
 * SETS[set] selects row set. Most assertions use the shadows: source resource id, the END state
 * after release, toasts shown, and permissions requested. Some tests snapshot the players before
 * an action, because a set switch or teardown replaces the fields, and only the old objects can
 * show that they were released.
 */
package com.almevan.drumpad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Index i of this table, of PLAYERS and of each SOUNDS row refer to the same pad, so
     * reordering one table without the others breaks every per-pad assertion.
     */
    private static final int[] PADS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4,
            R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10,
            R.id.button11, R.id.button12};
    /**
     * SETS[i] is the button for SOUNDS row i, and row 0 is what the activity loads on start.
     */
    private static final int[] SETS = {R.id.button14, R.id.button15, R.id.button16, R.id.button17};
    /**
     * Some resources appear in two rows (tune6, vidgame_points), so the checks compare each slot
     * by position, not by uniqueness.
     */
    private static final int[][] SOUNDS = {
            {R.raw.beatbreak, R.raw.rh55_015, R.raw.compressedfill, R.raw.tune2, R.raw.tune3,
                    R.raw.tune4, R.raw.tune5, R.raw.tune6, R.raw.vidgame_points, R.raw.tune10,
                    R.raw.tune11, R.raw.stereo_video},
            {R.raw.finger_ke, R.raw.flute_jazzriff2, R.raw.reggae_brk, R.raw.static_clap,
                    R.raw.tune6, R.raw.bass, R.raw.bass_fart, R.raw.pounder_130, R.raw.boom_chuk,
                    R.raw.clap10, R.raw.conga_roll, R.raw.electrophase},
            {R.raw.dark_tekno_bass, R.raw.electricguitar, R.raw.groovupintro, R.raw.fingertshort,
                    R.raw.na, R.raw.thap, R.raw.rh55_014, R.raw.roundclap, R.raw.spaceblast,
                    R.raw.rollitin, R.raw.real_clap, R.raw.reg_break},
            {R.raw.analog_alarm_up, R.raw.analog_submarine, R.raw.arrow_hit, R.raw.casiobass,
                    R.raw.check_it_out, R.raw.loud_ge, R.raw.open_na, R.raw.vidgame_points,
                    R.raw.conga_rollin, R.raw.evil, R.raw.normalintro, R.raw.fluter_flutter}};
    /**
     * These are private field names of HomeActivity; renaming one there makes player() throw
     * NoSuchFieldException here.
     */
    private static final String[] PLAYERS = {"mp", "mp1", "mp2", "mp3", "mp4", "mp5", "mp6",
            "mp7", "mp8", "mp9", "mp10", "mp11"};

    @Before
    public void playableRawResources() {
        // Gives every data source a default MediaInfo so the shadow player accepts the activity's
        // raw resources instead of rejecting them as unknown sources.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    private static HomeActivity start() {
        // setup() takes the activity through create, start and resume, so pads, players and the
        // permission request are already in place when a test begins.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static MediaPlayer player(HomeActivity home, String name) throws Exception {
        Field field = HomeActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        // Reads the field's current object, so after a set switch this returns the new player, not
        // the one captured earlier.
        return (MediaPlayer) field.get(home);
    }

    private static int background(Button button) {
        // Throws ClassCastException if the pad's background is not a plain ColorDrawable.
        return ((ColorDrawable) button.getBackground()).getColor();
    }

    private static void tap(HomeActivity home, int id) {
        // performClick runs the click listener at once on the test thread, so its effects can be
        // asserted on the next line.
        home.findViewById(id).performClick();
    }

    private static void assertSetLoaded(HomeActivity home, int set) throws Exception {
        for (int i = 0; i < 4; i++) {
            Button button = home.findViewById(SETS[i]);
            // The loaded set's button is green and disabled, and the other three are white and
            // enabled.
            assertEquals(Color.parseColor(i == set ? "#008000" : "#FFFFFF"), background(button));
            assertEquals(i != set, button.isEnabled());
        }
        for (int i = 0; i < 12; i++) {
            assertEquals(SOUNDS[set][i], shadowOf(player(home, PLAYERS[i])).getSourceResId());
        }
    }

    private static void assertReleased(MediaPlayer[] players) {
        for (MediaPlayer old : players) {
            // END is the shadow state a MediaPlayer reaches after release().
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
        }
    }

    private static MediaPlayer[] padPlayers(HomeActivity home) throws Exception {
        MediaPlayer[] players = new MediaPlayer[12];
        for (int i = 0; i < 12; i++) {
            players[i] = player(home, PLAYERS[i]);
        }
        return players;
    }

    /**
     * Example for #099FFF: red 9 gives about 255*0.12 + 9*0.88 ≈ 38.5, and the cast in the channel
     * overload truncates it to 38; green 159 gives about 170.5, so 170. This matches the rgb(38,
     * 170, 255) expected after the first tap.
     */
    private static int blended(String target) {
        int color = Color.parseColor(target);
        return Color.rgb(blended(Color.red(color)), blended(Color.green(color)),
                blended(Color.blue(color)));
    }

    //88% of the target channel, 12% of white's
    private static int blended(int channel) {
        return (int) (255 * (1 - 0.88f) + channel * 0.88f);
    }

    @Test
    public void startShowsPadsAndSetsWithSetOneLoaded() throws Exception {
        HomeActivity home = start();

        for (int pad : PADS) {
            assertTrue(home.findViewById(pad).isShown());
        }
        assertTrue(home.findViewById(R.id.adView).isShown());
        // The selected set's label is #FFFACD, and the other set buttons are black (see
        // eachSetHandlerLoadsItsOwnSoundsAndMarksItsButton).
        assertEquals(Color.parseColor("#FFFACD"), ((Button) home.findViewById(R.id.button14)).getCurrentTextColor());
        assertSetLoaded(home, 0);
    }

    @Test
    public void padTapPlaysItsSound() throws Exception {
        HomeActivity home = start();

        tap(home, R.id.button1);

        assertTrue(player(home, "mp").isPlaying());
    }

    @Test
    public void firstTapColoursThePadWithBlendedBlue() {
        HomeActivity home = start();

        tap(home, R.id.button1);

        assertEquals(Color.rgb(38, 170, 255), background(home.findViewById(R.id.button1)));
    }

    @Test
    public void switchingSetPlaysClapReleasesAndLoadsItsSounds() throws Exception {
        HomeActivity home = start();
        // Captured before the switch, because the tap replaces these fields.
        MediaPlayer[] old = padPlayers(home);

        tap(home, R.id.button15);

        // "change" is the clap player that a set switch is expected to start.
        assertTrue(player(home, "change").isPlaying());
        assertReleased(old);
        assertSetLoaded(home, 1);
    }

    @Test
    public void backTwiceExitsAndReleasesPlayers() throws Exception {
        HomeActivity home = start();
        MediaPlayer[] players = padPlayers(home);

        home.onBackPressed();
        // The first press only warns with a toast and leaves the activity running.
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertReleased(players);
    }

    @Test
    public void recreatingReleasesEveryPlayer() throws Exception {
        // Keeps the controller so recreate() can destroy this instance, whose players, including
        // "change", must all reach END.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        MediaPlayer[] players = padPlayers(controller.get());
        MediaPlayer change = player(controller.get(), "change");

        controller.recreate();

        assertReleased(players);
        assertReleased(new MediaPlayer[]{change});
    }

    @Test
    public void startWithoutPermissionsRequestsBoth() {
        HomeActivity home = start();

        // Under Robolectric no permission is granted by default, so start must ask for both under
        // the activity's request code.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(HomeActivity.REQUEST_AUDIO_PERMISSION_CODE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void pauserWithoutPlayerShowsToast() {
        HomeActivity home = start();

        // Called before any pad is tapped; exactly one toast is expected.
        home.pauser();

        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void eachPadPlaysItsOwnPlayerFromTheStart() throws Exception {
        HomeActivity home = start();
        tap(home, R.id.button1);
        // Advancing the clock 300 ms moves the first player off position 0, so the loop below
        // shows that tapping pad 1 again restarts it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertNotEquals(0, player(home, "mp").getCurrentPosition());

        for (int i = 0; i < 12; i++) {
            tap(home, PADS[i]);
            // idle() runs pending main-looper work without advancing time, so a freshly started
            // player stays at position 0.
            shadowOf(Looper.getMainLooper()).idle();
            MediaPlayer player = player(home, PLAYERS[i]);
            assertTrue(PLAYERS[i], player.isPlaying());
            assertEquals(PLAYERS[i], 0, player.getCurrentPosition());
        }
    }

    @Test
    public void colourCountIsSharedByPadsAndWrapsAfterTen() {
        HomeActivity home = start();
        // Ten colours, then the first again: the 11th tap wraps back to index 0.
        String[] targets = {"#099FFF", "#CC00FF", "#CCabdC", "#df0e7d", "#00FF00", "#DC143C",
                "#88CCC1", "#C0CC5C", "#FD5B78", "#CCC111", "#099FFF"};

        for (int i = 0; i < targets.length; i++) {
            // Alternating between pads 1 and 2 shows the count is shared: pad 2's first tap gets
            // the second colour, not the first.
            int pad = PADS[i % 2];
            tap(home, pad);
            assertEquals("tap " + (i + 1), blended(targets[i]), background(home.findViewById(pad)));
        }
    }

    @Test
    public void eachSetHandlerLoadsItsOwnSoundsAndMarksItsButton() throws Exception {
        HomeActivity home = start();

        for (int set : new int[]{2, 3, 0}) {
            MediaPlayer[] old = padPlayers(home);
            // Paused first, so isPlaying after the tap proves that this switch restarted the clap.
            player(home, "change").pause();
            tap(home, SETS[set]);
            assertTrue(player(home, "change").isPlaying());
            assertReleased(old);
            assertSetLoaded(home, set);
            for (int i = 0; i < 4; i++) {
                assertEquals(Color.parseColor(i == set ? "#FFFACD" : "#000000"),
                        ((Button) home.findViewById(SETS[i])).getCurrentTextColor());
            }
        }
    }

    @Test
    public void backPressExpiresAfterTwoSeconds() {
        HomeActivity home = start();

        home.onBackPressed();
        // Advancing 2000 ms puts the second press outside the window, so it shows a second warning
        // toast instead of finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        home.onBackPressed();

        assertFalse(home.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void noRequestWhenBothPermissionsAreGranted() {
        // Granted before start, so the activity's check finds both and asks for nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        HomeActivity home = start();

        assertNull(shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void permissionAnswerShowsGrantedOnlyWhenBothAreGranted() {
        HomeActivity home = start();
        String[] asked = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        int granted = PackageManager.PERMISSION_GRANTED;
        int denied = PackageManager.PERMISSION_DENIED;
        int code = HomeActivity.REQUEST_AUDIO_PERMISSION_CODE;

        // An empty result array and a foreign request code must both pass without any toast.
        home.onRequestPermissionsResult(code, asked, new int[0]);
        home.onRequestPermissionsResult(2, asked, new int[]{granted, granted});
        assertEquals(0, ShadowToast.shownToastCount());

        home.onRequestPermissionsResult(code, asked, new int[]{granted, granted});
        assertEquals("Permission Granted", ShadowToast.getTextOfLatestToast());
        home.onRequestPermissionsResult(code, asked, new int[]{denied, granted});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        // Re-granting between the two denials makes the final "Permission Denied" a fresh toast,
        // not the one left over from the previous check.
        home.onRequestPermissionsResult(code, asked, new int[]{granted, granted});
        home.onRequestPermissionsResult(code, asked, new int[]{granted, denied});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
    }

}
