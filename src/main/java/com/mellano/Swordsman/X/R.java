package com.mellano.Swordsman.X;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int BgColor=0x7f040003;
        public static final int TextColorBlack=0x7f040000;
        public static final int TextColorRed=0x7f040002;
        public static final int TextColorWhite=0x7f040001;
    }
    public static final class dimen {
        public static final int button_title_H=0x7f050004;
        public static final int button_title_W=0x7f050003;
        public static final int padding_large=0x7f050002;
        public static final int padding_medium=0x7f050001;
        public static final int padding_small=0x7f050000;
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int info=0x7f020001;
        public static final int infoicon=0x7f020002;
        public static final int line=0x7f020003;
        public static final int miq_button01=0x7f020004;
        public static final int miq_button1=0x7f020005;
        public static final int miq_button2=0x7f020006;
        public static final int miq_button_xml=0x7f020007;
        public static final int title=0x7f020008;
    }
    public static final class id {
        public static final int AlipayTitle=0x7f060002;
        public static final int DetailInfoItemCanvas=0x7f060008;
        public static final int WebView=0x7f06000c;
        public static final int body=0x7f06000b;
        public static final int buttomtext=0x7f060003;
        public static final int buyButton=0x7f060001;
        public static final int e_password=0x7f060005;
        public static final int e_username=0x7f060004;
        public static final int infoText=0x7f060006;
        public static final int price=0x7f06000a;
        public static final int subject=0x7f060009;
        public static final int text=0x7f060000;
        public static final int textLayer=0x7f060007;
    }
    public static final class layout {
        public static final int miq_alipay_layer=0x7f030000;
        public static final int miq_button_text=0x7f030001;
        public static final int miq_chuxu_layer=0x7f030002;
        public static final int miq_upcard_layer=0x7f030003;
        public static final int miq_xinyong_layer=0x7f030004;
        public static final int pay=0x7f030005;
        public static final int product_item=0x7f030006;
        public static final int remote_service_binding=0x7f030007;
        public static final int title=0x7f030008;
        public static final int web=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int check_sign_failed=0x7f080004;
        public static final int confirm_install=0x7f080003;
        public static final int confirm_install_hint=0x7f080002;
        public static final int remote_call_failed=0x7f080001;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
