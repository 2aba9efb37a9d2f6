package com.taldedex.kiosk;

public final class R {
  private R() {
  }

  public static final class anim {
    public static final int fade_in = 0x7f01001c;

    public static final int scale_in = 0x7f01002d;

    public static final int scale_out = 0x7f01002e;

    public static final int slide_botton_to_top_fast = 0x7f01002f;

    public static final int slide_in = 0x7f010030;

    public static final int slide_in_bottom = 0x7f010031;

    public static final int slide_in_right = 0x7f010032;

    public static final int slide_in_right_fast = 0x7f010033;

    public static final int slide_out = 0x7f010034;

    public static final int splash_animation = 0x7f010035;

    public static final int splash_animation2 = 0x7f010036;

    public static final int splash_animation3 = 0x7f010037;

    public static final int splash_animation_slow = 0x7f010038;

    public static final int zoom_in = 0x7f010039;

    private anim() {
    }
  }

  public static final class color {
    public static final int Indicator_tabSelectedTextColor = 0x7f050000;

    public static final int Indicator_tabTextColor = 0x7f050001;

    public static final int LightBlack = 0x7f050002;

    public static final int background = 0x7f050020;

    public static final int background2 = 0x7f050021;

    public static final int background3 = 0x7f050022;

    public static final int black = 0x7f050027;

    public static final int blue = 0x7f050028;

    public static final int bottom_tab_backround = 0x7f050029;

    public static final int coloGreen = 0x7f050036;

    public static final int coloGreenDark = 0x7f050037;

    public static final int coloGreenDark2 = 0x7f050038;

    public static final int coloPrimaryGreen = 0x7f050039;

    public static final int coloPrimaryLight = 0x7f05003a;

    public static final int coloPrimaryOrange = 0x7f05003b;

    public static final int coloPrimaryOrangeLight = 0x7f05003c;

    public static final int coloPrimaryRed = 0x7f05003d;

    public static final int coloPrimaryYellow = 0x7f05003e;

    public static final int coloPrimaryYellowDark = 0x7f05003f;

    public static final int colorOnSecondary = 0x7f050041;

    public static final int colorPrimaryLight = 0x7f050042;

    public static final int colorSecondary = 0x7f050043;

    public static final int colorSecondaryVariant = 0x7f050044;

    public static final int colorTextLight = 0x7f050045;

    public static final int color_highlight_theme = 0x7f050046;

    public static final int color_highlight_theme_light = 0x7f050047;

    public static final int color_page_background = 0x7f050048;

    public static final int color_pink = 0x7f050049;

    public static final int color_primary = 0x7f05004a;

    public static final int color_primary_dark = 0x7f05004b;

    public static final int color_primary_light = 0x7f05004c;

    public static final int color_primary_yellow = 0x7f05004d;

    public static final int dark_green = 0x7f050059;

    public static final int disabled_color = 0x7f050084;

    public static final int divider_color = 0x7f050085;

    public static final int gradientEnd = 0x7f05008a;

    public static final int gradientStart = 0x7f05008b;

    public static final int gray = 0x7f05008c;

    public static final int grey = 0x7f05008d;

    public static final int grey2 = 0x7f05008e;

    public static final int grey_selected = 0x7f05008f;

    public static final int grey_transparent = 0x7f050090;

    public static final int grey_un_selected = 0x7f050091;

    public static final int ic_launcher_background = 0x7f050094;

    public static final int lightGray = 0x7f050095;

    public static final int lightGray1 = 0x7f050096;

    public static final int lightGray2 = 0x7f050097;

    public static final int light_black = 0x7f050098;

    public static final int light_black2 = 0x7f050099;

    public static final int light_black25 = 0x7f05009a;

    public static final int light_black2d = 0x7f05009b;

    public static final int light_black50 = 0x7f05009c;

    public static final int light_black70 = 0x7f05009d;

    public static final int light_grey = 0x7f05009e;

    public static final int light_grey1 = 0x7f05009f;

    public static final int light_greyt = 0x7f0500a0;

    public static final int light_voilet = 0x7f0500a1;

    public static final int map_road_color = 0x7f050252;

    public static final int nav_bg_color = 0x7f05032e;

    public static final int neon_color = 0x7f05032f;

    public static final int neon_color_dark = 0x7f050330;

    public static final int orange = 0x7f050333;

    public static final int profile_in_color = 0x7f05033c;

    public static final int random = 0x7f05033d;

    public static final int red = 0x7f05033e;

    public static final int red_light = 0x7f05033f;

    public static final int selectedColor = 0x7f050346;

    public static final int seleted_txt = 0x7f050347;

    public static final int shimmer_color = 0x7f050348;

    public static final int tabIndicator_color = 0x7f05034f;

    public static final int tabindiacator_background = 0x7f050350;

    public static final int teal_200 = 0x7f050351;

    public static final int teal_200_transparent = 0x7f050352;

    public static final int teal_700 = 0x7f050353;

    public static final int text_color_black = 0x7f050354;

    public static final int text_color_black_light = 0x7f050355;

    public static final int text_light = 0x7f050356;

    public static final int theme_black_transparent = 0x7f050357;

    public static final int theme_color = 0x7f050358;

    public static final int theme_grey_color = 0x7f050359;

    public static final int theme_grey_dark = 0x7f05035a;

    public static final int theme_grey_disabled_color = 0x7f05035b;

    public static final int theme_text = 0x7f05035c;

    public static final int transparent = 0x7f05035f;

    public static final int unselected_txt = 0x7f050360;

    public static final int warning = 0x7f050361;

    public static final int white = 0x7f050362;

    public static final int white_cream = 0x7f050363;

    public static final int white_grey = 0x7f050364;

    public static final int yellow = 0x7f050365;

    public static final int yellow_transparent = 0x7f050366;

