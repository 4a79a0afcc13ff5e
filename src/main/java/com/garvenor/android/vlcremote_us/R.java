package com.garvenor.android.vlcremote_us;

public final class R {

    private R() {
    }

    public static final class array {
        public static final int entries_list_edit_delete = 0x7f030000;
        public static final int entries_list_more_menu = 0x7f030001;
        public static final int entries_list_search_menu = 0x7f030002;
        public static final int entries_list_use_skin = 0x7f030003;
        public static final int main_saved_dialog = 0x7f030004;

        private array() {
        }
    }

    public static final class bool {
        public static final int appirator_test_mode = 0x7f050002;
        public static final int isTablet = 0x7f050004;

        private bool() {
        }
    }

    public static final class color {
        public static final int appirator_button_end_color = 0x7f06001d;
        public static final int appirator_button_start_color = 0x7f06001e;
        public static final int appirator_button_text_color = 0x7f06001f;
        public static final int bg_browse_unpressed = 0x7f060024;
        public static final int divider = 0x7f060031;
        public static final int footer_text = 0x7f060034;
        public static final int grey_vlc = 0x7f060037;
        public static final int orange = 0x7f060049;
        public static final int orange_vlcremote = 0x7f06004a;
        public static final int solid_black = 0x7f06005a;
        public static final int solid_blue = 0x7f06005b;
        public static final int solid_green = 0x7f06005c;
        public static final int solid_lt_gray = 0x7f06005d;
        public static final int solid_red = 0x7f06005e;
        public static final int solid_white = 0x7f06005f;
        public static final int solid_yellow = 0x7f060060;
        public static final int transparent = 0x7f060069;
        public static final int transparent_orange = 0x7f06006a;
        public static final int web_background = 0x7f06006b;

        private color() {
        }
    }

