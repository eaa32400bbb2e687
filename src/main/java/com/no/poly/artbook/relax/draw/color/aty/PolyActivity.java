/*
 * Runs the paint-by-number screen for one polygon artwork. It loads a PolyArtProject from a file
 * path and hands that one project to a stack of poly views that share its state and transform, and
 * it lists the unfilled pieces in a horizontal strip. The drag machinery calls back into this
 * activity as a Touchable: onTouchDown tests a drop against the piece's centre, onTap animates a
 * piece onto its slot, and onTouchResult puts a piece back into the strip. onPieceFilled marks
 * pieces done and updates progress. When the project is complete, the drawing tools are hidden,
 * the zoom is restored, progress is saved and the share panel appears. From there the picture is
 * saved as an image or exported as a video after a storage permission check.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextPaint;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.InterstitialAd;
import com.hlgame.no.poly.R;
import com.garvotix.myapplication.BaseActivity;
import com.no.poly.artbook.relax.draw.color.MyApp;
import com.no.poly.artbook.relax.draw.color.adapter.CustomThemeAdapter;
import com.no.poly.artbook.relax.draw.color.fragment.GuideFragment;
import com.no.poly.artbook.relax.draw.color.util.MyItemAnimator;
import com.no.poly.artbook.relax.draw.color.view.AdConfig;
import com.no.poly.artbook.relax.draw.color.view.AdLoader;
import com.no.poly.artbook.relax.draw.color.view.Analytics;
import com.no.poly.artbook.relax.draw.color.view.BgMeteorView;
import com.no.poly.artbook.relax.draw.color.view.BlinkEndListener;
import com.no.poly.artbook.relax.draw.color.view.BlinkUpdateListener;
import com.no.poly.artbook.relax.draw.color.view.BlurView;
import com.no.poly.artbook.relax.draw.color.view.ButtonTouchListener;
import com.no.poly.artbook.relax.draw.color.view.Checksums;
import com.no.poly.artbook.relax.draw.color.view.CompleteOnGranted;
import com.no.poly.artbook.relax.draw.color.view.Config;
import com.no.poly.artbook.relax.draw.color.view.CustomDialog;
import com.no.poly.artbook.relax.draw.color.view.DeniedToastAction;
import com.no.poly.artbook.relax.draw.color.view.DisplayUtils;
import com.no.poly.artbook.relax.draw.color.view.DragLayer;
import com.no.poly.artbook.relax.draw.color.view.FillAlphaListener;
import com.no.poly.artbook.relax.draw.color.view.KeyValuePair;
import com.no.poly.artbook.relax.draw.color.view.NegativeClickListener;
import com.no.poly.artbook.relax.draw.color.view.PermissionConstants;
import com.no.poly.artbook.relax.draw.color.view.PermissionManager;
import com.no.poly.artbook.relax.draw.color.view.PermissionRequest;
import com.no.poly.artbook.relax.draw.color.view.PermissionRequestHandler;
import com.no.poly.artbook.relax.draw.color.view.PolyAboveView;
import com.no.poly.artbook.relax.draw.color.view.PolyArtProject;
import com.no.poly.artbook.relax.draw.color.view.PolyDetailNumView;
import com.no.poly.artbook.relax.draw.color.view.PolyLastAnimView;
import com.no.poly.artbook.relax.draw.color.view.PolyLightBlinkView;
import com.no.poly.artbook.relax.draw.color.view.PolyLightTipsView;
import com.no.poly.artbook.relax.draw.color.view.PolyRevealView;
import com.no.poly.artbook.relax.draw.color.view.PolyRvAdapter;
import com.no.poly.artbook.relax.draw.color.view.PolySelectItemDecoration;
import com.no.poly.artbook.relax.draw.color.view.PolyTouchView;
import com.no.poly.artbook.relax.draw.color.view.PolyTriangle;
import com.no.poly.artbook.relax.draw.color.view.PolyUnderLineView;
import com.no.poly.artbook.relax.draw.color.view.PositiveClickListener;
import com.no.poly.artbook.relax.draw.color.view.RevealUpdateListener;
import com.no.poly.artbook.relax.draw.color.view.RunOnEndListener;
import com.no.poly.artbook.relax.draw.color.view.SelectedAnimListener;
import com.no.poly.artbook.relax.draw.color.view.SelectPolyLinearLayoutManager;
import com.no.poly.artbook.relax.draw.color.view.SettingsStore;
import com.no.poly.artbook.relax.draw.color.view.ShareAnimator;
import com.no.poly.artbook.relax.draw.color.view.ShareUtils;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.StatusBarUtils;
import com.no.poly.artbook.relax.draw.color.view.StorageDeniedToast;
import com.no.poly.artbook.relax.draw.color.view.ShareTarget;
import com.no.poly.artbook.relax.draw.color.view.Touchable;
import com.no.poly.artbook.relax.draw.color.view.TouchHandler;
import com.no.poly.artbook.relax.draw.color.view.TouchResultListener;
import com.no.poly.artbook.relax.draw.color.view.VideoEncoder;
import com.no.poly.artbook.relax.draw.color.view.VideoProgressDialog;
import com.no.poly.artbook.relax.draw.color.view.image.ToggleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Random;

/**
 * Implements both TouchResultListener and Touchable. The drag layer and TouchHandler call these
 * methods for hit tests, bounds, offsets, taps and drop results, while the activity also drives
 * the screen lifecycle, theming and sharing.
 */
public class PolyActivity extends BaseActivity implements TouchResultListener, Touchable {
    /**
     * Static, so every instance shares it. onCreate sets it to true, then to false when a project
     * opens already complete. In that case onPuzzleComplete skips the zoom restore animation and
     * only posts finishDrawing.
     */
    private static boolean zoomAnimEnabled = true;
    /**
     * Read in finish(): when it is loaded and the artwork is complete, the ad is shown instead of
     * the screen being closed.
     */
    InterstitialAd interstitialAd;
    /**
     * The single project instance given to every poly view through setPolyHelper. Fill flags and
     * completedIndexes changed here are therefore what those views draw and what saveProgress
     * writes.
     */
    public PolyArtProject polyData;
    public PolyDetailNumView detailNumView;
    public PolyUnderLineView underLineView;
    public PolyAboveView aboveView;
    public PolyLightTipsView lightTipsView;
    public PolyLightBlinkView lightBlinkView;
    public PolyLastAnimView lastAnimView;
    public PolyTouchView touchView;
    public DragLayer dragLayer;
    public ShareAnimator shareLayoutHelper;
    public VideoProgressDialog shareDialog;
    /**
     * Path of the project file. It is the key for the app-wide bitmap cache eviction, the
     * analytics events and the project load.
     */
    public String filePath;
    /**
     * Per-screen bitmap cache created in onCreate with a budget of one eighth of the maximum heap.
     */
    public LruCache<String, Bitmap> bitmapCache;
    public ImageView replayButton;
    private RecyclerView polySelectRecycler;
    PolyRvAdapter polyRvAdapter;
    private BlurView blurView;
    RecyclerView themeRecycler;
    CustomThemeAdapter themeAdapter;
    TouchHandler dragHelper;
    ShareUtils shareUtils;
    boolean finishRequested = false;
    private Paint strokePaint;
    private Paint textPaint;
    /**
     * Last TouchState handed in through setTouchState.
     */
    private Touchable.TouchState dragTarget;
    /**
     * Reused as the destination rect argument when onTouchResult animates a piece back into the
     * strip.
     */
    RectF tempRect = new RectF();
    final float[] viewLocation = new float[2];
    private ImageView homeButton;
    private ImageView customButton;
    private Button drawAlmostButton;
    private TextView stepText;
    private TextView shareUpText;
    private LinearLayout shareLayout;
    private RelativeLayout saveAlbumLayout;
    private RelativeLayout shareFacebookLayout;
    private RelativeLayout shareInstagramLayout;
    private RelativeLayout shareOtherLayout;
    private ImageView saveAlbumDot;
    private ImageView shareFacebookDot;
    private ImageView shareInstagramDot;
    private ImageView shareOtherDot;
    private ImageView saveAlbumLine;
    private ImageView shareFacebookLine;
    private ImageView shareInstagramLine;
    private ImageView shareOtherLine;
    private ImageView saveAlbumIcon;
    private ImageView shareFacebookIcon;
    private ImageView shareInstagramIcon;
    private ImageView shareOtherIcon;
    private TextView saveAlbumText;
    private TextView shareFacebookText;
    private TextView shareInstagramText;
    private TextView shareOtherText;
    private LinearLayout copyLayout;
    private TextView copyText1;
    private TextView copyText2;
    private TextView copyText3;
    private PolyRevealView bgView1;
    private PolyRevealView bgView2;
    private PolyRevealView bgView3;
    private BgMeteorView meteorView1;
    private BgMeteorView meteorView2;
    private BgMeteorView meteorView3;
    /**
     * Created while the activity is being built, so it posts to that thread's looper. Used to
     * delay the step counter update by 700 ms, the length of the fill animation.
     */
    private Handler handler = new Handler();
    /**
     * Source of the random draw that decides whether a filled piece gets the 1500 ms sweep reveal
     * or the plain 700 ms path.
     */
    private Random random = new Random();

