/*
 * Defines one hazard, built once through its Builder and immutable after that. It holds an
 * identifier, a payload class with an optional default payload, and up to three optional
 * callbacks: one for carried items, one for dropped item entities and one for tooltips. Both the
 * payload-less and payload-aware hooks end in the payload-aware overloads. Those overloads pass
 * the payload through cast, so a callback only ever sees an instance of the payload class or the
 * default. A missing carried or dropped callback makes its hook do nothing, and a missing tooltip
 * callback falls back to a bracketed, translated trait label in the trait colour.
 */
package com.selnera.hazard.type;

import com.selnera.hazard.HazardEntry;
import com.selnera.hazard.modifier.IHazardModifier;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/**
 * One hazard definition.
 *
 * @param <P> hazard-specific payload type
 */
public final class HazardType<P> implements IHazardType {
    private final Identifier id;
    private final Class<P> payloadType;
    /**
     * Used by the payload-less entry and hook overloads, and also substituted whenever a supplied
     * payload is not an instance of payloadType; it may itself be null.
     */
    private final @Nullable P defaultPayload;

    /**
     * Each callback is optional: a null carried or dropped callback turns its hook into a no-op,
     * while a null info switches the tooltip to the trait label.
     */
    private final @Nullable Carried<P> carried;
    private final @Nullable Dropped<P> dropped;
    private final @Nullable Info<P> info;
    private final ChatFormatting trait;

    private HazardType(Builder<P> builder) {
        this.id = builder.id;
        this.payloadType = builder.payloadType;
        this.defaultPayload = builder.defaultPayload;
        this.carried = builder.carried;
        this.dropped = builder.dropped;
        this.info = builder.info;
        this.trait = builder.trait;
    }

    /**
     * Void has no instances, so for these types cast always returns the default payload, and
     * Builder<Void> only accepts null as that default; callbacks therefore always receive null.
     */
    public static Builder<Void> builder(Identifier id) {
        return new Builder<>(id, Void.class);
    }

    public static <P> Builder<P> builder(Identifier id, Class<P> payloadType) {
        return new Builder<>(id, payloadType);
    }

    public Identifier id() {
        return id;
    }

    public Class<P> payloadType() {
        return payloadType;
    }

    /** Creates a stack entry with this type's default payload. */
    public HazardEntry entry(double level) {
        // Passes the default payload, which may be null, to the HazardEntry.
        return new HazardEntry(this, level, defaultPayload);
    }

    /** Creates a stack entry with a typed payload. */
    public HazardEntry entry(double level, @Nullable P payload) {
        return new HazardEntry(this, level, payload);
    }

    /**
     * Reads the entry's raw payload and runs it through cast, so a null or mismatched payload
     * comes back as the default payload.
     */
    public @Nullable P payloadOf(HazardEntry entry) {
        return cast(entry.payload);
    }

    private @Nullable P cast(@Nullable Object payload) {
        // isInstance is false for null, so null also falls back; with payloadType Integer, a
        // Double or null yields defaultPayload, while Integer 5 is returned unchanged.
        return payloadType.isInstance(payload) ? payloadType.cast(payload) : defaultPayload;
    }

    @Override
    public void onUpdate(LivingEntity target, double level, ItemStack stack) {
        // The payload-less hooks forward the default payload so that the callbacks are reached
        // through a single path.
        onUpdate(target, level, stack, defaultPayload);
    }

    @Override
    public void onUpdate(LivingEntity target, double level, ItemStack stack, @Nullable Object payload) {
        // Carried takes the stack before the level, so the arguments are reordered here.
        if (carried != null) carried.apply(target, stack, level, cast(payload));
    }

    @Override
    public void updateEntity(ItemEntity item, double level) {
        updateEntity(item, level, defaultPayload);
    }

    @Override
    public void updateEntity(ItemEntity item, double level, @Nullable Object payload) {
        if (dropped != null) dropped.apply(item, level, cast(payload));
    }

    @Override
    public void addHazardInformation(Player player, List<Component> list, double level,
                                     ItemStack stack, List<IHazardModifier> modifiers) {
        addHazardInformation(player, list, level, stack, modifiers, defaultPayload);
    }

    @Override
    public void addHazardInformation(Player player, List<Component> list, double level,
                                     ItemStack stack, List<IHazardModifier> modifiers,
                                     @Nullable Object payload) {
        if (info != null) {
            info.addInfo(player, list, level, stack, modifiers, cast(payload));
        } else {
            // Without a tooltip callback the line reads [translated trait], and the trait colour
            // is set on the outer component, so the brackets are coloured too.
            list.add(Component.literal("[").append(Component.translatable(traitKey())).append(Component.literal("]")).withStyle(trait));
        }
    }

    private String traitKey() {
        // The namespace is dropped from the key only for hbm: hbm:radiation gives trait.radiation,
        // while foo:heat gives trait.foo.heat.
        return "hbm".equals(id.getNamespace())
                ? "trait." + id.getPath()
                : "trait." + id.getNamespace() + "." + id.getPath();
    }

    @Override
    public String toString() {
        return "HazardType[" + id + "]";
    }

    /** Effect applied while carried by a living holder. */
    @FunctionalInterface
    public interface Carried<P> {
        /**
         * The payload arriving here has already been through cast: it is an instance of the
         * payload class, the default payload, or null.
         */
        void apply(LivingEntity target, ItemStack stack, double level, @Nullable P payload);
    }

    /** Effect applied while an item entity lies in the world. */
    @FunctionalInterface
    public interface Dropped<P> {
        void apply(ItemEntity item, double level, @Nullable P payload);
    }

    /** Custom tooltip section. */
    @FunctionalInterface
    public interface Info<P> {
        void addInfo(Player player, List<Component> list, double level, ItemStack stack,
                     List<IHazardModifier> modifiers, @Nullable P payload);
    }

    /** Mutable builder for immutable hazard types. */
    public static final class Builder<P> {
        private final Identifier id;
        private final Class<P> payloadType;
        private @Nullable P defaultPayload;
        private @Nullable Carried<P> carried;
        private @Nullable Dropped<P> dropped;
        private @Nullable Info<P> info;
        /**
         * The trait colour stays gray unless trait() is called.
         */
        private ChatFormatting trait = ChatFormatting.GRAY;

        private Builder(Identifier id, Class<P> payloadType) {
            this.id = id;
            this.payloadType = payloadType;
        }

        public Builder<P> defaultPayload(@Nullable P payload) { this.defaultPayload = payload; return this; }

        public Builder<P> onCarried(Carried<P> carried) { this.carried = carried; return this; }
        public Builder<P> onDropped(Dropped<P> dropped) { this.dropped = dropped; return this; }
        public Builder<P> tooltip(Info<P> info) { this.info = info; return this; }
        public Builder<P> trait(ChatFormatting trait) { this.trait = trait; return this; }

        /**
         * The constructor copies the builder's current values, so a later change to the builder
         * and a rebuild leave already built types untouched.
         */
        public HazardType<P> build() { return new HazardType<>(this); }
    }
}
