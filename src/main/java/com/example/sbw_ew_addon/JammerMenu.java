/*
 * A container menu with two machine slots, slot 0 for a battery and slot 1 for a phased array
 * module, followed by 36 player inventory slots. The machine slots are backed either by a
 * JammerBlockEntity's inventory or by a two-slot container that rewrites itself into an item
 * stack's tag on every change. Three constructors cover a network buffer, a block entity, and a
 * hand with its stack. Five synced values carry the mode and the battery's energy and capacity,
 * each energy value split into two 16-bit halves. Buttons 0 to 2 set the mode.
 */
package com.example.sbw_ew_addon;

import com.atsuishio.superbwarfare.item.material.BatteryItem;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

public class JammerMenu extends AbstractContainerMenu {
    public final Container container;
    public final Player player;
    public final boolean isBlock;
    public final BlockPos blockPos;
    public final InteractionHand hand;
    public final ItemStack itemStack;
    public final ContainerData data;

    public int clientEnergy = 0;
    public int clientMaxEnergy = 0;

    public JammerMenu(int windowId, Inventory playerInv, FriendlyByteBuf buf) {
        super(SbwEwAddon.JAMMER_MENU.get(), windowId);
        this.player = playerInv.f_35978_;
        // The buffer must be written in this order: a boolean, then a block position if it is
        // true, otherwise an InteractionHand.
        this.isBlock = buf.readBoolean();

        if (this.isBlock) {
            this.blockPos = buf.m_130135_();
            this.hand = InteractionHand.MAIN_HAND;
            this.itemStack = ItemStack.f_41583_;
            BlockEntity be = this.player.m_9236_().m_7702_(this.blockPos);
            if (be instanceof JammerBlockEntity jammer) {
                this.container = jammer.inventory;
            } else {
                // When the block entity is absent, an empty two-slot container keeps the slot
                // layout and indices valid.
                this.container = new SimpleContainer(2);
            }
        } else {
            this.blockPos = BlockPos.f_121853_;
            this.hand = buf.m_130066_(InteractionHand.class);
            // The stack is whatever the player holds in that hand when the menu opens.
            this.itemStack = this.player.m_21120_(this.hand);
            SimpleContainer localInv = new SimpleContainer(2) {
                @Override
                public void m_6596_() {
                    super.m_6596_();
                    // Every change to the local container writes both slots back into the stack's
                    // tag, so the tag always mirrors the slots.
                    JammerMenu.writeItemSlots(JammerMenu.this.itemStack, this);
                }
            };
            loadItemSlots(itemStack, localInv);
            this.container = localInv;
        }

        setupSlots(playerInv);
        this.data = createDataSlots();
        this.m_38884_(this.data);
    }

    /**
     * The block entity's own inventory is used directly, so slot changes go straight to the block.
     */
    public JammerMenu(int windowId, Inventory playerInv, JammerBlockEntity jammer) {
        super(SbwEwAddon.JAMMER_MENU.get(), windowId);
        this.player = playerInv.f_35978_;
        this.isBlock = true;
        this.blockPos = jammer.m_58899_();
        this.hand = InteractionHand.MAIN_HAND;
        this.itemStack = ItemStack.f_41583_;
        this.container = jammer.inventory;

        setupSlots(playerInv);
        this.data = createDataSlots();
        this.m_38884_(this.data);
    }

    /**
     * Used by JammerItemMenuProvider. The anonymous container captures this same itemStack and
     * writes back into it.
     */
    public JammerMenu(int windowId, Inventory playerInv, InteractionHand hand, ItemStack itemStack) {
        super(SbwEwAddon.JAMMER_MENU.get(), windowId);
        this.player = playerInv.f_35978_;
        this.isBlock = false;
        this.blockPos = BlockPos.f_121853_;
        this.hand = hand;
        this.itemStack = itemStack;
        SimpleContainer localInv = new SimpleContainer(2) {
            @Override
            public void m_6596_() {
                super.m_6596_();
                JammerMenu.writeItemSlots(itemStack, this);
            }
        };
        loadItemSlots(itemStack, localInv);
        this.container = localInv;

        setupSlots(playerInv);
        this.data = createDataSlots();
        this.m_38884_(this.data);
    }

    private static void loadItemSlots(ItemStack itemStack, SimpleContainer localInv) {
        // An empty stack loads nothing, and both slots start empty.
        if (itemStack.m_41619_()) return;
        CompoundTag tag = itemStack.m_41784_();
        // Both keys are read before a slot is filled: each fill writes both slots back to the tag.
        ItemStack module = tag.m_128441_("ArrayModule") ? ItemStack.m_41712_(tag.m_128469_("ArrayModule")) : null;
        if (tag.m_128441_("BatteryItem")) {
            localInv.m_6836_(0, ItemStack.m_41712_(tag.m_128469_("BatteryItem")));
        }
        if (module != null) {
            localInv.m_6836_(1, module);
        }
    }

