package com.bravirel.android.view;

public final class R {
    public static final class attr {
        public static final int agreeItemContent = 2130772374;
        public static final int agreeItemContentColor = 2130772376;
        public static final int checkBoxContent = 2130772373;
        public static final int checkBoxContentColor = 2130772375;
        public static final int delimiter = 2130772382;
        public static final int eachLength = 2130772381;
        public static final int pathColor = 2130772324;
        public static final int pathWidth = 2130772325;
        public static final int placeHolder = 2130772383;
        public static final int rongTotalLength = 2130772377;
        public static final int sperator = 2130772378;
        public static final int svg = 2130772326;
        public static final int totalLength = 2130772380;
        public static final int type = 2130772379;
    }

    public static final class color {
        public static final int load_assistant_light_red = 2131624131;
        public static final int load_assistant_orange = 2131624132;
        public static final int load_assistant_sky_bule = 2131624133;
        public static final int load_bar_bg_color = 2131624134;
        public static final int load_form_tip_color = 2131624135;
        public static final int load_form_txt_color = 2131624136;
        public static final int load_main_bule = 2131624138;
        public static final int load_page_bg_color = 2131624139;
        public static final int load_path_color = 2131624140;
        public static final int load_txt_color_3 = 2131624141;
        public static final int load_txt_color_6 = 2131624142;
        public static final int load_txt_color_9 = 2131624143;
        public static final int load_txt_other_color = 2131624145;
        public static final int white = 2131624312;
    }

    public static final class drawable {
        public static final int check_box_selector = 2130837814;
        public static final int ic_round_checked = 2130838203;
        public static final int ic_round_uncheck = 2130838205;
        public static final int login_button_verification_bg = 2130838523;
        public static final int shebao_message_code = 2130838780;
        public static final int shebao_message_code_press = 2130838781;
    }

    public static final class id {
        public static final int bank = 2131689527;
        public static final int cbox = 2131689574;
        public static final int iAgreeItem = 2131689575;
        public static final int phone = 2131689528;
    }

    public static final class layout {
        public static final int rong_check_box = 2130969295;
    }

    public static final class styleable {
        public static final int[] PathView = { 2130772324, 2130772325, 2130772326 };
        public static final int PathView_pathColor = 0;
        public static final int PathView_pathWidth = 1;
        public static final int PathView_svg = 2;
        public static final int[] RongCheckBoxWithUrl = { 2130772373, 2130772374, 2130772375, 2130772376 };
        public static final int RongCheckBoxWithUrl_agreeItemContent = 1;
        public static final int RongCheckBoxWithUrl_agreeItemContentColor = 3;
        public static final int RongCheckBoxWithUrl_checkBoxContent = 0;
        public static final int RongCheckBoxWithUrl_checkBoxContentColor = 2;
        public static final int[] RongDivisionEditText = { 2130772377, 2130772378, 2130772379 };
        public static final int RongDivisionEditText_rongTotalLength = 0;
        public static final int RongDivisionEditText_sperator = 1;
        public static final int RongDivisionEditText_type = 2;
        public static final int[] RongEditText = { 2130772380, 2130772381, 2130772382, 2130772383 };
        public static final int RongEditText_delimiter = 2;
        public static final int RongEditText_eachLength = 1;
        public static final int RongEditText_placeHolder = 3;
        public static final int RongEditText_totalLength = 0;
    }
}
