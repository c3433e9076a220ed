package com.selnera.items.machine;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A free electron laser crystal: it sets the wavelength the laser emits. */
public class ItemFELCrystal extends CompatItem {

    public final EnumWavelengths wavelength;
    /** Whether the crystal is one of the rare kind, whose tooltip warns of it. */
    public final boolean special;

    public ItemFELCrystal(Properties properties, EnumWavelengths wavelength, boolean special) {
        super(properties);
        this.wavelength = wavelength;
        this.special = special;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.translatable("desc.wavelength." + wavelength.name().toLowerCase(Locale.ROOT))
                .withStyle(special ? ChatFormatting.OBFUSCATED : ChatFormatting.WHITE));
    }

    /**
     * The laser wavelengths, weakest first. Other mods may add wavelengths, so this is a registry of
     * named instances rather than an enum; each one's rank is its place in {@link #values()}.
     */
    public static final class EnumWavelengths {

        /** Every wavelength by name, in rank order. */
        public static final Map<String, EnumWavelengths> REGISTRY = new LinkedHashMap<>();
        private static final List<EnumWavelengths> VALUES = new ArrayList<>();

        public static final EnumWavelengths NULL = new EnumWavelengths("NULL", 0x000000, 0x000000);
        public static final EnumWavelengths IR = new EnumWavelengths("IR", 0xFF0000, 0xFF0000);
        public static final EnumWavelengths VISIBLE = new EnumWavelengths("VISIBLE", 0, 0);
        public static final EnumWavelengths UV = new EnumWavelengths("UV", 0x8000FF, 0x8000FF);
        public static final EnumWavelengths GAMMA = new EnumWavelengths("GAMMA", 0x00FF00, 0x00FF00);
        public static final EnumWavelengths DRX = new EnumWavelengths("DRX", 0xFF00FF, 0xFF00FF);

        private final String name;
        private final int ordinal;
        /** The beam's colour in the world; 0 draws it in changing colours. */
        public final int renderedBeamColor;
        /** The colour the FEL screen shows the beam in. */
        public final int guiColor;

        public EnumWavelengths(String name, int renderedBeamColor, int guiColor) {
            this.name = name;
            this.renderedBeamColor = renderedBeamColor;
            this.guiColor = guiColor;
            this.ordinal = VALUES.size();
            VALUES.add(this);
            REGISTRY.put(name, this);
        }

        public String name() { return name; }

        /** The rank: a stronger laser has a higher one. */
        public int ordinal() { return ordinal; }

        /** How much power the laser needs scales with two to this. */
        public int strength() { return ordinal; }

        public static List<EnumWavelengths> values() { return Collections.unmodifiableList(VALUES); }

        /** The named wavelength, NULL for a name none has. */
        public static EnumWavelengths byName(String name) {
            return REGISTRY.getOrDefault(name, NULL);
        }

        @Override
        public String toString() { return name; }
    }
}
