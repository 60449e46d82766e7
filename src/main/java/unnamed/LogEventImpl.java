/*
 * Holds one logged event as seven public final fields and gives it value semantics: equals
 * compares the fields in declaration order and stops at the first mismatch, hashCode folds the
 * same fields into one int, and toString prints them all. The constructor stores each argument as
 * given, including the byte array reference, so later writes to that array show up in equals,
 * hashCode and toString.
 */
package unnamed;

import java.util.Arrays;

public final class LogEventImpl extends LogEvent {
    public final long eventTimeMs;
    public final Integer eventCode;
    public final long eventUptimeMs;
    
    public final byte[] sourceExtension;
    public final String sourceExtensionJsonProto3;
    
    public final long timezoneOffsetSeconds;
    public final NetworkConnectionInfo networkConnectionInfo;

    public LogEventImpl(long eventTimeMs, Integer eventCode, long eventUptimeMs, byte[] sourceExtension, String sourceExtensionJsonProto3, long timezoneOffsetSeconds, NetworkConnectionInfo networkConnectionInfo) {
        this.eventTimeMs = eventTimeMs;
        this.eventCode = eventCode;
        this.eventUptimeMs = eventUptimeMs;
        this.sourceExtension = sourceExtension;
        this.sourceExtensionJsonProto3 = sourceExtensionJsonProto3;
        this.timezoneOffsetSeconds = timezoneOffsetSeconds;
        this.networkConnectionInfo = networkConnectionInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any LogEvent passes this test and is then cast to LogEventImpl, so the comparison reads
        // the other object's fields directly.
        if (obj instanceof LogEvent) {
            LogEvent other = (LogEvent) obj;
            LogEventImpl that = (LogEventImpl) other;
            
            if (this.eventTimeMs == that.eventTimeMs) {
                Integer eventCode = this.eventCode;
                Integer eventCode2 = that.eventCode;
                // The boxed code, the JSON string and the network info all use the same null-aware
                // test: two nulls are equal, a null against a non-null is not.
                if (eventCode == null ? eventCode2 == null : eventCode.equals(eventCode2)) {
                    if (this.eventUptimeMs == that.eventUptimeMs) {
                        byte[] sourceExtension = other instanceof LogEventImpl ? ((LogEventImpl) other).sourceExtension : that.sourceExtension;
                        
                        // Arrays.equals compares contents, so two distinct arrays holding the same
                        // bytes match, and two null arrays match as well.
                        if (Arrays.equals(this.sourceExtension, sourceExtension)) {
                            String json = this.sourceExtensionJsonProto3;
                            String otherJson = that.sourceExtensionJsonProto3;
                            if (json == null ? otherJson == null : json.equals(otherJson)) {
                                if (this.timezoneOffsetSeconds == that.timezoneOffsetSeconds) {
                                    NetworkConnectionInfo info = this.networkConnectionInfo;
                                    NetworkConnectionInfo info2 = that.networkConnectionInfo;
                                    return info == null ? info2 == null : info.equals(info2);
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each long is folded to an int by XORing its high and low halves; for example
        // 0x1_00000002 gives 1 ^ 2 = 3.
        long time = this.eventTimeMs;
        int timeHash = (int) (time ^ (time >>> 32));
        Integer code = this.eventCode;
        // Each field's hash is XORed into the running value, which is then multiplied by 1000003
        // with int overflow wrapping; nulls contribute 0, and the byte array uses content hashing
        // to stay consistent with equals.
        int hashCode = (((((timeHash ^ 1000003) * 1000003) ^ (code == null ? 0 : code.hashCode())) * 1000003) ^ ((int) (this.eventUptimeMs ^ (this.eventUptimeMs >>> 32)))) * 1000003;
        byte[] extension = this.sourceExtension;
        int hashCode2 = (((hashCode ^ Arrays.hashCode(extension)) * 1000003) ^ (this.sourceExtensionJsonProto3 == null ? 0 : this.sourceExtensionJsonProto3.hashCode())) * 1000003;
        
        long offset = this.timezoneOffsetSeconds;
        int offsetHash = (int) (offset ^ (offset >>> 32));
        NetworkConnectionInfo info = this.networkConnectionInfo;
        return ((hashCode2 ^ offsetHash) * 1000003) ^ (info != null ? info.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "LogEvent{eventTimeMs=" + this.eventTimeMs + 
               ", eventCode=" + this.eventCode + 
               ", eventUptimeMs=" + this.eventUptimeMs + 
               ", sourceExtension=" + Arrays.toString(this.sourceExtension) + 
               ", sourceExtensionJsonProto3=" + this.sourceExtensionJsonProto3 + 
               ", timezoneOffsetSeconds=" + this.timezoneOffsetSeconds + 
               ", networkConnectionInfo=" + this.networkConnectionInfo + "}";
    }
}