    private color() {
    }
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 0x7f060051;

    public static final int activity_vertical_margin = 0x7f060052;

    private dimen() {
    }
  }

  public static final class drawable {
    public static final int add_ic = 0x7f070078;

    public static final int app_logo_notification = 0x7f070079;

    public static final int arrow_down_with_border = 0x7f07007a;

    public static final int back_arrow_curved_ic = 0x7f07007d;

    public static final int bg_add_edit_modification = 0x7f07007e;

    public static final int bg_add_to_cart = 0x7f07007f;

    public static final int bg_add_to_cart_layout = 0x7f070080;

    public static final int bg_addon_woimg = 0x7f070081;

    public static final int bg_addon_woimg_selected = 0x7f070082;

    public static final int bg_bottom_design = 0x7f070083;

    public static final int bg_bottom_view_shadow = 0x7f070084;

    public static final int bg_button_start = 0x7f070085;

    public static final int bg_cancel_btn = 0x7f070086;

    public static final int bg_card_cart = 0x7f070087;

    public static final int bg_cart = 0x7f070088;

    public static final int bg_cart_btn = 0x7f070089;

    public static final int bg_cart_qty = 0x7f07008a;

    public static final int bg_category = 0x7f07008b;

    public static final int bg_category_selected = 0x7f07008c;

    public static final int bg_checkbox_border = 0x7f07008d;

    public static final int bg_close_btn = 0x7f07008e;

    public static final int bg_coupon_dialog = 0x7f07008f;

    public static final int bg_coupon_name = 0x7f070090;

    public static final int bg_dashboard_default = 0x7f070091;

    public static final int bg_dialog_rounded = 0x7f070092;

    public static final int bg_dialogs = 0x7f070093;

    public static final int bg_edit_text = 0x7f070094;

    public static final int bg_error_dialog = 0x7f070095;

    public static final int bg_fade_grey = 0x7f070096;

    public static final int bg_item_details_dialog = 0x7f070097;

    public static final int bg_item_layout = 0x7f070098;

    public static final int bg_item_tile = 0x7f070099;

    public static final int bg_minus_btn = 0x7f07009a;

    public static final int bg_no_avail = 0x7f07009b;

    public static final int bg_no_image_default = 0x7f07009c;

    public static final int bg_offer_layout = 0x7f07009d;

    public static final int bg_payment_type_unselected = 0x7f07009e;

    public static final int bg_plus_btn = 0x7f07009f;

    public static final int bg_price = 0x7f0700a0;

    public static final int bg_printer_unselected = 0x7f0700a1;

    public static final int bg_qty_btn = 0x7f0700a2;

    public static final int bg_remove_coupon = 0x7f0700a3;

    public static final int bg_service_dialog = 0x7f0700a4;

    public static final int bg_shadow_show_all = 0x7f0700a5;

    public static final int bg_show_all_btn = 0x7f0700a6;

    public static final int bg_show_more_addon = 0x7f0700a7;

    public static final int bg_spinner = 0x7f0700a8;

    public static final int bg_spinner_for_img = 0x7f0700a9;

    public static final int bg_spinner_selected = 0x7f0700aa;

    public static final int bg_tap_to_add = 0x7f0700ab;

    public static final int bg_toast_green = 0x7f0700ac;

    public static final int bg_toast_warning = 0x7f0700ad;

    public static final int bg_top_design = 0x7f0700ae;

    public static final int bg_top_view_shadow = 0x7f0700af;

    public static final int bg_total_cart_bottom_layout = 0x7f0700b0;

    public static final int bg_transperent = 0x7f0700b1;

    public static final int bg_update_green = 0x7f0700b2;

    public static final int bg_view_order_btn = 0x7f0700b3;

    public static final int bk_black_logo = 0x7f0700b4;

    public static final int black_button_circular = 0x7f0700b5;

    public static final int btn_turn_off = 0x7f0700be;

    public static final int btn_turn_on = 0x7f0700bf;

    public static final int button_background = 0x7f0700c0;

    public static final int check_round_transperant = 0x7f0700c1;

    public static final int circle_button = 0x7f0700c2;

    public static final int close_btn = 0x7f0700c3;

    public static final int close_ic = 0x7f0700c4;

    public static final int coupon_image = 0x7f0700da;

    public static final int dashed_line = 0x7f0700db;

    public static final int dashed_line_discount = 0x7f0700dc;

    public static final int default_banner_image = 0x7f0700dd;

    public static final int default_eat_in_img = 0x7f0700de;

    public static final int default_takeout_img = 0x7f0700df;

    public static final int discount_blue = 0x7f0700e5;

    public static final int discount_ic = 0x7f0700e6;

    public static final int discount_ic_2 = 0x7f0700e7;

    public static final int down_arrows_more_ic = 0x7f0700e8;

    public static final int edit_ic = 0x7f0700e9;

    public static final int edittext_border = 0x7f0700ea;

    public static final int homescreen_burgerking_img = 0x7f0700ed;

    public static final int ic_add_item = 0x7f0700ee;

    public static final int ic_add_violet = 0x7f0700ef;

    public static final int ic_app_update = 0x7f0700f0;

    public static final int ic_arrow_down = 0x7f0700f2;

    public static final int ic_debit_credit_card = 0x7f0700f5;

    public static final int ic_eye_icon = 0x7f0700f6;

    public static final int ic_generic_printer = 0x7f0700f7;

    public static final int ic_go_back = 0x7f0700f8;

    public static final int ic_icon_cart = 0x7f0700f9;

    public static final int ic_launcher_background = 0x7f0700fb;

    public static final int ic_launcher_foreground = 0x7f0700fc;

    public static final int ic_minus = 0x7f070100;

    public static final int ic_printer = 0x7f070105;

    public static final int ic_qr_code_scanner = 0x7f070106;

    public static final int ic_setting = 0x7f070108;

