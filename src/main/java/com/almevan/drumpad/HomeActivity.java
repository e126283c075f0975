/*
 * Runs a drum-pad screen with twelve pad buttons and four set buttons. Each pad replays one sound
 * from the active sound bank, and each set button swaps the whole bank. onCreate loads the first
 * bank into twelve MediaPlayer fields plus a separate clap player, wires every listener and marks
 * set one as selected. A set click plays the clap, frees the twelve current players through
 * releaser, creates the new bank and calls prep. A pad click rewinds and starts its own player and
 * recolours the pad through chngclr, whose shared counter cycles ten tints across all pads. Every
 * pad and set click also reloads the banner ad, and the pad players are freed again on double-back
 * exit and in onDestroy.
 */
package com.almevan.drumpad;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

/**
 * State lives in fields so that the anonymous click listeners can reassign the players. Each
 * listener reads the current field at click time, which is how one set switch changes what every
 * pad plays.
 */
public class HomeActivity extends AppCompatActivity {

    public static String mFileName = null;
    public static String temp;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; both places must use
     * the same value for the answer to be handled.
     */
    public static final int REQUEST_AUDIO_PERMISSION_CODE = 1;
    AdRequest adRequest;
    /**
     * mp through mp11 back btn1 through btn12 in order, so mp plays for btn1 and mp11 for btn12,
     * and they are replaced as a group on each set switch; change holds the clap heard on
     * switching and is kept across switches.
     */
    private MediaPlayer mp,mp1,mp2,mp3,mp4,mp5,mp6,mp7,mp8,mp9,mp10,mp11,change;
    private Button btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9,btn10,btn11,btn12,set1,set2,
                set3,set4;
    private int time;
    private AdView mAdView;
    private File path;
    /**
     * Set by the first back press and cleared by a delayed task two seconds later; onBackPressed
     * exits only while it is true.
     */
    boolean doubleBackToExitPressedOnce = false;
    private int count = 0;       //enables progressive color change
    /**
     * At 0.88 each pad tint is 88 percent target colour and 12 percent white; 0 would leave every
     * pad white and 1 would show the raw target.
     */
    float fraction = 0.88f;       //enables the blend fraction for the color change
    private MediaPlayer ply = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        //asks for the permissions unless both are granted already
        if (!CheckPermissions()) {
            // Runs if either RECORD_AUDIO or WRITE_EXTERNAL_STORAGE is missing, since
            // CheckPermissions needs both; the answer arrives later in onRequestPermissionsResult,
            // and setup below goes on without waiting for it.
            RequestPermissions();
        }

        // The SDK is initialised before the layout's banner loads its first request; that same
        // banner, mAdView, is reloaded by every later pad and set click.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdView adView = new AdView(this);

        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //declaring var for the assets in media player
        mp = MediaPlayer.create(this, R.raw.beatbreak);
        // Together with mp above, this forms the set-one bank, which the set1 listener rebuilds
        // from the same twelve resources, so edits to one list must be mirrored in the other.
        mp1 = MediaPlayer.create(this, R.raw.rh55_015);
        mp2 = MediaPlayer.create(this, R.raw.compressedfill);
        mp3 = MediaPlayer.create(this, R.raw.tune2);
        mp4 = MediaPlayer.create(this, R.raw.tune3);
        mp5 = MediaPlayer.create(this, R.raw.tune4);
        mp6 = MediaPlayer.create(this, R.raw.tune5);
        mp7 = MediaPlayer.create(this, R.raw.tune6);
        mp8 = MediaPlayer.create(this, R.raw.vidgame_points);
        mp9 = MediaPlayer.create(this, R.raw.tune10);
        mp10 = MediaPlayer.create(this, R.raw.tune11);
        mp11 = MediaPlayer.create(this, R.raw.stereo_video);
        // The clap player is the only one outside the pad bank; releaser never frees it, so it
        // survives set switches and is released only in onDestroy.
        change =  MediaPlayer.create(this,R.raw.clap_ch);

