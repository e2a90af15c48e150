/*
 * Builds a photo mosaic from a list of image paths, shows one photo over it with adjustable
 * transparency, and lets the user add text stickers, choose a border frame, pick a different
 * foreground photo and save the composed layout. onCreate wires the views, ads, seek bars and text
 * panel, then waits 2.5 seconds before loading thumbnails and drawing the first mosaic. Each
 * release of the size bar runs the same two steps again in a MosaicBuildTask. The size bar writes
 * the shared fields tileCount, tileStep and progress, and the mosaic code reads them. Saving
 * captures imageLayout as a bitmap and passes its temporary file to SaveAndShareActivity.
 */
package com.garvatra.activities;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.mylib.stickerview.Sticker;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.app.mylib.util.LibConst;
import com.qualavan.AppConstant;
import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.SaveAndShareActivity;
import com.qualavan.mirrorlab.appfragment.Fragment_Text;
import com.qualavan.mirrorlab.apputil.CompressImage;
import com.qualavan.mirrorlab.apputil.CustomViewPager;
import com.qualavan.mirrorlab.apputil.DataBinder;
import com.qualavan.mirrorlab.apputil.RecyclerItemClickListener;
import com.qualavan.mirrorlab.creationmodel.Frame;
import com.qualavan.mirrorlab.mirroradapter.FrameAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * A single onClick receives clicks from every tool button and from the image areas, and tells them
 * apart by view id.
 */
