package com.selnera.advancement;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.advancements.triggers.CriterionTrigger;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * A custom advancement criterion {@code hbm:<name>}. Its conditions may name items
 * ({@code "item": {"items": [...]}}) and kinds ({@code "kinds"}); an event matches when it carries
 * one of each named list. The
 * advancement system attaches a listener per criterion in use and is told when one matches.
 */
public class HbmTrigger implements CriterionTrigger<HbmTrigger.Conditions> {

	public record Conditions(List<String> items, List<String> kinds) {
		public static final Codec<Conditions> CODEC = RecordCodecBuilder.create(i -> i.group(
				Codec.STRING.listOf().fieldOf("items").codec().optionalFieldOf("item", List.of()).forGetter(Conditions::items),
				Codec.STRING.listOf().optionalFieldOf("kinds", List.of()).forGetter(Conditions::kinds)
		).apply(i, Conditions::new));

		public boolean matches(@Nullable ItemStack stack, @Nullable String kind) {
			if (!items.isEmpty() && (stack == null || stack.isEmpty()
					|| !items.contains(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()))) return false;
			return kinds.isEmpty() || kind != null && kinds.contains(kind);
		}
	}

	/** A criterion of one player's advancement that uses this trigger. */
	public interface Listener {
		ServerPlayer player();

		Conditions conditions();

		/** The criterion is met. */
		void run();
	}

	public final String name;
	private final List<Listener> listeners = new CopyOnWriteArrayList<>();

	public HbmTrigger(String name) {
		this.name = name;
	}

	@Override
	public Codec<Conditions> codec() {
		return Conditions.CODEC;
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/** Meets every criterion of this player whose conditions the event matches. */
	public void fire(ServerPlayer player, @Nullable ItemStack stack, @Nullable String kind) {
		for (Listener listener : listeners) {
			if (listener.player() == player && listener.conditions().matches(stack, kind)) listener.run();
		}
	}

	public void fire(ServerPlayer player, ItemStack stack) {
		fire(player, stack, null);
	}

	public void fire(ServerPlayer player, String kind) {
		fire(player, null, kind);
	}

	public void fire(ServerPlayer player) {
		fire(player, null, null);
	}
}
