/*
 * Home screen that lists every drawing in one grid, grouped by categories read from asset text
 * files. It has a category label that follows scrolling, a popup for jumping to a category, and a
 * background image and looping music for each category. buildPolyItems fills the parallel lists
 * categoryNames and categoryStartPositions while it builds the grid items; the scroll listener,
 * the popup click handler and playCategoryMusic look categories up through those lists and the
 * label text. On first launch a policy dialog is shown before the ad setup; later launches run the
 * setup at once. Sound players live in a shared SoundManager singleton, stopped in onStop and
 * released in onDestroy.
 */
package com.no.poly.artbook.relax.draw.color.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hlgame.no.poly.R;
import com.garvotix.kreditcash.AdUtils;
import com.garvotix.kreditcash.Utils;
import com.no.poly.artbook.relax.draw.color.adapter.RecyclerCategoryAdapter;
import com.no.poly.artbook.relax.draw.color.adapter.RecyclerMainAdapter;
import com.no.poly.artbook.relax.draw.color.view.AdManager;
import com.no.poly.artbook.relax.draw.color.view.ButtonTouchListener;
import com.no.poly.artbook.relax.draw.color.view.CategoryPopupWindow;
import com.no.poly.artbook.relax.draw.color.view.CustomDialog;
import com.no.poly.artbook.relax.draw.color.view.DisplayUtils;
import com.no.poly.artbook.relax.draw.color.view.FileUtils;
import com.no.poly.artbook.relax.draw.color.view.GridDividerItemDecoration;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.no.poly.artbook.relax.draw.color.view.KeyValuePair;
import com.no.poly.artbook.relax.draw.color.view.PolicyDialogs;
import com.no.poly.artbook.relax.draw.color.view.PolicyLinkListener;
import com.no.poly.artbook.relax.draw.color.view.TermsLinkListener;
import com.no.poly.artbook.relax.draw.color.view.PolicyAcceptListener;
import com.no.poly.artbook.relax.draw.color.view.PolyRequestManager;
import com.no.poly.artbook.relax.draw.color.view.PopupBuilder;
import com.no.poly.artbook.relax.draw.color.view.PrefsHelper;
import com.no.poly.artbook.relax.draw.color.view.ResourceFile;
import com.no.poly.artbook.relax.draw.color.view.SoundManager;
import com.no.poly.artbook.relax.draw.color.view.SpannableTextBuilder;
import com.no.poly.artbook.relax.draw.color.view.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends MainAnalysisActivity {
    /**
     * Category display names in asset order; index i matches categoryStartPositions and the
     * bg_category_i and bgm_extra_i resource names.
     */
    List<String> categoryNames = new ArrayList<>();
    /**
     * Adapter position of the first item of each category, in ascending order; the first entry is
     * always 0.
     */
    List<Integer> categoryStartPositions = new ArrayList<>();
    /**
     * Index into both category lists, recomputed from the last completely visible position while
     * scrolling.
     */
    int currentCategoryIndex;
    /**
     * Set while a popup jump scrolls the grid so onScrolled leaves the label alone; cleared when
     * scrolling goes idle.
     */
    boolean ignoreScroll;

    @BindView(R.id.tv_category)
    TextView mTvCategory;
    @BindView(R.id.iv_bg)
    ImageView mIvBg;
    @BindView(R.id.rv_poly)
    RecyclerView mRvPoly;

    /**
     * Drawable now shown in mIvBg, compared on idle so the image and music change only when the
     * category does.
     */
    int currentBgRes = R.drawable.bg_category_0;
    CategoryPopupWindow categoryPopup;
    RecyclerMainAdapter mainAdapter;
    RecyclerCategoryAdapter categoryAdapter;
    GridLayoutManager layoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        StatusBarUtils.applyTopPadding(this, findViewById(R.id.lyTop));

        // Starts the ad helpers; it runs directly on later launches, or is handed to the policy
        // dialog's accept listener on the first one.
        PolicyDialogs.AcceptCallback acceptCallback = new PolicyDialogs.AcceptCallback() {
            @Override
            public void onAccepted() {
                AdManager.init(MainActivity.this);
                AdUtils.setmContext(MainActivity.this);
                AdUtils.adVides();
                Utils.netAd();
            }
        };
        // The first_open_app flag defaults to true, so a fresh install shows the non-cancelable
        // policy dialog; this method does not clear the flag itself.
        if (PrefsHelper.getBoolean(this, "first_open_app", true)) {
            View customView = View.inflate(this, R.layout.dialog_poly_accept_policy, null);
            CustomDialog dialog = new CustomDialog.Builder(this)
                    .setView(customView)
                    .noTitle()
                    .setCancelable(false)
                    .show();

            ImageView ivLogo = customView.findViewById(R.id.iv_logo);
            ivLogo.setImageResource(R.drawable.img_prompt_logo);
            TextView tvMsg = customView.findViewById(R.id.tv_msg);
            String terms = getString(R.string.terms);
            String policy = getString(R.string.policy);
            // The prompt string is formatted with the terms and policy texts, and each inserted
            // text is then selected, styled and made clickable inside tvMsg.
            SpannableTextBuilder stb = SpannableTextBuilder.from(getString(R.string.dialog_prompt_msg, terms, policy))
                    .select(terms).bold().underline().highlight()
                    .onClick(tvMsg, new TermsLinkListener(MainActivity.this))
                    .select(policy).bold().underline().highlight()
                    .onClick(tvMsg, new PolicyLinkListener(MainActivity.this));
            tvMsg.setText(stb);

            TextView tvAccept = customView.findViewById(R.id.tv_accept);
            tvAccept.setOnTouchListener(new ButtonTouchListener());
            tvAccept.setOnClickListener(new PolicyAcceptListener(dialog, this, acceptCallback));

            dialog.getWindow().setBackgroundDrawable(null);
        } else {
            acceptCallback.onAccepted();
        }

        // 构建adapter
        mainAdapter = new RecyclerMainAdapter(mRvPoly, buildPolyItems());
        mRvPoly.setAdapter(mainAdapter);
        layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items that are null or marked local take both spans and fill a row alone, while
                // others take one span so two share a row; buildPolyItems builds single-name order
                // lines with true as the last argument and pairs with false.
                ResourceFile resourceFile = mainAdapter.getItem(position);
                return resourceFile == null || resourceFile.local ? 2 : 1;
            }
        });
        mRvPoly.setLayoutManager(layoutManager);
        mRvPoly.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a popup jump the label already shows the target, so positions passed on
                // the way must not overwrite it.
                if (ignoreScroll) {
                    return;
                }
                int position = layoutManager.findLastCompletelyVisibleItemPosition();
                // Scanning starts backwards from the last start and picks the category holding the
                // position: with starts 0, 6 and 20, position 10 fails 20 and matches 6, giving
                // index 1. If no item is completely visible the position is -1, nothing matches
                // and the index stays unchanged.
                for (int i = categoryStartPositions.size() - 1; i >= 0; i--) {
                    if (position >= categoryStartPositions.get(i)) {
                        currentCategoryIndex = i;
                        break;
                    }
                }
                String categoryName = categoryAdapter.getItem(currentCategoryIndex);
                mTvCategory.setText(categoryName);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Background and music change only once scrolling stops, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ignoreScroll = false;
                    // 确定滑动停止后 要显示背景图片 并播放背景音乐
                    int position = layoutManager.findLastCompletelyVisibleItemPosition();
                    for (int i = categoryStartPositions.size() - 1; i >= 0; i--) {
                        if (position >= categoryStartPositions.get(i)) {
                            currentCategoryIndex = i;
                            break;
                        }
                    }
                    // The drawable is looked up by name, so category i needs a bg_category_i
                    // drawable; getIdentifier returns 0 when none exists.
                    String bgName = "bg_category_" + currentCategoryIndex;
                    int newBgRes = getResources().getIdentifier(bgName, "drawable", getPackageName());
                    // isDestroyed keeps a scroll that settles after destruction from loading into
                    // the view; the old drawable is the placeholder, so the crossfade starts from
                    // it.
                    if (newBgRes != currentBgRes && !isDestroyed()) {
                        ((PolyRequestManager) Glide.with(MainActivity.this)).loadResource(newBgRes).placeholder(currentBgRes).centerCrop().transition(DrawableTransitionOptions.withCrossFade()).into(mIvBg);
                        currentBgRes = newBgRes;
                        SoundManager.SingletonHolder.getInstance().savedPosition = 0;
                        playCategoryMusic();
                    }
                }
            }
        });
        int hPadding = DisplayUtils.dpToPx(this, 84.0F);
        int spacing = DisplayUtils.dpToPx(this, 3.0F);
        mRvPoly.addItemDecoration(new GridDividerItemDecoration(spacing, hPadding, spacing, 0, false));

        // categoryNames is already filled here because buildPolyItems ran when the main adapter
        // was created; the popup width loop below depends on that as well.
        categoryAdapter = new RecyclerCategoryAdapter(categoryNames);
        categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 忽略滚动到目标时的滚动 防止背景跟着跳变并且播放重复的音乐
                ignoreScroll = true;
                // The label is set at once for the tapped category; ignoreScroll, set just before,
                // keeps onScrolled from changing it while the grid moves.
                mTvCategory.setText(categoryNames.get(position));
                int targetPosition = categoryStartPositions.get(position);
                int currentPosition = layoutManager.findFirstVisibleItemPosition();
                // A far target is first jumped to within 8 items and then smooth-scrolled, which
                // keeps the animation short: with the last visible item at 10 and a target of 40,
                // the grid jumps to 32, then glides to 40. Targets more than 8 before the first
                // visible item get the mirror jump to target plus 8.
                if (targetPosition > layoutManager.findLastVisibleItemPosition() + 8) {
                    mRvPoly.scrollToPosition(targetPosition - 8);
                } else if (targetPosition < currentPosition - 8) {
                    mRvPoly.scrollToPosition(targetPosition + 8);
                }
                mRvPoly.smoothScrollToPosition(targetPosition);
                // categoryPopup is assigned later in onCreate, so this handler relies on clicks
                // arriving only after creation finished.
                if (categoryPopup.dialog != null) {
                    categoryPopup.dialog.dismiss();
                }
            }
        });
        PopupBuilder popupBuilder = new PopupBuilder(this);
        View configView = View.inflate(this, R.layout.recycler_item_category_popup, null);
        TextPaint textPaint = ((TextView) configView.findViewById(R.id.tv_category)).getPaint();
        int popupWidth = 0;
        // The width is the widest category name, measured with the popup row's own text paint,
        // plus 50dp: names of 120 and 180 pixels on a screen where 50dp is 150 pixels give 330.
        for (int i = 0; i < categoryAdapter.getItemCount(); i++) {
            popupWidth = (int) Math.max(popupWidth, textPaint.measureText(categoryAdapter.getItem(i)));
        }
        popupWidth += DisplayUtils.dpToPx(this, 50.0F);
        categoryPopup = popupBuilder
                .width(popupWidth)
                .wrapHeight()
                .backgroundColor(Color.parseColor("#CC1F1A41"))
                .focusable()
                .outsideTouchable()
                .showBelow()
                .roundCorners()
                .cornerRadius(DisplayUtils.dpToPx(this, 7.0F))
                .layoutManager(new LinearLayoutManager(MainActivity.this))
                .adapter(categoryAdapter)
                .build();
        categoryPopup.dialog.setCanceledOnTouchOutside(true);
        // With no categories the label keeps its layout text, and playCategoryMusic then has no
        // name to match.
        if (!categoryNames.isEmpty()) {
            mTvCategory.setText(categoryNames.get(0));
        }
        // Registered here and unregistered in onDestroy, so updatePolyData receives events for the
        // whole life of the screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the music of the category shown in the label again, since onStop stopped the
        // loop.
        playCategoryMusic();
        AdUtils.setContx(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The playback position is saved first, then the loop is stopped; onResume starts the
        // category music again.
        SoundManager.SingletonHolder.getInstance().savePosition();
        SoundManager.SingletonHolder.getInstance().stopLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放所有的sound资源
        SoundManager manager = SoundManager.SingletonHolder.getInstance();
        // The players belong to the shared SoundManager; each is released in its own try so one
        // failure does not leave the rest unreleased, and each field is nulled so later null
        // checks treat it as gone.
        try {
            if (manager.bgmPlayer != null) {
                manager.bgmPlayer.release();
                manager.bgmPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (manager.soundPool != null) {
                manager.soundPool.release();
                manager.soundPool = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (manager.loopPlayer != null) {
                manager.loopPlayer.release();
                manager.loopPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (manager.mediaPlayer != null) {
                manager.mediaPlayer.release();
                manager.mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * The click is wired to the iv_setting view in MainActivity_ViewBinding, not by an id here;
     * both navigation buttons play the same sound after starting the next screen.
     */
    @OnClick
    void openSettings() {
        startActivity(new Intent(this, SettingActivity.class));
        SoundManager.SingletonHolder.getInstance().playSound(5, true);
    }

    @OnClick
    void openMyWorks() {
        startActivity(new Intent(this, WorkActivity.class));
        SoundManager.SingletonHolder.getInstance().playSound(5, true);
    }

    @OnClick
    void showCategoryPopupWindow(View anchor) {
        categoryPopup.show(anchor);
    }

    /**
     * Runs on the main thread for each posted KeyValuePair; only the updatePolyData key is
     * handled, and its value must be a String resource name or the cast throws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updatePolyData(KeyValuePair pair) {
        if (pair.key.equals("updatePolyData")) {
            String resName = (String) pair.value;
            mainAdapter.updateItem(resName);
        }
    }

    /**
     * Reads poly/category, one folder name per line, then each folder's order file: a line with
     * two comma-separated names adds two items built with false, and a line with one name adds one
     * item built with true. Blank lines are skipped and names after the second are ignored.
     */
    private List<ResourceFile> buildPolyItems() {
        List<ResourceFile> items = new ArrayList<>();
        String categories = FileUtils.readAssetText(this, "poly/category");
        for (String category : categories.split("\n")) {
            // Recorded before this category's items are added, so it equals the count of all
            // earlier items: earlier categories of 6 and 14 items give a start of 20.
            categoryStartPositions.add(items.size());
            String categoryFolder = category.trim();
            String categoryOrder = FileUtils.readAssetText(this, "poly/" + categoryFolder + "/order");
            for (String s : categoryOrder.split("\n")) {
                s = s.trim();
                if (TextUtils.isEmpty(s)) continue;
                String[] names = s.split(",");
                if (names.length >= 2) {
                    items.add(new ResourceFile(categoryFolder, names[0], false));
                    items.add(new ResourceFile(categoryFolder, names[1], false));
                } else if (names.length == 1) {
                    items.add(new ResourceFile(categoryFolder, names[0], true));
                }
            }
            // The display name is the string resource named after the lower-cased folder, or the
            // folder name itself when getIdentifier finds none and returns 0.
            int resId = getResources().getIdentifier(categoryFolder.toLowerCase(), "string", getPackageName());
            categoryNames.add(resId > 0 ? getString(resId) : categoryFolder);
        }
        return items;
    }

    // 为不同类别的页面 匹配不同的背景音乐
    final void playCategoryMusic() {
        SoundManager manager = SoundManager.SingletonHolder.getInstance();
        // The category is found by comparing the label text with each name after upper-casing
        // both, so it follows whatever the label shows, including a name set from the popup before
        // scrolling ends.
        String currentCategory = mTvCategory.getText().toString().toUpperCase();
        for (int i = 0; i < categoryNames.size(); i++) {
            if (categoryNames.get(i).toUpperCase().equals(currentCategory)) {
                // The first category stops the extra loop; category i from 1 on loops the raw
                // resource bgm_extra_i, so the third category plays bgm_extra_2. If no name
                // matches, nothing changes.
                if (i == 0) {
                    manager.stopLoop();
                } else {
                    String musicFilename = "bgm_extra_" + i;
                    int musicId = getResources().getIdentifier(musicFilename,
                            "raw", getPackageName());
                    manager.playLoop(musicId);
                }
                return;
            }
        }
    }
}
