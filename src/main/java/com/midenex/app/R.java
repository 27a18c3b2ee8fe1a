package com.midenex.app;

public final class R {
    private R() {
    }

    public static final class color {
        public static int bg_canvas = 2131034145;
        public static int bg_card = 2131034146;
        public static int bg_subtle = 2131034147;
        public static int border_light = 2131034148;
        public static int emerald_accent = 2131034205;
        public static int emerald_bg = 2131034206;
        public static int emerald_border = 2131034207;
        public static int ink_muted = 2131034214;
        public static int ink_primary = 2131034215;
        public static int ink_secondary = 2131034216;
        public static int spark_amber = 2131034887;
        public static int spark_orange = 2131034888;
        public static int spark_orange_bg = 2131034889;
        public static int spark_orange_border = 2131034890;
        public static int spark_orange_bright = 2131034891;
        public static int teal_accent = 2131034898;
        public static int white = 2131034901;

        private color() {
        }
    }

    public static final class drawable {
        public static int bg_card_outlined = 2131165305;
        public static int bg_hero_banner = 2131165306;
        public static int bg_input = 2131165307;
        public static int bg_pill_emerald = 2131165308;
        public static int bg_pill_orange = 2131165309;
        public static int ic_back = 2131165324;
        public static int ic_blog = 2131165325;
        public static int ic_contact = 2131165334;
        public static int ic_globe = 2131165335;
        public static int ic_home = 2131165336;
        public static int ic_launcher_background = 2131165338;
        public static int ic_launcher_foreground = 2131165339;
        public static int ic_products = 2131165347;
        public static int ic_services = 2131165349;
        public static int ic_sync = 2131165350;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottomNav = 2131230814;
        public static int btnBack = 2131230819;
        public static int btnBuySoftware = 2131230820;
        public static int btnExploreProducts = 2131230821;
        public static int btnOpenSite = 2131230822;
        public static int btnOpenWeb = 2131230823;
        public static int btnRefreshSync = 2131230824;
        public static int btnReload = 2131230825;
        public static int btnRequestProposal = 2131230826;
        public static int btnSubmitEnquiry = 2131230827;
        public static int btnWebPortal = 2131230828;
        public static int btnWhatsApp = 2131230829;
        public static int etEmail = 2131230912;
        public static int etMessage = 2131230913;
        public static int etName = 2131230914;
        public static int etPhone = 2131230915;
        public static int fragmentContainer = 2131230933;
        public static int homeProductsContainer = 2131230950;
        public static int homeServicesContainer = 2131230951;
        public static int nav_blogs = 2131231041;
        public static int nav_contact = 2131231042;
        public static int nav_home = 2131231043;
        public static int nav_products = 2131231044;
        public static int nav_services = 2131231045;
        public static int progressBar = 2131231100;
        public static int recyclerView = 2131231106;
        public static int swipeRefresh = 2131231176;
        public static int tvBadge = 2131231226;
        public static int tvBody = 2131231227;
        public static int tvCardBadge = 2131231228;
        public static int tvCardDesc = 2131231229;
        public static int tvCardFooterAction = 2131231230;
        public static int tvCardFooterLeft = 2131231231;
        public static int tvCardMetaRight = 2131231232;
        public static int tvCardTitle = 2131231233;
        public static int tvCategory = 2131231234;
        public static int tvContactDetails = 2131231235;
        public static int tvEmptyState = 2131231236;
        public static int tvEnquiryFeedback = 2131231237;
        public static int tvFullDesc = 2131231238;
        public static int tvHeroHeadline = 2131231239;
        public static int tvHeroSubheadline = 2131231240;
        public static int tvListSubtitle = 2131231241;
        public static int tvListTitle = 2131231242;
        public static int tvMeta = 2131231243;
        public static int tvSeeAllProducts = 2131231244;
        public static int tvSeeAllServices = 2131231245;
        public static int tvSpecs = 2131231246;
        public static int tvStoreDomain = 2131231247;
        public static int tvSyncProductCount = 2131231248;
        public static int tvSyncStatus = 2131231249;
        public static int tvTitle = 2131231250;
        public static int tvToolbarTitle = 2131231251;
        public static int tvVersion = 2131231252;
        public static int tvWebTitle = 2131231253;
        public static int webView = 2131231268;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_main = 2131427356;
        public static int activity_product_detail = 2131427357;
        public static int activity_service_detail = 2131427358;
        public static int activity_web_portal = 2131427359;
        public static int fragment_contact = 2131427376;
        public static int fragment_home = 2131427377;
        public static int fragment_list = 2131427378;
        public static int item_card = 2131427381;

        private layout() {
        }
    }

    public static final class menu {
        public static int bottom_nav_menu = 2131558400;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_round = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131755036;
        public static int enquiry_api_url = 2131755055;
        public static int site_url = 2131755175;
        public static int sync_api_url = 2131755177;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_MideNex = 2131821095;

        private style() {
        }
    }
}
