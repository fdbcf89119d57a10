/*
 * Serves two JavaScript bridge calls from a web page: "checkCpAppInstallation" and
 * "thirdPartyCpAuth". Each call reads the callback name, the id and data.cp, looks up the
 * CpAuthAgent for that CP, and answers through WebControllerAgent.sendCallback with a result code
 * and a JSON string. The installation check replies with {"installed": true/false}. Authorization
 * checks, in order, that the agent, the device and the CP app are present. It then asks the agent
 * for a credential, looks up the CP configuration and sends both through ThirdPartyAuthRequester.
 * Every failure step replies with a code and {"displayMessage": ...}, and any other api name
 * returns false.
 */
package com.tencent.ai.tvs.tskm.thirdpartyauth.internal;

import com.tencent.ai.tvs.base.util.Validator;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpAuthAgent;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpConfiguration;
import com.tencent.ai.tvs.tskm.thirdpartyauth.CpCredential;
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp;
import com.tencent.ai.tvs.web.tms.JsHandle;
import com.tencent.ai.tvs.web.tms.WebControllerAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAuthJsHandler implements JsHandle {

  /**
   * These result codes go back to the page; onFailure forwards the agent's own code, so the page
   * can also see values other than these four.
   */
  private static final int SUCCESS = 0;
  private static final int NOT_REGISTERED = 1;
  private static final int APP_NOT_INSTALLED = 2;
  private static final int ERROR_FROM_CP = 6;

  @Override
  public boolean onJsFunc(String api, JSONObject params,
      WebControllerAgent webControllerAgent) {
    // optString yields an empty string when the key is missing, so callback and id are never null
    // here.
    String callback = params.optString("callback");
    String id = params.optString("id");
    ThirdPartyCp thirdPartyCp = null;
    // A missing "data" or "cp" key, or an unrecognized CP name, leaves thirdPartyCp null; a null
    // agent from the lookup is answered with NOT_REGISTERED below.
    try {
      JSONObject jsonData = params.getJSONObject("data");
      thirdPartyCp = toThirdPartyCp(jsonData.getString("cp"));
    } catch (JSONException ignored) {
    }
    // The agent is looked up before the api name is checked, so the lookup also runs for calls
    // this handler then declines.
    CpAuthAgent cpAuthAgent = TVSThirdPartyAuth.getCpAuthAgent(thirdPartyCp);
    if ("checkCpAppInstallation".equals(api)) {
      sendCpInstallationStatus(callback, id, cpAuthAgent, webControllerAgent);
      return true;
    }
    if ("thirdPartyCpAuth".equals(api)) {
      handleThirdPartyAuth(callback, id, cpAuthAgent, webControllerAgent);
      return true;
    }
    return false;
  }

  private void sendCpInstallationStatus(String callback, String id, CpAuthAgent cpAgent,
      WebControllerAgent webControllerAgent) {
    if (cpAgent == null) {
      webControllerAgent.sendCallback(callback, NOT_REGISTERED,
          buildDisplayMessage("CP未注册").toString(), id);
      return;
    }

    // Unlike the auth path, this check needs no device, only a registered agent.
    boolean installed = cpAgent.checkCpAppInstallation();
    JSONObject data = new JSONObject();
    try {
      data.put("installed", installed);
    } catch (JSONException ignored) {
    }
    webControllerAgent.sendCallback(callback, SUCCESS, data.toString(), id);
  }

  private void handleThirdPartyAuth(String callback, String id, CpAuthAgent cpAgent,
      WebControllerAgent webControllerAgent) {
    if (cpAgent == null) {
      webControllerAgent.sendCallback(callback, NOT_REGISTERED,
          buildDisplayMessage("CP未注册").toString(), id);
      return;
    }

    TVSDevice device = webControllerAgent.getDevice();
    // A device that fails validation is also reported with NOT_REGISTERED (1), with its own
    // display message.
    if (!Validator.isDevice(device)) {
      webControllerAgent.sendCallback(callback,
          NOT_REGISTERED,
          buildDisplayMessage("设备信息为空或不合法").toString(), id);
      return;
    }

    // When the app is missing, the page gets code 2 with an empty display message first, and then
    // the download page is opened.
    if (!cpAgent.checkCpAppInstallation()) {
      webControllerAgent.sendCallback(callback, APP_NOT_INSTALLED,
          buildDisplayMessage("").toString(), id);
      cpAgent.jumpToAppDownload();
      return;
    }

    cpAgent.requestCpAuthCredential(new CpAuthAgent.ThirdPartyAuthCallback() {
      @Override
      public void onSuccess(CpCredential cpCredential) {
        // The configuration is keyed by the CP and app ID that the credential reports, not by the
        // CP parsed from the request.
        CpConfiguration cpConfig = TVSThirdPartyAuth
            .getConfigurationByCp(cpCredential.getCp(), cpCredential.getAppId());
        if (cpConfig == null) {
          webControllerAgent.sendCallback(callback, NOT_REGISTERED,
              buildDisplayMessage("CP未配置").toString(), id);
          return;
        }
        // The requester is built from the product ID and serial number of the device validated
        // above.
        new ThirdPartyAuthRequester(device.productID, device.dsn)
            .requestAuth(cpConfig, cpCredential, new TVSCallback() {
              @Override
              public void onSuccess() {
                // On success the page receives code 0 with an empty JSON object as data.
                webControllerAgent.sendCallback(callback, SUCCESS, "{}", id);
              }

              @Override
              public void onError(int code) {
                // The code from the requester goes only into the display text, for example
                // "错误：-1"; the callback code is always 6.
                webControllerAgent.sendCallback(callback, ERROR_FROM_CP,
                    buildDisplayMessage("错误：" + code).toString(), id);
              }
            });
      }

      @Override
      public void onFailure(int errorCode, String displayMessage) {
        // The agent's error code and message are forwarded to the page as they are.
        webControllerAgent.sendCallback(callback, errorCode,
            buildDisplayMessage(displayMessage).toString(), id);
      }
    });
  }

  /**
   * Wraps a message as {"displayMessage": message}; the JSONException is swallowed, so a failed
   * put still returns an empty object.
   */
  private JSONObject buildDisplayMessage(String message) {
    JSONObject display = new JSONObject();
    try {
      display.put("displayMessage", message);
    } catch (JSONException ignored) {
    }
    return display;
  }

  /**
   * Only "qq_music" maps to a CP; any other name, including an empty one, returns null.
   */
  private ThirdPartyCp toThirdPartyCp(String name) {
    if ("qq_music".equals(name)) {
      return ThirdPartyCp.QQ_MUSIC;
    }
    return null;
  }

}
