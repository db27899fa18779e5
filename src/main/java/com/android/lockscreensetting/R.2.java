package com.android.lockscreensetting;

public final class R {
	
    public static final class styleable {

        public static final int[] AppsCustomizePagedView;
        public static final int[] CellLayout;
        public static final int[] Cling ;
        public static final int[] Favorite ;
        public static final int[] HandleView ;
        public static final int[] HolographicLinearLayout ;
        public static final int[] Hotseat ;
        public static final int[] MainApp ;
        public static final int[] PagedView ;
        public static final int[] PagedViewIcon ;
        public static final int[] PagedViewWidget ;
        public static final int[] ScreenEdit ;
        public static final int[] StrokedTextView ;
        public static final int[] Workspace ;
        
        static{
        	AppsCustomizePagedView = new int[] { 0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e, 0x7f01001f,0x7f010020, 0x7f010021, 0x7f010022, 0x7f010023, 0x7f010024 };
        	HandleView = new int[] {0x7f010000};
	        Cling = new int[] {0x7f010001};
	        MainApp = new int[] {0x7f010025,0x7f010026, 0x7f010028,0x7f010029,0x7f01002a};
	        Favorite = new int[] { 0x7f010025,0x7f010026,0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b,0x7f01002c, 0x7f01002d, 0x7f01002e,0x7f01002f };
	        CellLayout = new int[] { 0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };
	        Hotseat = new int[] {0x7f010003,0x7f010004};
	        Workspace= new int[] {0x7f010002, 0x7f010003, 0x7f010004};
	        ScreenEdit = new int[] {0x7f010003, 0x7f010004};
	        StrokedTextView = new int[] { 0x7f01000a, 0x7f01000b, 0x7f01000c };
	        HolographicLinearLayout= new int[] {0x7f01000d};
	        PagedViewWidget = new int[] { 0x7f01000e, 0x7f01000f };
	        PagedViewIcon = new int[] { 0x7f01000e, 0x7f01000f, 0x7f010010 };
	        PagedView = new int[] {0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019 };
        }
    }
}
