package bradezo.dino.coloring;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int cycle_7 = 2130771992;
        public static int scale = 2130772013;
        public static int shake = 2130772014;

        private anim() {
        }
    }

    public static final class attr {
        public static int metaButtonBarButtonStyle = 2130903790;
        public static int metaButtonBarStyle = 2130903791;
        public static int strokeColor = 2130903998;
        public static int strokeWidthAnim = 2130904000;

        private attr() {
        }
    }

    public static final class color {
        public static int background_color_boy_item = 2131034141;
        public static int black_overlay = 2131034146;
        public static int button_color_start = 2131034157;
        public static int colorAccent = 2131034164;
        public static int grid_state_focused = 2131034222;
        public static int grid_state_pressed = 2131034223;
        public static int hideable_text_color = 2131034224;

        private color() {
        }
    }

    public static final class drawable {
        public static int background = 2131165315;
        public static int background1 = 2131165316;
        public static int blank_page = 2131165763;
        public static int button_blank = 2131165328;
        public static int button_coloring_pages = 2131165329;
        public static int button_help = 2131165330;
        public static int circle = 2131165332;
        public static int color_big = 2131165336;
        public static int color_fill = 2131165337;
        public static int color_small = 2131165338;
        public static int empty = 2131165363;
        public static int empty_photo = 2131165364;
        public static int eraser = 2131165365;
        public static int icon = 2131165381;
        public static int images = 2131165382;
        public static int lock = 2131165383;
        public static int magic = 2131165395;
        public static int mc = 2131165406;
        public static int newj = 2131165445;
        public static int no_ads = 2131165446;
        public static int p1 = 2131165461;
        public static int p10 = 2131165462;
        public static int p11 = 2131165463;
        public static int p12 = 2131165464;
        public static int p13 = 2131165465;
        public static int p14 = 2131165466;
        public static int p15 = 2131165467;
        public static int p16 = 2131165468;
        public static int p17 = 2131165469;
        public static int p18 = 2131165470;
        public static int p19 = 2131165471;
        public static int p2 = 2131165472;
        public static int p20 = 2131165473;
        public static int p21 = 2131165474;
        public static int p22 = 2131165475;
        public static int p23 = 2131165476;
        public static int p24 = 2131165477;
        public static int p25 = 2131165478;
        public static int p26 = 2131165479;
        public static int p27 = 2131165480;
        public static int p28 = 2131165481;
        public static int p29 = 2131165482;
        public static int p3 = 2131165483;
        public static int p30 = 2131165484;
        public static int p31 = 2131165485;
        public static int p32 = 2131165486;
        public static int p33 = 2131165487;
        public static int p34 = 2131165488;
        public static int p35 = 2131165489;
        public static int p36 = 2131165490;
        public static int p37 = 2131165491;
        public static int p38 = 2131165492;
        public static int p39 = 2131165493;
        public static int p4 = 2131165494;
        public static int p40 = 2131165495;
        public static int p41 = 2131165496;
        public static int p42 = 2131165497;
        public static int p43 = 2131165498;
        public static int p44 = 2131165499;
        public static int p45 = 2131165500;
        public static int p46 = 2131165501;
        public static int p47 = 2131165502;
        public static int p48 = 2131165503;
        public static int p49 = 2131165504;
        public static int p5 = 2131165505;
        public static int p50 = 2131165506;
        public static int p51 = 2131165507;
        public static int p52 = 2131165508;
        public static int p53 = 2131165509;
        public static int p54 = 2131165510;
        public static int p55 = 2131165511;
        public static int p56 = 2131165512;
        public static int p57 = 2131165513;
        public static int p58 = 2131165514;
        public static int p59 = 2131165515;
        public static int p6 = 2131165516;
        public static int p60 = 2131165517;
        public static int p61 = 2131165518;
        public static int p62 = 2131165519;
        public static int p63 = 2131165520;
        public static int p64 = 2131165521;
        public static int p65 = 2131165522;
        public static int p66 = 2131165523;
        public static int p7 = 2131165524;
        public static int p8 = 2131165525;
        public static int p9 = 2131165526;
        public static int pattern1 = 2131165527;
        public static int pattern10 = 2131165528;
        public static int pattern11 = 2131165529;
        public static int pattern12 = 2131165530;
        public static int pattern13 = 2131165531;
        public static int pattern14 = 2131165532;
        public static int pattern15 = 2131165533;
        public static int pattern16 = 2131165534;
        public static int pattern17 = 2131165535;
        public static int pattern18 = 2131165536;
        public static int pattern19 = 2131165537;
        public static int pattern2 = 2131165538;
        public static int pattern20 = 2131165539;
        public static int pattern21 = 2131165540;
        public static int pattern22 = 2131165541;
        public static int pattern23 = 2131165542;
        public static int pattern24 = 2131165543;
        public static int pattern25 = 2131165544;
        public static int pattern26 = 2131165545;
        public static int pattern27 = 2131165546;
        public static int pattern28 = 2131165547;
        public static int pattern29 = 2131165548;
        public static int pattern3 = 2131165549;
        public static int pattern30 = 2131165550;
        public static int pattern31 = 2131165551;
        public static int pattern32 = 2131165552;
        public static int pattern33 = 2131165553;
        public static int pattern34 = 2131165554;
        public static int pattern35 = 2131165555;
        public static int pattern36 = 2131165556;
        public static int pattern37 = 2131165557;
        public static int pattern38 = 2131165558;
        public static int pattern39 = 2131165559;
        public static int pattern4 = 2131165560;
        public static int pattern40 = 2131165561;
        public static int pattern41 = 2131165562;
        public static int pattern42 = 2131165563;
        public static int pattern43 = 2131165564;
        public static int pattern44 = 2131165565;
        public static int pattern45 = 2131165566;
        public static int pattern46 = 2131165567;
        public static int pattern47 = 2131165568;
        public static int pattern48 = 2131165569;
        public static int pattern49 = 2131165570;
        public static int pattern5 = 2131165571;
        public static int pattern50 = 2131165572;
        public static int pattern51 = 2131165573;
        public static int pattern52 = 2131165574;
        public static int pattern53 = 2131165575;
        public static int pattern54 = 2131165576;
        public static int pattern55 = 2131165577;
        public static int pattern56 = 2131165578;
        public static int pattern57 = 2131165579;
        public static int pattern58 = 2131165580;
        public static int pattern59 = 2131165581;
        public static int pattern6 = 2131165582;
        public static int pattern60 = 2131165583;
        public static int pattern61 = 2131165584;
        public static int pattern62 = 2131165585;
        public static int pattern63 = 2131165586;
        public static int pattern64 = 2131165587;
        public static int pattern65 = 2131165588;
        public static int pattern66 = 2131165589;
        public static int pattern67 = 2131165590;
        public static int pattern68 = 2131165591;
        public static int pattern69 = 2131165592;
        public static int pattern7 = 2131165593;
        public static int pattern70 = 2131165594;
        public static int pattern71 = 2131165595;
        public static int pattern72 = 2131165596;
        public static int pattern73 = 2131165597;
        public static int pattern74 = 2131165598;
        public static int pattern75 = 2131165599;
        public static int pattern76 = 2131165600;
        public static int pattern77 = 2131165601;
        public static int pattern78 = 2131165602;
        public static int pattern79 = 2131165603;
        public static int pattern8 = 2131165604;
        public static int pattern80 = 2131165605;
        public static int pattern9 = 2131165606;
        public static int pencil1 = 2131165607;
        public static int pencil2 = 2131165608;
        public static int pencil3 = 2131165609;
        public static int photogrid_list_selector = 2131165610;
        public static int save = 2131165611;
        public static int setting = 2131165612;
        public static int shader1 = 2131165613;
        public static int shader10 = 2131165614;
        public static int shader100 = 2131165615;
        public static int shader101 = 2131165616;
        public static int shader102 = 2131165617;
        public static int shader103 = 2131165618;
        public static int shader104 = 2131165619;
        public static int shader105 = 2131165620;
        public static int shader106 = 2131165621;
        public static int shader107 = 2131165622;
        public static int shader108 = 2131165623;
        public static int shader109 = 2131165624;
        public static int shader11 = 2131165625;
        public static int shader110 = 2131165626;
        public static int shader111 = 2131165627;
        public static int shader112 = 2131165628;
        public static int shader113 = 2131165629;
        public static int shader114 = 2131165630;
        public static int shader115 = 2131165631;
        public static int shader116 = 2131165632;
        public static int shader117 = 2131165633;
        public static int shader118 = 2131165634;
        public static int shader119 = 2131165635;
        public static int shader12 = 2131165636;
        public static int shader120 = 2131165637;
        public static int shader121 = 2131165638;
        public static int shader122 = 2131165639;
        public static int shader123 = 2131165640;
        public static int shader124 = 2131165641;
        public static int shader125 = 2131165642;
        public static int shader126 = 2131165643;
        public static int shader127 = 2131165644;
        public static int shader128 = 2131165645;
        public static int shader129 = 2131165646;
        public static int shader13 = 2131165647;
        public static int shader130 = 2131165648;
        public static int shader131 = 2131165649;
        public static int shader132 = 2131165650;
        public static int shader133 = 2131165651;
        public static int shader134 = 2131165652;
        public static int shader135 = 2131165653;
        public static int shader136 = 2131165654;
        public static int shader137 = 2131165655;
        public static int shader138 = 2131165656;
        public static int shader14 = 2131165657;
        public static int shader15 = 2131165658;
        public static int shader16 = 2131165659;
        public static int shader17 = 2131165660;
        public static int shader18 = 2131165661;
        public static int shader19 = 2131165662;
        public static int shader2 = 2131165663;
        public static int shader20 = 2131165664;
        public static int shader21 = 2131165665;
        public static int shader22 = 2131165666;
        public static int shader23 = 2131165667;
        public static int shader24 = 2131165668;
        public static int shader25 = 2131165669;
        public static int shader26 = 2131165670;
        public static int shader27 = 2131165671;
        public static int shader28 = 2131165672;
        public static int shader29 = 2131165673;
        public static int shader3 = 2131165674;
        public static int shader30 = 2131165675;
        public static int shader31 = 2131165676;
        public static int shader32 = 2131165677;
        public static int shader33 = 2131165678;
        public static int shader34 = 2131165679;
        public static int shader35 = 2131165680;
        public static int shader36 = 2131165681;
        public static int shader37 = 2131165682;
        public static int shader38 = 2131165683;
        public static int shader39 = 2131165684;
        public static int shader4 = 2131165685;
        public static int shader40 = 2131165686;
        public static int shader41 = 2131165687;
        public static int shader42 = 2131165688;
        public static int shader43 = 2131165689;
        public static int shader44 = 2131165690;
        public static int shader45 = 2131165691;
        public static int shader46 = 2131165692;
        public static int shader47 = 2131165693;
        public static int shader48 = 2131165694;
        public static int shader49 = 2131165695;
        public static int shader5 = 2131165696;
        public static int shader50 = 2131165697;
        public static int shader51 = 2131165698;
        public static int shader52 = 2131165699;
        public static int shader53 = 2131165700;
        public static int shader54 = 2131165701;
        public static int shader55 = 2131165702;
        public static int shader56 = 2131165703;
        public static int shader57 = 2131165704;
        public static int shader58 = 2131165705;
        public static int shader59 = 2131165706;
        public static int shader6 = 2131165707;
        public static int shader60 = 2131165708;
        public static int shader61 = 2131165709;
        public static int shader62 = 2131165710;
        public static int shader63 = 2131165711;
        public static int shader64 = 2131165712;
        public static int shader65 = 2131165713;
        public static int shader66 = 2131165714;
        public static int shader67 = 2131165715;
        public static int shader68 = 2131165716;
        public static int shader69 = 2131165717;
        public static int shader7 = 2131165718;
        public static int shader70 = 2131165719;
        public static int shader71 = 2131165720;
        public static int shader72 = 2131165721;
        public static int shader73 = 2131165722;
        public static int shader74 = 2131165723;
        public static int shader75 = 2131165724;
        public static int shader76 = 2131165725;
        public static int shader77 = 2131165726;
        public static int shader78 = 2131165727;
        public static int shader79 = 2131165728;
        public static int shader8 = 2131165729;
        public static int shader80 = 2131165730;
        public static int shader81 = 2131165731;
        public static int shader82 = 2131165732;
        public static int shader83 = 2131165733;
        public static int shader84 = 2131165734;
        public static int shader85 = 2131165735;
        public static int shader86 = 2131165736;
        public static int shader87 = 2131165737;
        public static int shader88 = 2131165738;
        public static int shader89 = 2131165739;
        public static int shader9 = 2131165740;
        public static int shader90 = 2131165741;
        public static int shader91 = 2131165742;
        public static int shader92 = 2131165743;
        public static int shader93 = 2131165744;
        public static int shader94 = 2131165745;
        public static int shader95 = 2131165746;
        public static int shader96 = 2131165747;
        public static int shader97 = 2131165748;
        public static int shader98 = 2131165749;
        public static int shader99 = 2131165750;
        public static int shader_big = 2131165751;
        public static int shader_small = 2131165752;
        public static int share = 2131165753;
        public static int sound_off = 2131165754;
        public static int sound_on = 2131165755;
        public static int texture2 = 2131165757;
        public static int tile = 2131165758;
        public static int transparent = 2131165761;
        public static int undo = 2131165762;

        private drawable() {
        }
    }

    public static final class id {
        public static int Blank = 2131230723;
        public static int ColoringPage = 2131230725;
        public static int LinearLayout01 = 2131230727;
        public static int TitleText = 2131230737;
        public static int ad = 2131230792;
        public static int blank = 2131230826;
        public static int col1 = 2131230853;
        public static int col2 = 2131230854;
        public static int col3 = 2131230855;
        public static int color1 = 2131230857;
        public static int color2 = 2131230858;
        public static int color3 = 2131230859;
        public static int control_view = 2131230866;
        public static int curr_action = 2131230871;
        public static int dress_view = 2131230900;
        public static int eraser = 2131230914;
        public static int gridview = 2131230939;
        public static int help = 2131230943;
        public static int horizontalScrollView1 = 2131230948;
        public static int image = 2131230955;
        public static int images = 2131230956;
        public static int magic = 2131230977;
        public static int main = 2131230978;
        public static int mode = 2131231007;
        public static int myLayout = 2131231039;
        public static int np = 2131231054;
        public static int pattern = 2131231085;
        public static int puzzle = 2131231094;
        public static int rain = 2131231096;
        public static int rainbow = 2131231097;
        public static int recycler_view = 2131231100;
        public static int save = 2131231109;
        public static int scroll_view = 2131231119;
        public static int share = 2131231134;
        public static int transapency = 2131231209;
        public static int transpar = 2131231217;
        public static int transpar_button = 2131231218;
        public static int undo = 2131231221;

        private id() {
        }
    }

    public static final class layout {
        public static int blank = 2131427359;
        public static int blank_noad = 2131427360;
        public static int brush_size = 2131427363;
        public static int choose_book = 2131427364;
        public static int choose_book_noad = 2131427365;
        public static int help_layout = 2131427383;
        public static int main = 2131427389;
        public static int main_noad = 2131427390;
        public static int open = 2131427453;
        public static int row_layout = 2131427454;
        public static int transparency = 2131427460;

        private layout() {
        }
    }

    public static final class raw {
        public static int keep = 2131623936;
        public static int p1 = 2131623938;
        public static int p10 = 2131623939;
        public static int p11 = 2131623940;
        public static int p12 = 2131623941;
        public static int p13 = 2131623942;
        public static int p14 = 2131623943;
        public static int p15 = 2131623944;
        public static int p16 = 2131623945;
        public static int p17 = 2131623946;
        public static int p18 = 2131623947;
        public static int p19 = 2131623948;
        public static int p2 = 2131623949;
        public static int p20 = 2131623950;
        public static int p21 = 2131623951;
        public static int p22 = 2131623952;
        public static int p23 = 2131623953;
        public static int p24 = 2131623954;
        public static int p25 = 2131623955;
        public static int p26 = 2131623956;
        public static int p27 = 2131623957;
        public static int p28 = 2131623958;
        public static int p29 = 2131623959;
        public static int p3 = 2131623960;
        public static int p30 = 2131623961;
        public static int p31 = 2131623962;
        public static int p32 = 2131623963;
        public static int p33 = 2131623964;
        public static int p34 = 2131623965;
        public static int p35 = 2131623966;
        public static int p36 = 2131623967;
        public static int p37 = 2131623968;
        public static int p38 = 2131623969;
        public static int p39 = 2131623970;
        public static int p4 = 2131623971;
        public static int p40 = 2131623972;
        public static int p41 = 2131623973;
        public static int p42 = 2131623974;
        public static int p43 = 2131623975;
        public static int p44 = 2131623976;
        public static int p45 = 2131623977;
        public static int p46 = 2131623978;
        public static int p47 = 2131623979;
        public static int p48 = 2131623980;
        public static int p49 = 2131623981;
        public static int p5 = 2131623982;
        public static int p50 = 2131623983;
        public static int p51 = 2131623984;
        public static int p52 = 2131623985;
        public static int p53 = 2131623986;
        public static int p54 = 2131623987;
        public static int p55 = 2131623988;
        public static int p56 = 2131623989;
        public static int p57 = 2131623990;
        public static int p58 = 2131623991;
        public static int p59 = 2131623992;
        public static int p6 = 2131623993;
        public static int p60 = 2131623994;
        public static int p61 = 2131623995;
        public static int p62 = 2131623996;
        public static int p63 = 2131623997;
        public static int p64 = 2131623998;
        public static int p65 = 2131623999;
        public static int p66 = 2131624000;
        public static int p7 = 2131624001;
        public static int p8 = 2131624002;
        public static int p9 = 2131624003;
        public static int sound = 2131624004;
        public static int white = 2131624005;

        private raw() {
        }
    }

    public static final class string {
        public static int app_name = 2131689501;
        public static int color_button_desc = 2131689513;
        public static int cur_action_desc = 2131689533;
        public static int default_web_client_id = 2131689534;
        public static int erase_button_desc = 2131689535;
        public static int erase_msg = 2131689536;
        public static int exit_msg = 2131689539;
        public static int exit_msg_coloring = 2131689540;
        public static int firebase_database_url = 2131689547;
        public static int gcm_defaultSenderId = 2131689548;
        public static int general_desc = 2131689549;
        public static int google_api_key = 2131689550;
        public static int google_app_id = 2131689551;
        public static int google_crash_reporting_api_key = 2131689552;
        public static int google_storage_bucket = 2131689553;
        public static int images_button_desc = 2131689556;
        public static int img_saved = 2131689557;
        public static int img_not_saved = 2131689558;
        public static int magic_button_desc = 2131689575;
        public static int mode_button_desc = 2131689598;
        public static int no_ad_msg = 2131689664;
        public static int no_ad_title = 2131689665;
        public static int no_msg = 2131689666;
        public static int ok_msg = 2131689678;
        public static int project_id = 2131689684;
        public static int rainbow_button_desc = 2131689685;
        public static int request_write_permission = 2131689686;
        public static int request_write_permission2 = 2131689687;
        public static int save_button_desc = 2131689695;
        public static int share_button_desc = 2131689700;
        public static int transparency_button_desc = 2131689704;
        public static int undo_button_desc = 2131689705;
        public static int unlock_brush_msg = 2131689706;
        public static int unlock_brush_title = 2131689707;
        public static int unlock_image_msg = 2131689708;
        public static int unlock_image_title = 2131689709;
        public static int yes_msg = 2131689711;

        private string() {
        }
    }

    public static final class style {
        public static int AppTextAppearance_Button = 2131755019;
        public static int AppTheme = 2131755020;
        public static int AppTheme_Picker = 2131755021;
        public static int ButtonBar = 2131755298;
        public static int ButtonBarButton = 2131755299;
        public static int CustomShowcaseTheme = 2131755303;
        public static int FullscreenTheme = 2131755304;
        public static int MyMaterialTheme = 2131755325;
        public static int PhotoGridLayout = 2131755326;
        public static int Theme_ColoringPagesHdNoAds = 2131755574;
        public static int TranslucentTheme = 2131755770;

        private style() {
        }
    }

    public static final class styleable {
        public static int AnimatedPathView_strokeColor = 0;
        public static int AnimatedPathView_strokeWidthAnim = 1;
        public static int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
        public static int ButtonBarContainerTheme_metaButtonBarStyle = 1;
        public static int[] AnimatedPathView = {2130903998, 2130904000};
        public static int[] ButtonBarContainerTheme = {2130903790, 2130903791};

        private styleable() {
        }
    }

    public static final class xml {
        public static int backup_rules = 2131886080;
        public static int data_extraction_rules = 2131886081;
        public static int provider_paths = 2131886084;

        private xml() {
        }
    }
}
