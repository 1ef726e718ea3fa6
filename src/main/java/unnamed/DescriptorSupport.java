package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Describes the fields of an encoded class one after another, each under its tag. */
public final class DescriptorSupport {
    private DescriptorSupport() {
    }

    public static FieldDescriptor describe(Class owner, ProtoTag tag) {
        return new FieldDescriptor(owner, tag.tag, tag.previous);
    }

    /** A builder for the field that follows the given one. */
    public static ProtoTagBuilder nextTag(FieldDescriptor previous) {
        return new ProtoTagBuilder(previous);
    }

    /** The described fields from the first to the given last one. */
    public static List<FieldDescriptor> finish(FieldDescriptor last) {
        List<FieldDescriptor> fields = new ArrayList<>();
        for (FieldDescriptor field = last; field != null; field = field.previous) {
            fields.add(0, field);
        }
        return Collections.unmodifiableList(fields);
    }
}
