// Stand-in for Minecraft: net.minecraft.network.chat.ComponentSerialization, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.RecordBuilder;
import io.netty.buffer.ByteBuf;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

/** Writes components as text trees: a plain string, or a map of text/translate, style fields and "extra" siblings. */
public final class ComponentSerialization {
    public static final Codec<Component> CODEC = new Codec<>() {
        @Override public <T> DataResult<T> encode(Component input, DynamicOps<T> ops, T prefix) { return ops.mergeToPrimitive(prefix, write(input, ops)); }

        @Override public <T> DataResult<Pair<Component, T>> decode(DynamicOps<T> ops, T input) {
            return read(new Dynamic<>(ops, input)).map(c -> Pair.of(c, ops.empty()));
        }
    };
    public static final StreamCodec<ByteBuf, Component> TRUSTED_CONTEXT_FREE_STREAM_CODEC = ByteBufCodecs.fromCodecTrusted(CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Optional<Component>> OPTIONAL_STREAM_CODEC = ByteBufCodecs.optional(STREAM_CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, Component> TRUSTED_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistriesTrusted(CODEC);

    private ComponentSerialization() {}

    private static <T> T write(Component c, DynamicOps<T> ops) {
        Style style = c.getStyle();
        if (c.getContents() instanceof PlainTextContents plain && style.isEmpty() && c.getSiblings().isEmpty()) return ops.createString(plain.text());
        RecordBuilder<T> b = ops.mapBuilder();
        if (c.getContents() instanceof PlainTextContents plain) {
            b.add("text", ops.createString(plain.text()));
        } else if (c.getContents() instanceof TranslatableContents t) {
            b.add("translate", ops.createString(t.getKey()));
            if (t.getFallback() != null) b.add("fallback", ops.createString(t.getFallback()));
            if (t.getArgs().length > 0) {
                List<T> args = new ArrayList<>();
                for (Object arg : t.getArgs()) {
                    if (arg instanceof Component component) args.add(write(component, ops));
                    else if (arg instanceof Boolean bool) args.add(ops.createBoolean(bool));
                    else if (arg instanceof Integer i) args.add(ops.createInt(i));
                    else if (arg instanceof Long l) args.add(ops.createLong(l));
                    else if (arg instanceof Float f) args.add(ops.createFloat(f));
                    else if (arg instanceof Double d) args.add(ops.createDouble(d));
                    else args.add(ops.createString(String.valueOf(arg)));
                }
                b.add("with", ops.createList(args.stream()));
            }
        } else {
            // Any contents besides plain text and translations are written as their current
            // string, while the game's codec writes each content type (keybind, score, selector,
            // nbt and others) in its own form.
            b.add("text", ops.createString(c.getString()));
        }
        if (style.getColor() != null) b.add("color", ops.createString(style.getColor().serialize()));
        if (style.bold() != null) b.add("bold", ops.createBoolean(style.bold()));
        if (style.italic() != null) b.add("italic", ops.createBoolean(style.italic()));
        if (style.underlined() != null) b.add("underlined", ops.createBoolean(style.underlined()));
        if (style.strikethrough() != null) b.add("strikethrough", ops.createBoolean(style.strikethrough()));
        if (style.obfuscated() != null) b.add("obfuscated", ops.createBoolean(style.obfuscated()));
        if (style.getShadowColor() != null) b.add("shadow_color", ops.createInt(style.getShadowColor()));
        if (style.getInsertion() != null) b.add("insertion", ops.createString(style.getInsertion()));
        if (style.getClickEvent() != null) {
            RecordBuilder<T> click = ops.mapBuilder();
            ClickEvent e = style.getClickEvent();
            click.add("action", ops.createString(e.action().name().toLowerCase(java.util.Locale.ROOT)));
            switch (e) {
                case ClickEvent.OpenUrl u -> click.add("url", ops.createString(u.uri().toString()));
                case ClickEvent.RunCommand r -> click.add("command", ops.createString(r.command()));
                case ClickEvent.SuggestCommand s -> click.add("command", ops.createString(s.command()));
                case ClickEvent.CopyToClipboard v -> click.add("value", ops.createString(v.value()));
                case ClickEvent.ChangePage p -> click.add("page", ops.createInt(p.page()));
            }
            b.add("click_event", click.build(ops.empty()));
        }
        // Only show_text hovers are written, since this stub's HoverEvent can hold no other kind,
        // while the game also writes show_item and show_entity hovers.
        if (style.getHoverEvent() instanceof HoverEvent.ShowText show) {
            b.add("hover_event", ops.createMap(java.util.Map.of(ops.createString("action"), ops.createString("show_text"), ops.createString("value"), write(show.value(), ops))));
        }
        if (!c.getSiblings().isEmpty()) b.add("extra", ops.createList(c.getSiblings().stream().map(s -> write(s, ops))));
        return b.build(ops.empty()).result().orElseGet(() -> ops.createString(c.getString()));
    }

    private static <T> DataResult<Component> read(Dynamic<T> in) {
        Optional<String> plain = in.asString().result();
        if (plain.isPresent()) return DataResult.success(Component.literal(plain.get()));
        Optional<java.util.stream.Stream<Dynamic<T>>> list = in.asStreamOpt().result();
        if (list.isPresent() && in.getOps().getMap(in.getValue()).isError()) {
            List<Dynamic<T>> parts = list.get().toList();
            if (parts.isEmpty()) return DataResult.error(() -> "Empty component list");
            return read(parts.get(0)).flatMap(first -> {
                MutableComponent out = first.copy();
                for (Dynamic<T> part : parts.subList(1, parts.size())) {
                    DataResult<Component> sibling = read(part);
                    if (sibling.isError()) return sibling;
                    out.append(sibling.getOrThrow());
                }
                return DataResult.success(out);
            });
        }
        if (in.getOps().getMap(in.getValue()).isError()) return DataResult.error(() -> "Not a component: " + in.getValue());
        MutableComponent out;
        Optional<String> key = in.get("translate").asString().result();
        if (key.isPresent()) {
            List<Object> args = new ArrayList<>();
            for (Dynamic<T> arg : in.get("with").asStream().toList()) {
                Optional<Number> n = arg.asNumber().result();
                if (n.isPresent() && arg.asString().isError()) { args.add(n.get()); continue; }
                DataResult<Component> c = read(arg);
                if (c.isError()) return c;
                Component component = c.getOrThrow();
                args.add(component.getContents() instanceof PlainTextContents p && component.getSiblings().isEmpty() && component.getStyle().isEmpty() ? p.text() : component);
            }
            out = MutableComponent.create(new TranslatableContents(key.get(), in.get("fallback").asString().result().orElse(null), args.toArray()));
        } else {
            // A map with neither "translate" nor "text" becomes empty text here, while the game's
            // codec fails to decode a map that matches no content type.
            out = Component.literal(in.get("text").asString(""));
        }
        Style style = Style.EMPTY;
        Optional<String> color = in.get("color").asString().result();
        if (color.isPresent()) {
            DataResult<TextColor> parsed = TextColor.parseColor(color.get());
            if (parsed.isError()) return DataResult.error(parsed.error().orElseThrow()::message);
            style = style.withColor(parsed.getOrThrow());
        }
        style = style.withBold(in.get("bold").flatMap(Dynamic::asBoolean).result().orElse(null))
                .withItalic(in.get("italic").flatMap(Dynamic::asBoolean).result().orElse(null))
                .withUnderlined(in.get("underlined").flatMap(Dynamic::asBoolean).result().orElse(null))
                .withStrikethrough(in.get("strikethrough").flatMap(Dynamic::asBoolean).result().orElse(null))
                .withObfuscated(in.get("obfuscated").flatMap(Dynamic::asBoolean).result().orElse(null))
                .withInsertion(in.get("insertion").asString().result().orElse(null));
        Optional<Number> shadow = in.get("shadow_color").asNumber().result();
        if (shadow.isPresent()) style = style.withShadowColor(shadow.get().intValue());
        Optional<Dynamic<T>> click = in.get("click_event").result();
        if (click.isPresent()) {
            Dynamic<T> e = click.get();
            String action = e.get("action").asString("");
            ClickEvent event = switch (action) {
                // URI.create throws IllegalArgumentException on a malformed url instead of giving
                // an error result, and no scheme is checked, while the game's codec rejects links
                // that are not http or https.
                case "open_url" -> new ClickEvent.OpenUrl(URI.create(e.get("url").asString("")));
                case "run_command" -> new ClickEvent.RunCommand(e.get("command").asString(""));
                case "suggest_command" -> new ClickEvent.SuggestCommand(e.get("command").asString(""));
                case "copy_to_clipboard" -> new ClickEvent.CopyToClipboard(e.get("value").asString(""));
                case "change_page" -> new ClickEvent.ChangePage(e.get("page").asInt(1));
                default -> null;
            };
            if (event == null) return DataResult.error(() -> "Unknown click action: " + action);
            style = style.withClickEvent(event);
        }
        // The hover action is never read, so any hover_event with a value becomes show_text, while
        // the game picks the hover kind by its action.
        Optional<Dynamic<T>> hover = in.get("hover_event").get("value").result();
        if (hover.isPresent()) {
            DataResult<Component> value = read(hover.get());
            if (value.isError()) return value;
            style = style.withHoverEvent(new HoverEvent.ShowText(value.getOrThrow()));
        }
        out.setStyle(style);
        for (Dynamic<T> sibling : in.get("extra").asStream().toList()) {
            DataResult<Component> c = read(sibling);
            if (c.isError()) return c;
            out.append(c.getOrThrow());
        }
        return DataResult.success(out);
    }
}
