/*
 * Jammer block variant whose block entity is MiniJammerBlockEntity and whose ticker runs
 * JammerBlockEntity.tick for the MINI_JAMMER_BE type.
 */
package com.example.sbw_ew_addon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class MiniJammerBlock extends JammerBlock {

    public MiniJammerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Creating the mini entity here is what gives this block the smaller radii and costs
        // defined in MiniJammerBlockEntity.
        return new MiniJammerBlockEntity(pos, state);
    }

    /**
     * Passes the requested type and MINI_JAMMER_BE to m_152132_; this must be the same type
     * MiniJammerBlockEntity passes to its parent constructor.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // MiniJammerBlockEntity extends JammerBlockEntity, so the mini type reuses the full jammer
        // tick.
        return m_152132_(type, SbwEwAddon.MINI_JAMMER_BE.get(),
                (l, pos, s, be) -> JammerBlockEntity.tick(l, pos, s, be));
    }
}