    public static final int ic_settings_logo = 0x7f070109;

    public static final int ic_update = 0x7f07010a;

    public static final int ic_user_icon = 0x7f07010b;

    public static final int ic_wallet = 0x7f07010c;

    public static final int info_ic = 0x7f07010d;

    public static final int internet_connection_green = 0x7f07010e;

    public static final int internet_connection_red = 0x7f07010f;

    public static final int left_arrow_thin = 0x7f070110;

    public static final int left_arrow_thin2 = 0x7f070111;

    public static final int menu_top_layout = 0x7f070127;

    public static final int myexchangefood_logo = 0x7f07014d;

    public static final int next_ic = 0x7f07014f;

    public static final int no_food_img = 0x7f070150;

    public static final int no_image_dashboard = 0x7f070151;

    public static final int order_history_ic = 0x7f07015e;

    public static final int order_now_button = 0x7f07015f;

    public static final int orientation_ic = 0x7f070160;

    public static final int pointing_to_right = 0x7f070161;

    public static final int printer_generic = 0x7f070162;

    public static final int printer_selected = 0x7f070163;

    public static final int restart_app_ic = 0x7f070165;

    public static final int right_arrow = 0x7f070166;

    public static final int right_arrow_thin2 = 0x7f070167;

    public static final int star_discount_img = 0x7f070168;

    public static final int star_printer_icon = 0x7f070169;

    public static final int start_printer_ic = 0x7f07016a;

    public static final int terminal_demo_img = 0x7f07016b;

    public static final int thumb_drawable = 0x7f07016d;

    public static final int track_drawable = 0x7f070170;

    public static final int transparency_no_ic = 0x7f070171;

    public static final int yellow_border = 0x7f070172;

    public static final int yellow_cart_ic = 0x7f070173;

    private drawable() {
    }
  }

  public static final class font {
    public static final int cute_dino = 0x7f080000;

    public static final int flame_bold = 0x7f080001;

    public static final int flame_regular = 0x7f080002;

    public static final int flame_sans_regular = 0x7f080003;

    public static final int reciept_bebasneue_bold = 0x7f080004;

    public static final int reciept_bebasneue_regular = 0x7f080005;

    public static final int roboto_bold = 0x7f080006;

    public static final int roboto_regular = 0x7f080007;

    private font() {
    }
  }

  public static final class id {
    public static final int CVEnterName = 0x7f090004;

    public static final int LinearLayoutName = 0x7f090006;

    public static final int action_logIn = 0x7f090040;

    public static final int action_logout = 0x7f090041;

    public static final int addEditModificationTV = 0x7f09004b;

    public static final int addEditMoreItemAddonBtn = 0x7f09004c;

    public static final int addItemQty = 0x7f09004d;

    public static final int addItemText = 0x7f09004e;

    public static final int addOnModifiersContainer1 = 0x7f09004f;

    public static final int addOnModifiersContainer1Big = 0x7f090050;

    public static final int addOnModifiersContainer2 = 0x7f090051;

    public static final int addOnModifiersContainer2Big = 0x7f090052;

    public static final int addToCartBtn = 0x7f090053;

    public static final int addonDetailsDetailsD = 0x7f090054;

    public static final int addonOptionBigListRecyclerView = 0x7f090055;

    public static final int addonOptionNameDescRL = 0x7f090056;

    public static final int addonSelectLayout = 0x7f090057;

    public static final int addonsShimmerLayout = 0x7f090058;

    public static final int adminBackButton = 0x7f09005b;

    public static final int adminBtn = 0x7f09005c;

    public static final int adminItemImageView = 0x7f09005d;

    public static final int adminItemName = 0x7f09005e;

    public static final int adminLayout = 0x7f09005f;

    public static final int adminLoginButton = 0x7f090060;

    public static final int adminLoginButtonTV = 0x7f090061;

    public static final int adminLoginRelativelayout = 0x7f090062;

    public static final int adminTitle = 0x7f090063;

    public static final int adminTitleCard = 0x7f090064;

    public static final int admin_Screen_linear_layout = 0x7f090065;

    public static final int allLayout = 0x7f090069;

    public static final int appLogoMain = 0x7f090070;

    public static final int backBtn = 0x7f09007a;

    public static final int backButton = 0x7f09007b;

    public static final int backButtonFromAdminLogin = 0x7f09007c;

    public static final int backButtonIV = 0x7f09007d;

    public static final int backButtonToMenuPage = 0x7f09007e;

    public static final int backToCartButton = 0x7f09007f;

    public static final int bannerImage = 0x7f090080;

    public static final int bannerLayout = 0x7f090081;

    public static final int belowLayout = 0x7f090086;

    public static final int botombuttonsLL = 0x7f090089;

    public static final int bottomBtnsLayout = 0x7f09008b;

    public static final int bottomCartLayout = 0x7f09008c;

    public static final int bottomCurrentItemCartLayout = 0x7f09008d;

    public static final int btnClose = 0x7f090093;

    public static final int btnReregister = 0x7f090094;

    public static final int btnTurnOffScreenPin = 0x7f090095;

    public static final int btnTurnOnScreenPin = 0x7f090096;

    public static final int buttonCardV = 0x7f090097;

    public static final int cancelBtn = 0x7f09009b;

    public static final int cancelBtnText = 0x7f09009c;

    public static final int cancelOrder = 0x7f09009d;

    public static final int cancelTV = 0x7f09009e;

    public static final int cancel_card = 0x7f0900a0;

    public static final int card = 0x7f0900a1;

    public static final int cardLayout = 0x7f0900a2;

    public static final int cardView = 0x7f0900a3;

    public static final int cardViewLayout = 0x7f0900a4;

    public static final int cartBtnLayout = 0x7f0900a6;

    public static final int cartIcon = 0x7f0900a7;

