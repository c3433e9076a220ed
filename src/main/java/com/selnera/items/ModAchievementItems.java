/*
 * Registers one sprite item for each Type constant, plus a plain nothing item, in the hbm item
 * register, and lets callers look up each icon item by Type. The static block fills ICONS during
 * class initialization, so every constant has an entry before icon can run. Calling the empty init
 * loads the class and so runs that registration.
 */
package com.selnera.items;

import com.selnera.registration.Presets;
import com.selnera.registration.Reg;

import dev.golem.core.registry.DeferredRegister;
import dev.golem.core.registry.RegistryObject;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.item.Item;

public final class ModAchievementItems {

    private ModAchievementItems() {
    }

    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("hbm");

    /** Registers the achievement-icon items; each one is a {@link Presets#sprite sprite}. */
    private static final Reg REG = Reg.of(ITEMS);

    /** The achievement-icon item kinds. */
    public enum Type {
        GOFISH, ACID, BALLS,
        DIGAMMASEE, DIGAMMAFEEL, DIGAMMAKNOW, DIGAMMAKAUAIMOHO, DIGAMMAUPONTOP, DIGAMMAFOROURRIGHT,
        QUESTIONMARK;

        public String id() {
            // For example, GOFISH gives achievement_icon_gofish; Locale.US keeps the lowercasing
            // independent of the default locale.
            return "achievement_icon_" + name().toLowerCase(Locale.US);
        }
    }

    private static final Map<Type, RegistryObject<Item>> ICONS =
            new EnumMap<>(Type.class);

    public static final RegistryObject<Item> nothing =
            REG.item("nothing").transform(Presets.sprite());

    static {
        for (Type type : Type.values()) {
            // The sprite path puts a dot after achievement_icon, unlike the underscore in the item
            // id.
            ICONS.put(type, REG.item(type.id())
                    .transform(Presets.sprite("hbm:items/achievement_icon." + type.name().toLowerCase(Locale.US))));
        }
    }

    public static Item icon(Type type) {
        // Every constant was put in ICONS during class initialization, so the lookup finds an
        // entry for any non-null type.
        return ICONS.get(type).get();
    }

    public static void init() {
    }
}
