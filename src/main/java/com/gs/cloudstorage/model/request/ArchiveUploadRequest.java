/*
 * Builds the multipart POST for "/storage/uploadStorage". It carries the archive file as a zip
 * part, along with its name, description, time, size, checksum and game version, plus the caller's
 * ids. The checksum and size are taken as given and not worked out here. Extras go out as a JSON
 * "ext" part.
 */
package com.gs.cloudstorage.model.request;

import android.text.TextUtils;

import app.data.ApiConfig;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ArchiveUploadRequest extends BaseArchivePostRequest {

	public String gameId;

	public String userId;

	public String accessToken;

	public String channelId;

	public long archiveSize;

	public String archiveName;

	public long archiveTime;

	public String archiveDesc;

	public String gameVersion;

	public Map<String, String> extras;

	public File archiveFile;

	public String archiveMd5;

	/**
	 * The size, time and MD5 are stored as the caller supplies them; nothing here checks them
	 * against archiveFile. extras is held by reference.
	 */
	public ArchiveUploadRequest(String languageCode, String gameId, String userId, String accessToken, String channelId, Map<String, String> extras,
								String archiveName,String archiveDesc,long archiveTime,long archiveSize,String gameVersion,File archiveFile,String archiveMd5) {
		super(languageCode);
		setRequestPath("/storage/uploadStorage");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
		this.archiveName = archiveName;
		this.archiveDesc = archiveDesc;
		this.archiveTime = archiveTime;
		this.archiveSize = archiveSize;
		this.gameVersion = gameVersion;
		this.archiveFile = archiveFile;
		this.archiveMd5 = archiveMd5;
	}

	/**
	 * Same as the constructor above, but with a language list passed to the base class.
	 */
	public ArchiveUploadRequest(List<String> languageCodeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> extras,
								String archiveName,String archiveDesc,long archiveTime,long archiveSize,String gameVersion,File archiveFile,String archiveMd5) {
		super(languageCodeList);
		setRequestPath("/storage/uploadStorage");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
		this.archiveName = archiveName;
		this.archiveDesc = archiveDesc;
		this.archiveTime = archiveTime;
		this.archiveSize = archiveSize;
		this.gameVersion = gameVersion;
		this.archiveFile = archiveFile;
		this.archiveMd5 = archiveMd5;
	}

	/**
	 * Rebuilds the body on each call, so the requestId differs per Request, while the same file is
	 * attached each time.
	 */
	public Request generateRequest() {
		return super.generateRequest(generateRequestBody());
	}

	@Override
	public RequestBody generateRequestBody() {
		// The long fields use String.valueOf with no empty check, so an unset time or size is sent
		// as "0", and 1024 as "1024". String fields that are null or empty become "".
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().addFormDataPart("lang", getLanguageCode())
				.addFormDataPart("requestId", UUID.randomUUID().toString())
				.addFormDataPart("gameId", TextUtils.isEmpty(this.gameId) ? "" : this.gameId)
				.addFormDataPart("userId", TextUtils.isEmpty(this.userId) ? "" : this.userId)
				.addFormDataPart("accessToken", TextUtils.isEmpty(this.accessToken) ? "" : this.accessToken)
				.addFormDataPart("channelId", TextUtils.isEmpty(this.channelId) ? "" : this.channelId)
				.addFormDataPart("archiveName", TextUtils.isEmpty(this.archiveName) ? "" : this.archiveName)
				.addFormDataPart("archiveDesc", TextUtils.isEmpty(this.archiveDesc) ? "" : this.archiveDesc)
				.addFormDataPart("archiveTime", String.valueOf(this.archiveTime))
				.addFormDataPart("archiveSize", String.valueOf(this.archiveSize))
				.addFormDataPart("multipartFile", this.archiveName,
						RequestBody.create(MediaType.parse("application/zip"), this.archiveFile))
				.addFormDataPart("archiveMd5", TextUtils.isEmpty(this.archiveMd5) ? "" : this.archiveMd5)
				.addFormDataPart("gameVersion", (TextUtils.isEmpty(this.gameVersion) ? "" : this.gameVersion));

		// Extras are optional: a null map or a failed JSON conversion simply leaves "ext" out.
		if (extras != null) {
			try {
				JSONObject extrasJson = new JSONObject(extras);
				bodyBuilder.addFormDataPart("ext", extrasJson.toString());
			} catch (Exception e) {
				//no-op
			}
		}
		return bodyBuilder.build();
	}
}
