package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;

public class SmallHelpersTest {
    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }

    @Test
    public void listIndexChecks() {
        ReversibleList list = () -> 5;
        assertEquals(3, ListIndexChecks.checkElementIndex(list, 1));
        assertEquals(5, ListIndexChecks.checkPositionIndex(list, 0));
        assertEquals("Element index 5 must be in range [0..4].",
                assertThrows(RuntimeException.class, () -> ListIndexChecks.checkElementIndex(list, 5)).getMessage());
        assertEquals("Position index 6 must be in range [0..5].",
                assertThrows(RuntimeException.class, () -> ListIndexChecks.checkPositionIndex(list, 6)).getMessage());
    }

    @Test
    public void lazyValue() {
        int[] calls = {0};
        var lazy = new LazyValue(() -> ++calls[0]);
        assertEquals("Lazy value not initialized yet.", lazy.toString());
        assertEquals(1, lazy.getValue());
        assertEquals("1", lazy.toString());
        assertEquals(1, calls[0]);
    }

    @Test
    public void exifFlashTags() {
        String[] expected = {"[]", "[Flash=32]", "[Flash=0]", "[LightSource=4, Flash=1]"};
        for (var state : FlashState.values()) {
            var builder = new ExifBuilder();
            proxy(ExifFlashSource.class, (source, m, args) -> m.isDefault()
                    ? InvocationHandler.invokeDefault(source, m, args) : state).writeFlashTags(builder);
            assertEquals(expected[state.ordinal()],
                    builder.attributes.stream().map(t -> ((KeyValue) t).key + "=" + ((KeyValue) t).value).toList().toString());
        }
    }

    @Test
    public void extendedHeaderBytes() {
        var spec = new HeaderSpec();
        spec.size = 28;
        spec.sequence = 5;
        spec.flags = 6;
        spec.length = 7;
        var bytes = ByteBuffer.wrap(new ExtendedHeader(spec).toBytes());
        assertEquals(List.of(28, 5, 6, 7), List.of(bytes.getInt(12), bytes.getInt(16), bytes.getInt(20), bytes.getInt(24)));
    }

    @Test
    public void delegatingConfigAsksTheCurrentConfig() throws Exception {
        List<String> calls = new ArrayList<>(), expected = new ArrayList<>(List.of("aretrieve", "bretrieve"));
        OptionConfig[] current = new OptionConfig[1];
        DelegatingConfig config = () -> current[0];
        for (var name : new String[] {"a", "b"}) {
            current[0] = proxy(OptionConfig.class, (target, m, args) -> {
                calls.add(name + m.getName());
                return m.getReturnType() == boolean.class ? true : null;
            });
            config.retrieve(null);
        }
        for (var m : OptionConfig.class.getMethods()) {
            m.invoke(config, new Object[m.getParameterCount()]);
            expected.add("b" + m.getName());
        }
        assertEquals(expected, calls);
    }

    @Test
    public void constantResultProvider() {
        var provider = new ConstantResultProvider(-1, 3);
        assertEquals(List.of(-1, -1, 0), List.of(provider.getValue(), provider.checkPermission(null, "p"), provider.checkAccess(null, "p", true)));
    }
}
