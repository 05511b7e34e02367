package test.aompfilemanager.alipay.com.testlibrary;

public final class R {
    public static final class string {
        public static final int h5_upload_file = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("string", "h5_upload_file");
        public static final int invalidparam = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("string", "invalidparam");
        public static final int networkbusi = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("string", "networkbusi");
    }

    public static final class layout {
        public static final int activity_page_list = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("layout", "activity_page_list");
        public static final int item_page_image = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("layout", "item_page_image");
    }

    public static final class id {
        public static final int list = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("id", "list");
        public static final int page = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("id", "page");
        public static final int page_index = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("id", "page_index");
        public static final int title_bar = com.mpaas.project.aar.convert.converter.FinalR.invokeRInnerClassIntWithOutException("id", "title_bar");
    }

}