    public static final int cartIconImg = 0x7f0900a8;

    public static final int cartImgSelectedItem = 0x7f0900a9;

    public static final int cartItemAddonModifierLabel = 0x7f0900aa;

    public static final int cartItemAddonModifierLabel2 = 0x7f0900ab;

    public static final int cartItemAddonModifierPrice = 0x7f0900ac;

    public static final int cartItemAddonModifierPrice2 = 0x7f0900ad;

    public static final int cartItemAddonOptionName = 0x7f0900ae;

    public static final int cartItemCurrentQty = 0x7f0900af;

    public static final int cartItemImg = 0x7f0900b0;

    public static final int cartItemLayout = 0x7f0900b1;

    public static final int cartItemName = 0x7f0900b2;

    public static final int cartItemNameCurrent = 0x7f0900b3;

    public static final int cartItemOptions = 0x7f0900b4;

    public static final int cartItemOptionsCurrent = 0x7f0900b5;

    public static final int cartItemOptionsCurrent2 = 0x7f0900b6;

    public static final int cartItemPrice = 0x7f0900b7;

    public static final int cartItemPriceCurrent = 0x7f0900b8;

    public static final int cartItemQty = 0x7f0900b9;

    public static final int cartQtyText = 0x7f0900ba;

    public static final int catLayout = 0x7f0900bb;

    public static final int catName = 0x7f0900bc;

    public static final int ccBackButton = 0x7f0900bd;

    public static final int checkIc1 = 0x7f0900c6;

    public static final int checkIsMaster = 0x7f0900c7;

    public static final int checkbox = 0x7f0900c8;

    public static final int checkoutBtn = 0x7f0900ca;

    public static final int chooseMenuTV = 0x7f0900cb;

    public static final int closeBtn = 0x7f0900d2;

    public static final int closeIc = 0x7f0900d3;

    public static final int confirmBtn = 0x7f0900d9;

    public static final int confirmBtnText = 0x7f0900da;

    public static final int connection_status_indicator = 0x7f0900dc;

    public static final int continueExisting = 0x7f0900e2;

    public static final int continueExistingTV = 0x7f0900e3;

    public static final int couponDisc = 0x7f0900e8;

    public static final int couponDiscTV = 0x7f0900e9;

    public static final int couponIc = 0x7f0900ea;

    public static final int couponLayout = 0x7f0900eb;

    public static final int couponTV = 0x7f0900ec;

    public static final int createNewAc = 0x7f0900ee;

    public static final int currentItemAddonModifierLabel = 0x7f0900ef;

    public static final int currentItemAddonModifierLabel2 = 0x7f0900f0;

    public static final int currentItemAddonModifierPrice = 0x7f0900f1;

    public static final int currentItemAddonModifierPrice2 = 0x7f0900f2;

    public static final int dashLineAboveCoupon = 0x7f0900f8;

    public static final int deviceNameET = 0x7f090105;

    public static final int deviceNameLabel = 0x7f090106;

    public static final int dialogSelectActivity = 0x7f090107;

    public static final int dialog_button = 0x7f090108;

    public static final int dialog_image = 0x7f090109;

    public static final int dialog_message = 0x7f09010a;

    public static final int dialog_recycler_view = 0x7f09010b;

    public static final int dialog_text = 0x7f09010c;

    public static final int discountMsg = 0x7f090113;

    public static final int discountTV = 0x7f090114;

    public static final int dontHaveAcntTV = 0x7f090116;

    public static final int downArrow = 0x7f090117;

    public static final int editIcon = 0x7f090126;

    public static final int editItemAddonBtn = 0x7f090127;

    public static final int editTextEmail = 0x7f090128;

    public static final int editTextFirstName = 0x7f090129;

    public static final int editTextId = 0x7f09012a;

    public static final int editTextLastName = 0x7f09012b;

    public static final int editTextPass = 0x7f09012c;

    public static final int editTextPassword = 0x7f09012d;

    public static final int editTextPhone = 0x7f09012e;

    public static final int editTextRestId = 0x7f09012f;

    public static final int editTextRestPass = 0x7f090130;

    public static final int editTextUserName = 0x7f090131;

    public static final int email = 0x7f090134;

    public static final int enterEmailTV = 0x7f09013a;

    public static final int enteredAdminPassword = 0x7f09013b;

    public static final int errorLayout = 0x7f09013c;

    public static final int errorTV = 0x7f09013d;

    public static final int errorText = 0x7f09013e;

    public static final int etLyt = 0x7f09013f;

    public static final int eyeIcon = 0x7f090143;

    public static final int eyeIconResetPswd = 0x7f090144;

    public static final int eyeIconRest = 0x7f090145;

    public static final int findDeviceBtn = 0x7f09014b;

    public static final int fingerIcon = 0x7f09014c;

    public static final int firstName = 0x7f09014d;

    public static final int forgotPasswordTV = 0x7f090159;

    public static final int forgotpasswordOption = 0x7f09015a;

    public static final int genericPrinterLayout = 0x7f09015e;

    public static final int goToNextActivity = 0x7f090161;

    public static final int header_subtitle = 0x7f090169;

    public static final int header_title = 0x7f09016a;

    public static final int iconButton = 0x7f090171;

    public static final int image = 0x7f090177;

    public static final int imageDialog = 0x7f090178;

    public static final int imageOfDialog = 0x7f090179;

    public static final int itemCard = 0x7f090181;

    public static final int itemDetailsD = 0x7f090182;

    public static final int itemDetailsLayout = 0x7f090183;

    public static final int itemLayout = 0x7f090184;

    public static final int itemListPayment = 0x7f090185;

    public static final int itemListPricePayment = 0x7f090186;

    public static final int itemName = 0x7f090187;

    public static final int itemName1 = 0x7f090188;

    public static final int itemPrice = 0x7f090189;

