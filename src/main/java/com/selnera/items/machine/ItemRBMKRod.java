package com.selnera.items.machine;

import com.selnera.items.ModDataComponents;
import com.selnera.api.data.ReactorDataMaps;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jspecify.annotations.Nullable;

/**
 * An RBMK fuel rod. Its fuel is the {@link ReactorDataMaps#RBMK_FUEL} entry of the item; the stack
 * keeps what is left of the yield, the xenon poison and the core and hull heat.
 */
public class ItemRBMKRod extends CompatItem {

    /** The state of a rod in use; a rod without one is fresh and cold. */
    public static final GolemComponent<State> STATE = ModDataComponents.RBMK_FUEL;

    /** The heat of a cold rod, in °C. */
    public static final double COLD = 20D;

    private @Nullable Item pellet;

    public ItemRBMKRod(Properties properties) {
        super(properties);
    }

    /** The rod's fuel, null where no data names one. */
    public ReactorDataMaps.@Nullable RBMKFuel stats() {
        return ReactorDataMaps.RBMK_FUEL.get(this);
    }

    /** The pellets the rod breaks down into: the fuel data's, else the one linked at start-up, else none. */
    public @Nullable Item pelletItem() {
        ReactorDataMaps.RBMKFuel stats = stats();
        if (stats != null && stats.pellet().isPresent()) return ReactorDataMaps.itemOf(stats.pellet().get());
        return pellet;
    }

    /** Sets the pellets a rod without a data-named pellet breaks down into. */
    public void linkPellet(@Nullable Item pellet) {
        this.pellet = pellet;
    }

    private static State state(ItemStack stack) {
        State state = STATE.get(stack).orElse(null);
        if (state != null) return state;
        double yield = stack.getItem() instanceof ItemRBMKRod rod && rod.stats() != null ? rod.stats().yield() : 0D;
        return new State(yield, 0D, COLD, COLD);
    }

    private static double maxYield(ItemStack stack) {
        return stack.getItem() instanceof ItemRBMKRod rod && rod.stats() != null ? rod.stats().yield() : 0D;
    }

    public static double getCoreHeat(ItemStack stack) { return state(stack).coreHeat(); }
    public static double getHullHeat(ItemStack stack) { return state(stack).hullHeat(); }
    /** The xenon poison, 0 to 100. */
    public static double getPoison(ItemStack stack) { return state(stack).xenon(); }
    /** The xenon poison as a fraction, 0 to 1. */
    public static double getPoisonLevel(ItemStack stack) { return getPoison(stack) / 100D; }
    public static double getYield(ItemStack stack) { return state(stack).yield(); }

    /** Remaining yield as a fraction of a fresh rod's: 1 fresh, 0 spent. */
    public static double getEnrichment(ItemStack stack) {
        double max = maxYield(stack);
        return max <= 0 ? 0 : getYield(stack) / max;
    }

    public static void setYield(ItemStack stack, double yield) { STATE.set(stack, state(stack).withYield(yield)); }
    public static void setPoison(ItemStack stack, double xenon) { STATE.set(stack, state(stack).withXenon(xenon)); }

    /**
     * Burns the rod under the incoming flux: it spends yield, builds and burns off xenon, heats its
     * core and returns the flux it gives off.
     */
    public double burn(Level level, ItemStack stack, double inFlux) {
        ReactorDataMaps.RBMKFuel fuel = stats();
        if (fuel == null) return 0;
        State state = state(stack);
        double xenon = state.xenon();
        // Xenon swallows its share of the flux before the fuel sees it.
        inFlux = inFlux * (1D - xenon / 100D) + fuel.selfRate();
        double enrichment = fuel.yield() <= 0 ? 0 : state.yield() / fuel.yield();
        // A passive source gives off its self rate, whatever flux it gets.
        double rate = fuel.function() == EnumBurnFunc.PASSIVE ? fuel.selfRate() : fuel.reactivity();
        double outFlux = fuel.function().apply(inFlux, rate) * fuel.depletion().apply(enrichment);
        double yield = Math.max(0, state.yield() - inFlux);
        // Fission breeds xenon, incoming flux burns it away.
        xenon = Mth.clamp(xenon + outFlux * fuel.xenonGen() / 100D - (fuel.xenonBurn() <= 0 ? 0 : inFlux / fuel.xenonBurn()), 0D, 100D);
        double core = state.coreHeat() + outFlux * fuel.heat();
        STATE.set(stack, new State(yield, xenon, core, state.hullHeat()));
        return outFlux;
    }

    /** Moves heat from the core out to the hull, faster the higher the fuel's diffusion. */
    public void updateHeat(Level level, ItemStack stack, double mod) {
        ReactorDataMaps.RBMKFuel fuel = stats();
        if (awaitsFuel(stack)) return;
        State state = state(stack);
        double diffusion = fuel == null ? 0.02D : fuel.diffusion();
        double moved = (state.coreHeat() - state.hullHeat()) * diffusion * mod;
        STATE.set(stack, new State(state.yield(), state.xenon(), state.coreHeat() - moved, state.hullHeat() + moved));
    }

