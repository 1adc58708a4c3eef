// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.BlockItem.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public String m_5524_() { return block.m_7705_(); }

    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        return m_40576_(new BlockPlaceContext(ctx));
    }

    /** Places the block as vanilla does: set it, copy item data, setPlacedBy, use up one item. */
    public InteractionResult m_40576_(BlockPlaceContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_();
        if (!level.m_8055_(pos).m_60629_(ctx)) return InteractionResult.FAIL;
        // Uses the default state, where Minecraft asks the block for a placement state.
        BlockState state = block.m_49966_();
        level.m_7731_(pos, state, 11);
        Player player = ctx.m_43723_();
        ItemStack stack = ctx.m_43722_();
        m_7274_(pos, level, player, stack, state);
        block.m_6402_(level, pos, state, player, stack);
        if (player == null || !player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    protected boolean m_7274_(BlockPos pos, Level level, Player player, ItemStack stack, BlockState state) {
        // Copies no block entity data from the item, unlike Minecraft.
        return false;
    }
}
