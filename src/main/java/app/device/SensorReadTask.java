package app.device;

import android.hardware.Sensor;

import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;

public final class SensorReadTask implements Callable {
    public final SensorScanner owner;
    public final Sensor sensor;

    public SensorReadTask(SensorScanner sensorScanner, Sensor sensor) {
        this.owner = sensorScanner;
        this.sensor = sensor;
    }

    @Override
    public final Object call() {
        SensorSettings sensorSettings = this.owner.settings;
        // Settings are read at call time; inactive settings return an empty list without touching
        // the sensor.
        return sensorSettings.active ? SensorScanner.readSensor(this.owner, this.sensor, sensorSettings.rateLimit, sensorSettings.interval, sensorSettings.batchSize) : CollectionsKt.emptyList();
    }
}
