// Stand-in for the e-learning content server, which cannot be had here. It serves the client's GET
// requests (answers in JSON with a "result" code) from the data in stubs/server/data.json, on the
// port of src/main/res/raw/config.properties, using the JDK's own HTTP server. Tests and StartApp
// start it in-process; reset() brings its data back to the file's.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StubServer implements HttpHandler {
	private static final int PAGE = 4;
	private static HttpServer sServer = null;
	private static JSONObject sData;
	private static final Map<String, String[]> sSessions = new HashMap<String, String[]>();

	public static synchronized void start() throws Exception {
		reset();
		if (sServer == null) {
			Properties config = new Properties();
			config.load(new FileInputStream("src/main/res/raw/config.properties"));
			int port = URI.create(config.getProperty("server")).getPort();
			sServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			sServer.createContext("/", new StubServer());
			sServer.start();
		}
	}

	public static synchronized void reset() throws Exception {
		sData = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), "UTF-8"));
		sSessions.clear();
	}

	/** The data being served; a test may change it. */
	public static JSONObject data() {
		return sData;
	}

	public void handle(HttpExchange ex) throws IOException {
		String action = ex.getRequestURI().getPath().substring(1);
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String type = "application/json";
		byte[] body;
		try {
			if (action.equals("image")) {
				BufferedImage img = new BufferedImage(64, 34, BufferedImage.TYPE_INT_RGB);
				img.setRGB(0, 0, 64, 34, new int[64 * 34], 0, 0);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				type = "image/png";
				body = png.toByteArray();
			} else {
				Object answer;
				synchronized (StubServer.class) {
					answer = Answer(action, q);
				}
				if (answer instanceof String) {
					type = "text/html";
				}
				body = answer.toString().replace("@\\/", "@/")
						.replace("@/", "http://" + ex.getRequestHeaders().getFirst("Host") + "/").getBytes("UTF-8");
			}
		} catch (JSONException e) {
			body = ("{\"result\":-1,\"error\":" + JSONObject.quote(e.getMessage()) + "}").getBytes("UTF-8");
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static JSONObject Result(int code) throws JSONException {
		return new JSONObject().put("result", code);
	}

	private static JSONObject Find(JSONArray list, String id) {
		for (int i = 0; i < list.length(); i++) {
			if (list.optJSONObject(i).optString("id").equals(id)) {
				return list.optJSONObject(i);
			}
		}
		return null;
	}

	private static Object Answer(String action, Map<String, String> q) throws JSONException {
		JSONObject enterprise = sData.getJSONObject("enterprises").optJSONObject(String.valueOf(q.get("eid")));
		JSONObject user = enterprise == null ? null : enterprise.getJSONObject("users").optJSONObject(String.valueOf(q.get("user")));
		if (action.equals("login")) {
			if (enterprise == null) {
				return Result(-1);
			} else if (Integer.parseInt(q.get("ver")) < sData.getInt("minversion")) {
				return Result(-3);
			} else if (user == null || !user.getString("pass").equals(q.get("pass"))) {
				return Result(-10);
			} else if (user.optBoolean("disabled")) {
				return Result(-13);
			}
			String sid = UUID.randomUUID().toString();
			sSessions.put(sid, new String[] { q.get("eid"), q.get("user") });
			return Result(0).put("sid", sid).put("title", enterprise.getString("title")).put("slogan",
					enterprise.getString("slogan"));
		} else if (action.equals("findpassword")) {
			return Result(user == null ? -10 : 0);
		}
		String[] session = sSessions.get(q.get("sid"));
		if (session == null) {
			return Result(-1);
		}
		String me = session[1];
		user = sData.getJSONObject("enterprises").getJSONObject(session[0]).getJSONObject("users").getJSONObject(me);
		String id = q.containsKey("id") ? q.get("id") : "";
		JSONArray items = sData.getJSONArray("items");
		ArrayList<JSONObject> found = new ArrayList<JSONObject>();
		ArrayList<JSONObject> heads = new ArrayList<JSONObject>();
		JSONObject answer = Result(0);
		switch (action) {
		case "category":
			return answer.put("items", sData.getJSONArray("categories"));
		case "myinfo":
			return answer.put("headimage", "@/image?user=" + me);
		case "item":
			JSONObject item = Find(items, id);
			return "<html><body><h1>" + item.getString("title") + "</h1><p>" + item.optString("desc") + "</p></body></html>";
		case "browse":
		case "positioncourse":
		case "train":
		case "search":
			String key = q.containsKey("key") ? q.get("key").toLowerCase() : "";
			for (int i = 0; i < items.length(); i++) {
				JSONObject it = items.getJSONObject(i);
				boolean match = action.equals("browse") ? it.optString("category").equals(id)
						: action.equals("positioncourse") ? it.optString("position").equals(user.optString("position"))
						: action.equals("train") ? it.getString("flag").equals("train")
						: it.getString("title").toLowerCase().contains(key)
								&& (q.get("type").length() == 0 || it.getString("flag").equals(q.get("type")));
				if (match) {
					(action.equals("browse") && it.optBoolean("head") ? heads : found).add(it);
				}
			}
			if ("1".equals(q.get("head"))) {
				answer.put("heads", new JSONArray(heads));
			}
			int page = Integer.parseInt(q.get("page"));
			return answer.put("items", new JSONArray(found.subList(Math.min(page * PAGE, found.size()),
					Math.min(page * PAGE + PAGE, found.size())))).put("end", page * PAGE + PAGE >= found.size());
		case "surveys":
			JSONArray surveys = sData.getJSONArray("surveys");
			for (int i = 0; i < surveys.length(); i++) {
				JSONObject s = surveys.getJSONObject(i);
				if ((s.optBoolean("resurvey") == q.get("resurvey").equals("1")) && (id.length() == 0 || s.getString("id").equals(id))
						&& (s.optBoolean("resurvey") || !s.getJSONObject("done").has(me))) {
					found.add(s);
				}
			}
			return answer.put("items", new JSONArray(found));
		case "exercises":
			JSONObject exercise = Find(sData.getJSONArray("exercises"), id);
			exercise.put("questioncount", exercise.getJSONArray("questions").length());
			return answer.put("items", new JSONArray().put(exercise));
		case "exams":
			JSONObject exam = new JSONObject(Find(sData.getJSONArray("exams"), id).toString());
			JSONObject mine = exam.getJSONObject("users").optJSONObject(me);
			for (java.util.Iterator<String> it = mine == null ? null : mine.keys(); it != null && it.hasNext();) {
				String name = it.next();
				exam.put(name, mine.get(name));
			}
			exam.remove("users");
			return answer.put("items", new JSONArray().put(exam.put("questioncount", exam.getJSONArray("questions").length())
					.put("rankurl", "@/ranking?id=" + id)));
		case "ranking":
			JSONObject ranked = Find(sData.getJSONArray("exams"), id).getJSONObject("users");
			StringBuilder html = new StringBuilder("<html><body><ol>");
			for (java.util.Iterator<String> it = ranked.keys(); it.hasNext();) {
				String name = it.next();
				html.append("<li>").append(name).append(' ').append(ranked.getJSONObject(name).getString("score")).append("</li>");
			}
			return html.append("</ol></body></html>").toString();
		case "questions":
		case "submit":
			String kind = q.get("kind");
			JSONObject of = Find(sData.getJSONArray(kind + "s"), id);
			JSONArray questions = new JSONArray(of.getJSONArray("questions").toString());
			if (action.equals("questions")) {
				JSONObject state = kind.equals("exam") ? of.getJSONObject("users").optJSONObject(me) : null;
				for (int i = 0; i < questions.length(); i++) {
					if (kind.equals("exam") && (state == null || !of.optBoolean("viewanswer"))) {
						questions.getJSONObject(i).remove("answer");
					} else if (state != null) {
						questions.getJSONObject(i).put("mine", state.getJSONArray("answers").getInt(i));
					}
				}
				return answer.put("items", questions);
			}
			String[] given = q.get("answers").split(",");
			if (kind.equals("survey")) {
				if (of.getJSONObject("done").has(me) && !"1".equals(q.get("repeat"))) {
					return Result(-1);
				}
				of.put("completecount", of.getInt("completecount") + 1).getJSONObject("done").append(me,
						new JSONArray(given));
			} else {
				int right = 0;
				for (int i = 0; i < questions.length(); i++) {
					right += i < given.length && questions.getJSONObject(i).getInt("answer") == Integer.parseInt(given[i]) ? 1 : 0;
				}
				JSONObject state = of.getJSONObject("users").optJSONObject(me);
				of.getJSONObject("users").put(me, new JSONObject().put("complete", true)
						.put("score", String.valueOf(right * of.getInt("fullmark") / questions.length()))
						.put("completetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
						.put("usercompletecount", state == null ? 1 : state.getInt("usercompletecount") + 1)
						.put("answers", new JSONArray(given)));
			}
			return answer;
		}
		return Result(-1);
	}
}