    private static void writeItemSlots(ItemStack itemStack, SimpleContainer localInv) {
        if (itemStack.m_41619_()) return;
        CompoundTag tag = itemStack.m_41784_();
        // An empty slot removes its key instead of storing an empty stack, so the item tooltip
        // then shows the battery as missing.
        if (localInv.m_8020_(0).m_41619_()) tag.m_128473_("BatteryItem");
        else tag.m_128365_("BatteryItem", localInv.m_8020_(0).m_41739_(new CompoundTag()));
        if (localInv.m_8020_(1).m_41619_()) tag.m_128473_("ArrayModule");
        else tag.m_128365_("ArrayModule", localInv.m_8020_(1).m_41739_(new CompoundTag()));
    }
    /**
     * Override to consume only compact batteries (BatteryItem instances). Default false: any energy storage accepted.
     */
    public boolean acceptsCompactBatteryOnly() {
        return false;
    }

    private void setupSlots(Inventory playerInv) {
        // Slot 0 accepts either any energy holder or only BatteryItem stacks, depending on
        // acceptsCompactBatteryOnly.
        this.m_38897_(new Slot(this.container, 0, 44, 53) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return acceptsCompactBatteryOnly() ? isCompactBattery(stack) : isBattery(stack);
            }
        });

        // Slot 1 accepts only modules, and its m_6641_ returns 1.
        this.m_38897_(new Slot(this.container, 1, 116, 53) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return PhasedArrayModuleItem.isModule(stack);
            }

            @Override
            public int m_6641_() {
                return 1;
            }
        });

        // Resulting menu indices: 0-1 are the machine slots, 2-28 the main inventory (player
        // indices 9-35) and 29-37 the hotbar (player indices 0-8). For example, i=1 and j=0 maps
        // player index 18 to menu index 11, drawn at y 158. m_7648_ relies on these ranges.
        for (int i = 0; i < 3; ++i) {
            for (int j = 0; j < 9; ++j) {
                this.m_38897_(new Slot(playerInv, j + i * 9 + 9, 8 + j * 18, 140 + i * 18));
            }
        }
        for (int k = 0; k < 9; ++k) {
            this.m_38897_(new Slot(playerInv, k, 8 + k * 18, 198));
        }
    }

    public boolean hasArrayModuleClient() {
        return PhasedArrayModuleItem.isModule(this.container.m_8020_(1));
    }

    private ContainerData createDataSlots() {
        return new ContainerData() {
            @Override
            public int m_6413_(int index) {
                // Index 0 is the mode, 1 and 2 are the low and high halves of the stored energy,
                // and 3 and 4 are the same for capacity. Splitting keeps each synced value within
                // 16 bits. For example, 100000 (0x186A0) sends 34464 and 1.
                return switch (index) {
                    case 0 -> JammerMenu.this.getMode();
                    case 1 -> getLowerShort(JammerMenu.this.getBatteryEnergy());
                    case 2 -> getUpperShort(JammerMenu.this.getBatteryEnergy());
                    case 3 -> getLowerShort(JammerMenu.this.getBatteryMaxEnergy());
                    case 4 -> getUpperShort(JammerMenu.this.getBatteryMaxEnergy());
                    default -> 0;
                };
            }

            @Override
            public void m_8050_(int index, int value) {
                switch (index) {
                    // Receiving index 0 calls setMode, so the mode is written into the block
                    // entity or the held stack on the receiving side as well.
                    case 0 -> JammerMenu.this.setMode(value);
                    // The two halves arrive separately. Each case keeps the other half from the
                    // current value, so the total is correct once both halves have arrived.
                    case 1 -> JammerMenu.this.clientEnergy = combineShorts(value, getUpperShort(JammerMenu.this.clientEnergy));
                    case 2 -> JammerMenu.this.clientEnergy = combineShorts(getLowerShort(JammerMenu.this.clientEnergy), value);
                    case 3 -> JammerMenu.this.clientMaxEnergy = combineShorts(value, getUpperShort(JammerMenu.this.clientMaxEnergy));
                    case 4 -> JammerMenu.this.clientMaxEnergy = combineShorts(getLowerShort(JammerMenu.this.clientMaxEnergy), value);
                }
            }

            @Override
            public int m_6499_() {
                return 5;
            }
        };
    }

    public static boolean isBattery(ItemStack stack) {
        // A stack counts as a battery if it is a BatteryItem or if it exposes an energy
        // capability.
        return !stack.m_41619_() && (stack.m_41720_() instanceof BatteryItem || stack.getCapability(ForgeCapabilities.ENERGY).isPresent());
    }

    public static boolean isCompactBattery(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41720_() instanceof BatteryItem;
    }

    public int getBatteryEnergy() {
        ItemStack battery = this.container.m_8020_(0);
        if (battery.m_41619_()) return 0;
        // A battery without an energy capability reports 0, as does an empty slot.
        return battery.getCapability(ForgeCapabilities.ENERGY).map(IEnergyStorage::getEnergyStored).orElse(0);
    }

    public int getBatteryMaxEnergy() {
        ItemStack battery = this.container.m_8020_(0);
        if (battery.m_41619_()) return 0;
        return battery.getCapability(ForgeCapabilities.ENERGY).map(IEnergyStorage::getMaxEnergyStored).orElse(0);
    }

    public int getMode() {
        // Item menus read the stack currently in the hand, not the itemStack field. Mode 1 is the
        // default whenever nothing can be read.
        if (this.isBlock) {
            BlockEntity be = this.player.m_9236_().m_7702_(this.blockPos);
            if (be instanceof JammerBlockEntity jammer) return jammer.getMode();
        } else {
            ItemStack stack = this.player.m_21120_(this.hand);
            if (!stack.m_41619_()) {
                return stack.m_41784_().m_128441_("Mode") ? stack.m_41784_().m_128451_("Mode") : 1;
            }
        }
        return 1;
    }

    public void setMode(int mode) {
        if (this.isBlock) {
            BlockEntity be = this.player.m_9236_().m_7702_(this.blockPos);
            if (be instanceof JammerBlockEntity jammer) jammer.setMode(mode);
        } else {
            ItemStack stack = this.player.m_21120_(this.hand);
            if (!stack.m_41619_()) {
                stack.m_41784_().m_128405_("Mode", mode);
            }
        }
    }

    @Override
    public boolean m_6366_(Player playerIn, int buttonId) {
        // Button ids 0 to 2 map directly to mode values, and any other id is rejected.
        if (buttonId >= 0 && buttonId <= 2) {
            this.setMode(buttonId);
            return true;
        }
        return false;
    }

    @Override
    public ItemStack m_7648_(Player playerIn, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = this.f_38839_.get(index);
        if (slot != null && slot.m_6657_()) {
            ItemStack slotStack = slot.m_7993_();
            result = slotStack.m_41777_();
            // A stack from a machine slot goes to menu range 2 to 38 (all player slots) with the
            // flag set to true. The end index is exclusive, matching the layout above.
            if (index < 2) {
                if (!this.m_38903_(slotStack, 2, 38, true)) return ItemStack.f_41583_;
            } else {
                boolean okBattery = acceptsCompactBatteryOnly() ? isCompactBattery(slotStack) : isBattery(slotStack);
                boolean okModule = PhasedArrayModuleItem.isModule(slotStack);
                // The battery check comes first, so an item that is both a battery and a module
                // goes to slot 0.
                if (okBattery) {
                    if (!this.m_38903_(slotStack, 0, 1, false)) return ItemStack.f_41583_;
                } else if (okModule) {
                    if (!this.m_38903_(slotStack, 1, 2, false)) return ItemStack.f_41583_;
                } else {
                    // Other items move between the main inventory (2-28) and the hotbar (29-37).
                    if (index < 29) {
                        if (!this.m_38903_(slotStack, 29, 38, false)) return ItemStack.f_41583_;
                    } else if (index < 38) {
                        if (!this.m_38903_(slotStack, 2, 29, false)) return ItemStack.f_41583_;
                    }
                }
            }
            if (slotStack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
            else slot.m_6654_();
            // An unchanged count means nothing moved, so an empty stack is returned.
            if (slotStack.m_41613_() == result.m_41613_()) return ItemStack.f_41583_;
            slot.m_142406_(playerIn, slotStack);
        }
        return result;
    }

    @Override
    public boolean m_6875_(Player playerIn) {
        // A block menu stays valid only while a JammerBlock is still at the position and the
        // player is within 8 blocks (64 is 8 squared) of its centre. An item menu needs the hand
        // to still hold a JammerItem or PortableJammerItem.
        if (this.isBlock) {
            return this.player.m_9236_().m_8055_(this.blockPos).m_60734_() instanceof JammerBlock &&
                    playerIn.m_20275_(this.blockPos.m_123341_() + 0.5D, this.blockPos.m_123342_() + 0.5D, this.blockPos.m_123343_() + 0.5D) <= 64.0D;
        } else {
            ItemStack stack = playerIn.m_21120_(this.hand);
            return !stack.m_41619_() && (stack.m_41720_() instanceof JammerItem || stack.m_41720_() instanceof PortableJammerItem);
        }
    }

    static int getLowerShort(int value) { return value & 0xFFFF; }
    static int getUpperShort(int value) { return (value >> 16) & 0xFFFF; }
    /**
     * The low half is masked so its sign bits cannot overwrite the high half. For example,
     * combineShorts(34464, 1) gives 65536 + 34464 = 100000.
     */
    static int combineShorts(int lower, int upper) { return (upper << 16) | (lower & 0xFFFF); }
}
