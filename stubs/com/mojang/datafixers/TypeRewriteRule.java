// Stand-in for Minecraft's Mojang libraries: com.mojang.datafixers.TypeRewriteRule, which no registry serves. Only what the mod calls.
package com.mojang.datafixers;

import com.mojang.serialization.Dynamic;
import java.util.List;

/** Rewrites saved values of some types; others pass unchanged. */
@FunctionalInterface
public interface TypeRewriteRule {
    Dynamic<?> rewrite(DSL.TypeReference type, Dynamic<?> value);

    static TypeRewriteRule nop() { return (type, value) -> value; }

    static TypeRewriteRule seq(List<? extends TypeRewriteRule> rules) {
        return (type, value) -> {
            Dynamic<?> out = value;
            for (TypeRewriteRule rule : rules) out = rule.rewrite(type, out);
            return out;
        };
    }

    static TypeRewriteRule seq(TypeRewriteRule first, TypeRewriteRule... rest) {
        List<TypeRewriteRule> rules = new java.util.ArrayList<>();
        rules.add(first);
        rules.addAll(List.of(rest));
        return seq(rules);
    }
}
