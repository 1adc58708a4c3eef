// Stand-in for SuperbWarfare: com.atsuishio.superbwarfare.entity.vehicle.DroneEntity, a flying entity with power
// and six movement inputs; each tick it moves by its velocity.
package com.atsuishio.superbwarfare.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DroneEntity extends Entity {
    public float power;
    public boolean leftInputDown, rightInputDown, forwardInputDown, backInputDown, upInputDown, downInputDown;

    public DroneEntity(EntityType<? extends DroneEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        Vec3 v = m_20184_();
        m_6034_(m_20182_().f_82479_ + v.f_82479_, m_20182_().f_82480_ + v.f_82480_, m_20182_().f_82481_ + v.f_82481_);
    }

    public void setPower(float power) { this.power = power; }

    public void setLeftInputDown(boolean down) { leftInputDown = down; }

    public void setRightInputDown(boolean down) { rightInputDown = down; }

    public void setForwardInputDown(boolean down) { forwardInputDown = down; }

    public void setBackInputDown(boolean down) { backInputDown = down; }

    public void setUpInputDown(boolean down) { upInputDown = down; }

    public void setDownInputDown(boolean down) { downInputDown = down; }
}
