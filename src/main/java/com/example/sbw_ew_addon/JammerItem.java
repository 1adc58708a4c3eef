/*
 * Places the jammer block only after a timed use while crouching, and copies the stack's stored
 * mode, battery and module data into the placed block entity. On a crouching click at a
 * replaceable spot, m_6225_ saves the clicked block, face, hit point and hand in the stack's tag
 * and starts using the item. Each tick, m_5929_ reports progress and stops the use if the player
 * is more than 6 blocks away. m_5922_ rebuilds a UseOnContext from the saved keys and runs the
 * parent placement. m_5551_ clears the same keys and reports a cancellation. m_7373_ builds
 * tooltip lines from the same tag.
 */
package com.example.sbw_ew_addon;

import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

public class JammerItem extends BlockItem {
    public JammerItem(Block block, Item.Properties properties) {
        super(block, properties);
    }

    @Override
    protected boolean m_7274_(BlockPos pos, Level level, @Nullable Player player, ItemStack stack, BlockState state) {
        // The parent result is kept and returned unchanged. The block entity is looked up only
        // after the parent call has run.
        boolean res = super.m_7274_(pos, level, player, stack, state);
        BlockEntity be = level.m_7702_(pos);
        if (be instanceof JammerBlockEntity jammer) {
            CompoundTag tag = stack.m_41783_();
            if (tag != null) {
                // Each key is copied only if it is present; otherwise the block entity keeps its
                // own value. Slot 0 holds the battery and slot 1 the module, matching the layout
                // JammerMenu uses.
                if (tag.m_128441_("Mode")) jammer.setMode(tag.m_128451_("Mode"));
                if (tag.m_128441_("BatteryItem")) {
                    jammer.inventory.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("BatteryItem")));
                }
                if (tag.m_128441_("ArrayModule")) {
                    jammer.inventory.m_6836_(1, ItemStack.m_41712_(tag.m_128469_("ArrayModule")));
                }
            }
        }
        return res;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // Only a crouching player can start placement. A null player or a normal click falls
        // through to FAIL at the end, so plain use never places the block.
        if (player != null && player.m_6144_()) {
            Level level = context.m_43725_();
            BlockPos clickedPos = context.m_8083_();
            Direction face = context.m_43719_();
            // The replaceability check uses the neighbour on the clicked face. The saved PlacePos
            // is the clicked block itself, so the context rebuilt in m_5922_ repeats the original
            // click.
            BlockPos placePos = clickedPos.m_121945_(face);

            BlockState existingState = level.m_8055_(placePos);
            if (existingState.m_60629_(new BlockPlaceContext(context))) {
                // When this ability flag is set, placement skips the timer and goes straight
                // through the parent. The green hint is sent only when f_46443_ is false.
                if (player.m_150110_().f_35937_) {
                    if (!level.f_46443_) {
                        player.m_5661_(Component.m_237115_("tips.sbw_ew_addon.creative_instant_placement").m_130940_(ChatFormatting.GREEN), true);
                    }

                    return super.m_6225_(context);
                }

                // Starting the use with m_6672_ begins the timed placement. The tag keys written
                // below are the only link between this click and m_5922_.
                player.m_6672_(context.m_43724_());
                CompoundTag tag = context.m_43722_().m_41784_();
                tag.m_128365_("PlacePos", NbtUtils.m_129224_(clickedPos));
                tag.m_128405_("PlaceFace", face.m_122411_());
                // The hit point is stored as floats, so it loses double precision when the context
                // is rebuilt.
                tag.m_128350_("ClickX", (float) context.m_43720_().f_82479_);
                tag.m_128350_("ClickY", (float) context.m_43720_().f_82480_);
                tag.m_128350_("ClickZ", (float) context.m_43720_().f_82481_);
                // The hand is stored by its enum name. m_5922_ parses it back with valueOf.
                tag.m_128359_("PlaceHand", context.m_43724_().name());
                return InteractionResult.CONSUME;
            }
        }
        return InteractionResult.FAIL;
    }

    @Override
    public int m_8105_(ItemStack stack) {
        // 300 is the full use count. m_5929_ computes its percentage against the same literal, so
        // the two values must change together.
        return 300;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BOW;
    }

    @Override
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int count) {
        if (!level.f_46443_ && entity instanceof Player player) {
            var tag = stack.m_41784_();
            if (tag.m_128441_("PlacePos")) {
                BlockPos placePos = NbtUtils.m_129239_(tag.m_128469_("PlacePos"));
                // The distance is measured to the centre of the clicked block. 36 is 6 squared, so
                // the use stops once the player is more than 6 blocks away.
                double distanceSq = player.m_20275_(placePos.m_123341_() + 0.5, placePos.m_123342_() + 0.5, placePos.m_123343_() + 0.5);
                if (distanceSq > 36.0) {
                    player.m_21253_();
                    player.m_5661_(Component.m_237113_("Установка РЭБ отменена: вы отошли слишком далеко!").m_130940_(ChatFormatting.RED), true);
                    return;
                }
            }

            // Integer percentage of elapsed ticks. For example, count 300 gives 0%, 150 gives 50%
            // and 2 gives (298*100)/300 = 99%, because the division truncates.
            int progress = ((300 - count) * 100) / 300;
            player.m_5661_(Component.m_237113_("Установка РЭБ: " + progress + "%").m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    @Override
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        if (!level.f_46443_) {
            CompoundTag tag = stack.m_41784_();
            // Removing every saved key means a later m_5922_ finds no PlacePos and places nothing.
            tag.m_128473_("PlacePos");
            tag.m_128473_("PlaceFace");
            tag.m_128473_("ClickX");
            tag.m_128473_("ClickY");
            tag.m_128473_("ClickZ");
            tag.m_128473_("PlaceHand");
            if (entity instanceof Player p) {
                p.m_5661_(Component.m_237113_("Установка РЭБ отменена").m_130940_(ChatFormatting.RED), true);
            }
        }
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_ && entity instanceof Player player) {
            CompoundTag tag = stack.m_41784_();
            // Both PlacePos and PlaceFace are required. If either is missing, the stack is
            // returned without placing anything.
            if (tag.m_128441_("PlacePos") && tag.m_128441_("PlaceFace")) {
                BlockPos clickedPos = NbtUtils.m_129239_(tag.m_128469_("PlacePos"));
                Direction face = Direction.m_122376_(tag.m_128451_("PlaceFace"));
                float clickX = tag.m_128457_("ClickX");
                float clickY = tag.m_128457_("ClickY");
                float clickZ = tag.m_128457_("ClickZ");
                InteractionHand hand = InteractionHand.MAIN_HAND;
                if (tag.m_128441_("PlaceHand")) {
                    try {
                        // valueOf throws IllegalArgumentException for an unrecognised name, which
                        // is why the fallback is caught.
                        hand = InteractionHand.valueOf(tag.m_128461_("PlaceHand"));
                    } catch (IllegalArgumentException ignored) {
                        // unknown hand name: keep the main hand
                    }
                }

                BlockHitResult hitResult = new BlockHitResult(
                        new Vec3(clickX, clickY, clickZ), face, clickedPos, false);
                UseOnContext context = new UseOnContext(player, hand, hitResult);

                // The saved keys are cleared before the parent placement runs, so they are gone
                // whether or not placement succeeds.
                tag.m_128473_("PlacePos");
                tag.m_128473_("PlaceFace");
                tag.m_128473_("ClickX");
                tag.m_128473_("ClickY");
                tag.m_128473_("ClickZ");
                tag.m_128473_("PlaceHand");
                // The success message is shown only when m_19077_ on the parent result is true.
                if (super.m_6225_(context).m_19077_()) {
                    player.m_5661_(Component.m_237113_("РЭБ успешно установлен!").m_130940_(ChatFormatting.GREEN), true);
                }
            }
        }
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // A missing Mode is treated as 1, the normal label. Only 0 and 2 get other labels, and any
        // other number also shows as normal.
        int mode = stack.m_41784_().m_128441_("Mode") ? stack.m_41784_().m_128451_("Mode") : 1;
        String modeName = "Обычный";
        if (mode == 0) modeName = "Эко";
        if (mode == 2) modeName = "Максимальный";
        tooltip.add(Component.m_237113_("Режим: " + modeName).m_130940_(ChatFormatting.BLUE));

        if (stack.m_41784_().m_128441_("BatteryItem")) {
            ItemStack battery = ItemStack.m_41712_(stack.m_41784_().m_128469_("BatteryItem"));
            if (!battery.m_41619_()) {
                // Energy is read from a copy deserialized from the tag. If the copy is empty or
                // has no energy capability, no battery line is added. "%,d" groups digits, so
                // 1234567 prints as 1,234,567 in a locale that uses commas.
                Optional<IEnergyStorage> cap = battery.getCapability(ForgeCapabilities.ENERGY).resolve();
                if (cap.isPresent()) {
                    int energy = cap.get().getEnergyStored();
                    int maxEnergy = cap.get().getMaxEnergyStored();
                    tooltip.add(Component.m_237113_("Батарея: " + String.format("%,d", energy) + " / " + String.format("%,d", maxEnergy) + " FE").m_130940_(ChatFormatting.YELLOW));
                }
            }
        } else {
            // This red line appears only when the key is absent. A present key holding an empty
            // stack adds no battery line at all.
            tooltip.add(Component.m_237113_("Батарея: Отсутствует").m_130940_(ChatFormatting.RED));
        }
    }
}
