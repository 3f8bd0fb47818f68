/*
 * Starts the rewarded-video screen and returns an Observable for its result. Nothing happens until
 * that Observable is subscribed. On subscription a fresh PublishSubject becomes the shared
 * subject, RewardActivity is launched with type, scene and setScene extras, and the subscriber
 * receives whatever is later pushed into that subject. The result listener and the active flag are
 * shared state that other code sets and reads; InterstitialScheduler skips interstitials while
 * active is true.
 */
package ad.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solbeno.red.Book;
import com.solbeno.red.mode.activity.RewardActivity;
import com.solbeno.red.mode.data.PostConfig;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.PublishSubject;

public final class RewardLauncher {
    public static volatile RewardLauncher instance;
    public PublishSubject<PostConfig> subject;
    public boolean active;
    public String scene;
    public RewardListener listener;

    public static RewardLauncher getInstance() {
        if (instance == null) {
            synchronized (RewardLauncher.class) {
                if (instance == null) {
                    instance = new RewardLauncher();
                }
            }
        }
        return instance;
    }

    public String getScene() {
        return scene;
    }

    /**
     * Creates a subject if none exists yet; once a subscription to startReward has run, this
     * returns the subject that subscriber is listening to.
     */
    public PublishSubject<PostConfig> getSubject() {
        if (subject == null) {
            subject = PublishSubject.create();
        }
        return subject;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Does nothing if no listener was set or clearListener has already run.
     */
    public void notifyResult(boolean success) {
        if (null != listener) {
            listener.onResult(success);
        }
    }

    public void clearListener() {
        listener = null;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Observable<PostConfig> startReward(final Context context, final String type, final String scene, final int setScene, RewardListener listener) {
        // Returns null rather than an Observable here, so callers must check before subscribing.
        if (null == context || TextUtils.isEmpty(type)) {
            return null;
        }
        // The listener is replaced right away, even if the returned Observable is never
        // subscribed.
        this.listener = listener;
        return Observable.just("")
                .concatMap(new Func1<String, Observable<? extends PostConfig>>() {
                    @Override
                    public Observable<? extends PostConfig> call(String item) {
                        // Each subscription stores a new subject over the shared one, so a later
                        // subscription cuts an earlier subscriber off from results pushed
                        // afterwards.
                        subject = PublishSubject.create();

                        final Intent intent = new Intent(context, RewardActivity.class);
                        intent.putExtra("type", type);
                        intent.putExtra("scene", scene);
                        intent.putExtra("setScene", setScene);
                        // Lets the launch work from a non-activity context, which Android
                        // otherwise rejects.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return subject;
                    }
                });
    }

    public Observable<PostConfig> startRewardWithScene(String scene, int setScene, RewardListener listener) {
        return startReward(Book.getInstance().getContext(), "4", scene, setScene, listener);
    }

    /**
     * Fixes type to "4" and setScene to 0; startRewardWithScene also uses type "4" but lets the
     * caller pick setScene.
     */
    public Observable<PostConfig> startRewardDefault(String scene, RewardListener listener) {
        return startRewardTyped("4", scene, 0, listener);
    }

    public Observable<PostConfig> startRewardTyped(String type, String scene, int setScene, RewardListener listener) {
        return startReward(Book.getInstance().getContext(), type, scene, setScene, listener);
    }

    public Observable<PostConfig> startRewardTypedDefault(String type, String scene, RewardListener listener) {
        return startRewardTyped(type, scene, 0, listener);
    }

    public interface RewardListener {
        void onResult(boolean success);
    }
}
