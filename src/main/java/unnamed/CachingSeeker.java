/*
 * Memoizes a single call: resolve returns the stored result when its arguments repeat, and
 * otherwise asks the Seeker and replaces the whole cache.
 */
package unnamed;

// Seeker com cache: armazena parâmetros e resultado da última chamada
// para evitar recálculo redundante quando os mesmos parâmetros são reutilizados.
public final class CachingSeeker implements SeekDelegate {
    public TimeStamp lastTimeA;    // últimos parâmetros: timeA
    public Source lastSource;
    public TimeStamp lastTimeB; // últimos parâmetros: timeB

    public Result lastResult; // resultado em cache

    public final Seeker delegate;

    public CachingSeeker(Seeker delegate) {
        this.delegate = delegate;
    }

    @Override
    public final long resolve(Anchor anchor, long timeA, Source syncA, long timeB) {
        Result cached = this.lastResult;
        // A hit needs a stored result, both times equal per TimeStamp.same and the very same
        // Source instance; anchor is not part of the key, so a call that differs only in anchor
        // gets the cached value.
        if (cached != null
                && lastTimeA != null && TimeStamp.same(lastTimeA.value, timeA)
                && lastSource == syncA
                && lastTimeB != null && TimeStamp.same(lastTimeB.value, timeB)) {
            return cached.value;
        }

        long result = delegate.compute(anchor, timeA, syncA, timeB);
        this.lastTimeA = new TimeStamp(timeA);
        this.lastSource = syncA;
        this.lastTimeB = new TimeStamp(timeB);
        this.lastResult = new Result(result);
        return result;
    }
}
