/*
 * Holds one shared payload whose meaning depends on the constructor: a JSONArray with a capped
 * weight total, an int[10] slot table whose set slots are tracked as bits in count, an
 * ArgumentPart array, or an ArrayList. The count field is reused by every form, and getPriority,
 * setSlot and appendLimited cast data, so each must be used only on the matching payload type.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;

/** 共用的数据容器：JSONArray 加上限 100 的计数，或 10 个槽位的 int 数组加已设置槽位的位掩码。 */
public final class ArgumentBuffer {
    public int count;
    public final Object data;

    /**
     * Kind 2 gives the ten-slot int table; every other kind, including 0 and negatives, gives an
     * empty JSONArray.
     */
    public ArgumentBuffer(int kind) {
         switch (kind) {
             case 2:
                 this.data = new int[10];
                 return;
             default:
                 this.data = new JSONArray();
                 return;
         }
    }

    public ArgumentBuffer(int count, ArgumentPart... part1) {
         this.count = count;
         this.data = part1;
    }

    public ArgumentBuffer(ArrayList prefetch_hosts) {
         int slotA = 0;

         this.count = slotA;
         this.data = prefetch_hosts;
    }

    public int getPriority() {
         int v = this.count;
         // Bit 7 (value 128) is set only by setSlot(7, ...), so slot 7 is read only once written;
         // otherwise 0xFFFF is returned.
         int v11 = v & 128;
         if(v11 != 0) {
            int[] slotA = (int[])(this.data);
            return slotA[7];
         } else {
             return 0xFFFF;
         }
    }

    public void setSlot(int slot, int value) {
         if(slot < 0) {
             return;
         }

         int[] slots = (int[])(this.data);
         if(slot >= slots.length) {
             return;
         }

         // Example: setSlot(7, 3) sets count |= 128 and slots[7] = 3, after which getPriority
         // returns 3; slots outside 0..9 change nothing.
         this.count = this.count | 1 << slot;
         slots[slot] = value;
    }

    public static void appendLimited(ArgumentBuffer buffer, String item, boolean include, int weight) {
         if(!include) {
             return;
         }

         // The weight total saturates at 100 while the item is still appended: count 95 plus
         // weight 10 gives 100. Since 100 is below 128, this never sets the bit getPriority tests.
         int v = Math.min(100, buffer.count + weight);
         buffer.count = v;
         ((JSONArray)buffer.data).put(item);
    }
}
