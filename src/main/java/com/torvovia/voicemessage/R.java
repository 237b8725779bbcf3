package com.torvovia.voicemessage;

public final class R {
    public static final class array {
        public static final int recipients_add_options_array = 2131165184;
    }

    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int buttonSize = 2130771992;
        public static final int circleCrop = 2130771991;
        public static final int click_remove_id = 2130771987;
        public static final int collapsed_height = 2130771971;
        public static final int colorScheme = 2130771993;
        public static final int drag_enabled = 2130771981;
        public static final int drag_handle_id = 2130771985;
        public static final int drag_scroll_start = 2130771972;
        public static final int drag_start_mode = 2130771984;
        public static final int drop_animation_duration = 2130771980;
        public static final int fling_handle_id = 2130771986;
        public static final int float_alpha = 2130771977;
        public static final int float_background_color = 2130771974;
        public static final int imageAspectRatio = 2130771990;
        public static final int imageAspectRatioAdjust = 2130771989;
        public static final int max_drag_scroll_speed = 2130771973;
        public static final int remove_animation_duration = 2130771979;
        public static final int remove_enabled = 2130771983;
        public static final int remove_mode = 2130771975;
        public static final int scopeUris = 2130771994;
        public static final int slide_shuffle_speed = 2130771978;
        public static final int sort_enabled = 2130771982;
        public static final int track_drag_sort = 2130771976;
        public static final int use_default_controller = 2130771988;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131230739;
        public static final int common_google_signin_btn_text_dark_default = 2131230720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230721;
        public static final int common_google_signin_btn_text_dark_focused = 2131230722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230723;
        public static final int common_google_signin_btn_text_light = 2131230740;
        public static final int common_google_signin_btn_text_light_default = 2131230724;
        public static final int common_google_signin_btn_text_light_disabled = 2131230725;
        public static final int common_google_signin_btn_text_light_focused = 2131230726;
        public static final int common_google_signin_btn_text_light_pressed = 2131230727;
        public static final int dark_gray = 2131230728;
        public static final int dark_gray_hover = 2131230729;
        public static final int gray = 2131230730;
        public static final int gray_text = 2131230731;
        public static final int green = 2131230732;
        public static final int green_hover = 2131230733;
        public static final int light_gray = 2131230734;
        public static final int light_gray_text = 2131230735;
        public static final int red = 2131230736;
        public static final int white = 2131230737;
        public static final int yellow = 2131230738;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int item_height = 2131099650;
    }

    public static final class drawable {
        public static final int app_logo = 2130837504;
        public static final int btn_gray = 2130837505;
        public static final int btn_gray_rounded = 2130837506;
        public static final int btn_green = 2130837507;
        public static final int btn_green_rounded = 2130837508;
        public static final int btn_light_gray_rounded = 2130837509;
        public static final int btn_light_green_rounded = 2130837510;
        public static final int btn_red_rounded = 2130837511;
        public static final int common_full_open_on_phone = 2130837512;
        public static final int common_google_signin_btn_icon_dark = 2130837513;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837514;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837515;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837516;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837517;
        public static final int common_google_signin_btn_icon_light = 2130837518;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837519;
        public static final int common_google_signin_btn_icon_light_focused = 2130837520;
        public static final int common_google_signin_btn_icon_light_normal = 2130837521;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837522;
        public static final int common_google_signin_btn_text_dark = 2130837523;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837524;
        public static final int common_google_signin_btn_text_dark_focused = 2130837525;
        public static final int common_google_signin_btn_text_dark_normal = 2130837526;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837527;
        public static final int common_google_signin_btn_text_light = 2130837528;
        public static final int common_google_signin_btn_text_light_disabled = 2130837529;
        public static final int common_google_signin_btn_text_light_focused = 2130837530;
        public static final int common_google_signin_btn_text_light_normal = 2130837531;
        public static final int common_google_signin_btn_text_light_pressed = 2130837532;
        public static final int common_ic_googleplayservices = 2130837533;
        public static final int drag = 2130837534;
        public static final int ic_action_add_person = 2130837535;
        public static final int ic_action_cc_bcc = 2130837536;
        public static final int ic_action_discard = 2130837537;
        public static final int ic_action_edit = 2130837538;
        public static final int ic_action_important = 2130837539;
        public static final int ic_action_important_hl = 2130837540;
        public static final int ic_action_search = 2130837541;
        public static final int ic_action_send_now = 2130837542;
        public static final int ic_action_share = 2130837543;
        public static final int ic_action_share_hd = 2130837544;
        public static final int ic_action_shuffle = 2130837545;
        public static final int ic_launcher = 2130837546;
        public static final int rate_star = 2130837547;
        public static final int rec_btn = 2130837548;
        public static final int rec_btn_off = 2130837549;
        public static final int rec_btn_on = 2130837550;
        public static final int toast_error_rounded = 2130837551;
        public static final int toast_success_rounded = 2130837552;
    }

    public static final class id {
        public static final int activity_recipients_btn_add_recipients = 2131296273;
        public static final int activity_recipients_btn_row_del_recipients = 2131296293;
        public static final int activity_recipients_btn_row_edit_recipients = 2131296294;
        public static final int activity_recipients_lv_recipients = 2131296272;
        public static final int activity_recipients_row = 2131296291;
        public static final int activity_recipients_tv_row_recipients = 2131296292;
        public static final int activity_record_btn_rate = 2131296281;
        public static final int activity_record_btn_rec_start = 2131296275;
        public static final int activity_record_btn_rec_stop = 2131296276;
        public static final int activity_record_btn_settings = 2131296280;
        public static final int activity_record_btn_share = 2131296282;
        public static final int activity_record_chronometer = 2131296278;
        public static final int activity_record_layout_settings = 2131296279;
        public static final int activity_record_progressBar = 2131296277;
        public static final int activity_record_tv_press_to_start = 2131296274;
        public static final int activity_send_btn_add_recipient = 2131296298;
        public static final int activity_send_btn_send_recording = 2131296286;
        public static final int activity_send_cb_checkbox = 2131296296;
        public static final int activity_send_ll_send = 2131296285;
        public static final int activity_send_lv_recipients = 2131296284;
        public static final int activity_send_tv_row_recipients = 2131296295;
        public static final int activity_send_tw_list_empty = 2131296297;
        public static final int ad_view = 2131296283;
        public static final int adjust_height = 2131296263;
        public static final int adjust_width = 2131296264;
        public static final int auto = 2131296269;
        public static final int btn_ok = 2131296287;
        public static final int clickRemove = 2131296258;
        public static final int click_remove = 2131296256;
        public static final int dark = 2131296270;
        public static final int dialog_et_recipients = 2131296288;
        public static final int drag_handle = 2131296257;
        public static final int flingRemove = 2131296259;
        public static final int icon_only = 2131296266;
        public static final int light = 2131296271;
        public static final int none = 2131296265;
        public static final int onDown = 2131296260;
        public static final int onLongPress = 2131296261;
        public static final int onMove = 2131296262;
        public static final int settings_btn_share = 2131296299;
        public static final int standard = 2131296267;
        public static final int toast_send = 2131296300;
        public static final int toast_tv_send = 2131296301;
        public static final int tv_contact_email = 2131296290;
        public static final int tv_contact_name = 2131296289;
        public static final int wide = 2131296268;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131361792;
    }

    public static final class layout {
        public static final int activity_recipients = 2130903040;
        public static final int activity_record = 2130903041;
        public static final int activity_send = 2130903042;
        public static final int btn_ok = 2130903043;
        public static final int dialog_recipients = 2130903044;
        public static final int list_row_contacts = 2130903045;
        public static final int list_row_recipients = 2130903046;
        public static final int list_row_send = 2130903047;
        public static final int list_row_send_btn = 2130903048;
        public static final int logo = 2130903049;
        public static final int pref_btn_done = 2130903050;
        public static final int settings_rate_share = 2130903051;
        public static final int toast_send = 2130903052;
    }

    public static final class string {
        public static final int accept = 2131034132;
        public static final int activity_record_btn_settings = 2131034133;
        public static final int activity_record_dlg_error_btn = 2131034134;
        public static final int activity_record_dlg_error_title = 2131034135;
        public static final int activity_record_msg_send_failed = 2131034136;
        public static final int activity_record_tv_start_rec = 2131034137;
        public static final int activity_send_btn_send_recording = 2131034138;
        public static final int activity_send_error_no_recipients = 2131034139;
        public static final int activity_send_error_no_selected_recipients = 2131034140;
        public static final int activity_send_msg_preparing = 2131034141;
        public static final int activity_send_msg_processing = 2131034142;
        public static final int activity_send_msg_sending = 2131034143;
        public static final int activity_send_msg_sent = 2131034144;
        public static final int activity_send_toast_send_error = 2131034145;
        public static final int activity_send_toast_send_later = 2131034146;
        public static final int activity_send_toast_send_success = 2131034147;
        public static final int activity_send_tw_send_recording = 2131034148;
        public static final int app_name = 2131034149;
        public static final int banner_ad_unit_id = 2131034150;
        public static final int btn_add_recipients = 2131034151;
        public static final int btn_edit_recipients = 2131034152;
        public static final int common_google_play_services_enable_button = 2131034112;
        public static final int common_google_play_services_enable_text = 2131034113;
        public static final int common_google_play_services_enable_title = 2131034114;
        public static final int common_google_play_services_install_button = 2131034115;
        public static final int common_google_play_services_install_text_phone = 2131034116;
        public static final int common_google_play_services_install_text_tablet = 2131034117;
        public static final int common_google_play_services_install_title = 2131034118;
        public static final int common_google_play_services_notification_ticker = 2131034119;
        public static final int common_google_play_services_unknown_issue = 2131034120;
        public static final int common_google_play_services_unsupported_text = 2131034121;
        public static final int common_google_play_services_unsupported_title = 2131034122;
        public static final int common_google_play_services_update_button = 2131034123;
        public static final int common_google_play_services_update_text = 2131034124;
        public static final int common_google_play_services_update_title = 2131034125;
        public static final int common_google_play_services_updating_text = 2131034126;
        public static final int common_google_play_services_updating_title = 2131034127;
        public static final int common_google_play_services_wear_update_text = 2131034128;
        public static final int common_open_on_phone = 2131034129;
        public static final int common_signin_button_text = 2131034130;
        public static final int common_signin_button_text_long = 2131034131;
        public static final int create_calendar_message = 2131034153;
        public static final int create_calendar_title = 2131034154;
        public static final int debug_menu_ad_information = 2131034155;
        public static final int debug_menu_creative_preview = 2131034156;
        public static final int debug_menu_title = 2131034157;
        public static final int debug_menu_troubleshooting = 2131034158;
        public static final int decline = 2131034159;
        public static final int dlg_btn_cancel = 2131034160;
        public static final int dlg_btn_ok = 2131034161;
        public static final int interstitial_ad_unit_id = 2131034162;
        public static final int market_error = 2131034163;
        public static final int msg_eula = 2131034164;
        public static final int msg_trial_expired = 2131034165;
        public static final int pref_btn_done = 2131034166;
        public static final int pref_email_body = 2131034167;
        public static final int pref_email_body_default_text = 2131034168;
        public static final int pref_email_body_summary = 2131034169;
        public static final int pref_email_footer_default_text = 2131034170;
        public static final int pref_email_from = 2131034171;
        public static final int pref_email_from_summary = 2131034172;
        public static final int pref_email_header_default_text = 2131034173;
        public static final int pref_email_recipients = 2131034174;
        public static final int pref_email_recipients_summary = 2131034175;
        public static final int pref_email_settings = 2131034176;
        public static final int pref_email_subject = 2131034177;
        public static final int pref_email_subject_default_text = 2131034178;
        public static final int pref_email_subject_summary = 2131034179;
        public static final int pref_gmail_address = 2131034180;
        public static final int pref_gmail_address_summary = 2131034181;
        public static final int pref_gmail_password = 2131034182;
        public static final int pref_gmail_settings = 2131034183;
        public static final int pref_rate_app = 2131034184;
        public static final int pref_share_app = 2131034185;
        public static final int rate_dlg_btn_later = 2131034186;
        public static final int rate_dlg_btn_no = 2131034187;
        public static final int rate_dlg_btn_rate = 2131034188;
        public static final int rate_dlg_msg = 2131034189;
        public static final int rate_dlg_title = 2131034190;
        public static final int recipients_add_dialog_btn_ok = 2131034191;
        public static final int recipients_add_dialog_contacts = 2131034192;
        public static final int recipients_add_dialog_title = 2131034193;
        public static final int recipients_del_dialog_btn_ok = 2131034194;
        public static final int recipients_del_dialog_msg = 2131034195;
        public static final int recipients_del_dialog_title = 2131034196;
        public static final int recipients_dialog_btn_cancel = 2131034197;
        public static final int recipients_dialog_txt_info = 2131034198;
        public static final int recipients_edit_dialog_btn_ok = 2131034199;
        public static final int recipients_edit_dialog_title = 2131034200;
        public static final int recipients_error_empty = 2131034201;
        public static final int recipients_error_invalid_email = 2131034202;
        public static final int service_receiver_msg_sent = 2131034203;
        public static final int share_body = 2131034204;
        public static final int share_subject = 2131034205;
        public static final int share_title = 2131034206;
        public static final int store_picture_message = 2131034207;
        public static final int store_picture_title = 2131034208;
        public static final int title_activity_recipients = 2131034209;
        public static final int title_activity_send = 2131034210;
        public static final int title_activity_settings = 2131034211;
    }

    public static final class style {
        public static final int AppTheme = 2131427328;
        public static final int AppTheme_NoTitleBar = 2131427329;
        public static final int CustomButton = 2131427330;
        public static final int CustomButton_Gray = 2131427331;
        public static final int CustomButton_Green = 2131427332;
        public static final int CustomButton_Red = 2131427333;
        public static final int ListHeader = 2131427334;
        public static final int Theme_IAPTheme = 2131427335;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = { R.attr.adSize, R.attr.adSizes, R.attr.adUnitId };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] DragSortListView = { R.attr.collapsed_height, R.attr.drag_scroll_start, R.attr.max_drag_scroll_speed, R.attr.float_background_color, R.attr.remove_mode, R.attr.track_drag_sort, R.attr.float_alpha, R.attr.slide_shuffle_speed, R.attr.remove_animation_duration, R.attr.drop_animation_duration, R.attr.drag_enabled, R.attr.sort_enabled, R.attr.remove_enabled, R.attr.drag_start_mode, R.attr.drag_handle_id, R.attr.fling_handle_id, R.attr.click_remove_id, R.attr.use_default_controller };
        public static final int DragSortListView_click_remove_id = 16;
        public static final int DragSortListView_collapsed_height = 0;
        public static final int DragSortListView_drag_enabled = 10;
        public static final int DragSortListView_drag_handle_id = 14;
        public static final int DragSortListView_drag_scroll_start = 1;
        public static final int DragSortListView_drag_start_mode = 13;
        public static final int DragSortListView_drop_animation_duration = 9;
        public static final int DragSortListView_fling_handle_id = 15;
        public static final int DragSortListView_float_alpha = 6;
        public static final int DragSortListView_float_background_color = 3;
        public static final int DragSortListView_max_drag_scroll_speed = 2;
        public static final int DragSortListView_remove_animation_duration = 8;
        public static final int DragSortListView_remove_enabled = 12;
        public static final int DragSortListView_remove_mode = 4;
        public static final int DragSortListView_slide_shuffle_speed = 7;
        public static final int DragSortListView_sort_enabled = 11;
        public static final int DragSortListView_track_drag_sort = 5;
        public static final int DragSortListView_use_default_controller = 17;
        public static final int[] LoadingImageView = { R.attr.imageAspectRatioAdjust, R.attr.imageAspectRatio, R.attr.circleCrop };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { R.attr.buttonSize, R.attr.colorScheme, R.attr.scopeUris };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class xml {
        public static final int pref_general = 2130968576;
    }
}
