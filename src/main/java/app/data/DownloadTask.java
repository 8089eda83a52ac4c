/*
 * Runs one archive download and reports it through ResultCallback. The body goes to a temp file
 * beside the target and replaces the target only after all of it is written, so a broken transfer
 * leaves the old archive in place. The request mixes the task's arguments with ApiConfig's gameId
 * and domains, which are read when run executes.
 */
package app.data;

import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.request.ArchiveDownloadRequest;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Fetches one archive through ArchiveDownloadRequest on the calling thread and writes its bytes to
 * archiveFilePath. A JSON answer instead of the bytes is the server's refusal and goes to
 * onFailure with its message and code. The download form has no field for the platform.
 */
public class DownloadTask implements Runnable {

    private final String userId;
    private final String accessToken;
    private final Map<String, String> extras;
    private final String gameVersion;
    private final String archiveId;
    private final String channelId;
    private final String archiveFilePath;
    private final ResultCallback<Void> callback;

    public DownloadTask(String userId, String accessToken, Map<String, String> extras, String platform,
                        String gameVersion, String archiveId, String channelId, String archiveFilePath,
                        ResultCallback<Void> callback) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.extras = extras;
        this.gameVersion = gameVersion;
        this.archiveId = archiveId;
        this.channelId = channelId;
        this.archiveFilePath = archiveFilePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        // The temp file sits next to the target, e.g. save.dat.tmp for save.dat, and is deleted on
        // any exception.
        File tempFile = new File(archiveFilePath + ".tmp");
        // try-with-resources closes the response, and with it the body, on every path.
        try (Response response = new ArchiveDownloadRequest(ApiConfig.domains, ApiConfig.gameId, userId,
                accessToken, channelId, extras, archiveId, ArchiveInfo.DEFAULT_ARCHIVE_NAME, gameVersion).execute()) {
            MediaType contentType = response.body().contentType();
            // A JSON content type means the server sent an error object instead of archive bytes.
            // Its message and code go to onFailure, and the target file is left untouched.
            if (null != contentType && "json".equals(contentType.subtype())) {
                ApiResponse<Void> apiResponse = new Gson().fromJson(response.body().string(),
                        new TypeToken<ApiResponse<Void>>() {
                        }.getType());
                callback.onFailure(apiResponse.getMsg(), apiResponse.getCode());
            } else {
                try (BufferedSink sink = Okio.buffer(Okio.sink(tempFile))) {
                    sink.writeAll(response.body().source());
                }
                // If the rename fails, the IOException below reaches the catch, which deletes the
                // temp file and reports onError.
                if (!tempFile.renameTo(new File(archiveFilePath))) {
                    throw new IOException("Cannot replace " + archiveFilePath);
                }
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            tempFile.delete();
            callback.onError(HttpException.handleException(e));
        }
        // Reached after both the normal path and the exception path.
        callback.onFinish();
    }
}
