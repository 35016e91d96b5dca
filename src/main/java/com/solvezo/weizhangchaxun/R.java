package com.solvezo.weizhangchaxun;

public final class R {
    public static final class integer {
        /// CircleIndicator
        public static final int default_circle_indicator_orientation = 0x7f0d0000;
        /// TitlePageIndicator
        public static final int default_title_indicator_footer_indicator_style = 0x7f0d0001;
        public static final int default_title_indicator_line_position = 0x7f0d0002;
        /// UnderlinePageIndicator
        public static final int default_underline_indicator_fade_delay = 0x7f0d0003;
        public static final int default_underline_indicator_fade_length = 0x7f0d0004;
    }
    public static final class id {
        public static final int disabled = 0x7f070000;
        public static final int pullFromStart = 0x7f070001;
        public static final int pullFromEnd = 0x7f070002;
        public static final int both = 0x7f070003;
        public static final int manualOnly = 0x7f070004;
        public static final int pullDownFromTop = 0x7f070005;
        public static final int pullUpFromBottom = 0x7f070006;
        
        public static final int rotate = 0x7f070007;
        public static final int flip = 0x7f070008;
        
        public static final int gridview = 0x7f070009;
        public static final int webview = 0x7f07000a;
        public static final int scrollview = 0x7f07000b;
        public static final int my_content_view = 0x7f07000c;
        public static final int none = 0x7f07000d;
        public static final int triangle = 0x7f07000e;
        public static final int top = 0x7f070011;
        public static final int underline = 0x7f07000f;
        public static final int bottom = 0x7f070010;
        
        public static final int keyboard_view = 0x7f070015;
        public static final int layout_title_bar = 0x7f070014;
        public static final int txt_about = 0x7f070013;
        
        public static final int header_layout = 0x7f07006f;
        public static final int title_bar = 0x7f070012;
        public static final int container_car_brand = 0x7f070016;
        public static final int img_car = 0x7f070019;
        public static final int validation_image = 0x7f0700ac;
        public static final int txt_car_brand = 0x7f070018;
        public static final int img_add_model = 0x7f070017;
        public static final int txt_car_area = 0x7f07001b;
        public static final int container_car_plate = 0x7f070092;
        public static final int label_car_plate = 0x7f07001a;
        public static final int edit_car_plate = 0x7f07001c;
        public static final int edit_car_engine = 0x7f07001d;
        public static final int notice_either = 0x7f07001e;
        public static final int notice_complete_engine_no = 0x7f07001f;
        public static final int edit_car_frame = 0x7f070022;
        public static final int btn_save_car_info = 0x7f070027;
        public static final int txt_plate = 0x7f070095;
        public static final int delete_car = 0x7f070029;
        public static final int modify_car = 0x7f07002a;
        public static final int notice = 0x7f070026;
        public static final int button_wrapper = 0x7f07002b;
        public static final int progress_loading = 0x7f07002d;
        public static final int divider = 0x7f0700da;
        public static final int brower_webview = 0x7f07002e;
        public static final int btn_done = 0x7f07002c;
        public static final int brand_list = 0x7f07002f; // 品牌列表视图
        public static final int popup_container = 0x7f070031;
        public static final int popup = 0x7f070032;
        public static final int index_text = 0x7f070033;
        public static final int word_index = 0x7f070030;
        public static final int empty = 0x7f070034;
        public static final int dark_layer = 0x7f070035;
        public static final int models_view = 0x7f070036;
        public static final int outer_view = 0x7f070037;
        public static final int container_recommend = 0x7f07003a;
        public static final int img_btn_recommend_new = 0x7f07003c;
        public static final int txt_btn_recommend = 0x7f07003b;
        public static final int car_list_container = 0x7f07003d;
        public static final int indicator = 0x7f07003e;
        public static final int settings_view = 0x7f07003f;
        public static final int infomation_wraper = 0x7f070038;
        public static final int information_pager = 0x7f070039;
        public static final int map_area = 0x7f070040;
        public static final int map_background = 0x7f070041;
        public static final int iv_dongbei = 0x7f070042;
        public static final int iv_huabei = 0x7f070043;
        public static final int iv_xinan = 0x7f070045;
        public static final int iv_huanan = 0x7f070044;
        public static final int iv_xibei = 0x7f070046;
        public static final int iv_huazhong = 0x7f070047;
        public static final int iv_huadong = 0x7f070048;
        
