// Stand-in for Minecraft: net.minecraft.world.item.ItemStack, which no registry serves. Only what the mod calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Map;
import java.util.Optional;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.ItemLike;
import org.jspecify.annotations.Nullable;

public final class ItemStack implements ItemInstance {
    public static final ItemStack EMPTY = new ItemStack();
    public static final MapCodec<ItemStack> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
            Item.CODEC.fieldOf("id").forGetter(ItemStack::typeHolder),
            Codec.intRange(1, Item.ABSOLUTE_MAX_STACK_SIZE).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(ItemStack::getComponentsPatch)
    ).apply(i, ItemStack::new));
    public static final Codec<ItemStack> CODEC = Codec.lazyInitialized(MAP_CODEC::codec);
    /** Writes the empty stack as an empty map and reads an empty map back as it. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = RecordCodecBuilder.<Optional<ItemStack>>mapCodec(i -> i.group(
            Item.CODEC.optionalFieldOf("id").forGetter(s -> s.map(ItemStack::typeHolder)),
            Codec.intRange(1, Item.ABSOLUTE_MAX_STACK_SIZE).optionalFieldOf("count", 1).forGetter(s -> s.map(ItemStack::getCount).orElse(1)),
            DataComponentPatch.CODEC.optionalFieldOf("components", DataComponentPatch.EMPTY).forGetter(s -> s.map(ItemStack::getComponentsPatch).orElse(DataComponentPatch.EMPTY))
    ).apply(i, (id, count, patch) -> id.map(item -> new ItemStack(item, count, patch)))).codec()
            .xmap(stack -> stack.orElse(EMPTY), stack -> stack.isEmpty() ? Optional.empty() : Optional.of(stack));
    /**
     * Both stream codecs here go through the map codec with registries. Minecraft writes its own
     * byte layout (count, item id, component patch), so the bytes these produce are not the
     * game's.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(OPTIONAL_CODEC);

    private final @Nullable Item item;
    private int count;
    public final PatchedDataComponentMap components;

    private ItemStack() {
        this.item = null;
        this.components = new PatchedDataComponentMap(DataComponentMap.EMPTY);
    }

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(item.asItem().components()));
    }

    public ItemStack(Holder<Item> item) { this(item.value(), 1); }

    public ItemStack(Holder<Item> item, int count, DataComponentPatch patch) {
        this(item.value(), count, PatchedDataComponentMap.fromPatch(item.value().components(), patch));
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    /**
     * Minecraft also validates the stack's components here; this stub checks only the count
     * against the max stack size.
     */
    public static DataResult<ItemStack> validateStrict(ItemStack stack) {
        if (stack.getCount() > stack.getMaxStackSize()) {
            return DataResult.error(() -> "Item stack with stack size of " + stack.getCount() + " was larger than maximum: " + stack.getMaxStackSize());
        }
        return DataResult.success(stack);
    }

    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }

    @Override
    public Item getItem() { return isEmpty() ? Items.AIR : item; }

    @Override
    public Holder<Item> typeHolder() { return getItem().builtInRegistryHolder(); }

    @Override
    public boolean is(Item other) { return getItem() == other; }

    @Override
    public int count() { return getCount(); }

    public int getCount() { return isEmpty() ? 0 : count; }

    public void setCount(int count) { this.count = count; }

    public void grow(int amount) { setCount(count + amount); }

    public void shrink(int amount) { grow(-amount); }

    public void limitSize(int max) {
        if (!isEmpty() && count > max) setCount(max);
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public ItemStack copyAndClear() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = copy();
        setCount(0);
        return copy;
    }

    public boolean isStackable() { return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged()); }

    @Override
    public int getMaxStackSize() { return getOrDefault(DataComponents.MAX_STACK_SIZE, 1); }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() { return isDamageableItem() && getDamageValue() > 0; }

    public int getDamageValue() { return Math.clamp(getOrDefault(DataComponents.DAMAGE, 0), 0, getMaxDamage()); }

    public void setDamageValue(int damage) { set(DataComponents.DAMAGE, Math.clamp(damage, 0, getMaxDamage())); }

    public int getMaxDamage() { return getOrDefault(DataComponents.MAX_DAMAGE, 0); }

    /**
     * Minecraft's version also refuses use on a block that a player in adventure mode may not
     * place on, and it awards the item-used stat; this stub only hands the call to the item.
     */
    public InteractionResult useOn(UseOnContext context) { return getItem().useOn(context); }

    /** A player's right click: the library's click listeners first, as a loader's hook runs them, then the item. */
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        InteractionResult clicked = dev.golem.core.world.ItemClicks.clicked(player, hand);
        return clicked != InteractionResult.PASS ? clicked : getItem().use(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) { return getItem().finishUsingItem(this, level, entity); }

    public int getUseDuration(LivingEntity entity) { return getItem().getUseDuration(this, entity); }

    public boolean releaseUsing(Level level, LivingEntity entity, int timeLeft) { return getItem().releaseUsing(this, level, entity, timeLeft); }

    public void inventoryTick(Level level, Entity entity, @Nullable EquipmentSlot slot) {
        if (level instanceof ServerLevel server) getItem().inventoryTick(this, server, entity, slot);
    }

    public float getDestroySpeed(BlockState state) { return getItem().getDestroySpeed(this, state); }

    public boolean isCorrectToolForDrops(BlockState state) { return getItem().isCorrectToolForDrops(this, state); }

    /**
     * Minecraft returns the stack's custom name component first when the stack has one; this stub
     * always asks the item.
     */
    public Component getHoverName() { return getItem().getName(this); }

    /**
     * This stub always writes the enchantments component; Minecraft writes the stored-enchantments
     * component instead for items such as enchanted books.
     */
    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).upgrade(enchantment, level));
    }

    public ItemEnchantments getEnchantments() { return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY); }

    /** Takes amount off the stack unless the entity has infinite materials. */
    public void consume(int amount, @Nullable LivingEntity entity) {
        if (entity == null || !entity.hasInfiniteMaterials()) shrink(amount);
    }

    /** Wears the stack by amount; a stack worn through loses one item. */
    /** The held stack mined the block: its item hears of it. */
    public void mineBlock(net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos,
            net.minecraft.world.entity.player.Player player) {
        // Minecraft awards the item-used stat when the item's mineBlock returns true; this stub
        // drops that result.
        getItem().mineBlock(this, level, state, pos, player);
    }

    /**
     * Unlike Minecraft, this stub applies no Unbreaking reduction and sends no broken-item
     * callback. It also resets the damage to 0 after the break instead of leaving it at the
     * maximum.
     */
    public void hurtAndBreak(int amount, @Nullable LivingEntity entity, @Nullable EquipmentSlot slot) {
        if (!isDamageableItem() || entity != null && entity.hasInfiniteMaterials()) return;
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            shrink(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    public boolean isItemEnabled(net.minecraft.world.flag.FeatureFlagSet enabled) { return isEmpty() || getItem().isEnabled(enabled); }

    public Holder<Item> getItemHolder() { return typeHolder(); }

    public <T, C> @Nullable T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, C> capability, C context) {
        return capability.getCapability(this, context);
    }

    public ItemStack getCraftingRemainder() { return getItem().getCraftingRemainder(); }

    public DataComponentMap getComponents() { return isEmpty() ? DataComponentMap.EMPTY : components; }

    public DataComponentPatch getComponentsPatch() { return isEmpty() ? DataComponentPatch.EMPTY : components.asPatch(); }

    @Override
    public <T> @Nullable T get(DataComponentType<? extends T> type) { return components.get(type); }

    public boolean has(DataComponentType<?> type) { return components.has(type); }

    public <T> @Nullable T set(DataComponentType<T> type, @Nullable T value) { return components.set(type, value); }

    public <T> @Nullable T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
        return set(type, updater.apply(getOrDefault(type, fallback)));
    }

    public <T> @Nullable T remove(DataComponentType<? extends T> type) { return components.remove(type); }

    public void applyComponents(DataComponentPatch patch) { components.applyPatch(patch); }

    public static boolean isSameItem(ItemStack a, ItemStack b) { return a.is(b.getItem()); }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!a.is(b.getItem())) return false;
        return a.isEmpty() && b.isEmpty() || Map.copyOf(a.getComponentsPatch().map).equals(Map.copyOf(b.getComponentsPatch().map));
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        if (a == b) return true;
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    public static int hashItemAndComponents(@Nullable ItemStack stack) {
        return stack == null || stack.isEmpty() ? 0 : 31 * stack.getItem().hashCode() + Map.copyOf(stack.getComponentsPatch().map).hashCode();
    }

    @Override
    public String toString() { return getCount() + " " + getItem(); }
}