    public PolyActivity() {
        super(0);
    }

    /**
     * Closes the screen through superFinish, which skips the interstitial check in this class's
     * finish override.
     */
    static void finishDirectly(PolyActivity activity) {
        activity.superFinish();
    }

    /**
     * Goes straight to handleShare with no storage permission check; requestShare is the entry
     * point that checks first.
     */
    static void share(PolyActivity activity, int type, int mediaType) {
        activity.handleShare(type, mediaType);
    }

    /**
     * Sets the flag and always returns true.
     */
    static boolean markFinishRequested(PolyActivity activity) {
        activity.finishRequested = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poly);
        StatusBarUtils.applyTopPadding(this, findViewById(R.id.lyTop));
        SoundManager.SingletonHolder.getInstance().stopBgm();
        // maxMemory returns a long, and it is cast to int before dividing. A 256 MB heap gives a
        // budget of 32 MB, counted in whatever units BitmapLruCache measures entries in.
        final int maxMemory = (int) Runtime.getRuntime().maxMemory();
        final int cacheSize = maxMemory / 8;
        bitmapCache = new BitmapLruCache(this, cacheSize);
        // Default project path, used only when the launching intent carries no FILE_NAME extra.
        filePath = "/data/user/0/com.no.poly.artbook.relax.draw.color/files/poly/Sky/pink_bird(34).txt";
        if (getIntent() != null && getIntent().getStringExtra("FILE_NAME") != null) {
            filePath = getIntent().getStringExtra("FILE_NAME");
        }
        // Drops any bitmap the app-wide cache holds under this path before the project is loaded
        // from the file.
        MyApp.bitmapCache.remove(filePath);
        this.polyData = new PolyArtProject(this, filePath);
        // The start-drawing event is logged only for a project with no completed pieces, so a
        // resumed project does not count as a new start.
        if (polyData.completedIndexes.isEmpty()) {
            Analytics.logEvent(this, "v3_start_draw", filePath);
        }
        PolyArtProject artProject = this.polyData;
        final int screenWidth = DisplayUtils.getScreenWidth(artProject.context);
        final int screenHeight = DisplayUtils.getScreenHeight(artProject.context);
        float btmReserved = artProject.context.getResources().getDimension(R.dimen.select_h);
        float scaledPolyHeight = (float) artProject.polyHeight * artProject.scale;
        // This simplifies to (screenHeight - btmReserved) / 2, the middle of the area above the
        // bottom strip. For example, a height of 1920 with 300 reserved gives 810.
        float vCenter = (screenHeight - btmReserved - scaledPolyHeight) / 2f + scaledPolyHeight / 2f;

        // A screen-wide square centred on vCenter. With a width of 1080 and vCenter 810 it spans
        // top 270 to bottom 1350, and it bounds the background reveal and meteor views.
        Rect rect = new Rect(0, (int) (vCenter - screenWidth / 2), screenWidth, (int) (vCenter + screenWidth / 2));
        bgView1 = this.findViewById(R.id.polyBgView1);
        bgView2 = this.findViewById(R.id.polyBgView2);
        bgView3 = this.findViewById(R.id.polyBgView3);
        meteorView1 = this.findViewById(R.id.polyMeteorView1);
        meteorView2 = this.findViewById(R.id.polyMeteorView2);
        meteorView3 = this.findViewById(R.id.polyMeteorView3);
        // Background reveal rects and meteor positions are set only for a fresh project. The three
        // meteors start staggered by 0, 417 and 709 ms.
        if (this.polyData.completedIndexes.isEmpty()) {
            bgView1.setPolyRect(rect);
            bgView2.setPolyRect(rect);
            bgView3.setPolyRect(rect);
            meteorView1.randomizePosition(rect, 1);
            meteorView2.randomizePosition(rect, 4);
            meteorView3.randomizePosition(rect, 3);

            meteorView1.startAnimation(0L);
            meteorView2.startAnimation(417L);
            meteorView3.startAnimation(709L);
        }
        meteorView1.startAnimation(0L);
        blurView = this.findViewById(R.id.blurView);
        detailNumView = this.findViewById(R.id.polyNumView);
        // Each poly view is handed the shared project before its matrix is initialised.
        // lastAnimView also receives the file path.
        detailNumView.setPolyHelper(polyData);
        detailNumView.initMatrix();
        underLineView = this.findViewById(R.id.polyLineView);
        underLineView.setPolyHelper(polyData);
        underLineView.initMatrix();
        aboveView = this.findViewById(R.id.polyColorView);
        aboveView.setPolyHelper(polyData);
        aboveView.initMatrix();
        lightTipsView = this.findViewById(R.id.polyLightTipsView);
        lightTipsView.setPolyHelper(polyData);
        lightTipsView.initMatrix();
        lightBlinkView = this.findViewById(R.id.polyLightBlinkView);
        lightBlinkView.setPolyHelper(polyData);
        lightBlinkView.initMatrix();
        lastAnimView = this.findViewById(R.id.polyLastAnimView);
        lastAnimView.setPolyHelper(polyData);
        lastAnimView.setOriginalPath(filePath);
        lastAnimView.initMatrix();
        touchView = this.findViewById(R.id.polyTouchView);
        touchView.setPolyHelper(polyData);
        touchView.initMatrix();
        shareLayoutHelper = new ShareAnimator();

        homeButton = this.findViewById(R.id.ivHome);
        homeButton.setOnClickListener(new HomeClickListener(this));
        customButton = this.findViewById(R.id.ivCustom);
        customButton.setOnClickListener(new CustomClickListener(this));

        stepText = this.findViewById(R.id.tvStep);
        // Shows progress as completed count over total pieces, for example "12 / 80".
        // onPieceFilled refreshes it after each fill that does not finish the artwork.
        final String stepStr = polyData.completedIndexes.size() + " / " + polyData.triangles.size();
        stepText.setText(stepStr);
        replayButton = this.findViewById(R.id.ivReplay);
        replayButton.setOnTouchListener(new ButtonTouchListener(0.9f));
        replayButton.setOnClickListener(new ReplayClickListener(this));
        shareUtils = new ShareUtils();

        shareUpText = this.findViewById(R.id.tvShareUpTv);
        shareLayout = this.findViewById(R.id.lyShare);
        saveAlbumLayout = this.findViewById(R.id.lySaveToAlbum);
        shareFacebookLayout = this.findViewById(R.id.lyShareToFacebook);
        shareInstagramLayout = this.findViewById(R.id.lyShareToInstagram);
        shareOtherLayout = this.findViewById(R.id.lyShareToOther);
        saveAlbumDot = this.findViewById(R.id.ivSaveToAlbumDot);
        shareFacebookDot = this.findViewById(R.id.ivShareToFacebookDot);
        shareInstagramDot = this.findViewById(R.id.ivShareToInstagramDot);
        shareOtherDot = this.findViewById(R.id.ivShareToOtherDot);
        saveAlbumLine = this.findViewById(R.id.ivSaveToAlbumLine);
        shareFacebookLine = this.findViewById(R.id.ivShareToFacebookLine);
        shareInstagramLine = this.findViewById(R.id.ivShareToInstagramLine);
        shareOtherLine = this.findViewById(R.id.ivShareToOtherLine);
        saveAlbumIcon = this.findViewById(R.id.ivSaveToAlbum);
        shareFacebookIcon = this.findViewById(R.id.ivShareToFacebook);
        shareInstagramIcon = this.findViewById(R.id.ivShareToInstagram);
        shareOtherIcon = this.findViewById(R.id.ivShareToOther);
        saveAlbumText = this.findViewById(R.id.tvSaveToAlbum);
        shareFacebookText = this.findViewById(R.id.tvShareToFacebook);
        shareInstagramText = this.findViewById(R.id.tvShareToInstagram);
        shareOtherText = this.findViewById(R.id.tvShareToOther);
        copyLayout = this.findViewById(R.id.lyCopyTv);
        copyText1 = this.findViewById(R.id.tvCopy1);
        copyText2 = this.findViewById(R.id.tvCopy2);
        copyText3 = this.findViewById(R.id.tvCopy3);
        // The four share icons and the middle copy text each get a listener bound to this
        // activity. The share listeners lead to the media choice or sharing paths below.
        saveAlbumIcon.setOnClickListener(new SaveAlbumClickListener(this));
        shareFacebookIcon.setOnClickListener(new FacebookClickListener(this));
        shareInstagramIcon.setOnClickListener(new InstagramClickListener(this));
        shareOtherIcon.setOnClickListener(new OtherClickListener(this));
        copyText2.setOnClickListener(new CopyClickListener(this));

