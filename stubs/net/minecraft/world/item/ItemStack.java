// Stand-in for the game's class of the same name: not the real one.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(new Item("air"), 0);

    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0 || item.id().equals("air");
    }

    public int getCount() {
        return count;
    }

    /** Tools, weapons and armour don't stack; everything else stacks to 64. */
    public int getMaxStackSize() {
        return item.id().matches(".*_(sword|axe|pickaxe|shovel|hoe|helmet|chestplate|leggings|boots)|bow|shield") ? 1 : 64;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
