/*
 * Stackable fallout layer block, one to eight layers tall. Placement either grows an existing
 * layer, through canBeReplaced and then getStateForPlacement, or creates a single layer.
 * canSurvive checks the block below with supports; updateShape and getDrops both depend on that
 * result. On the server, living entities that step on it get a radiation effect, and players who
 * hit it get a contamination dose.
 */
package com.selnera.blocks.generic;

import com.selnera.extprop.ContaminationEffect;
import com.selnera.extprop.LivingHazards;
import com.selnera.items.ModItems;
import com.selnera.potion.HbmPotion;
import com.selnera.potion.UncurableEffectInstance;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Position;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.ScheduledTickAccess;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jspecify.annotations.Nullable;

public class FalloutBlock extends net.minecraft.world.level.block.Block {
   public static final IntegerProperty LAYERS;
   /**
    * Indexed by layer count. Each entry is a full-width column 16 * n / 8 pixels tall, so 2 pixels
    * per layer: n = 4 gives 8, and index 0 gives height 0.
    */
   private static final VoxelShape[] LAYER_SHAPES;

   public FalloutBlock(BlockBehaviour.Properties properties) {
      super(properties);
      this.registerDefaultState(this.stateDefinition.any().setValue(LAYERS, 1));
   }

   public static BlockBehaviour.Properties defaultProperties() {
      return BlockBehaviour.Properties.of().mapColor(MapColor.SAND).strength(0.1F).sound(SoundType.GRAVEL).noOcclusion().replaceable().noLootTable();
   }

   protected void createBlockStateDefinition(StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) {
      builder.add(new Property[]{LAYERS});
   }

   protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return LAYER_SHAPES[state.getValue(LAYERS)];
   }

   protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      // Uses one entry lower than the outline shape, so entities sink one layer in. A single layer
      // reads index 0, a zero-height column.
      return LAYER_SHAPES[state.getValue(LAYERS) - 1];
   }

   protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return LAYER_SHAPES[state.getValue(LAYERS)];
   }

   protected VoxelShape getBlockSupportShape(BlockState state, BlockGetter level, BlockPos pos) {
      return LAYER_SHAPES[state.getValue(LAYERS)];
   }

   protected boolean propagatesSkylightDown(BlockState state) {
      return true;
   }

   public static boolean supports(net.minecraft.world.level.block.Block layer, BlockState below, BlockGetter level, BlockPos belowPos) {
      // Ice and packed ice never hold a layer, whatever their shape.
      if (!below.is(Blocks.ICE) && !below.is(Blocks.PACKED_ICE)) {
         if (below.is(BlockTags.LEAVES)) {
            return true;
         } else if (below.is(layer)) {
            // A stack of the same block only supports another layer once it is full at 8, so
            // partial stacks grow in place rather than upward.
            return below.getValue(LAYERS) == 8;
         } else {
            // Any other block needs a full top face on its collision shape.
            return Block.isFaceFull(below.getCollisionShape(level, belowPos), Direction.UP);
         }
      } else {
         return false;
      }
   }

   protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
      BlockPos belowPos = pos.below();
      return supports(this, level.getBlockState(belowPos), level, belowPos);
   }

   protected BlockState updateShape(BlockState state, LevelReader level, ScheduledTickAccess ticks, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState, RandomSource random) {
      // Runs on every neighbour update, so losing support below turns the layer straight into air.
      return !state.canSurvive(level, pos) ? Blocks.AIR.defaultBlockState() : super.updateShape(state, level, ticks, pos, direction, neighborPos, neighborState, random);
   }

   public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
      BlockState existing = context.getLevel().getBlockState(context.getClickedPos());
      if (existing.is(this)) {
         // Capped at 8. canBeReplaced already refuses a full stack for this item, so the cap only
         // guards the limit.
         int layers = Math.min(existing.getValue(LAYERS) + 1, 8);
         return existing.setValue(LAYERS, layers);
      } else {
         return super.getStateForPlacement(context);
      }
   }

   protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
      Integer layers = state.getValue(LAYERS);
      // While the stack is below 8 and the held item is this block, the layer can be replaced so
      // that placement adds to it. A direct click only counts on the top face.
      if (layers < 8 && context.getItemInHand().is(this.asItem())) {
         if (context.replacingClickedOnBlock()) {
            return context.getClickedFace() == Direction.UP;
         } else {
            return true;
         }
      } else {
         // Any other placement may overwrite only a single layer; thicker stacks block it.
         return layers == 1;
      }
   }

   public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
      if (!level.isClientSide() && entity instanceof LivingEntity living) {
         // Creative players are skipped. Every other living entity gets a fresh 12000-tick
         // radiation effect on each step, wrapped in UncurableEffectInstance.
         if (!(entity instanceof Player p) || !p.isCreative()) {
            living.addEffect(new UncurableEffectInstance(HbmPotion.radiation(), 12000, 0));
         }
      }

      super.stepOn(level, pos, state, entity);
   }

   protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
      if (!level.isClientSide()) {
         // Left-clicking the block, server side only, adds a contamination dose to the player.
         LivingHazards.addDose(player, new ContaminationEffect(1.0, 200, false));
      }

   }

   protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
      BlockPos pos = BlockPos.containing((Position)params.getParameter(LootContextParams.ORIGIN));
      // Unsupported layers drop nothing. Otherwise the drop is one fallout item, whatever the
      // layer count.
      return !state.canSurvive(params.getLevel(), pos) ? List.of() : List.of(new ItemStack(ModItems.FALLOUTITEM.get()));
   }

   static {
      LAYERS = BlockStateProperties.LAYERS;
      LAYER_SHAPES = Block.boxes(8, (layers) -> Block.column(16.0, 0.0, (double)((float)(16 * layers) / 8.0F)));
   }
}
