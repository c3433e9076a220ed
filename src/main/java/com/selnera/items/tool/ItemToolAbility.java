package com.selnera.items.tool;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.selnera.api.item.IDepthRockTool;
import com.selnera.handler.HbmKeybinds;
import com.selnera.handler.ability.IBaseAbility;
import com.selnera.handler.ability.ToolAreaAbility;
import com.selnera.handler.ability.ToolDig;
import com.selnera.handler.ability.ToolHarvestAbility;
import com.selnera.handler.ability.ToolPreset;
import com.selnera.handler.ability.WeaponAbility;
import com.selnera.inventory.fluid.Fluids;
import com.selnera.inventory.recipes.CentrifugeRecipes;
import com.selnera.inventory.recipes.CrystallizerRecipes;
import com.selnera.inventory.recipes.ShredderRecipes;
import com.selnera.items.IKeybindReceiver;
import com.selnera.tileentity.machine.MachineSmelting;

import dev.golem.core.data.GolemComponent;
import dev.golem.core.world.CompatItem;
import dev.golem.core.world.CompatTooltipContext;
import dev.golem.core.world.ToolTier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import org.jspecify.annotations.Nullable;

/**
 * A tool with abilities: an area ability decides which blocks around a mined block are broken as
 * well, a harvest ability what becomes of their drops, and weapon abilities what a hit does. The
 * tool keeps presets of area and harvest ability; the player cycles through them with the ability
 * key (or right-click while that key still shares the use button) and edits them in a screen.
 */
public class ItemToolAbility extends CompatItem implements IKeybindReceiver, IDepthRockTool {

	/** The kinds of tool: which blocks each mines quickly. */
	public enum EnumToolType {
		PICKAXE(BlockTags.MINEABLE_WITH_PICKAXE),
		AXE(BlockTags.MINEABLE_WITH_AXE),
		SHOVEL(BlockTags.MINEABLE_WITH_SHOVEL),
		MINER(BlockTags.MINEABLE_WITH_PICKAXE, BlockTags.MINEABLE_WITH_SHOVEL);

		public final List<TagKey<Block>> blocks;

		@SafeVarargs
		EnumToolType(TagKey<Block>... blocks) {
			this.blocks = List.of(blocks);
		}
	}

	/** The presets a tool stack carries and which one is in use. */
	public record Configuration(List<ToolPreset> presets, int currentPreset) {
		public static final Codec<Configuration> CODEC = RecordCodecBuilder.create(i -> i.group(
				ToolPreset.CODEC.listOf().fieldOf("presets").forGetter(Configuration::presets),
				Codec.INT.fieldOf("current").forGetter(Configuration::currentPreset)
		).apply(i, Configuration::new));

		public ToolPreset getActivePreset() {
			return presets.isEmpty() ? new ToolPreset(ToolAreaAbility.NONE, 0, ToolHarvestAbility.NONE, 0)
					: presets.get(Math.floorMod(currentPreset, presets.size()));
		}
	}

	/** The ability configuration of a tool stack. */
	public static final GolemComponent<Configuration> ABILITY_CONFIG = GolemComponent.of("hbm", "ability_config", Configuration.CODEC);

	/** Players whose ability-cycle key no longer shares the use button. */
	private static final Set<UUID> CYCLE_REBOUND = ConcurrentHashMap.newKeySet();

	protected final float damage;
	protected final double movement;
	protected final ToolTier tier;
	protected final EnumToolType toolType;
	/** Each ability the tool has and its highest level, in the order they were added. */
	protected final Map<IBaseAbility, Integer> abilities = new LinkedHashMap<>();
	protected boolean shears;
	protected boolean depthRockBreaker;

	public ItemToolAbility(Item.Properties properties, float damage, double movement, ToolTier tier, EnumToolType toolType) {
		super(tier.uses() > 0 ? properties.durability(tier.uses()) : properties.stacksTo(1));
		this.damage = damage;
		this.movement = movement;
		this.tier = tier;
		this.toolType = toolType;
	}

