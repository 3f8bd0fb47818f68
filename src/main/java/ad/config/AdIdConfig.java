package ad.config;

/**
 * 各广告平台的应用 id：非空表示该平台已接入，其错误码才会上报（AdReporter.reportErrorCode）。
 * ttId = 穿山甲(Pangle)，tsId = 广点通(GDT)，ksId = 快手。
 */
public class AdIdConfig {
    public static String ttId = "";
    public static String tsId = "";
    public static String ksId = "";
}
