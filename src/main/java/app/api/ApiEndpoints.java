/*
 * Builds the full request URLs for the app's server calls by joining a host prefix read from
 * ApiHostManager with a fixed relative path, and also holds shared message strings and numeric
 * constants. A single shared instance is created lazily through getInstance. Each getter reads the
 * host afresh on every call, so a host changed in ApiHostManager applies to the next URL built.
 * Most getters append cartoonPath and then one path field to getApiUrl, while a few use getBaseUrl
 * or their own literal suffix instead.
 */
package app.api;

/**
 * API 端点路径。
 */
public class ApiEndpoints {

    /**
     * Public and volatile: the volatile write lets the double-checked read in getInstance see a
     * fully built object, but any caller can also assign or clear this field directly.
     */
    public static volatile ApiEndpoints instance;

    /**
     * Double-checked locking: the unsynchronized null test keeps later calls lock-free, and the
     * second test inside the lock stops two threads that both saw null from each building an
     * instance.
     */
    public static ApiEndpoints getInstance() {
        if (instance == null) {
            synchronized (ApiEndpoints.class) {
                if (instance == null) {
                    instance = new ApiEndpoints();
                }
            }
        }
        return instance;
    }
    /**
     * Path fields are public and non-final, so assigning one changes every URL built from it
     * afterwards. Parts are joined with no separator added; for example getConfigUrl appends
     * "cartoon/" then "get_config", giving getApiUrl() followed directly by "cartoon/get_config".
     */
    public String cartoonPath = "cartoon/";
    public String configPath = "get_config";
    public String guestLoginPath = "guest_login";
    public String userInfoPath = "get_user_info";
    public String itemAdvPath = "item_adv";
    public String recommendPath = "recommend";
    public String recommendListPath = "recommendList";
    public String softListPath = "softList";
    public String novelViewPath = "novelView";
    public String novelTypeListPath = "novelTypeList";
    public String detailPath = "detail";
    public String collectPath = "collect";
    public String nextChapterPath = "next_chapter";
    public String addRecordPath = "addRecord";
    public String cartoonIndexPath = "cartoon_index";
    public String cartoonListPath = "cartoon_list";
    public String cartoonDetailPath = "cartoon_detail";
    public String cartoonChapterPath = "cartoon_chapter";
    public String turnPagePath = "turn_page";
    public String cartoonFollowPath = "cartoon_follow";
    public String cartoonUpPath = "cartoon_up";
    public String cartoonLikePath = "cartoon_like";
    public String cartoonFollowListPath = "cartoon_follow_list";
    public String chapterMorePath = "chapter_more";
    public String addVideoNumPath = "add_video_num";
    public String chapterAdvPath = "chapter_adv";
    public String versionComparePath = "version_compare";


    /**
     * Unlike the cartoon getters, this one skips cartoonPath and appends the literal
     * "user/guide_ad" to getApiUrl.
     */
    public String getGuideAdUrl() {
        return ApiHostManager.getInstance().getApiUrl() + "user/guide_ad";
    }

    /**
     * Built on getBaseUrl rather than getApiUrl, with its own leading slash, so the result is
     * whatever that method returns followed by "/pmuplogs.json".
     */
    public String getPmUpLogsUrl() {
        return ApiHostManager.getInstance().getBaseUrl() + "/pmuplogs.json";
    }

    /**
     * Same base and joining as getPmUpLogsUrl; only the suffix "/uv.json" differs.
     */
    public String getUvUrl() {
        return ApiHostManager.getInstance().getBaseUrl() + "/uv.json";
    }

    public String getSoftListUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + softListPath;
    }

    public String getConfigUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + configPath;
    }

    //推荐通道
    public String getRecommendUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + recommendPath;
    }

    //推荐漫画列表
    public String getRecommendListUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + recommendListPath;
    }

    //游客登陆
    public String getGuestLoginUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + guestLoginPath;
    }

    //小说通道
    public String getNovelTypeListUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + novelTypeListPath;
    }

    //收藏漫画
    public String getCollectUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + collectPath;
    }

    //添加历史记录
    public String getAddRecordUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + addRecordPath;
    }

    public String getDetailUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + detailPath;
    }

    //小说阅读
    public String getNovelViewUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + novelViewPath;
    }

    //跳到下一集 下一章节
    public String getNextChapterUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + nextChapterPath;
    }

    public String getChapterAdvUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + chapterAdvPath;
    }

    public String getCartoonChapterUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonChapterPath;
    }

    public String getTurnPageUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + turnPagePath;
    }

    public String getChapterMoreUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + chapterMorePath;
    }

    //添加看漫次数
    public String getAddVideoNumUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + addVideoNumPath;
    }

    // 漫画详情
    public String getCartoonDetailUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonDetailPath;
    }

    //漫画追漫操作
    public String getCartoonFollowUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonFollowPath;
    }

    //我的追漫列表
    public String getCartoonFollowListUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonFollowListPath;
    }

    ///漫画首页
    public String getCartoonIndexUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonIndexPath;
    }

    //漫画点赞
    public String getCartoonLikeUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonLikePath;
    }

    public String getCartoonListUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonListPath;
    }

    public String getCartoonUpUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + cartoonUpPath;
    }

    //登陆用户详情
    public String getUserInfoUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + userInfoPath;
    }

    //漫画列表列表栏广告
    public String getItemAdvUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + itemAdvPath;
    }


    public String getVersionCompareUrl() {
        return ApiHostManager.getInstance().getApiUrl() + cartoonPath + versionComparePath;
    }


    /**
     * User-facing texts: the first reports a failed request and asks the user to check the network
     * state, the second says the server returned data in an incorrect format.
     */
    public static final String MSG_NETWORK_ERROR = "请求失败,请检查网络状态";
    public static final String MSG_BAD_RESPONSE = "服务器返回数据格式不正确";

    /**
     * Each of these names repeats its own value, so the name carries nothing beyond the number
     * itself.
     */
    public static final int CODE_208 = 208;
    public static final int CODE_308 = 308;
    public static final int CODE_408 = 408;
    public static final int CODE_508 = 508;
    public static final int CODE_608 = 608;
    public static final int CODE_708 = 708;
    public static final int CODE_1702 = 1702;
    public static final int CODE_3002 = 3002;
    public static final int CODE_3001 = 3001;
    public static final int CODE_3007 = 3007;
    public static final int CODE_3008 = 3008;
    public static final int CODE_4000 = 4000;
    public static final String EMPTY_1 = "";
    public static final String EMPTY_2 = "";
    public static final String GUIDE_AD_KEY = "guide_ad";
    /**
     * STATUS_ONE and STATUS_ONE_B both hold 1, so any value equal to one of them is always equal
     * to the other.
     */
    public static final int STATUS_NEG_TWO = -2;
    public static final int STATUS_NEG_ONE = -1;
    public static final int STATUS_ONE = 1;
    public static final int STATUS_ZERO = 0;
    public static final int STATUS_ONE_B = 1;


}