        //declaration of the buttons in the layout to their assets
        btn1 = findViewById(R.id.button1);
        btn2 = findViewById(R.id.button2);
        btn3 = findViewById(R.id.button3);
        btn4 = findViewById(R.id.button4);
        btn5 = findViewById(R.id.button5);
        btn6 = findViewById(R.id.button6);
        btn7 = findViewById(R.id.button7);
        btn8 = findViewById(R.id.button8);
        btn9 = findViewById(R.id.button9);
        btn10 = findViewById(R.id.button10);
        btn11 = findViewById(R.id.button11);
        btn12 = findViewById(R.id.button12);
        set1 = findViewById(R.id.button14);         //declaration of set1
        set2 = findViewById(R.id.button15);         //---------------------------set2
        set3 = findViewById(R.id.button16);         //---------------------------set3
        set4 = findViewById(R.id.button17);         //--------------------------set4

        // Set one starts selected to match the bank loaded above: it is disabled so it can't be
        // chosen again, and it is drawn green with light text while the others stay white.
        set1.setEnabled(false);         //default set to 1st set
        set1.setTextColor(Color.parseColor("#FFFACD"));
        set1.setBackgroundColor(Color.parseColor("#008000"));
        set2.setBackgroundColor(Color.parseColor("#FFFFFF"));
        set3.setBackgroundColor(Color.parseColor("#FFFFFF"));
        set4.setBackgroundColor(Color.parseColor("#FFFFFF"));


        //buttons have been used for the preset sets where a particular set of sound files becomes active according to set
        //button pressed. Code is almost same only the sound assets are different and color is changed.


