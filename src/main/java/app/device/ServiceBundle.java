package app.device;

public final class ServiceBundle {
    public final AppConfig config;
    public final Diagnostics diagnostics;
    public final CardInput cardInput;
    public final AppSession session;
    public final DeviceReport report;

    /**
     * Argument order differs from field order; match arguments by type, not position in the field
     * list.
     */
    public ServiceBundle(DeviceReport deviceReport, CardInput cardInput, AppSession appSession, AppConfig appConfig, Diagnostics diagnostics) {
        this.report = deviceReport;
        this.cardInput = cardInput;
        this.session = appSession;
        this.config = appConfig;
        this.diagnostics = diagnostics;
    }
}
