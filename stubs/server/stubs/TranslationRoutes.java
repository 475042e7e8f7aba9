/*
 * Stand-in server routes for the translation screens' requests; see LocalServer.
 * w /api/translation/get_translation_resource.php answers the phrase-book package list
 * (stubs/data/translation/packages.json); w /translation/package/<type>_audio.zip builds the package
 * zip on the fly from the plain folder stubs/data/translation/<type>/ (data.json, frontiers.json) and
 * adds a short generated WAV tone for each phrase's file_name (named .mp3 as the app expects).
 */
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds every package on request and keeps nothing between calls. The list route answers only a
 * GET that carries terminal_type. The zip route takes the folder name from the path, for example
 * "car" from "car_audio.zip". The zip holds every file of that folder, then one tone for each
 * video's file_name in data.json. A tone's pitch comes from the video's index within its scene
 * (440, 550, 660 Hz…).
 */
final class TranslationRoutes {
	private static final String ZIP_PATH = "/translation/package/";

	private TranslationRoutes() {
	}

	static void register(LocalServer server) {
		server.route("w", "/api/translation/get_translation_resource.php", req -> {
			if (!"GET".equals(req.method) || req.param("terminal_type") == null) {
				return new LocalServer.Response(400, "text/plain", "bad request".getBytes("UTF-8"));
			}
			return LocalServer.Response.json(req, LocalServer.readData("translation/packages.json"));
		});
		server.route("w", ZIP_PATH, req -> {
			String name = req.path.substring(ZIP_PATH.length());
			if (!name.endsWith("_audio.zip")) {
				return LocalServer.Response.notFound();
			}
			String type = name.substring(0, name.length() - "_audio.zip".length());
			File folder = LocalServer.data("translation/" + type).toFile();
			if (type.isEmpty() || type.contains("/") || type.contains("..") || !folder.isDirectory()) {
				return LocalServer.Response.notFound();
			}
			return new LocalServer.Response(200, "application/zip", packageZip(type, folder));
		});
	}

	/** The package as the app unpacks it: every entry under "<type>/". */
	static byte[] packageZip(String type, File folder) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			File[] files = folder.listFiles();
			for (File file : files) {
				add(zip, type + "/" + file.getName(), Files.readAllBytes(file.toPath()));
			}
			JSONArray categorys = new JSONObject(new String(Files.readAllBytes(new File(folder, "data.json").toPath()),
					"UTF-8")).getJSONArray("categorys");
			for (int i = 0; i < categorys.length(); i++) {
				JSONArray scenes = categorys.getJSONObject(i).getJSONArray("scenes");
				for (int j = 0; j < scenes.length(); j++) {
					JSONArray videos = scenes.getJSONObject(j).getJSONArray("videos");
					for (int k = 0; k < videos.length(); k++) {
						add(zip, type + "/" + videos.getJSONObject(k).getString("file_name"), tone(440 + 110 * k));
					}
				}
			}
		}
		return bytes.toByteArray();
	}

	private static void add(ZipOutputStream zip, String name, byte[] data) throws IOException {
		zip.putNextEntry(new ZipEntry(name));
		zip.write(data);
		zip.closeEntry();
	}

	/** A 0.2 s sine tone as a 8 kHz mono 16-bit PCM WAV file. */
	static byte[] tone(int hz) {
		int rate = 8000;
		int samples = rate / 5;
		int dataLen = samples * 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		writeAscii(out, "RIFF");
		writeLE(out, 36 + dataLen, 4);
		writeAscii(out, "WAVE");
		writeAscii(out, "fmt ");
		writeLE(out, 16, 4);
		writeLE(out, 1, 2); // PCM
		writeLE(out, 1, 2); // mono
		writeLE(out, rate, 4);
		writeLE(out, rate * 2, 4);
		writeLE(out, 2, 2);
		writeLE(out, 16, 2);
		writeAscii(out, "data");
		writeLE(out, dataLen, 4);
		for (int i = 0; i < samples; i++) {
			writeLE(out, (int) (8000 * Math.sin(2 * Math.PI * hz * i / rate)), 2);
		}
		return out.toByteArray();
	}

	private static void writeAscii(ByteArrayOutputStream out, String s) {
		for (int i = 0; i < s.length(); i++) {
			out.write(s.charAt(i));
		}
	}

	private static void writeLE(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(v >> (8 * i) & 0xff);
		}
	}
}
