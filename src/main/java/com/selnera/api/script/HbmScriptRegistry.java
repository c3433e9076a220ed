package com.selnera.api.script;

import com.selnera.inventory.material.NTMMaterial;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.jspecify.annotations.Nullable;

/**
 * Collects the materials a script adds while the registry event runs. Once closed, no more
 * materials can be added.
 */
public final class HbmScriptRegistry {

    /**
     * Only lower-case letters, digits and underscores, at least one; upper case, dashes and spaces
     * are rejected.
     */
    private static final Pattern NAME = Pattern.compile("[a-z0-9_]+");

    private final List<Material> materials = new ArrayList<>();

    /**
     * Read and written only inside synchronized methods, so no volatile is needed.
     */
    private boolean closed;

    HbmScriptRegistry() {
    }

    /**
     * A new material by name. The defaults describe a material that cannot be smelted.
     */
    public synchronized Material material(String name) {
        // Once close() has run, every later call fails, whatever the name.
        if (this.closed) {
            throw new IllegalStateException("HBMEvents.registry is over; materials can only be added while it runs");
        }
        if (name == null || !NAME.matcher(name).matches()) {
            throw new IllegalArgumentException("A material name is lower case letters, digits and _: " + name);
        }

        Material material = new Material(name);
        // Duplicate names are not checked here, so one name can be added twice.
        this.materials.add(material);
        return material;
    }

    /** The materials, frozen. After this no more can be added. */
    synchronized List<Material> close() {
        this.closed = true;
        // A copy is returned, so the frozen list does not change even though the builders stay
        // mutable.
        return Collections.unmodifiableList(new ArrayList<>(this.materials));
    }

    /**
     * A material added by a script, by its bare registry name.
     */
    public static final class Material {

        final String name;
        @Nullable String displayName;
        int solidColorLight = 0xFF4A00;
        int solidColorDark = 0x802000;
        int moltenColor = 0xFF4A00;
        /**
         * Defaults: not smeltable, smelting into itself at one unit in for one out.
         */
        NTMMaterial.SmeltingBehavior smelting = NTMMaterial.SmeltingBehavior.NOT_SMELTABLE;
        @Nullable String smeltsInto;
        int convIn = 1;
        int convOut = 1;

        Material(String name) {
            this.name = name;
        }

        public String getName() { return this.name; }

        /** The name it is displayed under. */
        public Material displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        /**
         * The light and dark solid colours and the molten colour.
         */
        public Material colors(int solidLight, int solidDark, int molten) {
            this.solidColorLight = solidLight;
            this.solidColorDark = solidDark;
            this.moltenColor = molten;
            return this;
        }

        /**
         * How this melts, by the name of a smelting behavior (case-insensitive).
         */
        public Material smelting(String behavior) {
            // Trimmed and upper-cased before lookup; an unknown or null name throws and leaves the
            // previous behavior in place.
            this.smelting = NTMMaterial.SmeltingBehavior.valueOf(behavior.trim().toUpperCase(Locale.ROOT));
            return this;
        }

        /**
         * What it melts into, and how much goes in for how much comes out. Both amounts must be
         * positive.
         */
        public Material smeltsInto(String material, int in, int out) {
            // Both amounts are checked before anything is set, so a rejected call changes no
            // field.
            if (in <= 0 || out <= 0) {
                throw new IllegalArgumentException("conversion amounts must be positive");
            }
            this.smeltsInto = material;
            this.convIn = in;
            this.convOut = out;
            return this;
        }
    }
}
