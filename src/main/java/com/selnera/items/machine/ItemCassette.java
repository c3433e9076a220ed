package com.selnera.items.machine;

import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

/** A siren cassette: one recording per item, played by the siren it sits in. */
public class ItemCassette extends CompatItem {

    public final TrackType track;

    public ItemCassette(Properties properties, TrackType track) {
        super(properties);
        this.track = track;
    }

    /** The recording on the stack, NULL for anything that is no cassette. */
    public static TrackType getType(ItemStack stack) {
        return stack.getItem() instanceof ItemCassette cassette ? cassette.track : TrackType.NULL;
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        if (track == TrackType.NULL) return;
        tooltip.add(Component.literal("Siren sound cassette:").withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.translatable("subtitles.hbm." + track.getSoundKey()).withStyle(ChatFormatting.GRAY));
        tooltip.add(Component.literal("  Type: " + track.getType().label).withStyle(ChatFormatting.GRAY));
    }

    /** Whether a recording loops while the siren is powered or plays once per signal. */
    public enum SoundType {
        LOOP("Loop"), PASS("Pass");

        public final String label;

        SoundType(String label) {
            this.label = label;
        }
    }

    /** The recordings; the ordinal is what the siren sends to clients. */
    public enum TrackType {
        NULL("", SoundType.LOOP),
        HATCH("alarm.hatch", SoundType.LOOP),
        AUTOPILOT("alarm.autopilot", SoundType.LOOP),
        AMS_SIREN("alarm.ams_siren", SoundType.LOOP),
        BLAST_DOOR("alarm.blast_door_alarm", SoundType.LOOP),
        APC_LOOP("alarm.apc_loop", SoundType.LOOP),
        KLAXON("alarm.klaxon", SoundType.LOOP),
        FO_KLAXON_A("alarm.fo_klaxon_a", SoundType.LOOP),
        FO_KLAXON_B("alarm.fo_klaxon_b", SoundType.LOOP),
        REGULAR_SIREN("alarm.regular_siren", SoundType.LOOP),
        CLASSIC("alarm.classic", SoundType.LOOP),
        BANK_ALARM("alarm.bank_alarm", SoundType.LOOP),
        BEEP_SIREN("alarm.beep_siren", SoundType.LOOP),
        CONTAINER_ALARM("alarm.container_alarm", SoundType.LOOP),
        SWEEP_SIREN("alarm.sweep_siren", SoundType.LOOP),
        STRIDER_SIREN("alarm.strider_siren", SoundType.LOOP),
        AIR_RAID("alarm.air_raid", SoundType.LOOP),
        NOSTROMO_SIREN("alarm.nostromo_siren", SoundType.LOOP),
        EAS_ALARM("alarm.eas_alarm", SoundType.LOOP),
        APC_PASS("alarm.apc_pass", SoundType.PASS),
        RAZORTRAIN_HORN("alarm.razortrain_horn", SoundType.PASS);

        public static final TrackType[] VALUES = values();

        /** How far every recording carries. */
        private static final float VOLUME = 50F;

        private final String soundKey;
        private final SoundType type;

        TrackType(String soundKey, SoundType type) {
            this.soundKey = soundKey;
            this.type = type;
        }

        /** The key of the recording's sound event. */
        public String getSoundKey() { return soundKey; }
        public SoundType getType() { return type; }
        /** The label colour of the cassette, told apart by its sound key. */
        public int getColor() { return soundKey.hashCode() & 0xFFFFFF; }
        public float getVolume() { return VOLUME; }

        /** Whether the mod ships this recording, so it gets an item; NULL is none. */
        public boolean isBuiltIn() { return this != NULL; }

        /** The recording's item id, e.g. cassette_klaxon. */
        public String registryName() { return "cassette_" + name().toLowerCase(Locale.ROOT); }

        /** The track with the given ordinal, NULL for one out of range. */
        public static TrackType getEnum(int id) {
            return id >= 0 && id < VALUES.length ? VALUES[id] : NULL;
        }
    }
}
