package com.belrevex.open.fastaccess.channel;

/**
 * Resource文件类
 */
public final class R {

    /**
     * 布局文件
     */
    public static final class layout {

        /**
         * 登陆页面
         */
        public static final int fastaccess_loginpage = 0x7f030004;

        /**
         * 悬浮窗页面
         */
        public static final int fastaccess_notifypage = 0x7f030005;

    }

    /**
     * 控件id
     */
    public static final class id {

        /**
         * 悬浮窗layout1
         */
        public static final int fastaccess_RelativeLayoutY1 = 0x7f08000d;

        /**
         * 登陆层Account
         */
        public static final int fastaccess_login_edit_account = 0x7f08000e;

        /**
         * 悬浮窗字段1
         */
        public static final int fastaccess_TextViewY1 = 0x7f08000f;

        /**
         * 悬浮窗layout2
         */
        public static final int fastaccess_RelativeLayoutY2 = 0x7f080010;

        /**
         * 登陆层PWD
         */
        public static final int fastaccess_login_edit_pwd = 0x7f080011;

        /**
         * 悬浮窗字段2
         */
        public static final int fastaccess_TextViewY2 = 0x7f080012;

        /**
         * 登陆层按钮1
         */
        public static final int fastaccess_login_btn_login = 0x7f080013;

        /**
         * 登陆层按钮2
         */
        public static final int fastaccess_login_btn_regist = 0x7f080014;

        /**
         * 悬浮窗按钮1
         */
        public static final int fastaccess_btn_access = 0x7f080015;

        /**
         * 悬浮窗按钮2
         */
        public static final int fastaccess_btn_copy = 0x7f080016;

        /**
         * 悬浮窗按钮3
         */
        public static final int fastaccess_btn_close = 0x7f080017;

    }

}
