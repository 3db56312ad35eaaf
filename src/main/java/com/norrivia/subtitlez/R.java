package com.norrivia.subtitlez;

public final class R {
    public static final class array {
        public static int loadcolors = 2130903040;

        private array() {}
    }

    public static final class color {
        public static int alert_bg = 2131099675;
        public static int appTransparent = 2131099678;
        public static int appbar_color = 2131099679;
        public static int black = 2131099684;
        public static int purple_200 = 2131100379;
        public static int purple_500 = 2131100380;
        public static int purple_700 = 2131100381;
        public static int screen_bg_color = 2131100384;
        public static int teal_200 = 2131100395;
        public static int teal_700 = 2131100396;
        public static int white = 2131100399;

        private color() {}
    }

    public static final class dimen {
        public static int drawer_vertical_padding = 2131165328;
        public static int fab_margin = 2131165329;
        public static int item_margin = 2131165340;

        private dimen() {}
    }

    public static final class drawable {
        public static int alert_bg = 2131230840;
        public static int card_bg = 2131230851;
        public static int download_btn_background = 2131230857;
        public static int ic__more = 2131230858;
        public static int ic__search2 = 2131230859;
        public static int ic_arrow_back = 2131230860;
        public static int ic_bookmark = 2131230862;
        public static int ic_check = 2131230863;
        public static int ic_contact_us = 2131230866;
        public static int ic_date = 2131230867;
        public static int ic_delete = 2131230868;
        public static int ic_download = 2131230869;
        public static int ic_downloads = 2131230870;
        public static int ic_info = 2131230871;
        public static int ic_lang = 2131230873;
        public static int ic_launcher_background = 2131230874;
        public static int ic_launcher_foreground = 2131230875;
        public static int ic_loading = 2131230876;
        public static int ic_menu_01 = 2131230880;
        public static int ic_movieplus_background = 2131230881;
        public static int ic_play = 2131230886;
        public static int ic_privacy = 2131230887;
        public static int ic_sad = 2131230888;
        public static int ic_search = 2131230889;
        public static int ic_select_all = 2131230891;
        public static int ic_share = 2131230892;
        public static int ic_subtitle = 2131230893;
        public static int ic_torrenter_background = 2131230894;
        public static int loading = 2131230895;
        public static int round_border = 2131230968;
        public static int screen_bg = 2131230969;
        public static int snackbar_bg = 2131230970;

        private drawable() {}
    }

    public static final class id {
        public static int FirstFragment = 2131296261;
        public static int SecondFragment = 2131296269;
        public static int about_menu = 2131296272;
        public static int action_FirstFragment_to_SecondFragment = 2131296310;
        public static int action_SecondFragment_to_FirstFragment = 2131296311;
        public static int action_bar = 2131296312;
        public static int action_settings = 2131296328;
        public static int alertMessageTxt = 2131296333;
        public static int btn_back = 2131296362;
        public static int btn_downloads = 2131296363;
        public static int btn_search = 2131296364;
        public static int cardMoviePlus = 2131296369;
        public static int cardTorrenter = 2131296370;
        public static int contact_us_menu = 2131296393;
        public static int contactusdesc = 2131296394;
        public static int customTitle = 2131296407;
        public static int download_checkbox = 2131296429;
        public static int download_confirmtext = 2131296430;
        public static int download_recyclerview = 2131296431;
        public static int downloadedsub_text = 2131296432;
        public static int drawer_layout = 2131296441;
        public static int empty_results = 2131296451;
        public static int imageView = 2131296496;
        public static int imageView2 = 2131296497;
        public static int imageView3 = 2131296498;
        public static int imageView4 = 2131296499;
        public static int imageView5 = 2131296500;
        public static int imageView6 = 2131296501;
        public static int imageView7 = 2131296502;
        public static int imageViewExit = 2131296503;
        public static int imageViewPrivacy = 2131296504;
        public static int imageViewcus = 2131296505;
        public static int lang_image = 2131296517;
        public static int lang_list = 2131296518;
        public static int lang_view = 2131296519;
        public static int linearLayout2 = 2131296527;
        public static int loadingProgressBar = 2131296530;
        public static int menuIcon = 2131296559;
        public static int menu_delete = 2131296560;
        public static int menu_selectall = 2131296561;
        public static int menu_share = 2131296562;
        public static int nav_graph = 2131296598;
        public static int nav_host_fragment = 2131296599;
        public static int nav_view = 2131296601;
        public static int no_downloads_text = 2131296614;
        public static int otherAppsCard = 2131296638;
        public static int privacy_menu = 2131296657;
        public static int rate_menu = 2131296661;
        public static int rec_view = 2131296663;
        public static int searchActBar = 2131296684;
        public static int searchButton = 2131296685;
        public static int searchEditText = 2131296686;
        public static int search_list_recyclerview = 2131296693;
        public static int search_txt = 2131296697;
        public static int selected_lang = 2131296701;
        public static int sub_lang = 2131296740;
        public static int subadded_date = 2131296741;
        public static int subdate_label = 2131296742;
        public static int subtitle_downloads = 2131296745;
        public static int subtitle_lang = 2131296746;
        public static int sutittle_name = 2131296748;
        public static int textView = 2131296770;
        public static int textView12 = 2131296771;
        public static int textView2 = 2131296772;
        public static int textView4 = 2131296773;
        public static int textView5 = 2131296774;
        public static int textView6 = 2131296775;
        public static int textView7 = 2131296776;
        public static int textView8 = 2131296777;
        public static int textViewPrivacy2 = 2131296778;
        public static int textViewcus = 2131296779;
        public static int textViewemail = 2131296780;
        public static int textViewprivacy = 2131296781;
        public static int toolbar = 2131296796;
        public static int uiDownBtn = 2131296808;
        public static int view = 2131296815;
        public static int view2 = 2131296816;

