/*
 * Block backed by a JammerBlockEntity that ticks through JammerBlockEntity.tick. Its state carries
 * POWERED, UPGRADED and ANTENNA_STATE, starting at false, false and 0. On the server, sneak-use
 * flips POWERED and plays a toggle sound, while plain use opens the jammer menu with a buffer
 * telling JammerMenu that it came from a block and at which position. Pick-block asks ModBlockPick
 * for the item.
 */
package com.example.sbw_ew_addon;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/** Fixed jammer: sneak-use switches POWERED, plain use opens the JammerMenu. */
public class JammerBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BooleanProperty.m_61465_("powered");
    public static final BooleanProperty UPGRADED = BooleanProperty.m_61465_("upgraded");
    /**
     * Allows only the values 0, 1 and 2.
     */
    public static final IntegerProperty ANTENNA_STATE = IntegerProperty.m_61631_("antenna_state", 0, 2);

    public JammerBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49965_().m_61090_().m_61124_(POWERED, false).m_61124_(UPGRADED, false)
                .m_61124_(ANTENNA_STATE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // All three properties must be declared here, or setting them in the constructor's default
        // state would fail.
        builder.m_61104_(POWERED, UPGRADED, ANTENNA_STATE);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new JammerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns a ticker only when the requested type is JAMMER_BE; for any other block entity
        // type the result is null and nothing ticks.
        return m_152132_(type, SbwEwAddon.JAMMER_BE.get(), JammerBlockEntity::tick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand,
                                     BlockHitResult hit) {
        if (player.m_6144_()) {
            if (!level.m_5776_()) {
                // Flag 3 updates neighbours and sends the new state to clients.
                level.m_7731_(pos, state.m_61124_(POWERED, !state.m_61143_(POWERED)), 3);
                // A null player makes the sound reach every nearby client, the user included.
                level.m_5594_(null, pos, ModSounds.BLOCK_TOGGLE.get(), SoundSource.BLOCKS, 1.0f, 1.0f);
            }
        } else if (!level.m_5776_() && level.m_7702_(pos) instanceof JammerBlockEntity jammer) {
            // Extra data read by JammerMenu's buffer constructor: isBlock, then the position.
            NetworkHooks.openScreen((ServerPlayer) player, jammer, buf -> {
                buf.writeBoolean(true);
                buf.m_130064_(pos);
            });
        }
        // Reports success on the client and consume on the server, for both branches.
        return InteractionResult.m_19078_(level.m_5776_());
    }

    @Override
    public ItemStack m_7397_(BlockGetter level, BlockPos pos, BlockState state) {
        // Tells ModBlockPick whether this block is a MiniJammerBlock.
        return ModBlockPick.jammer(level, pos, this instanceof MiniJammerBlock);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Overrides BaseEntityBlock's default of not rendering, so the block model is drawn.
        return RenderShape.MODEL;
    }
}