        public static final int map_use_notice = 0x7f070049;
        public static final int map_region_xibei1 = 0x7f07004a;
        public static final int map_region_xibei2 = 0x7f07004b;
        public static final int map_region_xinan1 = 0x7f07004c;
        public static final int map_region_xinan2 = 0x7f07004d;
        public static final int map_region_xinan3 = 0x7f07004e;
        public static final int map_region_huabei1 = 0x7f07004f;
        public static final int map_region_huabei2 = 0x7f070050;
        public static final int map_region_huazhong = 0x7f070052;
        public static final int map_region_dongbei = 0x7f070051;
        public static final int map_region_huadong = 0x7f070053;
        public static final int map_region_huanan = 0x7f070054;
        public static final int sub_cities_dark_layer = 0x7f070056;
        public static final int pslistView = 0x7f070058;
        public static final int city_grid = 0x7f070055;
        public static final int list_sub_cities = 0x7f070057;
        public static final int img_query = 0x7f070059;
        public static final int img_logo_wandoujia = 0x7f07005a;
        public static final int img_logo_union_ba9 = 0x7f07005b;
        public static final int violation_info_title_bar = 0x7f07005e;
        public static final int violation_info_listview = 0x7f07005f;
        
        public static final int violation_detail_title_bar = 0x7f07005c;
        public static final int violation_detail_listview = 0x7f07005d;
        
        public static final int topic_picture = 0x7f070066;
        public static final int topic_title = 0x7f070067;
        public static final int picture_frame = 0x7f070065;
        public static final int download_name = 0x7f070061;
        public static final int download_icon = 0x7f070060;
        public static final int update_notification_progresstext = 0x7f070062;
        public static final int update_notification_progressblock = 0x7f070063;
        public static final int update_notification_progressbar = 0x7f070064;
        public static final int car_list = 0x7f070068;
        
        public static final int setting_buttons = 0x7f070069;
        public static final int txt_push = 0x7f07006b;
        public static final int txt_feedback = 0x7f07006a;
        public static final int txt_help = 0x7f07006c;
        
        public static final int txt_team = 0x7f07006d;
        public static final int txt_qq_qun = 0x7f07006e;
        public static final int header_left_btn = 0x7f070070;
        public static final int header_title = 0x7f070071;
        public static final int header_right_btn = 0x7f070072;
        
        public static final int header_progress = 0x7f070073;
        public static final int container_title_btn= 0x7f070074;
        public static final int title_btn_promotions = 0x7f070075;
        public static final int title_btn_recommend = 0x7f070076;
        
        public static final int keyboard = 0x7f070078;
        public static final int text = 0x7f070077;
        
        public static final int item_progress_large = 0x7f070079;
        public static final int progressBarLinearLayout = 0x7f07007a;
        public static final int progressbar = 0x7f07007b;
        public static final int mNoContentLayout = 0x7f07007d;
        public static final int textView_loading = 0x7f07007c;
        public static final int textView_only = 0x7f07007e;
        
        public static final int rmlistView = 0x7f0700a9;
        public static final int task_progress = 0x7f0700a8;
        
        public static final int webview_promotions = 0x7f0700aa;
        public static final int progress = 0x7f0700ad;
        
        public static final int change = 0x7f0700ae;
        public static final int validation_input = 0x7f0700af;
        public static final int cancel = 0x7f0700b1;
        public static final int confirm = 0x7f0700b0;
        
        public static final int container_validationCode = 0x7f0700ab;
        
        public static final int fl_inner = 0x7f0700b2;
        
        public static final int pull_to_refresh_image = 0x7f0700b3;
        public static final int pull_to_refresh_progress = 0x7f0700b4;
        public static final int pull_to_refresh_sub_text = 0x7f0700b6;
        public static final int pull_to_refresh_text = 0x7f0700b5;
        
        public static final int txt_fine = 0x7f07009a;
        public static final int location = 0x7f07008e;
        public static final int violation_info = 0x7f0700db;
        public static final int txt_date = 0x7f070099;
        public static final int container_violation_info_content = 0x7f070096;
        public static final int img_logo = 0x7f070094;
        public static final int txt_city = 0x7f070097;
        public static final int car_plate_no = 0x7f0700eb;
        
