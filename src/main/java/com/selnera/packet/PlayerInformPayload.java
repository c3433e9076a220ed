/*
 * Carries a chat message built from parts, each either literal text or a translation key with an
 * optional per-part color, plus an overall color, an id and a millis value. of flattens Colored
 * and Translated wrappers into three parallel lists, CODEC sends them interleaved per part, and
 * message rebuilds a Component from them. The three lists must stay in step, because both encoding
 * and message index them together.
 */
package com.selnera.packet;

import dev.golem.core.Ids;
import dev.golem.core.net.GolemCodec;
import dev.golem.core.net.GolemPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;

public record PlayerInformPayload(int infoId, int millis, String color, List<String> parts,
		List<Boolean> translated, List<String> partColors) implements GolemPayload {

	public static final int ID_TOOLABILITY = 11;

	public static final GolemCodec<PlayerInformPayload> CODEC = GolemCodec.of(
			PlayerInformPayload.class, Ids.of("hbm", "player_inform"),
			(pkt, buf) -> {
				buf.writeInt(pkt.infoId);
				buf.writeInt(pkt.millis);
				buf.writeUtf(pkt.color);
				// Only the size of parts is written, and translated and partColors are read at the
				// same index. Both must therefore be at least as long as parts, or encoding
				// throws.
				buf.writeVarInt(pkt.parts.size());
				for (int i = 0; i < pkt.parts.size(); i++) {
					buf.writeBoolean(pkt.translated.get(i));
					buf.writeUtf(pkt.parts.get(i));
					buf.writeUtf(pkt.partColors.get(i));
				}
			},
			buf -> {
				int id = buf.readInt();
				int millis = buf.readInt();
				String color = buf.readUtf();
				// bound the initial capacity: a malformed frame must not drive an
				// unbounded allocation
				int n = buf.readVarInt();
				List<String> parts = new ArrayList<>(Math.min(n, 64));
				List<Boolean> translated = new ArrayList<>(Math.min(n, 64));
				List<String> partColors = new ArrayList<>(Math.min(n, 64));
				// The loop still runs n times, reading boolean, text and color for each part in
				// the same order the encoder wrote them.
				for (int i = 0; i < n; i++) {
					translated.add(buf.readBoolean());
					parts.add(buf.readUtf());
					partColors.add(buf.readUtf());
				}
				return new PlayerInformPayload(id, millis, color, parts, translated, partColors);
			});

	/**
	 * Example: of(11, 2000, ChatFormatting.RED, new Translated("k"), new Colored(5,
	 * ChatFormatting.GREEN)) gives parts ["k", "5"], translated [true, false] and partColors ["",
	 * "green"].
	 */
	public static PlayerInformPayload of(int infoId, int millis, ChatFormatting color, Object... parts) {
		List<String> text = new ArrayList<>();
		List<Boolean> translated = new ArrayList<>();
		List<String> partColors = new ArrayList<>();
		for (Object part : parts) {
			String partColor = "";
			// A Colored wrapper is unwrapped once, so its inner part may itself be a Translated. A
			// Colored nested inside another Colored instead falls through to String.valueOf.
			if (part instanceof Colored colored) {
				partColor = colored.color().getName();
				part = colored.part();
			}
			partColors.add(partColor);
			if (part instanceof Translated tr) {
				text.add(tr.key());
				translated.add(true);
			} else {
				// Any other object becomes its string form, and null becomes "null".
				text.add(String.valueOf(part));
				translated.add(false);
			}
		}
		return new PlayerInformPayload(infoId, millis, color.getName(), text, translated, partColors);
	}

	public record Colored(Object part, ChatFormatting color) {}
	public record Translated(String key) {}

	public Component message() {
		MutableComponent out = Component.empty();
		for (int i = 0; i < parts.size(); i++) {
			MutableComponent part = translated.get(i)
					? Component.translatable(parts.get(i))
					: Component.literal(parts.get(i));
			// An empty string means no color for that part. An unrecognised name also gets null
			// from getByName, so the part stays unstyled.
			ChatFormatting partFormat = partColors.get(i).isEmpty()
					? null : ChatFormatting.getByName(partColors.get(i));
			out.append(partFormat != null ? part.withStyle(partFormat) : part);
		}
		// The overall color is applied to the whole assembled message, and a part with its own
		// color keeps it because a child's style overrides the parent's.
		ChatFormatting format = ChatFormatting.getByName(color);
		return format != null ? out.withStyle(format) : out;
	}

	@Override public Identifier id() { return CODEC.id(); }
}
