/*
 * Builds the multipart POST body for "/config/getConfig". The body has three parts: the language,
 * a fresh request id and the game id. The two constructors differ only in whether the base class
 * gets a single language code or a list.
 */
package com.gs.cloudstorage.model.request;

import android.text.TextUtils;

import app.data.ApiConfig;

import java.util.List;
import java.util.UUID;

import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ArchiveConfigRequest extends BaseArchivePostRequest{

	public String gameId;

	public ArchiveConfigRequest(String languageCode, String gameId) {
		super(languageCode);
		setRequestPath("/config/getConfig");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
	}

	public ArchiveConfigRequest(List<String> languageCodeList, String gameId) {
		super(languageCodeList);
		setRequestPath("/config/getConfig");
		setProbePath(ApiConfig.probePath);
		this.gameId = gameId;
	}

	/**
	 * Each call builds a new body, so every Request gets its own requestId.
	 */
	public Request generateRequest() {
		return super.generateRequest(generateRequestBody());
	}

	@Override
	public RequestBody generateRequestBody() {
			// A null or empty gameId is sent as an empty string, so the "gameId" part is always
			// present.
			MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().addFormDataPart("lang", getLanguageCode())
					.addFormDataPart("requestId", UUID.randomUUID().toString())
					.addFormDataPart("gameId",TextUtils.isEmpty(this.gameId)?"":this.gameId);
			return bodyBuilder.build();
	}
}
