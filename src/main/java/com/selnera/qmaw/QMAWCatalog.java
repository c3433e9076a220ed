package com.selnera.qmaw;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import com.selnera.Constants;

import dev.golem.core.Ids;
import dev.golem.core.data.DataFiles;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/**
 * The manual pages of the data packs ({@code data/<namespace>/qmaw/*.json}), kept on the server
 * and sent to each client, which adds them to its own pages.
 */
public final class QMAWCatalog {

	private static volatile QMAWCatalog server = new QMAWCatalog(Map.of());

	private final Map<Identifier, QuickManualAndWiki> pages;

	public QMAWCatalog(Map<Identifier, QuickManualAndWiki> pages) {
		this.pages = Map.copyOf(pages);
	}

	public Map<Identifier, QuickManualAndWiki> pages() {
		return pages;
	}

	public static QMAWCatalog server() {
		return server;
	}

	/** Loads the pages when the server starts and on every data pack reload. */
	public static void declare() {
		DataFiles.folder("qmaw", QMAWCatalog::load);
	}

	private static void load(Map<String, JsonElement> files) {
		Map<Identifier, QuickManualAndWiki> pages = new LinkedHashMap<>();
		files.forEach((id, json) -> QuickManualAndWiki.CODEC.parse(JsonOps.INSTANCE, json)
				.resultOrPartial(error -> Constants.LOG.warn("Manual page {} skipped: {}", id, error))
				.ifPresent(page -> pages.put(Ids.parse(id), page)));
		server = new QMAWCatalog(pages);
	}

	/** The client received the server's pages. */
	public static void publishRemote(QMAWCatalog remote) {
		QMAWLoader.addRemote(remote.pages.values());
	}
}
