/*
 * Holds one process-wide web configuration object, reached through getConfiguration. It keeps an
 * ordered list of JS handlers, which starts with a built-in "log" handler, and three boolean flags
 * that are false by default. Each flag setter logs the new value before storing it. Callers
 * register extra handlers or change the flags on the shared instance.
 */
package com.tencent.ai.tvs.web;

import com.tencent.ai.tvs.base.log.DMLog;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web 模块全局配置入口
 */
public final class TVSWeb {

  /**
   * Created once when the class loads, so every caller reads and changes the same settings.
   */
  private static final Configuration configuration = new Configuration();

  private TVSWeb() {
    //no instance
  }

  public static Configuration getConfiguration() {
    return configuration;
  }

  public static class Configuration {

    private final List<JsHandle> jsHandles = new ArrayList<>();
    private boolean enableBinding = false;
    private boolean refreshErrorFinish = false;
    private boolean defaultTitle = false;

    public Configuration() {
      // 内置 log接口
      jsHandles.add((api, params, webController) -> handleLogCall(api, params, webController));
    }

    private static boolean handleLogCall(String api, JSONObject params,
        WebControllerAgent webController) {
      // Only the "log" api is handled; it returns false for any other name.
      if ("log".equals(api)) {
        String content = "";
        try {
          // A missing "data" or "content" key logs the parse failure, and the empty string is
          // still logged below.
          JSONObject data = params.getJSONObject("data");
          content = data.getString("content");
        } catch (JSONException e) {
          DMLog.i("TVSWeb", "log: Fail to parse content");
        }
        DMLog.i("TVSWeb", "DDApi.log > "
            + (content.length() > 16 * 1024 ? content.substring(0, 16 * 1024) : content));
        return true;
      }
      return false;
    }

    /**
     * JS接口列表
     */
    public List<JsHandle> getJsHandles() {
      // The live list is returned, so changes made through it alter the registered handlers.
      return jsHandles;
    }

    /**
     * 注册 JS接口回调
     *
     * @param handle JS接口回调
     */
    public void registerJsHandle(JsHandle handle) {
      // Handlers are appended with no duplicate check, so registering the same handle twice adds
      // it twice.
      jsHandles.add(handle);
    }

    /**
     * 是否开启绑定
     */
    public boolean isEnableBinding() {
      return enableBinding;
    }

    /**
     * 设置是否开启绑定
     */
    public void setEnableBinding(boolean enableBinding) {
      DMLog.i("TVSWeb", "setEnableBinding: enableBinding = [" + enableBinding + "]");
      this.enableBinding = enableBinding;
    }

    public boolean isRefreshErrorFinish() {
      return refreshErrorFinish;
    }

    public void setRefreshErrorFinish(boolean refreshErrorFinish) {
      DMLog.i("TVSWeb", "setRefreshErrorFinish: refreshErrorFinish = [" + refreshErrorFinish + "]");
      this.refreshErrorFinish = refreshErrorFinish;
    }

    public boolean isDefaultTitle() {
      return defaultTitle;
    }

    public void setDefaultTitle(boolean defaultTitle) {
      DMLog.i("TVSWeb", "setDefaultTitle: defaultTitle = [" + defaultTitle + "]");
      this.defaultTitle = defaultTitle;
    }
  }
}
