/*
 * Turns a fling velocity into a suspending decay run: execute builds a DecayBlock from the
 * velocity, this spec and the scope, and passes it with the continuation to LaunchUtils.runWith.
 */
package unnamed;

import kotlin.coroutines.Continuation;

// DecaySpec que executa um DecayBlock no contexto ContextDefaults.defaultContext
public final class FlowDecaySpec implements DecaySpec {
    public SourceFlow delegate;

    public FlowDecaySpec(SourceFlow delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object execute(CoroutineScope2 scope, float velocity, Continuation continuation) {
        return LaunchUtils.runWith(new DecayBlock(velocity, this, scope, null), ContextDefaults.defaultContext, continuation);
    }
}
