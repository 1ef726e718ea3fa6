package unnamed;

/** A running job, whose awaiting method AwaitResultFunction stands for. */
public class CoroutineJob {
}
