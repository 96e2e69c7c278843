package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A node of a packed screen script: an element type, its properties and its child nodes. In
 * Resources.scriptData a node is: short dictionary index of the type; byte n; n x (short
 * dictionary index of the property name, UTF value); byte m; then its m children.
 */
public final class ScreenHost {
    /** The element type, such as screen, panel, label or textfield. */
    public String type;
    private String[] names;
    private String[] values;
    private ScreenHost[] children;

    /**
     * Reads the node tree that starts at offset ids[0] of the loaded scripts.
     */
    public static ScreenHost forIds(int[] ids) throws IOException {
        byte[] data = Resources.scriptData;
        return read(new DataInputStream(new ByteArrayInputStream(data, ids[0], data.length - ids[0])));
    }

    private static ScreenHost read(DataInputStream in) throws IOException {
        ScreenHost node = new ScreenHost();
        node.type = Resources.dictionary[in.readShort()];
        int n = in.readByte();
        node.names = new String[n];
        node.values = new String[n];
        for (int i = 0; i < n; i++) {
            node.names[i] = Resources.dictionary[in.readShort()];
            node.values[i] = in.readUTF();
        }
        node.children = new ScreenHost[in.readByte()];
        for (int i = 0; i < node.children.length; i++) {
            node.children[i] = read(in);
        }
        return node;
    }

    /** The value of the named property, or null. */
    public String attribute(String name) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(name)) {
                return values[i];
            }
        }
        return null;
    }

    /** The first child of the given type, or null. */
    public ScreenHost childNamed(String childType) {
        for (int i = 0; i < children.length; i++) {
            if (children[i].type.equals(childType)) {
                return children[i];
            }
        }
        return null;
    }

    public int childCount() {
        return children.length;
    }

    public ScreenHost child(int i) {
        return children[i];
    }

    public int propertyCount() {
        return names.length;
    }

    public String propertyName(int i) {
        return names[i];
    }

    /** The value text of property i, which the attribute registry parses by the name's type. */
    public String propertyValue(int i) {
        return values[i];
    }
}