public class ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These are static, so they hold the display size from the most recently created instance of
     * this activity.
     */
    public static int screenHeight;
    public static int screenWidth;
    /**
     * Created by loadInterAds, which onCreate calls before any click can reach showInterstitialAd.
     */
    InterstitialAd interstitialAd;
    private FrameAdapter frameAdapter;
    private CustomViewPager textViewPager;
    /**
     * File path of the photo most recently picked from the gallery in onActivityResult.
     */
    String imagePath;
    /**
     * Shared by the interstitial and banner loads. Each load builds a new request into this field
     * before using it.
     */
    private AdRequest adRequest;
    /**
     * onCreate replaces this list with Const.horizontalList. The first entry becomes the
     * foreground photo, and every entry supplies mosaic tiles.
     */
    ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Creates the interstitial, sets its unit id and starts the first load, then attaches the
     * listener. Any exception is printed and swallowed, so the activity keeps running without ads.
     */
    public void loadInterAds() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppConstant.INTERSTITIAL);
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    adRequest = new AdRequest.Builder().build();
                    // Reloads as soon as an ad closes so the next showInterstitialAd has one
                    // ready.
                    interstitialAd.loadAd(adRequest);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the ad only when a load has finished. A tap while the ad is still loading does nothing
     * here and never waits.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Builds a smart banner in code and adds it to the adView container from the layout. Any
     * exception is ignored, so a missing container only leaves the banner out.
     */
    private void loadBannerAd(){
        try {

            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConstant.BANNER);

            ((RelativeLayout) findViewById(R.id.adView)).addView(adView);
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } catch (Exception e) {
        }
    }
    /**
     * Makes the layout's toolbar the action bar with a custom back indicator. The title goes into
     * a TextView inside the toolbar rather than the action bar title.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText("Mix Photo Maker");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the activity. Any other item returns false, so the framework's default
        // handling runs for it.
        boolean value = true;
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                value = false;
        }
        return value;
    }

    /**
     * Order matters here. initViews must run before mainImage and the seek bars are used, and
     * stickerView must be assigned before setupTextPanel attaches its listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is set before setContentView, so the first layout pass already uses the whole
        // screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mosiac_activity_image_editing);
        loadInterAds();
        loadBannerAd();
        setupToolbar();
        initViews();

        // Reads the current display size into the static screen fields.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        screenHeight = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;

        // This assigns the shared list itself, not a copy. Later changes to Const.horizontalList
        // are seen through selectedPaths.
        selectedPaths = Const.horizontalList;
        // Loads the first path synchronously on the main thread at a 500 x 500 target size. An
        // empty list throws IndexOutOfBoundsException here.
        mainImage.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + selectedPaths.get(0), new ImageSize(500, 500)));
        mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // imageAlpha starts at 0.5. The opacity bar is set to 125 before its listener is attached,
        // so the alpha changes to 125 / 255, about 0.49, only once the user moves the bar.
        mainImage.setAlpha(imageAlpha);

        /** Preparing Size Seekbar **/
        sizeSeekBar.setMax(50);
        // This is set before the listener is attached below, so no callback fires and the progress
        // field stays 0 until the user moves the bar. The first mosaic therefore uses tileCount 10,
        // tileStep 100 and cropCenter's default half-size tile.
        sizeSeekBar.setProgress(25);


        // An array snapshot of the paths. loadThumbnails walks it, and applyMosaic uses its length
        // as the bound for random tile indices.
        imagePaths = selectedPaths.toArray(new String[0]);
        thumbnails = new ArrayList<>();
        // A starting grid of 10 cells per side at 100 pixels, which fills the 1000-pixel canvas
        // exactly.
        tileCount = 10;
        tileStep = 100;

        stickerView = (StickerView) findViewById(R.id.sticker_view);

        // The white background shows wherever the stickers leave the sticker view uncovered.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // A static flag that stays false until a text sticker has been added. While it is false,
        // the text button resets the text panel to its defaults.
        StickerView.isStickerTouch = false;

        // The Handler is created on the main thread, so the delayed runnable runs there as well.
        // Inside applyMosaic, runOnUiThread then runs its action immediately. Any exception in the
        // two steps is swallowed.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadThumbnails();
                    applyMosaic();
                } catch (Exception e) {
                }
            }
        }, 2500);

        // The opacity bar covers 0..255 so its value maps straight onto an alpha fraction.
        opacitySeekBar.setMax(255);
        opacitySeekBar.setProgress(125);

        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d("imageAlpha", "..." + imageAlpha);
                // Converts bar progress to a 0..1 alpha. For example, 200 gives 200 / 255 ≈ 0.78.
                // The log line above runs first, so it prints the previous alpha.
                imageAlpha = progress / 255.0f;
                mainImage.setAlpha(imageAlpha);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the activity field rather than the parameter, on every move. The value is
                // therefore final by the time onStopTrackingTouch reads it and cropCenter reads it
                // in the background.
                ImageEditingActivity.this.progress = progress + 5;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Here progress is the activity field, not a seek bar value, because this callback
                // has no parameter of that name. It holds bar progress plus 5, so it runs 5..55
                // and tileCount runs 5..17. For example, field 30 gives tileCount 4 + 7 = 11 and
                // tileStep 1000 / 11 = 90.
                tileCount = 4 + progress / 4;
                // Integer division keeps tileCount * tileStep at or below 1000 (11 * 90 = 990), so
                // the grid step never overshoots the 1000-pixel canvas. tileCount is at least 5
                // here, so the division is always defined.
                tileStep = 1000 / tileCount;
                // Rebuilds on a background thread. Thumbnails are decoded again from every path
                // before the new grid is drawn.
                new MosaicBuildTask().execute();
                Log.d("Progress...", "tileCount: " + tileCount + "tileStep: " + tileStep + "Progress: " + progress);
            }
        });

        /** For Text Sticker **/
        setupTextPanel();

    }

    /**
     * Fills the frame list, binds it to a horizontal RecyclerView, looks up every panel and
     * button, registers click listeners and loads the slide animations.
     */
    private void initViews() {

        // clear runs on the empty list created at field initialization. The next line replaces the
        // list with the one DataBinder returns, and the adapter and click handler both use that
        // list.
        frames.clear();
        frames = DataBinder.fetchMirrorFrame();

        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirrorFrame);
        // activity is set to this at construction, so it is already non-null here.
        LinearLayoutManager cropLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        frameRecycler.setLayoutManager(cropLayoutManager);
        frameAdapter = new FrameAdapter(activity, frames);
        frameRecycler.setAdapter(frameAdapter);


        borderLayout = (RelativeLayout) findViewById(R.id.borderRelative);

        opacityButton = (LinearLayout) findViewById(R.id.img_opacity);
        frameLayout = (LinearLayout) findViewById(R.id.layout_mirror_frame);
        pickButton = (LinearLayout) findViewById(R.id.img_pick);
        sizeButton = (LinearLayout) findViewById(R.id.img_size);
        textButton = (LinearLayout) findViewById(R.id.img_text);
        mainImage = (ImageView) findViewById(R.id.mainImage);
        imageLayout = (RelativeLayout) findViewById(R.id.imageLayout);
        opacityLayout = (LinearLayout) findViewById(R.id.seekbarLay);
        sizeLayout = (LinearLayout) findViewById(R.id.seekbarLaySize);
        seekBarLayout = (RelativeLayout) findViewById(R.id.seekbarlayout);

        opacitySeekBar = (SeekBar) findViewById(R.id.seekbar);
        frameSelectionButton = (LinearLayout) findViewById(R.id.frameselection);
        frameSelectionButton.setOnClickListener(this);
        sizeSeekBar = (SeekBar) findViewById(R.id.seekbarSize);
        imageFitLayout = (RelativeLayout) findViewById(R.id.imageFitlayout);

        textSizeLayout = (RelativeLayout) findViewById(R.id.seekbarlayoutforText);
        saveLayout = (LinearLayout) findViewById(R.id.save);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_rel);

        //for click listener
        opacityButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        sizeButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        imageFitLayout.setOnClickListener(this);
        mainImage.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        parentLayout.setOnClickListener(this);

        //set animation...
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Position 0 clears the border to the transparent background. Any other position uses that
        // frame's image resource as borderLayout's background. The adapter is told the selection
        // as a string and then redraws every row.
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                if (position == 0) {
                    borderLayout.setBackgroundResource(R.drawable.transparent_background);
                } else {
                    borderLayout.setBackgroundResource(frames.get(position).getImage());
                }
                frameAdapter.selection(String.valueOf(position));
                frameAdapter.notifyDataSetChanged();

            }
        }));
    }

    /**
     * Inflates the text-sticker pager into its tab container and sets up four pages of
     * Fragment_Text, each with an icon tab. It then registers the page listener that controls the
     * keyboard and the sticker listener that selects text stickers.
     */
    private void setupTextPanel() {

        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        this.textInput = (EditText) this.findViewById(R.id.addTxtEditText);
        this.textFullLayout = (LinearLayout) this.findViewById(R.id.textFullLayout);

        LayoutInflater li = LayoutInflater.from(this);
        ViewGroup tabSticker = (ViewGroup) findViewById(R.id.tabTextSticker);
        tabSticker.addView(li.inflate(R.layout.viewpager_text_sticker, tabSticker, false));
        textViewPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);
        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);

        textViewPager.setPagingEnabled(false);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tab = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                // The cast requires the tab layout's root view to be an ImageView.
                ImageView tabIcon = (ImageView) tab;
                switch (position) {
                    case 0:
                        tabIcon.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_btn));
                        break;
                    case 1:
                        tabIcon.setImageDrawable(getResources().getDrawable(R.drawable.font_style_btn));
                        break;
                    case 2:
                        tabIcon.setImageDrawable(getResources().getDrawable(R.drawable.font_color_btn));
                        break;
                    case 3:
                        tabIcon.setImageDrawable(getResources().getDrawable(R.drawable.adjust_btn));
                        break;
                    default:
                        // Four pages are added below, so positions 0..3 are the only ones
                        // requested, and this branch cannot be reached with this adapter.
                        throw new IllegalStateException("Invalid position: " + position);
                }
                return tab;
            }
        });

        final FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));

        final FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        textViewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(textViewPager);
        // Opens on page 1. This runs before the page listener is attached, so no keyboard call
        // happens at start-up.
        textViewPager.setCurrentItem(1, true);

        textViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 carries the keyboard icon, so selecting it shows the soft keyboard for
                // textInput, and every other page hides it.
                if (position == 0) {
                    Fragment_Text.showSoftKeyboard(inputMethodManager, textInput);
                } else {
                    Fragment_Text.dismissSoftKeyboard(inputMethodManager, textInput);
                }
            }
        });


        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers react to a click. Other sticker types are left to the view's
                // own handling.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    // Clearing the selection makes the next addTextSticker create a new sticker
                    // instead of writing to the deleted one.
                    selectedTextSticker = null;
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // Selects the tapped sticker for editing and copies its text, typeface, color and
                // alpha into textInput. addTextSticker later writes these back into the same
                // sticker because selectedTextSticker is non-null.
                if (sticker instanceof TextSticker) {
                    selectedTextSticker = (TextSticker) sticker;
                    textFullLayout.setVisibility(View.VISIBLE);
                    String enteredText = selectedTextSticker.getText().toString();
                    textInput.setText(enteredText);
                    textInput.setTypeface(selectedTextSticker.getTypeface());
                    textInput.setTextColor(selectedTextSticker.getTextColor());
                    int alpha = selectedTextSticker.getAlpha();
                    textInput.getPaint().setAlpha(alpha);
                    textViewPager.setCurrentItem(1, true);
                }
            }
        });
    }

    //for click listener...
    @Override
    public void onClick(View v) {
        // Each branch hides the other tool panels before toggling its own. The opacity, size,
        // image, background and save taps also try to show the interstitial.
        switch (v.getId()) {
            case R.id.img_opacity:
                showInterstitialAd();
                if (this.textSizeLayout.getVisibility() == View.VISIBLE)
                    this.textSizeLayout.setVisibility(View.INVISIBLE);

                //out of opacity and text

                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {
                    this.seekBarLayout.setVisibility(View.INVISIBLE);
                }
                this.sizeLayout.setVisibility(View.INVISIBLE);
                // Toggles the opacity panel. A hidden panel slides up into view, while a visible
                // one slides down and also hides the frame list.
                if (this.opacityLayout.getVisibility() == View.INVISIBLE) {
                    this.opacityLayout.startAnimation(slideUpAnimation);
                    this.opacityLayout.setVisibility(View.VISIBLE);
                } else {
                    if (this.frameLayout.getVisibility() == View.VISIBLE)
                        this.frameLayout.setVisibility(View.INVISIBLE);


                    this.opacityLayout.startAnimation(slideDownAnimation);
                    this.opacityLayout.setVisibility(View.INVISIBLE);

                }
                break;

            // Shows the frame list. In both branches below the size panel ends up invisible, and
            // only the animation played differs.
            case R.id.frameselection:
                if (this.textSizeLayout.getVisibility() == View.VISIBLE)
                    this.textSizeLayout.setVisibility(View.INVISIBLE);

                if (frameLayout.getVisibility() == View.INVISIBLE) {
                    frameLayout.setVisibility(View.VISIBLE);

                }
                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {
                    this.seekBarLayout.setVisibility(View.INVISIBLE);

                }
                if (this.sizeLayout.getVisibility() == View.VISIBLE) {
                    this.sizeLayout.setVisibility(View.INVISIBLE);
                    this.sizeLayout.startAnimation(slideUpAnimation);
                } else {
                    this.sizeLayout.setVisibility(View.INVISIBLE);
                    this.sizeLayout.startAnimation(slideDownAnimation);
                }

                break;

            // A tap on the mosaic area closes all four panels, each with a slide-down animation
            // when it was visible.
            case R.id.imageFitlayout:
                if (this.textSizeLayout.getVisibility() == View.VISIBLE) {
                    this.textSizeLayout.setVisibility(View.INVISIBLE);
                    this.textSizeLayout.startAnimation(slideDownAnimation);
                }
                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {
                    this.seekBarLayout.setVisibility(View.INVISIBLE);
                    this.seekBarLayout.startAnimation(slideDownAnimation);
                }
                if (this.opacityLayout.getVisibility() == View.VISIBLE) {
                    this.opacityLayout.setVisibility(View.INVISIBLE);
                    this.opacityLayout.startAnimation(slideDownAnimation);
                }
                if (this.sizeLayout.getVisibility() == View.VISIBLE) {
                    this.sizeLayout.setVisibility(View.INVISIBLE);
                    this.sizeLayout.startAnimation(slideDownAnimation);
                }
                break;

            case R.id.img_size:
                showInterstitialAd();
                if (this.textSizeLayout.getVisibility() == View.VISIBLE)
                    this.textSizeLayout.setVisibility(View.INVISIBLE);

                if (frameLayout.getVisibility() == View.VISIBLE)
                    frameLayout.setVisibility(View.INVISIBLE);

                //out of opacity and text
                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {

                    this.seekBarLayout.setVisibility(View.INVISIBLE);

                }
                // Toggles the size panel with a slide up or slide down. The opacity panel is
                // always hidden afterwards.
                if (this.sizeLayout.getVisibility() == View.INVISIBLE) {
                    this.sizeLayout.setVisibility(View.VISIBLE);
                    this.sizeLayout.startAnimation(slideUpAnimation);
                } else {
                    this.sizeLayout.setVisibility(View.INVISIBLE);
                    this.sizeLayout.startAnimation(slideDownAnimation);
                }
                // Reapplies the current opacity to the foreground photo.
                mainImage.setAlpha(imageAlpha);
                this.opacityLayout.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_pick:


                if (this.textSizeLayout.getVisibility() == View.VISIBLE)
                    this.textSizeLayout.setVisibility(View.INVISIBLE);
                //out of size edit and opacity and text
                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {

                    this.seekBarLayout.setVisibility(View.INVISIBLE);
                }
                this.opacityLayout.setVisibility(View.INVISIBLE);
                this.sizeLayout.setVisibility(View.INVISIBLE);
                // Request code 1 here must match the case in onActivityResult that reads the
                // picked image.
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, 1);
                break;
            case R.id.img_text:

                if (this.textSizeLayout.getVisibility() == View.VISIBLE)
                    this.textSizeLayout.setVisibility(View.INVISIBLE);


                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {
                    this.seekBarLayout.setVisibility(View.INVISIBLE);

                }
                this.sizeLayout.setVisibility(View.INVISIBLE);
                this.opacityLayout.setVisibility(View.INVISIBLE);
                this.textFullLayout.setVisibility(View.VISIBLE);
                // Until a sticker has been added, opening the panel resets its defaults and drops
                // any selection, so the next add creates a new sticker.
                if (!StickerView.isStickerTouch) {
                    Fragment_Text.setDefaultValues(textInput, activity);
                    selectedTextSticker = null;
                }
                break;
            case R.id.mainImage:
                showInterstitialAd();
                if (this.textSizeLayout.getVisibility() == View.VISIBLE) {
                    this.textSizeLayout.setVisibility(View.INVISIBLE);
                    this.textSizeLayout.startAnimation(slideDownAnimation);
                }

                //out of opacity and text
                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {
                    this.seekBarLayout.setVisibility(View.INVISIBLE);
                    this.seekBarLayout.startAnimation(slideDownAnimation);
                }
                if (this.opacityLayout.getVisibility() == View.VISIBLE) {
                    this.opacityLayout.setVisibility(View.INVISIBLE);
                    this.opacityLayout.startAnimation(slideDownAnimation);
                }
                if (this.sizeLayout.getVisibility() == View.VISIBLE) {
                    this.sizeLayout.setVisibility(View.INVISIBLE);
                    this.sizeLayout.startAnimation(slideDownAnimation);
                }
                break;
            case R.id.parent_rel:
                showInterstitialAd();
                if (this.textSizeLayout.getVisibility() == View.VISIBLE) {
                    this.textSizeLayout.setVisibility(View.INVISIBLE);
                    this.textSizeLayout.startAnimation(slideDownAnimation);
                }

                //out of opacity and text
                if (this.seekBarLayout.getVisibility() == View.VISIBLE) {
                    this.seekBarLayout.setVisibility(View.INVISIBLE);
                    this.seekBarLayout.startAnimation(slideDownAnimation);
                }
                if (this.opacityLayout.getVisibility() == View.VISIBLE) {
                    this.opacityLayout.setVisibility(View.INVISIBLE);
                    this.opacityLayout.startAnimation(slideDownAnimation);
                }
                if (this.sizeLayout.getVisibility() == View.VISIBLE) {
                    this.sizeLayout.setVisibility(View.INVISIBLE);
                    this.sizeLayout.startAnimation(slideDownAnimation);
                }
                break;

            case R.id.save:
                showInterstitialAd();
                // The sticker view is locked while saveImage captures the layout and unlocked
                // right after. saveImage runs synchronously, so the capture happens while the view
                // is locked.
                if (!stickerView.isLocked()) {
                    stickerView.setLocked(true);
                }
                saveRequested = true;
                if (this.textSizeLayout.getVisibility() == View.VISIBLE)
                    this.textSizeLayout.setVisibility(View.INVISIBLE);

                saveImage();
                stickerView.setLocked(false);

                break;
            default:
                break;
        }
    }


    /**
     * Captures imageLayout's drawing cache, which includes every child drawn inside it, and writes
     * it to a temporary file. The path and store name go to SaveAndShareActivity, and the same
     * bitmap is kept in Utils.savedBitmap.
     */
    private void saveImage() {

        // Enables the drawing cache before it is read, so getDrawingCache can build a bitmap of
        // the layout.
        imageLayout.setDrawingCacheEnabled(true);
        Utils.savedBitmap = imageLayout.getDrawingCache();
        File imageFile = CompressImage.tempImage(getApplicationContext(), imageLayout.getDrawingCache());
        Intent intent = new Intent(getApplicationContext(), SaveAndShareActivity.class);
        intent.putExtra(LibConst.INT_IMAGEPATH, imageFile.getAbsolutePath());
        intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_2));
        startActivity(intent);

        // The slide transition applies to the SaveAndShareActivity start just above it.
        overridePendingTransition(R.anim.anim_slide_in_left,
                R.anim.anim_slide_out_left);

    }

    /**
     * Inserts a MediaStore row that points at filePath, with the current time as the date taken
     * and a JPEG MIME type. It writes no file, so the file must already exist at that path.
     */
    public static void addImageToGallery(final String filePath, final Context context) {

        ContentValues values = new ContentValues();

        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.MediaColumns.DATA, filePath);

        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.
        this.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK && imageReturnedIntent != null) {
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Queries the DATA column for the returned URI, reads the path from the first
                    // row, then loads it at 500 x 500 like the initial photo.
                    Cursor cursor = getContentResolver().query(imageReturnedIntent.getData(), filePathColumn, null, null, null);
                    assert cursor != null;
                    cursor.moveToFirst();
                    this.imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    this.mainImage.setImageBitmap(ImageLoader.getInstance().loadImageSync("file://" + this.imagePath, new ImageSize(500, 500)));
                    cursor.close();
                }
                break;
        }
    }


    /**
     * Decodes a bitmap from the app's assets. It returns null when the asset cannot be opened, and
     * BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getBitmapFromAsset(final Context context, final String name) {
        Bitmap b = null;
        try {
            InputStream in = context.getAssets().open(name);
            b = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Fills each grid cell with a random thumbnail cropped by cropCenter and drawn unscaled at its
     * top-left corner. The tile size is the crop side, not tileStep. With the starting values,
     * tiles are 100 pixels on a 100-pixel step and meet exactly. With progress 30, tileCount is 11
     * and tileStep 90 while tiles stay 100, so neighbours overlap by 10 pixels.
     */
    private void applyMosaic() {
        try {
            // This is a fixed 1000 x 1000 ARGB_8888 canvas, about 4,000,000 bytes. tileStep is
            // derived from this same 1000, so both must change together.
            final Bitmap result = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
            // A fresh Random on each run gives a different arrangement on every rebuild.
            Random rnd = new Random();
            Canvas canvas = new Canvas(result);


            // Five extra rows and columns are drawn beyond tileCount so the grid reaches past the
            // canvas edge, and tiles landing outside 1000 x 1000 are clipped. With tileCount 10
            // and tileStep 100, rows and columns 10 to 14 start at 1000 or more and draw nothing
            // visible.
            for (int i = 0; i < tileCount + 5; i++) {
                for (int j = 0; j < tileCount + 5; j++) {
                    // The random index is bounded by imagePaths.length, which matches thumbnails
                    // because loadThumbnails adds one entry per path. An empty path array makes
                    // nextInt throw, and the catch below prints that exception.
                    canvas.drawBitmap(cropCenter(thumbnails.get(rnd.nextInt(imagePaths.length))), j * tileStep, i * tileStep, null);

                }
            }

            // MosaicBuildTask runs this off the main thread, so the view is changed on it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageFitLayout.setBackground(new BitmapDrawable(getResources(), result));
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes each path in two passes. The first reads only the bounds, and the second decodes
     * with a power-of-two sample size so the decoded bitmap stays small before it is cropped to
     * 200 x 200.
     */
    private void loadThumbnails() {
        ArrayList<Bitmap> loaded = new ArrayList<>();
        for (String path : imagePaths) {
            BitmapFactory.Options sizeOnlyOptions = new BitmapFactory.Options();
            sizeOnlyOptions.inJustDecodeBounds = true;

            BitmapFactory.decodeFile(path, sizeOnlyOptions);
            int width = sizeOnlyOptions.outWidth;
            int height = sizeOnlyOptions.outHeight;
            int sampleSize = 1;

            // Halves both sides until neither is over 200. For a 4000 x 3000 image, this goes 2000
            // x 1500, 1000 x 750, 500 x 375, 250 x 187, then 125 x 93, giving sampleSize 32.
            while (width > 200 || height > 200) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;

            }

            BitmapFactory.Options roughOptions = new BitmapFactory.Options();
            roughOptions.inSampleSize = sampleSize;

            Bitmap roughBitmap = BitmapFactory.decodeFile(path, roughOptions);
            // extractThumbnail scales and center-crops the rough bitmap to exactly 200 x 200, so
            // every tile source has the same size whatever the photo's aspect ratio.
            Bitmap resizedBitmap = ThumbnailUtils.extractThumbnail(roughBitmap, 200, 200);
            // Keeps entries in the same order as imagePaths.
            loaded.add(resizedBitmap);
        }
        // Each run fills its own list and then replaces the old set, so runs neither grow it nor
        // append to the same list at once.
        thumbnails = loaded;
    }

    /**
     * Picks a square side from the progress field and crops the bitmap to that square with
     * extractThumbnail. For the 200 x 200 thumbnails: 5..15 gives 200, 16..25 gives 133, 45 and
     * above gives 66, and any other value, including the starting 0 and 26..44, gives 100. For
     * example, progress 10 gives tileCount 6, tileStep 166 and 200-pixel tiles, which overlap by
     * 34 pixels.
     */
    public Bitmap cropCenter(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Log.d("dimen", "dimen : " + side + " Progress: " + progress);


        if (progress >= 5 && progress <= 15) {
            side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Log.d("dimen", "under if.. : " + side + " Progress: " + progress);
        } else if (progress >= 16 && progress <= 25) {

            side = Math.min((bitmap.getWidth() * 2) / 3, (bitmap.getHeight() * 2) / 3);
            Log.d("dimen", "under if.. : " + side + " Progress: " + progress);
        } else if (progress >= 45) {

            side = Math.min(bitmap.getWidth() / 3, bitmap.getHeight() / 3);
            Log.d("dimen", "under if.. : " + side + " Progress: " + progress);
        }

        return ThumbnailUtils.extractThumbnail(bitmap, side, side);

    }






    /**
     * Sizes viewBG to the measured text box and builds a background drawable from Fragment_Text's
     * settings. It then updates the selected sticker, or creates one when none is selected. Empty
     * text skips all sticker work but still closes the panel.
     */
    public void addTextSticker(View view) {
        View viewBG = findViewById(R.id.viewBG);
        String enteredText = textInput.getText().toString();
        int viewWidth = textInput.getMeasuredWidth();
        int viewHeight = textInput.getMeasuredHeight();

        // viewBG takes textInput's measured size so any background drawn through it matches the
        // text box.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewBG.getLayoutParams();
        layoutParams.height = viewHeight;
        layoutParams.width = viewWidth;
        viewBG.setLayoutParams(layoutParams);
        viewBG.requestLayout();

        if (!textInput.getText().toString().equals("")) {
            if (selectedTextSticker != null) {
                selectedTextSticker.setText(enteredText);
                selectedTextSticker.setTypeface(textInput.getTypeface());
                selectedTextSticker.setTextColor(textInput.getCurrentTextColor());
                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);

                // A background is built only when Fragment_Text enables one. Otherwise the sticker
                // keeps the transparent drawable.
                if (Fragment_Text.bgStatus) {
                    if (Fragment_Text.currentBg == 0) {

                        // currentBg 0 tints the stroke rectangle with bgColor, draws it at its own
                        // size, then scales it to the text box.
                        Drawable dr = activity.getResources().getDrawable(R.drawable.stroke_rect);

                        dr.setColorFilter(new LightingColorFilter(Fragment_Text.bgColor, Fragment_Text.bgColor));


                        int bitmapWidth = dr.getIntrinsicWidth();
                        // Intrinsic sizes are -1 for drawables with no size, so each side is
                        // raised to at least 1 to keep createBitmap valid.
                        bitmapWidth = bitmapWidth > 0 ? bitmapWidth : 1;
                        int bitmapHeight = dr.getIntrinsicHeight();
                        bitmapHeight = bitmapHeight > 0 ? bitmapHeight : 1;

                        Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        dr.draw(canvas);


                        Bitmap bitmap = Bitmap.createScaledBitmap(bm, viewWidth, viewHeight, true);

                        drawable = new BitmapDrawable(getResources(), bitmap);
                        // Converts a 0..100 percentage to 0..255. For example, 40 gives round(0.4
                        // * 255) = 102.
                        drawable.setAlpha(Math.round((Fragment_Text.opacityBGProgress / 100.0f) * 255));

                    } else {
                        // In this branch bgColor is passed as a drawable resource id. The decoded
                        // bitmap is tiled across viewBG and then drawn into a bitmap the size of
                        // the text box.
                        BitmapDrawable d = new BitmapDrawable(getResources(),
                                BitmapFactory.decodeResource(getResources(),
                                        Fragment_Text.bgColor));

                        d.setTileModeXY(Shader.TileMode.REPEAT,
                                Shader.TileMode.REPEAT);
                        viewBG.setBackgroundDrawable(d);

                        Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        // Lays viewBG out at its current bounds so draw paints at the size set
                        // above.
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), bm);


                        drawable.setAlpha(Math.round((Fragment_Text.opacityBGProgress / 100.0f) * 255));
                    }
                }
                selectedTextSticker.setDrawable(drawable);
                selectedTextSticker.setTextShadowColor(Fragment_Text.shadowRadius, Fragment_Text.shadowX, Fragment_Text.shadowY, Fragment_Text.shadowColor);
                // Takes the alpha from textInput's paint, which a double tap filled from this
                // sticker.
                selectedTextSticker.setAlpha(textInput.getPaint().getAlpha());
                selectedTextSticker.resizeText();
                stickerView.invalidate();
            } else {
                Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (Fragment_Text.bgStatus) {
                    if (Fragment_Text.currentBg == 0) {
                        // The same background construction as the edit branch, for a new sticker.
                        Drawable dr = activity.getResources().getDrawable(R.drawable.stroke_rect);

                        dr.setColorFilter(new LightingColorFilter(Fragment_Text.bgColor, Fragment_Text.bgColor));

                        int bitmapWidth = dr.getIntrinsicWidth();
                        bitmapWidth = bitmapWidth > 0 ? bitmapWidth : 1;
                        int bitmapHeight = dr.getIntrinsicHeight();
                        bitmapHeight = bitmapHeight > 0 ? bitmapHeight : 1;

                        Bitmap bm = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        dr.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        dr.draw(canvas);

                        Bitmap bitmap = Bitmap.createScaledBitmap(bm, viewWidth, viewHeight, true);
                        drawable = new BitmapDrawable(getResources(), bitmap);

                        drawable.setAlpha(Math.round((Fragment_Text.opacityBGProgress / 100.0f) * 255));
                    } else {
                        BitmapDrawable d = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), Fragment_Text.bgColor));

                        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        viewBG.setBackgroundDrawable(d);

                        Bitmap bm = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bm);
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), bm);

                        drawable.setAlpha(Math.round((Fragment_Text.opacityBGProgress / 100.0f) * 255));
                    }
                }
                // The new sticker is added and then made the selection, so the next add edits it.
                // The typeface and text color are applied only when Fragment_Text has set them,
                // and the alpha comes from its 0..100 text opacity.
                newTextSticker = new TextSticker(getApplicationContext());
                newTextSticker.setDrawable(drawable);
                newTextSticker.setText(enteredText);
                newTextSticker.resizeText();
                stickerView.addSticker(newTextSticker);
                selectedTextSticker = newTextSticker;
                if (Fragment_Text.fontTypeface != null)
                    selectedTextSticker.setTypeface(Fragment_Text.fontTypeface);
                selectedTextSticker.setTextShadowColor(Fragment_Text.shadowRadius, Fragment_Text.shadowX, Fragment_Text.shadowY, Fragment_Text.shadowColor);
                if (Fragment_Text.currentColor == 0)
                    selectedTextSticker.setTextColor(Fragment_Text.txtColor);
                selectedTextSticker.setAlpha(Math.round((Fragment_Text.opacityTxtProgress / 100.0f) * 255));

                stickerView.invalidate();
            }
            // From here on, the text button no longer resets the panel defaults.
            StickerView.isStickerTouch = true;
            // Resets viewBG to wrap content after it was temporarily sized to the text box.
            viewBG.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            viewBG.requestLayout();
        }
        // Closes the text panel, hides the keyboard if the keyboard page is showing, and returns
        // to page 1 for the next opening.
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            textFullLayout.setVisibility(View.GONE);
            if (textViewPager.getCurrentItem() == 0) {
                Fragment_Text.dismissSoftKeyboard(inputMethodManager, textInput);
            }
            textViewPager.setCurrentItem(1);
        }
    }

    /**
     * Runs loadThumbnails and then applyMosaic off the main thread. Any exception is swallowed,
     * and the mosaic reaches the screen through applyMosaic's runOnUiThread, not onPostExecute.
     */
    private class MosaicBuildTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                loadThumbnails();
                applyMosaic();
            } catch (Exception e) {
            }


            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }


    final int mode = 1;

    /**
     * Frame entries for the border list. The click handler treats index 0 as no frame.
     */
    ArrayList<Frame> frames = new ArrayList<>();
    String[] imagePaths;
    ImageView mainImage;
    StickerView stickerView;
    /**
     * 200 x 200 bitmaps in imagePaths order. loadThumbnails replaces this list as a whole.
     */
    ArrayList<Bitmap> thumbnails;
    RelativeLayout parentLayout;
    ArrayList<View> views = new ArrayList<>();
    /**
     * Grid step in pixels on the 1000-pixel canvas, equal to 1000 / tileCount.
     */
    public int tileStep;
    /**
     * Cells per side that fill the canvas. applyMosaic draws five more rows and columns than this.
     */
    public int tileCount;
    Animation slideDownAnimation;
    Animation slideUpAnimation;
    RecyclerView frameRecycler;
    LinearLayout pickButton, sizeButton, textButton, opacityButton, frameSelectionButton;
    RelativeLayout imageLayout;
    RelativeLayout imageFitLayout;
    RelativeLayout seekBarLayout;
    RelativeLayout textSizeLayout;
    RelativeLayout borderLayout;
    LinearLayout sizeLayout, textFullLayout;
    LinearLayout saveLayout;
    LinearLayout opacityLayout;
    LinearLayout frameLayout;
    SeekBar opacitySeekBar;
    SeekBar sizeSeekBar;
    EditText textInput;
    InputMethodManager inputMethodManager;
    TextSticker newTextSticker;
    TextSticker selectedTextSticker;
    DisplayMetrics displayMetrics;
    Activity activity = this;
    /**
     * Size bar value plus 5 (5..55), or 0 until the bar is first moved. Both cropCenter and the
     * tileCount formula read it.
     */
    int progress = 0;
    /**
     * Foreground photo alpha from 0 to 1. The opacity bar sets it, and the size button reapplies
     * it.
     */
    float imageAlpha = .5f;
    boolean saveRequested = false;
    int initialCount = 0;
}