        private id() {}
    }

    public static final class layout {
        public static int about_layout = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_other_apps = 2131492894;
        public static int contact_us_layout = 2131492895;
        public static int content_main = 2131492896;
        public static int custom_appbar_title = 2131492897;
        public static int delete_confirm_layout = 2131492899;
        public static int download_dialog_layout = 2131492915;
        public static int download_list_item = 2131492916;
        public static int downloads_fragment = 2131492917;
        public static int exist_confirm_layout = 2131492918;
        public static int home_screen_layout = 2131492919;
        public static int homescreen_content = 2131492920;
        public static int lang_list_item = 2131492921;
        public static int language_list_layout = 2131492922;
        public static int privacy_layout = 2131492980;
        public static int rate_us_layout = 2131492981;
        public static int search_main = 2131492982;
        public static int subtitle_list_item = 2131492986;

        private layout() {}
    }

    public static final class menu {
        public static int bookmarkmenu = 2131623936;
        public static int drawer_menu = 2131623937;
        public static int menu_main = 2131623938;

        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;
        public static int ic_movieplus = 2131689475;
        public static int ic_movieplus_foreground = 2131689476;
        public static int ic_movieplus_round = 2131689477;
        public static int ic_torrenter = 2131689478;
        public static int ic_torrenter_foreground = 2131689479;
        public static int ic_torrenter_round = 2131689480;

        private mipmap() {}
    }

    public static final class navigation {
        public static int nav_graph = 2131755008;

        private navigation() {}
    }

    public static final class string {
        public static int about = 2131886107;
        public static int about_text = 2131886108;
        public static int about_text2 = 2131886109;
        public static int action_settings = 2131886110;
        public static int app_name = 2131886112;
        public static int appid = 2131886114;
        public static int cancel = 2131886121;
        public static int confirm = 2131886126;
        public static int contact_us = 2131886127;
        public static int contact_us_body = 2131886128;
        public static int date_text = 2131886129;
        public static int delete = 2131886130;
        public static int delete_message = 2131886131;
        public static int download_frag = 2131886133;
        public static int downloadintestitial = 2131886134;
        public static int email = 2131886135;
        public static int exit_conform = 2131886138;
        public static int first_fragment_label = 2131886142;
        public static int gz = 2131886143;
        public static int hello_first_fragment = 2131886144;
        public static int hello_second_fragment = 2131886145;
        public static int language = 2131886149;
        public static int mainintestitial = 2131886166;
        public static int moreApps = 2131886189;
        public static int moviePlusDesc = 2131886190;
        public static int moviePlusTitle = 2131886191;
        public static int next = 2131886256;
        public static int no_downloads = 2131886257;
        public static int noresults = 2131886258;
        public static int previous = 2131886264;
        public static int privacy = 2131886265;
        public static int privacy_body = 2131886266;
        public static int privacy_body2 = 2131886267;
        public static int privacy_body_header = 2131886268;
        public static int privacy_footer = 2131886269;
        public static int privacy_text_header = 2131886270;
        public static int rate_us = 2131886271;
        public static int rate_us_message = 2131886272;
        public static int search_hint = 2131886273;
        public static int second_fragment_label = 2131886278;
        public static int srt = 2131886281;
        public static int torrenterDesc = 2131886283;
        public static int torrenterTitle = 2131886284;
        public static int zip = 2131886285;

        private string() {}
    }

    public static final class style {
        public static int AlertDialogTheme = 2131951618;
        public static int DialogTextStyle = 2131951907;
        public static int DrawerTextViewStyle = 2131951908;
        public static int SubListTextViewStyle = 2131952022;
        public static int Theme_Subtitlez = 2131952245;
        public static int Theme_Subtitlez_AppBarOverlay = 2131952246;
        public static int Theme_Subtitlez_NoActionBar = 2131952247;
        public static int Theme_Subtitlez_PopupOverlay = 2131952248;
        public static int seactbartheme = 2131952739;

        private style() {}
    }

    public static final class xml {
        public static int network_security_config = 2132082688;
        public static int provider_paths = 2132082689;
        public static int xml = 2132082690;

        private xml() {}
    }

    private R() {}
}
