package com.solrovel.longshlibrary;

public final class R {
    public static final class attr {
        public static final int pstsDividerColor = 2130772238;
        public static final int pstsDividerPadding = 2130772241;
        public static final int pstsIndicatorColor = 2130772236;
        public static final int pstsIndicatorHeight = 2130772239;
        public static final int pstsScrollOffset = 2130772243;
        public static final int pstsShouldExpand = 2130772245;
        public static final int pstsTabBackground = 2130772244;
        public static final int pstsTabPaddingLeftRight = 2130772242;
        public static final int pstsTextAllCaps = 2130772246;
        public static final int pstsUnderlineColor = 2130772237;
        public static final int pstsUnderlineHeight = 2130772240;
    }

    public static final class drawable {
        public static final int background_tab = 2130837588;
        public static final int ic_dot = 2130837604;
    }

    public static final class id {
        public static final int iv_msg = 2131559013;
        public static final int rl_view = 2131559012;
        public static final int tv_content = 2131558746;
    }

    public static final class layout {
        public static final int layout_tv = 2130968714;
    }

    public static final class string {
        public static final int app_name = 2131165262;
    }

    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPadding, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps};
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
    }
}
