/*
 * Lets the user turn one image, whose path arrives in the launching intent, into a mirrored or
 * 3D-shaped collage, then add a filter, text stickers and a border frame before exporting the
 * result. Four horizontal pickers (mirror layouts, 3D shapes, filters, frames) report picks back
 * through callback methods, and a bottom tab pager with paging disabled decides which picker is
 * showing. The text tab opens a full-screen text editor instead. currentBitmap is the shared
 * working image: each mirror or 3D pick reloads it, or takes filteredBitmap once a filter has been
 * rendered, and then deals flipped copies out to the touch image views. The done menu item
 * captures captureLayout into a bitmap and a temporary file and starts the save screen.
 */
package com.qualavan.mirrorlab.mirroractivity.mirror;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.mylib.grid3d.TouchImageView;
import com.app.mylib.stickerview.Sticker;
import com.app.mylib.stickerview.StickerView;
import com.app.mylib.stickerview.TextSticker;
import com.app.mylib.util.LibConst;
import com.qualavan.AppConstant;
import com.qualavan.mirrorlab.R;
import com.qualavan.mirrorlab.SaveAndShareActivity;
import com.qualavan.mirrorlab.appfragment.Fragment_Empty;
import com.qualavan.mirrorlab.appfragment.Fragment_Text;
import com.qualavan.mirrorlab.apputil.CompressImage;
import com.qualavan.mirrorlab.apputil.Const;
import com.qualavan.mirrorlab.apputil.CustomViewPager;
import com.qualavan.mirrorlab.apputil.DataBinder;
import com.qualavan.mirrorlab.apputil.RecyclerItemClickListener;
import com.qualavan.mirrorlab.creationmodel.Filter;
import com.qualavan.mirrorlab.creationmodel.Frame;
import com.qualavan.mirrorlab.creationmodel.Mirror;
import com.qualavan.mirrorlab.creationmodel.ThreeDEffect;
import com.qualavan.mirrorlab.mirroradapter.FilterAdapter;
import com.qualavan.mirrorlab.mirroradapter.FrameAdapter;
import com.qualavan.mirrorlab.mirroradapter.MirrorAdapter;
import com.qualavan.mirrorlab.mirroradapter.ThreeDEffectAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garvatra.activities.Utils;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.io.File;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * Implements the filter, mirror and 3D callbacks; onFilterSelected is also called directly by the
 * 3D tab on its first visit, and its delayed task calls onMirrorSelected or onThreeDSelected, so
 * the three methods form one re-render chain.
 */
public class MirrorActivity extends AppCompatActivity implements FilterAdapter.FilterCallback, MirrorAdapter.MirrorCallback, ThreeDEffectAdapter.ThreeDCallback {

    /**
     * Alias for this activity, used as the Context inside anonymous listeners where a bare this
     * would name the listener.
     */
    Activity activity = MirrorActivity.this;
    /**
     * Built once by the global layout listener in onCreate with equal width and height, so
     * captureLayout is always square.
     */
    LinearLayout.LayoutParams layoutParams;
    InputMethodManager inputMethodManager;

    LinearLayout mainFrameLayout, topLayer, captureLayout, mainLayout1, shapeLayout, layoutMirror, layoutMirror3D, layoutFilter, layoutFrame, mainLayout;
    RelativeLayout borderLayout;
    RecyclerView mirrorRecycler, mirror3DRecycler, filterRecycler, frameRecycler;
    ImageView shapeImage;
    TouchImageView shapeView1, shapeView2, shapeView3, shapeView4, mirrorImage1, mirrorImage2;

    LinearLayout stickerFullLayout, textFullLayout, stickerCrossLayout, stickerCheckLayout;

    MirrorAdapter mirrorAdapter;
    ThreeDEffectAdapter threeDAdapter;
    FrameAdapter frameAdapter;

    EditText textInput;
    CustomViewPager textPager;
    StickerView stickerView;
    TextView stickerCountText;
    GPUImageView gpuImageView;

    /**
     * These four lists are replaced wholesale in initViews by the DataBinder results; adapters and
     * click handlers read from the replaced lists by the same positions.
     */
    ArrayList<Filter> filters = new ArrayList<>();
    ArrayList<Frame> frames = new ArrayList<>();
    ArrayList<Mirror> mirrors = new ArrayList<>();
    ArrayList<ThreeDEffect> threeDEffects = new ArrayList<>();

    /**
     * currentPage is 0 for the mirror tab and 1 for the 3D tab and picks which selection the
     * delayed filter task replays; the filter, text and frame tabs leave it unchanged. shapeMode
     * is 0 for a two-panel 3D effect and the effect position for a four-panel one. mirrorMode is 0
     * for the two-image layout and 1 for the four-image grid. lastTab holds the last tab other
     * than Text.
     */
    int widthDp, heightDp, squareSizeDp, squareSize, currentPage = 0, shapeMode = 0, effect3DPosition = 0, threeDMode, mirrorMode, lastTab;
    /**
     * While selectedSticker is null, addTextSticker creates a new sticker; once it is set,
     * addTextSticker edits that sticker in place.
     */
    TextSticker selectedSticker = null, textSticker;

    /**
     * currentBitmap can be left as a flipped copy by changeImageMirror; filteredBitmap stays null
     * until the first filter render and then takes priority over every reload.
     */
    Bitmap currentBitmap, filteredBitmap;
    /**
     * Guards the single automatic apply of filter 0 on the first visit to the 3D tab.
     */
    boolean filterNotApplied = true;

    String imagePath;

    /**
     * Slot i of mirrorImages is bound to mirrorImageIds[i], and the four-image touch listeners
     * number these views i + 3, giving 3 to 6.
     */
    TouchImageView[] mirrorImages = new TouchImageView[4];
    int[] mirrorImageIds = {
            R.id.imageView3, R.id.imageView4, R.id.imageView5, R.id.imageView6
    };

