/*
 * Tests small classes directly: a camera-graph holder, a producer flow that runs a transform over
 * a source, two continuations, a resume-mode setup job, an await-result function, two object
 * encoders and two message classes that dispatch on an integer method index. Continuations are
 * passed as null or built inline and everything runs synchronously, so results such as
 * UnitValue.INSTANCE or COROUTINE_SUSPENDED are checked as plain return values. The seen list
 * records callback arguments so their order can be asserted.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoroutineAndProtoTest {
    private final List<Object> seen = new ArrayList<>();

    @Test
    public void cameraGraphFailsUntilSet() {
        // Reading the graph before anything is assigned throws IllegalStateException.
        CameraGraphHolder holder = new CameraGraphHolder(null);
        assertThrows(IllegalStateException.class, holder::getCameraGraph);
        GraphHandle graph = new GraphHandle() {};
        holder.cameraGraph = graph;
        assertSame(graph, holder.getCameraGraph());
    }

    @Test
    public void producerFlowTransformsSourceValues() {
        // The source returns the second emit's result, so a marker returned by the collector
        // reaches collectTo.
        SourceFlow source = (collector, k) -> {
            collector.emit(1, k);
            return collector.emit(2, k);
        };
        // Each source value is multiplied by ten before it reaches the collector, so 1 and 2
        // arrive as 10 and 20.
        TransformFunction transform = (collector, value, k) -> collector.emit((Integer) value * 10, k);
        ProducerFlow flow = new ProducerFlow(transform, source, null, 0, OverflowPolicy.SUSPEND);
        assertSame(UnitValue.INSTANCE, flow.collectTo((value, k) -> seen.add(value), null));
        assertEquals(List.of(10, 20), seen);
        // A collector that answers COROUTINE_SUSPENDED makes collectTo return that marker instead
        // of UnitValue.INSTANCE.
        assertSame(CoroutineMarker.COROUTINE_SUSPENDED,
                flow.collectTo((value, k) -> CoroutineMarker.COROUTINE_SUSPENDED, null));

        ExecutionContext context = new ExecutionContext() {};
        // create keeps the same transform and source objects but takes the new context, capacity 4
        // and DROP_OLDEST policy.
        ProducerFlow copy = (ProducerFlow) flow.create(context, 4, OverflowPolicy.DROP_OLDEST);
        assertSame(transform, copy.flow);
        assertSame(source, copy.source);
        assertSame(context, copy.context);
        assertEquals(4, copy.capacity);
        assertEquals(OverflowPolicy.DROP_OLDEST, copy.policy);
    }

    @Test
    public void continuationsStoreResultMarkLabelAndReenterOwner() {
        BoundContinuation bound = new BoundContinuation((request, force, k) -> {
            seen.add(k);
            return "fetched";
        }, null);
        // invokeSuspend stores its argument in result, ORs Integer.MIN_VALUE into label (3 becomes
        // MIN_VALUE | 3) and returns the wrapped call's value.
        bound.label = 3;
        assertEquals("fetched", bound.invokeSuspend("a"));
        assertEquals("a", bound.result);
        assertEquals(Integer.MIN_VALUE | 3, bound.label);

        ResumeContinuation resume = new ResumeContinuation(k -> {
            seen.add(k);
            return "resumed";
        }, null);
        assertEquals("resumed", resume.invokeSuspend("b"));
        assertEquals("b", resume.result);
        // A label left at zero becomes exactly Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, resume.label);
        // Each lambda recorded the continuation it was handed, showing that both pass themselves
        // along.
        assertEquals(List.of(bound, resume), seen);
    }

    @Test
    public void resumeModeSetOnlyWhileUseCaseOpen() {
        CameraController controller = new CameraController();
        UseCaseCamera useCase = new UseCaseCamera(() -> controller);
        // With the use case open, the job sets activeResumeMode and returns UnitValue.INSTANCE.
        assertSame(UnitValue.INSTANCE, new ResumeModeSetupJob(null, useCase, true).invoke(new TaskScope(), null));
        assertTrue(controller.resumeState.activeResumeMode);

        // Once the use case is closed, a job asking for false leaves the earlier true in place, so
        // the setter is skipped.
        useCase.closeState.closed = true;
        new ResumeModeSetupJob(null, useCase, false).invoke(new TaskScope(), null);
        assertTrue(controller.resumeState.activeResumeMode);

        IOException failure = new IOException("x");
        // A FailedCompletion given as the resume value is rethrown as the same exception object.
        assertSame(failure, assertThrows(IOException.class,
                () -> new ResumeModeSetupJob(null, useCase, false).invokeSuspend(new FailedCompletion(failure))));
    }

    @Test
    public void awaitResultRethrowsFailureElseReturnsValue() {
        CoroutineJob job = new CoroutineJob();
        // A plain value passes straight through, while a FailedCompletion rethrows the exception
        // it wraps.
        assertEquals("v", AwaitResultFunction.INSTANCE.invoke(job, null, "v"));
        IOException failure = new IOException("x");
        assertSame(failure, assertThrows(IOException.class,
                () -> AwaitResultFunction.INSTANCE.invoke(job, null, new FailedCompletion(failure))));
    }

    @Test
    public void encodersDescribeFieldsAndRejectValues() {
        Object context = new Object();
        for (ObjectValueEncoder encoder : new ObjectValueEncoder[] {ThreeFieldEncoder.INSTANCE, FourFieldEncoder.INSTANCE}) {
            // For both encoders a null value throws NullPointerException and a value of the wrong
            // type throws ClassCastException.
            assertThrows(NullPointerException.class, () -> encoder.encode(null, context));
            assertThrows(ClassCastException.class, () -> encoder.encode(new EncodedRecord(), context));
        }
    }

    @Test
    public void generatedMessagesDispatchByMethodIndex() {
        ProtoMessage[] messages = {new GeneratedConfig(), new GeneratedFlags()};
        // Expected builder kinds and MessageInfo object counts, index-aligned with messages.
        int[] kinds = {28, 25};
        int[] fieldCounts = {5, 3};
        for (int i = 0; i < 2; i++) {
            ProtoMessage message = messages[i];
            // Index 6 gives the default instance, 1 gives byte 1, 2 gives null, 3 gives
            // MessageInfo, 4 a fresh instance, 5 a builder and 7 null.
            ProtoMessage defaultInstance = (ProtoMessage) message.handleMethod(6, null);
            assertSame(message.getClass(), defaultInstance.getClass());
            assertEquals((byte) 1, message.handleMethod(1, null));
            assertNull(message.handleMethod(2, null));
            MessageInfo info = (MessageInfo) message.handleMethod(3, null);
            assertSame(defaultInstance, info.defaultInstance);
            assertEquals(fieldCounts[i], info.objects.length);
            Object created = message.handleMethod(4, null);
            assertNotSame(defaultInstance, created);
            assertSame(message.getClass(), created.getClass());
            ProtoBuilder builder = (ProtoBuilder) message.handleMethod(5, null);
            assertEquals(kinds[i], builder.kind);
            assertSame(defaultInstance, builder.defaultInstance);
            assertNull(message.handleMethod(7, null));
        }
        // The third entry of GeneratedConfig's info objects is the shared FieldVerifiers.VERIFIER.
        assertSame(FieldVerifiers.VERIFIER, ((MessageInfo) messages[0].handleMethod(3, null)).objects[2]);
    }
}
