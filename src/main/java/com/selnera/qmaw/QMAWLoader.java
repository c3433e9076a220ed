package com.selnera.qmaw;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import com.selnera.Constants;

import dev.golem.core.Ids;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * The manual pages the client knows: those of its resource packs ({@code assets/<namespace>/manual/*.json})
 * and those the server sent, by page name, with the items that lead to them.
 */
public final class QMAWLoader {
	private QMAWLoader() {
	}

	public static final Map<String, QuickManualAndWiki> qmaw = new HashMap<>();
	/** Files read by the last reload. */
	public static int sourceFiles;
	/** Items that lead to a page. */
	public static int indexedTriggers;
	/** Trigger ids that name no item. */
	public static final List<String> unresolvedTriggers = new ArrayList<>();

	private static final Map<Item, QuickManualAndWiki> BY_ITEM = new HashMap<>();
	private static final List<QuickManualAndWiki> REMOTE = new ArrayList<>();

	/** Reads the pages of the resource packs anew, then adds those the server sent. */
	public static synchronized void reload(ResourceManager resources) {
		qmaw.clear();
		sourceFiles = 0;
		for (Map.Entry<Identifier, Resource> file : resources.listResources("manual", id -> id.getPath().endsWith(".json")).entrySet()) {
			sourceFiles++;
			try (InputStreamReader reader = new InputStreamReader(file.getValue().open(), StandardCharsets.UTF_8)) {
				QuickManualAndWiki.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader))
						.resultOrPartial(error -> Constants.LOG.warn("Manual page {} skipped: {}", file.getKey(), error))
						.ifPresent(page -> qmaw.put(page.name, page));
			} catch (Exception e) {
				Constants.LOG.warn("Manual page {} could not be read", file.getKey(), e);
			}
		}
		for (QuickManualAndWiki page : REMOTE) qmaw.putIfAbsent(page.name, page);
		index();
	}

	static synchronized void addRemote(Collection<QuickManualAndWiki> pages) {
		REMOTE.clear();
		REMOTE.addAll(pages);
		for (QuickManualAndWiki page : pages) qmaw.putIfAbsent(page.name, page);
		index();
	}

	private static void index() {
		BY_ITEM.clear();
		unresolvedTriggers.clear();
		for (QuickManualAndWiki page : qmaw.values()) {
			for (String trigger : page.triggers) {
				Item item = BuiltInRegistries.ITEM.getOptional(Ids.parse(trigger)).orElse(null);
				if (item == null) unresolvedTriggers.add(trigger);
				else BY_ITEM.put(item, page);
			}
		}
		indexedTriggers = BY_ITEM.size();
	}

	/** The page the stack's item leads to, or null. */
	public static synchronized @Nullable QuickManualAndWiki find(ItemStack stack) {
		return stack.isEmpty() ? null : BY_ITEM.get(stack.getItem());
	}
}
