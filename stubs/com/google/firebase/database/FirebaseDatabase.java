// Stand-in for com.google.firebase:firebase-database, which the registry does not serve: the server's
// tree and the client in one process. The tree starts from firebase-seed.json (or the file that the
// system property firebase.database.seed names) and lives as long as the running Application does.
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final Gson GSON = new Gson();
    private static FirebaseDatabase instance;

    private final Application application;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Query.ChildRegistration> childRegistrations = new ArrayList<>();
    private Object root;
    private long lastPushTime;

    private FirebaseDatabase(Application application) {
        this.application = application;
        String seed = System.getProperty("firebase.database.seed");
        try (Reader reader = seed != null ? new FileReader(seed)
                : new InputStreamReader(FirebaseDatabase.class.getResourceAsStream("/firebase-seed.json"), "UTF-8")) {
            root = fromJson(JsonParser.parseReader(reader));
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the database seed", e);
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        Application current = ActivityThread.currentApplication();
        if (instance == null || instance.application != current) {
            instance = new FirebaseDatabase(current);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    synchronized Object read(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Copies the maps along the path, so snapshots already handed out never change. */
    synchronized void write(List<String> path, Object value) {
        root = with(root, path, 0, fromJson(GSON.toJsonTree(value)));
        post(new Runnable() {
            @Override
            public void run() {
                for (Query.ChildRegistration registration : new ArrayList<>(childRegistrations)) {
                    registration.sync();
                }
            }
        });
    }

    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map) {
            copy.putAll((Map<String, Object>) node);
        }
        Object child = with(copy.get(path.get(depth)), path, depth + 1, value);
        if (child == null) {
            copy.remove(path.get(depth));
        } else {
            copy.put(path.get(depth), child);
        }
        return copy.isEmpty() ? null : copy;
    }

    /**
     * Keys here are a dash and the millisecond time padded to 15 digits, never below the last plus
     * one, so two calls at 1000 give -000000000001000 and -000000000001001; Firebase's push keys
     * are 20 characters with a random tail.
     */
    synchronized String nextPushKey() {
        lastPushTime = Math.max(new java.util.Date().getTime(), lastPushTime + 1);
        return String.format(java.util.Locale.US, "-%015d", lastPushTime);
    }

    void addChildRegistration(Query.ChildRegistration registration) {
        childRegistrations.add(registration);
    }

    void removeChildRegistration(ChildEventListener listener) {
        for (Query.ChildRegistration registration : new ArrayList<>(childRegistrations)) {
            if (registration.listener == listener) {
                registration.active = false;
                childRegistrations.remove(registration);
            }
        }
    }

    /** Stored values: Boolean, Long, Double, String and maps of them; null stands for no node. */
    static Object fromJson(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonPrimitive()) {
            JsonPrimitive primitive = element.getAsJsonPrimitive();
            if (primitive.isBoolean()) {
                return primitive.getAsBoolean();
            }
            if (primitive.isString()) {
                return primitive.getAsString();
            }
            double number = primitive.getAsDouble();
            return number == Math.rint(number) ? (Object) primitive.getAsLong() : (Object) number;
        }
        // Children sit in a TreeMap, so keys sort as plain strings and "10" comes before "9";
        // Firebase puts integer keys first, in numeric order.
        TreeMap<String, Object> map = new TreeMap<>();
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                putChild(map, String.valueOf(i), fromJson(array.get(i)));
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                putChild(map, entry.getKey(), fromJson(entry.getValue()));
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putChild(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    static JsonElement toJson(Object value) {
        if (!(value instanceof Map)) {
            return GSON.toJsonTree(value);
        }
        Map<String, Object> map = (Map<String, Object>) value;
        JsonObject object = new JsonObject();
        JsonArray array = new JsonArray();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            object.add(entry.getKey(), toJson(entry.getValue()));
        }
        // A map keyed 0..n-1 was stored from a list, and is read back as one.
        for (int i = 0; i < map.size() && object.has(String.valueOf(i)); i++) {
            array.add(object.get(String.valueOf(i)));
        }
        // A map with gaps, such as keys 0 and 2, stays an object here, whereas Firebase's client
        // turns integer keys filling more than half of 0..max into a list with nulls.
        return array.size() == map.size() ? array : object;
    }
}
