// Stand-in for Minecraft: net.minecraft.network.chat.contents.TranslatableContents, which no registry serves. Only what the mod calls.
package net.minecraft.network.chat.contents;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;

/** Text looked up by key in the current language, with arguments put in for %s and %n$s. */
public class TranslatableContents implements ComponentContents {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final String key;
    private final String fallback;
    private final Object[] args;

    public TranslatableContents(String key, String fallback, Object[] args) {
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }

    public String getKey() { return key; }

    public String getFallback() { return fallback; }

    public Object[] getArgs() { return args; }

    /** The translated pattern split into its literal pieces and arguments. */
    private List<FormattedText> decompose() {
        // The pattern is split again on every visit here, while Minecraft caches the parts until
        // the language changes.
        String pattern = fallback != null ? Language.getInstance().getOrDefault(key, fallback) : Language.getInstance().getOrDefault(key);
        List<FormattedText> parts = new ArrayList<>();
        Matcher m = FORMAT.matcher(pattern);
        int next = 0;
        int implicit = 0;
        while (m.find(next)) {
            if (m.start() > next) parts.add(FormattedText.of(pattern.substring(next, m.start())));
            String type = m.group(2);
            if ("%".equals(type)) {
                parts.add(FormattedText.of("%"));
            } else if ("s".equals(type)) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : implicit++;
                parts.add(argument(index));
            } else {
                // Other specifiers stay literal here, while Minecraft treats them as a format
                // error and shows the whole pattern unformatted.
                parts.add(FormattedText.of(m.group()));
            }
            next = m.end();
            if (m.end() == m.start()) break;
        }
        if (next < pattern.length()) parts.add(FormattedText.of(pattern.substring(next)));
        return parts;
    }

    private FormattedText argument(int index) {
        // An out-of-range index gives empty text here, while Minecraft treats it as that same
        // format error.
        if (index < 0 || index >= args.length) return FormattedText.of("");
        Object arg = args[index];
        return arg instanceof Component component ? component : FormattedText.of(String.valueOf(arg));
    }

    @Override
    public <T> Optional<T> visit(FormattedText.StyledContentConsumer<T> consumer, Style style) {
        for (FormattedText part : decompose()) {
            Optional<T> result = part.visit(consumer, style);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override
    public <T> Optional<T> visit(FormattedText.ContentConsumer<T> consumer) {
        for (FormattedText part : decompose()) {
            Optional<T> result = part.visit(consumer);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TranslatableContents t && key.equals(t.key) && Objects.equals(fallback, t.fallback) && Arrays.equals(args, t.args);
    }

    @Override
    public int hashCode() { return Objects.hash(key, fallback, Arrays.hashCode(args)); }

    @Override
    public String toString() { return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}
