package com.no.poly.artbook.relax.draw.color.view;

import com.hlgame.no.poly.R;

/**
 * A second name for some of the app's resources, grouped like R.
 */
public final class AppStrings {

    public static final class string {
        public static final int close = R.string.close;
        public static final int yessure = R.string.yessure;
        public static final int no = R.string.no;
    }

    public static final class EmailStrings {
        public static final int email_no_installed = R.string.email_no_installed;
    }

    public static final class dimen {
        public static final int enter_iconsize = R.dimen.enter_iconsize;
    }

    public static final class drawable {
        public static final int promote_btn_ok = R.drawable.promote_btn_ok;
        public static final int rate_up_black = R.drawable.rate_up_black;
        public static final int rate_down_black = R.drawable.rate_down_black;
    }

    public static final class layout {
        public static final int dialog_rate = R.layout.dialog_rate;
    }

    public static final class id {
        public static final int ivUp = R.id.ivUp;
        public static final int lyDown = R.id.lyDown;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvContent = R.id.tvContent;
        public static final int tvNo = R.id.tvNo;
        public static final int tvYes = R.id.tvYes;
    }
}
