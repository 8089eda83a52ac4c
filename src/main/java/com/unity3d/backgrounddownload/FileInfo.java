/*
 * Plain data with public fields; whoever builds the list must set the name, the size and the two
 * paths.
 */
package com.unity3d.backgrounddownload;

import java.io.Serializable;

/**
 * One file of the download list: its name under the temp folder, its size, its path on the CDN
 * and where it is moved when complete. Serializable so it travels in the service's intents.
 */
public class FileInfo implements Serializable {
    public String name;
    public long size;
    public String cdnFilePath;
    public String destPath;
}