	public ItemToolAbility addAbility(IBaseAbility ability, int level) {
		abilities.put(ability, level);
		return this;
	}

	/** The tool also cuts like shears. */
	public ItemToolAbility setShears() {
		this.shears = true;
		return this;
	}

	/** The tool can mine depth rock, which no other tool can. */
	public ItemToolAbility setDepthRockBreaker() {
		this.depthRockBreaker = true;
		return this;
	}

	@Override
	public boolean canBreakRock(Level level, Player player, ItemStack item, BlockState state, BlockPos pos) {
		return depthRockBreaker && canOperate(item);
	}

	/** Every ability of the tool with its highest level. */
	public Map<IBaseAbility, Integer> getAvailableAbilities() {
		return Collections.unmodifiableMap(abilities);
	}

	// ---- presets ----

	/** The tool's configuration; a stack without one gets the default presets of its abilities. */
	public Configuration getConfiguration(ItemStack stack) {
		return ABILITY_CONFIG.getOr(stack, defaultConfiguration());
	}

	public ToolPreset activePreset(ItemStack stack) {
		return getConfiguration(stack).getActivePreset();
	}

	/** No ability, then each area ability and each harvest ability alone at its highest level. */
	protected Configuration defaultConfiguration() {
		List<ToolPreset> presets = new ArrayList<>();
		presets.add(new ToolPreset(ToolAreaAbility.NONE, 0, ToolHarvestAbility.NONE, 0));
		for (Map.Entry<IBaseAbility, Integer> ability : abilities.entrySet()) {
			if (ability.getKey() instanceof ToolAreaAbility area) presets.add(new ToolPreset(area, ability.getValue(), ToolHarvestAbility.NONE, 0));
		}
		for (Map.Entry<IBaseAbility, Integer> ability : abilities.entrySet()) {
			if (ability.getKey() instanceof ToolHarvestAbility harvest) presets.add(new ToolPreset(ToolAreaAbility.NONE, 0, harvest, ability.getValue()));
		}
		return new Configuration(presets, 0);
	}

	/** Stores the presets the player made, as far as the tool has the abilities at those levels. */
	public void setPresets(ItemStack stack, List<ToolPreset> presets, int current) {
		List<ToolPreset> allowed = new ArrayList<>();
		for (ToolPreset preset : presets) {
			if (allows(preset.areaAbility, preset.areaAbilityLevel) && allows(preset.harvestAbility, preset.harvestAbilityLevel)) allowed.add(preset);
		}
		if (allowed.isEmpty()) allowed.add(new ToolPreset(ToolAreaAbility.NONE, 0, ToolHarvestAbility.NONE, 0));
		ABILITY_CONFIG.set(stack, new Configuration(allowed, Math.floorMod(current, allowed.size())));
	}

	private boolean allows(IBaseAbility ability, int level) {
		if (ability == ToolAreaAbility.NONE || ability == ToolHarvestAbility.NONE) return true;
		Integer max = abilities.get(ability);
		return max != null && level >= 0 && level <= max;
	}

	/** Control data from the tool screen: the whole configuration. */
	public void receiveControl(ItemStack stack, CompoundTag data) {
		Configuration.CODEC.parse(NbtOps.INSTANCE, data).result()
				.ifPresent(config -> setPresets(stack, config.presets(), config.currentPreset()));
	}

	/** Moves on to the next preset and tells the player which it is. */
	public void cyclePreset(ItemStack stack, Player player) {
		Configuration config = getConfiguration(stack);
		int next = (config.currentPreset() + 1) % Math.max(1, config.presets().size());
		ABILITY_CONFIG.set(stack, new Configuration(config.presets(), next));
		ToolPreset preset = config.presets().isEmpty() ? config.getActivePreset() : config.presets().get(next);
		player.displayClientMessage(describe(preset), true);
	}

