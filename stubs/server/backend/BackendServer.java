package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

/**
 * Stands in for the app's REST backend (https://api.appbackend.example/api/ in ApiUtils), which
 * cannot be had here. It serves every endpoint of network/ApiInterface (all POST, under /api/) on
 * 127.0.0.1, and files under /files/ (GET): the catalogue's sample PDF and PNG and uploaded photos.
 * GET /views (token header) gives that account's book/article view counts, for tests.
 * <p>
 * Kept in memory only (a restart starts again from the data file): accounts (seeded from the data
 * file, plus registrations), session tokens, and per account the speak-up speeches, stage-time
 * entries, quick notes with their images, quiz answers, enunciation results, viewed course contents
 * and book/article view counts; uploaded files. Read-only catalogue data (FAQ, speak-up topics,
 * enunciation scripts, quizzes, courses, books, articles, android_version, seeded accounts) comes
 * from catalogue.json in the data folder: the system property backend.data, else
 * stubs/server/backend under the working directory. Its "files/x" paths become absolute URLs.
 * <p>
 * For tests: GET /device_id/TOKEN answers the device_id that session logged in with (text), and
 * the system property backend.android_version, when set, replaces the data file's android_version.
 * <p>
 * Every reply carries code and message; refusals use the same number as HTTP status (400 bad
 * request, 401 missing/unknown/logged-out token, 404 unknown endpoint). Only users/login,
 * users/forgetPassword and users/getFaq (opened from the login screen) need no token.
 * <p>
 * Run alone (from the project root; see README), then point the app at the printed URL with the
 * system property speakandgrow.baseUrl:
 * <pre>
 *   mvn -B -q test-compile exec:java -Dexec.args=8080
 * </pre>
 * From a test: {@code BackendServer server = BackendServer.start(0);} then
 * {@code System.setProperty("speakandgrow.baseUrl", server.baseUrl());} and {@code server.stop()}.
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Created dates, as DateUtils.formatDate reads them (its "yyyy-MM-dd" prefix). */
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);

    private final HttpServer http;
    private final ExecutorService executor;
    private final JsonObject catalogue;
    /** "http://127.0.0.1:PORT/". */
    private final String root;

    // State; every request runs under the server's lock.
    private final Map<String, StoredFile> files = new HashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    /** Session token to the device_id it logged in with. */
    private final Map<String, String> deviceIds = new HashMap<>();
    private int lastId;

    /** A request refused with this code (also the HTTP status) and message. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class StoredFile {
        final String type;
        final byte[] data;

        StoredFile(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    static class User {
        String name, email, mobile, password;
        /** Owned course id to payment date. */
        final Map<String, String> courses = new HashMap<>();
        final List<Speech> speeches = new ArrayList<>();
        final List<Stage> stages = new ArrayList<>();
        final List<Note> notes = new ArrayList<>();
        final List<Enunciation> enunciations = new ArrayList<>();
        final Map<String, JsonArray> quizAnswers = new HashMap<>();
        final Set<String> viewedContents = new HashSet<>();
        /** "book:ID" / "article:ID" to view count. */
        final Map<String, Integer> views = new HashMap<>();
    }

    // Rows as the app's models read them (fields named as the JSON keys; transient ones stay here).
    static class Speech {
        String topic, total_time, speakup_users_createddate;
    }

    static class Stage {
        String stage_time_id, event_name, stage_date, duration, audience_size, stage_type, stage_image;
    }

    static class Note {
        String note_file_name, note, quick_note_id, media_file = "", quick_note_media_id = "", note_createddate;
        /** {media id, URL} pairs, in upload order. */
        transient List<String[]> media = new ArrayList<>();

        void relist() {
            List<String> ids = new ArrayList<>();
            List<String> urls = new ArrayList<>();
            for (String[] m : media) {
                ids.add(m[0]);
                urls.add(m[1]);
            }
            quick_note_media_id = String.join(",", ids);
            media_file = String.join(",", urls);
        }
    }

    static class Enunciation {
        String topic_name, enunciation_words, script_words, percentage;
        transient String created;
    }

    /** What a request carries: the token header and a JSON body or multipart fields and files. */
    static class Request {
        final String token;
        JsonObject json = new JsonObject();
        final Map<String, String> fields = new HashMap<>();
        final List<Multipart.Part> uploads = new ArrayList<>();

        Request(String token) {
            this.token = token;
        }

        /** A JSON or multipart value as text, or null. */
        String str(String key) {
            if (fields.containsKey(key)) {
                return fields.get(key);
            }
            JsonElement e = json.get(key);
            return e == null || !e.isJsonPrimitive() ? null : e.getAsString();
        }

        String required(String key) {
            String value = str(key);
            if (value == null || value.trim().isEmpty()) {
                throw new Refusal(400, key + " is required");
            }
            return value.trim();
        }
    }

    private BackendServer(int port, File dataDir) throws IOException {
        try (Reader in = Files.newBufferedReader(new File(dataDir, "catalogue.json").toPath(), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(in).getAsJsonObject();
        }
        loadFiles(catalogue, dataDir);
        for (JsonElement e : catalogue.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            User u = newUser(a.get("name").getAsString(), a.get("email").getAsString(),
                    a.get("mobile").getAsString(), a.get("password").getAsString());
            for (Map.Entry<String, JsonElement> c : a.getAsJsonObject("courses").entrySet()) {
                u.courses.put(c.getKey(), c.getValue().getAsString());
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** Starts a server on port (0 = any free port) with the default data folder. */
    public static BackendServer start(int port) throws IOException {
        return start(port, new File(System.getProperty("backend.data", "stubs/server/backend")));
    }

    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's Retrofit takes: "http://127.0.0.1:PORT/api/". */
    public String baseUrl() {
        return root + "api/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend replacement running at " + server.baseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/files/") && method.equals("GET")) {
                StoredFile f;
                synchronized (this) {
                    f = files.get(path.substring("/files/".length()));
                }
                if (f == null) {
                    send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, f.type, f.data);
                }
                return;
            }
            if (path.equals("/views") && method.equals("GET")) {
                // Not an app endpoint: the token's book/article view counts, which the app never reads back (for tests)
                String json;
                synchronized (this) {
                    User user = sessions.get(ex.getRequestHeaders().getFirst("token"));
                    json = user == null ? null : GSON.toJson(user.views);
                }
                send(ex, json == null ? 401 : 200, "application/json; charset=utf-8", String.valueOf(json).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/device_id/") && method.equals("GET")) {
                String deviceId;
                synchronized (this) {
                    deviceId = deviceIds.get(path.substring("/device_id/".length()));
                }
                send(ex, deviceId == null ? 404 : 200, "text/plain", String.valueOf(deviceId).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> reply;
            int status;
            try {
                if (!path.startsWith("/api/") || !method.equals("POST")) {
                    throw new Refusal(404, "Not found: " + method + " " + path);
                }
                Request req = read(ex);
                synchronized (this) {
                    reply = route(path.substring("/api/".length()), req);
                }
                status = 200;
            } catch (Refusal r) {
                status = r.code;
                reply = reply(r.code, r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                reply = reply(500, "Server error: " + e);
            }
            send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Request req = new Request(ex.getRequestHeaders().getFirst("token"));
        try {
            if (type != null && type.toLowerCase(Locale.US).startsWith("multipart/")) {
                for (Multipart.Part p : Multipart.parse(type, body)) {
                    if (p.filename == null) {
                        req.fields.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    } else if (p.data.length > 0) {
                        req.uploads.add(p);
                    }
                }
            } else if (body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (!json.isJsonObject()) {
                    throw new Refusal(400, "A JSON object is expected");
                }
                req.json = json.getAsJsonObject();
            }
        } catch (JsonParseException | IllegalArgumentException e) {
            throw new Refusal(400, "Malformed request body: " + e.getMessage());
        }
        return req;
    }

    // ---------------------------------------------------------------- endpoints

    private Map<String, Object> route(String endpoint, Request req) {
        if (endpoint.equals("users/login")) {
            return login(req);
        }
        if (endpoint.equals("users/forgetPassword")) {
            String email = req.required("username");
            if (findUser(email) == null) {
                throw new Refusal(400, "This email id is not registered");
            }
            return reply(200, "Password reset instructions have been sent to " + email);
        }
        if (endpoint.equals("users/getFaq")) {
            // the FAQ is opened from the login screen too, before there is a session
            return list(catalogueList("faq"), "No FAQ found");
        }
        User user = req.token == null ? null : sessions.get(req.token);
        if (user == null) {
            throw new Refusal(401, "Your session has expired. Please log in again.");
        }
        switch (endpoint) {
            case "users/change_password": {
                String oldPassword = req.required("old_password");
                String newPassword = req.required("new_password");
                if (!user.password.equals(oldPassword)) {
                    throw new Refusal(400, "The old password is incorrect");
                }
                user.password = newPassword;
                return reply(200, "Password changed successfully");
            }
            case "users/logout":
                sessions.remove(req.token);
                return reply(200, "Logged out successfully");
            case "speakup/getSpeakUpTopic":
                return list(catalogueList("speakup_topics"), "No topics found");
            case "speakup/setSpeakup": {
                JsonObject topic = find("speakup_topics", "speakup_id", req.required("speakup_id"), "speak-up topic");
                Speech s = new Speech();
                s.topic = topic.get("topic").getAsString();
                s.total_time = req.required("total_time");
                s.speakup_users_createddate = now();
                user.speeches.add(s);
                return reply(200, "Speech saved successfully");
            }
            case "speakup/getSpeakupReport":
                return list(filter(req, user.speeches, s -> s.speakup_users_createddate), "No speak-up report found");
            case "speakup/speakupLogCount":
                return reply(200, "Success", "tot_count", user.speeches.size());

            case "stagetime/insert":
                return insertStage(req, user);
            case "stagetime/getStageTime": {
                List<Stage> rows = filter(req, user.stages, s -> s.stage_date);
                rows.sort((a, b) -> b.stage_date.compareTo(a.stage_date));
                Map<String, Object> r = list(rows, "No stage time found");
                int audience = 0;
                for (Stage s : rows) {
                    audience += Integer.parseInt(s.audience_size);
                }
                r.put("total_audience", String.valueOf(audience));
                r.put("total_speech", String.valueOf(rows.size()));
                r.put("total_time", totalTime(rows));
                return r;
            }
            case "stagetime/delete":
                user.stages.remove(findRow(user.stages, s -> s.stage_time_id, req.required("stage_time_id"), "Stage time entry"));
                return reply(200, "Stage time deleted successfully");
            case "stagetime/getStageTimeTotal": {
                Map<String, Object> totals = new LinkedHashMap<>();
                totals.put("total_speech", String.valueOf(user.stages.size()));
                totals.put("total_time", totalTime(user.stages));
                return reply(200, "Success", "android_version",
                        System.getProperty("backend.android_version", catalogue.get("android_version").getAsString()), "result", totals);
            }

            case "quicknotes/insert": {
                Note n = new Note();
                n.note_file_name = req.required("note_file_name");
                n.note = req.required("notes");
                n.quick_note_id = nextId();
                n.note_createddate = now();
                addImages(req, n);
                user.notes.add(n);
                return reply(200, "Quick note saved successfully");
            }
            case "quicknotes/update": {
                Note n = findRow(user.notes, x -> x.quick_note_id, req.required("quick_note_id"), "Quick note");
                String name = req.required("note_file_name");
                String text = req.required("notes");
                addImages(req, n);
                n.note_file_name = name;
                n.note = text;
                return reply(200, "Quick note updated successfully");
            }
            case "quicknotes/getQuickNotes":
                return list(filter(req, user.notes, n -> n.note_createddate), "No quick notes found");
            case "quicknotes/delete":
                user.notes.remove(findRow(user.notes, n -> n.quick_note_id, req.required("quick_note_id"), "Quick note"));
                return reply(200, "Quick note deleted successfully");
            case "quicknotes/delete_image": {
                Note n = findRow(user.notes, x -> x.quick_note_id, req.required("quick_note_id"), "Quick note");
                String[] image = findRow(n.media, m -> m[0], req.required("quick_note_media_id"), "Image");
                n.media.remove(image);
                n.relist();
                return reply(200, "Image deleted successfully");
            }

            case "quiz/getQuiz": {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonElement e : catalogue.getAsJsonArray("quizzes")) {
                    String id = e.getAsJsonObject().get("quiz_id").getAsString();
                    rows.add(map("quiz_name", e.getAsJsonObject().get("quiz_name").getAsString(), "quiz_id", id,
                            "is_attempted", user.quizAnswers.containsKey(id) ? "1" : "0"));
                }
                return list(rows, "No quiz found");
            }
            case "quiz/getQuizQuestions":
                return list(absolute(find("quizzes", "quiz_id", req.required("quiz_id"), "quiz").get("questions")), "No questions found");
            case "quiz/setQuizAnswers":
                return saveAnswers(req, user);

            case "enunciation/getScript":
                return list(catalogueList("scripts"), "No scripts found");
            case "enunciation/insert": {
                JsonObject script = find("scripts", "script_id", req.required("script_id"), "script");
                Enunciation e = new Enunciation();
                e.topic_name = script.get("topic_name").getAsString();
                e.script_words = script.get("script").getAsString();
                e.enunciation_words = req.required("enunciation_words");
                int percentage = score(e.script_words, e.enunciation_words);
                e.percentage = String.valueOf(percentage);
                e.created = now();
                user.enunciations.add(e);
                return reply(200, "Your enunciation score is " + percentage + "%", "percentage", percentage);
            }
            case "enunciation/getEnunciation":
                return list(filter(req, user.enunciations, e -> e.created), "No enunciation report found");

            case "course/getCourseList":
            case "course/myCourse": {
                boolean mine = endpoint.equals("course/myCourse");
                String[] keys = mine
                        ? new String[]{"course_id", "course_name", "course_author_name", "course_banner_img"}
                        : new String[]{"course_id", "course_name", "course_iscommingsoon", "course_banner_img",
                        "course_comming_soon_img", "course_paymentstatus", "course_price", "course_author_name"};
                List<JsonObject> rows = new ArrayList<>();
                for (JsonElement e : catalogue.getAsJsonArray("courses")) {
                    JsonObject course = e.getAsJsonObject();
                    String paid = user.courses.get(course.get("course_id").getAsString());
                    if (mine && paid == null) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    for (String key : keys) {
                        row.add(key, course.get(key));
                    }
                    row.addProperty("is_purchased_course", paid != null ? "1" : "0");
                    row.addProperty("payment_date", paid);
                    rows.add(absolute(row).getAsJsonObject());
                }
                return list(rows, mine ? "You have not purchased any course yet" : "No courses found");
            }
            case "course/getCourseDetails": {
                JsonObject course = absolute(find("courses", "course_id", req.required("course_id"), "course")).getAsJsonObject();
                int lectures = 0;
                for (JsonElement s : course.getAsJsonArray("section")) {
                    s.getAsJsonObject().add("course_id", course.get("course_id"));
                    for (JsonElement c : s.getAsJsonObject().getAsJsonArray("content")) {
                        String id = c.getAsJsonObject().get("course_content_id").getAsString();
                        c.getAsJsonObject().addProperty("is_viewed", user.viewedContents.contains(id) ? "1" : "0");
                        lectures++;
                    }
                }
                course.addProperty("course_lectures", String.valueOf(lectures));
                return reply(200, "Success", "result", Collections.singletonList(course));
            }
            case "course/contentViewEntry": {
                String id = req.required("content_id");
                if (findContent(id) == null) {
                    throw new Refusal(400, "Unknown content: " + id);
                }
                user.viewedContents.add(id);
                return reply(200, "View recorded");
            }

            case "book/getBooks":
                return list(catalogueList("books"), "No books found");
            case "book/bookView":
                return view(user, "book", find("books", "book_id", req.required("book_id"), "book"));
            case "article/getArticle":
                return list(catalogueList("articles"), "No articles found");
            case "article/articleViewEntry":
                return view(user, "article", find("articles", "article_id", req.required("article_id"), "article"));
            default:
                throw new Refusal(404, "Unknown endpoint: " + endpoint);
        }
    }

    /** A body with the registration fields registers; otherwise it logs in. Both open a session. */
    private Map<String, Object> login(Request req) {
        User user;
        String message;
        if (req.str("name") != null || req.str("emailid") != null || req.str("mobilenumber") != null) {
            String name = req.required("name");
            String email = req.required("emailid");
            String password = req.required("password");
            if (findUser(email) != null) {
                throw new Refusal(400, "This email id is already registered");
            }
            String mobile = req.str("mobilenumber");
            user = newUser(name, email, mobile == null ? "" : mobile.trim(), password);
            message = "Registration successful";
        } else {
            user = findUser(req.required("username"));
            if (user == null || !user.password.equals(req.required("password"))) {
                throw new Refusal(400, "Invalid email id or password");
            }
            message = "Login successful";
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        deviceIds.put(token, req.str("device_id"));
        return reply(200, message, "result",
                map("access_token", token, "name", user.name, "mobile_no", user.mobile, "email_id", user.email));
    }

    private Map<String, Object> insertStage(Request req, User user) {
        Stage s = new Stage();
        s.event_name = req.required("event_name");
        s.stage_date = date(req.required("stage_date"), "stage_date");
        s.duration = req.required("duration");
        seconds(s.duration);
        s.stage_type = req.required("stage_type");
        String audience = req.str("audience_size");
        s.audience_size = audience == null || audience.trim().isEmpty() ? "0" : audience.trim();
        try {
            Integer.parseInt(s.audience_size);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "audience_size must be a number");
        }
        s.stage_image = req.uploads.isEmpty() ? "" : save(req.uploads.get(0));
        s.stage_time_id = nextId();
        user.stages.add(s);
        return reply(200, "Stage time saved successfully");
    }

    private void addImages(Request req, Note n) {
        if (n.media.size() + req.uploads.size() > 2) {
            throw new Refusal(400, "A quick note can have at most two images");
        }
        for (Multipart.Part p : req.uploads) {
            n.media.add(new String[]{nextId(), save(p)});
        }
        n.relist();
    }

    private Map<String, Object> saveAnswers(Request req, User user) {
        String quizId = req.required("quiz_id");
        JsonObject quiz = find("quizzes", "quiz_id", quizId, "quiz");
        if (user.quizAnswers.containsKey(quizId)) {
            throw new Refusal(400, "You have already attempted this quiz");
        }
        JsonElement answers = req.json.get("answers_arr");
        if (answers == null || !answers.isJsonArray() || answers.getAsJsonArray().size() == 0) {
            throw new Refusal(400, "answers_arr is required");
        }
        Map<String, JsonObject> byQuestion = new HashMap<>();
        for (JsonElement a : answers.getAsJsonArray()) {
            JsonElement id = a.isJsonObject() ? a.getAsJsonObject().get("question_id") : null;
            if (id == null || !id.isJsonPrimitive()) {
                throw new Refusal(400, "question_id is required in every answer");
            }
            byQuestion.put(id.getAsString(), a.getAsJsonObject());
        }
        for (JsonElement q : quiz.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject answer = byQuestion.remove(question.get("question_id").getAsString());
            if (answer == null) {
                throw new Refusal(400, "Please answer every question");
            }
            if (question.get("question_type").getAsString().equals("radio")) {
                String option = text(answer.get("option_id"));
                boolean known = false;
                for (JsonElement o : question.getAsJsonArray("options")) {
                    known |= o.getAsJsonObject().get("option_id").getAsString().equals(option);
                }
                if (!known) {
                    throw new Refusal(400, "Please select an option for: " + question.get("question").getAsString());
                }
            } else if (text(answer.get("other")).trim().isEmpty()) {
                throw new Refusal(400, "Please enter an answer for: " + question.get("question").getAsString());
            }
        }
        if (!byQuestion.isEmpty()) {
            throw new Refusal(400, "Unknown question_id: " + byQuestion.keySet().iterator().next());
        }
        user.quizAnswers.put(quizId, answers.getAsJsonArray());
        return reply(200, "Your answers saved successfully");
    }

    private Map<String, Object> view(User user, String kind, JsonObject item) {
        user.views.merge(kind + ":" + item.get(kind + "_id").getAsString(), 1, Integer::sum);
        return reply(200, "View recorded");
    }

    // ---------------------------------------------------------------- helpers

    /** The share (0-100) of the script's words found among the spoken words, each spoken word counted once; case and punctuation are ignored. */
    static int score(String script, String spoken) {
        Map<String, Integer> said = new HashMap<>();
        for (String w : words(spoken)) {
            said.merge(w, 1, Integer::sum);
        }
        List<String> expected = words(script);
        int hits = 0;
        for (String w : expected) {
            Integer n = said.get(w);
            if (n != null && n > 0) {
                hits++;
                said.put(w, n - 1);
            }
        }
        return expected.isEmpty() ? 0 : Math.round(100f * hits / expected.size());
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).replaceAll("['\u2019]", "").split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }

    /** The rows whose date (the first 10 characters, yyyy-MM-dd) lies within the body's from_date/to_date, newest first. */
    private static <T> List<T> filter(Request req, List<T> rows, Function<T, String> date) {
        String from = req.str("from_date");
        String to = req.str("to_date");
        from = from == null || from.trim().isEmpty() ? null : date(from.trim(), "from_date");
        to = to == null || to.trim().isEmpty() ? null : date(to.trim(), "to_date");
        List<T> result = new ArrayList<>();
        for (T row : rows) {
            String day = date.apply(row).substring(0, 10);
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                result.add(row);
            }
        }
        Collections.reverse(result);
        return result;
    }

    private static String date(String value, String key) {
        try {
            return LocalDate.parse(value).toString();
        } catch (DateTimeParseException e) {
            throw new Refusal(400, key + " must be a date as yyyy-MM-dd");
        }
    }

    /** Seconds in a "hh:mm:ss" (or "hh:mm") duration. */
    private static int seconds(String duration) {
        String[] p = duration.split(":");
        try {
            if (p.length < 2 || p.length > 3) {
                throw new NumberFormatException();
            }
            return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + (p.length == 3 ? Integer.parseInt(p[2]) : 0);
        } catch (NumberFormatException e) {
            throw new Refusal(400, "duration must be hh:mm:ss");
        }
    }

    /** The summed durations as "HH:MM" (hours may pass 24), which StageTimeReportActivity splits on ":". */
    private static String totalTime(List<Stage> stages) {
        int total = 0;
        for (Stage s : stages) {
            total += seconds(s.duration);
        }
        return String.format(Locale.US, "%02d:%02d", total / 3600, total % 3600 / 60);
    }

    /** Keeps an uploaded file and gives its URL. The name the app sends is a full device path; only its extension is kept. */
    private String save(Multipart.Part part) {
        String ext = "jpg";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0 && part.filename.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = part.filename.substring(dot + 1).toLowerCase(Locale.US);
        }
        String name = "upload-" + nextId() + "." + ext;
        files.put(name, new StoredFile(contentType(name), part.data));
        return root + "files/" + name;
    }

    /** Loads every "files/NAME" the catalogue names from the data folder. */
    private void loadFiles(JsonElement e, File dataDir) throws IOException {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                loadFiles(m.getValue(), dataDir);
            }
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                loadFiles(x, dataDir);
            }
        } else if (e.isJsonPrimitive() && e.getAsString().startsWith("files/")) {
            String name = e.getAsString().substring("files/".length());
            files.put(name, new StoredFile(contentType(name), Files.readAllBytes(new File(dataDir, name).toPath())));
        }
    }

    private static String contentType(String name) {
        String lower = name.toLowerCase(Locale.US);
        if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (lower.endsWith(".png")) {
            return "image/png";
        }
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    /** A deep copy with every "files/..." string made an absolute URL on this server. */
    private JsonElement absolute(JsonElement e) {
        JsonElement copy = e.deepCopy();
        if (copy.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : copy.getAsJsonObject().entrySet()) {
                m.setValue(absolute(m.getValue()));
            }
        } else if (copy.isJsonArray()) {
            JsonArray array = copy.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, absolute(array.get(i)));
            }
        } else if (copy.isJsonPrimitive() && copy.getAsJsonPrimitive().isString() && copy.getAsString().startsWith("files/")) {
            return new JsonPrimitive(root + copy.getAsString());
        }
        return copy;
    }

    private JsonElement catalogueList(String key) {
        return absolute(catalogue.get(key));
    }

    /** The catalogue item of list whose idKey is id, or a 400 naming what. */
    private JsonObject find(String list, String idKey, String id, String what) {
        for (JsonElement e : catalogue.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new Refusal(400, "Unknown " + what + ": " + id);
    }

    private JsonObject findContent(String contentId) {
        for (JsonElement course : catalogue.getAsJsonArray("courses")) {
            for (JsonElement s : course.getAsJsonObject().getAsJsonArray("section")) {
                for (JsonElement c : s.getAsJsonObject().getAsJsonArray("content")) {
                    if (c.getAsJsonObject().get("course_content_id").getAsString().equals(contentId)) {
                        return c.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static <T> T findRow(List<T> rows, Function<T, String> id, String wanted, String what) {
        for (T row : rows) {
            if (id.apply(row).equals(wanted)) {
                return row;
            }
        }
        throw new Refusal(400, what + " not found");
    }

    private User findUser(String email) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String name, String email, String mobile, String password) {
        User u = new User();
        u.name = name;
        u.email = email.trim();
        u.mobile = mobile;
        u.password = password;
        users.add(u);
        return u;
    }

    private String nextId() {
        return String.valueOf(++lastId);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String text(JsonElement e) {
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    /** A 200 list reply: message is emptyMessage when there are no rows (the screens show it then). */
    private static Map<String, Object> list(Object rows, String emptyMessage) {
        boolean empty = rows instanceof JsonArray ? ((JsonArray) rows).size() == 0 : ((List<?>) rows).isEmpty();
        return reply(200, empty ? emptyMessage : "Success", "result", rows);
    }

    private static Map<String, Object> reply(int code, String message, Object... more) {
        Map<String, Object> r = map("code", code, "message", message);
        r.putAll(map(more));
        return r;
    }

    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