    InterstitialAd interstitialAd;
    private AdRequest adRequest;

    /**
     * Returns a new bitmap scaled by -1 on one axis: VERTICAL negates y (top and bottom swap) and
     * HORIZONTAL negates x (left and right swap). createBitmap shifts the mirrored result back to
     * the origin, so a 400x300 source yields a 400x300 result. For any other direction, including
     * null, the same src object comes back unchanged. Flipping HORIZONTAL and then VERTICAL gives
     * a 180-degree rotation, which changeImageMirror relies on.
     */
    public static Bitmap flip(Bitmap src, Direction direction) {
        Matrix matrix = new Matrix();
        if (direction == Direction.VERTICAL) {
            matrix.preScale(1, -1);
        } else if (direction == Direction.HORIZONTAL) {
            matrix.preScale(-1, 1);
        } else {
            return src;
        }

        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        return src;
    }

    /**
     * The setup order matters: initViews binds every view and adapter the later steps touch,
     * setupImageTouchListeners and setupBottomTabs need those fields, and setupTextTabs needs
     * stickerView and assigns textFullLayout, which the tab listener, onPause and onResume read
     * later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);

        loadInterAds();
        loadBannerAd();

        setupToolbar();
        initViews();

        setupImageTouchListeners();

        setupBottomTabs();

        // topLayer has no size until it is laid out, so the square size is computed in the first
        // global layout pass; the listener removes itself first so it runs once.
        topLayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                topLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Converts measured pixels to dp and keeps the smaller side. Example: 1080x1500 px
                // at density 3 gives 360x500 dp, so the square is 360 dp, which converts back to
                // 1080 px for both sides of captureLayout.
                widthDp = (int) (topLayer.getMeasuredWidth() / Resources.getSystem().getDisplayMetrics().density);
                heightDp = (int) (topLayer.getMeasuredHeight() / Resources.getSystem().getDisplayMetrics().density);

                if (widthDp < heightDp) {
                    squareSize = widthDp;
                    squareSizeDp = widthDp;
                } else {
                    squareSize = heightDp;
                    squareSizeDp = heightDp;
                }

                int squareSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, squareSize, activity.getResources().getDisplayMetrics());
                int squareSizeDpPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, squareSizeDp, activity.getResources().getDisplayMetrics());
                layoutParams = new LinearLayout.LayoutParams(squareSizePx, squareSizeDpPx);

                captureLayout.setLayoutParams(layoutParams);

            }
        });

        // isStickerTouch is static and so outlives earlier instances of this screen; resetting it
        // here makes the first Text tab open reset the editor and start a new sticker.
        StickerView.isStickerTouch = false;

        setupTextTabs();

    }

    /**
     * Creates and starts loading the interstitial; any exception is printed and setup continues,
     * and showInterstitialAd only shows the ad once it reports loaded.
     */
    public void loadInterAds() {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppConstant.INTERSTITIAL);
            adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // The other overrides only call super; onAdClosed is the one that does work.
            interstitialAd.setAdListener(new AdListener() {
                // Loads the next interstitial as soon as one closes, so showInterstitialAd has one
                // ready.
                public void onAdClosed() {
                    super.onAdClosed();
                    adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                }

                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When no ad is loaded yet, nothing is shown and the tab change goes on without it.
     */
    public void showInterstitialAd() {
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Adds a smart banner into the RelativeLayout with id adView; exceptions are swallowed so a
     * failed banner does not stop onCreate.
     */
    private void loadBannerAd() {
        try {
            AdView adView = new AdView(this);
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.setAdUnitId(AppConstant.BANNER);
            RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.adView);
            adContainer.addView(adView);
            // Reuses the adRequest field that the interstitial also writes, which is harmless
            // because the interstitial builds a new request before every load.
            adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {
        }

    }

    /**
     * Shows the back arrow as the home button; pressing it reaches onOptionsItemSelected and from
     * there onBackPressed.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_btn_selector);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getResources().getString(R.string.MirrorActivity_Title));
    }

    /**
     * Loads the picker data, binds every view, attaches the four adapters, and reads the image. It
     * starts in two-image mirror mode with only mirrorImage1 showing the compressed bitmap, so the
     * first screen is the plain photo.
     */
    private void initViews() {
        mirrors.clear();
        threeDEffects.clear();
        filters.clear();
        frames.clear();
        mirrors = DataBinder.fetchMirrorData();
        threeDEffects = DataBinder.fetch3dData();
        filters = DataBinder.fetchFilters();
        frames = DataBinder.fetchMirrorFrame();

        mainFrameLayout = (LinearLayout) findViewById(R.id.mainFrameLayout);

        topLayer = (LinearLayout) findViewById(R.id.topLayer);

        captureLayout = (LinearLayout) findViewById(R.id.captureLayout);
        mainLayout1 = (LinearLayout) findViewById(R.id.mainLayout1);

        borderLayout = (RelativeLayout) findViewById(R.id.borderRelative);

        shapeLayout = (LinearLayout) findViewById(R.id.shapeLayout);
        shapeImage = (ImageView) findViewById(R.id.shapeImageView);
        shapeView1 = (TouchImageView) findViewById(R.id.shapeImageView1);
        shapeView2 = (TouchImageView) findViewById(R.id.shapeImageView2);
        shapeView3 = (TouchImageView) findViewById(R.id.shapeImageView3);
        shapeView4 = (TouchImageView) findViewById(R.id.shapeImageView4);

        mirrorImage1 = (TouchImageView) findViewById(R.id.imageView1);
        mirrorImage2 = (TouchImageView) findViewById(R.id.imageView2);
        // Binds the four grid views in mirrorImageIds order, so index 0 always matches imageView3.
        for (int i = 0; i < mirrorImageIds.length; i++) {
            mirrorImages[i] = (TouchImageView) findViewById(mirrorImageIds[i]);
        }

        layoutMirror = (LinearLayout) findViewById(R.id.layout_mirror);
        layoutMirror3D = (LinearLayout) findViewById(R.id.layout_mirror_3d);
        layoutFilter = (LinearLayout) findViewById(R.id.layout_mirror_filter);
        layoutFrame = (LinearLayout) findViewById(R.id.layout_mirror_frame);
        mirrorRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirror);
        mirror3DRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirror3D);
        filterRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirrorFilter);
        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewMirrorFrame);


