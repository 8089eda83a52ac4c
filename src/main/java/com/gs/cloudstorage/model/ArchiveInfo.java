/*
 * Serializable record for one stored archive: id, game version, name, description, size and time.
 * Gson maps each field by its SerializedName, and the accessors read and write the same public
 * fields.
 */
package com.gs.cloudstorage.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArchiveInfo implements Serializable {

	public static final String DEFAULT_ARCHIVE_NAME = "archive.zip";

	/**
	 * Id accessors read and write archiveId, so it is the JSON key "archiveId" that fills getId.
	 */
	public String getId() {
		return archiveId;
	}

	public void setId(String id) {
		this.archiveId = id;
	}

	public String getGameVersion() {
		return gameVersion;
	}

	public void setGameVersion(String gameVersion) {
		this.gameVersion = gameVersion;
	}

	public String getArchiveName() {
		return archiveName;
	}

	public void setArchiveName(String archiveName) {
		this.archiveName = archiveName;
	}

	public String getArchiveDesc() {
		return archiveDesc;
	}

	public void setArchiveDesc(String archiveDesc) {
		this.archiveDesc = archiveDesc;
	}

	public long getArchiveSize() {
		return archiveSize;
	}

	public void setArchiveSize(long archiveSize) {
		this.archiveSize = archiveSize;
	}

	public long getArchiveTime() {
		return archiveTime;
	}

	public void setArchiveTime(long archiveTime) {
		this.archiveTime = archiveTime;
	}

	/**
	 * Each SerializedName equals its field name, so renaming a field keeps its JSON key unchanged.
	 * The long fields stay 0 when a value is never set.
	 */
	@SerializedName("archiveTime")
	public long archiveTime;

	@SerializedName("gameVersion")
	public String gameVersion;

	@SerializedName("archiveName")
	public String archiveName;

	@SerializedName("archiveDesc")
	public String archiveDesc;

	@SerializedName("archiveSize")
	public long archiveSize;

	@SerializedName("archiveId")
	public String archiveId;
}