            //button to create a set of all the preset sounds.
            set1.setOnClickListener(                            //on clicking set1
                    new View.OnClickListener() {
                // Marks set one as the only selected and disabled set, then swaps the pad bank
                // back to the same resources onCreate loads.
                public void onClick(View v) {

                    //request ad to load
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);

                    //changing all of the sets' color
                    set1.setBackgroundColor(Color.parseColor("#008000"));
                    set1.setTextColor(Color.parseColor("#FFFACD"));
                    set4.setTextColor(Color.parseColor("#000000"));
                    set2.setTextColor(Color.parseColor("#000000"));
                    set3.setTextColor(Color.parseColor("#000000"));
                    set2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set4.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    //disabling set1
                    set1.setEnabled(false);
                    // Re-enabling the other three lets any of them be chosen next, while the
                    // disabled active set can't trigger a release and rebuild of the bank it
                    // already holds.
                    set2.setEnabled(true);
                    set3.setEnabled(true);
                    set4.setEnabled(true);

                    //ready the media players for next iteration
                    //plays clap sound when a set is changed

                    change.start();
                    // releaser frees only the twelve pad players, so the clap started just above
                    // keeps playing; it must run before the fields are reassigned below, since
                    // afterwards the old players could no longer be reached to release them.
                    releaser();

                    //initialize the media players
                    mp = MediaPlayer.create(HomeActivity.this, R.raw.beatbreak);
                    mp1 = MediaPlayer.create(HomeActivity.this, R.raw.rh55_015);
                    mp2 = MediaPlayer.create(HomeActivity.this, R.raw.compressedfill);
                    mp3 = MediaPlayer.create(HomeActivity.this, R.raw.tune2);
                    mp4 = MediaPlayer.create(HomeActivity.this, R.raw.tune3);
                    mp5 = MediaPlayer.create(HomeActivity.this, R.raw.tune4);
                    mp6 = MediaPlayer.create(HomeActivity.this, R.raw.tune5);
                    mp7 = MediaPlayer.create(HomeActivity.this, R.raw.tune6);
                    mp8 = MediaPlayer.create(HomeActivity.this, R.raw.vidgame_points);
                    mp9 = MediaPlayer.create(HomeActivity.this, R.raw.tune10);
                    mp10 = MediaPlayer.create(HomeActivity.this, R.raw.tune11);
                    mp11 = MediaPlayer.create(HomeActivity.this, R.raw.stereo_video);
                    //the set has new tracks to be played
                    //so the corresponding assets need to be prepared
                    prep();

                }
            });

            set2.setOnClickListener(
                    new View.OnClickListener() {
                // Same sequence as set one, with the set-two bank: recolour, enable the other
                // three, clap, release, rebuild, prep; mp again feeds btn1 and mp11 feeds btn12.
                public void onClick(View v) {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);

                    set1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set2.setBackgroundColor(Color.parseColor("#008000"));
                    set2.setTextColor(Color.parseColor("#FFFACD"));
                    set4.setTextColor(Color.parseColor("#000000"));
                    set3.setTextColor(Color.parseColor("#000000"));
                    set1.setTextColor(Color.parseColor("#000000"));
                    set3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set4.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    set1.setEnabled(true);
                    set2.setEnabled(false);
                    set3.setEnabled(true);
                    set4.setEnabled(true);

                    change.start();
                    releaser();

                    //setting up new sound sources
                    mp = MediaPlayer.create(HomeActivity.this, R.raw.finger_ke);
                    mp1 = MediaPlayer.create(HomeActivity.this, R.raw.flute_jazzriff2);
                    mp2 = MediaPlayer.create(HomeActivity.this, R.raw.reggae_brk);
                    mp3 = MediaPlayer.create(HomeActivity.this, R.raw.static_clap);
                    mp4 = MediaPlayer.create(HomeActivity.this, R.raw.tune6);
                    mp5 = MediaPlayer.create(HomeActivity.this, R.raw.bass);
                    mp6 = MediaPlayer.create(HomeActivity.this, R.raw.bass_fart);
                    mp7 = MediaPlayer.create(HomeActivity.this, R.raw.pounder_130);
                    mp8 = MediaPlayer.create(HomeActivity.this, R.raw.boom_chuk);
                    mp9 = MediaPlayer.create(HomeActivity.this, R.raw.clap10);
                    mp10 = MediaPlayer.create(HomeActivity.this, R.raw.conga_roll);
                    mp11 = MediaPlayer.create(HomeActivity.this, R.raw.electrophase);
                    // prep runs after all twelve creates, so it works on the new players rather
                    // than on the ones releaser just freed.
                    prep();
                }
            });

            set3.setOnClickListener(
                    new View.OnClickListener() {
                // Same switch sequence with the set-three bank; only the resources and which set
                // button ends up green and disabled differ.
                public void onClick(View v) {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);

                    set1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set3.setBackgroundColor(Color.parseColor("#008000"));
                    set3.setTextColor(Color.parseColor("#FFFACD"));
                    set4.setTextColor(Color.parseColor("#000000"));
                    set2.setTextColor(Color.parseColor("#000000"));
                    set1.setTextColor(Color.parseColor("#000000"));
                    set4.setBackgroundColor(Color.parseColor("#FFFFFF"));

                    set1.setEnabled(true);
                    set2.setEnabled(true);
                    set3.setEnabled(false);
                    set4.setEnabled(true);

                    change.start();
                    releaser();

                    //setting up new sound sources
                    mp = MediaPlayer.create(HomeActivity.this, R.raw.dark_tekno_bass);
                    mp1 = MediaPlayer.create(HomeActivity.this, R.raw.electricguitar);
                    mp2 = MediaPlayer.create(HomeActivity.this, R.raw.groovupintro);
                    mp3 = MediaPlayer.create(HomeActivity.this, R.raw.fingertshort);
                    mp4 = MediaPlayer.create(HomeActivity.this, R.raw.na);
                    mp5 = MediaPlayer.create(HomeActivity.this, R.raw.thap);
                    mp6 = MediaPlayer.create(HomeActivity.this, R.raw.rh55_014);
                    mp7 = MediaPlayer.create(HomeActivity.this, R.raw.roundclap);
                    mp8 = MediaPlayer.create(HomeActivity.this, R.raw.spaceblast);
                    mp9 = MediaPlayer.create(HomeActivity.this, R.raw.rollitin);
                    mp10 = MediaPlayer.create(HomeActivity.this, R.raw.real_clap);
                    mp11 = MediaPlayer.create(HomeActivity.this, R.raw.reg_break);
                    prep();
                }
            });

            set4.setOnClickListener(
                    new View.OnClickListener(){
                // The colour calls are ordered differently from the other set handlers but leave
                // the same end state: set four green with light text and disabled, the rest white
                // with black text and enabled.
                public void onClick(View v) {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);

                    set1.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set2.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set3.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    set4.setTextColor(Color.parseColor("#FFFACD"));
                    set3.setTextColor(Color.parseColor("#000000"));
                    set2.setTextColor(Color.parseColor("#000000"));
                    set1.setTextColor(Color.parseColor("#000000"));
                    set4.setBackgroundColor(Color.parseColor("#008000"));

                    set1.setEnabled(true);
                    set2.setEnabled(true);
                    set3.setEnabled(true);
                    set4.setEnabled(false);

                    change.start();
                    releaser();

                    //setting up new sound sources
                    mp = MediaPlayer.create(HomeActivity.this, R.raw.analog_alarm_up);
                    mp1 = MediaPlayer.create(HomeActivity.this, R.raw.analog_submarine);
                    mp2 = MediaPlayer.create(HomeActivity.this, R.raw.arrow_hit);
                    mp3 = MediaPlayer.create(HomeActivity.this, R.raw.casiobass);
                    mp4 = MediaPlayer.create(HomeActivity.this, R.raw.check_it_out);
                    mp5 = MediaPlayer.create(HomeActivity.this, R.raw.loud_ge);
                    mp6 = MediaPlayer.create(HomeActivity.this, R.raw.open_na);
                    // A raw resource can appear in more than one bank; each create yields its own
                    // player, so releasing one bank never touches the players of the next.
                    mp7 = MediaPlayer.create(HomeActivity.this, R.raw.vidgame_points);
                    mp8 = MediaPlayer.create(HomeActivity.this, R.raw.conga_rollin);
                    mp9 = MediaPlayer.create(HomeActivity.this, R.raw.evil);
                    mp10 = MediaPlayer.create(HomeActivity.this, R.raw.normalintro);
                    mp11 = MediaPlayer.create(HomeActivity.this, R.raw.fluter_flutter);
                    prep();
                }
            });

            //each pad button when clicked plays its sound and changes color
            btn1.setOnClickListener(
            new View.OnClickListener(){
                // Reads the mp field at click time, so after a set switch this pad plays the new
                // bank's first sound. seekTo(0) before start makes a tap during playback restart
                // the sound from the beginning instead of letting it carry on.
                public void onClick(View v) {

                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);   //request an ad to load

                    mp.seekTo(0);   //resets the position of the media player back to zero
                    mp.start();
                    // Each tap advances the shared colour counter, so tapping the same pad twice
                    // in a row gives it two different tints.
                    chngclr(btn1);
                }
            });

            btn2.setOnClickListener(
                new View.OnClickListener(){
                    // Same rewind, play and recolour as btn1, using mp1; each following pad uses
                    // the player whose number is one below its own.
                    public void onClick(View v) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);   //request an ad to load

                        mp1.seekTo(0);
                        mp1.start();
                        chngclr(btn2);
                    }
            });

            btn3.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);   //request an ad to load

                        mp2.seekTo(0);
                        mp2.start();
                        chngclr(btn3);
                    }
            });

            btn4.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);   //request an ad to load

                        mp3.seekTo(0);
                        mp3.start();
                        chngclr(btn4);
                    }
            });

            btn5.setOnClickListener(
                new View.OnClickListener(){
                    public void onClick(View v) {

                        AdRequest adRequest = new AdRequest.Builder().build();
                        mAdView.loadAd(adRequest);   //request an ad to load

                        mp4.seekTo(0);
                        mp4.start();
                        chngclr(btn5);
                    }
            });

            btn6.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            mp5.seekTo(0);
                            mp5.start();
                            chngclr(btn6);
                        }
                    });

            btn7.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            mp6.seekTo(0);
                            mp6.start();
                            chngclr(btn7);
                        }
                    });

            btn8.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            mp7.seekTo(0);
                            mp7.start();
                            chngclr(btn8);
                        }
                    });

            btn9.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            mp8.seekTo(0);
                            mp8.start();
                            chngclr(btn9);
                        }
                    });

            btn10.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            mp9.seekTo(0);
                            mp9.start();
                            chngclr(btn10);
                        }
                    });

            btn11.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            mp10.seekTo(0);
                            mp10.start();
                            chngclr(btn11);
                        }
                    });

            btn12.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);   //request an ad to load

                            // The last pad uses mp11, the highest-numbered player, which keeps the
                            // pad-number-minus-one mapping through all twelve buttons.
                            mp11.seekTo(0);
                            mp11.start();
                            chngclr(btn12);
                        }
                    });



        }

    //method to change color of the button clicked
    void chngclr(View t) {

        // count is shared by every pad and only grows, so count % 10 walks through the ten cases
        // in turn across all taps; count 13 gives case 3, and the next tap gets case 4. Each tint
        // blends fraction of the target with the rest white: for #00FF00 the red and blue channels
        // come to 255 × 0.12 = 30.6, truncated to 30, and green stays 255, giving roughly (30,
        // 255, 30).
        switch (count % 10) {       //10 colors, each blended from white into the target color

            case 0:
                //change color using method
                t.setBackgroundColor(
                        ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#099FFF"),
                                fraction));
                break;

            case 1:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#CC00FF"),
                                fraction));
                break;

            case 2:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#CCabdC"),
                        fraction));
                break;

            case 3:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#df0e7d"),
                        fraction));
                break;

            case 4:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#00FF00"),
                        fraction));
                break;

            case 5:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#DC143C"),
                        fraction));
                break;

            case 6:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#88CCC1"),
                        fraction));
                break;

            case 7:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#C0CC5C"),
                        fraction));
                break;

            case 8:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#FD5B78"),
                        fraction));
                break;

            case 9:
                t.setBackgroundColor(ColorUtils.blendARGB(
                                Color.parseColor("#FFFFFF"),
                                Color.parseColor("#CCC111"),
                        fraction));
                break;

        }

        // Incremented after the switch, so the first tap since launch uses case 0. If count ever
        // passed Integer.MAX_VALUE it would wrap negative, the remainder would be negative and no
        // case would match, so the background would stay as it was.
        ++count;

    }


    /**
     * Frees all twelve pad players but not change, which onDestroy releases on its own. A freed
     * player stays in its field, so the set listeners assign fresh players right after calling
     * this.
     */
    void releaser() {

        //releases all pad media players before they are replaced or the activity exits

        mp.release();
        mp1.release();
        mp2.release();
        mp3.release();
        mp4.release();
        mp5.release();
        mp6.release();
        mp7.release();
        mp8.release();
        mp9.release();
        mp10.release();
        mp11.release();

    }


    //prepares the media player
    void prep()
    {
        // Prepares every pad player, mp last. The first exception stops the sequence at that
        // player and is discarded, so the set switch that called this still finishes, and the
        // players after it are left as create returned them.
        try {
            mp1.prepare();
            mp2.prepare();
            mp3.prepare();
            mp4.prepare();
            mp5.prepare();
            mp6.prepare();
            mp7.prepare();
            mp8.prepare();
            mp9.prepare();
            mp10.prepare();
            mp11.prepare();
            mp.prepare();
        }
        catch(Exception ex)
        {

        }

    }

    /**
     * The first press only arms the flag and shows a toast; a second press while the flag is set
     * finishes the activity. For example, presses at 0 s and 1.5 s exit, while presses at 0 s and
     * 2.5 s just show the toast twice because the delayed task cleared the flag in between.
     */
    @Override
    public void onBackPressed() {
        //exit only when back is pressed twice within 2 seconds

        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            // Pad players are freed here on a double-back exit as well as in onDestroy.
            releaser();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler is created on the main thread, so the delayed reset runs there too, in
        // sequence with back presses, and needs no locking.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;   //it means that the previous back click was not valid
                //and the user will have to redo it for the App to exit
            }
        }, 2000);   //delay in millis
    }

    //releases every media player when the activity is destroyed, as on exit or rotation
    @Override
    protected void onDestroy() {
        // The pad players and then the clap player are freed before control passes to the
        // superclass.
        releaser();
        change.release();
        super.onDestroy();
    }


    /**
     * Handles only REQUEST_AUDIO_PERMISSION_CODE. The array follows the order in
     * RequestPermissions, RECORD_AUDIO first and WRITE_EXTERNAL_STORAGE second, so index 0 is
     * recording and index 1 storage, and both must be granted for the success toast. An empty
     * array, as when the request is interrupted, shows no toast.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        switch (requestCode) {
            case REQUEST_AUDIO_PERMISSION_CODE:
                if (grantResults.length > 0) {
                    boolean permissionToRecord = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean permissionToStore = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    if (permissionToRecord && permissionToStore) {
                        Toast.makeText(getApplicationContext(), "Permission Granted", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }

    }

    //method to stop the ply media player
    public void pauser() {
        // Pauses and then releases ply, in that order; an exception from either call is caught and
        // its message is shown as a long toast instead of propagating.
        try {
            ply.pause();
            ply.release();
        } catch (Exception err) {
            Toast.makeText(this, err.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //checks whether the user has granted the required permissions or not
    public boolean CheckPermissions() {

        // Both checks use the application context; the method returns true only when both are
        // granted, so missing either one makes onCreate ask for both again.
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.RECORD_AUDIO);

        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;

    }

    //method to request permissions from the user
    private void RequestPermissions() {
        // The order here fixes the grantResults indexes read in onRequestPermissionsResult;
        // swapping the two entries would swap which result counts as recording and which as
        // storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_AUDIO_PERMISSION_CODE);
    }

}
