/*
 * Keeps a global registry of bullet configs, reachable both by identifier and by registration
 * order, so a config can be referred to by a small integer index. Registering stamps the id onto
 * the config and rejects repeats. The get and byIndex lookups answer null instead of throwing for
 * unknown, null, empty, unparseable or out-of-range keys.
 */
package com.selnera.items.weapon.sedna;

import dev.golem.core.Ids;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class BulletConfigs {
    private static final Map<Identifier, BulletConfig> BY_ID = new LinkedHashMap<>();
    private static final List<BulletConfig> BY_INDEX = new ArrayList<>();

    private BulletConfigs() {
    }

    public static BulletConfig register(String path, BulletConfig config) {
        return register(Ids.of("hbm", path), config);
    }

    public static synchronized BulletConfig register(Identifier id, BulletConfig config) {
        if (BY_ID.containsKey(id)) {
            throw new IllegalStateException("Duplicate bullet config id: " + id);
        }
        config.id = id;
        BY_ID.put(id, config);
        // The list position becomes the config's index, so the third config registered gets index
        // 2; nothing here removes entries, so indices stay fixed once assigned.
        BY_INDEX.add(config);
        return config;
    }

    public static BulletConfig get(Identifier id) {
        return id == null ? null : BY_ID.get(id);
    }

    public static BulletConfig get(String id) {
        if (id == null || id.isEmpty()) return null;
        try {
            return get(Ids.parse(id));
        } catch (Exception exception) {
            return null;
        }
    }

    public static int indexOf(BulletConfig config) {
        return BY_INDEX.indexOf(config);
    }

    public static BulletConfig byIndex(int index) {
        return index >= 0 && index < BY_INDEX.size() ? BY_INDEX.get(index) : null;
    }

    public static List<BulletConfig> all() {
        return Collections.unmodifiableList(BY_INDEX);
    }
}