        public static final int notification_layout = 0x7f0700a3;
        public static final int notification_background = 0x7f0700a2;
        public static final int notification_icon = 0x7f0700a4;
        public static final int notification_title = 0x7f0700a5;
        public static final int notification_name = 0x7f0700a6;
        public static final int img_notification_download = 0x7f0700a7;
        public static final int txt_total_num = 0x7f07009f;
        public static final int btn_add_city = 0x7f0700a0;
        public static final int btn_delete = 0x7f0700a1;
        
        public static final int update_layout = 0x7f07008f;
        public static final int car_picture = 0x7f070093;
        public static final int update_on = 0x7f070090;
        public static final int image_example = 0x7f070091;
        
        public static final int txt_area = 0x7f07009c;
        public static final int txt_type = 0x7f07009b;
        public static final int time_bottom = 0x7f07009d;
        public static final int txt_update_time = 0x7f07009e;
        
        public static final int bottom_area = 0x7f070028;
        public static final int bottom_border = 0x7f0700ef;
        public static final int right_border = 0x7f0700ee;
        public static final int car_plate = 0x7f0700d6;
        public static final int sign = 0x7f0700d7;
        public static final int border_area = 0x7f0700d4;
        
        public static final int title = 0x7f0700d5;
        
        public static final int car_logo = 0x7f0700d9;
        public static final int content_wrapper = 0x7f0700d8;
        public static final int engine_no_wrapper = 0x7f070020;
        public static final int label_engine_no = 0x7f070021;
        public static final int notice_complete_vin_no = 0x7f070023;
        
        public static final int vin_no_wrapper = 0x7f070024;
        public static final int label_vin_no = 0x7f070025;
        
        public static final int content = 0x7f070098;
        
        public static final int label_koufen = 0x7f0700dc;
        public static final int value_koufen = 0x7f0700de;
        public static final int unit_koufen = 0x7f0700e0;
        public static final int label_fakuan = 0x7f0700dd;
        public static final int value_fakuan = 0x7f0700df;
        public static final int unit_fakuan = 0x7f0700e1;
        public static final int value_sum_times = 0x7f0700e2;
        
        public static final int money_group = 0x7f070089;
        public static final int money_money = 0x7f07008a;
        public static final int point_area = 0x7f070088;
        public static final int point_group = 0x7f07008b;
        public static final int point_point = 0x7f07008c;
        public static final int wrapper = 0x7f070086;
        public static final int time = 0x7f070087;
        public static final int type = 0x7f07008d;
        public static final int push_content = 0x7f07007f;
        public static final int push_img = 0x7f070080;
        public static final int push_time = 0x7f070081;
        public static final int go_img = 0x7f070082;
        public static final int update_time_layout = 0x7f0700e3;
        public static final int update_time = 0x7f0700e5;
        public static final int update_label = 0x7f0700e4;
        public static final int brand_image = 0x7f0700e6;
        public static final int brand_name = 0x7f0700e7;
        public static final int model_name = 0x7f0700e8;
        public static final int cover_picture = 0x7f0700e9;
        public static final int logo = 0x7f0700ea;
        public static final int city_name = 0x7f0700ec;
        public static final int check = 0x7f0700ed;
        public static final int left_button = 0x7f0700f0;
        public static final int right_button = 0x7f0700f1;
        