        polySelectRecycler = this.findViewById(R.id.rvPolySelect);
        polySelectRecycler.addItemDecoration(new PolySelectItemDecoration());
        polyRvAdapter = new PolyRvAdapter(this);
        // The strip starts from the project's full triangle list. Pieces leave it as they are
        // filled and come back through onTouchResult.
        polyRvAdapter.replaceAreas(polyData.triangles);
        polySelectRecycler.setAdapter(polyRvAdapter);
        LinearLayoutManager layoutManager = new SelectPolyLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        polySelectRecycler.setLayoutManager(layoutManager);
        MyItemAnimator itemAnimator = new MyItemAnimator();
        // The add animation lasts 1000 ms minus the move duration, clamped at zero. A 250 ms move
        // duration gives a 750 ms add, so a move followed by an add spans about one second.
        final long addDelay = 1000L - itemAnimator.getMoveDuration() > 0 ? 1000L - itemAnimator.getMoveDuration() : 0;
        itemAnimator.setAddDuration(addDelay);
        polySelectRecycler.setItemAnimator(itemAnimator);
        // Swipe-up gestures on strip items are reported to this activity through SwipeUpCallback.
        polyRvAdapter.swipeListener = new SwipeUpCallback(this);

        // The right margin of the replay button is one seventh of the screen width, for example
        // 154 px on a 1080 px wide screen.
        final int replayMarginWidth = (int) ((DisplayUtils.getScreenWidth(this)) * 0.14285715f);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) replayButton.getLayoutParams();
        params.setMargins(params.leftMargin, params.topMargin, replayMarginWidth, params.bottomMargin);

        // The drag layer forwards touch events to the TouchHandler. This activity is registered
        // both as a pending object and as an item, and touchView is both the listener and the view
        // the handler measures against.
        dragHelper = new TouchHandler(this);
        dragLayer = this.findViewById(R.id.dragLayer);
        dragLayer.dragListener = this;
        dragLayer.touchHandler = dragHelper;
        dragHelper.pendingObjects.add(this);
        dragHelper.listener = touchView;
        dragHelper.view = touchView;
        dragHelper.items.add(this);

        strokePaint = new Paint();
        strokePaint.setStrokeWidth(1.0f);
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setFakeBoldText(true);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // applyTheme touches the drag layer, the buttons, the texts and the poly views, so it must
        // run after all of them have been looked up above.
        applyTheme();
        zoomAnimEnabled = true;

        // An already complete project goes straight to the finished state without the zoom
        // animation. Otherwise the strip is shown and an interstitial is requested for later use
        // in finish().
        if (polyData.isComplete()) {
            zoomAnimEnabled = false;
            onPuzzleComplete();
        } else {
            showShareMode(false);
            AdLoader.loadInterstitial(this, AdConfig.interstitialId, new AdLoadCallback(this));
        }
        // The blink view prepares its data, then a 2600 ms animator from 0 to 1 drives it through
        // the update and end listeners.
        PolyLightBlinkView view = this.lightBlinkView;
        view.prepareData();
        ValueAnimator anim = new ValueAnimator();
        anim.setDuration(2600);
        anim.setFloatValues(0.0f, 1.0f);
        anim.addUpdateListener(new BlinkUpdateListener(view));
        anim.addListener(new BlinkEndListener(view));
        anim.start();
        drawAlmostButton = this.findViewById(R.id.btnDrawAlmost);
        drawAlmostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                PolyActivity activity = PolyActivity.this;
                // Fills every piece in order, using 1-based piece numbers. For each one it looks
                // up the piece's strip position, removes it from the adapter, refreshes the whole
                // list and runs the normal fill path.
                for (int i = 0; i < polyData.triangles.size(); i++) {
                    int piece = i + 1;
                    PolyRvAdapter itemAdapter = activity.polyRvAdapter;
                    int len = itemAdapter.areas.size();
                    int pos = -1;
                    int x = 0;
                    // A linear search for the strip item whose index equals the piece number. pos
                    // stays -1 when the piece is no longer in the strip.
                    for (; x < len; x++) if (itemAdapter.areas.get(x).index == piece) {
                        pos = x;
                        break;
                    }
                    itemAdapter.removeAt(pos);
                    activity.polyRvAdapter.notifyDataSetChanged();
                    activity.onPieceFilled(piece);
                }
            }
        });
        // The guide is shown once: the flag is cleared before it is displayed, so later openings
        // skip it.
        if (SettingsStore.prefs.getBoolean("firstOpenPolyPage", true)) {
            SettingsStore.prefs.edit().putBoolean("firstOpenPolyPage", false).apply();
            new GuideFragment().showGuide(getSupportFragmentManager(), true);
        }
    }

    @Override
    public void onResume() {
        // polyScreenResumed is true only while this screen is resumed.
        MyApp.polyScreenResumed = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the resumed flag that onResume set.
        MyApp.polyScreenResumed = false;
        SoundManager.SingletonHolder.getInstance().stopBgm();
        // Any active drag is cancelled and a running video export is stopped before progress is
        // saved and the update event is posted.
        dragHelper.cancelTouch();
        polyData.stopExport();
        savePolyData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The drag handler reference is dropped, a pending reveal task is cancelled, and the
        // shared media player is stopped and released. Exceptions from the player are printed and
        // swallowed.
        dragHelper = null;
        if (aboveView != null && aboveView.revealTask != null) {
            aboveView.revealTask.cancel();
        }
        SoundManager soundManager = SoundManager.SingletonHolder.getInstance();
        try {
            if (soundManager.mediaPlayer != null) {
                soundManager.mediaPlayer.stop();
                soundManager.mediaPlayer.release();
                soundManager.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void savePolyData() {
        // The project is written only when Config.paused is false. The update event keyed
        // "updatePolyData" with the file path is posted in either case.
        if (!Config.paused) {
            polyData.saveProgress();
        }
        EventBus.getDefault().post(new KeyValuePair("updatePolyData", polyData.filePath));
    }

    /**
     * Passes the same two values to translateMatrix on five views: the number, underline, colour,
     * tips and blink views. lastAnimView and touchView are not moved here.
     */
    public final void applyTransform(float scaleX, float scaleY) {
        detailNumView.translateMatrix(scaleX, scaleY);
        detailNumView.postInvalidate();
        underLineView.translateMatrix(scaleX, scaleY);
        underLineView.postInvalidate();
        aboveView.translateMatrix(scaleX, scaleY);
        aboveView.postInvalidate();
        lightTipsView.translateMatrix(scaleX, scaleY);
        lightTipsView.postInvalidate();
        lightBlinkView.translateMatrix(scaleX, scaleY);
        lightBlinkView.postInvalidate();
    }

    private void onPuzzleComplete() {
        // Tools are hidden first. A zoomed view then animates back through restoreZoom, and in
        // both branches finishDrawing runs at the end.
        hideDrawingTools();
        if (zoomAnimEnabled) {
            restoreZoom();
        } else {
            final Runnable finish = new Runnable() {
                @Override
                public void run() {
                    PolyActivity.this.finishDrawing();
                }
            };
            // Posting to blurView defers finishDrawing until the view's message queue runs it,
            // after the current onCreate pass.
            blurView.post(finish);
        }
    }

    @Override
    public final void setTouchState(Touchable.TouchState s) {
        // Only stored; this class does not read it.
        dragTarget = s;
    }

    @Override
    public final void reset() {
        // Reset from the touch machinery hides the current tip.
        lightTipsView.hideTip();
    }

    /**
     * A drag that was not cancelled puts the piece back into the selection list at the position
     * stored in stripPosition. Every later item's stored position is then shifted by one so it keeps
     * matching its list index. For example, reinserting at 2 turns the old positions 2, 3, 4 into
     * 3, 4, 5.
     */
    @Override
    public final void onTouchResult(Touchable.TouchState s, boolean cancelled) {
        // Only a result that was not cancelled does anything. It plays sound 4, gives feedback and
        // reinserts the piece stored in the state's tag.
        if (!cancelled) {
            SoundManager.SingletonHolder.getInstance().playSound(4, true);
            DisplayUtils.giveFeedback(this);
            PolyTriangle area = (PolyTriangle) s.tag;
            final int newIndex = area.stripPosition;
            // The adapter list is edited directly, so notifyItemInserted below must follow to keep
            // the RecyclerView in step.
            polyRvAdapter.areas.add(newIndex, area);
            area.stripPosition = newIndex;
            for (int i = newIndex + 1; i < polyRvAdapter.areas.size(); i++) {
                PolyTriangle triangle = polyRvAdapter.areas.get(i);
                triangle.stripPosition++;
            }
            polyRvAdapter.notifyItemInserted(newIndex);
            SelectPolyLinearLayoutManager layout = (SelectPolyLinearLayoutManager) polySelectRecycler.getLayoutManager();
            final ScrollCallback scrollCallback = new ScrollCallback(this, layout);
            View target = null, previous = null, next = null;
            // Picks the anchor views for the return animation. Position 0 scrolls to the start and
            // uses the first view as target. For other positions the previous item's view is used;
            // when that view is not laid out, the view now at the new index is used and the strip
            // scrolls there.
            if (newIndex == 0) {
                layout.scrollToPosition(0);
                target = layout.findViewByPosition(0);
            } else {
                if (newIndex == polyRvAdapter.getItemCount() - 1) {
                    layout.scrollToPosition(polyRvAdapter.getItemCount() - 1);
                }
                previous = layout.findViewByPosition(newIndex - 1);
                if (previous == null) {
                    next = layout.findViewByPosition(newIndex);
                    layout.scrollToPosition(newIndex);
                }
            }
            // Marks the drag state finished before the return animation starts.
            s.finished = true;
            Rect draggerRect = new Rect();
            DragLayer parent = this.dragLayer;
            View view = s.dragger;
            // Converts the dragger's window position into drag layer coordinates. A layer at (0,
            // 200) and a dragger at (40, 900) give left 40 and top 700.
            final int[] loc = new int[2];
            parent.getLocationInWindow(loc);
            int layerLeft = loc[0];
            int layerTop = loc[1];
            view.getLocationInWindow(loc);
            int draggerLeft = loc[0];
            int draggerTop = loc[1];
            int left = draggerLeft - layerLeft;
            int top = draggerTop - layerTop;
            draggerRect.set(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            RectF rectF = new RectF(draggerRect.left, draggerRect.top, draggerRect.left + s.dragger.getMeasuredWidth(), draggerRect.top + s.dragger.getMeasuredHeight());

            // Strip scrolling is turned off before the 840 ms animation back into the strip. The
            // scroll callback and the drag layer are handed to animateView for its completion.
            layout.scrollEnabled = false;
            dragLayer.animateView(previous, next, target, s.dragger, 840, rectF, tempRect, scrollCallback, dragLayer);
        }
    }

    @Override
    public final void getBounds(RectF bounds) {
        // The whole drag layer, from its origin to its current width and height, is the allowed
        // drag area.
        bounds.set(0, 0, this.dragLayer.getWidth(), this.dragLayer.getHeight());
    }

    @Override
    public final void getOffset(float[] offset) {
        // Gives the colour view's position inside the drag layer, which is used to offset drag
        // coordinates.
        this.dragLayer.getLocationInDragLayer(aboveView, offset);
    }

    @Override
    public final boolean onTouchDown(Touchable.TouchState s) {
        PolyTriangle poly = (PolyTriangle) s.tag;
        int trigAreaIndex = poly.index;
        float x = s.x;
        // The touch is moved into the coordinates of the scaled drawing. The handler's top inset
        // is removed, the dragger's top margin is added, then the view's translation is removed
        // and the result divided by its scale. With scale 2, translation (100, 50) and x 300, x
        // becomes 100.
        float y = s.y - dragHelper.topInset;
        y += s.dragger.getSelectViewMarginT();
        float scale = touchView.getScaleMatrixScaleX();
        x = (x - touchView.getScaleMatrixTransX()) / scale;
        y = (y - touchView.getScaleMatrixTransY()) / scale;
        PointF p = new PointF(x, y);
        int pointHitIndex = -1;
        // Scans unfilled areas for the one whose number matches the dragged piece and whose centre
        // lies within 4 dp on screen. For example, a distance of 1.5 drawing units at scale 2 is 3
        // px, which is a hit when 4 dp is at least 3 px.
        for (int a = 0; a < touchView.getPolyAreaDataList().size(); a++) {
            PolyTriangle area = touchView.getPolyAreaDataList().get(a);
            int areaIndex = area.index;
            if (!area.filled) {
                float px = area.getCenter().x;
                float py = area.getCenter().y;
                PointF center = new PointF(px, py);
                double dist = Math.sqrt((center.x - p.x) * (center.x - p.x) + (center.y - p.y) * (center.y - p.y));
                boolean withinTolerance = dist * scale < DisplayUtils.dpToPx(touchView.getContext(), 4.0F);
                if (withinTolerance && areaIndex == trigAreaIndex) {
                    pointHitIndex = areaIndex;
                    break;
                }
            }
        }
        // The loop only ever stores the dragged piece's index, so this is true exactly when a
        // match was found, unless the dragged index is itself -1.
        return pointHitIndex == ((PolyTriangle) s.tag).index;
    }

    final void onPieceFilled(int piece) {
        DisplayUtils.giveFeedback(this);
        // Piece numbers are 1-based and the list positions 0-based, so piece 1 marks triangle 0.
        // completedIndexes stores the 0-based value.
        polyData.triangles.get(piece - 1).filled = true;
        polyData.completedIndexes.add(piece - 1);
        detailNumView.postInvalidate();
        aboveView.postInvalidate();
        final int trigAreaIndex = piece - 1;
        // The colour view's area is flagged selected with fillAlpha -1 before the 700 ms animator,
        // whose listeners move its alpha and clear the selection state.
        aboveView.getPolyAreaDataList().get(trigAreaIndex).selected = true;
        aboveView.getPolyAreaDataList().get(trigAreaIndex).fillAlpha = -1.0f;
        aboveView.invalidate();
        ValueAnimator anim = new ValueAnimator();
        anim.setDuration(700);
        anim.setFloatValues(0.0f, 1.0f);
        anim.addUpdateListener(new FillAlphaListener(aboveView, trigAreaIndex));
        anim.addListener(new SelectedAnimListener(aboveView, trigAreaIndex));
        anim.start();
        final Runnable finalFillRun;
        // Completion is checked right after this piece was added. The final fill logs the finish
        // event and the deferred work runs onPuzzleComplete plus the finish sound. Otherwise the
        // deferred work only refreshes the step counter.
        if (polyData.isComplete()) {
            Analytics.logEvent(this, "v3_finish_draw", filePath);
            finalFillRun = new Runnable() {
                @Override
                public final void run() {
                    PolyActivity.this.onPuzzleComplete();
                    SoundManager soundManager = SoundManager.SingletonHolder.getInstance();
                    try {
                        // With sound enabled, the previous shared player is released before a new
                        // one is created for the finish clip. create can return null, so start
                        // runs only on a non-null player.
                        if (SettingsStore.isSoundEnabled()) {
                            if (soundManager.mediaPlayer != null) {
                                soundManager.mediaPlayer.release();
                            }
                            soundManager.mediaPlayer = MediaPlayer.create(MyApp.getAppContext(), R.raw.finish);
                            if (soundManager.mediaPlayer != null) {
                                soundManager.mediaPlayer.start();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        } else {
            finalFillRun = new Runnable() {
                @Override
                public final void run() {
                    final String stepStr = PolyActivity.this.polyData.completedIndexes.size() + " / " + PolyActivity.this.polyData.triangles.size();
                    PolyActivity.this.stepText.setText(stepStr);
                }
            };
        }
        // Chance of a sweep reveal by progress: below 0.3 it is 5 %, below 0.8 it is 10 %, below
        // 0.9 it is 20 %, otherwise 30 %. For example, 20 of 50 pieces is 0.4, which gives 10 %,
        // and 45 of 50 is 0.9, which gives 30 %.
        float progress = (float) polyData.completedIndexes.size() / (float) polyData.triangles.size();
        float sweepChance = 0.3f;
        if (progress < 0.3) {
            sweepChance = 0.05f;
        } else if (progress < 0.8) {
            sweepChance = 0.1f;
        } else if (progress < 0.9) {
            sweepChance = 0.2f;
        }
        boolean sweep = random.nextFloat() < sweepChance;
        // A sweep runs a 1500 ms reveal from the piece's centre and plays sound 3, with the
        // deferred work run at its end. Without it the deferred work is posted after 700 ms and
        // sound 2 plays.
        if (sweep) {
            final int screenHeight = DisplayUtils.getScreenHeight(aboveView.getContext());
            final PointF start = aboveView.getPolyAreaDataList().get(trigAreaIndex).getCenter();
            ValueAnimator sweepAnim = new ValueAnimator();
            sweepAnim.setFloatValues(0.0f, 1.0f);
            sweepAnim.setDuration(1500);
            sweepAnim.addUpdateListener(new RevealUpdateListener(aboveView, start, screenHeight, trigAreaIndex));
            sweepAnim.addListener(new RunOnEndListener(aboveView, finalFillRun));
            sweepAnim.start();
            SoundManager.SingletonHolder.getInstance().playSound(3, true);
        } else {
            this.handler.postDelayed(finalFillRun, 700);
            SoundManager.SingletonHolder.getInstance().playSound(2, true);
        }
    }

    private void restoreZoom() {
        aboveView.getDrawMatrix();
        final float curScaleX = aboveView.getScaleMatrixScaleX();
        final float curTransX = aboveView.getScaleMatrixTransX();
        final float curTransY = aboveView.getScaleMatrixTransY();
        final float saveScale = aboveView.getSavePositionScale();
        final float saveTransX = aboveView.getSavePositionTransX();
        ValueAnimator restoreAnim = new ValueAnimator();
        // Animates only when the current scale or x translation differs from the saved ones.
        // Otherwise it goes straight to finishDrawing.
        if (!(curScaleX == saveScale && curTransX == saveTransX)) {
            restoreAnim.setDuration(1000);
            // The value runs from 1 to 0, so the scale moves from current to saved. With current
            // 2, saved 1 and value 0.5 the scale is 1.5. The y translation shrinks from its
            // current value to 0, and the matrix is rebuilt from reset each frame.
            restoreAnim.setFloatValues(1.0f, 0.0f);
            restoreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float val = (Float) animation.getAnimatedValue();
                    PolyActivity.this.aboveView.drawMatrix.reset();
                    PolyActivity.this.aboveView.drawMatrix.postScale(saveScale + (curScaleX - saveScale) * val, saveScale + (curScaleX - saveScale) * val);
                    PolyActivity.this.aboveView.translateMatrix(saveTransX + (curTransX - saveTransX) * val, curTransY * val);
                    PolyActivity.this.aboveView.updateBounds();
                    PolyActivity.this.aboveView.postInvalidate();
                }
            });
            restoreAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public final void onAnimationStart(Animator anim) {
                    super.onAnimationStart(anim);
                }

                @Override
                public final void onAnimationEnd(Animator anim) {
                    super.onAnimationEnd(anim);
                    // finishDrawing runs only once the restore animation has ended.
                    PolyActivity.this.finishDrawing();
                }
            });
            restoreAnim.start();
        } else {
            finishDrawing();
        }
    }

    private void hideDrawingTools() {
        // The number, tips, blink and touch views have their matrices reset and are hidden. The
        // underline view and the custom button are also hidden. The colour view and lastAnimView
        // stay visible for the finished picture.
        detailNumView.initMatrix();
        detailNumView.postInvalidate();
        detailNumView.setVisibility(View.GONE);
        lightTipsView.initMatrix();
        lightTipsView.postInvalidate();
        lightTipsView.setVisibility(View.GONE);
        lightBlinkView.initMatrix();
        lightBlinkView.postInvalidate();
        lightBlinkView.setVisibility(View.GONE);
        touchView.initMatrix();
        touchView.postInvalidate();
        touchView.setVisibility(View.GONE);
        customButton.setVisibility(View.GONE);
        underLineView.postInvalidate();
        underLineView.setVisibility(View.GONE);
    }

    private void finishDrawing() {
        // Progress is saved and the views are returned to their saved position before the drawing
        // cache is captured, so the snapshot shows the restored layout.
        savePolyData();
        aboveView.restoreSavedPosition();
        aboveView.postInvalidate();
        lastAnimView.restoreSavedPosition();
        lastAnimView.postInvalidate();
        polyData.prepareFileNames();
        aboveView.buildDrawingCache();
        final Bitmap bmp = aboveView.getDrawingCache();
        // Blur display time is the per-triangle delay times the piece count plus 4000 ms. With a
        // 50 ms delay and 100 pieces that is 9000 ms.
        long duration = polyData.getAnimationDelay() * polyData.triangles.size() + 4000L;

        blurView.showBlurredBitmap(bmp, duration);
        // The drawing cache bitmap is recycled right after showBlurredBitmap returns, so only work
        // done during that call can read it.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        // The share panel is shown, the video output directory is prepared, and the app file named
        // by Checksums.finishKey for this project is deleted.
        this.showShareMode(true);
        VideoEncoder.createOutputDir();
        this.deleteFile(Checksums.finishKey(polyData.filePath));
    }

    private void showShareMode(boolean shouldShow) {
        // Both branches hide the step counter and replay button. True shows the share header,
        // buttons and copy text, hides the strip, and starts the entrance and reveal animations.
        // False shows only the strip.
        if (shouldShow) {
            stepText.setVisibility(View.GONE);
            replayButton.setVisibility(View.GONE);
            shareUpText.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.VISIBLE);
            copyLayout.setVisibility(View.VISIBLE);
            polySelectRecycler.setVisibility(View.GONE);
            showShareButtons();
            hideReplayButton();
        } else {
            stepText.setVisibility(View.GONE);
            replayButton.setVisibility(View.GONE);
            shareUpText.setVisibility(View.GONE);
            shareLayout.setVisibility(View.GONE);
            copyLayout.setVisibility(View.GONE);
            polySelectRecycler.setVisibility(View.VISIBLE);
        }
    }

    private void showShareButtons() {
        // Each share target is grouped as layout, dot, line, icon and text. The groups are passed
        // to startEntrance in its parameter order, which differs from the field order above.
        View[] saveViews = new View[]{saveAlbumLayout, saveAlbumDot, saveAlbumLine, saveAlbumIcon, saveAlbumText};
        View[] shareFacebookViews = new View[]{shareFacebookLayout, shareFacebookDot, shareFacebookLine, shareFacebookIcon, shareFacebookText};
        View[] shareInstagramViews = new View[]{shareInstagramLayout, shareInstagramDot, shareInstagramLine, shareInstagramIcon, shareInstagramText};
        View[] shareOtherViews = new View[]{shareOtherLayout, shareOtherDot, shareOtherLine, shareOtherIcon, shareOtherText};
        shareLayoutHelper.startEntrance(this, copyLayout, shareUpText, shareInstagramViews, shareFacebookViews, shareOtherViews, saveViews);
    }

    final void hideReplayButton() {
        // The replay button's animation is cleared and it is hidden, the number view becomes
        // invisible, and the colour view starts its reveal.
        replayButton.clearAnimation();
        replayButton.setVisibility(View.GONE);
        detailNumView.setVisibility(View.INVISIBLE);
        aboveView.startReveal();
    }

    final boolean hasShareApp(int type) {
        String appId = null;
        if (type == 3) {
            appId = "instagram.android";
        } else if (type == 2) {
            appId = "facebook.katana";
        }
        return ShareUtils.findShareTarget(this, appId, "image/*") != null;
    }

    final void showMediaChoice(final int type) {
        View dialogView = View.inflate(this, R.layout.dialog_share_media, null);
        // The dialog is sized to about 77 % of the screen width with no window background. The
        // video row requests media type 1 and the photo row media type 2, both through the
        // permission-checked requestShare, and each dismisses the dialog.
        final CustomDialog dialog = new CustomDialog.Builder(this).setView(dialogView).show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.76666665f);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(null);
        LinearLayout videoLayout = dialogView.findViewById(R.id.lyVideo);
        videoLayout.setOnTouchListener(new ButtonTouchListener(0.95f));
        videoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PolyActivity.requestShare(PolyActivity.this, type, 1);
                dialog.dismiss();
            }
        });
        LinearLayout photoLayout = dialogView.findViewById(R.id.lyPhoto);
        photoLayout.setOnTouchListener(new ButtonTouchListener(0.95f));
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                PolyActivity.requestShare(PolyActivity.this, type, 2);
                dialog.dismiss();
            }
        });
    }

    private void handleShare(int type, int mediaType) {
        // The progress dialog is created once on first use and reused across later shares, keeping
        // its progress bar state.
        if (this.shareDialog == null) {
            this.shareDialog = new VideoProgressDialog(this, polyData);
        }
        switch (type) {
            case 1:
                // Media type 2 works with the saved image and type 1 with the exported video. The
                // image is written only when it does not exist yet, and the export starts only
                // when no video file exists, with the dialog progress reset for the new run.
                if (mediaType == 2) {
                    // External storage is checked only for saving to the album.
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, getString(R.string.share_no_sdcard), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!polyData.hasImageFile(this)) {
                        polyData.saveImage(this);
                    }
                    // Type 1 saves to the album. It needs mounted external storage for both media
                    // types and shows a toast and returns without it.
                    this.runOnUiThread(new ShareSaveRunnable(this));
                    Analytics.logEvent(this, "v3_save_photo", filePath);
                } else if (mediaType == 1) {
                    if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(this, getString(R.string.share_no_sdcard), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!polyData.hasVideoFile(this)) {
                        polyData.startExport(this);
                        this.shareDialog.resetProgress();
                    }
                    // Each video path sets a different export-done listener before showSaveDialog.
                    // The listener then runs when the export reaches 100 %, or right away when it
                    // already has.
                    this.shareDialog.exportDoneListener = new VideoSaveListener(this);
                    this.showSaveDialog();
                }
                break;
            case 2:
                if (mediaType == 2) {
                    if (!polyData.hasImageFile(this)) {
                        polyData.saveImage(this);
                    }
                    ShareTarget target = ShareUtils.findShareTarget(this, "facebook.katana", "image/*");
                    if (target != null) {
                        File file = polyData.getImageFile(this);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        String path = file.getAbsolutePath();
                        ShareUtils.shareFile(this, target, path, "image/*");
                        Analytics.logEvent(this, "v3_share_photo_fb", filePath);
                    } else {
                        this.runOnUiThread(new NoFacebookAppRunnable(this));
                    }
                } else if (mediaType == 1) {
                    if (!polyData.hasVideoFile(this)) {
                        polyData.startExport(this);
                        this.shareDialog.resetProgress();
                    }
                    this.shareDialog.exportDoneListener = new FacebookVideoShareListener(this);
                    this.showSaveDialog();
                }
                break;
            case 3:
                if (mediaType == 2) {
                    if (!polyData.hasImageFile(this)) {
                        polyData.saveImage(this);
                    }
                    ShareTarget target = ShareUtils.findShareTarget(this, "instagram.android", "image/*");
                    if (target != null) {
                        File file = polyData.getImageFile(this);
                        if (!file.exists()) {
                            try {
                                file.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        String path = file.getAbsolutePath();
                        ShareUtils.shareFile(this, target, path, "image/*");
                        Analytics.logEvent(this, "v3_share_photo_ins", filePath);
                    } else {
                        this.runOnUiThread(new NoInstagramAppRunnable(this));
                    }
                } else if (mediaType == 1) {
                    if (!polyData.hasVideoFile(this)) {
                        polyData.startExport(this);
                        this.shareDialog.resetProgress();
                    }
                    this.shareDialog.exportDoneListener = new InstagramVideoShareListener(this);
                    this.showSaveDialog();
                }
                break;
            case 4:
                if (mediaType == 2) {
                    if (!polyData.hasImageFile(this)) {
                        polyData.saveImage(this);
                    }
                    // Type 4 shares through the system chooser with the share_to_friend title. The
                    // share and its event run only in the branch where the image file already
                    // exists; a missing file is created and nothing is shared.
                    File file = polyData.getImageFile(this);
                    if (!file.exists()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        String path = file.getAbsolutePath();
                        String title = getString(R.string.share_to_friend);
                        DisplayUtils.shareFile(this, title, path, 1);
                        Analytics.logEvent(this, "v3_share_photo_other", filePath);
                    }
                } else if (mediaType == 1) {
                    if (!polyData.hasVideoFile(this)) {
                        polyData.startExport(this);
                        this.shareDialog.resetProgress();
                    }
                    this.shareDialog.exportDoneListener = new OtherVideoShareListener(this);
                    this.showSaveDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The progress dialog is shown, not cancelable by an outside tap, only while export is below
     * 100 %. Otherwise the per-type callback is triggered through notifyExportDone without showing
     * anything.
     */
    private void showSaveDialog() {
        if (this.shareDialog.progressBar.getProgress() < 100) {

            // The dialog window loses its background and is sized to about 77 % of the screen
            // width before it is shown.
            Window window = this.shareDialog.getWindow();
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (DisplayUtils.getScreenWidth(this) * 0.76666665f);
            window.setAttributes(lp);
            this.shareDialog.setCanceledOnTouchOutside(false);
            this.shareDialog.show();
        } else {
            this.shareDialog.notifyExportDone();
        }
    }

    public final void applyTheme() {
        // Reads the stored theme index 0 to 4. When the settings dialog has already built the
        // theme list, that list scrolls to the index. An index outside 0 to 4 leaves the
        // backgrounds, icons and text colours unchanged, but is still passed to the four poly
        // views below.
        final int theme = SettingsStore.getTheme();
        if (this.themeRecycler != null) {
            this.themeRecycler.smoothScrollToPosition(SettingsStore.getTheme());
        }
        switch (theme) {
            case 0:
                dragLayer.setBackgroundResource(R.drawable.bg_poly_star);
                homeButton.setImageResource(R.drawable.ic_home_star);
                customButton.setImageResource(R.drawable.ic_custom_star);
                stepText.setTextColor(Color.parseColor("#ffffff"));
                replayButton.setImageResource(R.drawable.ic_replay_star);
                // Themes 0, 1, 3 and 4 use the plain dot and line images, while theme 2 uses the
                // snow variants. Theme 4 alone uses the default album icon.
                saveAlbumDot.setImageResource(R.drawable.share_dot);
                saveAlbumLine.setImageResource(R.drawable.share_line);
                saveAlbumIcon.setImageResource(R.drawable.save_to_album);
                saveAlbumText.setTextColor(Color.parseColor("#ffffff"));
                shareFacebookDot.setImageResource(R.drawable.share_dot);
                shareFacebookLine.setImageResource(R.drawable.share_line);
                shareFacebookText.setTextColor(Color.parseColor("#ffffff"));
                shareInstagramDot.setImageResource(R.drawable.share_dot);
                shareInstagramLine.setImageResource(R.drawable.share_line);
                shareInstagramText.setTextColor(Color.parseColor("#ffffff"));
                shareOtherDot.setImageResource(R.drawable.share_dot);
                shareOtherLine.setImageResource(R.drawable.share_line);
                shareOtherText.setTextColor(Color.parseColor("#ffffff"));
                copyText1.setTextColor(Color.parseColor("#ffffff"));
                copyText2.setTextColor(Color.parseColor("#eb5288"));
                copyText3.setTextColor(Color.parseColor("#ffffff"));
                shareUpText.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 1:
                dragLayer.setBackgroundResource(R.drawable.bg_poly_forest);
                homeButton.setImageResource(R.drawable.ic_home_forest);
                customButton.setImageResource(R.drawable.ic_custom_forest);
                stepText.setTextColor(Color.parseColor("#00dcc9"));
                replayButton.setImageResource(R.drawable.ic_replay_forest);
                saveAlbumDot.setImageResource(R.drawable.share_dot);
                saveAlbumLine.setImageResource(R.drawable.share_line);
                saveAlbumIcon.setImageResource(R.drawable.save_to_album);
                saveAlbumText.setTextColor(Color.parseColor("#00857a"));
                shareFacebookDot.setImageResource(R.drawable.share_dot);
                shareFacebookLine.setImageResource(R.drawable.share_line);
                shareFacebookText.setTextColor(Color.parseColor("#00857a"));
                shareInstagramDot.setImageResource(R.drawable.share_dot);
                shareInstagramLine.setImageResource(R.drawable.share_line);
                shareInstagramText.setTextColor(Color.parseColor("#00857a"));
                shareOtherDot.setImageResource(R.drawable.share_dot);
                shareOtherLine.setImageResource(R.drawable.share_line);
                shareOtherText.setTextColor(Color.parseColor("#00857a"));
                copyText1.setTextColor(Color.parseColor("#00857a"));
                copyText2.setTextColor(Color.parseColor("#fffcfd"));
                copyText3.setTextColor(Color.parseColor("#00857a"));
                shareUpText.setTextColor(Color.parseColor("#00dcc9"));
                break;
            case 2:
                dragLayer.setBackgroundResource(R.drawable.bg_poly_snow);
                homeButton.setImageResource(R.drawable.ic_home_snow);
                customButton.setImageResource(R.drawable.ic_custom_snow);
                stepText.setTextColor(Color.parseColor("#575757"));
                replayButton.setImageResource(R.drawable.ic_replay_snow);
                saveAlbumDot.setImageResource(R.drawable.share_dot_snow);
                saveAlbumLine.setImageResource(R.drawable.share_line_snow);
                saveAlbumIcon.setImageResource(R.drawable.save_to_album);
                saveAlbumText.setTextColor(Color.parseColor("#8c8c8c"));
                shareFacebookDot.setImageResource(R.drawable.share_dot_snow);
                shareFacebookLine.setImageResource(R.drawable.share_line_snow);
                shareFacebookText.setTextColor(Color.parseColor("#8c8c8c"));
                shareInstagramDot.setImageResource(R.drawable.share_dot_snow);
                shareInstagramLine.setImageResource(R.drawable.share_line_snow);
                shareInstagramText.setTextColor(Color.parseColor("#8c8c8c"));
                shareOtherDot.setImageResource(R.drawable.share_dot_snow);
                shareOtherLine.setImageResource(R.drawable.share_line_snow);
                shareOtherText.setTextColor(Color.parseColor("#8c8c8c"));
                copyText1.setTextColor(Color.parseColor("#8c8c8c"));
                copyText2.setTextColor(Color.parseColor("#eb5288"));
                copyText3.setTextColor(Color.parseColor("#8c8c8c"));
                shareUpText.setTextColor(Color.parseColor("#575757"));
                break;
            case 3:
                dragLayer.setBackgroundResource(R.drawable.bg_poly_pink);
                homeButton.setImageResource(R.drawable.ic_home_pink);
                customButton.setImageResource(R.drawable.ic_custom_pink);
                stepText.setTextColor(Color.parseColor("#ffffff"));
                replayButton.setImageResource(R.drawable.ic_replay_pink);
                saveAlbumDot.setImageResource(R.drawable.share_dot);
                saveAlbumLine.setImageResource(R.drawable.share_line);
                saveAlbumIcon.setImageResource(R.drawable.save_to_album);
                saveAlbumText.setTextColor(Color.parseColor("#ffffff"));
                shareFacebookDot.setImageResource(R.drawable.share_dot);
                shareFacebookLine.setImageResource(R.drawable.share_line);
                shareFacebookText.setTextColor(Color.parseColor("#ffffff"));
                shareInstagramDot.setImageResource(R.drawable.share_dot);
                shareInstagramLine.setImageResource(R.drawable.share_line);
                shareInstagramText.setTextColor(Color.parseColor("#ffffff"));
                shareOtherDot.setImageResource(R.drawable.share_dot);
                shareOtherLine.setImageResource(R.drawable.share_line);
                shareOtherText.setTextColor(Color.parseColor("#ffffff"));
                copyText1.setTextColor(Color.parseColor("#ffffff"));
                copyText2.setTextColor(Color.parseColor("#eb5288"));
                copyText3.setTextColor(Color.parseColor("#ffffff"));
                shareUpText.setTextColor(Color.parseColor("#ffffff"));
                break;
            case 4:
                dragLayer.setBackgroundResource(R.drawable.bg_poly_default);
                homeButton.setImageResource(R.drawable.ic_home_default);
                customButton.setImageResource(R.drawable.ic_custom_default);
                stepText.setTextColor(Color.parseColor("#ffffff"));
                replayButton.setImageResource(R.drawable.ic_replay_default);
                saveAlbumDot.setImageResource(R.drawable.share_dot);
                saveAlbumLine.setImageResource(R.drawable.share_line);
                saveAlbumIcon.setImageResource(R.drawable.save_to_album_default);
                saveAlbumText.setTextColor(Color.parseColor("#ffffff"));
                shareFacebookDot.setImageResource(R.drawable.share_dot);
                shareFacebookLine.setImageResource(R.drawable.share_line);
                shareFacebookText.setTextColor(Color.parseColor("#ffffff"));
                shareInstagramDot.setImageResource(R.drawable.share_dot);
                shareInstagramLine.setImageResource(R.drawable.share_line);
                shareInstagramText.setTextColor(Color.parseColor("#ffffff"));
                shareOtherDot.setImageResource(R.drawable.share_dot);
                shareOtherLine.setImageResource(R.drawable.share_line);
                shareOtherText.setTextColor(Color.parseColor("#ffffff"));
                copyText1.setTextColor(Color.parseColor("#959595"));
                copyText2.setTextColor(Color.parseColor("#edc047"));
                copyText3.setTextColor(Color.parseColor("#959595"));
                shareUpText.setTextColor(Color.parseColor("#ffffff"));
                break;
            default:
                break;
        }
        // The theme index is also pushed into the number, underline, colour and last-animation
        // views, which each redraw.
        detailNumView.setThemeInd(theme);
        detailNumView.postInvalidate();
        underLineView.setThemeInd(theme);
        underLineView.postInvalidate();
        aboveView.setThemeInd(theme);
        aboveView.postInvalidate();
        lastAnimView.setThemeInd(theme);
        lastAnimView.postInvalidate();
    }

    @Override
    public void finish() {
        // The ad is shown only when it is loaded and every piece is filled. In all other cases the
        // activity closes normally. superFinish offers a path to close that bypasses this check.
        if (interstitialAd != null && interstitialAd.isLoaded() && polyData.isComplete()) {
            interstitialAd.show();
        } else {
            super.finish();
        }
    }

    @Override
    public final void onTap(Touchable.TouchState s) {
        // The tag holds a 1-based piece number, so the colour view's list is indexed with number
        // minus one.
        int dropItemIndex = ((PolyTriangle) s.tag).index;
        DragDoneCallback doneCallback = new DragDoneCallback(this, s);
        PolyTriangle dragItem = aboveView.getPolyAreaDataList().get(dropItemIndex - 1);
        // Maps the piece's box from drawing coordinates to screen coordinates as value times scale
        // plus translation. With origin (10, 20), width 30, scale 2 and translation (100, 50),
        // left is 120, top 90 and right 180. The bottom edge uses the x scale.
        float left = dragItem.getOrigin().x * aboveView.getScaleMatrixScaleX() + aboveView.getScaleMatrixTransX();
        float top = dragItem.getOrigin().y * aboveView.getScaleMatrixScaleY() + aboveView.getScaleMatrixTransY();
        float right = (dragItem.getOrigin().x + dragItem.width) * aboveView.getScaleMatrixScaleX() + aboveView.getScaleMatrixTransX();
        float bottom = (dragItem.getOrigin().y + dragItem.height) * aboveView.getScaleMatrixScaleX() + aboveView.getScaleMatrixTransY();
        RectF pieceRect = new RectF(left, top, right, bottom);
        // The dragger's label is hidden, then it is moved onto the piece's rect with a zero
        // duration animation, and DragDoneCallback receives the result.
        s.dragger.setDrawText(false);
        this.dragLayer.animateView(null, null, null, s.dragger, 0, pieceRect, pieceRect, doneCallback, this.dragLayer);
    }

    static void showCustomDialog(PolyActivity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_poly_custom, null);
        CustomDialog dialog = new CustomDialog.Builder(activity).setView(view).setCancelable(true).show();
        // The theme adapter is created once and kept on the activity. themeRecycler is replaced on
        // every opening, so applyTheme scrolls the latest dialog's list.
        if (activity.themeAdapter == null) {
            activity.themeAdapter = new CustomThemeAdapter(activity);
        }
        activity.themeRecycler = view.findViewById(R.id.rvTheme);
        activity.themeRecycler.setAdapter(activity.themeAdapter);
        activity.themeRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        activity.themeRecycler.smoothScrollToPosition(SettingsStore.getTheme());
        ToggleImageView musicToggle = view.findViewById(R.id.toggleIvMusic);
        LinearLayout calmLayout = view.findViewById(R.id.lyMusicCalm);
        ToggleImageView calmToggle = view.findViewById(R.id.toggleIvMusicSelectCalm);
        ImageView calmTick = view.findViewById(R.id.ivMusicTickCalm);
        LinearLayout mysteryLayout = view.findViewById(R.id.lyMusicMystery);
        ToggleImageView mysteryToggle = view.findViewById(R.id.toggleIvMusicSelectMystery);
        ImageView mysteryTick = view.findViewById(R.id.ivMusicTickMystery);
        LinearLayout sweetDreamsLayout = view.findViewById(R.id.lyMusicSweetDreams);
        ToggleImageView sweetDreamsToggle = view.findViewById(R.id.toggleIvMusicSelectSweetDreams);
        ImageView sweetDreamsTick = view.findViewById(R.id.ivMusicTickSweetDreams);
        LinearLayout quietLayout = view.findViewById(R.id.lyMusicQuiet);
        ToggleImageView quietToggle = view.findViewById(R.id.toggleIvMusicSelectQuiet);
        ImageView quietTick = view.findViewById(R.id.ivMusicTickQuiet);
        LinearLayout morningSunLayout = view.findViewById(R.id.lyMusicMorningSun);
        ToggleImageView morningSunToggle = view.findViewById(R.id.toggleIvMusicSelectMorningSun);
        ImageView morningSunTick = view.findViewById(R.id.ivMusicTickMorningSun);
        ToggleImageView displayNumToggle = view.findViewById(R.id.toggleIvDisplayNum);
        // The show-numbers row is visible unless the stored AB_TEST_DISPLAY_NUM_SETTING flag is
        // false, and it defaults to visible.
        view.findViewById(R.id.toggleIvDisplayNumly)
                .setVisibility(SettingsStore.prefs.getBoolean("AB_TEST_DISPLAY_NUM_SETTING", true) ? View.VISIBLE : View.GONE);
        View.OnClickListener musicListener = new MusicSelectListener(activity, calmToggle, mysteryToggle, sweetDreamsToggle,
                quietToggle, morningSunToggle, calmTick, mysteryTick, sweetDreamsTick, quietTick, morningSunTick);
        // The music toggle is set from the stored setting, then the selection listener is invoked
        // once with it so its logic runs before any tap. All five music rows then share that one
        // listener.
        musicToggle.setChecked(SettingsStore.isMusicEnabled());
        musicListener.onClick(musicToggle);
        displayNumToggle.setChecked(SettingsStore.isDisplayNum());
        musicToggle.setOnClickListener(new MusicToggleListener(activity));
        calmLayout.setOnClickListener(musicListener);
        mysteryLayout.setOnClickListener(musicListener);
        sweetDreamsLayout.setOnClickListener(musicListener);
        quietLayout.setOnClickListener(musicListener);
        morningSunLayout.setOnClickListener(musicListener);
        displayNumToggle.setOnClickListener(new DisplayNumToggleListener(activity));
        view.findViewById(R.id.lyClose).setOnClickListener(new CloseDialogListener(activity, dialog));
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(null);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog has no window background and is sized to about 84 % of the screen width. The
        // close row gets its own listener bound to the activity and dialog.
        lp.width = (int) (DisplayUtils.getScreenWidth(activity) * 0.84444445F);
        window.setAttributes(lp);
    }

    static void requestShare(PolyActivity activity, int type, int mediaType) {
        // With storage permission already granted the share runs at once. Otherwise
        // PermissionCallback carries the share type and media type through the request.
        if (PermissionManager.hasPermissions(activity, PermissionConstants.Group.STORAGE)) {
            activity.handleShare(type, mediaType);
            return;
        }
        PermissionCallback callback = new PermissionCallback(activity, type, mediaType);
        String[] permissions = PermissionConstants.Group.STORAGE;
        if (!PermissionManager.hasPermissions(activity, permissions)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            boolean shouldShowRationale;
            // A preference keyed by the first permission name marks the first request. The first
            // time the system request is made directly. After that, a permission denied for good
            // shows this screen's own explanation dialog instead.
            if (prefs.getBoolean(permissions[0], true)) {
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean(permissions[0], false);
                edit.apply();
                shouldShowRationale = false;
            } else {
                shouldShowRationale = PermissionManager.hasAlwaysDeniedPermission(activity, permissions);
            }
            if (!shouldShowRationale) {
                PermissionRequest request = PermissionManager.with(activity).runtime();
                // Permissions declared in the manifest are read once and cached
                if (PermissionRequest.appPermissions == null) {
                    PermissionRequest.appPermissions = PermissionRequest.getManifestPermissions(request.source.getContext());
                }
                if (permissions == null || permissions.length == 0) {
                    throw new IllegalArgumentException("Please enter at least one permission.");
                }
                for (String permission : permissions) {
                    if (!PermissionRequest.appPermissions.contains(permission)) {
                        throw new IllegalStateException(String.format("The permission %1$s is not registered in manifest.xml",
                                permission));
                    }
                }
                // Granting completes through CompleteOnGranted with the callback. Denial shows the
                // storage denied toast.
                PermissionRequest.factory.create(request.source).permission(permissions)
                        .onGranted(new CompleteOnGranted(callback))
                        .onDenied(new StorageDeniedToast(callback, activity)).start();
                return;
            }
            // The explanation dialog's yes button runs the grant action and its no button shows
            // the denied toast. Both go through click listeners that also receive the dialog, and
            // the window is about 87 % of the screen width.
            PermissionRequestHandler grantAction = new PermissionRequestHandler(activity, callback, permissions);
            DeniedToastAction onDeniedToastAction = new DeniedToastAction(activity);
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_perm, null);
            CustomDialog dialog = new CustomDialog.Builder(activity).setView(dialogView).show();
            TextView tvTitle = dialogView.findViewById(R.id.tvTitle);
            tvTitle.setText(R.string.perm_grant_title);
            tvTitle.setTextColor(Color.parseColor("#3DD3E5"));
            TextView tvContent = dialogView.findViewById(R.id.tvContent);
            tvContent.setText(R.string.perm_grant_content);
            TextView tvYes = dialogView.findViewById(R.id.tvYes);
            tvYes.setTextColor(Color.parseColor("#3DD5E7"));
            tvYes.setText(R.string.perm_yes);
            tvYes.setOnTouchListener(new ButtonTouchListener());
            tvYes.setOnClickListener(new PositiveClickListener(grantAction, dialog));
            TextView tvNo = dialogView.findViewById(R.id.tvNo);
            tvNo.setText(R.string.perm_no);
            tvNo.setOnTouchListener(new ButtonTouchListener());
            tvNo.setOnClickListener(new NegativeClickListener(onDeniedToastAction, dialog));
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(null);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (DisplayUtils.getScreenWidth(activity) * 0.8666667F);
            window.setAttributes(lp);
        }
    }

    static void updateDisplayNum(PolyActivity activity) {
        // Rereads the stored show-numbers setting, applies it to the number view, and refreshes
        // the whole strip.
        boolean displayNum = SettingsStore.isDisplayNum();
        activity.detailNumView.setIsDisplayNum(displayNum);
        activity.detailNumView.postInvalidate();
        activity.polyRvAdapter.notifyDataSetChanged();
    }

    /**
     * Calls Activity.finish without the interstitial check in this class's override.
     */
    private void superFinish() {
        super.finish();
    }
}