        // Each recycler needs its own LinearLayoutManager; a layout manager cannot be shared
        // between RecyclerViews.
        LinearLayoutManager mirrorManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager threeDManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager filterManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        LinearLayoutManager frameManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);

        mirrorRecycler.setLayoutManager(mirrorManager);
        mirror3DRecycler.setLayoutManager(threeDManager);
        filterRecycler.setLayoutManager(filterManager);
        frameRecycler.setLayoutManager(frameManager);

        mirrorAdapter = new MirrorAdapter(activity, mirrors);
        mirrorRecycler.setAdapter(mirrorAdapter);

        threeDAdapter = new ThreeDEffectAdapter(activity, threeDEffects);
        mirror3DRecycler.setAdapter(threeDAdapter);

        // The filter adapter is not kept in a field because nothing here updates its selection.
        filterRecycler.setAdapter(new FilterAdapter(activity, filters));

        frameAdapter = new FrameAdapter(activity, frames);
        frameRecycler.setAdapter(frameAdapter);

        // mirrorMode 0 matches the two-image frame shown below; the mirror tab restores visibility
        // from this value.
        mirrorMode = 0;
        mainFrameLayout.setVisibility(View.VISIBLE);
        mainLayout1.setVisibility(View.GONE);

        // The launching intent must carry extras with the image path under Const.imgList; if
        // getExtras() returned null, the next call would throw.
        Bundle extras = getIntent().getExtras();
        imagePath = extras.getString(Const.imgList);

        currentBitmap = CompressImage.getCompressedBitmap(imagePath);
        mirrorImage2.setVisibility(View.GONE);
        mirrorImage1.setImageBitmap(currentBitmap);

        gpuImageView = (GPUImageView) findViewById(R.id.gpuImageView);
        // The GPU view gets its own decode of the file through CompressImage.originalBitmap. It is
        // the filter source and is separate from currentBitmap.
        gpuImageView.setImage(CompressImage.originalBitmap(BitmapFactory.decodeFile(imagePath)));

        stickerCrossLayout = (LinearLayout) findViewById(R.id.stickerCross);
        stickerCheckLayout = (LinearLayout) findViewById(R.id.stickerCheck);
        stickerCountText = (TextView) findViewById(R.id.stickerCount);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);
        mainLayout.setVisibility(View.VISIBLE);

        stickerFullLayout = (LinearLayout) findViewById(R.id.stickerFullLayout);
        stickerFullLayout.setVisibility(View.GONE);

        // The sticker view starts unlocked so stickers can be moved; the done action locks it only
        // for the capture.
        stickerView = (StickerView) findViewById(R.id.sticker_view);
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);


        // Only the mirror picker shows at start, matching tab 0 of the bottom pager.
        setShapeLayout(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);

    }

    /**
     * Wires the frame picker and keeps the panels of each layout panning together: when one
     * TouchImageView reports a move, the visible partners are given its position.
     */
    private void setupImageTouchListeners() {

        // Item 0 clears the border to a transparent background, and any other item uses
        // frames.get(position).getImage() as the border resource. The adapter receives the
        // selection as a string, and a full refresh then redraws the highlight.
        frameRecycler.addOnItemTouchListener(new RecyclerItemClickListener(activity, new RecyclerItemClickListener.OnItemClickListener() {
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

        // In two-panel mode (shapeMode 0) only shapeView2 follows, through the one-argument form.
        // Four-panel effects pass the source and target panel numbers 1 to 4 so each panel can
        // work out its own offset.
        shapeView1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            public void onMove() {
                if (shapeMode != 0) {
                    shapeView2.setShapeImagePosition(shapeView1, 1, 2);
                    shapeView3.setShapeImagePosition(shapeView1, 1, 3);
                    shapeView4.setShapeImagePosition(shapeView1, 1, 4);
                } else {
                    shapeView2.setShapeImagePosition(shapeView1);
                }
            }
        });


        shapeView2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            public void onMove() {
                if (shapeMode != 0) {
                    shapeView1.setShapeImagePosition(shapeView2, 2, 1);
                    shapeView3.setShapeImagePosition(shapeView2, 2, 3);
                    shapeView4.setShapeImagePosition(shapeView2, 2, 4);
                } else {
                    shapeView1.setShapeImagePosition(shapeView2);
                }
            }
        });


        // setPanelVisibility hides panels 3 and 4 in two-panel mode, so their listeners always use
        // the numbered four-panel form.
        shapeView3.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            public void onMove() {
                shapeView1.setShapeImagePosition(shapeView3, 3, 1);
                shapeView2.setShapeImagePosition(shapeView3, 3, 2);
                shapeView4.setShapeImagePosition(shapeView3, 3, 4);
            }
        });


        shapeView4.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            public void onMove() {
                shapeView1.setShapeImagePosition(shapeView4, 4, 1);
                shapeView2.setShapeImagePosition(shapeView4, 4, 2);
                shapeView3.setShapeImagePosition(shapeView4, 4, 3);
            }
        });


        // mirrorPosition 0 is the single-image layout, in which mirrorImage2 is gone, so there is
        // no partner to move; otherwise the layout code tells the partner how to mirror the move.
        mirrorImage1.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            public void onMove() {
                if (mirrorPosition != 0) {
                    mirrorImage2.setImagePosition(mirrorImage1, mirrorPosition);
                }
            }
        });


        mirrorImage2.setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
            public void onMove() {
                if (mirrorPosition != 0) {
                    mirrorImage1.setImagePosition(mirrorImage2, mirrorPosition);
                }
            }
        });


        // In the four-image grid a moved view pushes its position to the other three. Example:
        // moving mirrorImages[1] calls setImagePosition on slots 0, 2 and 3 with source number 4
        // and target numbers 3, 5 and 6. index is copied into a final local so the anonymous
        // listener can capture it.
        for (int i = 0; i < mirrorImages.length; i++) {
            final int index = i;
            mirrorImages[i].setOnTouchImageViewListener(new TouchImageView.OnTouchImageViewListener() {
                public void onMove() {
                    for (int j = 0; j < mirrorImages.length; j++) {
                        if (index != j) {
                            mirrorImages[j].setImagePosition(mirrorImages[index], mirrorPosition, index + 3, j + 3);
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the five-tab bottom bar. Every page is an empty fragment, and paging is disabled, so
     * the only way to change tabs is to tap one; the real work happens in onPageSelected by
     * switching picker panels and image layouts.
     */
    private void setupBottomTabs() {

        ViewGroup root = (ViewGroup) findViewById(R.id.tabBottom);
        root.addView(LayoutInflater.from(this).inflate(R.layout.custom_tab_bottom, root, false));

        final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.viewPagerBottom);

        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewPagerBottomTab);
        viewPager.setPagingEnabled(false);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        // Tab views are made by position 0 to 4; any other position throws, which ties the tab
        // count to the five pages added below.
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Inflate custom layout.
                View tabView = inflater.inflate(R.layout.custom_tab_bottom_single_item, container, false);

                ImageView imageView = (ImageView) tabView.findViewById(R.id.imageView);
                TextView textView = (TextView) tabView.findViewById(R.id.textView);

                switch (position) {
                    case 0:
                        // Set icon and title.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.mirror_btn));
                        textView.setText("Mirror");
                        break;
                    case 1:
                        // Set icon and title.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.threed_mirror_btn));
                        textView.setText("3D Mirror");
                        break;
                    case 2:
                        // Set icon and title.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.filter_btn));
                        textView.setText("Filter");
                        break;
                    case 3:
                        // Set icon and title.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.text_btn));
                        textView.setText("Text");
                        break;
                    case 4:
                        // Set icon and title.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.frame_btn));
                        textView.setText("Frame");
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return tabView;
            }
        });

        // Five placeholder pages, one for each case in the tab provider switch; adding a tab needs
        // both a page here and a case there.
        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));
        pages.add(FragmentPagerItem.of("Fragment_Empty", Fragment_Empty.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewPager.setAdapter(adapter);

        viewPagerTab.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // The Text tab is not recorded, so after it opens the text editor the pager can
                // jump back to the previous picker. Example: from Filter (2), tapping Text shows
                // the editor and returns the pager to 2.
                if (position != 3) {
                    lastTab = position;
                }

                switch (position) {
                    // Hides the 3D shape overlay and restores whichever mirror layout mirrorMode
                    // last chose.
                    case 0:
                        showInterstitialAd();
                        currentPage = 0;
                        setShapeLayout(Const.visibleLayout, Const.goneLayout, Const.goneLayout, Const.goneLayout);
                        shapeImage.setVisibility(View.GONE);
                        shapeLayout.setVisibility(View.GONE);
                        if (mirrorMode == 0) {
                            mainFrameLayout.setVisibility(View.VISIBLE);
                            mainLayout1.setVisibility(View.GONE);
                        } else if (mirrorMode == 1) {
                            mainFrameLayout.setVisibility(View.GONE);
                            mainLayout1.setVisibility(View.VISIBLE);
                        }
                        break;
                    // The mirror layouts are hidden only after a 3D effect has been picked
                    // (threeDMode 1); before that they stay visible under the shape overlay.
                    case 1:
                        showInterstitialAd();
                        currentPage = 1;
                        setShapeLayout(Const.goneLayout, Const.visibleLayout, Const.goneLayout, Const.goneLayout);
                        if (threeDMode == 1) {
                            mainFrameLayout.setVisibility(View.GONE);
                            mainLayout1.setVisibility(View.GONE);
                        }

                        shapeImage.setVisibility(View.VISIBLE);
                        shapeLayout.setVisibility(View.VISIBLE);

                        // On the first visit to the 3D tab, filter 0 is applied once so that
                        // filteredBitmap exists. currentPage is already 1 here, so the delayed
                        // re-render goes to onThreeDSelected.
                        if (filterNotApplied) {
                            onFilterSelected(0);
                            filterNotApplied = false;
                        }

                        break;
                    // No ad and no change to currentPage here, so a filter picked on this tab
                    // replays whichever of the mirror or 3D selections was last active.
                    case 2:

                        setShapeLayout(Const.goneLayout, Const.goneLayout, Const.visibleLayout, Const.goneLayout);
                        break;
                    // Opens the text editor. When no sticker has been added or edited since the
                    // last reset, the editor gets default values and the next Done creates a new
                    // sticker. Jumping back to lastTab runs this listener again for that tab and
                    // re-applies its layout.
                    case 3:
                        showInterstitialAd();
                        textFullLayout.setVisibility(View.VISIBLE);
                        if (!StickerView.isStickerTouch) {
                            Fragment_Text.setDefaultValues(textInput, activity);
                            selectedSticker = null;
                        }
                        viewPager.setCurrentItem(lastTab, true);
                        break;
                    case 4:
                        setShapeLayout(Const.goneLayout, Const.goneLayout, Const.goneLayout, Const.visibleLayout);

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Arguments are View visibility constants passed straight through to the four picker panels,
     * in the order mirror, 3D, filter, frame.
     */
    private void setShapeLayout(int mirrorVisibility, int threeDVisibility, int filterVisibility, int frameVisibility) {
        layoutMirror.setVisibility(mirrorVisibility);
        layoutMirror3D.setVisibility(threeDVisibility);
        layoutFilter.setVisibility(filterVisibility);
        layoutFrame.setVisibility(frameVisibility);
    }

    /**
     * Builds the text editor overlay: a four-tab pager whose pages are all Fragment_Text, with
     * keyboard, font, colour and adjust icons, plus the sticker listener that connects taps on
     * stickers to the editor.
     */
    private void setupTextTabs() {

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        textInput = (EditText) findViewById(R.id.addTxtEditText);
        textFullLayout = (LinearLayout) findViewById(R.id.textFullLayout);

        ViewGroup root = (ViewGroup) findViewById(R.id.tabTextSticker);
        root.addView(LayoutInflater.from(this).inflate(R.layout.viewpager_text_sticker, root, false));

        textPager = (CustomViewPager) findViewById(R.id.viewPagerTextSticker);

        final SmartTabLayout viewPagerTab = (SmartTabLayout) findViewById(R.id.viewpagertextsticker);
        // Paging is disabled so only the tab icons change pages, which keeps keyboard show and
        // hide tied to onPageSelected.
        textPager.setPagingEnabled(false);

        final LayoutInflater inflater = LayoutInflater.from(viewPagerTab.getContext());
        viewPagerTab.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                // Inflate custom layout.
                View tabView = inflater.inflate(R.layout.custom_tab_text_sticker_layout, container, false);
                ImageView imageView = (ImageView) tabView;
                switch (position) {
                    case 0:
                        // Set icon.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.keyboard_btn));
                        break;
                    case 1:
                        // Set icon.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.font_style_btn));
                        break;
                    case 2:
                        // Set icon.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.font_color_btn));
                        break;
                    case 3:
                        // Set icon.
                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.adjust_btn));
                        break;
                    default:
                        throw new IllegalStateException("Invalid position: " + position);
                }

                return tabView;
            }
        });

        FragmentPagerItems pages = new FragmentPagerItems(activity);
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));
        pages.add(FragmentPagerItem.of("Fragment_Text", Fragment_Text.class));

        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        textPager.setAdapter(adapter);

        viewPagerTab.setViewPager(textPager);

        // Starts on page 1 so the soft keyboard is not raised when the editor first opens.
        textPager.setCurrentItem(1, true);

        textPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Page 0 is the keyboard page: entering it raises the soft keyboard on textInput and
            // any other page hides it.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    Fragment_Text.showSoftKeyboard(inputMethodManager, textInput);
                } else {
                    Fragment_Text.dismissSoftKeyboard(inputMethodManager, textInput);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerClicked(Sticker sticker) {
                // Only text stickers react; the tapped sticker is passed to replace and the view
                // is redrawn.
                if (sticker instanceof TextSticker) {
                    stickerView.replace(sticker);
                    stickerView.invalidate();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Clearing selectedSticker makes the next Done create a new sticker instead of
                // editing the one just deleted.
                if (sticker instanceof TextSticker) {
                    selectedSticker = null;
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

            // Double-tapping a text sticker makes it the edit target and copies its text,
            // typeface, colour and alpha into textInput, so the editor starts from the sticker's
            // current look on the font page.
            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    selectedSticker = (TextSticker) sticker;

                    textFullLayout.setVisibility(View.VISIBLE);

                    textInput.setText(selectedSticker.getText().toString());
                    textInput.setTypeface(selectedSticker.getTypeface());
                    textInput.setTextColor(selectedSticker.getTextColor());
                    textInput.getPaint().setAlpha(selectedSticker.getAlpha());
                    textPager.setCurrentItem(1, true);
                }
            }
        });
    }

    /**
     * Click handler for the editor's Done action. It sizes viewBG to the measured size of
     * textInput and builds a background drawable. It then edits selectedSticker or creates a new
     * sticker and adds it to stickerView, and finally closes the editor. With empty text no
     * sticker changes, but the editor still closes.
     */
    public void addTextSticker(View view) {
        RelativeLayout.LayoutParams params;

        View viewBG = findViewById(R.id.viewBG);
        Drawable drawable;

        String text = textInput.getText().toString();
        RelativeLayout.LayoutParams vparams;

        // The sticker background is made exactly the size of the edit box, so both sizes must be
        // positive once a background is enabled, because the scaled and created bitmaps below
        // cannot have a zero side.
        int inputWidth = textInput.getMeasuredWidth();
        int inputHeight = textInput.getMeasuredHeight();

        vparams = (RelativeLayout.LayoutParams) viewBG.getLayoutParams();
        vparams.height = inputHeight;
        vparams.width = inputWidth;
        viewBG.setLayoutParams(vparams);
        viewBG.requestLayout();

        // The size of viewBG set above is reset to wrap content only inside this branch, after the
        // sticker is built.
        if (!textInput.getText().toString().equals("")) {

            if (selectedSticker != null) {
                selectedSticker.setText(text);
                selectedSticker.setTypeface(textInput.getTypeface());
                selectedSticker.setTextColor(textInput.getCurrentTextColor());
                // Without bgStatus the sticker gets a transparent background. With currentBg 0, a
                // stroke rectangle is tinted with bgColor. Otherwise bgColor is used as a drawable
                // resource id and tiled.
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (Fragment_Text.bgStatus) {
                    if (Fragment_Text.currentBg == 0) {
                        drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);

                        // LightingColorFilter multiplies each channel by bgColor and then adds
                        // bgColor.
                        drawable.setColorFilter(new LightingColorFilter(Fragment_Text.bgColor, Fragment_Text.bgColor));

                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        // Intrinsic sizes can be -1 for drawables without one, and createBitmap
                        // rejects sizes below 1, so both are clamped to at least 1 before
                        // rasterising.
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        if (intrinsicHeight <= 0) {
                            intrinsicHeight = 1;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmap);

                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);

                        // The rasterised rectangle is stretched to the edit box size. Opacity is a
                        // percentage mapped to 0 to 255; for example, 40 gives round(0.4 * 255) =
                        // 102.
                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, true));
                        drawable.setAlpha(Math.round(((float) Fragment_Text.opacityBGProgress / 100) * 255));
                    } else {
                        // In this branch bgColor is decoded as a resource id. The tiled drawable
                        // is painted into viewBG, and viewBG is then drawn onto a bitmap of the
                        // edit box size, so the pattern repeats instead of stretching.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Fragment_Text.bgColor);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        drawable = bitmapDrawable;
                        viewBG.setBackgroundDrawable(drawable);

                        bitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        // Lays viewBG out at its current bounds so draw paints at the size just
                        // assigned before the capture.
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), bitmap);
                        drawable.setAlpha(Math.round(((float) Fragment_Text.opacityBGProgress / 100) * 255));
                    }
                }

                selectedSticker.setDrawable(drawable);
                selectedSticker.setTextShadowColor(Fragment_Text.shadowRadius, Fragment_Text.shadowX, Fragment_Text.shadowY, Fragment_Text.shadowColor);
                // An edited sticker takes its alpha from the paint alpha of textInput, which the
                // double-tap handler and the editor pages set, not from opacityTxtProgress as a
                // new sticker does.
                selectedSticker.setAlpha(textInput.getPaint().getAlpha());
                // resizeText runs after text and typeface change so the sticker bounds fit the new
                // text.
                selectedSticker.resizeText();
                stickerView.invalidate();
            } else {
                drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.transparent_background);
                if (Fragment_Text.bgStatus) {
                    if (Fragment_Text.currentBg == 0) {
                        drawable = activity.getResources().getDrawable(R.drawable.stroke_rect);

                        drawable.setColorFilter(new LightingColorFilter(Fragment_Text.bgColor, Fragment_Text.bgColor));

                        int intrinsicWidth = drawable.getIntrinsicWidth();
                        int intrinsicHeight = drawable.getIntrinsicHeight();
                        if (intrinsicWidth <= 0) {
                            intrinsicWidth = 1;
                        }
                        if (intrinsicHeight <= 0) {
                            intrinsicHeight = 1;
                        }
                        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);

                        Canvas canvas = new Canvas(bitmap);

                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);

                        drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, inputWidth, inputHeight, true));

                        drawable.setAlpha(Math.round(((float) Fragment_Text.opacityBGProgress / 100) * 255));
                    } else {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), Fragment_Text.bgColor);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        drawable = bitmapDrawable;
                        viewBG.setBackgroundDrawable(drawable);
                        bitmap = Bitmap.createBitmap(inputWidth, inputHeight, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        viewBG.layout(viewBG.getLeft(), viewBG.getTop(), viewBG.getRight(), viewBG.getBottom());
                        viewBG.draw(canvas);
                        drawable = new BitmapDrawable(getResources(), bitmap);
                        drawable.setAlpha(Math.round(((float) Fragment_Text.opacityBGProgress / 100) * 255));
                    }
                }
                // The new sticker is added first and then styled through selectedSticker, which
                // also makes it the target of the next edit.
                textSticker = new TextSticker(getApplicationContext());
                textSticker.setDrawable(drawable);
                textSticker.setText(text);
                textSticker.resizeText();
                stickerView.addSticker(textSticker);
                selectedSticker = textSticker;
                // Typeface is applied only when one was picked, and colour only when currentColor
                // is 0; otherwise the sticker keeps what TextSticker set at creation.
                if (Fragment_Text.fontTypeface != null) {
                    selectedSticker.setTypeface(Fragment_Text.fontTypeface);
                }
                selectedSticker.setTextShadowColor(Fragment_Text.shadowRadius, Fragment_Text.shadowX, Fragment_Text.shadowY, Fragment_Text.shadowColor);
                if (Fragment_Text.currentColor == 0) {
                    selectedSticker.setTextColor(Fragment_Text.txtColor);
                }
                // Text opacity percent to alpha, so for example 100 gives 255 and 50 gives 128.
                selectedSticker.setAlpha(Math.round(((float) Fragment_Text.opacityTxtProgress / 100) * 255));
                stickerView.invalidate();
            }

            // Marks that a sticker exists, so later opens of the Text tab keep selectedSticker
            // instead of resetting to a new sticker.
            StickerView.isStickerTouch = true;

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            viewBG.setLayoutParams(params);
            viewBG.requestLayout();
        }

        // Closing the editor hides the keyboard only when the keyboard page was open, then returns
        // the pager to page 1 for the next open.
        if (textFullLayout.getVisibility() == View.VISIBLE) {

            textFullLayout.setVisibility(View.GONE);

            if (textPager.getCurrentItem() == 0) {
                Fragment_Text.dismissSoftKeyboard(inputMethodManager, textInput);
            }

            textPager.setCurrentItem(1);
        }
    }

    /**
     * Same closing steps as the end of addTextSticker without touching any sticker; the back key
     * uses this to abandon an edit.
     */
    public void closeTextLayout() {
        if (textPager.getCurrentItem() == 0) {
            Fragment_Text.dismissSoftKeyboard(inputMethodManager, textInput);
        }
        textFullLayout.setVisibility(View.GONE);
        textPager.setCurrentItem(1, true);

    }

    /**
     * The keyboard is hidden on pause only if the editor is open on the keyboard page; onResume
     * raises it again under the same condition, so the keyboard follows the editor across a pause.
     */
    @Override
    protected void onPause() {
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textPager.getCurrentItem() == 0) {
                Fragment_Text.dismissSoftKeyboard(inputMethodManager, textInput);
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        if (textFullLayout.getVisibility() == View.VISIBLE) {
            if (textPager.getCurrentItem() == 0) {
                Fragment_Text.showSoftKeyboard(inputMethodManager, textInput);
            }
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.menu_done:

                // Stickers are locked while captureLayout is read into a bitmap, and unlocked
                // after the next activity starts so editing continues on return. The capture is
                // also kept in Utils.savedBitmap and written to a temporary file whose path is passed
                // on.
                if (!stickerView.isLocked()) {
                    // Locking before the drawing-cache read and unlocking after startActivity
                    // keeps the capture and the return in order; both checks make the pair a no-op
                    // when the view was already in that state.
                    stickerView.setLocked(true);
                }
                captureLayout.setDrawingCacheEnabled(true);
                Utils.savedBitmap = captureLayout.getDrawingCache();
                // The same cached bitmap goes both to Utils.savedBitmap and into the temporary
                // file whose absolute path is passed under LibConst.INT_IMAGEPATH.
                File imageFile = CompressImage.tempImage(getApplicationContext(), captureLayout.getDrawingCache());
                Intent intent = new Intent(getApplicationContext(), SaveAndShareActivity.class);
                intent.putExtra(LibConst.INT_IMAGEPATH, imageFile.getAbsolutePath());
                intent.putExtra(LibConst.INT_STOREPATH, getResources().getString(R.string.save_image_name_1));
                startActivity(intent);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                if (stickerView.isLocked()) {
                    stickerView.setLocked(false);
                }
                return true;
            // The toolbar's up arrow goes through the same confirm-or-close path as the system
            // back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return false;
    }

    /**
     * With no overlay open, back asks before leaving, and the dialog cannot be cancelled, so Yes
     * finishes with a slide-right transition and No keeps editing. With the text editor open, back
     * only closes it. With only the sticker overlay showing, back does nothing.
     */
    @Override
    public void onBackPressed() {


        if (stickerFullLayout.getVisibility() == View.GONE && textFullLayout.getVisibility() == View.GONE) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setMessage(getResources().getString(R.string.alert_save_image));
            alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MirrorActivity.this.finish();
                    MirrorActivity.this.overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                }
            });
            alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();
        } else if (textFullLayout.getVisibility() == View.VISIBLE) {
            closeTextLayout();
        }

    }

    /**
     * mirrorIndex is the last picked index in the mirrors list, replayed after a filter render.
     * mirrorPosition is that item's layout code from getPosition(), 0 meaning single image, and it
     * is read by every mirror touch listener.
     */
    int mirrorIndex = 0;
    int mirrorPosition = 0;

    /**
     * Reloads the source so flips from earlier picks do not stack, lets a rendered filter override
     * it, picks the two-image or four-image layout from getDimen(), and then deals the flipped
     * copies. Layout code 0 hides the second view and shows the plain image, and it matches no
     * branch in changeImageMirror, so only the views are redrawn.
     */
    @Override
    public void onMirrorSelected(int position) {
        mirrorIndex = position;
        currentBitmap = CompressImage.getCompressedBitmap(imagePath);
        if (filteredBitmap != null) {
            currentBitmap = filteredBitmap;
        }
        if (mirrors.get(position).getPosition() != 0) {
            mirrorImage2.setVisibility(View.VISIBLE);
        } else {
            mirrorImage2.setVisibility(View.GONE);
            mirrorPosition = 0;
            mirrorImage1.setImageBitmap(currentBitmap);
            mirrorImage1.invalidate();
        }

        // A dimen of 4 switches to the grid and a dimen of 2 to the two-image frame, whose
        // orientation comes from the model. Any other dimen leaves both layouts and mirrorMode as
        // they were.
        if (mirrors.get(position).getDimen() == 4) {
            mainFrameLayout.setVisibility(View.GONE);
            mainLayout1.setVisibility(View.VISIBLE);
            mirrorMode = 1;
        } else if (mirrors.get(position).getDimen() == 2) {
            mainFrameLayout.setVisibility(View.VISIBLE);
            mainLayout1.setVisibility(View.GONE);
            mirrorMode = 0;
            mainFrameLayout.setOrientation(mirrors.get(position).getOrientation());
        }

        changeImageMirror(mirrors.get(position).getPosition(), mirrors.get(position).getDimen());
    }

    /**
     * Assigns bitmaps by layout code: 1 to 4 and 9 to 12 fill the two views, and 5 to 8 and 13 to
     * 16 fill the grid. Some branches reassign currentBitmap to a flipped copy so that the next
     * flip composes with it. An unmatched code only redraws, and the views keep their earlier
     * bitmaps.
     */
    public void changeImageMirror(int position, int numberOfImages) {
        mirrorPosition = position;

        if (numberOfImages == 2) {
            if (position == 1) {
                mirrorImage1.setImageBitmap(currentBitmap);
                mirrorImage2.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 2) {
                mirrorImage1.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                mirrorImage2.setImageBitmap(currentBitmap);
            } else if (position == 3) {
                mirrorImage1.setImageBitmap(currentBitmap);
                mirrorImage2.setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 4) {
                mirrorImage2.setImageBitmap(currentBitmap);
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                mirrorImage1.setImageBitmap(currentBitmap);
            } else if (position == 9) {
                mirrorImage1.setImageBitmap(currentBitmap);
                mirrorImage2.setImageBitmap(currentBitmap);
            } else if (position == 10) {
                mirrorImage1.setImageBitmap(currentBitmap);
                mirrorImage2.setImageBitmap(currentBitmap);
            } else if (position == 11) {
                mirrorImage1.setImageBitmap(currentBitmap);
                currentBitmap = flip(currentBitmap, Direction.HORIZONTAL);
                mirrorImage2.setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 12) {
                mirrorImage1.setImageBitmap(currentBitmap);
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                mirrorImage2.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            }

            mirrorImage1.invalidate();
            mirrorImage2.invalidate();
        } else {
            // Trace for code 5: slot 0 gets the original, slot 1 the horizontal flip, slot 2 the
            // vertical flip, and slot 3 the vertical then horizontal flip (180 degrees). Codes 6
            // to 8 place the original in slots 1, 2 and 3 and fill the rest the same way.
            if (position == 5) {
                mirrorImages[0].setImageBitmap(currentBitmap);
                mirrorImages[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                mirrorImages[2].setImageBitmap(currentBitmap);
                mirrorImages[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 6) {
                mirrorImages[1].setImageBitmap(currentBitmap);
                mirrorImages[3].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
                currentBitmap = flip(currentBitmap, Direction.HORIZONTAL);
                mirrorImages[0].setImageBitmap(currentBitmap);
                mirrorImages[2].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 7) {
                mirrorImages[2].setImageBitmap(currentBitmap);
                mirrorImages[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                currentBitmap = flip(currentBitmap, Direction.VERTICAL);
                mirrorImages[0].setImageBitmap(currentBitmap);
                mirrorImages[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 8) {
                mirrorImages[3].setImageBitmap(currentBitmap);
                mirrorImages[1].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
                currentBitmap = flip(currentBitmap, Direction.HORIZONTAL);
                mirrorImages[2].setImageBitmap(currentBitmap);
                mirrorImages[0].setImageBitmap(flip(currentBitmap, Direction.VERTICAL));
            } else if (position == 13) {
                mirrorImages[3].setImageBitmap(currentBitmap);
                mirrorImages[1].setImageBitmap(currentBitmap);
                mirrorImages[2].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                mirrorImages[0].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 14) {
                mirrorImages[0].setImageBitmap(currentBitmap);
                mirrorImages[3].setImageBitmap(currentBitmap);
                mirrorImages[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                mirrorImages[2].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 15) {
                mirrorImages[1].setImageBitmap(currentBitmap);
                mirrorImages[2].setImageBitmap(currentBitmap);
                mirrorImages[0].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                mirrorImages[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            } else if (position == 16) {
                mirrorImages[0].setImageBitmap(currentBitmap);
                mirrorImages[1].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                mirrorImages[2].setImageBitmap(currentBitmap);
                mirrorImages[3].setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            }

            mirrorImages[0].invalidate();
            mirrorImages[1].invalidate();
            mirrorImages[2].invalidate();
            mirrorImages[3].invalidate();
        }
    }

    /**
     * Also sets threeDMode so that returning to the 3D tab hides the mirror layouts, shows this
     * effect's shape image on the overlay, and fills the panels from its position and dimen.
     */
    @Override
    public void onThreeDSelected(int position) {
        effect3DPosition = position;
        // Reloads the source as onMirrorSelected does, so flips left in currentBitmap by
        // changeImageMirror do not carry over.
        currentBitmap = CompressImage.getCompressedBitmap(imagePath);
        if (filteredBitmap != null) {
            currentBitmap = filteredBitmap;
        }
        threeDMode = 1;
        mainFrameLayout.setVisibility(View.GONE);
        mainLayout1.setVisibility(View.GONE);
        shapeImage.setImageResource(threeDEffects.get(position).getShape());
        setPanelVisibility(threeDEffects.get(position).getPosition(), threeDEffects.get(position).getDimen());
    }

    /**
     * A dimen of 2 gives two equal panels with shapeMode 0; any other dimen gives four panels with
     * shapeMode set to the effect position. The parity of the position decides which panels are
     * mirrored: an even position puts the horizontal flip first, an odd one puts the original
     * first. For example, position 3 gives original, flip, original, flip across four panels.
     */
    private void setPanelVisibility(int position, int numberOfImages) {
        if (numberOfImages == 2) {
            shapeMode = 0;
            shapeLayout.setWeightSum(2);
            shapeView3.setVisibility(View.GONE);
            shapeView4.setVisibility(View.GONE);
            if (position % 2 == 0) {
                shapeView1.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                shapeView2.setImageBitmap(currentBitmap);

            } else {
                shapeView1.setImageBitmap(currentBitmap);
                shapeView2.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            }

            shapeView1.invalidate();
            shapeView2.invalidate();
        } else {
            // A four-panel effect at position 0 would leave shapeMode 0, so the listeners of
            // panels 1 and 2 would use the two-panel sync.
            shapeMode = position;
            shapeLayout.setWeightSum(4);
            shapeView3.setVisibility(View.VISIBLE);
            shapeView4.setVisibility(View.VISIBLE);
            if (position % 2 == 0) {
                shapeView1.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                shapeView2.setImageBitmap(currentBitmap);
                shapeView3.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                shapeView4.setImageBitmap(currentBitmap);
            } else {
                shapeView1.setImageBitmap(currentBitmap);
                shapeView2.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
                shapeView3.setImageBitmap(currentBitmap);
                shapeView4.setImageBitmap(flip(currentBitmap, Direction.HORIZONTAL));
            }

            shapeView1.invalidate();
            shapeView2.invalidate();
            shapeView3.invalidate();
            shapeView4.invalidate();
        }
    }

    /**
     * Sets the filter on the GPU view, then 100 ms later reads the filtered bitmap back and
     * replays the current page's last selection with it. The Handler is created on the main
     * thread, so the read and the replay run there. currentPage is read when the task runs, not
     * when the filter was picked.
     */
    @Override
    public void onFilterSelected(int position) {

        gpuImageView.setFilter(DataBinder.applyFilter(position, activity));

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // From here on, filteredBitmap replaces every reload in onMirrorSelected and
                // onThreeDSelected until another filter is rendered.
                filteredBitmap = gpuImageView.getGPUImage().getBitmapWithFilterApplied();
                currentBitmap = filteredBitmap;
                if (currentPage == 0) {
                    onMirrorSelected(mirrorIndex);
                } else if (currentPage == 1) {
                    onThreeDSelected(effect3DPosition);
                }
            }
        }, 100);

    }

    /**
     * Axis choice for flip; any value other than these two, such as null, makes flip return its
     * source unchanged.
     */
    public enum Direction {
        VERTICAL, HORIZONTAL;
    }
}
