// Stand-in for Minecraft: net.minecraft.world.item.Item, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.flag.FeatureElement;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import org.jspecify.annotations.Nullable;

public class Item implements FeatureElement, ItemLike {
    public static final Codec<Holder<Item>> CODEC = BuiltInRegistries.ITEM.holderByNameCodec();
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    public static final int DEFAULT_MAX_STACK_SIZE = 64;
    public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
    public static final int MAX_BAR_WIDTH = 13;

    private final Holder.Reference<Item> builtInRegistryHolder = ((MappedRegistry<Item>) BuiltInRegistries.ITEM).createIntrusiveHolder(this);
    private final DataComponentMap components;
    private final @Nullable Item craftingRemainingItem;
    private final FeatureFlagSet requiredFeatures;
    private final @Nullable ResourceKey<Item> id;

    public Item(Properties properties) {
        this.components = properties.components.build();
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.requiredFeatures = properties.requiredFeatures;
        this.id = properties.id;
    }

    public Holder.Reference<Item> builtInRegistryHolder() { return builtInRegistryHolder; }

    public DataComponentMap components() { return components; }

    @Override
    public Item asItem() { return this; }

    public InteractionResult useOn(UseOnContext context) { return InteractionResult.PASS; }

    /**
     * This stub gives a fixed 1.0 speed, no correct-tool drops and a false mineBlock for every
     * item. Minecraft derives all three from the stack's tool component, and its mineBlock also
     * wears the tool.
     */
    public float getDestroySpeed(ItemStack stack, BlockState state) { return 1.0F; }

    public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {}

    public boolean mineBlock(ItemStack stack, Level level, BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) { return false; }

    /**
     * This stub always passes. Minecraft's Item.use starts consuming a stack that has a consumable
     * component and swaps a swappable equippable stack into its slot.
     */
    public InteractionResult use(Level level, Player player, InteractionHand hand) { return InteractionResult.PASS; }

    /** The use ended: a consumable stack is used up by one, else it stays as it is. */
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
        Consumable consumable = stack.get(DataComponents.CONSUMABLE);
        return consumable != null ? consumable.onConsume(level, entity, stack) : stack;
    }

    public boolean isBarVisible(ItemStack stack) { return stack.isDamaged(); }

    public int getBarWidth(ItemStack stack) {
        return Math.round(MAX_BAR_WIDTH - stack.getDamageValue() * (float) MAX_BAR_WIDTH / stack.getMaxDamage());
    }

    public int getBarColor(ItemStack stack) {
        float f = Math.max(0.0F, (stack.getMaxDamage() - (float) stack.getDamageValue()) / stack.getMaxDamage());
        return Mth.hsvToRgb(f / 3.0F, 1.0F, 1.0F);
    }

    public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) { return false; }

    public ItemStack getCraftingRemainder() {
        return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
    }

    public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, @Nullable EquipmentSlot slot) {}

    public void onCraftedBy(ItemStack stack, Player player) {}

    /**
     * Always 0 in this stub; Minecraft returns the consumable component's consume time in ticks
     * for a consumable stack.
     */
    public int getUseDuration(ItemStack stack, LivingEntity entity) { return 0; }

    public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) { return false; }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display, Consumer<Component> tooltip, TooltipFlag flag) {}

    public String getDescriptionId() {
        return id == null ? "item.unregistered" : "item." + id.identifier().getNamespace() + "." + id.identifier().getPath().replace('/', '.');
    }

    public Component getName() { return Component.translatable(getDescriptionId()); }

    public Component getName(ItemStack stack) { return getName(); }

    public ItemStack getDefaultInstance() { return new ItemStack(this); }

    public boolean canFitInsideContainerItems() { return true; }

    @Override
    public FeatureFlagSet requiredFeatures() { return requiredFeatures; }

    @Override
    public String toString() { return id == null ? "unregistered_item" : id.identifier().toString(); }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {};

        default HolderLookup.@Nullable Provider registries() { return null; }

        default @Nullable Level level() { return null; }

        static TooltipContext of(@Nullable Level level) {
            return level == null ? EMPTY : new TooltipContext() {
                @Override public HolderLookup.Provider registries() { return level.registryAccess(); }
                @Override public Level level() { return level; }
            };
        }
    }

    public static class Properties {
        /**
         * Minecraft starts every item's components from a wider common set, including empty
         * enchantments and lore; this stub sets only the max stack size and rarity.
         */
        private final DataComponentMap.Builder components = DataComponentMap.builder()
                .set(DataComponents.MAX_STACK_SIZE, DEFAULT_MAX_STACK_SIZE).set(DataComponents.RARITY, Rarity.COMMON);
        @Nullable Item craftingRemainingItem;
        FeatureFlagSet requiredFeatures = FeatureFlags.VANILLA_SET;
        private @Nullable ResourceKey<Item> id;

        public Properties food(FoodProperties food) { return food(food, Consumable.builder().build()); }

        public Properties food(FoodProperties food, Consumable consumable) {
            return component(DataComponents.FOOD, food).component(DataComponents.CONSUMABLE, consumable);
        }

        public Properties stacksTo(int max) { return component(DataComponents.MAX_STACK_SIZE, max); }

        public Properties durability(int max) {
            component(DataComponents.MAX_DAMAGE, max);
            component(DataComponents.MAX_STACK_SIZE, 1);
            return component(DataComponents.DAMAGE, 0);
        }

        public Properties craftRemainder(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        public Properties rarity(Rarity rarity) { return component(DataComponents.RARITY, rarity); }

        public Properties attributes(net.minecraft.world.item.component.ItemAttributeModifiers modifiers) { return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers); }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.set(type, value);
            return this;
        }
    }
}