    /**
     * Gives heat from a hull hotter than its surroundings to them and returns the heat given; a rod
     * never cools below the surroundings.
     */
    public double provideHeat(Level level, ItemStack stack, double heat, double mod) {
        if (awaitsFuel(stack)) return 0;
        State state = state(stack);
        if (state.hullHeat() <= heat) return 0;
        double given = (state.hullHeat() - heat) / 2D * mod;
        STATE.set(stack, new State(state.yield(), state.xenon(), state.coreHeat(), state.hullHeat() - given));
        return given;
    }

    /**
     * Whether the rod is fresh and its fuel not yet loaded: it keeps no state then, as a state saved
     * before the fuel data arrives would hold a yield of 0 and leave the rod spent.
     */
    private boolean awaitsFuel(ItemStack stack) {
        return stats() == null && STATE.get(stack).isEmpty();
    }

    @Override
    public boolean isBarVisible(ItemStack stack) {
        return getEnrichment(stack) < 1D;
    }

    @Override
    public int getBarWidth(ItemStack stack) {
        return Math.round(13F * (float) getEnrichment(stack));
    }

    @Override
    protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
        ReactorDataMaps.RBMKFuel fuel = stats();
        if (fuel == null) return;
        tooltip.add(Component.literal(String.format(Locale.US, "Depletion: %.1f%%", (1D - getEnrichment(stack)) * 100D)).withStyle(ChatFormatting.GREEN));
        tooltip.add(Component.literal(String.format(Locale.US, "Xenon poison: %.1f%%", getPoison(stack))).withStyle(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.literal("Splits with: " + fuel.neutronIn().name().toLowerCase(Locale.ROOT) + " neutrons").withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.literal("Splits into: " + fuel.neutronOut().name().toLowerCase(Locale.ROOT) + " neutrons").withStyle(ChatFormatting.BLUE));
        tooltip.add(Component.literal(String.format(Locale.US, "Core temperature: %.1f°C", getCoreHeat(stack))).withStyle(ChatFormatting.RED));
        tooltip.add(Component.literal(String.format(Locale.US, "Skin temperature: %.1f°C", getHullHeat(stack))).withStyle(ChatFormatting.RED));
        tooltip.add(Component.literal(String.format(Locale.US, "Melting point: %.1f°C", fuel.meltingPoint())).withStyle(ChatFormatting.DARK_RED));
    }

    /** What a rod keeps while in use. */
    public record State(double yield, double xenon, double coreHeat, double hullHeat) {
        public static final Codec<State> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.DOUBLE.fieldOf("yield").forGetter(State::yield),
                Codec.DOUBLE.fieldOf("xenon").forGetter(State::xenon),
                Codec.DOUBLE.fieldOf("core_heat").forGetter(State::coreHeat),
                Codec.DOUBLE.fieldOf("hull_heat").forGetter(State::hullHeat)
        ).apply(i, State::new));

        State withYield(double yield) { return new State(yield, xenon, coreHeat, hullHeat); }
        State withXenon(double xenon) { return new State(yield, xenon, coreHeat, hullHeat); }
    }

    /** The neutron kinds a rod takes in and gives off. */
    public enum NType {
        SLOW, FAST, ANY
    }

    /** How a rod's output flux grows with the flux it gets, x, at its reactivity r. */
    public enum EnumBurnFunc {
        PASSIVE, LOG_TEN, PLATEAU, ARCH, SIGMOID, SQUARE_ROOT, LINEAR, QUADRATIC;

        public static final Codec<EnumBurnFunc> CODEC = Codec.STRING.xmap(
                name -> valueOf(name.toUpperCase(Locale.ROOT)), func -> func.name().toLowerCase(Locale.ROOT));

        public double apply(double x, double r) {
            return switch (this) {
                case PASSIVE -> r;
                case LOG_TEN -> r * Math.log10(x + 1D);
                case PLATEAU -> (1D - Math.exp(-x / 25D)) * r;
                // Peaks at x = 5000 and gives nothing from 10000 on.
                case ARCH -> Math.max((x - x * x / 10_000D) / 100D * r, 0D);
                case SIGMOID -> r / (1D + Math.exp(-(x - 50D) / 10D));
                case SQUARE_ROOT -> r * Math.sqrt(x) / 10D;
                case LINEAR -> r * x / 100D;
                case QUADRATIC -> r * x * x / 10_000D;
            };
        }
    }

    /** How a rod's output falls off as it depletes, by its enrichment e, 1 fresh to 0 spent. */
    public enum EnumDepleteFunc {
        STATIC, LINEAR, RAISING, BOOSTED, GENTLE_SLOPE;

        public static final Codec<EnumDepleteFunc> CODEC = Codec.STRING.xmap(
                name -> valueOf(name.toUpperCase(Locale.ROOT)), func -> func.name().toLowerCase(Locale.ROOT));

        public double apply(double e) {
            return switch (this) {
                case STATIC -> 1D;
                case LINEAR -> e;
                case RAISING -> e + Math.sin(e * Math.PI) / 2D;
                case BOOSTED -> e + Math.sin((e - 1D) * (e - 1D) * Math.PI);
                case GENTLE_SLOPE -> 0.5D + e / 2D;
            };
        }
    }
}
