/*
 * A suspend block that sets a camera controller's active resume mode, unless the use case camera
 * has already closed. create copies the camera and flag into a new job for a given continuation.
 * invoke builds such a job and runs it at once, returning unit.
 */
package unnamed;

import android.util.Log;

public final class ResumeModeSetupJob extends SuspendBlock implements BinaryFunction {
   public final UseCaseCamera cameraUseCase;
   public final boolean resumeMode;

   public ResumeModeSetupJob(SuspendContinuation completion, UseCaseCamera useCase, boolean enableResume) {
      super(2, completion);
      this.cameraUseCase = useCase;
      this.resumeMode = enableResume;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failed earlier result is rethrown before any state is touched.
      ResultChecks.throwOnFailure(result);
      if (!this.cameraUseCase.closeState.isClosed()) {
         CameraController controller = this.cameraUseCase.controllerSource.get();
         boolean resumeMode = this.resumeMode;
         ResumeModeState resumeState = controller.resumeState;
         // The write happens under the state's own lock, so readers holding that lock see a
         // consistent flag.
         synchronized (resumeState.lock) {
            resumeState.activeResumeMode = resumeMode;
         }
      } else if (CamLog.isDebugEnabled("")) {
         Log.d("", "UseCaseCamera is closed before setActiveResumeMode, skipping setup.");
      }

      return UnitValue.INSTANCE;
   }

   @Override
   public final SuspendContinuation create(SuspendContinuation completion, Object value) {
      return new ResumeModeSetupJob(completion, this.cameraUseCase, this.resumeMode);
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      TaskScope taskScope = (TaskScope)scope;
      // The scope is passed only as create's unused value argument; the new job runs synchronously
      // rather than suspending.
      ResumeModeSetupJob job = (ResumeModeSetupJob)this.create((SuspendContinuation)completion, taskScope);
      UnitValue unit = UnitValue.INSTANCE;
      job.invokeSuspend(unit);
      return unit;
   }
}