	private static Component describe(ToolPreset preset) {
		if (preset.areaAbility == ToolAreaAbility.NONE && preset.harvestAbility == ToolHarvestAbility.NONE) {
			return Component.translatable("tool.ability.off").withStyle(ChatFormatting.GOLD);
		}
		Component area = Component.translatable(preset.areaAbility.translationKey()).append(preset.areaAbility.extension(preset.areaAbilityLevel));
		Component harvest = Component.translatable(preset.harvestAbility.translationKey()).append(preset.harvestAbility.extension(preset.harvestAbilityLevel));
		if (preset.harvestAbility == ToolHarvestAbility.NONE) return area.copy().withStyle(ChatFormatting.YELLOW);
		if (preset.areaAbility == ToolAreaAbility.NONE) return harvest.copy().withStyle(ChatFormatting.YELLOW);
		return area.copy().append(" + ").append(harvest).withStyle(ChatFormatting.YELLOW);
	}

	/** Remembers whether the player's cycle key has its own button; without one right-click cycles. */
	public static void setCycleRebound(Player player, boolean rebound) {
		if (rebound) CYCLE_REBOUND.add(player.getUUID());
		else CYCLE_REBOUND.remove(player.getUUID());
	}

	@Override
	protected InteractionResult compatUse(Level level, Player player, InteractionHand hand) {
		if (CYCLE_REBOUND.contains(player.getUUID()) || abilities.keySet().stream().noneMatch(a -> !(a instanceof WeaponAbility))) {
			return super.compatUse(level, player, hand);
		}
		if (!level.isClientSide()) cyclePreset(player.getItemInHand(hand), player);
		return InteractionResult.SUCCESS;
	}

