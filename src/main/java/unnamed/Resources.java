package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class Resources {
    public static Resources INSTANCE;
    private static Hashtable settings = new Hashtable();
    private static Hashtable fonts = new Hashtable();
    private static TextMetrics currentFont;
    private static Hashtable images = new Hashtable();
    public static String[] dictionary;
    public static Hashtable scriptOffsets = new Hashtable();
    public static byte[] scriptData;
    public static final String[] walletNames = new String[]{"E-num", "WebMoney Login", "WebMoney Security", "WebMoney Keeper Tiny", "WebMoney Keeper Light", "WebMoney Keeper Classic", "Capitaller"};
    private static Vector sites;

    public static Resources getInstance() {
        if (INSTANCE == null)
            INSTANCE = new Resources();
        return INSTANCE;
    }

    public static String getSetting(String key) {
        return (String)settings.get(key);
    }

    public static void putSetting(String key, String value) {
        settings.put(key, value);
    }

    public static boolean loadSettings() {
        boolean success = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("settings", true);
            if (rs.getNumRecords() > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                byte count = dis.readByte();
                for (int i = 0; i < count; ++i) {
                    String key = dis.readUTF();
                    String value = dis.readUTF();
                    settings.put(key, value);
                }
                dis.close();
            }
        } catch (Exception e) {
            success = false;
        }
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (Exception e2) {}
        return success;
    }

    public static boolean saveSettings() {
        boolean success = true;
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("settings", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeByte((byte)settings.size());
            Enumeration e = settings.keys();
            while (e.hasMoreElements()) {
                String k = (String)e.nextElement();
                String v = (String)settings.get(k);
                dos.writeUTF(k);
                dos.writeUTF(v);
            }
            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            success = false;
        }
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (Exception e2) {}
        return success;
    }

    public static void addFont(String name, String path) {
        TextMetrics tm = new TextMetrics(path);
        fonts.put(name, tm);
        if (fonts.size() == 1) {
            currentFont = tm;
        }
    }

    public static void selectFont(String name) {
        currentFont = (TextMetrics)fonts.get(name);
    }

    public static TextMetrics getCurrentFont() {
        return currentFont;
    }

    public static Image loadImage(String path) {
        Image img = null;
        try {
            img = Image.createImage(path);
        } catch (Exception e) {}
        return img;
    }

    public static void drawString(Graphics g, String s, int x, int y, int align) {
        if (currentFont == null) return;
        int w = currentFont.stringWidth(s);
        int h = currentFont.height;
        if ((align & Graphics.HCENTER) != 0) {
            x -= w >> 1;
        } else if ((align & Graphics.RIGHT) != 0) {
            x -= w;
        }
        if ((align & Graphics.BOTTOM) != 0) {
            y -= h;
        }
        currentFont.draw(g, s, x, y);
    }

    public static Bounds saveClip(Graphics g) {
        return new Bounds(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
    }

    public static void restoreClip(Graphics g, Bounds b) {
        g.setClip(b.x, b.y, b.width, b.height);
    }

    // Fills the rectangle with copies of the image, row by row, clipped to the rectangle
    public static void tileImage(Graphics g, Image img, int x, int y, int w, int h) {
        Bounds oldClip = saveClip(g);
        g.clipRect(x, y, w, h);
        int startX = x;
        int startY = y;
        int imgW = img.getWidth();
        int imgH = img.getHeight();
        int currentX = startX;
        int currentY = startY;
        do {
            g.drawImage(img, currentX, currentY, Graphics.TOP | Graphics.LEFT);
        } while ((currentX += imgW) < startX + w ? true : (currentX = startX) >= startX && (currentY += imgH) < startY + h);
        restoreClip(g, oldClip);
    }

    // Splits text into lines no wider than maxWidth, breaking at the last space where possible
    public static String[] wrapText(String text, int maxWidth, TextMetrics font, boolean allowEmpty) {
        Vector lines = new Vector();
        int tokenStart = 0;
        int lastSpace = 0;
        int len = text.length();
        int currentWidth = 0;
        
        for (int i = 0; i <= len; ++i) {
            char c = '\u0000';
            if (i != len) c = text.charAt(i);
            
            // A line holds at least one character, even one wider than maxWidth.
            if (currentWidth > maxWidth && tokenStart < i - 1) {
                if (tokenStart < lastSpace - 1) {
                    lines.addElement(text.substring(tokenStart, lastSpace));
                    tokenStart = lastSpace + 1;
                } else {
                    lines.addElement(text.substring(tokenStart, i - 1));
                    tokenStart = i - 1;
                }
                currentWidth = 0;
                i = tokenStart - 1;
            } else if (i == len || c == '\n') {
                if (tokenStart != i) {
                    lines.addElement(text.substring(tokenStart, i));
                } else if (len > 0 || allowEmpty) {
                    lines.addElement("");
                }
                tokenStart = i + 1;
                currentWidth = 0;
            } else {
                currentWidth += font.getWidth(c);
            }
            if (i != len && c == ' ') lastSpace = i;
        }
        
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public static String truncateText(String text, int maxLen) {
        String result = text;
        TextMetrics font = Resources.getCurrentFont();
        String ellipsis = "...";
        int ellipsisWidth = font.stringWidth(ellipsis);
        int currentWidth = font.stringWidth(result);
        
        // drop trailing characters until the text plus the ellipsis fits
        while (currentWidth + ellipsisWidth > maxLen && result.length() > 0) {
            result = result.substring(0, result.length() - 1);
            currentWidth = font.stringWidth(result);
        }
        return result + ellipsis;
    }

    public static void loadImages(String path) {
        try {
            DataInputStream dis = new DataInputStream(Resources.getInstance().getClass().getResourceAsStream("/" + path));
            int count = dis.readShort();
            for (int i = 0; i < count; ++i) {
                String key = dis.readUTF();
                int len = dis.readShort();
                byte[] data = new byte[len];
                dis.readFully(data);
                Image img = Image.createImage(data, 0, data.length);
                images.put(key, img);
            }
            dis.close();
        } catch (Exception e) {
            return;
        }
    }

    public static Image getImage(String key) {
        return (Image)images.get(key);
    }

    public static void loadDictionary() {
        try {
            DataInputStream dis = new DataInputStream(Resources.getInstance().getClass().getResourceAsStream("/dcr.bin"));
            int count = dis.readShort();
            dictionary = new String[count];
            for (int i = 0; i < count; ++i) {
                dictionary[i] = dis.readUTF();
            }
            dis.close();
        } catch (Exception e) {
            return;
        }
    }

    public static void loadScripts() {
        try {
            DataInputStream dis = new DataInputStream(Resources.getInstance().getClass().getResourceAsStream("/sns.pack"));
            int count = dis.readByte();
            int offset = 0;
            for (int i = 0; i < count; ++i) {
                String name = dis.readUTF();
                int len = dis.readShort();
                scriptOffsets.put(name + ".scr", new Integer(offset));
                offset += len;
            }
            scriptData = new byte[offset];
            dis.readFully(scriptData);
            dis.close();
        } catch (Exception e) {
            return;
        }
    }

    // Reads the sites as saveSites wrote them; without that record, selected index 0 and the built-in sites
    public static void loadSites() {
        sites = new Vector();
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("sites", true);
            if (rs.getNumRecords() > 0) {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(rs.getRecord(1)));
                int count = dis.readInt();
                sites.addElement(new Integer(dis.readInt()));
                for (int i = 0; i < count; ++i) {
                    sites.addElement(dis.readUTF());
                }
                dis.close();
            }
        } catch (Exception e) {
            sites.removeAllElements();
        }
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (Exception e2) {}
        if (sites.isEmpty()) {
            sites.addElement(new Integer(0));
            for (int i = 0; i < walletNames.length; ++i) {
                sites.addElement(walletNames[i]);
            }
        }
    }

    public static Vector getSites() {
        return sites;
    }

    public static void saveSites(int selectedIdx) {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("sites", true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeInt(sites.size() - 1);
            dos.writeInt(selectedIdx);
            for (int i = 1; i < sites.size(); ++i) {
                dos.writeUTF((String)sites.elementAt(i));
            }
            byte[] data = baos.toByteArray();
            dos.close();
            baos.close();
            if (rs.getNumRecords() > 0) {
                rs.setRecord(1, data, 0, data.length);
            } else {
                rs.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {}
        try {
            if (rs != null) rs.closeRecordStore();
        } catch (Exception e2) {}
    }
}