    public static final int itemQty = 0x7f09018a;

    public static final int itemQuantity = 0x7f09018b;

    public static final int itemSpecialInstruction = 0x7f09018c;

    public static final int kioskSettingLayout = 0x7f090190;

    public static final int kioskTextSplashTV = 0x7f090191;

    public static final int label = 0x7f090192;

    public static final int labelAddToCart = 0x7f090193;

    public static final int labelCheckYourCart = 0x7f090194;

    public static final int labelCollectCard = 0x7f090195;

    public static final int labelCollectReceipt = 0x7f090196;

    public static final int labelCoupon = 0x7f090197;

    public static final int labelDiscount = 0x7f090198;

    public static final int labelEnterEmail = 0x7f090199;

    public static final int labelEnterName = 0x7f09019a;

    public static final int labelEnterPassword = 0x7f09019b;

    public static final int labelNewPassword = 0x7f09019c;

    public static final int labelOrderPlaced = 0x7f09019d;

    public static final int labelPayment = 0x7f09019e;

    public static final int labelPaymentOption = 0x7f09019f;

    public static final int labelPriceSelectedItemScreen = 0x7f0901a0;

    public static final int labelRestServiceCharge = 0x7f0901a1;

    public static final int labelSelectPaymentMethod = 0x7f0901a2;

    public static final int labelStarPaymentDiscount = 0x7f0901a3;

    public static final int labelSubTotal = 0x7f0901a4;

    public static final int labelTax = 0x7f0901a5;

    public static final int labelThankyou = 0x7f0901a6;

    public static final int labelTotal = 0x7f0901a7;

    public static final int labelVarificationCode = 0x7f0901a8;

    public static final int labelYourCart = 0x7f0901a9;

    public static final int lastName = 0x7f0901ab;

    public static final int layout = 0x7f0901ac;

    public static final int layout1 = 0x7f0901ad;

    public static final int layoutSuccess = 0x7f0901ae;

    public static final int layoutWithImg = 0x7f0901af;

    public static final int layoutWithoutImg = 0x7f0901b0;

    public static final int line = 0x7f0901b6;

    public static final int listLayout = 0x7f0901ba;

    public static final int listViewDevices = 0x7f0901bc;

    public static final int listViewLocalDevices = 0x7f0901bd;

    public static final int loginLogoutDialogLayout = 0x7f0901bf;

    public static final int loginOptions = 0x7f0901c0;

    public static final int logoutBtn = 0x7f0901c1;

    public static final int logoutTV = 0x7f0901c2;

    public static final int looksGoodTV = 0x7f0901c3;

    public static final int lowerLayout = 0x7f0901c5;

    public static final int menuLayout = 0x7f0901e0;

    public static final int menuRelativeLayout = 0x7f0901e1;

    public static final int menu_yellow_bar = 0x7f0901e2;

    public static final int messageLoginLogout = 0x7f0901e4;

    public static final int midLayout = 0x7f0901e5;

    public static final int minusQtyItemBtn = 0x7f0901e8;

    public static final int modelName = 0x7f0901e9;

    public static final int modifier1withArrow = 0x7f0901ea;

    public static final int modifier1withArrowBig = 0x7f0901eb;

    public static final int modifier2withArrow = 0x7f0901ec;

    public static final int modifier2withArrowBig = 0x7f0901ed;

    public static final int msg = 0x7f0901f5;

    public static final int msgStartNewOrcontinue = 0x7f0901f6;

    public static final int myOrderFText = 0x7f09020f;

    public static final int myltStarBrandingIV = 0x7f090210;

    public static final int name = 0x7f090211;

    public static final int newPassword = 0x7f09021c;

    public static final int newUpdateLayout = 0x7f09021d;

    public static final int nextAddonBtn = 0x7f09021e;

    public static final int nextAddonBtnArrow = 0x7f09021f;

    public static final int nextBtn = 0x7f090220;

    public static final int nextBtnText = 0x7f090221;

    public static final int nextItemBtn = 0x7f090222;

    public static final int noBannerImageLayout = 0x7f090223;

    public static final int noThanksBtn = 0x7f090226;

    public static final int noThanksLL = 0x7f090227;

    public static final int nonClickable = 0x7f090228;

    public static final int okBtn = 0x7f090231;

    public static final int okTV = 0x7f090232;

    public static final int orText = 0x7f090243;

    public static final int orderEndButton = 0x7f090244;

    public static final int orderEndButtonTV = 0x7f090245;

    public static final int orderNowBtn = 0x7f090246;

    public static final int orderNowCardV = 0x7f090247;

    public static final int orderNumTV = 0x7f090248;

    public static final int orderTV = 0x7f090249;

    public static final int orderingLogo = 0x7f09024a;

    public static final int otherLayout = 0x7f09024b;

    public static final int outOfStockLayout = 0x7f09024c;

    public static final int outOfStockLayout1 = 0x7f09024d;

    public static final int overlayContainer = 0x7f090250;

    public static final int password = 0x7f090258;

    public static final int passwordTV = 0x7f090259;

    public static final int paymentItemName = 0x7f09025d;

    public static final int paymentItemPrice = 0x7f09025e;

    public static final int paymentItemQty = 0x7f09025f;

    public static final int paymentLayout = 0x7f090260;

    public static final int paymentTitle = 0x7f090261;

    public static final int paymentTitleAndSubTitle = 0x7f090262;

    public static final int paymentTitleBar = 0x7f090263;

    public static final int paymentTypeDisc = 0x7f090264;

    public static final int paymentTypeDiscTV = 0x7f090265;

    public static final int paymentsRecyclerView = 0x7f090266;

    public static final int phone = 0x7f090269;

    public static final int pinView = 0x7f09026b;

    public static final int pleaseLoginTV = 0x7f09026c;

