/*
 * Shows a full-screen dialog with a two-page guide. Each page plays a raw-resource video above an
 * instruction text, and a ViewPager with a circle indicator moves between the pages. showGuide
 * stores showNextOnly before showing the dialog, and onCreateView and the page listener read it.
 * When true, a Next button gives way to a Start button on the second page; when false, a close
 * icon is shown instead. Every page change rewinds and restarts all page videos. A failing video
 * falls back to a still image loaded with Glide. ButterKnife binds the views in onCreateView and
 * they are unbound in onDestroy.
 */
package com.no.poly.artbook.relax.draw.color.fragment;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.hlgame.no.poly.R;
import com.no.poly.artbook.relax.draw.color.adapter.GuidePagerAdapter;
import com.no.poly.artbook.relax.draw.color.view.FullscreenVideoView;
import com.bumptech.glide.Glide;
import com.no.poly.artbook.relax.draw.color.view.PolyRequestManager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuideFragment extends DialogFragment {

    @BindView(R.id.iv_close)
    ImageView mIvClose;
    @BindView(R.id.vp_guide)
    ViewPager mVpGuide;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    @BindView(R.id.tv_step)
    TextView mTvStep;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.tv_start)
    TextView mTvStart;
    private Unbinder unbinder;
    /**
     * Page views in display order, read both by the adapter and by the page-change listener.
     */
    List<View> pages = new ArrayList<>();
    private GuidePagerAdapter pagerAdapter;
    /**
     * Must be set through showGuide before the view is created, because onCreateView reads it once
     * to choose the visible controls.
     */
    boolean showNextOnly;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to run before the dialog's content is set, which DialogFragment does
        // in super.onActivityCreated, so it comes first.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onActivityCreated(savedInstanceState);
        // A null background removes the dialog's default frame, so the layout fills the screen
        // edge to edge.
        window.setBackgroundDrawable(null);
        // set the fragment size as fullscreen
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_guide, container);
        // Binds the annotated fields and click handlers against this view. The Unbinder is kept so
        // onDestroy can release them.
        unbinder = ButterKnife.bind(this, view);
        if (showNextOnly) {
            mTvNext.setVisibility(View.VISIBLE);
        } else {
            mIvClose.setVisibility(View.VISIBLE);
        }

        // Page 0 is step 1 and page 1 is step 2. The listener treats any position other than 0 as
        // step 2.
        pages.add(createPage(R.raw.step1, R.string.step1_instruction, R.drawable.ic_guide_step_1));
        pages.add(createPage(R.raw.step2, R.string.step2_instruction, R.drawable.ic_guide_step_2));


        pagerAdapter = new GuidePagerAdapter(pages);
        mVpGuide.setAdapter(pagerAdapter);
        mVpGuide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Example: selecting position 1 gives start = true, so the label shows step 2 and,
                // in next-only mode, Next hides while Start appears.
                boolean start = position != 0;
                mTvStep.setText(start ? R.string.step2 : R.string.step1);
                if (showNextOnly) {
                    mTvNext.setVisibility(start ? View.GONE : View.VISIBLE);
                    mTvStart.setVisibility(start ? View.VISIBLE : View.GONE);
                }
                // Restarts the video on every page, not only the selected one, each time from the
                // beginning.
                for (View page : pages) {
                    FullscreenVideoView videoView = page.findViewById(R.id.video_view);
                    videoView.seekTo(0);
                    videoView.start();
                }
            }
        });
        mIndicator.setViewPager(mVpGuide);
        // Lets the indicator redraw its dots if the adapter's data set changes.
        pagerAdapter.registerDataSetObserver(mIndicator.getDataSetObserver());
        return view;
    }

    @NonNull
    private View createPage(int rawResId, int instruction, int standByImage) {
        // Inflated without a parent; the pager adapter attaches it later.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.viewpager_item_guide, null);
        FullscreenVideoView videoView = view.findViewById(R.id.video_view);
        videoView.setSource("android.resource://" + getContext().getPackageName() + "/" + rawResId, true);
        videoView.setOnErrorListener((MediaPlayer mp, int what, int extra) -> {

            // The fallback runs only while the host activity is alive. After that, Glide and the
            // views may no longer be usable.
            if (getActivity() != null && !getActivity().isDestroyed()) {
                // Reveals the standby image in place of the failed video, loads it through Glide,
                // then stops playback.
                ImageView imageView = view.findViewById(R.id.iv_standby);
                imageView.setVisibility(View.VISIBLE);
                ((PolyRequestManager) Glide.with(getContext())).load(Integer.valueOf(standByImage)).into(imageView);
                videoView.stopVideo();
            }

            // Returns true to report the error as handled.
            return true;
        });
        TextView tvInstruction = view.findViewById(R.id.tv_instruction);
        tvInstruction.setText(instruction);
        return view;
    }

    @OnClick(R.id.tv_next)
    void nextPage() {
        // Moves smoothly to the second page and swaps Next for Start straight away. onPageSelected
        // sets the same visibility when the page settles.
        mVpGuide.setCurrentItem(1, true);
        mTvNext.setVisibility(View.GONE);
        mTvStart.setVisibility(View.VISIBLE);
    }

    /**
     * The flag is stored before show so that onCreateView, which runs after this, sees it. "guide"
     * is the fragment tag.
     */
    public final void showGuide(FragmentManager fragmentManager, boolean showNextOnly) {
        this.showNextOnly = showNextOnly;
        show(fragmentManager, "guide");
    }

    /**
     * Both the close icon and the Start button end the guide through this method.
     */
    @OnClick(value = {R.id.iv_close, R.id.tv_start})
    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the bound views after the fragment is destroyed. The binding throws if unbind is
        // called a second time.
        unbinder.unbind();
    }
}
