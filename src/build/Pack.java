/*
 * Build step: packs the readable resources of a folder (the first argument) into the formats the
 * program's loaders read, in the class output folder (the second argument):
 *   attr.txt     -> /attr.def     attribute names with types, then defaults by category
 *   strings.txt  -> /strings.bin  "id text" lines
 *   screens/*.txt -> /sns.pack and /dcr.bin: screen scripts, one element a line, nested by
 *                   indentation, "name=value" properties; the element and property names form
 *                   the dictionary
 *   images.txt   -> /images.pack  "name width height RRGGBB" plain-coloured PNGs; a name that
 *                   starts with '/' is written as a file of its own instead
 * Run as: java src/build/Pack.java src/main/res target/classes
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Packs every resource file in one run: each pack step reads its text file through lines and
 * builds its output in memory before writing it. Screen scripts refer to element and property
 * names by their index in the shared dictionary, and that dictionary is written only after all
 * scripts are packed.
 */
public class Pack {
    /**
     * Words in first-seen order across all screen files; a word's index is its position here,
     * written as a short.
     */
    static List<String> dictionary = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        File in = new File(args[0]);
        File out = new File(args[1]);
        // Creates the output folder first, because FileOutputStream cannot create missing parent
        // folders.
        out.mkdirs();
        packAttributes(lines(new File(in, "attr.txt")), new File(out, "attr.def"));
        packStrings(lines(new File(in, "strings.txt")), new File(out, "strings.bin"));
        packScreens(new File(in, "screens"), out);
        packImages(lines(new File(in, "images.txt")), out);
    }

    /** The lines of a file without blank lines and "#" comments. */
    static List<String> lines(File f) throws IOException {
        List<String> result = new ArrayList<>();
        for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
            // Only the test trims; the kept line keeps its leading spaces, because indent reads a
            // screen line's nesting from them.
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                result.add(line);
            }
        }
        return result;
    }

    static void write(File f, ByteArrayOutputStream bytes) throws IOException {
        try (FileOutputStream o = new FileOutputStream(f)) {
            bytes.writeTo(o);
        }
    }

    /** "name type" lines, then "@category" sections of "name value" lines. */
    static void packAttributes(List<String> lines, File f) throws IOException {
        List<String> names = new ArrayList<>();
        List<String> types = new ArrayList<>();
        Map<String, List<String[]>> categories = new LinkedHashMap<>();
        // Stays null while lines are type declarations; the first "@" line switches every later
        // line to default entries.
        List<String[]> current = null;
        for (String line : lines) {
            if (line.startsWith("@")) {
                current = new ArrayList<>();
                // A repeated category name replaces the earlier list but keeps its first position,
                // because LinkedHashMap keeps the order of the first insertion.
                categories.put(line.substring(1).trim(), current);
                continue;
            }
            int space = line.indexOf(' ');
            String name = space < 0 ? line : line.substring(0, space);
            // Without a space the value is empty, which makes parseInt fail for a type line; a
            // default's value keeps everything after the first space untrimmed.
            String value = space < 0 ? "" : line.substring(space + 1);
            if (current == null) {
                names.add(name);
                types.add(value.trim());
            } else {
                // An attribute must be declared in the type section before any category gives it a
                // default.
                if (!names.contains(name)) {
                    throw new IOException("attribute without a type: " + name);
                }
                current.add(new String[] {name, value});
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(names.size());
        for (int i = 0; i < names.size(); i++) {
            d.writeUTF(names.get(i));
            // The type is parsed as decimal and stored as one byte, so only its low 8 bits are
            // kept.
            d.writeByte(Integer.parseInt(types.get(i)));
        }
        d.writeShort(categories.size());
        for (Map.Entry<String, List<String[]>> e : categories.entrySet()) {
            d.writeUTF(e.getKey());
            d.writeShort(e.getValue().size());
            for (String[] entry : e.getValue()) {
                // A default names its attribute by the attribute's position in the list written
                // above.
                d.writeShort(names.indexOf(entry[0]));
                d.writeUTF(entry[1]);
            }
        }
        write(f, bytes);
    }

    static void packStrings(List<String> lines, File f) throws IOException {
        Map<Integer, String> strings = new LinkedHashMap<>();
        int count = 0;
        for (String line : lines) {
            int space = line.indexOf(' ');
            // Each line needs a space after the id, or substring(0, -1) throws; a repeated id
            // keeps its later text.
            int id = Integer.parseInt(line.substring(0, space));
            strings.put(id, line.substring(space + 1));
            // Ids may be sparse: with ids 0 and 3, count is 4 and ids 1 and 2 are written as empty
            // strings. A negative id is stored but never written.
            count = Math.max(count, id + 1);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(count);
        for (int i = 0; i < count; i++) {
            d.writeUTF(strings.getOrDefault(i, ""));
        }
        write(f, bytes);
    }

    static void packScreens(File dir, File out) throws IOException {
        File[] files = dir.listFiles((d, name) -> name.endsWith(".txt"));
        // Sorting by path fixes the script order, so header entries and script bodies line up.
        Arrays.sort(files);
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        // The file count is one byte, so only its low 8 bits are kept.
        h.writeByte(files.length);
        for (File f : files) {
            ByteArrayOutputStream script = new ByteArrayOutputStream();
            List<String> lines = lines(f);
            // writeNode returns the index after the root's subtree, so any other index means a
            // second top-level line follows. An empty file throws on get(0).
            int end = writeNode(lines, 0, new DataOutputStream(script));
            if (end != lines.size()) {
                throw new IOException(f + ": more than one root element");
            }
            // Drops the four characters of ".txt".
            h.writeUTF(f.getName().substring(0, f.getName().length() - 4));
            h.writeShort(script.size());
            script.writeTo(body);
        }
        // Puts the bodies after the header, in the same order as the header entries, so each
        // script starts at the sum of the sizes before it.
        body.writeTo(header);
        write(new File(out, "sns.pack"), header);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeShort(dictionary.size());
        for (String word : dictionary) {
            d.writeUTF(word);
        }
        write(new File(out, "dcr.bin"), bytes);
    }

    static int word(String w) {
        if (!dictionary.contains(w)) {
            dictionary.add(w);
        }
        // indexOf gives the stored position even when the word was just added.
        return dictionary.indexOf(w);
    }

    static int indent(String line) {
        int i = 0;
        // Counts only spaces, not tabs. lines has already dropped blank lines, so a non-space
        // character always ends the loop before the string runs out.
        while (line.charAt(i) == ' ') {
            i++;
        }
        return i;
    }

    /** Writes the element on line i and its children (the lines indented deeper); returns the next line. */
    static int writeNode(List<String> lines, int i, DataOutputStream d) throws IOException {
        String[] tokens = lines.get(i).trim().split("\\s+");
        d.writeShort(word(tokens[0]));
        // The property count is one byte. Values cannot hold whitespace, since the line is split
        // on it, and a token without '=' makes substring(0, -1) throw.
        d.writeByte(tokens.length - 1);
        for (int t = 1; t < tokens.length; t++) {
            int eq = tokens[t].indexOf('=');
            d.writeShort(word(tokens[t].substring(0, eq)));
            d.writeUTF(tokens[t].substring(eq + 1));
        }
        int depth = indent(lines.get(i));
        // Children are collected first because their count must be written before them.
        List<Integer> children = new ArrayList<>();
        int next = i + 1;
        // Each next child is the first line after the previous child's subtree that is deeper than
        // this element. For root at 0, "  a", "    b", "  c": skip(1) stops at "  c", so the
        // children are a and c.
        while (next < lines.size() && indent(lines.get(next)) > depth) {
            children.add(next);
            next = skip(lines, next);
        }
        d.writeByte(children.size());
        for (int child : children) {
            // The return value is ignored, since the next sibling index is already known.
            writeNode(lines, child, d);
        }
        return next;
    }

    static int skip(List<String> lines, int i) {
        int depth = indent(lines.get(i));
        int next = i + 1;
        while (next < lines.size() && indent(lines.get(next)) > depth) {
            next++;
        }
        return next;
    }

    static void packImages(List<String> lines, File out) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        // The count leaves out names starting with '/', because those images go to their own
        // files.
        d.writeShort((int) lines.stream().filter(line -> !line.startsWith("/")).count());
        for (String line : lines) {
            String[] t = line.trim().split("\\s+");
            BufferedImage image = new BufferedImage(Integer.parseInt(t[1]), Integer.parseInt(t[2]), BufferedImage.TYPE_INT_RGB);
            // RRGGBB is read as hexadecimal: "bg 4 2 FF0000" gives a 4x2 red image.
            int rgb = Integer.parseInt(t[3], 16);
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            if (t[0].startsWith("/")) {
                // The leading '/' is dropped and the name is taken relative to the output folder,
                // so "/icon.png" becomes out/icon.png.
                write(new File(out, t[0].substring(1)), png);
            } else {
                d.writeUTF(t[0]);
                // The PNG length, stored as a short, comes before its bytes so the reader knows
                // where the next entry starts.
                d.writeShort(png.size());
                png.writeTo(d);
            }
        }
        write(new File(out, "images.pack"), bytes);
    }
}