    public static final int plusIconAddToCart = 0x7f09026d;

    public static final int plusQtyItemBtn = 0x7f09026e;

    public static final int portName = 0x7f09026f;

    public static final int portionBigListRecyclerView = 0x7f090270;

    public static final int portionCard = 0x7f090271;

    public static final int portionLayout = 0x7f090272;

    public static final int portionName = 0x7f090273;

    public static final int portionPrice = 0x7f090274;

    public static final int portionTitle = 0x7f090275;

    public static final int portionTitleD = 0x7f090276;

    public static final int prevAddonBtn = 0x7f09027a;

    public static final int previousItemBtn = 0x7f09027b;

    public static final int price = 0x7f09027c;

    public static final int price1 = 0x7f09027d;

    public static final int priceLabels = 0x7f09027e;

    public static final int prices = 0x7f09027f;

    public static final int printerBackButton = 0x7f090280;

    public static final int printerTitle = 0x7f090281;

    public static final int printerTitleBar = 0x7f090282;

    public static final int proceedBtn = 0x7f090283;

    public static final int progressBar = 0x7f090284;

    public static final int qrImage = 0x7f090287;

    public static final int qrLoginBtn = 0x7f090288;

    public static final int recommendedItemsLayout = 0x7f09028c;

    public static final int recyclerPaymentItemAddon = 0x7f09028f;

    public static final int recyclerView = 0x7f090290;

    public static final int recyclerViewCart = 0x7f090291;

    public static final int recyclerViewCartItem = 0x7f090292;

    public static final int recyclerViewCategory = 0x7f090293;

    public static final int recyclerViewCategoryHorizontal = 0x7f090294;

    public static final int recyclerViewCoupons = 0x7f090295;

    public static final int recyclerViewErrors = 0x7f090296;

    public static final int recyclerViewItemPortion = 0x7f090297;

    public static final int recyclerViewItems = 0x7f090298;

    public static final int recyclerViewItemsAddon = 0x7f090299;

    public static final int recyclerViewItemsAddonOption = 0x7f09029a;

    public static final int recyclerViewItemsAddonPopUp = 0x7f09029b;

    public static final int recyclerViewPaymentItem = 0x7f09029c;

    public static final int recyclerViewPortList = 0x7f09029d;

    public static final int recyclerViewRecommendedItems = 0x7f09029e;

    public static final int recyclerViewService = 0x7f09029f;

    public static final int rejectBtn = 0x7f0902a0;

    public static final int rejectBtnText = 0x7f0902a1;

    public static final int removeBtn = 0x7f0902a2;

    public static final int removeItemBtn = 0x7f0902a3;

    public static final int removeItemBtnItemSelectedView = 0x7f0902a4;

    public static final int removeItemQty = 0x7f0902a5;

    public static final int reqd = 0x7f0902a7;

    public static final int resendBtn = 0x7f0902a8;

    public static final int resendTimer = 0x7f0902a9;

    public static final int resetPasswordRelativeLayout = 0x7f0902aa;

    public static final int restNameTV = 0x7f0902ab;

    public static final int restNameWelcomeTV = 0x7f0902ac;

    public static final int restServiceChargeTV = 0x7f0902ad;

    public static final int restaurantIdTV = 0x7f0902af;

    public static final int screenLayout = 0x7f0902c0;

    public static final int screenPinningSettings = 0x7f0902c1;

    public static final int searchCoupon = 0x7f0902c7;

    public static final int searchCouponBtn = 0x7f0902c8;

    public static final int searchCouponET = 0x7f0902c9;

    public static final int seeBar = 0x7f0902d5;

    public static final int seeBarLayout = 0x7f0902d6;

    public static final int selectedItemAddonCatDesc2 = 0x7f0902d9;

    public static final int selectedItemAddonCatName = 0x7f0902da;

    public static final int selectedItemAddonCatName2 = 0x7f0902db;

    public static final int selectedItemDescription = 0x7f0902dc;

    public static final int selectedItemDescriptionD = 0x7f0902dd;

    public static final int selectedItemImage = 0x7f0902de;

    public static final int selectedItemImage2 = 0x7f0902df;

    public static final int selectedItemImageD = 0x7f0902e0;

    public static final int selectedItemLayout = 0x7f0902e1;

    public static final int selectedItemName = 0x7f0902e2;

    public static final int selectedItemName2 = 0x7f0902e3;

    public static final int selectedItemNameD = 0x7f0902e4;

    public static final int selectedItemNameEdit = 0x7f0902e5;

    public static final int selectedItemPrice = 0x7f0902e6;

    public static final int selectedItemPrice2 = 0x7f0902e7;

    public static final int selectedItemQty = 0x7f0902e8;

    public static final int sendPrint = 0x7f0902ea;

    public static final int serviceSwitch = 0x7f0902eb;

    public static final int shimmer_layout = 0x7f0902ee;

    public static final int showAllOptionBtn = 0x7f0902f0;

    public static final int signInOption = 0x7f0902f4;

    public static final int signInQrLt = 0x7f0902f5;

    public static final int signInTV = 0x7f0902f6;

    public static final int signUpButton = 0x7f0902f7;

    public static final int signUpOption = 0x7f0902f8;

    public static final int signUpTV = 0x7f0902f9;

    public static final int signupOtpLayout = 0x7f0902fa;

    public static final int signupRelativeLayout = 0x7f0902fb;

    public static final int skipCustomizationBtn = 0x7f0902fe;

    public static final int space_between_name_price = 0x7f090309;

    public static final int specialInstrCard = 0x7f09030c;

    public static final int specialInstrLL = 0x7f09030d;

    public static final int specialInstrNote = 0x7f09030e;

    public static final int specialInstrTitle = 0x7f09030f;

    public static final int specialIntrLayout = 0x7f090310;

    public static final int specialItemDisc = 0x7f090311;

