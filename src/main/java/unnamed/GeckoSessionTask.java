/*
 * Defers one of four GeckoBrowser static calls on a fixed owner and session until invoke runs, and
 * returns that call's result.
 */
package unnamed;

import org.mozilla.geckoview.GeckoSession;

// Executa, conforme o tipo, uma das operações de GeckoBrowser sobre a sessão capturada.
public final class GeckoSessionTask implements Callback0 {
    public final GeckoSession session;
    public final GeckoBrowser owner;
    public final int kind;

    public GeckoSessionTask(GeckoBrowser owner, GeckoSession session, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.session = session;
    }

    @Override
    public final Object invoke() {
        // Only kinds 0, 1 and 2 are matched explicitly; any other value, negative ones included,
        // runs probeSession.
        return switch (kind) {
            case 0 -> GeckoBrowser.testSession(owner, session);
            case 1 -> GeckoBrowser.inspectSession(owner, session);
            case 2 -> GeckoBrowser.checkSession(owner, session);
            default -> GeckoBrowser.probeSession(owner, session);
        };
    }
}
