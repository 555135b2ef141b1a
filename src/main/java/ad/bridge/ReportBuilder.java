/*
 * Collects facts about one tagged operation in public mutable fields: endpoint, label, context
 * name and id, ErrorCode and ErrorDetail. When report is called with certain states, it assembles
 * a multi-line text report and logs it. Callers set the fields first and then call report. report
 * records the new state, resets the detail unless the state is UNKNOWN, and builds the text from
 * whatever the fields hold at that moment. DONE and CANCELED reports go through Logger.logMessage.
 * Other states are written with Log.w, but only in debug mode or when the log level allows
 * WARNING.
 */
package ad.bridge;

import android.util.Log;

import com.ironsource.adqualitysdk.sdk.ISAdQualityLogLevel;
import com.ironsource.adqualitysdk.sdk.StringFog;

import util.StringBuilders;

public final class ReportBuilder {

    /**
     * When the report is built, endpoint is compared against this value; a matching endpoint is
     * replaced by another decrypted string unless the state is CANCELED.
     */
    public static final String PLACEHOLDER_VALUE = StringFog.decrypt("", "");
    public String prefix;
    public String endpoint;
    public String contextName;
    public String contextId;
    public String label;
    /**
     * Both start as NONE; report overwrites state and may reset detail.
     */
    public ErrorCode state = ErrorCode.NONE;
    public ErrorDetail detail = ErrorDetail.NONE;
    public String tag;

    public ReportBuilder(String tag) {
        this.tag = tag;
    }

    /**
     * Maps an ErrorDetail to a message by ordinal. Ordinal 1 formats tag, endpoint and label into
     * a template, ordinal 2 formats tag and endpoint, and ordinals 3 to 5 return fixed strings.
     * Null or any other ordinal yields null, which makes report leave out the detail line.
     */
    public final String buildDetailMessage(ErrorDetail errorDetail) {
        if (errorDetail != null) {
            int ordinal = errorDetail.ordinal();
            if (ordinal == 1) {
                return String.format(StringFog.decrypt("", ""), new Object[]{this.tag, this.endpoint, this.label});
            }
            if (ordinal == 2) {
                return String.format(StringFog.decrypt("", ""), new Object[]{this.tag, this.endpoint});
            }
            if (ordinal == 3) {
                return StringFog.decrypt("", "");
            }
            if (ordinal == 4) {
                return StringFog.decrypt("", "");
            }
            if (ordinal == 5) {
                return StringFog.decrypt("", "");
            }
        }
        return null;
    }

    /**
     * All fields must be set before this call, because the report reads them here. The detail
     * survives only for UNKNOWN: with detail set, report(UNKNOWN) keeps it, while any other state
     * first resets it to NONE.
     */
    public final void report(ErrorCode newState) {
        this.state = newState;
        ErrorCode unknown = ErrorCode.UNKNOWN;
        if (newState != unknown) {
            this.detail = ErrorDetail.NONE;
        }
        // Only states with ordinal 3, 4 and 5 produce a report.
        int ordinal = newState.ordinal();
        if (ordinal != 1) {
            if (ordinal != 2) {
                if (ordinal != 3) {
                    if (ordinal != 4 && ordinal != 5) {
                        return;
                    }
                } else {
                    System.currentTimeMillis();
                }
                // tag must be non-null here because equals is called on it; when tag matches the
                // decrypted reference string, nothing is built or logged.
                if (!this.tag.equals(StringFog.decrypt("", ""))) {
                    StringBuilder rootSb = new StringBuilder();
                    StringBuilder rawSb = new StringBuilder();
                    // The header starts from a decrypted label followed by the tag. When prefix is
                    // non-null, the header is combined with the prefix before the decrypted suffix
                    // and the newline are appended.
                    String product = StringUtils.appendSuffix("", "",
                            new StringBuilder().append(StringFog.decrypt("", ""))
                            .append(this.tag));
                    if (this.prefix != null) {
                        StringBuilder prefixedSb = StringBuilders.of(product);
                        product = com.google.android.gms.internal.ads.c_2.h(this.prefix, " ", prefixedSb);
                    }
                    rootSb.append(rawSb.append(StringBuilders.of(product)
                            .append(StringFog.decrypt("", "")).toString())
                            .append("\n").toString());
                    String currentTag = this.tag;
                    String contextLine = null;
                    String currentEndpoint;
                    String endpointLine;
                    // The endpoint line needs both tag and endpoint. An endpoint equal to
                    // PLACEHOLDER_VALUE is shown as a decrypted substitute, except under CANCELED,
                    // where the raw value is kept.
                    if (currentTag != null && (currentEndpoint = this.endpoint) != null) {
                        endpointLine = StringUtils.appendValue("", "",
                                currentEndpoint.equals(PLACEHOLDER_VALUE) && this.state != ErrorCode.CANCELED
                                ? StringFog.decrypt("", "") : currentEndpoint,
                                new StringBuilder().append(this.tag));
                    } else {
                        endpointLine = null;
                    }
                    if (endpointLine != null) {
                        rootSb.append(endpointLine.concat("\n"));
                    }
                    // The context line appears only when both contextName and contextId are set;
                    // if either is null, the line is left out.
                    if (this.contextName != null && this.contextId != null) {
                        StringBuilder contextSb = new StringBuilder();
                        contextSb.append(StringFog.decrypt("", ""));
                        androidx.lifecycle.a0_2.z(this.contextName, "", "", contextSb);
                        contextLine = contextSb.append(this.contextId).toString();
                    }
                    if (contextLine != null) {
                        rootSb.append(contextLine.concat("\n"));
                    }
                    StringBuilder stateSb = new StringBuilder()
                            .append(StringFog.decrypt("", ""));
                    ErrorCode shownState = this.state;
                    // UNKNOWN is shown as a decrypted word, and any other state by its enum name.
                    rootSb.append(stateSb.append(shownState == unknown ? StringFog.decrypt("", "")
                            : shownState.name()).append("\n").toString());
                    ErrorCode finalState = this.state;
                    // DONE and CANCELED skip the detail line and go to Logger.logMessage. Other
                    // states get the detail line, built from the detail left after the reset at
                    // the top of report.
                    if (finalState != ErrorCode.DONE && finalState != ErrorCode.CANCELED) {
                        String detailMessage = buildDetailMessage(this.detail);
                        if (detailMessage != null) {
                            rootSb.append(StringFog.decrypt("", "") + detailMessage);
                        }
                        String message = rootSb.toString();
                        String logTag = StringFog.decrypt("", "");
                        // Debug mode logs whatever the level is. Otherwise the warning is printed
                        // only if the configured level allows WARNING, and it is dropped without
                        // notice if not.
                        if (Logger.isDebugMode()) {
                            Log.w(Logger.formatTag(logTag), message);
                            return;
                        }
                        if (Logger.getLogLevel().shouldPrintLog(ISAdQualityLogLevel.WARNING)) {
                            Log.w(Logger.formatTag(logTag), message);
                            return;
                        }
                    } else {
                        String logTag = StringFog.decrypt("", "");
                        Logger.logMessage(logTag, logTag, rootSb.toString(), true);
                    }
                }
                return;
            }
            System.currentTimeMillis();
            return;
        }
        System.currentTimeMillis();
    }
}