    public static final int specialItemDiscTV = 0x7f090312;

    public static final int spinnerArrowDown = 0x7f090314;

    public static final int spinnerArrowDown2 = 0x7f090315;

    public static final int spinnerArrowDown2Big = 0x7f090316;

    public static final int spinnerArrowDownBig = 0x7f090317;

    public static final int splashscreen = 0x7f090318;

    public static final int starPrinterLayout = 0x7f090323;

    public static final int startNewOrExistingLayout = 0x7f090326;

    public static final int startNewOrder = 0x7f090327;

    public static final int startNewOrderTV = 0x7f090328;

    public static final int startOrderTV = 0x7f090329;

    public static final int startOrderText = 0x7f09032a;

    public static final int stayLogin = 0x7f09032f;

    public static final int stayLoginTV = 0x7f090330;

    public static final int subTotalTV = 0x7f090333;

    public static final int submitBtn = 0x7f090335;

    public static final int submitButton = 0x7f090336;

    public static final int subtext = 0x7f090338;

    public static final int subtotalLabel = 0x7f090339;

    public static final int subtotalPrice = 0x7f09033a;

    public static final int switchBtn = 0x7f09033c;

    public static final int tapBtn = 0x7f09034b;

    public static final int tapToAdd = 0x7f09034c;

    public static final int tapToOrderTV = 0x7f09034d;

    public static final int taxLabel = 0x7f09034e;

    public static final int taxPrice = 0x7f09034f;

    public static final int taxTV = 0x7f090350;

    public static final int tempText = 0x7f090351;

    public static final int testPrintBtn = 0x7f090352;

    public static final int text = 0x7f090353;

    public static final int textMsg = 0x7f090356;

    public static final int textView = 0x7f09035b;

    public static final int textView2 = 0x7f09035c;

    public static final int textView3 = 0x7f09035d;

    public static final int timerDialogPageLayout = 0x7f090368;

    public static final int titleAdminLoginTV = 0x7f09036a;

    public static final int titleResetPswd = 0x7f09036c;

    public static final int titleText = 0x7f09036d;

    public static final int topLayout = 0x7f090371;

    public static final int topView = 0x7f090373;

    public static final int totalLabel = 0x7f090375;

    public static final int totalOrderText = 0x7f090376;

    public static final int totalPrice = 0x7f090377;

    public static final int totalPriceBarLayout = 0x7f090378;

    public static final int totalPriceLayout = 0x7f090379;

    public static final int totalPriceText = 0x7f09037a;

    public static final int totalTV = 0x7f09037b;

    public static final int tvCropId = 0x7f090385;

    public static final int tvDeviceName = 0x7f090386;

    public static final int tvLane = 0x7f090387;

    public static final int tvManufacturer = 0x7f090388;

    public static final int tvMerchantId = 0x7f090389;

    public static final int tvName = 0x7f09038a;

    public static final int tvOrders = 0x7f09038b;

    public static final int tvPrints = 0x7f09038c;

    public static final int tvProduct = 0x7f09038d;

    public static final int tvStatus = 0x7f09038e;

    public static final int tvStoreId = 0x7f09038f;

    public static final int tvTerminalId = 0x7f090390;

    public static final int tvTerminalName = 0x7f090391;

    public static final int tvTitle = 0x7f090392;

    public static final int tvVidPid = 0x7f090393;

    public static final int updateDeviceName = 0x7f090398;

    public static final int userIcon = 0x7f09039a;

    public static final int userLoginRelativeLayout = 0x7f09039b;

    public static final int userNamePayment = 0x7f09039c;

    public static final int userNameTV = 0x7f09039d;

    public static final int verificationCode = 0x7f09039e;

    public static final int verifyEmail = 0x7f09039f;

    public static final int verifyEmailScreenRelativeLayout = 0x7f0903a0;

    public static final int verifyOtp = 0x7f0903a1;

    public static final int versionTV = 0x7f0903a2;

    public static final int viewMoreOptionsBtn = 0x7f0903a4;

    public static final int viewOrder = 0x7f0903a5;

    public static final int view_more_option_textView = 0x7f0903a6;

    public static final int warningDialogRelativeLayout = 0x7f0903af;

    public static final int welcomeRegisterTV = 0x7f0903b0;

    public static final int withImageLayout = 0x7f0903b3;

    private id() {
    }
  }

  public static final class layout {
    public static final int activity_admin = 0x7f0c001c;

    public static final int activity_admin_login = 0x7f0c001d;

    public static final int activity_card_payment = 0x7f0c001e;

    public static final int activity_cart = 0x7f0c001f;

    public static final int activity_fonts_download = 0x7f0c0020;

    public static final int activity_forgot_password = 0x7f0c0021;

    public static final int activity_install = 0x7f0c0022;

    public static final int activity_kiosk_settings = 0x7f0c0023;

    public static final int activity_main = 0x7f0c0024;

    public static final int activity_menu = 0x7f0c0025;

    public static final int activity_menu_old = 0x7f0c0026;

    public static final int activity_order_placed = 0x7f0c0027;

    public static final int activity_payment = 0x7f0c0028;

    public static final int activity_payment_screen = 0x7f0c0029;

    public static final int activity_printer = 0x7f0c002a;

    public static final int activity_printer_generic = 0x7f0c002b;

    public static final int activity_recommendation = 0x7f0c002c;

    public static final int activity_register = 0x7f0c002d;

    public static final int activity_signup = 0x7f0c002e;

    public static final int activity_signup_otp = 0x7f0c002f;

    public static final int activity_splash_screen = 0x7f0c0030;

    public static final int activity_user_login = 0x7f0c0032;

    public static final int activity_wifi_search = 0x7f0c0033;

    public static final int alert_enter_email = 0x7f0c0034;

    public static final int card_addonitem_layout_woi = 0x7f0c0035;

