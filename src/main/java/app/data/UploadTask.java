/*
 * Reads the whole file once to get its md5, then builds the upload request from the task's
 * arguments plus ApiConfig's gameId and domains. It sends the request and parses the body as
 * ApiResponse. An empty body or any exception becomes onError, and any answer the server gives
 * goes to onSuccess. Everything runs on the calling thread, which stays blocked for both the
 * hashing and the transfer.
 */
package app.data;

import com.gs.cloudstorage.model.ArchiveInfo;
import com.gs.cloudstorage.model.request.ArchiveUploadRequest;
import com.http.lib.exception.HttpException;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.Response;
import okio.BufferedSource;
import okio.HashingSource;
import okio.Okio;

/**
 * Uploads one archive file with its md5 through ArchiveUploadRequest on the calling thread and
 * hands the parsed response to the callback, whatever its code. The archive is stored under
 * ArchiveInfo.DEFAULT_ARCHIVE_NAME with the file's modification time; the upload form has no
 * field for the platform or an archive id (the server gives the stored archive its id).
 */
public class UploadTask implements Runnable {

    private final String userId;
    private final String accessToken;
    private final Map<String, String> extras;
    private final String gameVersion;
    private final String archiveFilePath;
    /**
     * Sent as the archive's size; it is the caller's value, not re-read from the file.
     */
    private final long fileSize;
    private final String channelId;
    private final ResultCallback<ApiResponse<Void>> callback;

    public UploadTask(String userId, String accessToken, Map<String, String> extras, String platform,
                      String gameVersion, String archiveFilePath, long fileSize, String channelId,
                      String archiveId, ResultCallback<ApiResponse<Void>> callback) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.extras = extras;
        this.gameVersion = gameVersion;
        this.archiveFilePath = archiveFilePath;
        this.fileSize = fileSize;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onStart();
        try {
            File archiveFile = new File(archiveFilePath);
            // Arguments are evaluated left to right. A missing file gives lastModified 0, then md5
            // throws, so the request is never sent and the catch reports onError.
            ArchiveUploadRequest request = new ArchiveUploadRequest(ApiConfig.domains, ApiConfig.gameId, userId,
                    accessToken, channelId, extras, ArchiveInfo.DEFAULT_ARCHIVE_NAME, null,
                    archiveFile.lastModified(), fileSize, gameVersion, archiveFile, md5(archiveFile));
            ApiResponse<Void> apiResponse;
            try (Response response = request.execute()) {
                apiResponse = new Gson().fromJson(response.body().string(),
                        new TypeToken<ApiResponse<Void>>() {
                        }.getType());
            }
            // Gson returns null for an empty body, which is reported as an error rather than a
            // success.
            if (null == apiResponse) {
                callback.onError(new IllegalStateException("network error"));
            } else {
                callback.onSuccess(apiResponse);
            }
        } catch (Exception e) {
            callback.onError(HttpException.handleException(e));
        }
        callback.onFinish();
    }

    private static String md5(File file) throws IOException {
        // The hashing source sees every byte as it is read, so the digest is complete only after
        // readAll has drained the file into the blackhole.
        HashingSource hashingSource = HashingSource.md5(Okio.source(file));
        try (BufferedSource source = Okio.buffer(hashingSource)) {
            source.readAll(Okio.blackhole());
        }
        return hashingSource.hash().hex();
    }
}