	@Override
	public boolean canHandleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind) {
		return keybind == HbmKeybinds.EnumKeybind.ABILITY_CYCLE;
	}

	@Override
	public void handleKeybind(Player player, ItemStack stack, HbmKeybinds.EnumKeybind keybind, boolean pressed) {
		if (pressed) cyclePreset(stack, player);
	}

	// ---- mining ----

	public boolean isEffectiveOn(BlockState state) {
		if (shears && state.is(BlockTags.LEAVES)) return true;
		for (TagKey<Block> tag : toolType.blocks) if (state.is(tag)) return true;
		return false;
	}

	@Override
	public float getDestroySpeed(ItemStack stack, BlockState state) {
		return isEffectiveOn(state) && canOperate(stack) ? tier.speed() : 1.0F;
	}

	@Override
	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
		return isEffectiveOn(state);
	}

	/** Whether the tool works at all; powered and fuelled tools need charge or fuel. */
	public boolean canOperate(ItemStack stack) {
		return true;
	}

	/** What one use costs the tool: a point of durability. */
	protected void consume(ItemStack stack, LivingEntity user) {
		if (stack.isDamageableItem()) dev.golem.core.world.Durability.hurt(stack, 1, user, net.minecraft.world.entity.EquipmentSlot.MAINHAND);
	}

	/**
	 * A mined block sets off the active area ability around it, unless the player sneaks; then,
	 * while it still stands, it is harvested as the extra blocks are.
	 */
	@Override
	public boolean mineBlock(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
		if (!(level instanceof ServerLevel server) || !(miner instanceof ServerPlayer player) || !canOperate(stack)) return false;
		consume(stack, player);
		ToolPreset preset = activePreset(stack);
		if (!player.isShiftKeyDown() && preset.areaAbility != ToolAreaAbility.NONE && isEffectiveOn(state)) {
			preset.areaAbility.dig(new ToolDig(server, player, pos, state), preset.areaAbilityLevel);
		}
		if (preset.harvestAbility != ToolHarvestAbility.NONE && preset.areaAbility.permitsHarvest() && isEffectiveOn(state)
				&& level.getBlockState(pos) == state) {
			harvest(server, player, stack, preset, state, pos.immutable());
		}
		return true;
	}

	/** Breaks a block an area ability reached, if the tool in the player's hand can mine it, as the active harvest ability drops it. */
	public static void breakExtraBlock(ToolDig dig, BlockPos pos) {
		ServerLevel level = dig.level();
		ServerPlayer player = dig.player();
		ItemStack stack = player.getMainHandItem();
		if (!(stack.getItem() instanceof ItemToolAbility tool) || !tool.canOperate(stack)) return;
		BlockState state = level.getBlockState(pos);
		if (state.isAir() || state.getDestroySpeed(level, pos) < 0 || !tool.isEffectiveOn(state)) return;
		harvest(level, player, stack, tool.activePreset(stack), state, pos.immutable());
		tool.consume(stack, player);
	}

	/** Breaks the block; it drops what the harvest ability makes of it, or what it normally drops. */
	private static void harvest(ServerLevel level, ServerPlayer player, ItemStack tool, ToolPreset preset, BlockState state, BlockPos pos) {
		List<ItemStack> drops = harvestDrops(level, player, tool, preset, state, pos);
		level.destroyBlock(pos, drops == null, player);
		if (drops != null) for (ItemStack drop : drops) Block.popResource(level, pos, drop);
	}

	/**
	 * Silk touch drops the block itself, luck its drops as a tool with fortune breaks it; the
	 * smelter, shredder, centrifuge and crystallizer drop what the furnace or their machine's table
	 * makes of the block. Null where the block drops as usual: no table entry, mercury or none.
	 */
	private static @Nullable List<ItemStack> harvestDrops(ServerLevel level, ServerPlayer player, ItemStack tool, ToolPreset preset, BlockState state, BlockPos pos) {
		ToolHarvestAbility ability = preset.harvestAbility;
		ItemStack block = new ItemStack(state.getBlock());
		if (ability == ToolHarvestAbility.SILK) return List.of(block);
		if (ability == ToolHarvestAbility.LUCK) {
			ItemStack lucky = tool.copy();
			lucky.enchant(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE),
					ToolHarvestAbility.fortune(preset.harvestAbilityLevel));
			return Block.getDrops(state, level, pos, level.getBlockEntity(pos), player, lucky);
		}
		if (ability == ToolHarvestAbility.CENTRIFUGE) {
			ItemStack[] outputs = CentrifugeRecipes.getOutput(block);
			return outputs == null ? null : List.of(outputs);
		}
		CrystallizerRecipes.CrystallizerRecipe crystal = ability == ToolHarvestAbility.CRYSTALLIZER ? CrystallizerRecipes.getOutput(block, Fluids.PEROXIDE) : null;
		ItemStack made = ability == ToolHarvestAbility.SMELTER ? MachineSmelting.result(level, block)
				: ability == ToolHarvestAbility.SHREDDER ? ShredderRecipes.getShredderResult(block)
				: crystal != null ? crystal.output.copy() : ItemStack.EMPTY;
		return made.isEmpty() ? null : List.of(made);
	}

	// ---- fighting ----

	@Override
	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		if (attacker.level() instanceof ServerLevel level) {
			target.invulnerableTime = 0;
			target.hurtServer(level, attacker instanceof Player player ? level.damageSources().playerAttack(player) : level.damageSources().mobAttack(attacker), damage);
		}
		ItemSwordAbility.applyWeaponAbilities(abilities, stack, target, attacker);
		consume(stack, attacker);
	}

	@Override
	protected void appendCompatHoverText(ItemStack stack, CompatTooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		ItemSwordAbility.addAbilityInfo(abilities, tooltip);
		if (abilities.keySet().stream().anyMatch(a -> !(a instanceof WeaponAbility))) {
			tooltip.add(Component.literal("Active: ").withStyle(ChatFormatting.GRAY).append(describe(activePreset(stack))));
		}
	}
}
