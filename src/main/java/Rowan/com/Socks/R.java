package Rowan.com.Socks;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int adress=0x7f020000;
        public static final int baltakojine=0x7f020001;
         public static final int banner=0x7f020002;
        public static final int button_cartas_black=0x7f020003;
        public static final int button_condition=0x7f020004;
        public static final int button_custom=0x7f020005;
        public static final int button_minus=0x7f020006;
        public static final int button_pay=0x7f020007;
        public static final int button_plus=0x7f020008;
        public static final int button_truck=0x7f020009;
        public static final int button_varna=0x7f02000a;
        public static final int cartas=0x7f02000b;
        public static final int cartass=0x7f02000c;
        public static final int checkgo=0x7f02000d;
        public static final int checkgodu=0x7f02000e;
        public static final int checkwhite=0x7f02000f;
        
        public static final int checkwhitemin=0x7f020010;
        public static final int crbanner2=0x7f020011;
        public static final int flag=0x7f020012;
        public static final int ic_launcher=0x7f020013;
        public static final int kojines=0x7f020014;
        public static final int kojines33=0x7f020015;
        public static final int kojinesketurivienas=0x7f020016;
        public static final int listblackone=0x7f020017;
        public static final int minus=0x7f020018;
        public static final int minusblue=0x7f020019;
        public static final int minuss=0x7f02001a;
        public static final int minusspilkas=0x7f02001b;
        public static final int pay=0x7f02001c;
        public static final int payblue=0x7f02001d;
        public static final int plus=0x7f02001e;
        public static final int plusblue=0x7f02001f;
        public static final int pluss=0x7f020020;
        public static final int plusspilkas=0x7f020021;
        
        public static final int selectcartmin=0x7f020022;
        public static final int shippingpaydu=0x7f020023;
        public static final int shippingpays=0x7f020024;
        public static final int shippingwhite=0x7f020025;
        public static final int shippingwhitemin=0x7f020026;
        public static final int shopingcart=0x7f020027;
        public static final int shopingcartblack=0x7f020028;
        public static final int shopingcartblue=0x7f020029;
        public static final int shopingcartsmall=0x7f02002a;
        public static final int shoppingbasketicon=0x7f02002b;
        public static final int singlebanner2=0x7f02002c;
        public static final int sockswhite=0x7f02002d;
        public static final int terms=0x7f02002e;
        public static final int termstwo=0x7f02002f;
        public static final int truckblack=0x7f020030;
        public static final int truckblue=0x7f020031;
        public static final int trucksmall=0x7f020032;
        public static final int varna=0x7f020033;
        public static final int varnablue=0x7f020034;
    }
    public static final class id {
        public static final int ButtonAddToCart=0x7f060029;
        public static final int Buttonagreement=0x7f06000f;
        public static final int Buttoncoins1=0x7f060011;
        
        public static final int Buttoncoins111=0x7f060001;
        public static final int Buttoncoinsblacklist=0x7f060013;
        public static final int Buttonship=0x7f060002;
        public static final int Buttonship111=0x7f060014;
        public static final int Buttontextcart=0x7f06002b;
        public static final int ImageViewItem=0x7f060018;
        public static final int ImageViewProduct=0x7f06001f;
       
        public static final int LinearLayoutHeader=0x7f06001e;
        public static final int LinearLayoutItem=0x7f060016;
        public static final int ListViewCatalog=0x7f060015;
        public static final int RateTitle=0x7f060025;
        public static final int SpinMeasure=0x7f060027;
        public static final int SpinRate=0x7f060028;
        public static final int TextView01=0x7f06001a;
        public static final int TextView11=0x7f060030;
        public static final int TextViewItem=0x7f060019;
        public static final int TextViewProductDetails=0x7f060023;
        public static final int TextViewProductPrice=0x7f060021;
        public static final int TextViewProductTitle=0x7f060020;
        public static final int TextViewSubtotal=0x7f06002c;
        public static final int TextViewTerms=0x7f06002f;
        public static final int buttonbanner=0x7f06002e;
        public static final int check=0x7f060003;
        
        public static final int check4=0x7f06000d;
        public static final int checkText=0x7f060004;
        public static final int checkText2=0x7f06000e;
        public static final int chkIose=0x7f060005;
        public static final int chkIose22=0x7f060010;
        public static final int editadress=0x7f06000b;
        public static final int editcountry=0x7f060009;
        public static final int editemail=0x7f060007;
        
        public static final int editpostcode=0x7f06000c;
        public static final int editreceivername=0x7f060008;
        public static final int edittown=0x7f06000a;
        public static final int emptyness=0x7f060006;
        public static final int itemHelp=0x7f060031;
        public static final int itemPurge=0x7f060032;
        public static final int itemTimeline=0x7f060033;
        public static final int linearLayoutAddLayout=0x7f060026;
        public static final int linearLayoutAddLayout2=0x7f06002a;
        public static final int linearLayoutAddLayout3=0x7f060000;
        public static final int linearLayoutAddLayout4=0x7f060024;
        public static final int linearLayoutAddLayoutcatalog=0x7f060012;
        public static final int linearLayoutDetails=0x7f060017;
        public static final int linearLayoutQuantity=0x7f06001b;
        public static final int textViewCurrentlyInCart=0x7f060022;
        public static final int textViewPrice=0x7f06001c;
        public static final int textViewQuantity=0x7f06001d;
        public static final int widget30=0x7f06002d;
    }
    public static final class layout {
        public static final int adresas=0x7f030000;
        public static final int catalog=0x7f030001;
        public static final int item=0x7f030002;
        
        public static final int main=0x7f030003;
        public static final int productdetails=0x7f030004;
        public static final int shoppingcart=0x7f030005;
        public static final int status=0x7f030006;
        public static final int terms=0x7f030007;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int hello=0x7f040000;
    }
}
