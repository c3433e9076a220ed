// Stand-in for Minecraft: net.minecraft.world.entity.player.Player, which no registry serves. Only what the mod calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Prediction;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/** A player: inventory, abilities, hunger, experience and the open menu. */
public abstract class Player extends LivingEntity implements com.selnera.interfaces.injected.PlayerAppearance, com.selnera.interfaces.injected.BulkReceiver, com.selnera.interfaces.injected.GunWielder {
    private final String name;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private final net.minecraft.world.inventory.PlayerEnderChestContainer enderChestInventory = new net.minecraft.world.inventory.PlayerEnderChestContainer();
    protected FoodData foodData = new FoodData();
    public final AbstractContainerMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
        // This is a bare menu with only the standard inventory slots, and its shift-click moves
        // nothing. Minecraft's player menu also has crafting, armor and off-hand slots and moves
        // stacks on shift-click.
        this.inventoryMenu = new AbstractContainerMenu(null, 0) {
            { addStandardInventorySlots(inventory, 8, 84); }
            @Override public ItemStack quickMoveStack(Player player, int index) { return ItemStack.EMPTY; }
            @Override public boolean stillValid(Player player) { return true; }
        };
        this.containerMenu = inventoryMenu;
    }

    public Player(Level level) { this(level, "Player"); }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1).add(Attributes.ATTACK_SPEED)
                .add(Attributes.LUCK).add(Attributes.BLOCK_INTERACTION_RANGE).add(Attributes.ENTITY_INTERACTION_RANGE);
    }

    @Override public Component getName() { return Component.literal(name); }
    /** A player's head turns with its yaw (each tick on the host, at once here). */
    @Override public void setYRot(float yRot) { super.setYRot(yRot); yHeadRot = getYRot(); }
    public String getScoreboardName() { return name; }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public net.minecraft.world.inventory.PlayerEnderChestContainer getEnderChestInventory() { return enderChestInventory; }
    public FoodData getFoodData() { return foodData; }
    /**
     * Creative is read from instabuild here and spectator is always false. Minecraft decides both
     * from the player's game mode.
     */
    public boolean isCreative() { return abilities.instabuild; }
    public boolean hasInfiniteMaterials() { return abilities.instabuild; }
    @Override public boolean isSpectator() { return false; }
    public boolean isLocalPlayer() { return false; }
    public boolean isSecondaryUseActive() { return isShiftKeyDown(); }
    /**
     * Always true here. Minecraft refuses when both players are on a team that forbids friendly
     * fire.
     */
    public boolean canHarmPlayer(Player other) { return true; }
    public void causeFoodExhaustion(float exhaustion) { if (!abilities.invulnerable && !level().isClientSide()) foodData.addExhaustion(exhaustion); }
    public boolean hasCorrectToolForDrops(BlockState state) { return !state.requiresCorrectToolForDrops() || inventory.getSelectedItem().isCorrectToolForDrops(state); }
    public double blockInteractionRange() { return getAttributeValue(Attributes.BLOCK_INTERACTION_RANGE); }
    public double entityInteractionRange() { return getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE); }
    public boolean isWithinBlockInteractionRange(BlockPos pos, double buffer) {
        double range = blockInteractionRange() + buffer;
        return new net.minecraft.world.phys.AABB(pos).distanceToSqr(getEyePosition()) < range * range;
    }

    // equipment: the main hand is the inventory's selected slot
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.setSelectedItem(stack);
        else super.setItemSlot(slot, stack);
    }

    /** Throws {@code stack} out in front of the player (or around it); the dropped entity, or null on a client. */
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly) { return drop(stack, throwRandomly, false); }
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, Prediction prediction) { return drop(stack, throwRandomly, false); }
    /**
     * retainOwnership is ignored here and the forward throw has no random spread. Minecraft
     * records the thrower when asked and jitters a forward throw.
     */
    public @Nullable ItemEntity drop(ItemStack stack, boolean throwRandomly, boolean retainOwnership) {
        if (stack.isEmpty() || level().isClientSide()) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack);
        item.setPickUpDelay(40);
        if (throwRandomly) {
            float f = random.nextFloat() * 0.5F, a = random.nextFloat() * (float) (Math.PI * 2);
            item.setDeltaMovement(-Math.sin(a) * f, 0.2, Math.cos(a) * f);
        } else {
            item.setDeltaMovement(getLookAngle().scale(0.3).add(0, 0.1, 0));
        }
        level().addFreshEntity(item);
        return item;
    }

    // menus and messages: a server player opens menus and sends messages
    public OptionalInt openMenu(@Nullable MenuProvider provider) { return OptionalInt.empty(); }
    public void closeContainer() { containerMenu = inventoryMenu; }
    public void sendSystemMessage(Component message) {}
    public void displayClientMessage(Component message, boolean overlay) {}
    public void sendOverlayMessage(Component message) { displayClientMessage(message, true); }

    /**
     * The player's score is not raised here, unlike Minecraft, which adds the points to it.
     */
    public void giveExperiencePoints(int points) {
        experienceProgress += (float) points / getXpNeededForNextLevel();
        totalExperience = Math.clamp((long) totalExperience + points, 0, Integer.MAX_VALUE);
        while (experienceProgress < 0.0F && experienceLevel > 0) { experienceLevel--; experienceProgress = 1.0F + experienceProgress; }
        if (experienceProgress < 0.0F) experienceProgress = 0.0F;
        while (experienceProgress >= 1.0F) { experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel(); experienceLevel++; experienceProgress /= getXpNeededForNextLevel(); }
    }

    public int getXpNeededForNextLevel() { return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2; }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) foodData.tick(this);
        inventory.tick();
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Two damage types are checked here, where Minecraft checks the tag of sources that bypass
        // invulnerability. This also skips Minecraft's difficulty scaling of damage.
        if (abilities.invulnerable && !source.is(DamageTypes.FELL_OUT_OF_WORLD) && !source.is(DamageTypes.GENERIC_KILL)) return false;
        return super.hurtServer(level, source, amount);
    }

    /**
     * The melee attack: the library's attack hook runs first, then the target takes the player's attack damage, with the
     * held item's modifiers (a sword's damage), and the held item its hit.
     */
    public void attack(Entity target) {
        dev.golem.core.world.Attacks.attacked(this, target);
        if (!target.isAttackable() || !(level() instanceof ServerLevel level)) return;
        // No attack cooldown, critical hits, sweeps, knockback or enchantment damage here, unlike
        // Minecraft's attack.
        ItemStack weapon = getMainHandItem();
        float damage = (float) weapon.getOrDefault(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS,
                net.minecraft.world.item.component.ItemAttributeModifiers.EMPTY).compute(Attributes.ATTACK_DAMAGE,
                getAttributeValue(Attributes.ATTACK_DAMAGE), net.minecraft.world.entity.EquipmentSlot.MAINHAND);
        if (target.hurtServer(level, damageSources().playerAttack(this), damage)
                && target instanceof LivingEntity living && !weapon.isEmpty()) weapon.getItem().hurtEnemy(weapon, living, this);
    }

    /** Why a player can't sleep, with the message shown (none for OTHER_PROBLEM). */
    public record BedSleepingProblem(@Nullable Component message) {
        public static final BedSleepingProblem TOO_FAR_AWAY = new BedSleepingProblem(Component.translatable("block.minecraft.bed.too_far_away"));
        public static final BedSleepingProblem OBSTRUCTED = new BedSleepingProblem(Component.translatable("block.minecraft.bed.obstructed"));
        public static final BedSleepingProblem OTHER_PROBLEM = new BedSleepingProblem(null);
        public static final BedSleepingProblem NOT_SAFE = new BedSleepingProblem(Component.translatable("block.minecraft.bed.not_safe"));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        inventory.save(output);
        output.putInt("XpLevel", experienceLevel);
        output.putInt("XpTotal", totalExperience);
        output.putFloat("XpP", experienceProgress);
        // Only level and saturation are saved here. Minecraft's food data also saves its tick
        // timer and exhaustion.
        output.putInt("foodLevel", foodData.getFoodLevel());
        output.putFloat("foodSaturationLevel", foodData.getSaturationLevel());
        abilities.addSaveData(output);
        enderChestInventory.storeAsSlots(output, "EnderItems");
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        inventory.load(input);
        experienceLevel = input.getIntOr("XpLevel", 0);
        totalExperience = input.getIntOr("XpTotal", 0);
        experienceProgress = input.getFloatOr("XpP", 0.0F);
        foodData.setFoodLevel(input.getIntOr("foodLevel", 20));
        foodData.setSaturation(input.getFloatOr("foodSaturationLevel", 5.0F));
        abilities.loadSaveData(input);
        enderChestInventory.fromSlots(input, "EnderItems");
    }

    // The loaders' compile-time interface injection (PlayerAppearance, BulkReceiver, GunWielder); the mod's mixin replaces these at run time.
    public com.selnera.items.weapon.sedna.ItemGunBaseNT.Recoil hbm$gunRecoil() { throw new AbstractMethodError("Player.hbm$gunRecoil: supplied by the mod's mixin"); }
    public net.minecraft.world.item.@org.jspecify.annotations.Nullable Item hbm$equippedItem() { throw new AbstractMethodError("Player.hbm$equippedItem: supplied by the mod's mixin"); }
    public int hbm$equippedSlot() { throw new AbstractMethodError("Player.hbm$equippedSlot: supplied by the mod's mixin"); }
    public void hbm$setEquipped(net.minecraft.world.item.Item item, int slot) { throw new AbstractMethodError("Player.hbm$setEquipped: supplied by the mod's mixin"); }
    public byte hbm$appearance() { throw new AbstractMethodError("Player.hbm$appearance: supplied by the mod's mixin"); }
    public void hbm$setAppearance(byte value) { throw new AbstractMethodError("Player.hbm$setAppearance: supplied by the mod's mixin"); }
    public it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<com.selnera.packet.BulkTransfers.Pending> hbm$bulkFragments() { throw new AbstractMethodError("Player.hbm$bulkFragments: supplied by the mod's mixin"); }
    public void hbm$setBulkFragments(it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap<com.selnera.packet.BulkTransfers.Pending> fragments) { throw new AbstractMethodError("Player.hbm$setBulkFragments: supplied by the mod's mixin"); }
}
