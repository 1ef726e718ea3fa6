package unnamed;

import java.util.ArrayList;

/** Collects EXIF attributes as tag and value pairs; a tag set again replaces its value. */
public final class ExifBuilder {
    public final ArrayList attributes = new ArrayList();

    public void setAttribute(String tag, String value, ArrayList attributes) {
        KeyValue attribute = new KeyValue(tag, value);
        for (int i = 0; i < attributes.size(); i++) {
            if (((KeyValue) attributes.get(i)).key.equals(tag)) {
                attributes.set(i, attribute);
                return;
            }
        }
        attributes.add(attribute);
    }
}
