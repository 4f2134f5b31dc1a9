/*
 * Runs a two-argument suspend block once as a coroutine step machine: the first resume calls the
 * block with the receiver and this continuation, the second returns the resumed result, and any
 * later resume fails.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.TypeIntrinsics;

public final class LambdaContinuation extends BaseContinuation {

   public final Function2 block;

   public final ContinuationFrame receiver;
   public int state;

   public LambdaContinuation(ContinuationFrame frame, CoroutineContext context, Function2 block, ContinuationFrame receiver) {
      super(frame, context);
      this.block = block;
      this.receiver = receiver;
   }

   @Override
   public Object invokeSuspend(Object result) {
      int state = this.state;
      switch(state) {

         case 0:
           this.state = 1;   // 置为已执行
           ErrorLogger.checkResult(result);
           TypeIntrinsics.beforeCheckcastToFunctionOfArity(this.block, 2);
           // If the block suspends, this returns its suspension marker and the next resume enters
           // state 1 with the block's result.
           return this.block.invoke(this.receiver, this);
   
         case 1:
            // State 2 sends a third resume to the default branch.
            this.state = 2;
            ErrorLogger.checkResult(result);
            return result;
         default:
            Preconditions.throwIllegalState("This coroutine had already completed");
            return null;
      }
   }
}
