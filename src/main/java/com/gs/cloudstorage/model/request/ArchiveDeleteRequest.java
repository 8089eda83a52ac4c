/*
 * Builds the multipart POST for "/storage/deleteStorage". It names one archive by id, name and
 * game version, together with the user's game, user, token and channel ids. Optional extras go out
 * as a JSON string in an "ext" part. The constructors store the values, and generateRequestBody
 * turns them into form parts each time it runs.
 */
package com.gs.cloudstorage.model.request;

import android.text.TextUtils;

import app.data.ApiConfig;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class ArchiveDeleteRequest extends BaseArchivePostRequest{
	public String gameId;

	public String userId;

	public String accessToken;

	public String channelId;

	public Map<String,String> extras;

	public String archiveId;

	public String archiveName;

	public String gameVersion;

	/**
	 * extras is kept by reference, not copied, so changes the caller makes to the map before the
	 * body is generated show up in "ext".
	 */
	public ArchiveDeleteRequest(String languageCode,String gameId,String userId,
								String accessToken,String channelId,Map<String,String> extras,
								String archiveId,String archiveName,String gameVersion) {
		super(languageCode);
		setRequestPath("/storage/deleteStorage");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
		this.archiveId = archiveId;
		this.archiveName = archiveName;
		this.gameVersion = gameVersion;
	}

	/**
	 * Sets the same fields as the other constructor, but passes a language list to the base class.
	 */
	public ArchiveDeleteRequest(List<String> languageCodeList,String gameId,String userId,
								String accessToken,String channelId,Map<String,String> extras,
								String archiveId,String archiveName,String gameVersion) {
		super(languageCodeList);
		setRequestPath("/storage/deleteStorage");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
		this.archiveId = archiveId;
		this.archiveName = archiveName;
		this.gameVersion = gameVersion;
	}

	/**
	 * The body is rebuilt on each call, which gives each Request a new UUID requestId.
	 */
	public Request generateRequest() {
		return super.generateRequest(generateRequestBody());
	}

	@Override
	public RequestBody generateRequestBody() {
		// Every null or empty string field is sent as "", so all nine parts always appear in this
		// fixed order whatever the input.
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().addFormDataPart("lang", getLanguageCode())
				.addFormDataPart("requestId", UUID.randomUUID().toString())
				.addFormDataPart("gameId",TextUtils.isEmpty(this.gameId)?"":this.gameId)
				.addFormDataPart("userId",TextUtils.isEmpty(this.userId)?"":this.userId)
				.addFormDataPart("accessToken",TextUtils.isEmpty(this.accessToken)?"":this.accessToken)
				.addFormDataPart("channelId",TextUtils.isEmpty(this.channelId)?"":this.channelId)
				.addFormDataPart("archiveId",TextUtils.isEmpty(this.archiveId)?"":this.archiveId)
				.addFormDataPart("archiveName",TextUtils.isEmpty(this.archiveName)?"":this.archiveName)
				.addFormDataPart("gameVersion",(TextUtils.isEmpty(this.gameVersion)? "" :this.gameVersion));

		// "ext" is added only for a non-null map; a map {"k":"v"} becomes the part value
		// {"k":"v"}. If the conversion throws, "ext" is left out and the body is still built.
		if(extras!=null){
			try {
				JSONObject extrasJson = new JSONObject(extras);
				bodyBuilder.addFormDataPart("ext",extrasJson.toString());
			}catch (Exception e){
				//no-op
			}
		}
		return bodyBuilder.build();
	}
}
