package ad.listener;

public interface ResultCallback {
    void onError(int i, String str);

    void onSuccess(String str);
}