    public static final class dimen {
        public static final int btn_dvd_big_nav_height = 0x7f070051;
        public static final int btn_dvd_big_nav_width = 0x7f070052;
        public static final int btn_dvd_menu_marginBottom = 0x7f070053;
        public static final int btn_dvd_menu_marginLeft = 0x7f070054;
        public static final int btn_dvd_nav_height = 0x7f070055;
        public static final int btn_dvd_nav_width = 0x7f070056;
        public static final int seek_volume_button_margin_top = 0x7f070083;
        public static final int seek_volume_height = 0x7f070084;
        public static final int seek_volume_parent_height = 0x7f070085;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int add_computer = 0x7f08004f;
        public static final int advanced = 0x7f080050;
        public static final int apptheme_btn_check_holo_light = 0x7f080051;
        public static final int apptheme_btn_check_off_disabled_focused_holo_light = 0x7f080052;
        public static final int apptheme_btn_check_off_disabled_holo_light = 0x7f080053;
        public static final int apptheme_btn_check_off_focused_holo_light = 0x7f080054;
        public static final int apptheme_btn_check_off_holo_light = 0x7f080055;
        public static final int apptheme_btn_check_off_pressed_holo_light = 0x7f080056;
        public static final int apptheme_btn_check_on_disabled_focused_holo_light = 0x7f080057;
        public static final int apptheme_btn_check_on_disabled_holo_light = 0x7f080058;
        public static final int apptheme_btn_check_on_focused_holo_light = 0x7f080059;
        public static final int apptheme_btn_check_on_holo_light = 0x7f08005a;
        public static final int apptheme_btn_check_on_pressed_holo_light = 0x7f08005b;
        public static final int arrow_right_selected = 0x7f08005c;
        public static final int background = 0x7f08005d;
        public static final int background_fill = 0x7f08005e;
        public static final int background_fill2 = 0x7f08005f;
        public static final int bar_play_pause = 0x7f080060;
        public static final int bar_position = 0x7f080061;
        public static final int bar_volume = 0x7f080062;
        public static final int bg = 0x7f080063;
        public static final int bg1 = 0x7f080064;
        public static final int bg2 = 0x7f080065;
        public static final int bg_browse_image_view = 0x7f080066;
        public static final int bg_browse_play_add = 0x7f080067;
        public static final int bg_browse_upgrade = 0x7f080068;
        public static final int bg_btn_click = 0x7f080069;
        public static final int bg_main_pos_seekbar = 0x7f08006a;
        public static final int bg_pos_back = 0x7f08006b;
        public static final int bg_pos_forward = 0x7f08006c;
        public static final int black_white_gradient = 0x7f08006d;
        public static final int blue = 0x7f08006e;
        public static final int bottom_bar = 0x7f08006f;
        public static final int browse = 0x7f080070;
        public static final int browse_active = 0x7f080071;
        public static final int browse_add = 0x7f080072;
        public static final int browse_drive = 0x7f080073;
        public static final int browse_dvd = 0x7f080074;
        public static final int browse_folder = 0x7f080075;
        public static final int browse_home = 0x7f080076;
        public static final int browse_listview_bg = 0x7f080077;
        public static final int browse_mode_add = 0x7f080078;
        public static final int browse_mode_play = 0x7f080079;
        public static final int browse_movie = 0x7f08007a;
        public static final int browse_music = 0x7f08007b;
        public static final int browse_play = 0x7f08007c;
        public static final int browse_playlist = 0x7f08007d;
        public static final int browse_set_default = 0x7f08007e;
        public static final int browse_unknown = 0x7f08007f;
        public static final int browse_up = 0x7f080080;
        public static final int btn_check_off = 0x7f080081;
        public static final int btn_check_off_pressed = 0x7f080082;
        public static final int btn_check_off_selected = 0x7f080083;
        public static final int btn_dvd_close = 0x7f080088;
        public static final int btn_dvd_down = 0x7f080089;
        public static final int btn_dvd_left = 0x7f08008a;
        public static final int btn_dvd_menu = 0x7f08008b;
        public static final int btn_dvd_ok = 0x7f08008c;
        public static final int btn_dvd_right = 0x7f08008d;
        public static final int btn_dvd_up = 0x7f08008e;
        public static final int btn_playlist_delete_all = 0x7f08008f;
        public static final int button = 0x7f080094;
        public static final int button_halo = 0x7f080096;
        public static final int button_huge = 0x7f080097;
        public static final int button_huge_p = 0x7f080098;
        public static final int button_long = 0x7f080099;
        public static final int button_p = 0x7f08009a;
        public static final int button_p_long = 0x7f08009b;
        public static final int button_p_small = 0x7f08009c;
        public static final int checkbox_selector = 0x7f08009d;
        public static final int computer = 0x7f08009e;
        public static final int computer_default = 0x7f08009f;
        public static final int computer_forbidden = 0x7f0800a0;
        public static final int computer_gray = 0x7f0800a1;
        public static final int computer_help = 0x7f0800a2;
        public static final int computer_locked = 0x7f0800a3;
        public static final int computer_unknown = 0x7f0800a4;
        public static final int cone = 0x7f0800a5;
        public static final int cone_active = 0x7f0800a6;
        public static final int cone_locked = 0x7f0800a7;
        public static final int cone_ok = 0x7f0800a8;
        public static final int cone_x = 0x7f0800a9;
        public static final int control_bg = 0x7f0800aa;
        public static final int custom_slider_default = 0x7f0800ab;
        public static final int custom_slider_state_pressed = 0x7f0800ac;
        public static final int custom_slider_state_selected = 0x7f0800ad;
        public static final int delete = 0x7f0800ae;
        public static final int dvd2left = 0x7f0800af;
        public static final int dvd2right = 0x7f0800b0;
        public static final int dvd3left = 0x7f0800b1;
        public static final int dvd3right = 0x7f0800b2;
        public static final int dvd_browse = 0x7f0800b3;
        public static final int dvddown = 0x7f0800b4;
        public static final int dvddownpressed = 0x7f0800b5;
        public static final int dvdleft = 0x7f0800b6;
        public static final int dvdleftpressed = 0x7f0800b7;
        public static final int dvdmenu = 0x7f0800b8;
        public static final int dvdmenupressed = 0x7f0800b9;
        public static final int dvdok = 0x7f0800ba;
        public static final int dvdokpressed = 0x7f0800bb;
        public static final int dvdright = 0x7f0800bc;
        public static final int dvdrightpressed = 0x7f0800bd;
        public static final int dvdup = 0x7f0800be;
        public static final int dvduppressed = 0x7f0800bf;
        public static final int empty = 0x7f0800c0;
        public static final int equalizer = 0x7f0800c1;
        public static final int equalizer_active = 0x7f0800c2;
        public static final int forward = 0x7f0800c3;
        public static final int forward_p = 0x7f0800c4;
        public static final int frame = 0x7f0800c5;
        public static final int frame_n = 0x7f0800c6;
        public static final int frame_p = 0x7f0800c7;
        public static final int fullscreen = 0x7f0800c8;
        public static final int fullscreen_active = 0x7f0800c9;
        public static final int get_it_on_amazon_logo_large = 0x7f0800ca;
        public static final int get_it_on_amazon_logo_large_p = 0x7f0800cb;
        public static final int get_it_on_play_logo_large = 0x7f0800cc;
        public static final int get_it_on_play_logo_large_p = 0x7f0800cd;
        public static final int geton_google_play_pressed = 0x7f0800ce;
        public static final int geton_google_play_pressedd = 0x7f0800cf;
        public static final int green = 0x7f0800d0;
        public static final int header_search = 0x7f0800d1;
        public static final int help = 0x7f0800d2;
        public static final int home = 0x7f0800d3;
        public static final int ic_close = 0x7f0800d5;
        public static final int ic_close_pressed = 0x7f0800d6;
        public static final int ic_launcher = 0x7f0800d7;
        public static final int ic_media_next = 0x7f0800d8;
        public static final int ic_media_next_p = 0x7f0800d9;
        public static final int ic_media_next_xml = 0x7f0800da;
        public static final int ic_media_pause = 0x7f0800db;
        public static final int ic_media_pause_p = 0x7f0800dc;
        public static final int ic_media_pause_xml = 0x7f0800dd;
        public static final int ic_media_play = 0x7f0800de;
        public static final int ic_media_play2 = 0x7f0800df;
        public static final int ic_media_play_p = 0x7f0800e0;
        public static final int ic_media_play_xml = 0x7f0800e1;
        public static final int ic_media_previous = 0x7f0800e2;
        public static final int ic_media_previous_p = 0x7f0800e3;
        public static final int ic_media_previous_xml = 0x7f0800e4;
        public static final int ic_media_stop = 0x7f0800e5;
        public static final int ic_media_stop_p = 0x7f0800e6;
        public static final int ic_media_stop_xml = 0x7f0800e7;
        public static final int ic_youtubeadd2x = 0x7f0800e8;
        public static final int ic_youtubeplay2x = 0x7f0800e9;
        public static final int icon = 0x7f0800ea;
        public static final int icon_notification = 0x7f0800eb;
        public static final int icon_refresh = 0x7f0800ec;
        public static final int loop = 0x7f0800ed;
        public static final int loop_on = 0x7f0800ee;
        public static final int main_list_background = 0x7f0800ef;
        public static final int menu = 0x7f0800f0;
        public static final int news = 0x7f0800f1;
        public static final int news_with_new = 0x7f0800f2;
        public static final int next_btn_notif_xml = 0x7f0800f3;
        public static final int next_song = 0x7f0800f4;
        public static final int next_song_gray = 0x7f0800f5;
        public static final int next_song_p = 0x7f0800f6;
        public static final int notify_close_button = 0x7f080102;
        public static final int pause1 = 0x7f080104;
        public static final int pause1_p = 0x7f080105;
        public static final int pause_btn_notif_xml = 0x7f080106;
        public static final int play1 = 0x7f080107;
        public static final int play1_p = 0x7f080108;
        public static final int play1gray = 0x7f080109;
        public static final int play_btn_notif_xml = 0x7f08010a;
        public static final int playlist_del_all = 0x7f08010b;
        public static final int playlist_del_all_on = 0x7f08010c;
        public static final int playlist_delete_all = 0x7f08010d;
        public static final int playlistnote = 0x7f08010e;
        public static final int pos_back = 0x7f08010f;
        public static final int pos_back_pressed = 0x7f080110;
        public static final int pos_background_fill = 0x7f080111;
        public static final int pos_bg = 0x7f080112;
        public static final int pos_forward = 0x7f080113;
        public static final int pos_forward_pressed = 0x7f080114;
        public static final int pos_overlasy = 0x7f080115;
        public static final int pos_overlay = 0x7f080116;
        public static final int pos_progress_fill = 0x7f080117;
        public static final int pos_seekbar_progress = 0x7f080118;
        public static final int pos_thumb_image = 0x7f080119;
        public static final int pos_thumb_image_large = 0x7f08011a;
        public static final int prev_btn_notif_xml = 0x7f08011c;
        public static final int prev_sing_gray = 0x7f08011d;
        public static final int prev_sing_p = 0x7f08011e;
        public static final int prev_song = 0x7f08011f;
        public static final int progress_fill2 = 0x7f080120;
        public static final int progress_fill_xml = 0x7f080121;
        public static final int progress_fill_xmll = 0x7f080122;
        public static final int random = 0x7f080123;
        public static final int random_on = 0x7f080124;
        public static final int red = 0x7f080125;
        public static final int refresh = 0x7f080126;
        public static final int repeat = 0x7f080127;
        public static final int repeat_on = 0x7f080128;
        public static final int rewind1 = 0x7f080129;
        public static final int rewind1_p = 0x7f08012a;
        public static final int rounded_corner = 0x7f08012b;
        public static final int rounded_rect_background = 0x7f08012c;
        public static final int rounded_rect_button = 0x7f08012d;
        public static final int saved_computer_gray = 0x7f08012e;
        public static final int scan = 0x7f08012f;
        public static final int screen_background_black = 0x7f080130;
        public static final int search = 0x7f080131;
        public static final int search_bar = 0x7f080132;
        public static final int search_bar_filler = 0x7f080133;
        public static final int search_bar_left = 0x7f080134;
        public static final int search_bar_middle = 0x7f080135;
        public static final int search_bar_right = 0x7f080136;
        public static final int seekbar_progress = 0x7f080137;
        public static final int seekbar_volume_slider = 0x7f080138;
        public static final int separator_repeat = 0x7f080139;
        public static final int seperator = 0x7f08013a;
        public static final int seperator_new_mainlist = 0x7f08013b;
        public static final int settings = 0x7f08013c;
        public static final int settings_active = 0x7f08013d;
        public static final int stop1 = 0x7f08013e;
        public static final int stop1_p = 0x7f08013f;
        public static final int stop1gray = 0x7f080140;
        public static final int tablet_bottom_bar = 0x7f080141;
        public static final int tablet_position_bar = 0x7f080142;
        public static final int thumb_image = 0x7f080144;
        public static final int top_bar = 0x7f080147;
        public static final int top_bar_small = 0x7f080148;
        public static final int translucent_background = 0x7f080149;
        public static final int transparent_background = 0x7f08014a;
        public static final int tv = 0x7f08014b;
        public static final int viewlist = 0x7f08014c;
        public static final int vol_down = 0x7f08014d;
        public static final int vol_down_p = 0x7f08014e;
        public static final int vol_up = 0x7f08014f;
        public static final int vol_up_p = 0x7f080150;
        public static final int web_back = 0x7f080151;
        public static final int web_forward = 0x7f080152;
        public static final int widget_back = 0x7f080153;
        public static final int widget_preview = 0x7f080154;
        public static final int yellow = 0x7f080155;
        public static final int youtube_back = 0x7f080156;
        public static final int youtube_forward = 0x7f080157;
        public static final int youtube_home = 0x7f080158;
        public static final int youtube_play = 0x7f080159;
        public static final int youtube_refresh = 0x7f08015a;

