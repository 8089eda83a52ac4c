/*
 * Holds the settings that archive requests read as static fields. DownloadTask and UploadTask take
 * gameId and domains from here, while the user, token, channel and extras reach them as
 * constructor arguments.
 */
package app.data;

import java.util.List;
import java.util.Map;

/**
 * What the game sets before it calls ArchiveManager: who plays which game, and the cloud-storage
 * domains. init() and a domain switch may replace domains and pingHost.
 */
public class ApiConfig {

    public static String gameId;

    public static String userId;

    public static String accessToken;

    public static String channelId;

    public static Map<String, String> extras;

    public static String platform;

    public static String gameVersion;

    /**
     * Path probed on a domain before a request is switched to it; none when empty.
     */
    public static String probePath;

    public static String pingHost;

    /**
     * Cloud-storage domains, e.g. "https://host:port", tried in order.
     */
    public static List<String> domains;

    /**
     * Keeps the given list itself rather than a copy.
     */
    public static void setDomains(List<String> domains) {
        ApiConfig.domains = domains;
    }
}
