/*
 * Holds the integer identifiers for the named views and view tags of an Android app package, as
 * compile-time constants grouped in one uninstantiable class. Each constant shares the upper half
 * 0x7f09, which in Android's resource id layout carries the package byte 0x7f and the type byte
 * 0x09, while the lower sixteen bits count up by one from 0x0000 in declaration order. Declaration
 * order is strict code-point order of the names: uppercase letters, digits and underscores sort
 * against lowercase by their character codes. Java inlines these public static final int values
 * into any class that reads them, so callers compiled against one set of values keep those numbers
 * until they are recompiled.
 */
package vi.com.quanji;

/**
 * Declared final, with its only constructor private, so the class can neither be subclassed nor
 * instantiated and serves purely as a namespace of static constants. Being compile-time constants,
 * the fields can appear as case labels in a switch over a view id, and the compiler copies their
 * literal values into each class that refers to them.
 */
public final class R$id {
  /**
   * The all-uppercase names come first because in code-point order 'A' through 'Z' (0x41 to 0x5A)
   * sit before every lowercase letter. ALT therefore holds the lowest value, 0x7f090000, and
   * UNIDIRECTION ends this run at 0x7f09000b before the lowercase names start.
   */
  public static final int ALT = 0x7f090000;
  /**
   * These four BaseQuickAdapter_ names share a prefix and occupy the contiguous values 0x7f090001
   * through 0x7f090004. They fall between ALT and CTRL because the comparison is decided by their
   * first character alone, 'B' against 'A' and 'C', before the lowercase letters that follow it
   * are looked at.
   */
  public static final int BaseQuickAdapter_databinding_support = 0x7f090001;
  public static final int BaseQuickAdapter_dragging_support = 0x7f090002;
  public static final int BaseQuickAdapter_swiping_support = 0x7f090003;
  public static final int BaseQuickAdapter_viewholder_support = 0x7f090004;
  public static final int CTRL = 0x7f090005;
  public static final int FUNCTION = 0x7f090006;
  public static final int META = 0x7f090007;
  public static final int SHIFT = 0x7f090008;
  public static final int SYM = 0x7f090009;
  public static final int TWOWAY = 0x7f09000a;
  public static final int UNIDIRECTION = 0x7f09000b;
  /**
   * accessibility_action_clickable_span sorts before the numbered custom actions because
   * "accessibility_a" compares 'a' with 'c' at the fifteenth character, and 'a' is lower.
   */
  public static final int accessibility_action_clickable_span = 0x7f09000c;
  /**
   * The thirty-two numbered accessibility_custom_action_ constants run from 0x7f09000d to
   * 0x7f09002c, but in text order rather than numeric order, so _10 through _19 lie between _1 and
   * _2. An id computed as accessibility_custom_action_0 plus an index therefore goes wrong:
   * 0x7f09000d plus 2 gives 0x7f09000f, which is _10, not _2. Look up the named constant for each
   * index instead of adding offsets.
   */
  public static final int accessibility_custom_action_0 = 0x7f09000d;
  public static final int accessibility_custom_action_1 = 0x7f09000e;
  public static final int accessibility_custom_action_10 = 0x7f09000f;
  public static final int accessibility_custom_action_11 = 0x7f090010;
  public static final int accessibility_custom_action_12 = 0x7f090011;
  public static final int accessibility_custom_action_13 = 0x7f090012;
  public static final int accessibility_custom_action_14 = 0x7f090013;
  public static final int accessibility_custom_action_15 = 0x7f090014;
  public static final int accessibility_custom_action_16 = 0x7f090015;
  public static final int accessibility_custom_action_17 = 0x7f090016;
  public static final int accessibility_custom_action_18 = 0x7f090017;
  public static final int accessibility_custom_action_19 = 0x7f090018;
  /**
   * _2 is 0x7f090019, twelve places after _0, because _1 and the ten names _10 to _19 all sort
   * ahead of it. Likewise _3 at 0x7f090024 follows the run _20 to _29.
   */
  public static final int accessibility_custom_action_2 = 0x7f090019;
  public static final int accessibility_custom_action_20 = 0x7f09001a;
  public static final int accessibility_custom_action_21 = 0x7f09001b;
  public static final int accessibility_custom_action_22 = 0x7f09001c;
  public static final int accessibility_custom_action_23 = 0x7f09001d;
  public static final int accessibility_custom_action_24 = 0x7f09001e;
  public static final int accessibility_custom_action_25 = 0x7f09001f;
  public static final int accessibility_custom_action_26 = 0x7f090020;
  public static final int accessibility_custom_action_27 = 0x7f090021;
  public static final int accessibility_custom_action_28 = 0x7f090022;
  public static final int accessibility_custom_action_29 = 0x7f090023;
  public static final int accessibility_custom_action_3 = 0x7f090024;
  public static final int accessibility_custom_action_30 = 0x7f090025;
  public static final int accessibility_custom_action_31 = 0x7f090026;
  public static final int accessibility_custom_action_4 = 0x7f090027;
  public static final int accessibility_custom_action_5 = 0x7f090028;
  public static final int accessibility_custom_action_6 = 0x7f090029;
  public static final int accessibility_custom_action_7 = 0x7f09002a;
  public static final int accessibility_custom_action_8 = 0x7f09002b;
  public static final int accessibility_custom_action_9 = 0x7f09002c;
  /**
   * The action_bar names sort shortest first: action_bar (0x7f09002d) precedes
   * action_bar_activity_content, since a string that is a prefix of another compares lower. The
   * same rule puts action_mode_bar before action_mode_bar_stub.
   */
  public static final int action_bar = 0x7f09002d;
  public static final int action_bar_activity_content = 0x7f09002e;
  public static final int action_bar_container = 0x7f09002f;
  public static final int action_bar_root = 0x7f090030;
  public static final int action_bar_spinner = 0x7f090031;
  public static final int action_bar_subtitle = 0x7f090032;
  public static final int action_bar_title = 0x7f090033;
  public static final int action_container = 0x7f090034;
  public static final int action_context_bar = 0x7f090035;
  public static final int action_divider = 0x7f090036;
  public static final int action_image = 0x7f090037;
  public static final int action_menu_divider = 0x7f090038;
  public static final int action_menu_presenter = 0x7f090039;
  public static final int action_mode_bar = 0x7f09003a;
  public static final int action_mode_bar_stub = 0x7f09003b;
  public static final int action_mode_close_button = 0x7f09003c;
  public static final int action_text = 0x7f09003d;
  public static final int actions = 0x7f09003e;
  public static final int activity_chooser_view_content = 0x7f09003f;
  public static final int add = 0x7f090040;
  public static final int adduser_root_view = 0x7f090041;
  public static final int alertTitle = 0x7f090042;
  public static final int all = 0x7f090043;
  public static final int always = 0x7f090044;
  public static final int async = 0x7f090045;
  public static final int auto = 0x7f090046;
  public static final int barrier = 0x7f090047;
  public static final int beginning = 0x7f090048;
  public static final int blocking = 0x7f090049;
  public static final int bottom = 0x7f09004a;
  public static final int boxdoorstatus = 0x7f09004b;
  public static final int boxstatus = 0x7f09004c;
  public static final int boxtotalnum = 0x7f09004d;
  public static final int boxtype = 0x7f09004e;
  public static final int btn_cancel = 0x7f09004f;
  public static final int btn_ok = 0x7f090050;
  public static final int btn_test = 0x7f090051;
  public static final int buttonPanel = 0x7f090052;
  /**
   * center precedes center_horizontal and center_vertical for the same prefix rule; the two longer
   * names then order by 'h' before 'v'.
   */
  public static final int center = 0x7f090053;
  public static final int center_horizontal = 0x7f090054;
  public static final int center_vertical = 0x7f090055;
  public static final int chains = 0x7f090056;
  public static final int checkbox = 0x7f090057;
  public static final int checkedTextViewCustom = 0x7f090058;
  public static final int chronometer = 0x7f090059;
  public static final int clearit = 0x7f09005a;
  public static final int clip_horizontal = 0x7f09005b;
  public static final int clip_vertical = 0x7f09005c;
  public static final int collapseActionView = 0x7f09005d;
  public static final int container = 0x7f09005e;
  public static final int content = 0x7f09005f;
  public static final int contentPanel = 0x7f090060;
  public static final int coordinator = 0x7f090061;
  public static final int custom = 0x7f090062;
  public static final int customPanel = 0x7f090063;
  public static final int decor_content_parent = 0x7f090064;
  public static final int default_activity_button = 0x7f090065;
  public static final int design_bottom_sheet = 0x7f090066;
  public static final int design_menu_item_action_area = 0x7f090067;
  public static final int design_menu_item_action_area_stub = 0x7f090068;
  public static final int design_menu_item_text = 0x7f090069;
  public static final int design_navigation_view = 0x7f09006a;
  public static final int dialog_button = 0x7f09006b;
  public static final int dimensions = 0x7f09006c;
  public static final int direct = 0x7f09006d;
  public static final int disableHome = 0x7f09006e;
  public static final int edit_query = 0x7f09006f;
  public static final int end = 0x7f090070;
  public static final int enterAlways = 0x7f090071;
  public static final int enterAlwaysCollapsed = 0x7f090072;
  public static final int exitUntilCollapsed = 0x7f090073;
  public static final int expand_activities_button = 0x7f090074;
  public static final int expanded_menu = 0x7f090075;
  public static final int fill = 0x7f090076;
  public static final int fill_horizontal = 0x7f090077;
  public static final int fill_vertical = 0x7f090078;
  public static final int filled = 0x7f090079;
  public static final int fixed = 0x7f09007a;
  public static final int forever = 0x7f09007b;
  public static final int fragment_container_view_tag = 0x7f09007c;
  public static final int fugui_root_view = 0x7f09007d;
  public static final int getfee = 0x7f09007e;
  public static final int ghost_view = 0x7f09007f;
  public static final int glide_custom_view_target_tag = 0x7f090080;
  public static final int gone = 0x7f090081;
  public static final int group_divider = 0x7f090082;
  public static final int groups = 0x7f090083;
  /**
   * guide_v (0x7f090084) lands ahead of guideline_h1 because at the sixth character '_' (0x5F) is
   * lower than 'l' (0x6C). guideline_v then precedes guideline_v1 as its prefix.
   */
  public static final int guide_v = 0x7f090084;
  public static final int guideline_h1 = 0x7f090085;
  public static final int guideline_v = 0x7f090086;
  public static final int guideline_v1 = 0x7f090087;
  public static final int hierarchy = 0x7f090088;
  public static final int home = 0x7f090089;
  public static final int homeAsUp = 0x7f09008a;
  public static final int icon = 0x7f09008b;
  public static final int icon_group = 0x7f09008c;
  public static final int ifRoom = 0x7f09008d;
  public static final int image = 0x7f09008e;
  public static final int info = 0x7f09008f;
  public static final int invisible = 0x7f090090;
  public static final int isexpand = 0x7f090091;
  public static final int italic = 0x7f090092;
  public static final int item_touch_helper_previous_elevation = 0x7f090093;
  public static final int iv_bg = 0x7f090094;
  public static final int iv_logo = 0x7f090095;
  public static final int iv_qr = 0x7f090096;
  public static final int labeled = 0x7f090097;
  public static final int largeLabel = 0x7f090098;
  public static final int layout_bg = 0x7f090099;
  public static final int layout_bottom = 0x7f09009a;
  public static final int left = 0x7f09009b;
  /**
   * line1 and line3 come before lineCenter, lineV1 and lineV2 since digits (0x30 to 0x39) sort
   * below uppercase letters, which in turn sort below the lowercase 'a' of linearLayout at
   * 0x7f0900a1.
   */
  public static final int line1 = 0x7f09009c;
  public static final int line3 = 0x7f09009d;
  public static final int lineCenter = 0x7f09009e;
  public static final int lineV1 = 0x7f09009f;
  public static final int lineV2 = 0x7f0900a0;
  public static final int linearLayout = 0x7f0900a1;
  public static final int listMode = 0x7f0900a2;
  public static final int list_item = 0x7f0900a3;
  public static final int load_more_load_end_view = 0x7f0900a4;
  public static final int load_more_load_fail_view = 0x7f0900a5;
  public static final int load_more_loading_view = 0x7f0900a6;
  public static final int loading_progress = 0x7f0900a7;
  public static final int loading_text = 0x7f0900a8;
  public static final int lockorunlock = 0x7f0900a9;
  public static final int log = 0x7f0900aa;
  public static final int logbox = 0x7f0900ab;
  public static final int logtime = 0x7f0900ac;
  public static final int logtype = 0x7f0900ad;
  public static final int loguser = 0x7f0900ae;
  /**
   * The names that continue with an uppercase letter after the leading 'm' form one block from
   * mBtnAdd (0x7f0900af) through mViewBg (0x7f09014b). Within it, ordering is by the following
   * characters, so the mBtn group precedes mEt, then mIv, mLayout, mLine, mRG, mRadioGroup, mRb,
   * mRecyclerView, mScrollView, mTitle, mTv and mViewBg. Adding a name anywhere inside this block
   * moves every later value in it.
   */
  public static final int mBtnAdd = 0x7f0900af;
  public static final int mBtnBack = 0x7f0900b0;
  public static final int mBtnClear = 0x7f0900b1;
  public static final int mBtnClearAll = 0x7f0900b2;
  public static final int mBtnDelete = 0x7f0900b3;
  public static final int mBtnLogin = 0x7f0900b4;
  public static final int mBtnNegative = 0x7f0900b5;
  public static final int mBtnOK = 0x7f0900b6;
  public static final int mBtnOpenAll = 0x7f0900b7;
  public static final int mBtnPay = 0x7f0900b8;
  public static final int mBtnPosition = 0x7f0900b9;
  public static final int mBtnRecordPay = 0x7f0900ba;
  public static final int mBtnTest = 0x7f0900bb;
  public static final int mBtnTime = 0x7f0900bc;
  public static final int mBtnUser = 0x7f0900bd;
  public static final int mEtBeginMoney = 0x7f0900be;
  public static final int mEtBeginTime = 0x7f0900bf;
  public static final int mEtBigMaxPrice = 0x7f0900c0;
  public static final int mEtBigPrice = 0x7f0900c1;
  public static final int mEtClientID = 0x7f0900c2;
  public static final int mEtCode = 0x7f0900c3;
  public static final int mEtENName = 0x7f0900c4;
  public static final int mEtENNameLocker = 0x7f0900c5;
  public static final int mEtIP = 0x7f0900c6;
  public static final int mEtInput = 0x7f0900c7;
  public static final int mEtLockerBtl = 0x7f0900c8;
  public static final int mEtLockerCK = 0x7f0900c9;
  public static final int mEtMidMaxPrice = 0x7f0900ca;
  public static final int mEtMidPrice = 0x7f0900cb;
  public static final int mEtName = 0x7f0900cc;
  /**
   * mEtPWD (0x7f0900cd) and mEtPwd (0x7f0900d0) are separate constants with separate values,
   * because Java names are case-sensitive. The uppercase form sorts first since 'W' (0x57) is
   * lower than 'h' (0x68), letting mEtPhone (0x7f0900ce) and mEtPublic (0x7f0900cf) sit between
   * them. Picking the wrong spelling compiles without complaint but targets a different view.
   */
  public static final int mEtPWD = 0x7f0900cd;
  public static final int mEtPhone = 0x7f0900ce;
  public static final int mEtPublic = 0x7f0900cf;
  public static final int mEtPwd = 0x7f0900d0;
  public static final int mEtSmallMaxPrice = 0x7f0900d1;
  public static final int mEtSmallPrice = 0x7f0900d2;
  public static final int mEtSubscribe = 0x7f0900d3;
  public static final int mEtZHName = 0x7f0900d4;
  public static final int mEtZHNameLocker = 0x7f0900d5;
  public static final int mIvAlipay = 0x7f0900d6;
  public static final int mIvBig = 0x7f0900d7;
  public static final int mIvCard = 0x7f0900d8;
  public static final int mIvCheck = 0x7f0900d9;
  public static final int mIvClose = 0x7f0900da;
  public static final int mIvCode = 0x7f0900db;
  public static final int mIvE1 = 0x7f0900dc;
  public static final int mIvE2 = 0x7f0900dd;
  public static final int mIvFuGui = 0x7f0900de;
  public static final int mIvHand = 0x7f0900df;
  public static final int mIvLogo = 0x7f0900e0;
  public static final int mIvMiddle = 0x7f0900e1;
  public static final int mIvModule = 0x7f0900e2;
  public static final int mIvNet = 0x7f0900e3;
  public static final int mIvOut = 0x7f0900e4;
  /**
   * mIvPWD (0x7f0900e5) and mIvPwd (0x7f0900e8) differ only in letter case and hold distinct ids;
   * mIvPic and mIvPrice fall between them in code-point order.
   */
  public static final int mIvPWD = 0x7f0900e5;
  public static final int mIvPic = 0x7f0900e6;
  public static final int mIvPrice = 0x7f0900e7;
  public static final int mIvPwd = 0x7f0900e8;
  public static final int mIvSellService = 0x7f0900e9;
  public static final int mIvSmall = 0x7f0900ea;
  public static final int mIvUser = 0x7f0900eb;
  public static final int mIvWcHint = 0x7f0900ec;
  public static final int mIvWcLogo = 0x7f0900ed;
  public static final int mIvWechat = 0x7f0900ee;
  public static final int mLayout1 = 0x7f0900ef;
  public static final int mLayout2 = 0x7f0900f0;
  public static final int mLayout3 = 0x7f0900f1;
  public static final int mLayoutBegin = 0x7f0900f2;
  public static final int mLayoutBot = 0x7f0900f3;
  public static final int mLayoutCun = 0x7f0900f4;
  public static final int mLayoutInput = 0x7f0900f5;
  public static final int mLayoutLanguage = 0x7f0900f6;
  public static final int mLayoutPrice = 0x7f0900f7;
  public static final int mLayoutQR = 0x7f0900f8;
  public static final int mLayoutQu = 0x7f0900f9;
  public static final int mLayoutTimeType = 0x7f0900fa;
  public static final int mLayoutTitle = 0x7f0900fb;
  public static final int mLayoutTop = 0x7f0900fc;
  public static final int mLine = 0x7f0900fd;
  public static final int mLineEnd = 0x7f0900fe;
  public static final int mLineH = 0x7f0900ff;
  public static final int mLineStart = 0x7f090100;
  /**
   * mRGChooseLevel precedes mRadioGroup because 'G' (0x47) is lower than 'a' (0x61) at the third
   * character, even though both names begin "mR".
   */
  public static final int mRGChooseLevel = 0x7f090101;
  public static final int mRadioGroup = 0x7f090102;
  public static final int mRbClose = 0x7f090103;
  public static final int mRbDay = 0x7f090104;
  public static final int mRbFree = 0x7f090105;
  public static final int mRbHour = 0x7f090106;
  public static final int mRbOpen = 0x7f090107;
  public static final int mRecyclerView = 0x7f090108;
  public static final int mScrollView = 0x7f090109;
  public static final int mTitleFreeCount = 0x7f09010a;
  public static final int mTitleLimitMoney = 0x7f09010b;
  public static final int mTitlePayCount = 0x7f09010c;
  public static final int mTitleTotalMoney = 0x7f09010d;
  /**
   * mTv1 through mTv6 are contiguous, 0x7f09010e to 0x7f090113, and single-digit suffixes keep
   * numeric and text order equal here. So mTv1 plus 3 gives 0x7f090111, which is mTv4. That
   * arithmetic holds only while no other name sorts inside this run.
   */
  public static final int mTv1 = 0x7f09010e;
  public static final int mTv2 = 0x7f09010f;
  public static final int mTv3 = 0x7f090110;
  public static final int mTv4 = 0x7f090111;
  public static final int mTv5 = 0x7f090112;
  public static final int mTv6 = 0x7f090113;
  public static final int mTvAdmin = 0x7f090114;
  public static final int mTvBack = 0x7f090115;
  public static final int mTvBigCount = 0x7f090116;
  public static final int mTvBigMaxPrice = 0x7f090117;
  public static final int mTvBigPrice = 0x7f090118;
  public static final int mTvBoxID = 0x7f090119;
  public static final int mTvBoxManger = 0x7f09011a;
  public static final int mTvCard = 0x7f09011b;
  /**
   * mTvCfm1 to mTvCfm6 likewise form an unbroken run from 0x7f09011c to 0x7f090121, with mTvCfm1
   * plus n minus 1 equal to mTvCfmN for n from 1 to 6.
   */
  public static final int mTvCfm1 = 0x7f09011c;
  public static final int mTvCfm2 = 0x7f09011d;
  public static final int mTvCfm3 = 0x7f09011e;
  public static final int mTvCfm4 = 0x7f09011f;
  public static final int mTvCfm5 = 0x7f090120;
  public static final int mTvCfm6 = 0x7f090121;
  public static final int mTvCount = 0x7f090122;
  public static final int mTvDOType = 0x7f090123;
  public static final int mTvDevice = 0x7f090124;
  public static final int mTvDoorStatus = 0x7f090125;
  public static final int mTvDownload = 0x7f090126;
  public static final int mTvENName = 0x7f090127;
  public static final int mTvENNameLocker = 0x7f090128;
  public static final int mTvFreeCount = 0x7f090129;
  public static final int mTvGroup = 0x7f09012a;
  public static final int mTvHint = 0x7f09012b;
  public static final int mTvHintPwd = 0x7f09012c;
  public static final int mTvHintPwd2 = 0x7f09012d;
  public static final int mTvLanguage = 0x7f09012e;
  public static final int mTvLimit = 0x7f09012f;
  public static final int mTvMessage = 0x7f090130;
  public static final int mTvMidMaxPrice = 0x7f090131;
  public static final int mTvMidPrice = 0x7f090132;
  public static final int mTvMiddleCount = 0x7f090133;
  public static final int mTvMoney = 0x7f090134;
  public static final int mTvMoneyTitle = 0x7f090135;
  public static final int mTvName = 0x7f090136;
  /**
   * mTvPWD (0x7f090137) and mTvPwd (0x7f09013a) are again two different ids split only by case,
   * with mTvPayCount and mTvPhone between them because 'W' sorts before 'a' and 'h'.
   */
  public static final int mTvPWD = 0x7f090137;
  public static final int mTvPayCount = 0x7f090138;
  public static final int mTvPhone = 0x7f090139;
  public static final int mTvPwd = 0x7f09013a;
  public static final int mTvRecord = 0x7f09013b;
  public static final int mTvRelease = 0x7f09013c;
  public static final int mTvSmallCount = 0x7f09013d;
  public static final int mTvSmallMaxPrice = 0x7f09013e;
  public static final int mTvSmallPrice = 0x7f09013f;
  public static final int mTvStart = 0x7f090140;
  public static final int mTvStatus = 0x7f090141;
  public static final int mTvTest = 0x7f090142;
  public static final int mTvTime = 0x7f090143;
  public static final int mTvTip = 0x7f090144;
  public static final int mTvTips = 0x7f090145;
  public static final int mTvTitle = 0x7f090146;
  public static final int mTvTotal = 0x7f090147;
  public static final int mTvVersion = 0x7f090148;
  public static final int mTvZHName = 0x7f090149;
  public static final int mTvZHNameLocker = 0x7f09014a;
  public static final int mViewBg = 0x7f09014b;
  /**
   * masked follows mViewBg because every name of the form 'm' plus an uppercase letter sorts ahead
   * of "ma", 'V' (0x56) being lower than 'a' (0x61); lowercase m-names resume here at 0x7f09014c.
   */
  public static final int masked = 0x7f09014c;
  public static final int message = 0x7f09014d;
  public static final int middle = 0x7f09014e;
  public static final int mini = 0x7f09014f;
  public static final int mtrl_child_content_container = 0x7f090150;
  public static final int mtrl_internal_children_alpha_tag = 0x7f090151;
  public static final int multiply = 0x7f090152;
  public static final int navigation_header_container = 0x7f090153;
  public static final int never = 0x7f090154;
  public static final int none = 0x7f090155;
  public static final int normal = 0x7f090156;
  public static final int notification_background = 0x7f090157;
  public static final int notification_main_column = 0x7f090158;
  public static final int notification_main_column_container = 0x7f090159;
  public static final int openit = 0x7f09015a;
  public static final int operation = 0x7f09015b;
  public static final int outline = 0x7f09015c;
  public static final int packed = 0x7f09015d;
  public static final int parallax = 0x7f09015e;
  public static final int parent = 0x7f09015f;
  public static final int parentPanel = 0x7f090160;
  public static final int parent_matrix = 0x7f090161;
  public static final int percent = 0x7f090162;
  public static final int pin = 0x7f090163;
  public static final int progressBar = 0x7f090164;
  public static final int progress_circular = 0x7f090165;
  public static final int progress_horizontal = 0x7f090166;
  public static final int radio = 0x7f090167;
  /**
   * The three radioButton_ names occupy 0x7f090168 to 0x7f09016a, after radio (0x7f090167), which
   * precedes them as their prefix. An uppercase 'B' after "radio" would still sort after the end
   * of the shorter name.
   */
  public static final int radioButton_admin = 0x7f090168;
  public static final int radioButton_factory = 0x7f090169;
  public static final int radioButton_reception = 0x7f09016a;
  public static final int right = 0x7f09016b;
  public static final int right_icon = 0x7f09016c;
  public static final int right_side = 0x7f09016d;
  public static final int save_image_matrix = 0x7f09016e;
  public static final int save_non_transition_alpha = 0x7f09016f;
  public static final int save_scale_type = 0x7f090170;
  public static final int sc_view = 0x7f090171;
  public static final int screen = 0x7f090172;
  public static final int scroll = 0x7f090173;
  public static final int scrollIndicatorDown = 0x7f090174;
  public static final int scrollIndicatorUp = 0x7f090175;
  public static final int scrollView = 0x7f090176;
  public static final int scrollable = 0x7f090177;
  public static final int search_badge = 0x7f090178;
  public static final int search_bar = 0x7f090179;
  public static final int search_button = 0x7f09017a;
  public static final int search_close_btn = 0x7f09017b;
  public static final int search_edit_frame = 0x7f09017c;
  public static final int search_go_btn = 0x7f09017d;
  public static final int search_mag_icon = 0x7f09017e;
  public static final int search_plate = 0x7f09017f;
  public static final int search_src_text = 0x7f090180;
  public static final int search_voice_btn = 0x7f090181;
  public static final int select_dialog_listview = 0x7f090182;
  public static final int selected = 0x7f090183;
  public static final int shortcut = 0x7f090184;
  public static final int showCustom = 0x7f090185;
  public static final int showHome = 0x7f090186;
  public static final int showTitle = 0x7f090187;
  public static final int smallLabel = 0x7f090188;
  public static final int snackbar_action = 0x7f090189;
  public static final int snackbar_text = 0x7f09018a;
  public static final int snap = 0x7f09018b;
  public static final int snapMargins = 0x7f09018c;
  public static final int spacer = 0x7f09018d;
  public static final int special_effects_controller_view_tag = 0x7f09018e;
  public static final int split_action_bar = 0x7f09018f;
  public static final int spread = 0x7f090190;
  public static final int spread_inside = 0x7f090191;
  public static final int src_atop = 0x7f090192;
  public static final int src_in = 0x7f090193;
  public static final int src_over = 0x7f090194;
  public static final int standard = 0x7f090195;
  public static final int start = 0x7f090196;
  public static final int stretch = 0x7f090197;
  public static final int submenuarrow = 0x7f090198;
  public static final int submit_area = 0x7f090199;
  public static final int tabMode = 0x7f09019a;
  public static final int tag_accessibility_actions = 0x7f09019b;
  public static final int tag_accessibility_clickable_spans = 0x7f09019c;
  public static final int tag_accessibility_heading = 0x7f09019d;
  public static final int tag_accessibility_pane_title = 0x7f09019e;
  public static final int tag_screen_reader_focusable = 0x7f09019f;
  public static final int tag_transition_group = 0x7f0901a0;
  public static final int tag_unhandled_key_event_manager = 0x7f0901a1;
  public static final int tag_unhandled_key_listeners = 0x7f0901a2;
  /**
   * text (0x7f0901a3) precedes text2, then the textS and textV names, then
   * text_input_password_toggle, then the textinput_ names. The underscore (0x5F) sits above
   * uppercase letters but below lowercase ones, which decides this order.
   */
  public static final int text = 0x7f0901a3;
  public static final int text2 = 0x7f0901a4;
  public static final int textSpacerNoButtons = 0x7f0901a5;
  public static final int textSpacerNoTitle = 0x7f0901a6;
  public static final int textStart = 0x7f0901a7;
  public static final int textView = 0x7f0901a8;
  public static final int textViewCustom = 0x7f0901a9;
  public static final int text_input_password_toggle = 0x7f0901aa;
  public static final int textinput_counter = 0x7f0901ab;
  public static final int textinput_error = 0x7f0901ac;
  public static final int textinput_helper_text = 0x7f0901ad;
  /**
   * the_root_view and the_root_view_signin are adjacent, 0x7f0901ae and 0x7f0901af, the longer
   * name following its own prefix.
   */
  public static final int the_root_view = 0x7f0901ae;
  public static final int the_root_view_signin = 0x7f0901af;
  public static final int time = 0x7f0901b0;
  /**
   * title is followed by titleDividerNoCustom and then the nine title_ names from 0x7f0901b3 to
   * 0x7f0901bb, since 'D' sorts below '_'. title_template ends that run as "t" is the highest
   * second word start among them.
   */
  public static final int title = 0x7f0901b1;
  public static final int titleDividerNoCustom = 0x7f0901b2;
  public static final int title_boxdoorstatus = 0x7f0901b3;
  public static final int title_boxstatus = 0x7f0901b4;
  public static final int title_boxtotalnum = 0x7f0901b5;
  public static final int title_boxtype = 0x7f0901b6;
  public static final int title_log = 0x7f0901b7;
  public static final int title_logbox = 0x7f0901b8;
  public static final int title_logtime = 0x7f0901b9;
  public static final int title_logtype = 0x7f0901ba;
  public static final int title_loguser = 0x7f0901bb;
  public static final int title_template = 0x7f0901bc;
  public static final int top = 0x7f0901bd;
  public static final int topPanel = 0x7f0901be;
  public static final int touch_outside = 0x7f0901bf;
  public static final int transition_current_scene = 0x7f0901c0;
  public static final int transition_layout_save = 0x7f0901c1;
  public static final int transition_position = 0x7f0901c2;
  public static final int transition_scene_layoutid_cache = 0x7f0901c3;
  public static final int transition_transform = 0x7f0901c4;
  /**
   * tv0 through tv9 fill the contiguous range 0x7f0901c5 to 0x7f0901ce in both text and numeric
   * order, so tv0 plus a digit d gives tvd; for example 0x7f0901c5 plus 7 is 0x7f0901cc, which is
   * tv7. This holds only for d from 0 to 9, as the next value, 0x7f0901cf, is tvClear.
   */
  public static final int tv0 = 0x7f0901c5;
  public static final int tv1 = 0x7f0901c6;
  public static final int tv2 = 0x7f0901c7;
  public static final int tv3 = 0x7f0901c8;
  public static final int tv4 = 0x7f0901c9;
  public static final int tv5 = 0x7f0901ca;
  public static final int tv6 = 0x7f0901cb;
  public static final int tv7 = 0x7f0901cc;
  public static final int tv8 = 0x7f0901cd;
  public static final int tv9 = 0x7f0901ce;
  /**
   * tvClear and tvEnt come before tv_close because uppercase letters sort below the underscore.
   * The tv_ names that follow run to tv_v at 0x7f0901db.
   */
  public static final int tvClear = 0x7f0901cf;
  public static final int tvEnt = 0x7f0901d0;
  public static final int tv_close = 0x7f0901d1;
  public static final int tv_name = 0x7f0901d2;
  public static final int tv_name_ali = 0x7f0901d3;
  public static final int tv_name_wechat = 0x7f0901d4;
  public static final int tv_phone = 0x7f0901d5;
  public static final int tv_prompt = 0x7f0901d6;
  public static final int tv_test = 0x7f0901d7;
  public static final int tv_tip = 0x7f0901d8;
  public static final int tv_title = 0x7f0901d9;
  public static final int tv_toast_msg = 0x7f0901da;
  public static final int tv_v = 0x7f0901db;
  public static final int uniform = 0x7f0901dc;
  public static final int unlabeled = 0x7f0901dd;
  public static final int up = 0x7f0901de;
  public static final int useLogo = 0x7f0901df;
  public static final int view_bg = 0x7f0901e0;
  public static final int view_offset_helper = 0x7f0901e1;
  public static final int view_tree_lifecycle_owner = 0x7f0901e2;
  public static final int view_tree_saved_state_registry_owner = 0x7f0901e3;
  public static final int view_tree_view_model_store_owner = 0x7f0901e4;
  public static final int visible = 0x7f0901e5;
  public static final int visible_removing_fragment_view_tag = 0x7f0901e6;
  public static final int withText = 0x7f0901e7;
  public static final int wrap = 0x7f0901e8;
  /**
   * wrap_content holds the highest value, 0x7f0901e9, so the lower sixteen bits span 0x0000 to
   * 0x01e9, which is 490 constants in all, matching one value per declared field.
   */
  public static final int wrap_content = 0x7f0901e9;

  /**
   * Private and empty, so no instance is ever created; all access goes through the static fields.
   */
  private R$id() {}
}