        private drawable() {
        }
    }

    public static final class id {
        public static final int AbsoluteLayout01 = 0x7f090001;
        public static final int AbsoluteLayout02 = 0x7f090002;
        public static final int BackImage = 0x7f090003;
        public static final int CheckBoxSendInfoAndUpdates = 0x7f090005;
        public static final int ComputersList = 0x7f090006;
        public static final int ControlsList = 0x7f090007;
        public static final int DVDControls = 0x7f090008;
        public static final int DVDControls1 = 0x7f090009;
        public static final int EditAddress = 0x7f09000a;
        public static final int EditEmail = 0x7f09000b;
        public static final int EditName = 0x7f09000c;
        public static final int EditPasscode = 0x7f09000d;
        public static final int EditPassword = 0x7f09000e;
        public static final int EditSearch = 0x7f09000f;
        public static final int FindIn = 0x7f090011;
        public static final int FrameLayout01 = 0x7f090012;
        public static final int ImageButton02 = 0x7f090013;
        public static final int ImageButton03 = 0x7f090014;
        public static final int ImageButton04 = 0x7f090015;
        public static final int ImageView01 = 0x7f090016;
        public static final int ImageView02 = 0x7f090017;
        public static final int ImageView03 = 0x7f090018;
        public static final int ImageView04 = 0x7f090019;
        public static final int ImageView05 = 0x7f09001a;
        public static final int ImageView06 = 0x7f09001b;
        public static final int LinearLayout00 = 0x7f09001c;
        public static final int LinearLayout01 = 0x7f09001d;
        public static final int MainList = 0x7f09001f;
        public static final int NewsList = 0x7f090020;
        public static final int OtherAction = 0x7f090021;
        public static final int PlaylistList = 0x7f090022;
        public static final int SeekBarPosition = 0x7f090025;
        public static final int SeekBarVolume = 0x7f090026;
        public static final int Settings = 0x7f090027;
        public static final int SkinsList = 0x7f090028;
        public static final int Spacer01 = 0x7f090029;
        public static final int Spacer13 = 0x7f09002a;
        public static final int TextDVD = 0x7f09002b;
        public static final int TextRemote = 0x7f09002c;
        public static final int TextSong = 0x7f09002d;
        public static final int TextTimeFromStart = 0x7f09002e;
        public static final int TextTimeToEnd = 0x7f09002f;
        public static final int TextTotalTime = 0x7f090030;
        public static final int TextView01 = 0x7f090031;
        public static final int TextView02 = 0x7f090032;
        public static final int TextView03 = 0x7f090033;
        public static final int TextView04 = 0x7f090034;
        public static final int TextView05 = 0x7f090035;
        public static final int TextView06 = 0x7f090036;
        public static final int arrow = 0x7f090071;
        public static final int bg_browse_viewimage = 0x7f090074;
        public static final int btnAdd = 0x7f090077;
        public static final int btnAddManually = 0x7f090078;
        public static final int btnAdvanced = 0x7f090079;
        public static final int btnBrowse = 0x7f09007a;
        public static final int btnCancel = 0x7f09007b;
        public static final int btnCantSeeComputer = 0x7f09007c;
        public static final int btnCenter = 0x7f09007d;
        public static final int btnClean = 0x7f09007e;
        public static final int btnControls = 0x7f09007f;
        public static final int btnDVDBack2 = 0x7f090080;
        public static final int btnDVDBack3 = 0x7f090081;
        public static final int btnDVDDown = 0x7f090082;
        public static final int btnDVDFwd2 = 0x7f090083;
        public static final int btnDVDFwd3 = 0x7f090084;
        public static final int btnDVDLeft = 0x7f090085;
        public static final int btnDVDMenu = 0x7f090086;
        public static final int btnDVDRight = 0x7f090087;
        public static final int btnDVDSelect = 0x7f090088;
        public static final int btnDVDUp = 0x7f090089;
        public static final int btnDownloadSkins = 0x7f09008a;
        public static final int btnDrive = 0x7f09008b;
        public static final int btnEmptyPlaylist = 0x7f09008c;
        public static final int btnForward = 0x7f09008d;
        public static final int btnFullScreen = 0x7f09008e;
        public static final int btnGetFullVersion = 0x7f09008f;
        public static final int btnGetFullVersion1 = 0x7f090090;
        public static final int btnHome = 0x7f090091;
        public static final int btnInitPlayer = 0x7f090092;
        public static final int btnLater = 0x7f090093;
        public static final int btnModePlayAdd = 0x7f090094;
        public static final int btnNextSong = 0x7f090095;
        public static final int btnPair = 0x7f090096;
        public static final int btnPlay = 0x7f090097;
        public static final int btnPlayPause = 0x7f090098;
        public static final int btnPrevSong = 0x7f090099;
        public static final int btnRandom = 0x7f09009a;
        public static final int btnRefresh = 0x7f09009b;
        public static final int btnRepeat = 0x7f09009c;
        public static final int btnRewind = 0x7f09009d;
        public static final int btnSave = 0x7f09009e;
        public static final int btnSend = 0x7f09009f;
        public static final int btnSetDefault = 0x7f0900a0;
        public static final int btnSettings = 0x7f0900a1;
        public static final int btnShowPassword = 0x7f0900a2;
        public static final int btnSkip = 0x7f0900a3;
        public static final int btnStopPlay = 0x7f0900a4;
        public static final int btnStopSearch = 0x7f0900a5;
        public static final int btnTV = 0x7f0900a6;
        public static final int btnUpDir = 0x7f0900a7;
        public static final int btnVolumeDown = 0x7f0900a8;
        public static final int btnVolumeUp = 0x7f0900a9;
        public static final int btnWebBack = 0x7f0900aa;
        public static final int btnWebForward = 0x7f0900ab;
        public static final int buttonRewindBack = 0x7f0900ad;
        public static final int buttonRewindForward = 0x7f0900ae;
        public static final int checkBox = 0x7f0900b4;
        public static final int checkbox = 0x7f0900b5;
        public static final int close = 0x7f0900ba;
        public static final int controlsContainer = 0x7f0900be;
        public static final int date = 0x7f0900c1;
        public static final int dialog_boxSave = 0x7f0900c4;
        public static final int dialog_editPassword = 0x7f0900c6;
        public static final int favslist = 0x7f0900cd;
        public static final int footer = 0x7f0900d1;
        public static final int fragmentBrowse = 0x7f0900d3;
        public static final int fragmentBrowseContainer = 0x7f0900d4;
        public static final int fragmentContainer = 0x7f0900d5;
        public static final int fragment_browse_root = 0x7f0900d6;
        public static final int header = 0x7f0900db;
        public static final int icon = 0x7f0900de;
        public static final int image = 0x7f0900e2;
        public static final int imgNextSong = 0x7f0900e3;
        public static final int imgOpenApp = 0x7f0900e4;
        public static final int imgPause = 0x7f0900e5;
        public static final int imgPlay = 0x7f0900e6;
        public static final int imgPrevSong = 0x7f0900e7;
        public static final int imgStopPlay = 0x7f0900e8;
        public static final int linear_layout = 0x7f0900ef;
        public static final int mins = 0x7f0900f8;
        public static final int path = 0x7f090104;
        public static final int picker_volume = 0x7f090105;
        public static final int playControlsBar = 0x7f090106;
        public static final int playPauseLayout = 0x7f090107;
        public static final int positionBar = 0x7f090108;
        public static final int position_min = 0x7f090109;
        public static final int position_sec = 0x7f09010a;
        public static final int preferencesList = 0x7f09010b;
        public static final int randomRepeatLayout = 0x7f090112;
        public static final int rel01 = 0x7f090116;
        public static final int rel02 = 0x7f090117;
        public static final int rel03 = 0x7f090118;
        public static final int rel04 = 0x7f090119;
        public static final int rel05 = 0x7f09011a;
        public static final int rel06 = 0x7f09011b;
        public static final int relButtons = 0x7f09011c;
        public static final int relHelp = 0x7f09011d;
        public static final int relNews = 0x7f09011e;
        public static final int relSettings = 0x7f09011f;
        public static final int searchBar = 0x7f09012a;
        public static final int searchOn = 0x7f09012b;
        public static final int secs = 0x7f090136;
        public static final int sep = 0x7f09013a;
        public static final int separator_icon = 0x7f09013b;
        public static final int subText = 0x7f090149;
        public static final int sv = 0x7f09014c;
        public static final int swipe_refresh_layout = 0x7f09014d;
        public static final int text = 0x7f09015d;
        public static final int textBrowsingUpdate = 0x7f09015f;
        public static final int textGetFullVersion = 0x7f090160;
        public static final int textSongNotif = 0x7f090161;
        public static final int textTapUpgrade = 0x7f090164;
        public static final int tick1 = 0x7f090165;
        public static final int tick2 = 0x7f090166;
        public static final int title = 0x7f090168;
        public static final int title1 = 0x7f090169;
        public static final int title2 = 0x7f09016a;
        public static final int title3 = 0x7f09016b;
        public static final int titleRead = 0x7f09016d;
        public static final int title_browse = 0x7f09016e;
        public static final int topIcon = 0x7f090171;
        public static final int topNotice = 0x7f090172;
        public static final int topNoticeContainer = 0x7f090173;
        public static final int topNoticeText = 0x7f090174;
        public static final int topPart = 0x7f090176;
        public static final int tvInitPlayer = 0x7f09017c;
        public static final int tvText = 0x7f09017d;
        public static final int txtSong = 0x7f09017e;
        public static final int upgradeNoticeContainer = 0x7f090182;
        public static final int url_box = 0x7f090183;
        public static final int url_text = 0x7f090184;
        public static final int viewPager = 0x7f090186;
        public static final int volume = 0x7f09018c;
        public static final int volumeBar = 0x7f09018d;
        public static final int webView = 0x7f09018e;
        public static final int webViewContainer = 0x7f09018f;
        public static final int webViewContent = 0x7f090190;
        public static final int would_you_like = 0x7f090192;
        public static final int wv = 0x7f090194;

