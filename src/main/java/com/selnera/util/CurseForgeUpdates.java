/*
 * Looks for a newer release of the project: it downloads the project's JSON file list, keeps
 * release-type files tagged with both the requested game version and loader, and returns the
 * highest version above the current one with its URL, or null if none is newer. Versions are
 * compared with any '+' metadata suffix removed.
 */
package com.selnera.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.selnera.platform.Platform;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.jspecify.annotations.Nullable;

public final class CurseForgeUpdates {

	private CurseForgeUpdates() {
	}

	public static @Nullable Release check(URI projectUrl, String minecraft, String loader, String current) throws IOException, InterruptedException {
		// One 15-second budget covers both connecting and the full request.
		Duration timeout = Duration.ofSeconds(15);
		HttpRequest request = HttpRequest.newBuilder(projectUrl)
			.timeout(timeout)
			.header("Accept", "application/json")
			.header("User-Agent", "NTM-NEXT/" + current)
			.GET()
			.build();

		String body;
		try (HttpClient client = HttpClient.newBuilder().connectTimeout(timeout).build()) {
			HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			if (response.statusCode() != 200)
				throw new IOException("CFWidget returned HTTP " + response.statusCode());
			body = response.body();
		}

		String currentRelease = releaseVersion(current);
		// JsonArray.contains compares elements by value, so the targets are wrapped as JSON
		// primitives to match the string entries.
		JsonPrimitive targetMinecraft = new JsonPrimitive(minecraft);
		JsonPrimitive targetLoader = new JsonPrimitive(loader);
		Release best = null;

		for (JsonElement fileElement : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("files")) {
			JsonObject file = fileElement.getAsJsonObject();
			JsonArray versions = file.getAsJsonArray("versions");
			if (!file.get("type").getAsString().equals("release")
				|| !versions.contains(targetMinecraft)
				|| !versions.contains(targetLoader)) continue;

			String version = releaseVersion(file.get("display").getAsString());
			// A file must be strictly newer than the current version and than the best so far; on
			// a tie the earlier file is kept.
			if (Platform.compareVersions(version, currentRelease) > 0
				&& (best == null || Platform.compareVersions(version, best.version()) > 0)) {
				best = new Release(version, URI.create(file.get("url").getAsString()));
			}
		}

		return best;
	}

	private static String releaseVersion(String version) {
		// Drops build metadata, so 1.4.2+build7 becomes 1.4.2; a version without '+' is returned
		// unchanged.
		int metadata = version.indexOf('+');
		return metadata < 0 ? version : version.substring(0, metadata);
	}

	public record Release(String version, URI url) {
	}
}
