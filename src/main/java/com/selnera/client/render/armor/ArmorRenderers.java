package com.selnera.client.render.armor;

import java.util.HashMap;
import java.util.Map;

/**
 * All the named {@link ArmorRenderer}s, keyed by the variant they render for. An unknown or absent variant has no
 * renderer.
 */
public final class ArmorRenderers {

    private ArmorRenderers() {
    }

    /**
     * Keys are exact, case-sensitive variant strings; a second put under the same key replaces the
     * earlier renderer.
     */
    private static final Map<String, ArmorRenderer> RENDERERS = new HashMap<>();

    /** Build every armor renderer and index it by variant. */
    public static void init() {
        RENDERERS.put("t51", new T51ArmorRenderer());
        ArmorRenderer bjRenderer = new BJArmorRenderer();
        RENDERERS.put("bj", bjRenderer);
        // The jetpack variant reuses the same instance, so both keys render the bj mesh with no
        // jetpack part.
        RENDERERS.put("bj_jetpack", bjRenderer);
        RENDERERS.put("dns", new DNTArmorRenderer());
        RENDERERS.put("bismuth", new BismuthArmorRenderer());
        RENDERERS.put("ajr", new AJRArmorRenderer("ajr"));
        RENDERERS.put("ajro", new AJRArmorRenderer("ajro"));
        RENDERERS.put("hev", new HEVArmorRenderer());
        RENDERERS.put("fau", new DigammaArmorRenderer());
        RENDERERS.put("trenchmaster", new TrenchmasterArmorRenderer());
        RENDERERS.put("taurun", new TaurunArmorRenderer());
        RENDERERS.put("steamsuit", new SteamsuitArmorRenderer());
        RENDERERS.put("dieselsuit", new DieselsuitArmorRenderer());
        RENDERERS.put("envsuit", new EnvsuitArmorRenderer());
        RENDERERS.put("rpa", new RPAArmorRenderer());
        RENDERERS.put("ncrpa", new NCRPAArmorRenderer());
        // Head-only pieces reuse one generic renderer; the two arguments are the OBJ name and
        // texture name, equal here.
        RENDERERS.put("ashglasses", new HeadModelArmorRenderer("goggles", "goggles"));
        RENDERERS.put("nossy_hat", new HeadModelArmorRenderer("hat", "hat"));
        RENDERERS.put("no9", new No9ArmorRenderer());
        RENDERERS.put("back_tesla", new BackTeslaRenderer());
    }

    /** Rebuild every renderer from scratch. */
    public static void reload() {
        // Clearing first drops any renderer whose key init no longer registers; a get during the
        // rebuild may return null.
        RENDERERS.clear();
        init();
    }

    /** @return the renderer for {@code variant}, or {@code null} for none. */
    public static ArmorRenderer get(String variant) {
        // HashMap accepts a null key, so the null check is what makes null yield no renderer
        // rather than a lookup.
        return variant == null ? null : RENDERERS.get(variant);
    }

    /** @return how many renderers are registered. */
    public static int count() {
        return RENDERERS.size();
    }
}
