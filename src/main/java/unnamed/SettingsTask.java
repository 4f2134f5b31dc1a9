package unnamed;

import okhttp3.internal.NamedRunnable;

public final class SettingsTask extends NamedRunnable {
    public final ConnectionHolder owner;

    public SettingsTask(ConnectionHolder owner, Object... objArr) {
        // The objArr values fill the %s in this name format.
        super("OkHttp %s settings", objArr);
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Requires owner.reader to be a Http2Connection, or this cast throws ClassCastException.
        Http2Connection reader = (Http2Connection) owner.reader;
        reader.handler.onSettings(reader);
    }
}