        public static final int appimg = 0x7f070083;
        public static final int appinfo = 0x7f070085;
        public static final int appname = 0x7f070084;
        public static final int umeng_update_wifi_indicator = 0x7f0700d0;
        public static final int umeng_update_content = 0x7f0700d1;
        public static final int umeng_update_id_ok = 0x7f0700d2;
        public static final int umeng_update_id_cancel = 0x7f0700d3;
        public static final int umeng_fb_contact_header = 0x7f0700c1;
        public static final int umeng_fb_contact_info = 0x7f0700c4;
        public static final int umeng_fb_contact_update_at = 0x7f0700c5;
        public static final int umeng_fb_save = 0x7f0700c3;
        public static final int umeng_fb_back = 0x7f0700c2;
        public static final int umeng_fb_conversation_header = 0x7f0700c6;
        public static final int umeng_fb_conversation_contact_entry = 0x7f0700c7;
        public static final int umeng_fb_reply_list = 0x7f0700c9;
        public static final int umeng_fb_conversation_list_wrapper = 0x7f0700c8;
        public static final int umeng_fb_reply_content_wrapper = 0x7f0700ca;
        public static final int umeng_fb_reply_content = 0x7f0700cc;
        public static final int umeng_fb_conversation_umeng_logo = 0x7f0700cd;
        public static final int umeng_fb_send = 0x7f0700cb;
        public static final int umeng_fb_list_reply_header = 0x7f0700ce;
        public static final int umeng_fb_reply_date = 0x7f0700cf;
        public static final int umeng_common_app = 0x7f0700b7;
        public static final int umeng_common_appIcon = 0x7f0700b8;
        public static final int umeng_common_progress_text = 0x7f0700b9;
        public static final int umeng_common_notification_controller = 0x7f0700ba;
        public static final int umeng_common_rich_notification_continue = 0x7f0700bb;
        public static final int umeng_common_rich_notification_cancel = 0x7f0700bc;
        public static final int umeng_common_notification = 0x7f0700bd;
        public static final int umeng_common_title = 0x7f0700be;
        public static final int umeng_common_description = 0x7f0700bf;
        public static final int umeng_common_progress_bar = 0x7f0700c0;
    }
    public static final class layout {
        public static final int activity_about = 0x7f030000;
        public static final int activity_add_car = 0x7f030001;
        public static final int activity_browser = 0x7f030002;
        public static final int activity_car_brand_list = 0x7f030003;
        public static final int activity_car_list_front_page = 0x7f030004;
        public static final int activity_city_map = 0x7f030005;
        public static final int activity_push = 0x7f030006;
        public static final int activity_splash = 0x7f030007;
        public static final int activity_violation_detail = 0x7f030008;
        public static final int activity_violation_info = 0x7f030009;
        public static final int actvity_team = 0x7f03000a;
        public static final int add_car_notice = 0x7f03000b;
        public static final int app_download_notification = 0x7f03000c;
        public static final int fragment_information_page = 0x7f03000d;
        public static final int fragment_listview = 0x7f03000e;
        public static final int fragment_settings = 0x7f03000f;
        public static final int header_bar = 0x7f030010;
        public static final int header_brand_list = 0x7f030011;
        public static final int input = 0x7f030012;
        public static final int item_progress_large = 0x7f030013;
        public static final int item_push = 0x7f030014;
        public static final int item_recommend = 0x7f030015;
        public static final int item_violation_detail = 0x7f030016;
        public static final int item_violation_info = 0x7f030017;
        public static final int notification = 0x7f030018;
        public static final int notification_download = 0x7f030019;
        public static final int page_recommend = 0x7f03001a;
        public static final int popup_window_validation_code = 0x7f03001b;
        public static final int progress_seekbar_style = 0x7f03001c;
        public static final int pull_to_refresh_header_horizontal = 0x7f03001d;
        public static final int pull_to_refresh_header_vertical = 0x7f03001e;
        public static final int umeng_common_download_notification = 0x7f03001f;
        public static final int umeng_fb_activity_contact = 0x7f030020;
        public static final int umeng_fb_activity_conversation = 0x7f030021;
        public static final int umeng_fb_list_header = 0x7f030022;
        public static final int umeng_fb_list_item = 0x7f030023;
        public static final int umeng_fb_new_reply_alert_dialog = 0x7f030024;
        public static final int umeng_update_dialog = 0x7f030025;
        public static final int view_car_and_violation_item = 0x7f030026;
        public static final int view_car_brand_list_item = 0x7f030027;
        public static final int view_car_model_list_item = 0x7f030028;
        public static final int view_city_detailed_violation_top_view = 0x7f030029;
        public static final int view_city_list_item = 0x7f03002a;
        public static final int view_city_name_item = 0x7f03002b;
        public static final int view_keyborad_preview = 0x7f03002c;
        public static final int view_setting_item = 0x7f03002d;
        public static final int view_title_bar = 0x7f03002e;
        public static final int view_title_bar_pro = 0x7f03002f;
    }
    public static final class string {
        public static final int pull_to_refresh_pull_label = 0x7f0a0000;
        public static final int pull_to_refresh_refreshing_label = 0x7f0a0002;
        public static final int pull_to_refresh_release_label = 0x7f0a0001;
        public static final int pull_to_refresh_from_bottom_pull_label = 0x7f0a0003;
        public static final int pull_to_refresh_from_bottom_release_label = 0x7f0a0004;
        public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f0a0005;
        public static final int app_name = 0x7f0a0006;
        public static final int label_fine = 0x7f0a0008;
        public static final int label_point_reduce = 0x7f0a0007;
        public static final int label_unit_yuan = 0x7f0a0009;
        public static final int label_unit_fen = 0x7f0a000a;
        public static final int label_unit_ci = 0x7f0a000b;
        public static final int label_unit_not_deal = 0x7f0a000c;
        public static final int label_unit_is_deal = 0x7f0a000d;
        public static final int label_update_time = 0x7f0a000f;
        public static final int title_setting_title = 0x7f0a000e;
        public static final int msg_initializing_app = 0x7f0a0010;
        public static final int hint_validation_code = 0x7f0a0011;
        public static final int btn_change = 0x7f0a0012;
        public static final int btn_confirm = 0x7f0a0013;
        public static final int btn_cancel = 0x7f0a0014;
        public static final int msg_validate_number_should_not_empty = 0x7f0a0015;
        public static final int title_please_fill_in_validation_code = 0x7f0a0016;
        public static final int msg_validation_number_error = 0x7f0a0017;
        public static final int title_car_from_region = 0x7f0a0018;
        public static final int title_city_region = 0x7f0a0019;
        public static final int label_map_user_guide = 0x7f0a001a;
        public static final int title_manual_input = 0x7f0a001b;
        public static final int title_recogniz_eplate = 0x7f0a001c;
        public static final int msg_loading_city = 0x7f0a001d;
        public static final int add_city = 0x7f0a0020;
        public static final int title_back = 0x7f0a001e;
        public static final int add_car = 0x7f0a001f;
        public static final int more = 0x7f0a0021;
        public static final int btn_delete_car = 0x7f0a0022;
        public static final int btn_modify_car = 0x7f0a0023;
        public static final int select_brand = 0x7f0a0024;
        public static final int feedback = 0x7f0a0025;
        public static final int help = 0x7f0a0026;
        public static final int about = 0x7f0a0027;
        public static final int push = 0x7f0a0028;
        public static final int team = 0x7f0a0029;
        public static final int about_qq = 0x7f0a002a;
        public static final int about_copyright = 0x7f0a002b;
        public static final int ime_name = 0x7f0a002c;
        public static final int word_separators = 0x7f0a002d;
        public static final int label_go_key = 0x7f0a002e;
        public static final int label_next_key = 0x7f0a002f;
        public static final int label_send_key = 0x7f0a0030;
        public static final int label_save = 0x7f0a0031;
        public static final int label_modify = 0x7f0a0032;
        public static final int label_delete = 0x7f0a0033;
        public static final int label_next = 0x7f0a0034;
        public static final int hint_engine_no_last_charactors = 0x7f0a0035;
        public static final int hint_vin_no_last_charactors = 0x7f0a0036;
        public static final int hint_requisite_engine_no_last_charactors = 0x7f0a0037;
        
