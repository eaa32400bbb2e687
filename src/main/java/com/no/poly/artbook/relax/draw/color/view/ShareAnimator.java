/*
 * Plays a staged entrance for a share screen: a text view and a layout slide up and fade in, then
 * four rows of five icons each run their own slide, fade and horizontal-scale animations.
 * startEntrance hides every view, then posts five messages to a Handler with delays of 0, 200,
 * 600, 600 and 800 ms. Each message starts one stage, and the icon stages call animateIcons with a
 * time scale that stretches or shortens every duration and delay.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;

import com.hlgame.no.poly.R;

public final class ShareAnimator {
    /**
     * Built on the first startEntrance call and kept; its handleMessage captures that call's
     * context and views, so later calls drive the first call's views.
     */
    private Handler handler;
    public AlphaAnimation fadeAnimation;

    public final void startEntrance(final Context context, final View textView, final View layoutView, final View[] icons1, final View[] icons2, final View[] icons3, final View[] icons4) {
        if (null == handler) {
            // The no-argument Handler binds to the looper of the thread calling startEntrance, so
            // that thread must have one.
            handler = new Handler() {
                public void handleMessage(Message message) {
                    if (message.what == 0) {
                        {
                            // Message 0: the text rises from share_up_tv_mb pixels below its place
                            // to 0 while fading from 0 to 1, over 900 ms with deceleration.
                            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(textView, "translationY", new float[]{(float) context.getResources().getDimensionPixelSize(R.dimen.share_up_tv_mb), 0.0F});
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textView, "alpha", new float[]{0.0F, 1.0F});
                            AnimatorSet set = new AnimatorSet();
                            set.play(translationAnimator).with(alphaAnimator);
                            set.setDuration(900L);
                            set.setInterpolator(new DecelerateInterpolator());
                            set.addListener(new Animator.AnimatorListener() {
                                public final void onAnimationStart(Animator animator) {
                                    textView.setVisibility(View.VISIBLE);
                                }

                                public final void onAnimationCancel(Animator animator) {
                                }

                                public final void onAnimationEnd(Animator animator) {
                                }

                                public final void onAnimationRepeat(Animator animator) {
                                }
                            });
                            set.start();
                        }
                        {
                            // The layout gets the same 900 ms rise and fade, started in the same
                            // message so both move together.
                            ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(layoutView, "translationY", new float[]{(float) context.getResources().getDimensionPixelSize(R.dimen.share_up_tv_mb), 0.0F});
                            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(layoutView, "alpha", new float[]{0.0F, 1.0F});
                            AnimatorSet set = new AnimatorSet();
                            set.play(translationAnimator).with(alphaAnimator);
                            set.setDuration(900L);
                            set.setInterpolator(new DecelerateInterpolator());
                            set.addListener(new Animator.AnimatorListener() {
                                public final void onAnimationStart(Animator animator) {
                                    layoutView.setVisibility(View.VISIBLE);
                                }

                                public final void onAnimationCancel(Animator animator) {
                                }

                                public final void onAnimationEnd(Animator animator) {
                                }

                                public final void onAnimationRepeat(Animator animator) {
                                }
                            });
                            set.start();
                        }
                    } else if (message.what == 1) {
                        // Rows 1, 2 and 4 use time scale 0.6 with a decelerating slide; row 3 runs
                        // at 0.52 and keeps the animator's default interpolator on its slide.
                        ShareAnimator.this.animateIcons(context, icons1, 0.6F, false);
                    } else if (message.what == 2) {
                        ShareAnimator.this.animateIcons(context, icons2, 0.6F, false);
                    } else if (message.what == 3) {
                        ShareAnimator.this.animateIcons(context, icons3, 0.52F, true);
                    } else if (message.what == 4) {
                        ShareAnimator.this.animateIcons(context, icons4, 0.6F, false);
                    }
                    super.handleMessage(message);
                }
            };
        }

        // Views are set INVISIBLE, not GONE, so they keep their layout space. Each animation's
        // start listener sets them VISIBLE.
        textView.setVisibility(View.INVISIBLE);
        layoutView.setVisibility(View.INVISIBLE);

        // Each icon array must hold at least five views, since indices 0 to 4 are used here and in
        // animateIcons.
        for (int i = 0; i < 5; i++) {
            icons1[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < 5; i++) {
            icons2[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < 5; i++) {
            icons3[i].setVisibility(View.INVISIBLE);
        }

        for (int i = 0; i < 5; i++) {
            icons4[i].setVisibility(View.INVISIBLE);
        }

        // Delays count from this call: text and layout at once, row 1 at 200 ms, rows 2 and 3
        // together at 600 ms, row 4 at 800 ms. Earlier messages are not removed, so a second call
        // before they run queues another set.
        handler.sendEmptyMessageDelayed(0, 0L);
        handler.sendEmptyMessageDelayed(1, 200L);
        handler.sendEmptyMessageDelayed(2, 600L);
        handler.sendEmptyMessageDelayed(3, 600L);
        handler.sendEmptyMessageDelayed(4, 800L);
    }

    /**
     * Animates one row of five icons with every duration and delay multiplied by scale: icon 1
     * slides up from share_icon_h pixels, icons 4, 2 and 5 fade in, and icon 3 grows horizontally
     * from zero. At scale 0.6 icons 1 and 4 take 900 ms from the start, icon 3 takes 480 ms after
     * 720 ms, icon 5 takes 420 ms after 780 ms, and icon 2 fades in 60 ms after 1200 ms, so it
     * appears last. isLast only drops the decelerating interpolator on the slide.
     */
    final void animateIcons(Context context, final View[] icons, float scale, boolean isLast) {
        final View icon1 = icons[0];
        final View icon2 = icons[1];
        final View icon3 = icons[2];
        final View icon4 = icons[3];
        final View icon5 = icons[4];

        // Each duration is a float product cast to long, so fractional milliseconds are cut off.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(icon1, "translationY",
                context.getResources().getDimensionPixelSize(R.dimen.share_icon_h), 0.0F);
        animator1.setDuration((long) (1500 * scale));
        if (!isLast) {
            animator1.setInterpolator(new DecelerateInterpolator());
        }
        animator1.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {

                icon1.setVisibility(View.VISIBLE);
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationEnd(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }
        });

        // Icon 4 only fades, with the same length as icon 1's slide and no delay.
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(icon4, "alpha", new float[]{0.0F, 1.0F});
        animator2.setDuration((long) (1500 * scale));
        animator2.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {

                icon4.setVisibility(View.VISIBLE);
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationEnd(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator animator3 = ObjectAnimator.ofFloat(icon2, "alpha", new float[]{0.0F, 1.0F});
        animator3.setDuration((long) (100 * scale));
        animator3.setStartDelay((long) (2000 * scale));
        animator3.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {

                icon2.setVisibility(View.VISIBLE);
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationEnd(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }
        });

        // scaleX from 0 to 1 widens icon 3 about its pivot, which is the view center unless the
        // pivot is set elsewhere.
        ObjectAnimator animator4 = ObjectAnimator.ofFloat(icon3, "scaleX", 0.0F, 1.0F);
        animator4.setDuration((long) (800 * scale));
        animator4.setStartDelay((long) (1200 * scale));
        animator4.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {

                icon3.setVisibility(View.VISIBLE);
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationEnd(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }
        });

        ObjectAnimator animator5 = ObjectAnimator.ofFloat(icon5, "alpha", new float[]{0.0F, 1.0F});
        animator5.setDuration((long) (700 * scale));
        animator5.setStartDelay((long) (1300 * scale));
        animator5.addListener(new Animator.AnimatorListener() {
            public final void onAnimationStart(Animator animator) {

                icon5.setVisibility(View.VISIBLE);
            }

            public final void onAnimationCancel(Animator animator) {
            }

            public final void onAnimationEnd(Animator animator) {
            }

            public final void onAnimationRepeat(Animator animator) {
            }
        });
        // The order of these start calls does not change the timing; each animator's start delay,
        // counted from its start call, decides when it runs.
        animator1.start();
        animator3.start();
        animator2.start();
        animator4.start();
        animator5.start();
    }
}
