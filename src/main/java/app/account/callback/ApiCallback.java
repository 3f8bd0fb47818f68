package app.account.callback;

import com.solbeno.red.mode.data.PostConfig;

/**
 * 通用API回调类
 * 用于处理各种API请求的结果
 */
public abstract class ApiCallback {
    /**
     * 成功回调
     * @param data 返回的数据对象
     */
    public void onSuccess(Object data) {}

    /**
     * 失败回调
     * @param code 错误码
     * @param msg 错误信息
     */
    public void onFailure(int code, String msg) {}

    /**
     * 带配置的失败回调（用于特定场景）
     * @param code 错误码
     * @param msg 错误信息
     * @param postConfig 配置信息
     */
    public void onFailureWithConfig(int code, String msg, PostConfig postConfig) {}
}
