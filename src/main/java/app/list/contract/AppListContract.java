package app.list.contract;

import app.base.BaseContract;

import com.solbeno.red.app.entity.App;
import com.solbeno.red.app.entity.AppRecommend;

import java.util.List;

// Application list contract interface
public interface AppListContract {

    interface View extends BaseContract.ErrorView {
        // Display application list
        void showApps(List<App> apps);

        // Display recommended applications
        void showRecommends(List<AppRecommend> recommends);

        // Display loading state
        void showLoading(boolean isLoading);
    }

    interface Presenter<T> extends BaseContract.ViewLifecycle<T> {
        // Load application list
        void loadAppList(String type, int page);

        // Load application list
        void loadAppListWithLoading(String type, int page, boolean showLoading);

        // Load recommended applications
        void loadRecommendApps();

        // Load applications for the given id
        void loadAppDetail(String appId);

        // Type selection callback
        void onTypeSelected(String type);
    }
}
