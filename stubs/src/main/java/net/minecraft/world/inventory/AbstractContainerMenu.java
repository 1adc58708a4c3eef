// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.AbstractContainerMenu. broadcastChanges copies
// slot items and data values to the client's menu, data values as the 16-bit shorts the packet carries.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    public final int f_38840_;
    private final MenuType<?> menuType;
    private final List<ContainerData> data = new ArrayList<>();
    /** The client's copy of this menu, set when the host opens it. */
    public AbstractContainerMenu remote;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> m_6772_() { return menuType; }

    protected Slot m_38897_(Slot slot) {
        slot.f_40219_ = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    protected void m_38884_(ContainerData d) { data.add(d); }

    public boolean m_6366_(Player player, int id) { return false; }

    public abstract ItemStack m_7648_(Player player, int index);

    public abstract boolean m_6875_(Player player);

    /**
     * Copies straight into the client's menu here; Minecraft sends packets through the menu's
     * synchronizer, and only for changed values.
     */
    public void m_38946_() {
        if (remote == null) return;
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack item = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(item, remote.f_38839_.get(i).m_7993_())) remote.f_38839_.get(i).m_5852_(item.m_41777_());
        }
        for (int d = 0; d < data.size(); d++) {
            for (int i = 0; i < data.get(d).m_6499_(); i++) {
                remote.data.get(d).m_8050_(i, (short) data.get(d).m_6413_(i));
            }
        }
    }

    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack in = slot.m_7993_();
                if (in.m_41619_() || !ItemStack.m_150942_(stack, in)) continue;
                int max = Math.min(slot.m_6641_(), stack.m_41741_());
                int total = in.m_41613_() + stack.m_41613_();
                if (total <= max) {
                    stack.m_41764_(0);
                    in.m_41764_(total);
                    slot.m_6654_();
                    moved = true;
                } else if (in.m_41613_() < max) {
                    stack.m_41774_(max - in.m_41613_());
                    in.m_41764_(max);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), slot.m_5866_(stack))));
                    moved = true;
                    break;
                }
            }
        }
        return moved;
    }
}
