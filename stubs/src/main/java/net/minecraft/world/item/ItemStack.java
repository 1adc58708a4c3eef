// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemStack, with Forge's capabilities.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack f_41583_ = new ItemStack(AIR);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private ICapabilityProvider caps;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? AIR : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() { return this == f_41583_ || item == AIR || count <= 0; }

    public Item m_41720_() { return m_41619_() ? AIR : item; }

    public boolean m_150930_(Item other) { return m_41720_() == other; }

    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void m_41764_(int count) { this.count = count; }

    public void m_41774_(int amount) { count -= amount; }

    public ItemStack m_41620_(int amount) {
        int n = Math.min(amount, count);
        ItemStack split = m_41777_();
        split.count = n;
        m_41774_(n);
        return split;
    }

    public int m_41741_() { return item.m_41459_(); }

    public boolean m_41753_() { return m_41741_() > 1; }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.equals(new CompoundTag()); }

    public CompoundTag m_41783_() { return tag; }

    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public Component m_41786_() { return item.m_7626_(this); }

    public static boolean m_150942_(ItemStack a, ItemStack b) {
        // Two empty stacks still differ here if their tags differ, unlike Minecraft, which treats
        // any two empty stacks as the same.
        return a.m_41720_() == b.m_41720_() && java.util.Objects.equals(a.tag, b.tag);
    }

    public static boolean m_41728_(ItemStack a, ItemStack b) {
        return a.m_41613_() == b.m_41613_() && m_150942_(a, b);
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", String.valueOf(ForgeRegistries.ITEMS.getKey(item)));
        out.m_128344_("Count", (byte) count);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(in.m_128461_("id")));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    public <T> LazyOptional<T> getCapability(Capability<T> cap) {
        if (m_41619_()) return LazyOptional.empty();
        // The provider is made on the first query and with null data, unlike Forge, which makes it
        // when the stack is built and passes the saved capability data.
        if (caps == null) caps = item.initCapabilities(this, null);
        return caps == null ? LazyOptional.empty() : caps.getCapability(cap, null);
    }

    @Override
    public String toString() { return m_41613_() + " " + ForgeRegistries.ITEMS.getKey(m_41720_()); }
}
