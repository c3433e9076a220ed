/*
 * Builds one fixed table from string keys to weapon renderer instances when the class loads, then
 * offers it three ways: the whole map, a lookup by key that fails on unknown keys, and a push of
 * every entry into a caller-supplied sink. All three read the same map, so a key yields the same
 * renderer instance on every call.
 */
package com.selnera.client.render.weapon;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class BallisticWeaponRenderers {

    private static final Map<String, WeaponRenderer> DECLARATIONS = createDeclarations();

    private BallisticWeaponRenderers() {
    }

    public static void register(BiConsumer<String, WeaponRenderer> sink) {
        // Hands each key and its shared renderer to the sink, in the iteration order of the copied
        // map rather than the put order below.
        declarations().forEach(sink);
    }

    public static WeaponRenderer byName(String name) {
        WeaponRenderer renderer = declarations().get(name);
        // Null can only mean the key is absent, since Map.copyOf admits no null values.
        if (renderer == null) {
            throw new IllegalArgumentException("Unknown ballistic weapon renderer: " + name);
        }
        return renderer;
    }

    public static Map<String, WeaponRenderer> declarations() {
        return DECLARATIONS;
    }

    private static Map<String, WeaponRenderer> createDeclarations() {
        Map<String, WeaponRenderer> out = new LinkedHashMap<>();
        // Some keys reuse one renderer class with a different string argument, as "autoshotgun"
        // builds ShredderWeaponRenderer with "shredder", so a key and its argument need not match.
        out.put("maresleg", new MareslegWeaponRenderer("maresleg"));
        out.put("maresleg_akimbo", new MareslegAkimboWeaponRenderer());
        out.put("maresleg_broken", new MareslegWeaponRenderer("maresleg_broken"));
        out.put("flaregun", new FlaregunWeaponRenderer());
        out.put("carbine", new CarbineWeaponRenderer());
        out.put("liberator", new LiberatorWeaponRenderer());
        out.put("congolake", new CongoLakeWeaponRenderer());
        out.put("spas12", new Spas12WeaponRenderer());
        out.put("g3_zebra", new G3ZebraWeaponRenderer());
        out.put("mk108", new Mk108WeaponRenderer());
        out.put("amat", new AmatWeaponRenderer("amat"));
        out.put("amat_subtlety", new AmatWeaponRenderer("amat_subtlety"));
        out.put("amat_penance", new AmatWeaponRenderer("amat_penance"));
        out.put("m2", new M2WeaponRenderer());
        out.put("autoshotgun", new ShredderWeaponRenderer("shredder"));
        out.put("autoshotgun_shredder", new ShredderWeaponRenderer("shredder_orig"));
        out.put("autoshotgun_sexy", new SexyWeaponRenderer("sexy_real_no_fake"));
        out.put("autoshotgun_heretic", new SexyWeaponRenderer("sexy_heretic"));
        out.put("quadro", new QuadroWeaponRenderer());
        out.put("minigun", new MinigunWeaponRenderer("minigun"));
        out.put("minigun_lacunae", new MinigunWeaponRenderer("minigun_lacunae"));
        out.put("minigun_dual", new MinigunDualWeaponRenderer());
        out.put("stg77", new Stg77WeaponRenderer());
        out.put("mas36", new Mas36WeaponRenderer());
        out.put("bolter", new BolterWeaponRenderer());
        out.put("double_barrel", new DoubleBarrelWeaponRenderer("double_barrel"));
        out.put("double_barrel_sacred_dragon", new DoubleBarrelWeaponRenderer("double_barrel_sacred_dragon"));
        // The unmodifiable copy keeps callers of declarations from adding or removing entries.
        return Map.copyOf(out);
    }
}
