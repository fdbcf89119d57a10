/*
 * Checks a remote service for a newer native web template package, downloads it with the Halley
 * downloader and installs it under the local package path. reqNativeWebDownloadPkg sends a
 * check-update request through the manager's callback. The reply arrives at onGetResult and is
 * parsed into the shared updateInfo. dispatchCheckUpdateRsp then either reuses a finished download
 * or, when the server version is higher than the local one, starts or resumes a download. The
 * downloader reports back through the listener methods, and onTaskCompletedSubloop hands the file
 * to handleDownloadedPkg, which renames it, checks its MD5 against updateInfo and unzips it, so a
 * package is always checked against whichever reply last filled updateInfo.
 */
package com.tencent.ai.tvs.offlinewebtemplate;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.halley.common.HalleyInitException;
import com.tencent.halley.downloader.DownloaderFactory;
import com.tencent.halley.downloader.DownloaderTask;
import com.tencent.halley.downloader.DownloaderTaskListener;
import com.tencent.halley.downloader.exceptions.DownloaderAddTaskException;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineWebPkgUpdate implements IOfflineWebUniAccessCallback, DownloaderTaskListener {
    /**
     * Created lazily in getInstance; volatile so a thread passing the unsynchronized first check
     * sees a fully constructed object.
     */
    private static volatile OfflineWebPkgUpdate instance = null;
    /**
     * One record reused for every reply: handleNativeWebUpdateInfo overwrites its fields, so a
     * newer reply changes the URL and MD5 that a download still in progress will later be checked
     * against.
     */
    private OfflineWebUpdateInfo updateInfo;
    /**
     * Set when a checksum mismatch has already triggered one new check-update request, and cleared
     * only after a package whose checksum matches.
     */
    private boolean md5Retried = false;

    public OfflineWebPkgUpdate() {
        updateInfo = new OfflineWebUpdateInfo();
    }

    /**
     * Get the singleton of the OfflineWebPkgUpdate
     * @return OfflineWebPkgUpdate object
     */
    public static OfflineWebPkgUpdate getInstance() {
        if (instance == null) {
            // The lock is the manager's class object, not this class; the second null check inside
            // it stops two threads that both saw null from each creating an instance.
            synchronized (OfflineWebManager.class) {
                if (instance == null) {
                    instance = new OfflineWebPkgUpdate();
                }
            }
        }
        return instance;
    }

    /**
     * Starts an update check by sending the local version as a number with a fixed business name
     * and channel. It tags the request so that onGetResult routes the reply to
     * handleNativeWebUpdateInfo, and sends nothing when the manager has no native web callback.
     */
    public void reqNativeWebDownloadPkg(String localVersionCode)
    {
        Log.d("OfflineWebPkgUpdate", "localVersionCode =" + localVersionCode);
        JSONObject params = new JSONObject();
        try {
            params.put("businessName", "NATIVE_WEB");
            params.put("channel", "7001");
            // parseLong throws NumberFormatException for a null or non-numeric version; only
            // JSONException is caught here, so that exception reaches the caller before any
            // request is sent.
            params.put("version", Long.parseLong(localVersionCode));
        } catch (JSONException e) {
            Log.e("OfflineWebPkgUpdate", e.getMessage());
        }
        OfflineWebCallback callback = OfflineWebManager.getInstance().getNativeWebCallback();
        if (callback != null) {
            Log.d("OfflineWebPkgUpdate", "reqNativeWebDownloadPkg call req");
            // The tag string here must equal the one tested in onGetResult, or the reply is
            // ignored.
            callback.uniAccess("__app_logic__", "check-update", params.toString(), "applogicnativewebupdate", this);
        }
    }

    /**
     * Routes replies by retCode: 204 means no update, and 0 with the matching tag parses the
     * update info. Negative and all other values are only logged. resultCode is handled separately
     * and later decides in dispatchCheckUpdateRsp whether an update is acted on.
     */
    @Override
    public void onGetResult(
            int reqId, int resultCode, String errorMsg, String tag, int retCode, String jsonBlobInfo) {
        Log.i("OfflineWebPkgUpdate", "reqId:" + reqId + "resultCode:" + resultCode + ", errorMsg:" + errorMsg + ", tag:" + tag + ", jsonBlobInfo:" + jsonBlobInfo);
        Log.d("OfflineWebPkgUpdate", "请求协议返回值retCode =" + retCode);
        if (retCode == 204) {
            Log.d("OfflineWebPkgUpdate", "retCode == 204");
            Log.d("OfflineWebPkgUpdate", "jsonBlobInfo is null  dispatchCheckUpdateRsp 无更新 !");
        } else if (retCode == 0 && !TextUtils.isEmpty(tag)) {
            // Only replies to the request sent by reqNativeWebDownloadPkg go further; a retCode of
            // 0 with any other tag is dropped.
            if (tag.equals("applogicnativewebupdate"))
            {
                handleNativeWebUpdateInfo(resultCode, errorMsg, jsonBlobInfo);
            }
        } else  if(retCode <0){
            Log.d("OfflineWebPkgUpdate", "返回值或者参数配置错误");
            if(resultCode != 0){
                Log.d("OfflineWebPkgUpdate", "网络错误");
            }
        }else{
            Log.d("OfflineWebPkgUpdate", "其它请求异常 retcode=" + retCode );
        }
    }

    /**
     * Turns the raw reply blob into updateInfo and dispatches on resultcode; any parse failure is
     * printed and leaves the method without dispatching.
     */
    public void handleNativeWebUpdateInfo(int resultcode, String errorMsg, String jsonBlobInfo) {
        // Only the empty string returns here; a null blob passes this test, fails at substring
        // below and is swallowed by the catch.
        if ("".equals(jsonBlobInfo)) {
            Log.d("OfflineWebPkgUpdate", "jsonBlobInfo is null error !");
            return;
        }
        try {
            Log.d("OfflineWebPkgUpdate", "jsonBlobInfo=" + jsonBlobInfo);
            // The blob arrives as a quoted, escaped JSON string, so its first and last characters
            // are cut before unescaping. For example, a 12-character blob keeps characters 1 to
            // 10; a blob of fewer than 2 characters throws here and is caught.
            String body = jsonBlobInfo.substring(1, jsonBlobInfo.length() - 1);
            String jsonStrShow = JSONUtil.unescape(body);
            JSONObject object = new JSONObject(jsonStrShow);
            Log.d("OfflineWebPkgUpdate", "jsonString=" + jsonStrShow);
            JSONObject updateInfoObj = object.optJSONObject("updateInfo");
            // Without an updateInfo object nothing is dispatched. Missing keys take the opt
            // defaults of 0 or the empty string, so updateInfo can hold an empty downloadUrl or
            // md5.
            if (updateInfoObj != null) {
                updateInfo.setId(updateInfoObj.optInt("id"));
                updateInfo.setChannel(updateInfoObj.optString("channel"));
                updateInfo.setTitle(updateInfoObj.optString("title"));
                updateInfo.setVersionName(updateInfoObj.optString("versionName"));
                updateInfo.setVersionCode(updateInfoObj.optLong("versionCode"));
                updateInfo.setFileName(updateInfoObj.optString("fileName"));
                updateInfo.setSize(updateInfoObj.optLong("size"));
                updateInfo.setMd5(updateInfoObj.optString("md5"));
                updateInfo.setDownloadUrl(updateInfoObj.optString("downloadUrl"));
                updateInfo.setDescription(updateInfoObj.optString("description"));
                this.dispatchCheckUpdateRsp(resultcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only on resultcode 0; other codes are just logged. For 0, a finished download of the
     * same URL whose file still exists is installed at once, skipping the version comparison;
     * otherwise control falls through to onCheckUpdateHaveUpdate.
     */
    private void dispatchCheckUpdateRsp(int resultcode) {
        if (resultcode == 0) {
            Log.d("OfflineWebPkgUpdate", "handleOtaUpdateInfo 有更新");

            try {
                List<DownloaderTask> allCompletedTasks = DownloaderFactory.getDownloader().getCompletedTasks();
                for (Object task : allCompletedTasks) {
                    if (task instanceof DownloaderTask) {
                        DownloaderTask taskTmp = (DownloaderTask) task;
                        // url 相同且文件仍存在时直接使用
                        if (updateInfo.downloadUrl.equals(taskTmp.getUrl())
                                && OfflineFileUtil.isFileExist(taskTmp.getSavePath())) {
                            Log.i("OfflineWebPkgUpdate", "任务已下载完成，直接解压缩");
                            handleDownloadedPkg(taskTmp);
                            return;
                        }
                        // Every completed task that fails the test above is deleted from the
                        // downloader, including tasks for other URLs, and the scan moves on.
                        // Because handleDownloadedPkg renames the saved file, an installed task's
                        // save path no longer exists on a later check, so that task is deleted
                        // here.
                        try {
                            Log.i("OfflineWebPkgUpdate", "任务已下载完成，但文件不存在，需要删除任务重新下载");
                            DownloaderFactory.getDownloader().deleteTask(taskTmp, false);
                        } catch (HalleyInitException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (HalleyInitException e) {
                e.printStackTrace();
            }
            // Reached when no reusable completed download was found, and also when the downloader
            // throws HalleyInitException during the scan.
            onCheckUpdateHaveUpdate(updateInfo);
        } else if (resultcode == 204) {
            Log.i("OfflineWebPkgUpdate", "dispatchCheckUpdateRsp 无更新");
        } else if (resultcode == -1001) {
            Log.i("OfflineWebPkgUpdate", "dispatchCheckUpdateRsp QUA校验失败");
        } else {
            Log.i("OfflineWebPkgUpdate", "dispatchCheckUpdateRsp result.code error:" + resultcode);
        }
    }



    /**
     * 检查更新成功，检测到有更新.
     *
     * @param updateInfo 更新信息
     */
    public void onCheckUpdateHaveUpdate(OfflineWebUpdateInfo updateInfo) {
        if (updateInfo == null) {
            Log.i("OfflineWebPkgUpdate", "onCheckUpdateHaveUpdate updateInfo == null, return!");
            return;
        }
        // The stored local version must parse as a long. The download starts only when the server
        // version is strictly higher: local 100 and server 101 downloads, while 101 against 101
        // does nothing.
        long oldVerCode = Long.parseLong(OfflineWebManager.getInstance().getNativeWebVersion());
        Log.i("OfflineWebPkgUpdate", "updateInfo:" + updateInfo + ", oldVerCode = " + oldVerCode);
        // 对比版本
        if (oldVerCode < updateInfo.versionCode) {
            startDownTask(updateInfo);
        }
    }

    /**
     * Returns the download directory under the app's files directory, creating it with any parent
     * directories when it does not exist yet; the File is returned whether or not mkdirs succeeds.
     */
    public static File getNativeWebDownloadDir() {
        // Kept in the app's own storage, so no other app can swap the package before it is checked.
        String dirPath = OfflineWebManager.getInstance().getContext().getFilesDir() + "/nativeweb/files";
        File downloadDir = new File(dirPath);

        if(!OfflineFileUtil.isFileExist(dirPath)) {
            downloadDir = new File(dirPath);
            if (!downloadDir.exists()) {
                downloadDir.mkdirs();
            }
        }
        return downloadDir;
    }

    /**
     * 使用Halley下载SDK进行更新下载.
     *
     * @param updateInfo 更新信息
     */
    public void startDownTask(OfflineWebUpdateInfo updateInfo) {
        // Works in three stages: reuse a known task for the same URL, else reuse a finished file,
        // else create a new task. The file is saved as the server versionCode plus .zip, for
        // example 101.zip for versionCode 101.
        String filePath = getNativeWebDownloadDir().getAbsolutePath();

        String fileName = updateInfo.versionCode + ".zip";
        Log.i("OfflineWebPkgUpdate", "addUpdateTask filePath + fileName:" + filePath
                +"/"+fileName);
        DownloaderTask task;
        List<DownloaderTask> tasks = null;
        try {
            tasks = DownloaderFactory.getDownloader().getAllTasks();
            Log.i("OfflineWebPkgUpdate", " tasks.length" + "=" + tasks.size());
        } catch (HalleyInitException e) {
            e.printStackTrace();
        }
        // Any task with the same URL ends the method: an unfinished one is resumed, and a finished
        // one is left as it is. The completed-task scan below therefore runs only when no task has
        // this URL.
        if (tasks != null) {
            for (Iterator<DownloaderTask> iterator = tasks.iterator();iterator.hasNext();) {
                task = iterator.next();
                Log.i("OfflineWebPkgUpdate", " DownloadTask status:" + String.valueOf(task.getStatus()));
                if (task.getUrl().equals(updateInfo.downloadUrl)) {
                    if (!task.isCompleted()) {
                        try {
                            task.resume();
                        } catch (DownloaderAddTaskException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            }
        }

        // Repeats the reuse-or-delete scan of dispatchCheckUpdateRsp, so a direct call to
        // startDownTask also installs a finished file that still exists instead of downloading
        // again.
        try {
            List<DownloaderTask> allCompletedTasks = DownloaderFactory.getDownloader().getCompletedTasks();
            for (Object completedTask : allCompletedTasks) {
                if (completedTask instanceof DownloaderTask) {
                    DownloaderTask taskTmp = (DownloaderTask) completedTask;
                    Log.d("OfflineWebPkgUpdate", "updateInfo.downloadUrl=" + updateInfo.downloadUrl + " downloaderTask.getUrl()=" + taskTmp.getUrl() + " downloaderTask.getSavePath()="+taskTmp.getSavePath());
                    // url 相同且文件仍存在时直接使用
                    if (updateInfo.downloadUrl.equals(taskTmp.getUrl())
                            && OfflineFileUtil.isFileExist(taskTmp.getSavePath())) {
                        Log.i("OfflineWebPkgUpdate", "任务已下载完成，直接安装");
                        handleDownloadedPkg(taskTmp);
                        return;
                    }
                    try {
                        Log.i("OfflineWebPkgUpdate", "任务已下载完成，但文件不存在，需要删除任务重新下载");
                        DownloaderFactory.getDownloader().deleteTask(taskTmp, false);
                    } catch (HalleyInitException e) {
                        Log.e("OfflineWebPkgUpdate", e.getMessage());
                    }
                }
            }
        } catch (HalleyInitException e) {
            Log.e("OfflineWebPkgUpdate", e.getMessage());
        }

        try {
            // Every new task gets id 0 and the key "0". The expected size comes from updateInfo,
            // and this object is the listener, so completion reaches onTaskCompletedSubloop.
            int taskId = 0;
            Log.d("OfflineWebPkgUpdate", " taskId=" + taskId);
            task = DownloaderFactory.getDownloader().createNewTaskForOuterResource(
                    taskId,
                    String.valueOf(taskId),
                    updateInfo.downloadUrl,
                    filePath,
                    fileName,
                    this,
                    true,
                    updateInfo.size);
            DownloaderFactory.getDownloader().addNewTask(task);
        } catch (DownloaderAddTaskException e) {
            e.printStackTrace();
        } catch (HalleyInitException e) {
            e.printStackTrace();
        }
    }

    /**
     * The main-loop callbacks and all sub-loop callbacks except completion only log the task's
     * progress.
     */
    @Override
    public void onTaskPendingMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskPendingMainloop()... " + describeTask(downloaderTask));
    }

    @Override
    public void onTaskStartedMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskStartedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskDetectedMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskDetectedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskReceivedMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskReceivedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskPausedMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskPausedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskFailedMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskFailedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskCompletedMainloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskCompletedMainloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskStartedSubloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskStartedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskDetectedSubloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskDetectedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskReceivedSubloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskReceivedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskPausedSubloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskPausedSubloop()..." + describeTask(downloaderTask));
    }

    @Override
    public void onTaskFailedSubloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskFailedSubloop()..." + describeTask(downloaderTask));
    }

    /**
     * The one listener callback with an effect: the finished file goes straight to
     * handleDownloadedPkg.
     */
    @Override
    public void onTaskCompletedSubloop(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "onTaskCompletedSubloop()..." + describeTask(downloaderTask));
        handleDownloadedPkg(downloaderTask);
    }

    /**
     * A null task yields an empty string, so the listener log lines can be built without a null
     * check.
     */
    private String describeTask(DownloaderTask task) {
        if (task != null) {
            return "taskId = " + task.getId() + ", name =" + task.getRealSaveName() + ", percent = " + task.getPercentage();
        }
        return "";
    }

    public static boolean updateZipExists(String sFilePath) {
        File file = new File(sFilePath);
        return file.exists();
    }

    /**
     * Deletes only when the path exists; the result of delete is ignored and the log line is
     * written either way.
     */
    public static void deleteFile(String sFilePath) {
        File file = new File(sFilePath);
        if(updateZipExists(sFilePath)) {
            file.delete();
            Log.d("OfflineWebPkgUpdate", "sFilePath =" + sFilePath + " deleted !!");
        }
    }

    /**
     * Moves the downloaded file, found by the downloader's real save name, to webtemplate.zip in
     * the same directory. A failed rename is only logged, so handleDownloadedPkg goes on to
     * checksum whatever is at webtemplate.zip.
     */
    public static void renameNativeWebPkg(Context context, String updateZipFileName) {
        Log.d("OfflineWebPkgUpdate", "renameOtaPkg updateZipFileName=" + updateZipFileName);
        String sFilePath = getNativeWebDownloadDir().getAbsolutePath() + "/" + updateZipFileName;
        File from = new File(sFilePath);
        String distPath = getNativeWebDownloadDir().getAbsolutePath() + "/webtemplate.zip";
        File to = new File(distPath);
        if (from.renameTo(to)) {
            Log.d("OfflineWebPkgUpdate", " distPath=" + distPath);
        } else {
            Log.d("OfflineWebPkgUpdate", "distPath false !!!");
        }

    }

    /**
     * Installs a finished download. It renames the file to webtemplate.zip and compares its MD5
     * with the value from the last update reply. A match clears md5Retried, replaces the
     * webtemplate directory under the local package path with the zip's contents and reloads the
     * config. A mismatch deletes the zip and may ask for the update once more.
     */
    private void handleDownloadedPkg(DownloaderTask downloaderTask) {
        Log.d("OfflineWebPkgUpdate", "downloadCompleted downloaderTask.getRealSaveName()=" + downloaderTask.getRealSaveName() + " downloaderTask.getKnownSize()=" + downloaderTask.getKnownSize());
        renameNativeWebPkg(OfflineWebManager.getInstance().getContext(), downloaderTask.getRealSaveName());

        String distPath = getNativeWebDownloadDir().getAbsolutePath() + "/webtemplate.zip";
        String md5Local = OfflineFileUtil.md5sum(distPath);
        Log.i("OfflineWebPkgUpdate", "downloadCompleted md5Local=" + md5Local);
        if(updateInfo != null &&  TextUtils.equals(md5Local, updateInfo.getMd5())) {
            md5Retried = false;
            try {
                String sNativeFilePath = OfflineWebManager.getInstance().getLocalPkgPath() + "/webtemplate/";
                Log.i("OfflineWebPkgUpdate", "downloadCompleted sNativeFilePath=" + sNativeFilePath);
                // The old template goes first so no files from the previous version remain beside
                // the new ones.
                OfflineFileUtil.deleteDirectory(sNativeFilePath);

                File zipFile = new File(distPath);
                OfflineFileUtil.unzipFiles(zipFile, OfflineWebManager.getInstance().getLocalPkgPath());

            } catch (Exception e) {
                // A failed unzip leaves no half-extracted template to load.
                Log.e("OfflineWebPkgUpdate", "unzip failed: " + e.getMessage());
                OfflineFileUtil.deleteDirectory(OfflineWebManager.getInstance().getLocalPkgPath() + "/webtemplate/");
            }
            // 解压后,重新加载配置文件
            OfflineWebManager.getInstance().reloadConfigFile();

        } else {
            // After one retry request, a second mismatch only deletes the file; the next check
            // then has to come from a new call to reqNativeWebDownloadPkg.
            deleteFile(distPath);

            // One new download per mismatch run, so a stale advertised checksum does not loop.
            if (!md5Retried) {
                md5Retried = true;
                reqNativeWebDownloadPkg(OfflineWebManager.getInstance().getNativeWebVersion());
            }
        }
    }
}
