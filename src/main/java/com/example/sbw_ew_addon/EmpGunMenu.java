/*
 * Builds a menu around one held device stack: a one-slot container that is loaded from, and
 * written back to, the stack's BatteryItem tag, followed by the 36 player inventory slots. Four
 * data slots sync the battery's current and maximum energy to the client in 16-bit halves. The
 * buffer constructor reads the hand and looks up the stack that hand holds now, while the server
 * passes its stack in directly.
 */
package com.example.sbw_ew_addon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/**
 * Battery menu of a held device (EMP gun, advanced monitor, drone interceptor). Menu slot 0 is the
 * battery, kept in the held stack's BatteryItem tag; 1–27 the main inventory, 28–36 the hotbar.
 */
public class EmpGunMenu extends AbstractContainerMenu {
    public final Player player;
    public final InteractionHand hand;
    public final ItemStack itemStack;
    public final Container container;
    public final ContainerData data;

    /**
     * Rebuilt on the client from the two synced halves of each value.
     */
    public int clientEnergy = 0;
    public int clientMaxEnergy = 0;

    /**
     * The buffer must start with the hand enum, written by whichever code opened the screen.
     */
    public EmpGunMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        this(windowId, playerInv, buf.m_130066_(InteractionHand.class));
    }

    private EmpGunMenu(int windowId, Inventory playerInv, InteractionHand hand) {
        this(windowId, playerInv, hand, playerInv.f_35978_.m_21120_(hand));
    }

    public EmpGunMenu(int windowId, Inventory playerInv, InteractionHand hand, ItemStack itemStack) {
        super(SbwEwAddon.EMP_GUN_MENU.get(), windowId);
        this.player = playerInv.f_35978_;
        this.hand = hand;
        this.itemStack = itemStack;
        // Every change to the slot copies the battery into the held stack's tag, so the stack
        // keeps its battery after the menu closes. An empty device stack is skipped so that no tag
        // is created on it.
        SimpleContainer localInv = new SimpleContainer(1) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                if (itemStack.m_41619_()) return;
                // As JammerMenu: an empty slot removes the key.
                CompoundTag tag = itemStack.m_41784_();
                if (m_8020_(0).m_41619_()) tag.m_128473_("BatteryItem");
                else tag.m_128365_("BatteryItem", m_8020_(0).m_41739_(new CompoundTag()));
            }
        };
        // When the menu opens, puts any battery saved on the stack into the slot.
        if (!itemStack.m_41619_() && itemStack.m_41784_().m_128441_("BatteryItem")) {
            localInv.m_6836_(0, ItemStack.m_41712_(itemStack.m_41784_().m_128469_("BatteryItem")));
        }
        this.container = localInv;

        this.m_38897_(new Slot(this.container, 0, 85, 53) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return JammerMenu.isBattery(stack);
            }
        });
        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                // Inventory index col + row * 9 + 9 covers 9..35, so row 1, col 0 is index 18;
                // these become menu slots 1..27.
                this.m_38897_(new Slot(playerInv, col + row * 9 + 9, 13 + col * 18, 123 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            this.m_38897_(new Slot(playerInv, col, 13 + col * 18, 181));
        }

        // Registering the data lets the server poll the energy values and push any change to the
        // client's set.
        this.data = createDataSlots();
        this.m_38884_(this.data);
    }

    /** Energy and max energy, each as low and high 16-bit halves, combined as JammerMenu does. */
    private ContainerData createDataSlots() {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // For example, a battery holding 70000 energy is 1 * 65536 + 4464, so index 0
                // reports 4464 and index 1 reports 1. The values are split because data slot
                // values travel as 16-bit numbers.
                return switch (index) {
                    case 0 -> JammerMenu.getLowerShort(batteryEnergy(false));
                    case 1 -> JammerMenu.getUpperShort(batteryEnergy(false));
                    case 2 -> JammerMenu.getLowerShort(batteryEnergy(true));
                    case 3 -> JammerMenu.getUpperShort(batteryEnergy(true));
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    // Each index replaces one half and keeps the other, so the combined value is
                    // only correct once both halves of an update have arrived.
                    case 0 -> clientEnergy = JammerMenu.combineShorts(value, JammerMenu.getUpperShort(clientEnergy));
                    case 1 -> clientEnergy = JammerMenu.combineShorts(JammerMenu.getLowerShort(clientEnergy), value);
                    case 2 -> clientMaxEnergy = JammerMenu.combineShorts(value, JammerMenu.getUpperShort(clientMaxEnergy));
                    case 3 -> clientMaxEnergy = JammerMenu.combineShorts(JammerMenu.getLowerShort(clientMaxEnergy), value);
                }
            }

            @Override
            public int m_6499_() {
                return 4;
            }
        };
    }

    /**
     * An empty slot, or a battery without an energy capability, counts as 0.
     */
    private int batteryEnergy(boolean max) {
        ItemStack battery = this.container.m_8020_(0);
        if (battery.m_41619_()) return 0;
        return battery.getCapability(ForgeCapabilities.ENERGY)
                .map(cap -> max ? cap.getMaxEnergyStored() : cap.getEnergyStored()).orElse(0);
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();
            // Shift-clicking the battery slot moves the battery into slots 1..36, trying the
            // hotbar end first.
            if (index == 0) {
                if (!this.m_38903_(slotStack, 1, 37, true)) return ItemStack.f_41583_;
            } else if (!JammerMenu.isBattery(slotStack) || !this.m_38903_(slotStack, 0, 1, false)) {
                return ItemStack.f_41583_;
            }
            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
            // Returning empty when nothing moved ends the caller's repeated transfer.
            if (slotStack.m_41613_() == result.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(playerIn, slotStack);
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player playerIn) {
        ItemStack stack = playerIn.m_21120_(this.hand);
        return !stack.m_41619_() && stack.m_150930_(this.itemStack.m_41720_());
    }
}
