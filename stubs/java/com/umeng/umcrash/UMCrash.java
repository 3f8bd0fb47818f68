// Stand-in for the Umeng crash SDK (com.umeng.umcrash.UMCrash), written from the app's calls
// (AdReporter). It records and sends nothing.
package com.umeng.umcrash;

public class UMCrash {

    public static void generateCustomLog(String log, String type) {
    }
}
