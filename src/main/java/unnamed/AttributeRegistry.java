/*
 * Holds per-category default attribute values, read once from the /attr.def resource. The
 * singleton is built on the first getInstance call, and its constructor runs load, so the tables
 * are filled before any lookup. load first reads a table of attribute names with type codes. Then,
 * for each category, it reads pairs of a name index and a string, and parseValue converts each
 * string using the type code of its name. getValue looks a name up within a category, and
 * getTypedValue converts a caller's string using the type code registered for a name.
 */
package unnamed;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class AttributeRegistry {
    private static AttributeRegistry INSTANCE;
    /**
     * Maps each category name to its NamedValue array; if a category is read twice, only its last
     * array is kept.
     */
    private Hashtable attributes;
    private String[] attributeNames;
    private byte[] attributeTypes;

    public static AttributeRegistry getInstance() {
        if (INSTANCE == null)
            INSTANCE = new AttributeRegistry();
        return INSTANCE;
    }

    private AttributeRegistry() {
        this.attributes = new Hashtable();
        this.load();
    }

    public final Object getValue(String category, String name) {
        NamedValue[] entries;
        if ((entries = (NamedValue[])this.attributes.get(category)) != null) {
            for (int i = 0; i < entries.length; ++i) {
                if (entries[i].name.equals(name)) {
                    return entries[i].value;
                }
            }
        }
        return null;
    }

    // Reads the attribute name/type table, then the default values per category
    private void load() {
        try {
            DataInputStream dis = new DataInputStream(this.getClass().getResourceAsStream("/attr.def"));
            int count = dis.readShort();
            this.attributeNames = new String[count];
            this.attributeTypes = new byte[count];
            
            for (int i = 0; i < count; ++i) {
                this.attributeNames[i] = dis.readUTF();
                this.attributeTypes[i] = dis.readByte();
            }
            
            count = dis.readShort();
            for (int j = 0; j < count; ++j) {
                String category = dis.readUTF();
                int entryCount = dis.readShort();
                NamedValue[] entries = new NamedValue[entryCount];
                
                for (int k = 0; k < entryCount; ++k) {
                    // Index into the name/type table read above; an out-of-range index throws and
                    // ends loading.
                    int nameIdx = dis.readShort();
                    String valueStr = dis.readUTF();
                    entries[k] = new NamedValue();
                    entries[k].name = this.attributeNames[nameIdx];
                    entries[k].value = parseValue(valueStr, this.attributeTypes[nameIdx]);
                }
                
                this.attributes.put(category, entries);
            }
            
            dis.close();
        } catch (Exception e) {
            // Any failure, such as a missing resource or an unparsable value, stops loading
            // silently, and the categories stored before it remain.
            return;
        }
    }

    private static Object parseValue(String valueStr, int type) {
        switch (type) {
            case 0:
                return valueStr;
            case 1:
                return Integer.valueOf(valueStr);
            case 2:
                // Drops the first two characters and reads the rest as hexadecimal, e.g. "0x1F"
                // gives 31.
                return Integer.valueOf(valueStr.substring(2), 16);
            case 3:
                // Only the exact string "true" yields true.
                return new Boolean(valueStr.equals("true"));
            default:
                return null;
        }
    }

    public final Object getTypedValue(String valueStr, String name) {
        return parseValue(valueStr, this.typeIndex(name));
    }

    private int typeIndex(String name) {
        for (int i = 0; i < this.attributeNames.length; ++i) {
            if (this.attributeNames[i].equals(name)) {
                return this.attributeTypes[i];
            }
        }
        // Unknown names give -1, which parseValue maps to null.
        return -1;
    }
}
