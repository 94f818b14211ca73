package com.galvimex.andpush;

public final class R {
    public static final class attr {
        public static final int buttonSize=2130772280;
        public static final int circleCrop=2130772235;
        public static final int colorScheme=2130772281;
        public static final int imageAspectRatio=2130772234;
        public static final int imageAspectRatioAdjust=2130772233;
        public static final int scopeUris=2130772282;
    }
    public static final class bool {
        public static final int datadroid_enable_logs=2131361799;
        public static final int enable_check_version=2131361811;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark=2131427498;
        public static final int common_google_signin_btn_text_dark_default=2131427355;
        public static final int common_google_signin_btn_text_dark_disabled=2131427356;
        public static final int common_google_signin_btn_text_dark_focused=2131427357;
        public static final int common_google_signin_btn_text_dark_pressed=2131427358;
        public static final int common_google_signin_btn_text_light=2131427499;
        public static final int common_google_signin_btn_text_light_default=2131427359;
        public static final int common_google_signin_btn_text_light_disabled=2131427360;
        public static final int common_google_signin_btn_text_light_focused=2131427361;
        public static final int common_google_signin_btn_text_light_pressed=2131427362;
        public static final int common_google_signin_btn_tint=2131427500;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone=2130837640;
        public static final int common_google_signin_btn_icon_dark=2130837641;
        public static final int common_google_signin_btn_icon_dark_focused=2130837642;
        public static final int common_google_signin_btn_icon_dark_normal=2130837643;
        public static final int common_google_signin_btn_icon_dark_normal_background=2130837644;
        public static final int common_google_signin_btn_icon_disabled=2130837645;
        public static final int common_google_signin_btn_icon_light=2130837646;
        public static final int common_google_signin_btn_icon_light_focused=2130837647;
        public static final int common_google_signin_btn_icon_light_normal=2130837648;
        public static final int common_google_signin_btn_icon_light_normal_background=2130837649;
        public static final int common_google_signin_btn_text_dark=2130837650;
        public static final int common_google_signin_btn_text_dark_focused=2130837651;
        public static final int common_google_signin_btn_text_dark_normal=2130837652;
        public static final int common_google_signin_btn_text_dark_normal_background=2130837653;
        public static final int common_google_signin_btn_text_disabled=2130837654;
        public static final int common_google_signin_btn_text_light=2130837655;
        public static final int common_google_signin_btn_text_light_focused=2130837656;
        public static final int common_google_signin_btn_text_light_normal=2130837657;
        public static final int common_google_signin_btn_text_light_normal_background=2130837658;
        public static final int googleg_disabled_color_18=2130837706;
        public static final int googleg_standard_color_18=2130837707;
    }
    public static final class id {
        public static final int adjust_height=2131492923;
        public static final int adjust_width=2131492924;
        public static final int auto=2131492936;
        public static final int contener=2131493214;
        public static final int dark=2131492937;
        public static final int icon_only=2131492933;
        public static final int image=2131492876;
        public static final int layout=2131493100;
        public static final int light=2131492938;
        public static final int loader_progress=2131493126;
        public static final int loader_text=2131493211;
        public static final int none=2131492900;
        public static final int standard=2131492934;
        public static final int text=2131493033;
        public static final int viewSwitcher=2131493125;
        public static final int wide=2131492935;
    }
    public static final class integer {
        public static final int check_version_period=2131558403;
        public static final int datadroid_connect_timeout=2131558404;
        public static final int datadroid_read_timeout=2131558405;
        public static final int google_play_services_version=2131558413;
    }
    public static final class layout {
        public static final int custom_notification=2130903105;
        public static final int layout_loader=2130903160;
        public static final int layout_notification=2130903163;
        public static final int view_switcher=2130903243;
    }
    public static final class string {
        public static final int app_name=2131099812;
        public static final int check_version_url_nsapi=2131099821;
        public static final int common_google_play_services_enable_button=2131099667;
        public static final int common_google_play_services_enable_text=2131099668;
        public static final int common_google_play_services_enable_title=2131099669;
        public static final int common_google_play_services_install_button=2131099670;
        public static final int common_google_play_services_install_text=2131099671;
        public static final int common_google_play_services_install_title=2131099672;
        public static final int common_google_play_services_notification_ticker=2131099673;
        public static final int common_google_play_services_unknown_issue=2131099674;
        public static final int common_google_play_services_unsupported_text=2131099675;
        public static final int common_google_play_services_update_button=2131099676;
        public static final int common_google_play_services_update_text=2131099677;
        public static final int common_google_play_services_update_title=2131099678;
        public static final int common_google_play_services_updating_text=2131099679;
        public static final int common_google_play_services_wear_update_text=2131099680;
        public static final int common_open_on_phone=2131099681;
        public static final int common_signin_button_text=2131099682;
        public static final int common_signin_button_text_long=2131099683;
        public static final int gcm_register_url_nsapi=2131099877;
        public static final int gcm_unregister_url_nsapi=2131099879;
        public static final int gcm_update_tags_nsapi=2131099880;
        public static final int notif_format=2131099751;
        public static final int nsapi_client_id=2131100010;
        public static final int nsapi_secret=2131100011;
        public static final int ok=2131099752;
        public static final int progress_loading=2131099754;
        public static final int progress_no_results=2131099755;
        public static final int timeagohelper_day=2131099757;
        public static final int timeagohelper_days=2131099758;
        public static final int timeagohelper_hour=2131099759;
        public static final int timeagohelper_hours=2131099760;
        public static final int timeagohelper_minute=2131099761;
        public static final int timeagohelper_minutes=2131099762;
        public static final int timeagohelper_month=2131099763;
        public static final int timeagohelper_months=2131099764;
        public static final int timeagohelper_prefix_order=2131099765;
        public static final int timeagohelper_seconds=2131099766;
        public static final int timeagohelper_suffixAgo=2131099767;
        public static final int timeagohelper_year=2131099768;
        public static final int timeagohelper_years=2131099769;
        public static final int user_agent_app_name=2131100097;
        public static final int version_can_update_dialog_message=2131099773;
        public static final int version_dialog_cancel=2131099774;
        public static final int version_market_not_found=2131099775;
        public static final int version_must_update_dialog_message=2131099776;
        public static final int version_update_dialog_telecharger=2131099777;
        public static final int version_update_dialog_title=2131099778;
    }
    public static final class style {
        public static final int NotificationText=2131296421;
        public static final int NotificationTitle=2131296422;
        public static final int NotificationTitleColor=2131296423;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {
            2130772233, 2130772234, 2130772235
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {
            2130772280, 2130772281, 2130772282
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
