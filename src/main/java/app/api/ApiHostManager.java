/*
 * Holds the API host in use and builds base and API URLs from it. When the host is empty it is
 * read lazily from the manifest meta-data key app_host, and switchHost can replace it with one of
 * the fixed fallback hosts.
 */
package app.api;

import android.text.TextUtils;

import app.config2.AppUtils;

import com.solbeno.red.Book;

public class ApiHostManager {

    public static volatile ApiHostManager instance = null;

    /**
     * 备用的多域名
     */
    public String[] hosts = new String[]{
            "api1.service.example",
            "api2.service.example",
            "api3.service.example",
            "api4.service.example",
            "api5.service.example",
            "api6.service.example",
            "api7.service.example",
            "api8.service.example",
            "api9.service.example",
            "api10.service.example",
    };

    public String currentHost;

    public static ApiHostManager getInstance() {
        synchronized (ApiHostManager.class) {
            if (instance == null)
                instance = new ApiHostManager();
        }
        return instance;
    }

    public String getCurrentHost() {
        if (TextUtils.isEmpty(currentHost)) {
             currentHost = AppUtils.getInstance().getMetaData(Book.getInstance().getContext(), "app_host");
        }
        return currentHost;
    }

    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    public String getApiUrl() {
        return getBaseUrl() + "/api/";
    }

    public String getBaseUrl() {
        return "https://" + getCurrentHost();
    }

    /**
     * Indexes past the end are clamped to the last host; a negative index is not clamped and makes
     * the array access throw.
     */
    public void switchHost(int index) {
        if(index >= hosts.length){
            index = hosts.length - 1;
        }
        setCurrentHost(hosts[index]);
    }


}