        public static final int hint_requisite_vin_no_last_charactors = 0x7f0a0038;
        public static final int hint_engine_no_full = 0x7f0a0039;
        public static final int hint_vin_no_full = 0x7f0a003a;
        public static final int label_car_plate_no = 0x7f0a003b;
        public static final int label_engine_no = 0x7f0a003c;
        public static final int label_vin_no = 0x7f0a003d;
        public static final int label_tips_star = 0x7f0a003e;
        public static final int label_field_optional = 0x7f0a003f;
        public static final int label_field_required_more_fields = 0x7f0a0040;
        public static final int empty_str = 0x7f0a0047;
        public static final int license_no_str = 0x7f0a0046;
        public static final int downloading = 0x7f0a0045;
        public static final int promotions = 0x7f0a0043;
        public static final int recommend = 0x7f0a0044;
        public static final int notice_either = 0x7f0a0041;
        public static final int OK = 0x7f0a0042;
        public static final int UMUpdateTitle = 0x7f0a005f;
        public static final int UMBreak_Network = 0x7f0a005e;
        public static final int UMNewVersion = 0x7f0a0060;
        public static final int UMUpdateContent = 0x7f0a0061;
        public static final int UMUpdateSize = 0x7f0a0062;
        public static final int UMTargetSize = 0x7f0a0063;
        public static final int UMGprsCondition = 0x7f0a0064;
        public static final int UMUpdateNow = 0x7f0a0065;
        public static final int UMNotNow = 0x7f0a0067;
        public static final int UMAppUpdate = 0x7f0a0066;
        public static final int UMDialog_InstallAPK = 0x7f0a0069;
        public static final int UMToast_IsUpdating = 0x7f0a0068;
        public static final int umeng_common_action_info_exist = 0x7f0a0048;
        public static final int umeng_common_info_interrupt = 0x7f0a0049;
        public static final int umeng_common_action_pause = 0x7f0a004a;
        public static final int umeng_common_action_continue = 0x7f0a004b;
        public static final int umeng_common_action_cancel = 0x7f0a004c;
        public static final int umeng_common_download_notification_prefix = 0x7f0a004d;
        public static final int umeng_common_download_failed = 0x7f0a004f;
        public static final int umeng_common_network_break_alert = 0x7f0a004e;
        public static final int umeng_fb_back = 0x7f0a0052;
        public static final int umeng_fb_contact_info_hint = 0x7f0a0050;
        public static final int umeng_fb_contact_update_at = 0x7f0a0051;
        public static final int umeng_fb_title = 0x7f0a0053;
        public static final int umeng_fb_contact_title = 0x7f0a0054;
        public static final int umeng_fb_contact_info = 0x7f0a0055;
        public static final int umeng_fb_reply_content_hint = 0x7f0a0056;
        public static final int umeng_fb_send = 0x7f0a0057;
        public static final int umeng_fb_reply_content_default = 0x7f0a0058;
        public static final int umeng_fb_reply_date_default = 0x7f0a0059;
        public static final int umeng_fb_powered_by = 0x7f0a005a;
        public static final int umeng_fb_notification_ticker_text = 0x7f0a005b;
        public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0a005c;
        public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0a005d;
    }
    public static final class style {
        // Application themes
        public static final int ThemeDialogCustom = 0x7f0b001b;
        public static final int AppBaseTheme = 0x7f0b001c;
        
