package com.selnera.qmaw;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/**
 * One page of the quick manual: its name (the key links use), an icon, the title and contents per
 * language, and the items whose tooltips lead to it. Contents may hold {@code {{name}}} to include
 * another page and {@code <br>} to break lines.
 */
public class QuickManualAndWiki {

	public static final Codec<QuickManualAndWiki> CODEC = RecordCodecBuilder.create(i -> i.group(
			Codec.STRING.fieldOf("name").forGetter(p -> p.name),
			ItemStack.OPTIONAL_CODEC.optionalFieldOf("icon", ItemStack.EMPTY).forGetter(p -> p.icon),
			Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("title", Map.of()).forGetter(p -> p.title),
			Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("content", Map.of()).forGetter(p -> p.contents),
			Codec.STRING.listOf().optionalFieldOf("trigger", List.of()).forGetter(p -> p.triggers)
	).apply(i, QuickManualAndWiki::new));

	public final String name;
	public final ItemStack icon;
	public final Map<String, String> title;
	public final Map<String, String> contents;
	/** Ids of the items that open this page. */
	public final List<String> triggers;

	public QuickManualAndWiki(String name, ItemStack icon, Map<String, String> title, Map<String, String> contents,
			List<String> triggers) {
		this.name = name;
		this.icon = icon;
		this.title = Map.copyOf(title);
		this.contents = Map.copyOf(contents);
		this.triggers = List.copyOf(triggers);
	}
}
