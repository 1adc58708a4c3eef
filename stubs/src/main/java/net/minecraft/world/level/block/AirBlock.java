// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.AirBlock (replaceable, no collision).
package net.minecraft.world.level.block;

public class AirBlock extends Block {
    public AirBlock(Properties properties) {
        super(properties);
    }
}