        public static final int AppTheme = 0x7f0b001d;
        public static final int Animation = 0x7f0b001e;
        public static final int Animation_MyAwesomeAnimation = 0x7f0b001f;
        public static final int Theme_PageIndicatorDefaults = 0x7f0b0020;
        public static final int Widget = 0x7f0b0021;
        public static final int Widget_IconPageIndicator = 0x7f0b0023;
        public static final int TextAppearance_TabPageIndicator = 0x7f0b0022;
        
        
        public static final int title_bar_button_left = 0x7f0b0000;
        public static final int title_bar_button_right = 0x7f0b0001;
        public static final int title_bar_title = 0x7f0b0002;
        public static final int title_bar_imagebutton_right = 0x7f0b0003;
        public static final int card_item_lable = 0x7f0b0004;
        public static final int card_item_value = 0x7f0b0005;
        
        public static final int card_text_super_big = 0x7f0b0006;
        public static final int information_title = 0x7f0b0008;
        public static final int update_time_text_style = 0x7f0b0007;
        
        public static final int map_usage_guide_text = 0x7f0b000a;
        public static final int bottom_button_style = 0x7f0b0009;
        public static final int city_grid_item_name = 0x7f0b000b;
        public static final int map_region_style = 0x7f0b000c; // 指定地图区域的样式
        public static final int city_list_item_style = 0x7f0b000d;
        public static final int common_item_title_style = 0x7f0b000e;
        
        public static final int violation_info_item_txt_style = 0x7f0b000f;
        public static final int violation_info_item_time_txt_style = 0x7f0b0010;
        public static final int violation_info_item_field_txt_style = 0x7f0b0011;
        public static final int violation_detail_item_txt_style = 0x7f0b0012;
        public static final int car_info_item_style = 0x7f0b0013;
        public static final int input_label_style = 0x7f0b0014;
        public static final int button_text = 0x7f0b0015;
        public static final int under_line_clickable_text = 0x7f0b0016;
        public static final int item_title_text_style = 0x7f0b0017;
        public static final int item_title_modify_style =  0x7f0b0018;
        public static final int keep_aspect_ratio_style = 0x7f0b0019;
        public static final int setting_item_txt_style = 0x7f0b001a;
    }
}