        private id() {
        }
    }

    public static final class integer {
        public static final int appirator_days_before_reminding = 0x7f0a0002;
        public static final int appirator_days_until_prompt = 0x7f0a0003;
        public static final int appirator_events_until_prompt = 0x7f0a0004;
        public static final int appirator_launches_until_prompt = 0x7f0a0005;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_remote = 0x7f0c001c;
        public static final int add_computer = 0x7f0c001d;
        public static final int add_computers_list_item = 0x7f0c001e;
        public static final int advanced_controls = 0x7f0c001f;
        public static final int browse_list_item = 0x7f0c0021;
        public static final int checkbox_orange = 0x7f0c0022;
        public static final int checkbox_preference = 0x7f0c0023;
        public static final int dialog_dvd = 0x7f0c0025;
        public static final int dialog_login = 0x7f0c0026;
        public static final int dialog_precise_position = 0x7f0c0027;
        public static final int favorites_list_item = 0x7f0c0029;
        public static final int found_computers = 0x7f0c002a;
        public static final int fragment_browse_root = 0x7f0c002b;
        public static final int fragment_pager = 0x7f0c002c;
        public static final int get_full_version = 0x7f0c002d;
        public static final int listfooter = 0x7f0c002f;
        public static final int login_screen = 0x7f0c0030;
        public static final int main = 0x7f0c0031;
        public static final int main_list_item = 0x7f0c0032;
        public static final int main_list_seperator = 0x7f0c0033;
        public static final int news = 0x7f0c0034;
        public static final int news_list_item = 0x7f0c0035;
        public static final int notification = 0x7f0c0036;
        public static final int notification_big = 0x7f0c0039;
        public static final int old_separator = 0x7f0c0047;
        public static final int pairing_screen = 0x7f0c0048;
        public static final int playlist_item = 0x7f0c0049;
        public static final int playlist_list_item = 0x7f0c004a;
        public static final int playlist_list_item_with_delete = 0x7f0c004b;
        public static final int preference_holder = 0x7f0c0052;
        public static final int remote_browse = 0x7f0c005d;
        public static final int remote_favorites = 0x7f0c005e;
        public static final int remote_main = 0x7f0c005f;
        public static final int remote_playlist = 0x7f0c0060;
        public static final int remote_tv = 0x7f0c0061;
        public static final int settings_list_item = 0x7f0c0065;
        public static final int setup_instructions = 0x7f0c0066;
        public static final int setup_instructions1 = 0x7f0c0067;
        public static final int skins = 0x7f0c0068;
        public static final int skip_distance_list = 0x7f0c0069;
        public static final int test_player_init = 0x7f0c006b;
        public static final int web_screen = 0x7f0c006c;
        public static final int wheel_text_item = 0x7f0c006d;
        public static final int widget = 0x7f0c006e;

