/*
 * Builds the multipart POST for "/account/registerAccount" from the game, user, token and channel
 * ids. It carries no archive fields. An optional extras map is sent as JSON under "ext".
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

public class ArchiveRegisterRequest extends BaseArchivePostRequest{

	public String gameId;

	public String userId;

	public String accessToken;

	public String channelId;

	public Map<String,String> extras;

	/**
	 * Keeps references to the given values; the extras map is not copied.
	 */
	public ArchiveRegisterRequest(String languageCode, String gameId, String userId, String accessToken, String channelId, Map<String, String> extras) {
		super(languageCode);
		setRequestPath("/account/registerAccount");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
	}

	/**
	 * Same fields as the other constructor, with a language list handed to the base class.
	 */
	public ArchiveRegisterRequest(List<String> languageCodeList, String gameId, String userId, String accessToken, String channelId, Map<String, String> extras) {
		super(languageCodeList);
		setRequestPath("/account/registerAccount");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
		this.userId = userId;
		this.accessToken = accessToken;
		this.channelId = channelId;
		this.extras = extras;
	}

	/**
	 * A new body, and so a new requestId, is made each time this is called.
	 */
	public Request generateRequest() {
		return super.generateRequest(generateRequestBody());
	}

	@Override
	public RequestBody generateRequestBody() {
		// Blank or null ids become "", so all six parts are always sent.
		MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().addFormDataPart("lang", getLanguageCode())
				.addFormDataPart("requestId", UUID.randomUUID().toString())
				.addFormDataPart("gameId",TextUtils.isEmpty(this.gameId)?"":this.gameId)
				.addFormDataPart("userId",TextUtils.isEmpty(this.userId)?"":this.userId)
				.addFormDataPart("accessToken",TextUtils.isEmpty(this.accessToken)?"":this.accessToken)
				.addFormDataPart("channelId",(TextUtils.isEmpty(this.channelId)? "" :this.channelId));

		// "ext" appears only for a non-null map that converts to JSON without an exception.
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