    public static final int card_addonitem_layout_woi_single = 0x7f0c0036;

    public static final int card_admin_item = 0x7f0c0037;

    public static final int card_apply_coupon = 0x7f0c0038;

    public static final int card_cartitem_dashboard_layout = 0x7f0c0039;

    public static final int card_cartitem_layout = 0x7f0c003a;

    public static final int card_cartitemaddon_layout = 0x7f0c003b;

    public static final int card_category_layout = 0x7f0c003c;

    public static final int card_category_layout_horizontal = 0x7f0c003d;

    public static final int card_error_msg = 0x7f0c003e;

    public static final int card_item_add_on_cat = 0x7f0c003f;

    public static final int card_item_add_on_option = 0x7f0c0040;

    public static final int card_item_add_on_option_new = 0x7f0c0041;

    public static final int card_item_add_on_option_new_single = 0x7f0c0042;

    public static final int card_item_layout = 0x7f0c0043;

    public static final int card_item_portion = 0x7f0c0044;

    public static final int card_item_portion_big = 0x7f0c0045;

    public static final int card_item_portion_new = 0x7f0c0046;

    public static final int card_payment_type = 0x7f0c0047;

    public static final int card_paymentitem_layout = 0x7f0c0048;

    public static final int card_printer_layout = 0x7f0c0049;

    public static final int card_recommended_item_layout = 0x7f0c004a;

    public static final int card_recommended_item_layout_big = 0x7f0c004b;

    public static final int card_recommended_item_layout_big_2 = 0x7f0c004c;

    public static final int card_recommended_item_layout_new = 0x7f0c004d;

    public static final int card_service_type = 0x7f0c004e;

    public static final int card_settings_item = 0x7f0c004f;

    public static final int card_usb_device = 0x7f0c0050;

    public static final int cart_screen = 0x7f0c0051;

    public static final int coupon_dialog_login_options = 0x7f0c0052;

    public static final int custom_toast_green = 0x7f0c0054;

    public static final int custom_toast_warning = 0x7f0c0055;

    public static final int dialog_addon_all = 0x7f0c0066;

    public static final int dialog_attached_devices = 0x7f0c0068;

    public static final int dialog_coupon_list = 0x7f0c0069;

    public static final int dialog_coupon_prompt = 0x7f0c006a;

    public static final int dialog_error_messages = 0x7f0c006b;

    public static final int dialog_get_user_name = 0x7f0c006c;

    public static final int dialog_interruption = 0x7f0c006d;

    public static final int dialog_item_details = 0x7f0c006e;

    public static final int dialog_new_ordere_or_continue = 0x7f0c006f;

    public static final int dialog_qr_login = 0x7f0c0070;

    public static final int dialog_select_service = 0x7f0c0071;

    public static final int dialog_show_discount = 0x7f0c0072;

    public static final int dialog_stay_login_logout = 0x7f0c0073;

    public static final int dialog_success_messages = 0x7f0c0074;

    public static final int dialog_terminal_details = 0x7f0c0075;

    public static final int dialog_update_device_name = 0x7f0c0076;

    public static final int dialog_warning = 0x7f0c0077;

    public static final int header_layout = 0x7f0c0079;

    public static final int image_dialog = 0x7f0c007a;

    public static final int internet_connection = 0x7f0c007b;

    public static final int item_device = 0x7f0c007c;

    public static final int layout_card_payment = 0x7f0c007d;

    public static final int layout_current_item_edit = 0x7f0c007e;

    public static final int layout_selecte_addon_by_row = 0x7f0c007f;

    public static final int layout_selected_item = 0x7f0c0080;

    public static final int row_addonlist_shimmer = 0x7f0c00bb;

    public static final int sample_error_dialog = 0x7f0c00bc;

    public static final int shrimer_addon_layout = 0x7f0c00c0;

    public static final int spinner_text = 0x7f0c00c1;

    public static final int test_layout = 0x7f0c00c3;

    public static final int user_dialog = 0x7f0c00c4;

    private layout() {
    }
  }

  public static final class menu {
    public static final int user_profile_menu = 0x7f0e0000;

    public static final int user_profile_menus = 0x7f0e0001;

    private menu() {
    }
  }

  public static final class mipmap {
    public static final int ic_launcher = 0x7f0f0000;

    public static final int ic_launcher_foreground = 0x7f0f0001;

    public static final int ic_launcher_round = 0x7f0f0002;

    private mipmap() {
    }
  }

  public static final class raw {
    public static final int animation_celebrate = 0x7f110000;

    public static final int certificate = 0x7f110001;

    private raw() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f120028;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f12003f;

    public static final int default_web_client_id = 0x7f120054;

    public static final int gcm_defaultSenderId = 0x7f120062;

    public static final int google_api_key = 0x7f120063;

    public static final int google_app_id = 0x7f120064;

    public static final int google_crash_reporting_api_key = 0x7f120065;

    public static final int google_storage_bucket = 0x7f120066;

    public static final int project_id = 0x7f1200f6;

    private string() {
    }
  }

  public static final class style {
    public static final int DialogAnimation = 0x7f130122;

    public static final int TerminalItem = 0x7f130196;

    public static final int TerminalItemBold = 0x7f130197;

    public static final int Theme_Kiosk = 0x7f13022d;

    public static final int TransparentDialogTheme = 0x7f1302eb;

    private style() {
    }
  }

  public static final class xml {
    public static final int backup_rules = 0x7f150000;

    public static final int data_extraction_rules = 0x7f150001;

    public static final int device_admin = 0x7f150002;

    public static final int device_admin_receiver = 0x7f150003;

    public static final int device_filter = 0x7f150004;

    public static final int file_paths = 0x7f150005;

    public static final int network_security_config = 0x7f150007;

    private xml() {
    }
  }
}