        private layout() {
        }
    }

    public static final class menu {
        public static final int menu_main = 0x7f0d0000;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f0e0000;
        public static final int ic_launcher_background = 0x7f0e0001;
        public static final int ic_launcher_foreground = 0x7f0e0002;
        public static final int ic_launcher_round = 0x7f0e0003;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int Communication = 0x7f100000;
        public static final int Computers = 0x7f100001;
        public static final int Credits = 0x7f100002;
        public static final int Help = 0x7f100003;
        public static final int Info = 0x7f100004;
        public static final int Passcode = 0x7f100005;
        public static final int Settings = 0x7f100006;
        public static final int SetupInstructions = 0x7f100007;
        public static final int Skins = 0x7f100008;
        public static final int Version = 0x7f100009;
        public static final int about = 0x7f100025;
        public static final int about_hobby = 0x7f100026;
        public static final int add_computer = 0x7f100027;
        public static final int add_current_directory = 0x7f100028;
        public static final int add_manually = 0x7f100029;
        public static final int advanced = 0x7f10002a;
        public static final int advanced_controls = 0x7f10002b;
        public static final int allow_playing_folders = 0x7f10002c;
        public static final int annoyingly = 0x7f10002e;
        public static final int app_name = 0x7f10002f;
        public static final int appirator_app_title = 0x7f100030;
        public static final int appirator_market_url = 0x7f100031;
        public static final int are_you_sure = 0x7f100032;
        public static final int aspect_ratio = 0x7f100033;
        public static final int audio_delay_down = 0x7f100034;
        public static final int audio_delay_up = 0x7f100035;
        public static final int audio_device = 0x7f100036;
        public static final int audio_track = 0x7f100037;
        public static final int black = 0x7f100038;
        public static final int browse = 0x7f100039;
        public static final int browse_and_select_files = 0x7f10003a;
        public static final int browsing_upgrade = 0x7f10003b;
        public static final int btn_dvd_menu = 0x7f10003c;
        public static final int calls_monitoring_notification_description = 0x7f10003d;
        public static final int calls_monitoring_notification_ticker = 0x7f10003e;
        public static final int calls_monitoring_prefs_summary = 0x7f10003f;
        public static final int calls_monitoring_prefs_title = 0x7f100040;
        public static final int calls_monitoring_toast_text = 0x7f100041;
        public static final int cancel = 0x7f100042;
        public static final int cant_connect = 0x7f100043;
        public static final int cant_find_vlc = 0x7f100044;
        public static final int cantsee = 0x7f100045;
        public static final int check_passcode = 0x7f100046;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f100047;
        public static final int config_remote = 0x7f100049;
        public static final int connecting = 0x7f10004a;
        public static final int controls = 0x7f10004b;
        public static final int crop_aspect_ratio = 0x7f10004d;
        public static final int default_web_client_id = 0x7f10004e;
        public static final int delays = 0x7f10004f;
        public static final int delete = 0x7f100050;
        public static final int dialog_password = 0x7f100051;
        public static final int dialog_title = 0x7f100052;
        public static final int download_skins = 0x7f100053;
        public static final int dvd_navigation = 0x7f100054;
        public static final int edit = 0x7f100055;
        public static final int email_feedback = 0x7f100056;
        public static final int enableNotificationWidget = 0x7f100057;
        public static final int entry_already_exists = 0x7f100058;
        public static final int err_no_internet = 0x7f100059;
        public static final int err_no_pairing_response = 0x7f10005a;
        public static final int err_no_vlc_response = 0x7f10005b;
        public static final int err_passcode_incorrect = 0x7f10005c;
        public static final int err_vlc_needs_password = 0x7f10005d;
        public static final int err_vlc_password_error = 0x7f10005e;
        public static final int err_vlc_says_forbidden = 0x7f10005f;
        public static final int faster = 0x7f100061;
        public static final int favorites = 0x7f100062;
        public static final int find_in_amazon = 0x7f100063;
        public static final int find_in_imdb = 0x7f100064;
        public static final int firebase_database_url = 0x7f100065;
        public static final int first_we_need = 0x7f100066;
        public static final int follow_on_facebook = 0x7f100067;
        public static final int found_computers = 0x7f100068;
        public static final int freeVersion = 0x7f100069;
        public static final int full_version_advantages = 0x7f10006a;
        public static final int gcm_defaultSenderId = 0x7f10006b;
        public static final int get_full_version = 0x7f10006c;
        public static final int google_api_key = 0x7f10006d;
        public static final int google_app_id = 0x7f10006e;
        public static final int google_crash_reporting_api_key = 0x7f10006f;
        public static final int google_storage_bucket = 0x7f100070;
        public static final int help = 0x7f100071;
        public static final int help_setting_address = 0x7f100072;
        public static final int hobby_news = 0x7f100073;
        public static final int hw_controls_volume_summary = 0x7f100074;
        public static final int hw_controls_volume_title = 0x7f100075;
        public static final int it_doesnt = 0x7f100076;
        public static final int it_looks_like = 0x7f100077;
        public static final int it_looks_like1 = 0x7f100078;
        public static final int keep_screen_on_prefs_summary = 0x7f100079;
        public static final int keep_screen_on_prefs_title = 0x7f10007a;
        public static final int login_please_enter_password = 0x7f10007b;
        public static final int login_title = 0x7f10007c;
        public static final int login_wrong_password = 0x7f10007d;
        public static final int looks_like_running = 0x7f10007e;
        public static final int manually = 0x7f10007f;
        public static final int media_items_cant_be_deleted = 0x7f100080;
        public static final int mins = 0x7f100081;
        public static final int more = 0x7f100082;
        public static final int more_dots = 0x7f100083;
        public static final int newsletter = 0x7f100084;
        public static final int next_chapter = 0x7f100085;
        public static final int next_title = 0x7f100086;
        public static final int no = 0x7f100087;
        public static final int no_client_selected = 0x7f100088;
        public static final int no_computer_detected = 0x7f100089;
        public static final int no_internet = 0x7f10008a;
        public static final int no_sign_of_vlc = 0x7f10008b;
        public static final int no_songs_to_play = 0x7f10008c;
        public static final int no_thanks = 0x7f10008d;
        public static final int no_wifi_address = 0x7f10008e;
        public static final int no_wifi_toast = 0x7f10008f;
        public static final int none = 0x7f100090;
        public static final int not_connected = 0x7f100091;
        public static final int notification_permission_denied_text = 0x7f100093;
        public static final int notification_permission_no_thanks = 0x7f100094;
        public static final int notification_permission_text = 0x7f100095;
        public static final int notification_permission_yes_please = 0x7f100096;
        public static final int ok = 0x7f100097;
        public static final int old_version = 0x7f100098;
        public static final int on_startup = 0x7f100099;
        public static final int only_show_media = 0x7f10009a;
        public static final int options = 0x7f10009b;
        public static final int pair = 0x7f10009c;
        public static final int pair_1 = 0x7f10009d;
        public static final int pair_2 = 0x7f10009e;
        public static final int pair_3 = 0x7f10009f;
        public static final int passcode_must_be = 0x7f1000a0;
        public static final int phone_permission_denied_text = 0x7f1000a1;
        public static final int phone_permission_no_thanks = 0x7f1000a2;
        public static final int phone_permission_text = 0x7f1000a3;
        public static final int phone_permission_yes_please = 0x7f1000a4;
        public static final int play_blu_ray = 0x7f1000a5;
        public static final int play_dvd = 0x7f1000a6;
        public static final int play_dvd_without_menus = 0x7f1000a7;
        public static final int playlist_empty = 0x7f1000a8;
        public static final int please_check_email = 0x7f1000a9;
        public static final int please_download = 0x7f1000aa;
        public static final int please_enter_email = 0x7f1000ab;
        public static final int please_enter_name = 0x7f1000ac;
        public static final int please_run_setup_helper = 0x7f1000ad;
        public static final int please_upgrade = 0x7f1000ae;
        public static final int please_upgrade_vlc = 0x7f1000af;
        public static final int pos_and_volume = 0x7f1000b0;
        public static final int precise_pos_and_volume = 0x7f1000b1;
        public static final int prev_chapter = 0x7f1000b3;
        public static final int prev_title = 0x7f1000b4;
        public static final int privacy_policy = 0x7f1000b5;
        public static final int project_id = 0x7f1000b6;
        public static final int read_about_the_full_version = 0x7f1000bc;
        public static final int remote_address = 0x7f1000bd;
        public static final int remote_name = 0x7f1000be;
        public static final int request_error = 0x7f1000bf;
        public static final int request_sent = 0x7f1000c0;
        public static final int running_but_needs = 0x7f1000c1;
        public static final int save = 0x7f1000c2;
        public static final int save_snapshot = 0x7f1000c3;
        public static final int saved_computers = 0x7f1000c4;
        public static final int scanning = 0x7f1000c5;
        public static final int search = 0x7f1000c6;
        public static final int secs = 0x7f1000c8;
        public static final int select_from_found = 0x7f1000c9;
        public static final int send_email_address = 0x7f1000ca;
        public static final int send_me_info = 0x7f1000cb;
        public static final int set_as_default = 0x7f1000cc;
        public static final int settings = 0x7f1000cd;
        public static final int settings_dots = 0x7f1000ce;
        public static final int setup_details = 0x7f1000cf;
        public static final int setup_details_not_sent = 0x7f1000d0;
        public static final int setup_instructions = 0x7f1000d1;
        public static final int show_media_libraries = 0x7f1000d2;
        public static final int show_password = 0x7f1000d3;
        public static final int si = 0x7f1000d4;
        public static final int si_bot = 0x7f1000d5;
        public static final int skip_distance = 0x7f1000d6;
        public static final int slower = 0x7f1000d7;
        public static final int smart_seek = 0x7f1000d8;
        public static final int something_is_there = 0x7f1000d9;
        public static final int sorry = 0x7f1000da;
        public static final int speed = 0x7f1000db;
        public static final int stop_being_default = 0x7f1000dd;
        public static final int subtitles = 0x7f1000de;
        public static final int subtitles_delay_down = 0x7f1000df;
        public static final int subtitles_delay_up = 0x7f1000e0;
        public static final int support_ongoing_development_of = 0x7f1000e2;
        public static final int tap_here_to = 0x7f1000e3;
        public static final int tap_here_to_awake = 0x7f1000e4;
        public static final int tap_upgrade = 0x7f1000e5;
        public static final int tell_friend = 0x7f1000e6;
        public static final int the_first_time = 0x7f1000e7;
        public static final int tick = 0x7f1000e8;
        public static final int transparent = 0x7f1000e9;
        public static final int updating_feeds = 0x7f1000ea;
        public static final int upgrade_later = 0x7f1000eb;
        public static final int upgrade_later_ver = 0x7f1000ec;
        public static final int upgrade_now = 0x7f1000ed;
        public static final int upgrade_now_to = 0x7f1000ee;
        public static final int upgrade_to_the_full_version = 0x7f1000ef;
        public static final int use_as_default = 0x7f1000f0;
        public static final int vlc_not_detected = 0x7f1000f3;
        public static final int vlc_remote = 0x7f1000f4;
        public static final int vlc_remote_msg = 0x7f1000f5;
        public static final int volume = 0x7f1000f6;
        public static final int welcome_to_vlc = 0x7f1000f7;
        public static final int whats_new = 0x7f1000f8;
        public static final int widget_asleep = 0x7f1000f9;
        public static final int widget_skin = 0x7f1000fa;
        public static final int wifi_address = 0x7f1000fb;
        public static final int wifi_off_ask_if_want_to_turn_on = 0x7f1000fc;
        public static final int would_you_like = 0x7f1000fd;
        public static final int would_you_like2 = 0x7f1000fe;
        public static final int yes = 0x7f1000ff;
        public static final int yes_send_me = 0x7f100100;
        public static final int you_can_download = 0x7f100101;
        public static final int your_email_address = 0x7f100102;

        private string() {
        }
    }

    public static final class style {
        public static final int VLC_Preference_CheckBox = 0x7f110138;

        private style() {
        }
    }

    public static final class xml {
        public static final int _generated_res_locale_config = 0x7f130000;
        public static final int network_security_config = 0x7f130002;
        public static final int preferences = 0x7f130003;
        public static final int widget_info = 0x7f130004;

        private xml() {
        }
    }
}
