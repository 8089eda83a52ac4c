package com.gs.cloudstorage.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stand-in for the cloud-storage server, on 127.0.0.1 (a free port). It reads the multipart forms
 * the archive requests post and answers from what it was sent: code "0000" on success; an account
 * registered twice "4103"; an unregistered game and user "4104"; an upload whose md5 does not match
 * its file "4105"; a missing archive "4106", each with a message. An account keeps one archive per
 * name; "/config/getConfig" answers the configItems it was set up with.
 */
public class CloudStorageServer {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=([^;]+)");

    private static final Pattern PART_NAME = Pattern.compile("; name=\"([^\"]*)\"");

    private final MockWebServer server = new MockWebServer();

    private final Gson gson = new Gson();

    private final List<Map<String, Object>> configItems = new ArrayList<>();

    /** Archives by account ("gameId/userId"), then by archive name. */
    private final Map<String, Map<String, Archive>> accounts = new HashMap<>();

    public CloudStorageServer() {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (CloudStorageServer.this) {
                    return answer(request.getRequestUrl().encodedPath(), request);
                }
            }
        });
    }

    /** Starts the server; the returned address is a domain for {@code ApiConfig.setDomains}. */
    public String start() throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Adds a configItem that "/config/getConfig" answers. */
    public synchronized void addConfigItem(String key, String... values) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("key", key);
        item.put("values", Arrays.asList(values));
        configItems.add(item);
    }

    private MockResponse answer(String path, RecordedRequest request) {
        Map<String, ByteString> form = parts(request);
        if (path.equals("/config/getConfig")) {
            return ok(Collections.singletonMap("configItems", configItems));
        }
        String account = text(form, "gameId") + "/" + text(form, "userId");
        if (path.equals("/account/registerAccount")) {
            if (accounts.containsKey(account)) {
                return code("4103", "account already registered");
            }
            accounts.put(account, new LinkedHashMap<String, Archive>());
            return ok(null);
        }
        Map<String, Archive> archives = accounts.get(account);
        if (!path.startsWith("/storage/")) {
            return new MockResponse().setResponseCode(404);
        }
        if (archives == null) {
            return code("4104", "account not registered");
        }
        switch (path) {
            case "/storage/uploadStorage":
                ByteString file = form.get("multipartFile");
                if (file == null || !file.md5().hex().equals(text(form, "archiveMd5"))) {
                    return code("4105", "archive md5 mismatch");
                }
                Archive archive = new Archive();
                archive.archiveId = UUID.randomUUID().toString();
                archive.archiveName = text(form, "archiveName");
                archive.archiveDesc = text(form, "archiveDesc");
                archive.archiveTime = Long.parseLong(text(form, "archiveTime"));
                archive.archiveSize = Long.parseLong(text(form, "archiveSize"));
                archive.gameVersion = text(form, "gameVersion");
                archive.bytes = file;
                archives.put(archive.archiveName, archive);
                return ok(null);
            case "/storage/listStorage":
                return ok(Collections.singletonMap("files", new ArrayList<>(archives.values())));
            case "/storage/downloadStorage":
                Archive found = find(archives, text(form, "archiveId"));
                if (found == null) {
                    return code("4106", "archive not found");
                }
                return new MockResponse().setHeader("Content-Type", "application/zip")
                        .setBody(new Buffer().write(found.bytes));
            case "/storage/deleteStorage":
                Archive deleted = find(archives, text(form, "archiveId"));
                if (deleted == null) {
                    return code("4106", "archive not found");
                }
                archives.remove(deleted.archiveName);
                return ok(null);
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private static Archive find(Map<String, Archive> archives, String archiveId) {
        for (Archive archive : archives.values()) {
            if (archive.archiveId.equals(archiveId)) {
                return archive;
            }
        }
        return null;
    }

    private MockResponse ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "0000");
        body.put("msg", "success");
        body.put("data", data);
        return json(body);
    }

    private MockResponse code(String code, String msg) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("msg", msg);
        return json(body);
    }

    private MockResponse json(Map<String, Object> body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body));
    }

    private static String text(Map<String, ByteString> form, String name) {
        ByteString value = form.get(name);
        return value == null ? "" : value.utf8();
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, ByteString> parts(RecordedRequest request) {
        Map<String, ByteString> parts = new HashMap<>();
        Matcher boundary = BOUNDARY.matcher(String.valueOf(request.getHeader("Content-Type")));
        if (!boundary.find()) {
            return parts;
        }
        ByteString body = request.getBody().readByteString();
        ByteString delimiter = ByteString.encodeUtf8("\r\n--" + boundary.group(1));
        ByteString headersEnd = ByteString.encodeUtf8("\r\n\r\n");
        // Every part follows "--boundary\r\n"; the body ends with "--boundary--".
        int pos = body.indexOf(delimiter.substring(2)) + delimiter.size() - 2;
        while (!body.rangeEquals(pos, ByteString.encodeUtf8("--"), 0, 2)) {
            int contentStart = body.indexOf(headersEnd, pos) + headersEnd.size();
            Matcher name = PART_NAME.matcher(body.substring(pos, contentStart).utf8());
            int contentEnd = body.indexOf(delimiter, contentStart);
            if (name.find()) {
                parts.put(name.group(1), body.substring(contentStart, contentEnd));
            }
            pos = contentEnd + delimiter.size();
        }
        return parts;
    }

    /** One stored archive, listed under ArchiveInfo's keys. */
    private static class Archive {
        String archiveId;
        String archiveName;
        String archiveDesc;
        long archiveTime;
        long archiveSize;
        String gameVersion;
        transient ByteString bytes;
    }
}
