/*
 * Jammer block entity with mode-based radii and energy costs: mode 0 is eco, 2 is max and any
 * other value counts as normal, and an installed array module triples each radius and doubles the
 * cost.
 */
package com.example.sbw_ew_addon;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class MiniJammerBlockEntity extends JammerBlockEntity {
    public MiniJammerBlockEntity(BlockPos pos, BlockState state) {
        super(SbwEwAddon.MINI_JAMMER_BE.get(), pos, state);
    }

    @Override
    public double getJamRadius() {
        // Radii nest at every mode, jam largest and critical smallest; normal without a module
        // gives 42, 34 and 28.
        return modeRadiusMini(32.0, 42.0, 54.0);
    }

    @Override
    public double getModerateRadius() {
        return modeRadiusMini(28.0, 34.0, 42.0);
    }

    @Override
    public double getCriticalRadius() {
        return modeRadiusMini(24.0, 28.0, 32.0);
    }

    @Override
    public int getEnergyCost() {
        int base = switch (getMode()) {
            case 0 -> 1;
            case 2 -> 10;
            default -> 2;
        };
        // Max mode with a module costs 10*2 = 20; eco without one costs 1.
        return base * (hasArrayModule() ? 2 : 1);
    }

    private double modeRadiusMini(double eco, double normal, double max) {
        double base = switch (getMode()) {
            case 0 -> eco;
            case 2 -> max;
            default -> normal;
        };
        // Max mode with a module gives a jam radius of 54*3 = 162.
        return base * (hasArrayModule() ? 3.0 : 1.0);
    }
}
