/*
 * Builds the multipart POST for "/storage/listStorage" for one game, user and channel, optionally
 * filtered by game version. The paging parts are fixed. Extras are sent as a JSON "ext" part when
 * given.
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

public class ArchiveListRequest  extends BaseArchivePostRequest{

	public String gameId;

	public String userId;

	public String accessToken;

	public String channelId;

	public Map<String,String> extras;

	public String gameVersion;

	/**
	 * Stores the values as passed; the extras map is shared with the caller rather than copied.
	 */
	public ArchiveListRequest(String languageCode, String gameId, String userId, String accessToken, String channelId, Map<String, String> extras,String gameVersion) {
		super(languageCode);
		setRequestPath("/storage/listStorage");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
		this.gameVersion = gameVersion;
	}

	/**
	 * Differs from the constructor above only in passing a language list to the base class.
	 */
	public ArchiveListRequest(List<String> languageCodeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> extras,String gameVersion) {
		super(languageCodeList);
		setRequestPath("/storage/listStorage");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
		this.gameVersion = gameVersion;
	}

	/**
	 * Every call builds a new body, and with it a new random requestId.
	 */
	public Request generateRequest() {
		return super.generateRequest(generateRequestBody());
	}

	@Override
	public RequestBody generateRequestBody() {
		// pageSize and pageNo are both hard-coded to "1", so each request asks for the first page
		// holding a single entry. Empty or null strings go out as "".
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().addFormDataPart("lang", getLanguageCode())
				.addFormDataPart("requestId", UUID.randomUUID().toString())
				.addFormDataPart("gameId",TextUtils.isEmpty(this.gameId)?"":this.gameId)
				.addFormDataPart("userId",TextUtils.isEmpty(this.userId)?"":this.userId)
				.addFormDataPart("accessToken",TextUtils.isEmpty(this.accessToken)?"":this.accessToken)
				.addFormDataPart("channelId",TextUtils.isEmpty(this.channelId)?"":this.channelId)
				.addFormDataPart("gameVersion",(TextUtils.isEmpty(this.gameVersion)? "" :this.gameVersion))
				.addFormDataPart("pageSize","1")
				.addFormDataPart("pageNo","1");

		// A null extras map means no "ext" part at all. A conversion failure has the same result,
		// because the exception is ignored.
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
